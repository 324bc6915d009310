package com.kakao.talk.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows a picked image (the intent's data) with OK and Cancel; OK hands the picked data back.
 */
public class ImagePreviewActivity extends Activity {
	Intent resultIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(com.kakao.talk.orange.chaosland.R.layout.image_preview);
		Intent intent = getIntent();
		// Without picked data, resultIntent stays null and no image is shown, but both buttons are
		// still wired.
		if (intent.getData() != null) {
			resultIntent = new Intent().setData(intent.getData());
			((ImageView) findViewById(com.kakao.talk.orange.chaosland.R.id.image)).setImageURI(intent.getData());
		}
		findViewById(com.kakao.talk.orange.chaosland.R.id.btn_ok).setOnClickListener(new ConfirmClickListener(this));
		findViewById(com.kakao.talk.orange.chaosland.R.id.cancel).setOnClickListener(new CancelClickListener(this));
	}
}
