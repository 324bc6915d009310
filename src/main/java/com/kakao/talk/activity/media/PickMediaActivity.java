/*
 * Picks a launcher once, on first creation, and posts it; when the pick comes back,
 * onActivityResult turns it into a uri and opens a confirming screen under request code 3, whose
 * answer becomes this activity's result. imageUri and crop are read from the starting intent on
 * every creation. Only cameraFile is carried across recreation, through the saved state, because
 * request 2 reads the photo from it.
 */
package com.kakao.talk.activity.media;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.kakao.talk.util.IntentUtils;

import java.io.File;

/**
 * Hands a pick over to the system: the gallery (1), the camera into a temp file (2) or into the
 * caller's uri (6), or the contacts (7). The picked item is then confirmed (3): cropped into the
 * caller's uri when the caller asks for a crop (EXTRA_CROP), else shown in the image or contact
 * preview; what the confirming screen accepts goes back as the result.
 */
public class PickMediaActivity extends Activity {
	/** aspectX, aspectY, outputX, outputY of the crop screen */
	public static final String EXTRA_CROP = "crop";

	/**
	 * Read back for request 2. It is package-visible and kept in the saved state, so it survives
	 * recreation while the other screen is open.
	 */
	File cameraFile;
	Uri imageUri;
	private int[] crop;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		imageUri = intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		crop = intent.getIntArrayExtra(EXTRA_CROP);
		// On recreation a pick is already under way, so only cameraFile is restored and no
		// launcher is posted; posting one would open a second picker.
		if (savedInstanceState != null) {
			cameraFile = (File) savedInstanceState.getSerializable("cameraFile");
			return;
		}

		Runnable launcher;
		// The contacts type is checked before the action, and any other intent falls to
		// PickMediaSafeLauncher.
		if (ContactsContract.Contacts.CONTENT_TYPE.equals(intent.getType())) {
			launcher = new PickMediaContactLauncher(this);
		} else if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
			launcher = imageUri != null ? new PickMediaCropLauncher(this) : new PickMediaCameraLauncher(this);
		} else {
			launcher = new PickMediaSafeLauncher(this);
		}
		// Posted rather than run, so the launcher starts only after onCreate has returned.
		new Handler().post(launcher);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("cameraFile", cameraFile);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A non-OK code from the picker or from the confirming screen always goes to the cancel
		// task.
		if (resultCode != RESULT_OK) {
			new PickMediaCancelTask(this).run();
			return;
		}
		// data may be null. Cases 2 and 6 then replace picked with the uri already known.
		Uri picked = data == null ? null : data.getData();
		switch (requestCode) {
			case 2:
				picked = Uri.fromFile(cameraFile);
				break;
			case 6:
				picked = imageUri;
				break;
			// The confirming screen's answer: with a crop, the uri the crop intent was given is
			// returned; otherwise the preview's own intent is passed on.
			case 3:
				setResult(RESULT_OK, crop != null ? new Intent().setData(imageUri) : data);
				finish();
				return;
			default:
				break;
		}
		Intent confirm;
		// Contacts take the contact preview even when crop is set.
		if (requestCode == 7) {
			confirm = new Intent(this, ContactPreviewActivity.class);
		} else if (crop != null) {
			// crop needs at least four ints, in the order of EXTRA_CROP; a shorter array throws
			// ArrayIndexOutOfBoundsException here.
			confirm = IntentUtils.cropImageIntent(this, crop[0], crop[1], crop[2], crop[3], imageUri);
		} else {
			confirm = new Intent(this, ImagePreviewActivity.class);
		}
		startActivityForResult(confirm.setData(picked), 3);
	}
}
