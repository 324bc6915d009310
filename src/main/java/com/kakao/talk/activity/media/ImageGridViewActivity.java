package com.kakao.talk.activity.media;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ScreenUtil;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Square thumbnails of a set of photos (videos show an icon); tapping one hands its index back to
 * the gallery that opened the grid, or opens the photos in the viewer at it.
 */
public class ImageGridViewActivity extends Activity {
	long roomId;
	JSONArray itemsArray = new JSONArray();
	int columnCount = 3;
	LayoutInflater layoutInflater;
	Context activityContext;
	/** the photos of the grid, handed to the viewer a tapped thumbnail opens */
	String resultKey;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.image_grid);
		activityContext = this;
		layoutInflater = getLayoutInflater();

		String category = getIntent().getStringExtra("category");
		// A category that is not a number is logged and leaves roomId at 0; the grid still opens.
		try {
			roomId = Long.parseLong(category);
		} catch (NumberFormatException e) {
			AppLogger.error(e);
		}
		resultKey = getIntent().getStringExtra("photoJSONString");
		// A missing or malformed list is logged and leaves the empty array, so the check below
		// closes the screen.
		try {
			itemsArray = new JSONArray(resultKey);
		} catch (JSONException e) {
			AppLogger.error(e);
		} catch (NullPointerException e) {
			AppLogger.error(e);
		}
		// Nothing to show: the screen closes at once instead of opening an empty grid.
		if (itemsArray.length() == 0) {
			finish();
			return;
		}

		((TextView) findViewById(R.id.title)).setText(getIntent().getStringExtra("caption"));
		// wider screens get more columns of at least 100 px
		columnCount = Math.max(3, ScreenUtil.getScreenWidth() / 240);
		// For example a 1080 px wide screen gives 1080 / 240 = 4 columns; anything under 960 px
		// stays at 3.
		GridView grid = (GridView) findViewById(R.id.grid_sets);
		grid.setNumColumns(columnCount);
		grid.setAdapter(new GridImageAdapter(this));
		// opened for a result (from a gallery) the grid hands the index back, else it opens the viewer
		grid.setOnItemClickListener(getCallingActivity() != null ? new GridItemFinishClickListener(this) : new GridItemClickListener(this));
	}

	/** Loads the photo stored under the file name in the category's folder into the cell. */
	static void bindImage(ViewGroup cell, ImageView imageView, ImageView loadingView, String fileName, String category) {
		// The loading view is hidden first; the photo is requested at the cell's laid-out width
		// and height.
		loadingView.setVisibility(View.GONE);
		ImageLoader.getInstance().display(imageView, fileName, category, null, cell.getLayoutParams().width,
				cell.getLayoutParams().height, true, null);
	}
}
