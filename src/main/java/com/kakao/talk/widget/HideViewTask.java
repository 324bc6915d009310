/*
 * Hides the widget's side indexer and clears its pending flag, unless the indexer is being
 * touched.
 */
package com.kakao.talk.widget;

import android.view.View;

final class HideViewTask implements Runnable {

	final ExpandableListWidget widget;

	HideViewTask(ExpandableListWidget widget) {
		this.widget = widget;
	}

	@Override
	public final void run() {
		if (widget.sideIndexer.isTouching()) return;

		widget.sideIndexerPending = false;

		// Only VISIBLE (0) is below INVISIBLE (4), so a GONE indexer stays GONE.
		if (widget.sideIndexer.getVisibility() < View.INVISIBLE)
			widget.sideIndexer.setVisibility(View.INVISIBLE);
	}
}
