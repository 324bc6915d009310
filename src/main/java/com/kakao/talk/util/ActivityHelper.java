package com.kakao.talk.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.webkit.MimeTypeMap;

import com.kakao.talk.activity.SplashActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.activity.auth.AuthenticationActivity;
import com.kakao.talk.activity.chat.LongMessageActivity;
import com.kakao.talk.activity.kakaoaccount.VerifyEmailStep1Activity;
import com.kakao.talk.activity.media.ChatRoomMediaGalleryActivity;
import com.kakao.talk.activity.media.ImageGalleryFragmentActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.registration.PhoneNumberFormActivity;
import com.kakao.talk.activity.registration.TermsActivity;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

import java.io.File;
import java.lang.ref.WeakReference;

/**
 * Knows which screen is in front (fed by the activities' lifecycle) and which chat room is open,
 * and opens the screens of the start, registration and media flows.
 */
public final class ActivityHelper {
    public static final String REFRESH_EVENT = "ActivityHelper.REFRESH_EVENT";

    /** Request codes of the pickers started for a chat room; its fragment receives the results. */
    public static final int REQUEST_PICK_PHOTO = 101;
    public static final int REQUEST_CAPTURE_PHOTO = 102;
    public static final int REQUEST_CAPTURE_VIDEO = 103;
    public static final int REQUEST_PICK_CONTACT = 104;

    private static final String EXTRA_CHAT_ROOM_ID = "chatRoomId";
    private static final String ACTION_TYPE_TERMS_UPDATED = "TermsActivity.ACTION_TYPE_UPDATED";

    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private static WeakReference<Activity> topActivity = new WeakReference<Activity>(null);
    private static WeakReference<Activity> chatRoomActivity = new WeakReference<Activity>(null);
    private static long lastPurchasedEmoticonId = 0;
    private static boolean appInForeground = false;

    private ActivityHelper() {
    }

    // ---------------------------------------------------------------- screen tracking

    /**
     * A screen came to the front. When the app itself comes to the front (first start, or back from
     * the background) it is locked if a passcode is set, so the screens checking the pass lock ask
     * for it.
     */
    public static synchronized void onForeground(Activity activity) {
        currentActivity = new WeakReference<Activity>(activity);
        topActivity = new WeakReference<Activity>(activity);
        if (!appInForeground) {
            appInForeground = true;
            if (AppPreferences.getInstance().hasPasscode()) {
                GlobalApplication.getInstance().setLocked(true);
            }
        }
    }

