package com.kakao.talk.util;

import java.util.LinkedList;

/**
 * LinkedList이면서 Bounded인 List. max size를 넘은 경우 가장 먼저 꺼낼 element를 지운다. FIFO 
 */
public final class BoundedLinkedList extends LinkedList {
	private int maxSize;

	public BoundedLinkedList(int boundCount) {
		this.maxSize = boundCount;
	}

	/**
	 * The oldest element is dropped before the new one is added, so size never exceeds maxSize.
	 * Only this add is bounded; other insert methods are not.
	 */
	final synchronized public boolean add(Object object) {
		if (size() >= maxSize) {
			removeFirst();
		}

		return super.add(object);
	}
}
