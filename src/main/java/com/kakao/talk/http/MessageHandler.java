/*
 * Dispatches handler messages for request callbacks by their what code: 0 shows the optional
 * waiting dialog and calls onSuccess, 2 hides it and passes the payload to the subclass's
 * handleResponse, 1 hides it and runs handleError, and 3 goes to onOtherMessage. The data bundle
 * of the latest message is kept, and the request URL and HTTP status are read from it. An
 * exception thrown by any hook is logged and turned into a user-facing message, and the cleanup
 * hooks run in finally blocks. The outcome is then passed on to an optional reply handler, either
 * as a copy of the message or, on failure, as a chain of cleanup calls on that handler.
 */
package com.kakao.talk.http;

import android.app.Activity;
import android.database.sqlite.SQLiteFullException;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.kakao.talk.chatroom.ChatLogException;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.loco.LocoException;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.ToastUtils;

import java.io.IOException;
import java.net.SocketException;
import java.net.UnknownHostException;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageHandler extends Handler {

    /**
     * When true, code 0 shows a waiting dialog on the top activity and codes 1 and 2 hide it; the
     * Looper constructors leave it false.
     */
    protected boolean showProgress = false;
    protected String requestUrl;

    protected ToastUtils progressDialog;
    /**
     * Receives a copy of each message whose handling succeeded; null means nothing is relayed.
     */
    protected Handler replyHandler;

    /**
     * Overwritten with the bundle of every handled message, so it reflects only the latest one.
     */
    public Bundle responseData;


    /**
     * Handler's no-argument constructor binds to the calling thread's looper, so construct this on
     * a thread that has one.
     */
    public MessageHandler() {
        this(false);
    }

    public MessageHandler(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public MessageHandler(Handler replyHandler) {
        this(replyHandler, false);
    }

    public MessageHandler(Handler replyHandler, boolean showProgress) {
        this(showProgress);
        this.replyHandler = replyHandler;
    }

    public MessageHandler(Looper looper) {
        super(looper);
    }

    public MessageHandler(Looper looper, Handler replyHandler) {
        super(looper);
        this.replyHandler = replyHandler;
    }

    public final void setReplyHandler(Handler replyHandler) {
        this.replyHandler = replyHandler;
    }

    /**
     * Code 0 routes to showWaitingDialog and onSuccess in handleMessage, with no payload.
     */
    public final Message obtainEmptyMessage() {
        return Message.obtain(this, 0, null);
    }

    /**
     * Code 2 routes the object to handleResponse and then onFinish.
     */
    public final Message obtainDataMessage(Object obj) {
        return Message.obtain(this, 2, obj);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        this.responseData = msg.getData();

        Bundle data = msg.getData();
        // The previous requestUrl is kept when the new bundle lacks one.
        if (data != null && data.getString("requestUrl") != null) {
            this.requestUrl = data.getString("requestUrl");
        }

        // Stays false for unknown what codes, so such messages are never relayed; they only
        // trigger cleanup on a MessageHandler reply handler.
        boolean success = false;

        try {
            switch (msg.what) {
                case 0:
                    showWaitingDialog(msg);
                    success = onSuccess(msg);
                    break;
                case 2:
                    hideWaitingDialog(msg);
                    success = handleResponse(msg);
                    // onFinish runs here only after a normal return; if handleResponse throws, the
                    // catch block calls it instead.
                    onFinish(msg);
                    break;
                case 1:
                    hideWaitingDialog(msg);
                    success = handleError(msg);
                    onFinish(msg);
                    break;
                case 3:
                    success = onOtherMessage(msg);
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            success = false;
            // Logging is guarded separately so that the dialog is still hidden and both cleanup
            // hooks still run, onAfterHandle first and onFinish even if onAfterHandle throws.
            try {
                if (msg.obj != null) {
                    AppLogger.error2(msg.obj.toString(), e);
                } else {
                    AppLogger.error(e);
                }
            } catch (Exception logError) {
                AppLogger.error(logError);
            } finally {
                hideWaitingDialog(msg);
                try {
                    onAfterHandle(msg);
                } finally {
                    onFinish(msg);
                }
            }

            if (ServerConfig.loggingEnabled && (msg.obj instanceof String)) {
                ToastUtils.showDebugAlert(String.format("Debug Alert\n%s\n%s",
                        AppLogger.getStackTraceString(e), msg.obj), null, false);
            }
            // Disk-full and response-header failures get their own messages; every other exception
            // shows the generic unknown-error message.
            if (e instanceof SQLiteFullException) {
                ToastUtils.showMessage(R.string.error_message_for_disk_full);
            } else if (e instanceof InvalidResponseHeaderException) {
                ToastUtils.showMessage(R.string.error_message_for_network_is_unavailable_cause_unauthorized_network);
            } else {
                ToastUtils.showUnknownError();
            }
        }
        // On success a fresh message with the same what, obj and data is sent, so the reply
        // handler dispatches it the same way. On failure only that handler's dialog, after-handle
        // and finish hooks run, without its own dispatch.
        if (replyHandler != null) {
            if (success) {
                Message successReply = Message.obtain(replyHandler, msg.what, msg.obj);
                successReply.setData(msg.getData());
                replyHandler.sendMessage(successReply);
            } else {
                if (replyHandler instanceof MessageHandler) {
                    try {
                        ((MessageHandler) replyHandler).hideWaitingDialog(msg);
                    } finally {
                        try {
                            ((MessageHandler) replyHandler).onAfterHandle(msg);
                        } finally {
                            ((MessageHandler) replyHandler).onFinish(msg);
                        }
                    }
                }
            }
        }
    }

    public final int getHttpStatus() {
        // Returns -1 when no message has been handled yet or the bundle has no httpStatus entry.
        return responseData != null ? responseData.getInt("httpStatus", -1) : -1;
    }

    protected void showWaitingDialog(Message msg) {
        Activity topActivity = ActivityHelper.getTopActivity();
        // Without a foreground activity no new dialog is created, so hideWaitingDialog has nothing
        // new to dismiss.
        if (topActivity == null) {
            return;
        }
        if (showProgress) {
            progressDialog = new ToastUtils(topActivity);
            progressDialog.show(R.string.message_for_waiting_dialog, false);
        }
    }

    protected void hideWaitingDialog(Message msg) {
        if (showProgress && progressDialog != null) progressDialog.dismiss();
    }

    protected void onFinish(Message msg) {

    }

    /**
     * The default treats code-0 messages as successful, so they are relayed.
     */
    public boolean onSuccess(Message msg) {
        return true;
    }

    public boolean onOtherMessage(Message msg) {
        return true;
    }

    /**
     * Subclasses parse the code-2 payload here. The return value decides whether the message is
     * relayed, and any exception takes the generic error path in handleMessage.
     */
    public abstract boolean handleResponse(Message msg) throws MissingDataException, DataTypeException, ChatLogException, CacheException, IOException, JSONException;


    /**
     * Every branch returns true, so an error message is still relayed after its toast, log or
     * debug alert. Example: an UnknownHostException while CacheManager.checkNetwork() is false
     * returns without a toast; with the network up it falls through to the service-unavailable
     * toast.
     */
    public boolean handleError(Message msg) throws MissingDataException {
        String errorMessage = String.valueOf(msg.obj);
        if (msg.obj instanceof Exception) {
            Exception e = (Exception) msg.obj;
            e.printStackTrace();
            // The class comparison matches SocketException itself but not its subclasses, which
            // fall through to the generic toast.
            if (e instanceof UnknownHostException || e.getClass() == SocketException.class) {
                CacheManager.getInstance();
                if (!CacheManager.checkNetwork()) {
                    return true;
                }
            } else if (e instanceof UploadInterruptedException) {
                return true;
            } else if (e instanceof UploadSizeExceededException) {
                ToastUtils.showMessage(R.string.error_message_for_upload_file_size_limit);
                return true;
            } else if (e instanceof SQLiteFullException) {
                ToastUtils.showMessage(R.string.error_message_for_disk_full);
                return true;
            } else if (e instanceof InvalidResponseHeaderException) {
                ToastUtils.showToast(R.string.error_message_for_network_is_unavailable_cause_unauthorized_network, Toast.LENGTH_SHORT);
                return true;
            } else if (e instanceof LocoException) {
                // This exception is logged and then also gets the generic toast below.
                AppLogger.error("Loco", "LocoNotConnectedException: %s", new Object[]{msg.obj});
            }
        } else {
            // With logging enabled, a non-exception error only shows the debug alert and skips the
            // toast.
            if (ServerConfig.loggingEnabled) {
                ToastUtils.showDebugAlert(errorMessage, null, false);
                return true;
            } else {
                AppLogger.error(errorMessage);
            }
        }
        ToastUtils.showToast(R.string.error_message_for_service_unavailable, Toast.LENGTH_SHORT);
        return true;
    }

    public void onAfterHandle(Message msg) {

    }


    /**
     * Sends a code-2 message whose result code is InvalidInput (-600), so the target's
     * handleResponse treats it like a server reply. If the put fails, an empty JSON object is
     * still sent.
     */
    public static void sendInvalidInputError(Handler handler) {
        JSONObject json = new JSONObject();
        try {
            json.put(SecureStrings.KEY_RESULT_CODE, ResultCode.InvalidInput.getCode());
        } catch (JSONException e) {
            AppLogger.error(e);
        }
        handler.sendMessage(Message.obtain(handler, 2, json));
    }
}
