/*
 * Builds the rows of a side index from string-array labels chosen by screen orientation, and fills
 * a TreeMap from each row's lower y edge to its label. The label arrays live in static fields, so
 * all instances share them and each new builder replaces them. applyOrientation switches arrays
 * after a configuration change and rebuilds both the rows and the map.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * SideIndexer 를 만들어주는 도우미
 *
 */
public final class SideIndexBuilder {

	public static String[] portraitLabels;
	public static String[] landscapeLabels;
	public static String[] currentLabels;
	private List items;
	private LayoutInflater inflater;
	final int itemHeight;

	public SideIndexBuilder(Context context, int portraitId, int landscapeId) {
		portraitLabels = context.getResources().getStringArray(portraitId);
		landscapeLabels = context.getResources().getStringArray(landscapeId);

		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		final Display display = wm.getDefaultDisplay();

		// Rotations 1 and 3 (90 and 270 degrees) are odd and pick landscape labels; 0 and 2 pick
		// portrait.
		if ((display.getOrientation() % 2) > 0) {
			currentLabels = landscapeLabels;
		}
		else {
			currentLabels = portraitLabels;
		}

		// 항목 하나의 높이 (dp)
		final int limit = 17;
		// Example: at density 2.0, each row is 34 px.
		itemHeight = (int)(limit * DeviceInfo.getInstance().getDensity());
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rebuildLabels();
	}

	private void rebuildLabels() {
		// 실제 렌더링할 리스트를 만든다.
		items = new ArrayList();
		for (int i = 0; i < currentLabels.length; i++)
			items.add(currentLabels[i]);
	}

	// 화면전환이 일어났을 때 강제로 오리엔테이션에 맞춰서 갱신한다.
	public final void applyOrientation(Configuration newConfig, ViewGroup layout, TreeMap indexMap) {
		// Any orientation other than landscape, including undefined, uses the portrait labels.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			currentLabels = landscapeLabels;
		}
		else {
			currentLabels = portraitLabels;
		}
		rebuildLabels();
		populate(layout, indexMap);
	}

	public final void populate(ViewGroup layout, TreeMap indexMap) {
		indexMap.clear();
		layout.removeAllViews();

		int y = layout.getTop();
		for (int i = 0; i < items.size(); i++) {
			LinearLayout view = (LinearLayout)inflater.inflate(R.layout.side_indexer_item, null, false);
			String value = (String)items.get(i);

			// A "!" label shows the side_search_magifier view instead of text.
			if (value.equals("!")) {
				view.findViewById(R.id.side_index_text).setVisibility(View.GONE);
				view.findViewById(R.id.side_search_magifier).setVisibility(View.VISIBLE);
			}
			else {
				((TextView)view.findViewById(R.id.side_index_text)).setText(value);
			}

			layout.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0F));

			// Keys are cumulative bottom edges, assuming every row is exactly itemHeight tall.
			// Example: with top 0 and 34 px rows, labels A and B are stored at 34 and 68.
			y += itemHeight;
			indexMap.put(Integer.valueOf(y), value);
		}
	}
}
