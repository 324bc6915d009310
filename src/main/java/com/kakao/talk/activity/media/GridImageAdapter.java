/*
 * Adapter that shows the entries of ImageGridViewActivity.itemsArray, a JSON array, as square grid
 * cells. Each cell is inflated anew and sized from the screen width and the column count. A video
 * entry shows a fixed thumbnail; any other entry has its image bound by
 * ImageGridViewActivity.bindImage, using the entry's file name and the room id. JSON or layout
 * failures are logged. The cell is then returned partly filled, or as null when inflation itself
 * failed.
 */
package com.kakao.talk.activity.media;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ScreenUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class GridImageAdapter extends BaseAdapter {
  final ImageGridViewActivity activity;

  public GridImageAdapter(ImageGridViewActivity activity) {
    this.activity = activity;
  }

  @Override
  public final int getCount() {
    return activity.itemsArray.length();
  }

  @Override
  public final Object getItem(int position) {
    // A bad index or a non-object entry is logged and yields null, and getView then catches that
    // as a failure.
    try {
      return activity.itemsArray.getJSONObject(position);
    } catch (JSONException e) {
      AppLogger.error(e);
    }
    return null;
  }

  @Override
  public final long getItemId(int position) {
    return 0;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {
    final JSONObject data = (JSONObject) getItem(position);
    ViewGroup view = null;
    try {
      // Integer division, then minus 8: a screen width of 720 with 3 columns gives 720 / 3 - 8 =
      // 232 per side.
      final int elementSize = ScreenUtil.getScreenWidth() / activity.columnCount - 8;
      view = (ViewGroup) activity.layoutInflater.inflate(R.layout.chat_room_item_element_image, parent, false);
      LayoutParams lp = view.getLayoutParams();
      lp.width = elementSize;
      lp.height = elementSize;
      view.setBackgroundResource(android.R.color.white);

      ImageView imageView = (ImageView) view.findViewById(R.id.image);
      ImageView loadingView = (ImageView) view.findViewById(R.id.loading);

      lp = imageView.getLayoutParams();
      lp.width = LayoutParams.MATCH_PARENT;
      lp.height = LayoutParams.MATCH_PARENT;
      imageView.setAdjustViewBounds(true);

      // Entries without a type key are treated as images.
      if (data.has(SecureStrings.TYPE_KEY) && data.getInt(SecureStrings.TYPE_KEY) == ChatType.Video.getValue()) {
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.thumbnail_vod);
      } else {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        final String name = data.getString(SecureStrings.FILE_NAME_KEY);
        final String url = String.valueOf(activity.roomId);
        data.getInt(SecureStrings.WIDTH_KEY);
        data.getInt(SecureStrings.HEIGHT_KEY);
        ImageGridViewActivity.bindImage(view, imageView, loadingView, name, url);
      }
    } catch (Exception e) {
      AppLogger.error(e);
    }
    return view;
  }
}
