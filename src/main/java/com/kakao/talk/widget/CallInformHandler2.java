/*
 * Handles call-screen UI messages by their what code against a CallInformLayout, updating its
 * views, timer and call notice and ending the call on errors. A connect message (11) resets the
 * status text and starts a Timer whose ElapsedTimerTask posts what 0 with elapsed milliseconds to
 * the layout's uiHandler every second. Each such tick refreshes the status text and, every fifth
 * second while connected or updating, checks network quality. Error and status messages pick a
 * disconnect reason from the call state or the message object and pass it to the layout, which
 * holds all shared state.
 */
package com.kakao.talk.widget;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.chatroom.VoxServiceHolder;
import com.kakao.talk.chatroom.VoxEvent;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.receiver.ScreenReceiver;
import com.kakao.talk.util.DurationFormatter;
import com.kakao.talk.vox.manager.CallState;
import com.kakao.talk.vox.manager.VoxManager;

import java.util.Timer;

final class CallInformHandler2 extends Handler {
    /**
     * Shared layout; the cases read its voxManager and call state and drive its views, timer and
     * notice helper.
     */
    final CallInformLayout layout;

    CallInformHandler2(final CallInformLayout layout) {
        this.layout = layout;
    }

    @Override
    public final void handleMessage(final Message message) {
        switch (message.what) {
            case 0: {
                // A tick without an elapsed value does nothing.
                if (message.obj != null) {
                    final long elapsedTime = (Long) message.obj;
                    // Whole seconds, truncated: 10,400 ms gives 10.
                    final long curSecond = elapsedTime / 1000;
                    final String timeText = DurationFormatter.formatDuration(elapsedTime);
                    // View text changes only while the screen is on; the network check below still
                    // runs when it is off.
                    if (ScreenReceiver.isScreenOn()) {
                        // The current status text serves as the format pattern, with the formatted
                        // duration as its argument.
                        this.layout.setStatusText(String.format(this.layout.getStatusText(), timeText));
                    }
                    // network quality is checked every five seconds while the call is up
                    if ((VoxManager.getInstance().getCallState() == CallState.CONNECTED || VoxManager.getInstance().getCallState() == CallState.UPDATE) && curSecond % 5L == 0L && curSecond != 0L) {
                        // The curSecond != 0 test keeps the first tick, where 0 % 5 == 0, from
                        // checking; at 10 s the quality is read and stored on the layout.
                        this.layout.networkQuality = this.layout.voxManager.getNetworkQuality();
                        if (ScreenReceiver.isScreenOn()) {
                            this.layout.updateSignalIcon(this.layout.networkQuality);
                        }
                        // A network error outranks a poor-network count, so at most one of the two
                        // events is sent per check.
                        if (VoxManager.getInstance().hasNetworkError()) {
                            // Sent ahead of queued messages as what 18 with error code 4; in this
                            // switch, what 18 disconnects with that code and shows it.
                            this.layout.uiHandler.sendMessageAtFrontOfQueue(this.layout.uiHandler.obtainMessage(18, Integer.valueOf(4)));
                        } else if (VoxManager.getInstance().getPoorNetworkCount() > 0) {
                            final Handler mCallMessageHandler = VoxServiceHolder.getInstance().getHandler();
                            // Notifies the VoxServiceHolder handler with what 0 and the
                            // bad-network event.
                            mCallMessageHandler.sendMessage(Message.obtain(mCallMessageHandler, 0, VoxEvent.MVOIP_BAD_NETWORK));
                        }
                    }
                    break;
                }
                break;
            }
            case 2: {
                // A missing status falls back to "0", so parseInt below still gets a number.
                final String status = message.obj != null ? (String) message.obj : "0";
                // While connecting, any status ends the call with reason 10; while connected, only
                // -2003 or -2004 prompts a network check and the call goes on; in any other state
                // the status text itself becomes the reason.
                if (this.layout.voxManager.getCallState() == CallState.CONNECTING) {
                    this.layout.disconnectWithReason(10);
                } else if (this.layout.voxManager.getCallState() == CallState.CONNECTED) {
                    if ("-2003".equals(status) || "-2004".equals(status)) {
                        NetworkConnectivityReceiver.checkNetwork();
                    }
                } else {
                    final int statusCode = Integer.parseInt(status);
                    this.layout.disconnectWithReason(statusCode);
                }
                break;
            }
            case 3:
            case 16:
            case 18: {
                // Reason 9 is used when the message carries no code; a non-null obj must be an
                // Integer.
                int errorCode = 9;
                if (message.obj != null) {
                    errorCode = (Integer) message.obj;
                }
                AppLogger.e("com.kakao.vox", " error : %s code : %s", new Object[]{message.what, errorCode});
                this.layout.disconnectWithReason(errorCode);
                this.layout.showDisconnectReason(errorCode);
                break;
            }
            case 10: {
                // Lays out for the current orientation before showing the joining views, then arms
                // the join timeout.
                this.layout.applyOrientation(this.layout.getResources().getConfiguration());
                this.layout.showJoiningViews();
                this.layout.scheduleJoinTimeout();
                break;
            }
            case 11: {
                this.layout.showConnectedViews();
                this.layout.updateSpeakerMuteButtons();
                this.layout.updateAlienMonsterButtons();
                // Resets the clock display; ticks from the new timer replace it.
                this.layout.setStatusText("00:00");
                this.layout.noticeHelper.showCallNotice(this.layout.chatRoomActivity.getController().getChatRoom().getInfo().getName());
                try {
                    // The old timer is cancelled before the field is overwritten, since its
                    // reference is lost afterwards.
                    this.layout.cancelTimer();
                    this.layout.timer = new Timer();
                    // First tick after one second, then one per second at a fixed rate, each
                    // posting elapsed milliseconds.
                    this.layout.timer.scheduleAtFixedRate(new ElapsedTimerTask(this.layout), 1000L, 1000L);
                    break;
                } catch (Exception e) {
                    AppLogger.warn(e);
                    break;
                }
            }
            case 17: {
                // obj must be an Integer reason; it is shown before finishCall(false) runs.
                this.layout.showDisconnectReason((Integer) message.obj);
                this.layout.finishCall(false);
                break;
            }
            case 19: {
                // Skips the disconnect once the call has ended, so a repeated message does not
                // disconnect twice.
                if (this.layout.voxManager.getCallState() != CallState.DISCONNECTED) {
                    this.layout.disconnectWithReason(5);
                    break;
                }
                break;
            }
            case 20: {
                VoxServiceHolder.getInstance();
                // Sets the service state to 1, then hides the layout (8 is View.GONE) and its call
                // notice.
                VoxServiceHolder.updateState(1);
                this.layout.setVisibility(8);
                this.layout.noticeHelper.hideCallNotice();
                // With a join pending, the join starts, the notice helper is released and the chat
                // room activity closes.
                if (this.layout.joinPending) {
                    this.layout.doJoin();
                    this.layout.noticeHelper.release();
                    this.layout.chatRoomActivity.finish();
                    break;
                }
                break;
            }
            case 21: {
                this.layout.showAskJoinViews();
                break;
            }
            case 22: {
                this.layout.refreshViews();
                break;
            }
            default: {
                break;
            }
        }
    }
}
