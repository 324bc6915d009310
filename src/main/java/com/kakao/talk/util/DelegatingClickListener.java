/*
 * Abstract dialog listener that runs the subclass hook beforeClick and then forwards the same
 * dialog and button to the wrapped listener.
 */
package com.kakao.talk.util;

import android.content.DialogInterface;

public abstract class DelegatingClickListener implements DialogInterface.OnClickListener {
	private DialogInterface.OnClickListener listener;

	public DelegatingClickListener(DialogInterface.OnClickListener listener) {
		this.listener = listener;
	}

	/**
	 * beforeClick always runs first; if the wrapped listener is null, the forward call throws
	 * NullPointerException after the hook.
	 */
	@Override public void onClick(DialogInterface dialog, int which) {
		beforeClick();
		listener.onClick(dialog, which);
	}
	
	public abstract void beforeClick();
}
