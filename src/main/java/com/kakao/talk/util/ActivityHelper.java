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
import com.kakao.talk.activity.media.ImageGalleryFragmentActivity;
import com.kakao.talk.activity.media.ImageViewActivity;
import com.kakao.talk.activity.media.PickMediaActivity;
import com.kakao.talk.activity.media.RecordActivity;
import com.kakao.talk.activity.media.VideoViewActivity;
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

    /**
     * Weak references, so a closed screen held here can still be collected; every read may give
     * null.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<Activity>(null);
    private static WeakReference<Activity> topActivity = new WeakReference<Activity>(null);
    private static WeakReference<Activity> chatRoomActivity = new WeakReference<Activity>(null);
    private static long lastPurchasedEmoticonId = 0;
    /**
     * Set by onForeground; cleared only by the delayed check in onBackground.
     */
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
        // Locks only on the change from background to foreground, never on a switch between the
        // app's own screens.
        if (!appInForeground) {
            appInForeground = true;
            if (AppPreferences.getInstance().hasPasscode()) {
                GlobalApplication.getInstance().setLocked(true);
            }
        }
    }

    /** A screen left the front; when no other screen follows within a second, the app is in the background. */
    public static synchronized void onBackground(Activity activity) {
        // Only the screen that is current clears it. A late pause of an older screen, after the
        // next one already came to the front, changes nothing.
        if (currentActivity.get() == activity) {
            currentActivity = new WeakReference<Activity>(null);
            // The one-second wait bridges the gap between one screen's pause and the next one's
            // resume, so moving between screens neither counts as leaving the app nor locks it.
            GlobalApplication.getInstance().getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again under the lock, because a screen may have come to the front
                    // during the wait.
                    synchronized (ActivityHelper.class) {
                        if (currentActivity.get() == null) {
                            appInForeground = false;
                        }
                    }
                }
            }, 1000);
        }
        // Only a finishing screen leaves the top; a paused one stays top while the app is in the
        // background.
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
        // A room screen that is open but behind another screen counts as no room.
        if (room == null || room != currentActivity.get()) {
            return 0;
        }
        // Also 0 when the room's intent carries no id.
        return room.getIntent().getLongExtra(EXTRA_CHAT_ROOM_ID, 0);
    }

    public static long getCurrentId() {
        return getCurrentChatRoomId();
    }

    public static boolean isCurrentChatRoom(long chatRoomId) {
        // 0 is never a room, so this is false for 0 even when no room is on screen.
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
        // The terms screen is in update mode when its intent type carries the marker set by
        // startTermsUpdate.
        return activity instanceof TermsActivity && ACTION_TYPE_TERMS_UPDATED.equals(activity.getIntent().getType());
    }

    /** Screen mode setting: 0 follows the sensor, 1 portrait, 2 landscape. */
    public static void applySetting(Activity activity, int screenMode) {
        setScreenOrientation(activity, screenMode);
    }

    public static void setScreenOrientation(Activity activity, int screenMode) {
        // Any value other than 1 or 2, unknown ones included, leaves the orientation to the
        // system.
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
        // When no app handles the intent, an "unsupported feature" toast shows instead of a crash.
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLogger.warn(e);
            ToastUtils.showToast(R.string.error_message_for_unsupport_feature);
        }
    }

    private static void start(Context context, Intent intent) {
        // Starting from a service or application context needs NEW_TASK; an activity starts into
        // its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startSplash(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        // CLEAR_TOP closes the screens above a splash already in the task instead of stacking a
        // second one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        start(context, intent);
    }

    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainTabActivity.class);
        // SINGLE_TOP with CLEAR_TOP reuses a main screen already running, which gets onNewIntent
        // instead of being created again.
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
        // Stored before the tabs start, so they find it when they open.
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
        // Callers tell this result apart by request code 0.
        activity.startActivityForResult(new Intent(activity, AuthenticationActivity.class), 0);
    }

    /** The same account came back: registration goes on with the server step (request 0). */
    public static void continueRegistration(Activity activity) {
        startRegistrationForResult(activity);
    }

    /** Another account: registration goes on as a new sign-up, with the terms. */
    public static void restartRegistration(Activity activity) {
        Intent intent = new Intent(activity, TermsActivity.class);
        // CLEAR_TOP drops the registration screens above a terms screen already in the task.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static void completeRegistration(Context context) {
        startMainActivity(context);
    }

    public static void startTermsUpdate(Context context) {
        Intent intent = new Intent(context, TermsActivity.class);
        // The type marks update mode; isTermsUpdateShown reads it back.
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
        // Without an account there is no intent, and nothing opens.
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
        // The id is parsed as a URI, so only a full address finds a viewer.
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(profileId)));
    }

    // ---------------------------------------------------------------- media

    /** The chat room's photo album: the picker, then the preview; the photo comes back as request 101. */
    public static void pickPhoto(Fragment fragment, Uri outputUri) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), PickMediaActivity.class), REQUEST_PICK_PHOTO);
    }

    /** The camera writes into outputUri, then the preview; request 102. */
    public static void capturePhoto(Fragment fragment, Uri outputUri) {
        Intent intent = new Intent(fragment.getActivity(), PickMediaActivity.class).setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // The picker takes the output location from the standard camera extra.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        fragment.startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

    /** The app's own video recorder; the recorded file comes back as request 103. */
    public static void captureVideo(Fragment fragment) {
        fragment.startActivityForResult(new Intent(fragment.getActivity(), RecordActivity.class), REQUEST_CAPTURE_VIDEO);
    }

    /** The contact picker, then the contact's preview; request 104. */
    public static void pickContact(Fragment fragment) {
        Intent intent = new Intent(fragment.getActivity(), PickMediaActivity.class).setType(ContactsContract.Contacts.CONTENT_TYPE);
        fragment.startActivityForResult(intent, REQUEST_PICK_CONTACT);
    }

    /** The photo is taken into outputUri, then cropped there by the crop screen. */
    public static void startCameraForCrop(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        startCameraForResult(context, requestCode, aspectX, aspectY, outputX, outputY, outputUri);
    }

    public static void startGalleryForCrop(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        startGalleryForResult(context, requestCode, aspectX, aspectY, outputX, outputY, outputUri);
    }

    public static void startCameraForResult(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        // The capture action makes the picker take a photo first and then crop it.
        Intent intent = cropIntent(context, aspectX, aspectY, outputX, outputY, outputUri).setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    /** A gallery photo cropped into outputUri; the result is OK once the crop is saved there. */
    public static void startGalleryForResult(Context context, int requestCode, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        ((Activity) context).startActivityForResult(cropIntent(context, aspectX, aspectY, outputX, outputY, outputUri), requestCode);
    }

    /** The picker screen with the crop screen's extras (IntentUtils.cropImageIntent takes them on). */
    private static Intent cropIntent(Context context, int aspectX, int aspectY, int outputX, int outputY, Uri outputUri) {
        Intent intent = new Intent(context, PickMediaActivity.class);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        // The four values go as one array in this order, e.g. aspect 1:1 and a 160 by 160 output
        // give {1, 1, 160, 160}.
        intent.putExtra(PickMediaActivity.EXTRA_CROP, new int[]{aspectX, aspectY, outputX, outputY});
        return intent;
    }

    /**
     * Opens the downloaded file of a media message: a photo in the image viewer, a video in the
     * video viewer (both download what is not cached yet), a long text message in the app's own
     * reader, anything else with the app that shows its type.
     */
    public static void openMedia(Context context, ChatLog chatLog) {
        // Photos and videos go to the viewers before the cache check, because the viewers download
        // what is missing.
        if (chatLog.getType() == ChatType.Photo || chatLog.getType() == ChatType.Video) {
            Class<?> viewer = chatLog.getType() == ChatType.Photo ? ImageViewActivity.class : VideoViewActivity.class;
            start(context, mediaIntent(context, viewer, chatLog.getMediaUrl(), String.valueOf(chatLog.getChatRoomId()), chatLog));
            return;
        }
        File file = chatLog.getCachedFile();
        // Every other type needs the downloaded file; without it a not-found toast shows.
        if (file == null) {
            ToastUtils.showToast(R.string.error_message_for_media_404);
            return;
        }
        if (chatLog.getType() == ChatType.Text) {
            Intent intent = new Intent(context, LongMessageActivity.class);
            // The reader gets the media URL under EXTRA_FILE_TYPE and the room id under
            // EXTRA_FILE_PATH.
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
        // With no app for the type, a toast shows instead of a crash.
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.showToast(R.string.error_message_for_unavailable_video_intent);
        }
    }

    /** The viewer of one media file of a room: "url" is the file's address, "category" the room's folder. */
    private static Intent mediaIntent(Context context, Class<?> viewer, String url, String category, ChatLog chatLog) {
        // The chat log reaches the viewer through its static field, not through the intent, so the
        // last one set wins.
        if (viewer == ImageViewActivity.class) {
            ImageViewActivity.dao = chatLog;
        } else {
            VideoViewActivity.dao = chatLog;
        }
        return new Intent(context, viewer).putExtra("url", url).putExtra("category", category);
    }

    /** Plays a video of the room (stored under its file name in the room's folder), downloading it first. */
    public static void playVideo(Activity activity, String fileName, String chatRoomId, ChatLog chatLog) {
        activity.startActivity(mediaIntent(activity, VideoViewActivity.class, fileName, chatRoomId, chatLog));
    }

    /** A thumbnail tapped in a grid opened from a room: the grid's photos open in the viewer at it. */
    public static void returnItem(Context context, String category, int position, String photosJson) {
        // context must be an Activity.
        openPhotoViewer((Activity) context, category, position, photosJson);
    }

    /** A picked grid item goes back to the screen that opened the grid. */
    public static void returnIndex(Context context, int position, long chatRoomId) {
        Intent data = new Intent();
        data.putExtra("selected", position);
        data.putExtra(EXTRA_CHAT_ROOM_ID, chatRoomId);
        ((Activity) context).setResult(Activity.RESULT_OK, data);
    }

    /**
     * The room's photos and videos, starting at the given message: the room's media logs are read
     * behind a waiting dialog, then the gallery opens over them.
     */
    public static void openMediaViewer(Activity activity, long chatLogId, long chatRoomId) {
        ToastUtils toastUtils = new ToastUtils(activity);
        // The waiting dialog shows while the database task runs; both tasks get the same
        // toastUtils.
        toastUtils.showProgress(R.string.message_for_waiting_dialog, false);
        // The gallery opens from the callback, so only after the database task has run.
        TaskQueue.getInstance().postDbWithCallback(new CacheCleanupTask(chatRoomId, toastUtils),
                new MediaGalleryLauncher(toastUtils, activity, chatLogId, chatRoomId));
    }

    public static void openChatLog(Activity activity, long chatLogId, long categoryId) {
        // categoryId is passed on as the room id.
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
