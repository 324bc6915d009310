/*
 * Every static toast entry point is a thin alias ending in one private toast method, and every
 * static alert ends in alertOnCurrent. The instance dialog entry points likewise end in
 * showAlertDialog, confirm or showWaitingDialog. lastToast is the only static state; each instance
 * owns its context and at most one ProgressDialog, kept from showWaitingDialog until
 * dismissWaitingDialog. Every instance dialog must first pass canShow, so nothing opens on a
 * finishing activity. The instance also posts and cancels one ongoing call notification under a
 * fixed id, and release clears both the waiting dialog and that notification.
 */
package com.kakao.talk.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.os.Build;
import android.widget.Toast;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;

/**
 * Toasts (static, shown on the main thread with the application context; one at a time) and, per
 * screen, the waiting, alert and confirm dialogs (instance made with the screen's context).
 * Static alerts open on the current activity, or become toasts when no screen is open.
 */
public final class ToastUtils {
    /**
     * Cancelled by the next toast or by cancelAll; it stays non-null after the toast disappears on
     * its own.
     */
    private static Toast lastToast;

    /**
     * Used for every dialog, and for the call notification's system service and strings.
     */
    private final Context context;
    /**
     * Made by the first showWaitingDialog and set to null by dismissWaitingDialog, so the next
     * show after a dismiss builds a new one.
     */
    private ProgressDialog waitingDialog;

    public ToastUtils(Context context) {
        this.context = context;
    }

    // ---------------------------------------------------------------- toasts

    public static Toast makeToast(int resId, int duration) {
        // The toast is only built, not shown or stored in lastToast, so cancelAll and later toasts
        // don't cancel it.
        return Toast.makeText(GlobalApplication.getInstance(), resId, duration);
    }

