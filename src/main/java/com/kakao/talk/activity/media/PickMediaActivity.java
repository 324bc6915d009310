package com.kakao.talk.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import java.io.File;

/**
 * Hands a pick over to the system: the gallery (1), the camera into a temp file (2) or into the
 * caller's uri (6), or the contacts (7); the picked item goes back as the result.
 */
public class PickMediaActivity extends Activity {
	File cameraFile;
	Uri imageUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imageUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);

		Runnable launcher;
		if (ContactsContract.Contacts.CONTENT_TYPE.equals(intent.getType())) {
			launcher = new PickMediaContactLauncher(this);
		} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			launcher = imageUri != null ? new PickMediaCropLauncher(this) : new PickMediaCameraLauncher(this);
		} else {
			launcher = new PickMediaSafeLauncher(this);
		}
		new Handler().post(launcher);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode != RESULT_OK) {
			new PickMediaCancelTask(this).run();
			return;
		}
		switch (requestCode) {
			case 2:
				setResult(RESULT_OK, new Intent().setData(Uri.fromFile(cameraFile)));
				break;
			case 6:
				setResult(RESULT_OK, new Intent().setData(imageUri));
				break;
			default:
				setResult(RESULT_OK, data);
				break;
		}
		finish();
	}
}
