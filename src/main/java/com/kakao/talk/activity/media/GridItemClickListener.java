package com.kakao.talk.activity.media;

import android.view.View;
import android.widget.AdapterView;

import com.kakao.talk.util.ActivityHelper;

/**
 * Returns the tapped item for the room and resultKey; the grid stays open.
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
  final ImageGridViewActivity activity;

  GridItemClickListener(final ImageGridViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    ActivityHelper.returnItem(activity.activityContext, String.valueOf(activity.roomId), position, activity.resultKey);
  }
}
