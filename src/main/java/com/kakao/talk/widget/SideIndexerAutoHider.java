/*
 * Floating indicator for a SideIndexer. Its auto-hide acts only while indexing: it stops indexing,
 * clears the highlight, hides itself and reports an idle scroll state.
 */
package com.kakao.talk.widget;

import android.view.View;
import android.widget.AbsListView;

final class SideIndexerAutoHider extends FloatingIndicator {

	final SideIndexer indexer;

	SideIndexerAutoHider(SideIndexer indexer) {
		this.indexer = indexer;
	}

	@Override
	public final void onAutoHide() {
		if (indexer.indexing) {
			indexer.stopIndexing();
			indexer.clearHighlight();
			setVisibility(View.INVISIBLE);
			if (indexer.scrollListener != null) {
				// The listener receives a null AbsListView and must accept it.
				indexer.scrollListener.onScrollStateChanged(null, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
			}
		}
	}
}
