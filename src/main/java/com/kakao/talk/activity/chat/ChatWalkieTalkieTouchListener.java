/*
 * Drives press-and-hold voice recording. A press creates an AudioRecordFragment in the
 * walkie-talkie layout, shows its popup and marks the fragment as recording. This happens only if
 * a second has passed since the last release and the voice and storage checks pass. A release
 * hides the popup; if recording, it hides the layout, resets the recording and, after a long
 * enough hold, posts the completion runnable. Press and release times are static fields shared by
 * every ChatRoomFragment.
 */
package com.kakao.talk.activity.chat;

import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.kakao.talk.activity.media.AudioRecordFragment;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.vox.manager.VoxManager;

final class ChatWalkieTalkieTouchListener implements View.OnTouchListener {
    /**
     * Replaced by a new Handler on each press and release; new Handler() binds to the looper of
     * the thread that handles the touch.
     */
    Handler handler;
    final ChatRoomFragment chatFragment;

    ChatWalkieTalkieTouchListener(final ChatRoomFragment chatRoomFragment) {
        this.chatFragment = chatRoomFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        // Hold-to-record voice message, only while the input field is empty
        if (StringUtils.isEmpty(this.chatFragment.inputField.getText())
                && this.chatFragment.pendingItem.get() == null
                && AppPreferences.getInstance().isWalkieTalkieEnabled()) {
            switch (event.getAction()) {
                case 0: {
                    AppLogger.debug("***** Touch Down *****");
                    // The press time is stamped even when the press is rejected below, so the
                    // release check measures from the latest press.
                    ChatRoomFragment.touchDownTime = System.currentTimeMillis();
                    // Example: after a release at t=5000, a press at t=5600 starts nothing but is
                    // still consumed.
                    if (System.currentTimeMillis() - ChatRoomFragment.lastTouchUpTime >= 1000L) {
                        if (VoxManager.getInstance().canUseVoice(this.chatFragment.getActivity())) {
                            // Cleared before the storage check, so a failed check leaves no
                            // earlier fragment for the release branch to act on.
                            this.chatFragment.recordingFragment = null;
                            CacheManager.getInstance();
                            if (CacheManager.checkStorageSpace()) {
                                this.chatFragment.walkieTalkieLayout.setVisibility(View.VISIBLE);
                                this.chatFragment.recordingFragment = new AudioRecordFragment();
                                this.chatFragment.getActivity().getSupportFragmentManager().beginTransaction()
                                        .replace(R.id.walkietalkie_layout, this.chatFragment.recordingFragment).commit();
                                this.handler = new Handler();
                                this.handler.post(new ChatWalkieShowRunnable(this));
                                this.chatFragment.refreshUnreadState();
                                this.chatFragment.isRecording = true;
                                break;
                            }
                        }
                    }
                    // Reached when any check fails, so the press is consumed without recording; a
                    // successful start breaks out and ends at the final return false.
                    return true;
                }
                case 1: {
                    AppLogger.debug("***** Touch Up *****");
                    this.handler = new Handler();
                    this.handler.post(new ChatWalkieHideRunnable(this));
                    // Needs both a fragment and the flag; a release without a started recording
                    // only clears the flag.
                    if (this.chatFragment.recordingFragment != null && this.chatFragment.isRecording) {
                        this.chatFragment.walkieTalkieLayout.setVisibility(View.GONE);
                        ChatRoomFragment.lastTouchUpTime = System.currentTimeMillis();
                        this.chatFragment.isRecording = false;
                        this.chatFragment.recordingFragment.resetRecording();
                        // A hold of 2000 ms or more posts the completion runnable and falls
                        // through to return false. Example: press at 1000, release at 2500 gives
                        // 1500 ms, so it returns true and posts nothing.
                        if (System.currentTimeMillis() - ChatRoomFragment.touchDownTime >= 2000L) {
                            new Handler().post(new ChatWalkieCompletedRunnable(this));
                            break;
                        }
                        return true;
                    } else {
                        this.chatFragment.isRecording = false;
                        return true;
                    }
                }
            }
        }
        // Also reached when the field has text, an item is pending or the preference is off, and
        // for any action other than 0 and 1.
        return false;
    }
}
