/*
 * Applies a call hold change for this fragment's chat room. The CallParams stored for the room are
 * read from VoxManager and removed, and their type selects the call controller action. Afterwards
 * the VoxServiceHolder state is set, or the service is stopped, depending on whether a hold
 * matched the running session.
 */
package com.kakao.talk.activity.chat;

import android.os.Message;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.chatroom.VoxServiceHolder;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.vox.config.CallParams;
import com.kakao.talk.vox.manager.VoxManager;

final class VoxCallHoldHandler extends SafeFragmentHandler {
    final ChatRoomFragment fragment15;

    VoxCallHoldHandler(ChatRoomFragment fragment, BaseFragment baseFragment) {
        super(baseFragment);
        this.fragment15 = fragment;
    }

    @Override public final void handleSafeMessage(Message message) {
        CallParams callParams = VoxManager.getInstance().getCallInfo(Long.valueOf(this.fragment15.getChatRoomId()));
        AppLogger.verbose("com.kakao.vox", "notification call hold mvoipChatCallInfo:%s", new Object[]{callParams});
        // Proceeds when the params exist and either have a non-empty call id or belong to this
        // room; a non-empty call id skips the room check.
        if (callParams != null && (StringUtils.isNotEmpty(callParams.getCallId()) || this.fragment15.getChatRoomId() == callParams.getChatRoomId())) {
            VoxManager.getInstance().removeCall(Long.valueOf(this.fragment15.getChatRoomId()));
            AppLogger.verbose("com.kakao.vox", "type : %s, call id : %s", new Object[]{callParams.getType(), callParams.getCallId()});
            // Only the hold type sets this flag; ignored, released, unhold and unknown types all
            // end by setting state 1.
            boolean isHoldCall = false;
            if (SecureStrings.VOX_TYPE_IGNORED.equals(callParams.getType())) {
                //noOp
            } else if (SecureStrings.VOX_TYPE_HOLD_RELEASED.equals(callParams.getType())) {
                this.fragment15.callController.setHold(false);
            } else if (SecureStrings.VOX_TYPE_HOLD.equals(callParams.getType())) {
                this.fragment15.callController.holdCall(callParams);
                isHoldCall = true;
            } else if (SecureStrings.VOX_TYPE_UNHOLD.equals(callParams.getType())) {
                this.fragment15.callController.unholdCall(callParams);
            }

            // A hold for the same session sets state 0 if the service is running, or stops the
            // service if it is not, and returns before state 1 is set.
            if (isHoldCall && VoxServiceHolder.getInstance().isSameCall(callParams.getSessionId())) {
                if (VoxServiceHolder.getInstance().isRunning()) {
                    // setState is static, so the instance returned by this call is not used.
                    VoxServiceHolder.getInstance();
                    VoxServiceHolder.setState(0);
                } else {
                    VoxServiceHolder.getInstance().stop();
                }
                return;
            }
            VoxServiceHolder.getInstance();
            VoxServiceHolder.setState(1);
        }
    }
}