    /**
     * Text and duration are captured now and the toast appears later on the main thread, so any
     * thread may call this. Cancelling the previous toast first replaces it instead of queueing
     * behind it.
     */
    private static void toast(final CharSequence text, final int duration) {
        final GlobalApplication app = GlobalApplication.getInstance();
        app.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (lastToast != null) {
                    lastToast.cancel();
                }
                lastToast = Toast.makeText(app, text, duration);
                lastToast.show();
            }
        });
    }

    private static void toast(int resId, int duration) {
        // The resource text is looked up on the calling thread with the application context.
        toast(GlobalApplication.getInstance().getText(resId), duration);
    }

    public static void show(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public static void show(int resId, int duration) {
        toast(resId, duration);
    }

    public static void show(String text, int duration) {
        toast(text, duration);
    }

    /**
     * The given context only resolves the text; the toast itself is made with the application.
     */
    public static void show(Context context, int resId) {
        toast(context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public static void showToast(int resId, int duration) {
        toast(resId, duration);
    }

    public static void showToast(String text) {
        toast(text, Toast.LENGTH_SHORT);
    }

    public static void showToast(String text, int duration) {
        toast(text, duration);
    }

    public static void showToast(Context context, int resId) {
        toast(context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showToastRes(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public static void showDurationToast(int resId, int duration) {
        toast(resId, duration);
    }

    public static void showText(String text, int duration) {
        toast(text, duration);
    }

    public static void showMessage(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public static void showMessage(Context context, int resId) {
        toast(context.getText(resId), Toast.LENGTH_SHORT);
    }

    public static void showResource(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    /**
     * Long toast, where the other single-id shortcuts use the short length.
     */
    public static void showWarning(int resId) {
        toast(resId, Toast.LENGTH_LONG);
    }

    public static void showError() {
        // Uses the fixed unknown-error text, as showErrorToast() and showUnknownError() also do.
        toast(R.string.error_message_for_unknown_error, Toast.LENGTH_SHORT);
    }

    public static void showError(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast() {
        toast(R.string.error_message_for_unknown_error, Toast.LENGTH_SHORT);
    }

    public static void showErrorToast(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public static void showErrorMessage(int resId) {
        toast(resId, Toast.LENGTH_SHORT);
    }

    public static void showUnknownError() {
        toast(R.string.error_message_for_unknown_error, Toast.LENGTH_SHORT);
    }

    public static void showUploadError() {
        toast(R.string.error_message_for_load_data_failure, Toast.LENGTH_SHORT);
    }

    /** Cancels the toast on screen. */
    public static void cancelAll() {
        // Posted like the toasts, so it also cancels a toast posted earlier that hasn't appeared
        // yet; a toast posted after this call still shows.
        GlobalApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (lastToast != null) {
                    lastToast.cancel();
                    lastToast = null;
                }
            }
        });
    }

    public static void clear() {
        cancelAll();
    }

    // ---------------------------------------------------------------- alerts on the current screen

    private static void alertOnCurrent(final CharSequence message, final Runnable onOk, final boolean cancelable) {
        // The activity is looked up when the runnable runs, so the alert goes to whatever screen
        // is current then, not when the call was made.
        GlobalApplication.getInstance().getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                Activity activity = ActivityHelper.getCurrentActivity();
                if (activity == null || activity.isFinishing()) {
                    // With no screen, the message becomes a long toast and onOk runs at once,
                    // since there is no OK button to press.
                    toast(message, Toast.LENGTH_LONG);
                    if (onOk != null) {
                        onOk.run();
                    }
                    return;
                }
                // A short-lived instance bound to that activity builds the dialog; the caller
                // keeps no handle to it.
                new ToastUtils(activity).showAlertDialog(message, onOk, cancelable);
            }
        });
    }

    public static void show(String message, Runnable onOk, boolean cancelable) {
        alertOnCurrent(message, onOk, cancelable);
    }

    public static void showToast(String message, Runnable onOk, boolean cancelable) {
        alertOnCurrent(message, onOk, cancelable);
    }

    public static void alert(String message, Runnable onOk, boolean cancelable) {
        alertOnCurrent(message, onOk, cancelable);
    }

    public static void alert(int resId, Runnable onOk) {
        // Not cancelable, so the back key cannot close the alert without onOk running.
        alertOnCurrent(GlobalApplication.getInstance().getText(resId), onOk, false);
    }

    public static void showAlert(int resId) {
        alertOnCurrent(GlobalApplication.getInstance().getText(resId), null, true);
    }

    public static void showAlert(int resId, Runnable onOk) {
        alertOnCurrent(GlobalApplication.getInstance().getText(resId), onOk, false);
    }

    public static void showAlert(Activity activity, int resId) {
        // Shown at once on the given activity from the calling thread, unlike the posted static
        // alerts, so the caller must be on the main thread.
        new ToastUtils(activity).showAlertDialog(activity.getText(resId), null, true);
    }

    public static void alertError(Activity activity) {
        new ToastUtils(activity).showAlertDialog(activity.getText(R.string.error_message_for_unknown_error), null, true);
    }

    /** Alerts meant for developers only appear in builds with logging. */
    public static void showDebugAlert(String message, Runnable onOk, boolean cancelable) {
        // ServerConfig.loggingEnabled is read at call time; when it is false nothing is shown and
        // onOk never runs.
        if (ServerConfig.loggingEnabled) {
            alertOnCurrent(message, onOk, cancelable);
        }
    }

    // ---------------------------------------------------------------- dialogs of one screen

    private boolean canShow() {
        // True for any non-Activity context; for an Activity, false once it is finishing, so no
        // dialog is added to a window being closed.
        return !(context instanceof Activity) || !((Activity) context).isFinishing();
    }

    private Dialog showAlertDialog(CharSequence message, final Runnable onOk, boolean cancelable) {
        return showAlertDialog(null, message, onOk, cancelable);
    }

    /**
     * Returns null when canShow fails, so callers must check before using the dialog, as showAlert
     * does.
     */
    private Dialog showAlertDialog(CharSequence title, CharSequence message, final Runnable onOk, boolean cancelable) {
        if (!canShow()) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        // When cancelable, the back key closes the dialog without running onOk.
        builder.setCancelable(cancelable);
        builder.setPositiveButton(R.string.OK, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissed before onOk runs, so an action that opens another dialog or finishes
                // the activity never finds this one still up.
                dialog.dismiss();
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    /** Error dialog that cannot be cancelled; OK runs the given action. */
    public void showErrorDialog(int resId, Runnable onOk) {
        showAlertDialog(context.getText(resId), onOk, false);
    }

    public void showMessage(String message) {
        showAlertDialog(message, null, true);
    }

    /** Message that cannot be cancelled; OK runs the given action. */
    public void showMessage(int resId, Runnable onOk) {
        showAlertDialog(context.getText(resId), onOk, false);
    }

    public void showAlert(String message) {
        showAlertDialog(message, null, true);
    }

    /** Alert with an optional title (null: none) that cannot be cancelled; OK runs the given action. */
    public void showAlert(String title, String message, Runnable onOk) {
        Dialog dialog = showAlertDialog(title, message, onOk, false);
        if (dialog != null && title != null) {
            dialog.setTitle(title);
        }
    }

    public void show(String title, String message, Runnable onOk) {
        showAlert(title, message, onOk);
    }

    /** Confirm dialog with OK and Cancel: OK runs onOk, Cancel onCancel (either may be null). */
    public void show(String message, Runnable onOk, Runnable onCancel) {
        showConfirm(message, onOk, onCancel);
    }

    public void confirm(String message, Runnable onOk, Runnable onCancel) {
        showConfirm(message, onOk, onCancel);
    }

    public void confirmWithButtons(int resId, Runnable onOk, Runnable onCancel, int okLabel, int cancelLabel) {
        showConfirmDialog(resId, onOk, onCancel, okLabel, cancelLabel);
    }

    public void showDialog(int resId, Runnable onOk, Runnable onCancel) {
        showConfirm(resId, onOk, onCancel);
    }

    /** A toast shown only in builds with logging (never in a release build). */
    public void showDebugToast(String message) {
        if (ServerConfig.loggingEnabled) {
            toast(message, Toast.LENGTH_LONG);
        }
    }

    public void showConfirm(int resId, Runnable onOk) {
        showConfirmDialog(resId, onOk, null, R.string.OK, R.string.Cancel);
    }

    public void showConfirm(int resId, Runnable onOk, Runnable onCancel) {
        showConfirmDialog(resId, onOk, onCancel, R.string.OK, R.string.Cancel);
    }

    public void showConfirm(int resId, Runnable onOk, Runnable onCancel, int okLabel, int cancelLabel) {
        showConfirmDialog(resId, onOk, onCancel, okLabel, cancelLabel);
    }

    public void showConfirm(String message, Runnable onOk, Runnable onCancel) {
        // A null title leaves the dialog without a title row; the labels are resolved on this
        // instance's context.
        confirm(null, message, onOk, onCancel, context.getText(R.string.OK), context.getText(R.string.Cancel));
    }

    public void showConfirm(String message, Runnable onOk, Runnable onCancel, String okLabel, String cancelLabel) {
        confirm(null, message, onOk, onCancel, okLabel, cancelLabel);
    }

    public void showConfirm(String title, String message, Runnable onOk, Runnable onCancel, String okLabel, String cancelLabel) {
        confirm(title, message, onOk, onCancel, okLabel, cancelLabel);
    }

    public void showConfirmDialog(int resId, Runnable onOk) {
        showConfirmDialog(resId, onOk, null, R.string.OK, R.string.Cancel);
    }

    public void showConfirmDialog(int resId, Runnable onOk, Runnable onCancel, int okLabel, int cancelLabel) {
        // The ids, including both button labels, are turned into text on this instance's context
        // before confirm runs.
        confirm(null, context.getText(resId), onOk, onCancel, context.getText(okLabel), context.getText(cancelLabel));
    }

    public void showConfirmDialog(String title, String message, Runnable onOk, Runnable onCancel, String okLabel, String cancelLabel) {
        confirm(title, message, onOk, onCancel, okLabel, cancelLabel);
    }

    /** Confirm dialog: OK runs onOk, the other button onCancel (either may be null). */
    private void confirm(CharSequence title, CharSequence message, final Runnable onOk, final Runnable onCancel, CharSequence okLabel, CharSequence cancelLabel) {
        // Does nothing when canShow fails, so neither callback runs.
        if (!canShow()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (title != null) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(okLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onOk != null) {
                    onOk.run();
                }
            }
        });
        // Only this button runs onCancel; by the builder's default the dialog stays cancelable, so
        // back closes it with neither callback run.
        builder.setNegativeButton(cancelLabel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (onCancel != null) {
                    onCancel.run();
                }
            }
        });
        builder.create().show();
    }

    /** Shows the waiting dialog with the message (replacing the text of one already shown). */
    public void showWaitingDialog(int resId, boolean cancelable) {
        if (!canShow()) {
            return;
        }
        try {
            // Reused, so a second call updates the message and cancelable flag of the dialog
            // already on screen instead of stacking another.
            if (waitingDialog == null) {
                waitingDialog = new ProgressDialog(context);
            }
            waitingDialog.setMessage(context.getText(resId));
            waitingDialog.setCancelable(cancelable);
            // Indeterminate: a spinner with no progress value.
            waitingDialog.setIndeterminate(true);
            if (!waitingDialog.isShowing()) {
                waitingDialog.show();
            }
        } catch (Exception e) {
            // Errors from building or showing are logged as warnings and never reach the caller.
            AppLogger.warn(e);
        }
    }

    /** Shows the waiting dialog with the default message. */
    public void show() {
        // Not cancelable, so only dismissWaitingDialog or one of its aliases closes it.
        showWaitingDialog(R.string.message_for_waiting_dialog, false);
    }

    public void show(int resId, boolean cancelable) {
        showWaitingDialog(resId, cancelable);
    }

    public void showProgress(int resId, boolean cancelable) {
        showWaitingDialog(resId, cancelable);
    }

    public void showProgressDialog(int resId, boolean cancelable) {
        showWaitingDialog(resId, cancelable);
    }

    public void dismissWaitingDialog() {
        try {
            // The isShowing check means a call with nothing on screen does nothing; dismiss errors
            // are only logged.
            if (waitingDialog != null && waitingDialog.isShowing()) {
                waitingDialog.dismiss();
            }
        } catch (Exception e) {
            AppLogger.warn(e);
        }
        // Dropped even when dismiss failed, so the next show builds a fresh dialog.
        waitingDialog = null;
    }

    public void dismiss() {
        dismissWaitingDialog();
    }

    public void hide() {
        dismissWaitingDialog();
    }

    public void dismissProgress() {
        dismissWaitingDialog();
    }

    public void hideProgress() {
        dismissWaitingDialog();
    }

    /** The outside picker came back: its waiting dialog goes. */
    public void end() {
        dismissWaitingDialog();
    }

    /**
     * One fixed id, so hideCallNotice cancels exactly what showCallNotice posted, and a second
     * show replaces the first notice instead of adding another.
     */
    private static final int CALL_NOTICE_ID = 1001;
    private static final String CALL_NOTICE_CHANNEL = "call";

    /** The ongoing notification of a voice call with the given chat room. */
    @SuppressWarnings("deprecation")
    public void showCallNotice(String title) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        // From API 26 a notification needs a channel; creating one whose id already exists does
        // not add another, so repeating this on each call leaves one channel. Low importance keeps
        // the notice silent.
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CALL_NOTICE_CHANNEL, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            builder = new Notification.Builder(context, CALL_NOTICE_CHANNEL);
        } else {
            builder = new Notification.Builder(context);
        }
        // Ongoing, so the user cannot swipe it away; only hideCallNotice or release removes it.
        builder.setSmallIcon(R.drawable.home_icon_small).setContentTitle(title).setOngoing(true);
        // getNotification is the deprecated form of build(), and the annotation on this method
        // silences that warning.
        manager.notify(CALL_NOTICE_ID, builder.getNotification());
    }

    public void hideCallNotice() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(CALL_NOTICE_ID);
    }

    /** The screen goes away: its dialogs and the call notice with it. */
    public void release() {
        // Dismisses the waiting dialog first, then cancels the notice; each does nothing visible
        // when there is nothing to remove.
        dismissWaitingDialog();
        hideCallNotice();
    }

    /** A load behind the waiting dialog has finished. */
    public void onComplete() {
        dismissWaitingDialog();
    }

    /** The call bar appeared: the waiting dialog it replaces goes away. */
    public void onCallViewShown() {
        dismissWaitingDialog();
    }
}
