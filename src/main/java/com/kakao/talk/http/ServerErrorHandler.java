/*
 * Interprets server responses that carry a result code. Success goes to onSuccess; a failure goes
 * to a toast, dialog or screen, and then the onResult hook runs. handleResponse is the entry
 * point, and subclasses override onResultCode, onSuccess, handleResult, onResult and
 * showErrorAlert to change the flow. Its boolean result starts from onResultCode and is cleared
 * whenever a hook declines. A maintenance result is also recorded in static fields shared by all
 * instances, which isUnderMaintenance and buildMaintenanceJson read for one minute afterwards.
 */
package com.kakao.talk.http;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.kakao.talk.activity.shop.digitalitem.ItemStoreAlertActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.chatroom.PhoneAuthManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.network.StorageType;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class ServerErrorHandler extends MessageHandler {
    /**
     * A value of 0 means no maintenance has been recorded, which makes isUnderMaintenance false.
     */
    private static long maintenanceStartedAt = 0;
    private static String maintenanceMessage = null;
    /**
     * Keeps the last non-null server message across calls on this instance. A later call with a
     * null message reuses it in toasts.
     */
    protected String alertMessage;

    public ServerErrorHandler(Looper looper) {
        super(looper);
    }

    public ServerErrorHandler() {
        this(false);
    }

    public ServerErrorHandler(boolean allowDrop) {
        super(allowDrop);
    }

    public ServerErrorHandler(Handler parent) {
        super(parent, false);
    }

    public ServerErrorHandler(Looper looper, Handler parent) {
        super(looper, parent);
    }

    public ServerErrorHandler(Handler parent, boolean allowDrop) {
        super(parent, allowDrop);
    }

    public static boolean isUnderMaintenance() {
        // True for one minute after the last maintenance result. If it started at 1,000,000 ms,
        // this holds until 1,059,999 and turns false at 1,060,000.
        return maintenanceStartedAt + 60 * 1000 > System.currentTimeMillis();
    }

    /**
     * Builds a response shaped like the server's maintenance reply, adding the stored message only
     * when one was recorded, so callers can answer locally while isUnderMaintenance holds.
     */
    public static JSONObject buildMaintenanceJson() {
        final JSONObject json = new JSONObject();
        try {
            json.put(SecureStrings.KEY_RESULT_CODE, ResultCode.UnderMaintenance.getCode());

            if (!StringUtils.isEmpty(maintenanceMessage)) {
                json.put(SecureStrings.KEY_MESSAGE, maintenanceMessage);
            }

        } catch (JSONException e) {
            // A JSONException is only logged, and the object is returned with whatever keys were
            // put before it.
            AppLogger.error(e);
        }
        return json;
    }

    public static void resetMaintenance() {
        maintenanceStartedAt = 0;
        maintenanceMessage = null;
    }

    @Override
    public final boolean handleResponse(final Message message) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        int resultCode = ResultCode.UNDEFINED.getCode(); // Initial value
        ReadableObject data;
        // Both message forms become a ReadableObject. Anything else, including a null obj, fails
        // the instanceof tests and is rejected.
        if (message.obj instanceof ReadableObject) {
            data = (ReadableObject) message.obj;
        } else if (message.obj instanceof JSONObject) {
            data = ReadableUtils.asReadableObject((JSONObject) message.obj);
        } else {
            throw new IllegalArgumentException("Invalid message type. class:" + message.obj);
        }
        resultCode = data.getInt(SecureStrings.KEY_RESULT_CODE);

        // onResultCode sees every code first. Returning false skips the alert and handleResult for
        // a failure, while a success still runs onSuccess.
        boolean saveMode = onResultCode(resultCode, data);

        if (resultCode == ResultCode.Success.getCode()) {
            if (!onSuccess(data)) {
                saveMode = false;
            }
        } else if (saveMode) {
            boolean shouldShowUserAlert = false;
            try {
                // If showing the alert throws, handleResult still runs so the onResult hook is not
                // skipped, and then the original exception is rethrown.
                shouldShowUserAlert = showErrorForResult(data, resultCode);
            } catch (Throwable e) {
                handleResult(data);
                throw e;
            }
            // When no further alert should follow, handleResult still runs but the result is
            // forced to false. Otherwise handleResult's own answer decides.
            if (!shouldShowUserAlert) {
                handleResult(data);
                saveMode = false;
            } else if (!handleResult(data)) {
                saveMode = false;
            }
        }
        return saveMode;
    }

    public boolean onResultCode(int resultCode, ReadableObject data) throws MissingDataException, DataTypeException {
        return true;
    }

    public boolean onSuccess(ReadableObject data) throws MissingDataException, DataTypeException, ChatLogException, IOException, JSONException {
        return true;
    }

    /**
     * The default returns true after onResult. Overriding it to return false makes handleResponse
     * return false for failed results.
     */
    public boolean handleResult(ReadableObject data) throws MissingDataException {
        onResult(data);
        return true;
    }

    public void onResult(ReadableObject data) throws MissingDataException {
    }

    @Override
    public boolean handleError(Message msg) throws MissingDataException {
        boolean retry = super.handleError(msg);
        // onResult runs for transport errors too, after the base class has decided whether to
        // retry.
        onResult(ReadableUtils.asReadableObject(msg.obj));
        return retry;
    }

    public boolean showErrorForResult(ReadableObject data, int resultCode) {
        String message = null;

        if (data != null) {
            // The message key depends on the storage form: JSON-backed data uses one key and
            // map-backed data another. A null or keyless object leaves the message null.
            if (data.getType() == StorageType.JsonBased && data.has(SecureStrings.KEY_MESSAGE)) {
                message = data.getString(SecureStrings.KEY_MESSAGE);
            } else if (data.getType() == StorageType.MapBased && data.has(SecureStrings.KEY_MAP_MESSAGE)) {
                message = data.getString(SecureStrings.KEY_MAP_MESSAGE);
            }
        }
        return showErrorAlert(message, resultCode);
    }

    public boolean showErrorAlert(String message, int resultCode) {
        // Non-negative codes never show anything and count as true; only negative codes reach the
        // switch.
        if (resultCode >= 0) return true;

        if (message != null)
            alertMessage = message;

        // True lets handleResponse go on to handleResult's answer. The branches that set false
        // make handleResponse return false.
        boolean shouldShowUserAlert = true;
        final Activity activity = ActivityHelper.getCurrentActivity();
        final PhoneAuthManager phoneAuth = PhoneAuthManager.getInstance();
        switch (ResultCode.fromCode(resultCode)) {
            case NeedToUpdate:
                if (activity != null) {
                    // An empty server message falls back to the built-in update text. Without a
                    // current activity no dialog appears, and the result is still false.
                    if (StringUtils.isEmpty(message)) {
                        message = activity.getString(R.string.message_for_need_to_update);
                    }
                    AlertDialog alertDialog = new AlertDialog.Builder(activity)
                            .setTitle(R.string.title_for_need_to_update)
                            .setMessage(message)
                            .setCancelable(true)
                            .setPositiveButton(R.string.OK, new UpdateClickListener(this, activity))
                            .show();
                }
                shouldShowUserAlert = false;
                break;
            case NeedToInvalidateAuth:
                // With a foreground activity the auth error is shown to the user; otherwise the
                // auth state is only reset.
                if (activity != null)
                    phoneAuth.showInvalidAuthError();
                else
                    PhoneAuthManager.resetAuthState();
                shouldShowUserAlert = false;
                break;
            case TooManyRequestAtATime:
                showErrorMessage(R.string.error_message_for_too_many_request);
                break;
            case Banned:
                showErrorMessage(R.string.error_message_for_banned_user);
                shouldShowUserAlert = false;
                break;
            case BlockedDirectChatFriend:
                showErrorMessage(R.string.error_message_for_sending_blocked_friend);
                shouldShowUserAlert = false;
                break;
            case InvalidInput:
                showErrorMessage(R.string.error_message_for_mismatch_another_field);
                break;
            case UnderMaintenance:
                // Records the message and time that isUnderMaintenance and buildMaintenanceJson
                // read. The toast appears only with a current activity, but the record is kept
                // either way.
                shouldShowUserAlert = true;
                maintenanceMessage = alertMessage;
                maintenanceStartedAt = System.currentTimeMillis();

                if (activity != null) {
                    showErrorMessage(R.string.error_message_for_maintenance);
                }
                break;
            case DigitalItemMaintenance:
                // This branch needs a current activity; without one no alert screen is shown.
                if (activity != null) {
                    // The current screen is finished before the alert screen starts, and the
                    // message is passed as the extra even when it is null.
                    activity.finish();
                    final Intent intent = new Intent(activity, ItemStoreAlertActivity.class);
                    intent.putExtra(ItemStoreAlertActivity.EXTRA_ERROR_MESSAGE, message);
                    activity.startActivity(intent);
                }
                break;
            default:
                // An unrecognized code shows the stored server message if there is one; otherwise
                // it shows a formatted text containing the numeric code.
                final String errorMessage = String.format(GlobalApplication.getInstance().getString(R.string.error_messsage_for_unknown_server_code), resultCode);
                AppLogger.error("showErrorAlert %s", this.requestUrl);
                if (!StringUtils.isEmpty(alertMessage))
                    ToastUtils.showToast(alertMessage, null, false);
                else
                    ToastUtils.showToast(errorMessage, null, false);
                break;
        }
        return shouldShowUserAlert;
    }

    private void showErrorMessage(int resId) {
        // A server message stored earlier on this instance wins over the resource text.
        AppLogger.error("showErrorAlert %s", this.requestUrl);

        if (!StringUtils.isEmpty(alertMessage))
            ToastUtils.showToast(alertMessage, null, false);
        else
            ToastUtils.showToastRes(resId);
    }

}
