package com.kakao.talk.util;

import java.util.LinkedHashMap;

/**
 * Thread-safe LRU cache capped at maxSize entries; get, put, clear, containsKey and remove are
 * synchronized.
 */
public class BoundedLruCache {
	protected LinkedHashMap map;
	protected int maxSize;

	public BoundedLruCache(int maxSize) {
		this.maxSize = maxSize;
        // HashMap의 중간 array로 소요되는 Entry array의 크기는
        // threashold, 즉 capacity * loadFactor에 의해 관리된다.
        // 따라서 maxSize를 capacity로 사용하면 lru 정리 대상 캐시의
        // maxSize값이 (capacity * loadFactor)인 threshold보다 항상 커야한다는
        // 제한이 생기게 되고 Lru 정리 대상이 아닌 일반적으로 put된 캐시도
        // 이 제한에 따라 maxSize아래로 관리하는 제한이 암묵적으로
        // 생겨버리는 문제가 있다. 애초에 capacity는 자동확장이 되므로
        // Entry array를 낭비하지 않으려면 loadFactor를 적용해주면 되며
        // (capacity * loadFactor)로 계산된 결과치에 +1을 해주면 등록되는 메모리의 최대치 + 1
        // 만큼의 용량을 가진 Entry array가 만들어지지만 자동확장되는 Entry array의 크기보다는
        // 작기 때문에 메모리가 낭비되진 않는다.
		int capacity = (int)Math.ceil(maxSize / 0.75f) + 1;
		// Example: maxSize 100 gives capacity 135, so 100 entries stay under the 0.75 resize
		// threshold.
		this.map = new LruMap(this, capacity);
	}

	final public synchronized Object get(Object key) {
		return this.map.get(key);
	}

	final public synchronized void put(Object key, Object value) {
		this.map.put(key, value);
	}

	final public synchronized void clear() {
		this.map.clear();
	}

	/**
	 * Hook for subclasses; it is called only on explicit remove, not on LRU eviction or clear.
	 */
	protected void onEntryRemoved(Object value) {
	}

	final public synchronized boolean containsKey(Object key) {
		return map.containsKey(key);
	}

	final public synchronized Object remove(Object key) {
		return map.remove(key);
	}
}
