package com.kakao.talk.activity.media;

import android.view.View;
import android.widget.AdapterView;

import com.kakao.talk.util.ActivityHelper;

/**
 * Returns the tapped grid position for the room and closes the grid.
 */
final class GridItemFinishClickListener implements AdapterView.OnItemClickListener {
  final ImageGridViewActivity activity;

  GridItemFinishClickListener(final ImageGridViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onItemClick(AdapterView<?> parent, View v, int position, long id) {
    ActivityHelper.returnIndex(activity.activityContext, position, activity.roomId);
    activity.finish();
  }
}