    /** A screen left the front; when no other screen follows within a second, the app is in the background. */
    public static synchronized void onBackground(Activity activity) {
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<Activity>(null);
            GlobalApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    synchronized (ActivityHelper.class) {
                        if (currentActivity.get() == null) {
                            appInForeground = false;
                        }
                    }
                }
            }, 1000);
        }
        if (activity.isFinishing() && topActivity.get() == activity) {
            topActivity = new WeakReference<Activity>(null);
        }
    }

    /** The screen in front, or null while the app is in the background. */
    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /** The screen last in front that is not finished, even while the app is in the background. */
    public static Activity getTopActivity() {
        return topActivity.get();
    }

    public static boolean hasCurrentActivity() {
        return currentActivity.get() != null;
    }

    public static boolean isCurrentAppActive() {
        return hasCurrentActivity();
    }

    /** The chat room screen opened (register) until it closes (unregister). */
    public static synchronized void register(Activity activity) {
        chatRoomActivity = new WeakReference<Activity>(activity);
    }

    public static synchronized void unregister(Activity activity) {
        if (chatRoomActivity.get() == activity) {
            chatRoomActivity = new WeakReference<Activity>(null);
        }
    }

    /** Id of the chat room on screen, 0 when none is in front. */
    public static long getCurrentChatRoomId() {
        Activity room = chatRoomActivity.get();
        if (room == null || room != currentActivity.get()) {
            return 0;
        }
        return room.getIntent().getLongExtra(EXTRA_CHAT_ROOM_ID, 0);
    }

    public static long getCurrentId() {
        return getCurrentChatRoomId();
    }

    public static boolean isCurrentChatRoom(long chatRoomId) {
        return chatRoomId != 0 && getCurrentChatRoomId() == chatRoomId;
    }

    /** Voice messages play only in the room on screen. */
    public static boolean canPlayInRoom(long chatRoomId) {
        return isCurrentChatRoom(chatRoomId);
    }

    public static long getLastPurchasedEmoticonId() {
        return lastPurchasedEmoticonId;
    }

    public static void setLastPurchasedEmoticonId(long emoticonId) {
        lastPurchasedEmoticonId = emoticonId;
    }

    public static boolean isTermsUpdateShown() {
        Activity activity = currentActivity.get();
        return activity instanceof TermsActivity && ACTION_TYPE_TERMS_UPDATED.equals(activity.getIntent().getType());
    }

    /** Screen mode setting: 0 follows the sensor, 1 portrait, 2 landscape. */
    public static void applySetting(Activity activity, int screenMode) {
        setScreenOrientation(activity, screenMode);
    }

    public static void setScreenOrientation(Activity activity, int screenMode) {
        switch (screenMode) {
            case 1:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 2:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
            default:
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                break;
        }
    }

    // ---------------------------------------------------------------- start and registration

    public static void startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.warn(e);
            ToastUtils.showToast(R.string.error_message_for_unsupport_feature);
        }
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
    }

    /** Opens the given screen, or the main tabs when there is none. */
    public static void openWithIntent(Context context, Intent intent) {
        if (intent == null) {
            startMainActivity(context);
        } else {
            start(context, intent);
        }
    }

    /** Opens the main tabs, which open the given screen on top once they are ready. */
    public static void openWithIntentFallback(Context context, Intent intent) {
        MainTabActivity.setRedirectIntent(intent);
        startMainActivity(context);
    }

    /** First registration screen: the phone number. */
    public static void openIntro(Activity activity) {
        activity.startActivity(new Intent(activity, PhoneNumberFormActivity.class));
    }

    /** After the pass code: the terms. */
    public static void openSignUp(Activity activity) {
        activity.startActivity(new Intent(activity, TermsActivity.class));
    }

    /** Registration finished: the main tabs greet the new user. */
    public static void openWelcome(Activity activity) {
        startMainActivity(activity);
    }

    /** Registers the account and device with the server; the result comes back as request 0. */
    public static void startRegistrationForResult(Activity activity) {
        activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class), 0);
    }

    /** The same account came back: registration goes on with the server step (request 0). */
    public static void continueRegistration(Activity activity) {
        startRegistrationForResult(activity);
    }

    /** Another account: registration goes on as a new sign-up, with the terms. */
    public static void restartRegistration(Activity activity) {
        Intent intent = new Intent(activity, TermsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void completeRegistration(Context context) {
        startMainActivity(context);
    }

    public static void startTermsUpdate(Context context) {
        Intent intent = new Intent(context, TermsActivity.class);
        intent.setType(ACTION_TYPE_TERMS_UPDATED);
        start(context, intent);
    }

    /** Connecting an e-mail account starts with the e-mail form. */
    public static void launch(Context context) {
        start(context, new Intent(context, VerifyEmailStep1Activity.class));
    }

    /** A friend was added: the open lists reload. */
    public static void onFriendAdded(Context context) {
        NotificationCenter.getInstance().notify(REFRESH_EVENT);
    }

    /** A send through the picker ended: its temporary files go. */
    public static void cleanUp(Context context) {
        CacheManager.clearDeletableDir();
    }

    // ---------------------------------------------------------------- sharing

    /** Opens the home of the plus friend with this account id (-1: none, nothing opens). */
    public static void showAccount(Context context, long accountId) {
        Intent intent = IntentUtils.plusHomeIntent(context, accountId);
        if (intent != null) {
            start(context, intent);
        }
    }

    public static void share(Context context, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        start(context, Intent.createChooser(intent, null));
    }

    public static void shareFriend(Context context, String name, String shareData) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, name);
        intent.putExtra(Intent.EXTRA_TEXT, shareData);
        start(context, Intent.createChooser(intent, name));
    }

    /** The profile page by its id (the address of the friend's profile), in the browser. */
    public static void openProfile(Context context, String profileId) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(profileId)));
    }

    // ---------------------------------------------------------------- media

    public static void pickPhoto(Fragment fragment, Uri outputUri) {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        fragment.startActivityForResult(intent, REQUEST_PICK_PHOTO);
    }

    public static void capturePhoto(Fragment fragment, Uri outputUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        fragment.startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

    public static void captureVideo(Fragment fragment) {
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0);
        fragment.startActivityForResult(intent, REQUEST_CAPTURE_VIDEO);
    }

    public static void pickContact(Fragment fragment) {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), REQUEST_PICK_CONTACT);
    }

    /** The photo is taken into outputUri; the caller then crops it with the crop screen. */
    public static void startCameraForCrop(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        startCameraForResult(context, requestCode, aspectX, aspectY, outputX, outputY, outputUri);
    }

    public static void startGalleryForCrop(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        startGalleryForResult(context, requestCode, aspectX, aspectY, outputX, outputY, outputUri);
    }

    public static void startCameraForResult(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    public static void startGalleryForResult(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        ((Activity) context).startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).setType("image/*"), requestCode);
    }

    /**
     * Opens the downloaded file of a media message with the app that shows its type; the file of a
     * long text message opens in the app's own reader.
     */
    public static void openMedia(Context context, ChatLog chatLog) {
        File file = chatLog.getCachedFile();
        if (file == null) {
            ToastUtils.showToast(R.string.error_message_for_media_404);
            return;
        }
        if (chatLog.getType() == ChatType.Text) {
            Intent intent = new Intent(context, LongMessageActivity.class);
            intent.putExtra(SecureStrings.EXTRA_FILE_TYPE, chatLog.getMediaUrl());
            intent.putExtra(SecureStrings.EXTRA_FILE_PATH, String.valueOf(chatLog.getChatRoomId()));
            start(context, intent);
            return;
        }
        viewFile(context, file, null);
    }

    private static void viewFile(Context context, File file, String defaultType) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(file), type != null ? type : defaultType != null ? defaultType : "*/*");
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.error_message_for_unavailable_video_intent);
        }
    }

    /** Plays a video of the room (stored under its file name in the room's folder). */
    public static void playVideo(Activity activity, String fileName, String chatRoomId, ChatLog chatLog) {
        File file = ResourceRepository.getFile(fileName, chatRoomId);
        if (file == null || !file.exists()) {
            file = chatLog.getCachedFile();
        }
        if (file == null) {
            ToastUtils.showToast(R.string.error_message_for_media_404);
            return;
        }
        viewFile(activity, file, "video/*");
    }

    /** A picked grid item goes back under the given key, with the room it belongs to. */
    public static void returnItem(Context context, String chatRoomId, int position, String key) {
        Intent data = new Intent();
        data.putExtra(key, position);
        data.putExtra(EXTRA_CHAT_ROOM_ID, chatRoomId);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
    }

    /** A picked grid item goes back to the screen that opened the grid. */
    public static void returnIndex(Context context, int position, long chatRoomId) {
        Intent data = new Intent();
        data.putExtra("selected", position);
        data.putExtra(EXTRA_CHAT_ROOM_ID, chatRoomId);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
    }

    /** The room's photos and videos, starting at the given message. */
    public static void openMediaViewer(Activity activity, long chatLogId, long categoryId) {
        Intent intent = new Intent(activity, ChatRoomMediaGalleryActivity.class);
        intent.putExtra("selected", 0);
        intent.putExtra(ChatRoomMediaGalleryActivity.EXTRA_CHAT_LOG_ID, chatLogId);
        intent.putExtra("category", String.valueOf(categoryId));
        activity.startActivity(intent);
    }

    public static void openChatLog(Activity activity, long chatLogId, long categoryId) {
        openMediaViewer(activity, chatLogId, categoryId);
    }

    public static void openPhotoViewer(Activity activity, String category, int selected, String photosJson) {
        Intent intent = new Intent(activity, ImageGalleryFragmentActivity.class);
        intent.putExtra("photoJSONString", photosJson);
        intent.putExtra("selected", selected);
        intent.putExtra("category", category);
        activity.startActivity(intent);
    }
}
