/*
 * Finishes the audio recorder with the recorded file as its result. The player is ended first, and
 * then only an existing, non-empty file at filePath is returned, as a file URI with RESULT_OK.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

final class RecordAudioDoneClickListener implements View.OnClickListener {
	final RecordAudioActivity activity;
	
	RecordAudioDoneClickListener(final RecordAudioActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.endPlayer();
		
		// Send the user back to the calling activity
		File file = new File(activity.filePath);
		if (file.exists() && file.length() != 0) {
			activity.setResult(Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
			activity.finish();
			// Resources are released after finish. A missing or empty file skips all three calls
			// and leaves the screen open.
			activity.releaseResources();
		}
	}
}
