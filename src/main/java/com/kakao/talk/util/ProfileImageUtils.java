/*
 * Places profile, chat-room, group and animated images into ImageViews through the ImageLoader
 * singleton, falling back to themed default drawables. Placeholders go through
 * setDrawableWithClear, which first clears the view in the loader's cache. Remote loads go through
 * ImageLoader.display, with either a placeholder drawable or an ImageClearHandler that shows a
 * failure resource on error. Many entry points return early on a null ImageView or room.
 * loadProfileImage only shows bitmaps already in memory and never starts a load.
 */
package com.kakao.talk.util;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendInfo;
import com.kakao.talk.image.ImageCacheUtils;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.orange.chaosland.R;

public final class ProfileImageUtils {
	private ProfileImageUtils() {
	}

	public static void loadProfileImageById(final ImageView imageView, final String url, final long profileId) {
		// The profile id becomes the cache file name and isLocal is set to true. For example,
		// loadFriendInfoImage passes -1, so the file name is "-1".
		ProfileImageUtils.loadProfileImageWithHandler(imageView, true, url, String.valueOf(profileId), null, R.drawable.img_photo_not_found);
	}

	public static void loadProfileImageWithHandler(final ImageView imageView, boolean isLocal, final String url, final String fileName, final Handler handler, final int failResId) {
		// The caller's handler is wrapped by ImageClearHandler, which on error shows failResId at
		// wrap_content size.
		ImageClearHandler newHandler = new ImageClearHandler(handler, imageView, failResId);
		ImageLoader.getInstance().display(imageView, url, fileName, newHandler, isLocal);
	}

	public static void loadImage(final ImageView imageView, final String url, final String fileName, final Handler listener) {
		// The full screen size is passed as the decode bounds for the image.
		final int width = ScreenUtil.getScreenWidth();
		final int height = ScreenUtil.getScreenHeight();
		ImageLoader.getInstance().display(imageView, url, fileName, listener, width, height, true, null);
	}

