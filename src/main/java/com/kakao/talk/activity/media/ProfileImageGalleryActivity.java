package com.kakao.talk.activity.media;

import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.kakao.talk.config.SecureStrings;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A friend's profile photos: the photo gallery with Share instead of Save and an "about" button
 * (question mark) that opens the photo service's info page.
 */
public class ProfileImageGalleryActivity extends ImageGalleryFragmentActivity {
	public static final String EXTRA_GALLERY_TARGET = "galleryTarget";

	int currentPosition;
	/** the "about" question mark */
	ImageView imageView;
	String shareText;
	String galleryTarget;

	@Override
	protected void readIntentExtras() {
		// Set first so it is already there while the base class reads its own extras.
		galleryTarget = getIntent().getStringExtra(EXTRA_GALLERY_TARGET);
		super.readIntentExtras();
	}

	@Override
	protected void setupViews(FragmentPagerAdapter adapter) {
		super.setupViews(adapter);
		// The share text starts at the index chosen by the base setup.
		currentPosition = selectedIndex;
		updateShareText(currentPosition);

		leftButton.setOnClickListener(new ProfileImagePreviousClickListener(this));
		rightButton.setOnClickListener(new ProfileImageNextClickListener(this));
		saveButton.setOnClickListener(new ProfileImageShareClickListener(this));
		final ProfileImagePageChangeListener pageListener = new ProfileImagePageChangeListener(this);
		// The wrapper keeps currentPosition and the share text in step with paging before the
		// profile listener sees the new page.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int state) {
				pageListener.onPageScrollStateChanged(state);
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}

			@Override
			public void onPageSelected(int position) {
				currentPosition = position;
				updateShareText(position);
				pageListener.onPageSelected(position);
			}
		});

		// The base class's list button is reused as the about mark.
		imageView = listButton;
		imageView.setOnClickListener(new ProfileImageAboutClickListener(this));
		new ProfileImagePlaceholderTask(this).run();
		// The flag defaults to true, so the first opening counts as showing the mark.
		if (getPreferences(Context.MODE_PRIVATE).getBoolean("isEnableShowYellowQuestionMark", true)) {
			// the mark has been shown once now
			new ProfileImageYellowMarkResetTask(this).run();
		}
	}

	/** The address of the photo at the position is what Share hands on. */
	private void updateShareText(int position) {
		shareText = null;
		// No list or an out-of-range position leaves shareText null; so does an entry that is not
		// JSON or has no url key.
		if (photoJsonStrings == null || position < 0 || position >= photoJsonStrings.length) {
			return;
		}
		try {
			shareText = new JSONObject(photoJsonStrings[position]).optString(SecureStrings.URL_KEY, null);
		} catch (JSONException e) {
			shareText = null;
		}
	}
}