	public static void loadFriendFrofile(final ImageView imageView, final Friend friend) {
		if (friend == null) {
			setDrawableWithClear(imageView, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
		} else {
			loadProfileImage(imageView, friend.getProfileImageUrl());
		}
	}

	public static void loadProfileImage(final ImageView imageView, final String url) {
		if (imageView == null) {
			return;
		}

		// Nothing is downloaded here. An empty URL, or one not already in memory, shows the
		// theme's default profile image.
		if (StringUtils.isEmpty(url) || !ImageLoader.getInstance().isInMemory(url)) {
			setDrawableWithClear(imageView, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
		} else {
			Bitmap bitmap = ImageLoader.getInstance().getBitmap(url);
			// isInMemory and getBitmap are separate calls, so a null bitmap still falls back to
			// the default rather than showing nothing.
			if (bitmap == null) {
				setDrawableWithClear(imageView, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
			} else {
				imageView.setImageBitmap(bitmap);
				ImageCacheUtils.markLoaded(imageView);
			}
		}
	}

	public static void loadDefaultProfileImage(final ImageView imageView, final String url) {
		// The theme's default profile drawable serves as the loader's placeholder while the URL
		// loads.
		ImageLoader.getInstance().display(imageView, url, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
	}

	private static void loadGroupImage(final ImageView imageView, final String url) {
		// The default group image is set first, and a load starts only for a non-empty URL. Both
		// shown callers pass "", so they get the default image only.
		final Drawable defaultDrawable = ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_GROUP_IMAGE);
		if (imageView != null) {
			setDrawableWithClear(imageView, defaultDrawable);
		}
		if (!StringUtils.isEmpty(url)) {
			ImageLoader.getInstance().display(imageView, url);
		}
	}

	public static void loadChatRoomImage(final ImageView imageView, final ChatRoom chatRoom) {
		if (imageView == null)
			return;

		// A one-to-one room shows its friend's profile from memory, or the default when the room
		// has no friend info. A group room shows the group default.
		if (!chatRoom.isGroupChat()) {
			final FriendInfo info = chatRoom.getFriendInfo();
			if (info == null) {
				setDrawableWithClear(imageView, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
			} else {
				loadProfileImage(imageView, info.getProfileImageUrl());
			}
		} else {
			loadGroupImage(imageView, "");
		}
	}

	/**
	 * Unlike loadChatRoomImage, this checks the room for null rather than the view, and it can
	 * start a network load through loadFriendInfoImage.
	 */
	public static void loadChatRoomProfile(final ImageView imageView, final ChatRoom chatRoom) {
		if (chatRoom == null)
			return;

		if (!chatRoom.isGroupChat()) {
			final FriendInfo info = chatRoom.getFriendInfo();
			ProfileImageUtils.loadFriendInfoImage(imageView, info);
		} else {
			loadGroupImage(imageView, "");
		}
	}

	public static void loadFriendInfoImage(final ImageView imageView, final FriendInfo info) {
		if (imageView == null)
			return;

		if (info == null) {
			setDrawableWithClear(imageView, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
		} else {
			// A full profile image is loaded with id -1, which gives the file name "-1" and the
			// not-found drawable on failure. Otherwise the small profile URL loads over the
			// default placeholder.
			if (info.hasFullProfileImage()) {
				loadProfileImageById(imageView, info.getFullProfileImageUrl(), -1);
			} else {
				loadDefaultProfileImage(imageView, info.getProfileImageUrl());
			}
		}
	}

	public static void loadFriendImage(final ImageView imageView, final Friend friend) {
		// -1 means no failure resource was given, which selects the theme's default profile image
		// as the placeholder.
		loadFriendImageWithFallback(imageView, friend, -1);
	}

	public static void loadFriendImageWithFallback(final ImageView imageView, final Friend friend, int failedResId) {
		if (imageView == null)
			return;

		if (friend == null || StringUtils.isEmpty(friend.getProfileImageUrl())) {
			setDrawableWithClear(imageView, ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_PROFILE_IMAGE));
		} else {
			Bitmap bitmap = friend.getProfileBitmap();

			// A bitmap already on the Friend is shown directly, with its density set to
			// ScreenUtil.defaultDpi so it scales as that density. No load starts in that case.
			if (bitmap != null) {
				bitmap.setDensity(ScreenUtil.defaultDpi);
				imageView.setImageBitmap(bitmap);
			} else if (failedResId == -1) {
				loadDefaultProfileImage(imageView, friend.getProfileImageUrl());
			} else {
				// A real failedResId is used as the placeholder drawable instead of the theme
				// default.
				ImageLoader.getInstance().display(imageView, friend.getProfileImageUrl(), GlobalApplication.getInstance().getResources().getDrawable(failedResId));
			}
		}
	}

	public static void loadAnimatedImage(final ImageView thumbImageView, final ImageView realImageView, boolean isLocal, final String url, final String fileName,
		final int originalWidth, final int originalHeight, final int failResid) {

		final ViewGroup.LayoutParams params = thumbImageView.getLayoutParams();
		// The thumbnail view is sized from the original pixel dimensions through
		// ScreenUtil.pixelsToDp, and its old bitmap is cleared before loading.
		params.width = ScreenUtil.pixelsToDp(originalWidth);
		params.height = ScreenUtil.pixelsToDp(originalHeight);
		thumbImageView.setLayoutParams(params);
		thumbImageView.setImageBitmap(null);

        // The real view must already hold an AnimationDrawable, or this cast throws
        // ClassCastException.
        final AnimationDrawable drawable = (AnimationDrawable) realImageView.getDrawable();
		// When the file is not yet in ResourceRepository, the animated view is shown and its start
		// is posted to the main handler. AnimationStopHandler later hides the view and stops the
		// animation.
		if (!ResourceRepository.getInstance().hasFile(url, fileName)) {
            realImageView.setVisibility(View.VISIBLE);
            GlobalApplication.getInstance().getMainHandler().post(new AnimationStartRunnable(drawable));
        }

        ProfileImageUtils.loadProfileImageWithHandler(thumbImageView, isLocal, url, fileName, new AnimationStopHandler(realImageView, drawable), failResid);
    }

	private static void setDrawableWithClear(ImageView imageView, Drawable drawable) {
		if (imageView != null) {
			// cancel any pending load before showing the placeholder
			ImageLoader.getInstance().getCache().clearView(imageView);
			imageView.setImageDrawable(drawable);
		}
	}
}
