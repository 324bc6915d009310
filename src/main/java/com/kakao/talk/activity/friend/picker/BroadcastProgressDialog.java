/*
 * Non-cancelable modal dialog that reports broadcast progress. It switches between a percentage
 * bar and an animated spinner, both shown with a "sent of total" message. The sent count comes
 * from the shared MessageSender's sent ids, and the total is the length of the id array given at
 * construction. The message handler drives it through showLoading, updateProgress and dismiss. The
 * bar's cancel button passes the sender and this dialog to the activity's cancelBroadcast.
 */
package com.kakao.talk.activity.friend.picker;

import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.sendmessage.MessageSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.CustomDownloadProgressBar;

final class BroadcastProgressDialog {
    /**
     * Shared with the cancel listener and the activity; the size of its sent ids is the numerator
     * of the progress text.
     */
    MessageSender selectedFriends;
    /**
     * Full recipient list; its length is the denominator and stays fixed for this dialog's life.
     */
    private long[] friendIds;
    private Dialog dialog;
    private CustomDownloadProgressBar progressBar;
    private TextView messageView;
    private ImageView loadingView;
    final BaseBroadcastFriendsPickerActivity activity;

    public BroadcastProgressDialog(BaseBroadcastFriendsPickerActivity activity, long[] friendIds, MessageSender selectedFriends) {
        this.activity = activity;
        this.selectedFriends = selectedFriends;
        this.friendIds = friendIds;

        dialog = new Dialog(activity.self, R.style.Theme_NoframeDialog);
        // Back presses and outside taps cannot close the dialog.
        dialog.setCancelable(false);
        View view = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(R.layout.progress_broadcast_message, null);
        progressBar = (CustomDownloadProgressBar) view.findViewById(R.id.progressbar);
        progressBar.reset();
        progressBar.setPercent(0);
        // The same instance is passed as both arguments: the listener reads the activity and
        // sender from the first and hands the second to cancelBroadcast.
        progressBar.setOnCancelListener(new ProgressCancelListener(this, this));
        messageView = (TextView) view.findViewById(R.id.message);
        loadingView = (ImageView) view.findViewById(R.id.loading);
        dialog.setContentView(view);
        AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
        // The animation starts 200 ms after the content is set; the dialog itself appears only
        // when show is called.
        activity.handler.postDelayed(new AnimationStartRunnable(this, animation), 200L);
        updateProcessingMessage();
    }

    public final void show() {
        dialog.show();
    }

    private void updateProcessingMessage() {
        int success = selectedFriends.getSentIds().size();
        // Example: 3 sent out of 10 ids fills the format with 3 and 10.
        messageView.setText(String.format(activity.getString(R.string.message_for_broadcast_message_processing), Integer.valueOf(success), Integer.valueOf(friendIds.length)));
    }

    public final void showLoading() {
        updateProcessingMessage();
        progressBar.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    public final void updateProgress(Message msg) {
        loadingView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        // Unboxes msg.obj as a Double, so any other object type throws ClassCastException. The
        // cast to int truncates, so 42.9 becomes 42.
        double percent = (Double) msg.obj;
        int progress = (int) percent;
        // The bar is reset before each setPercent, in the same order the constructor uses.
        progressBar.reset();
        progressBar.setPercent(progress);
    }

    public final void dismiss() {
        loadingView.setVisibility(View.GONE);
        AnimationDrawable animation = (AnimationDrawable) loadingView.getDrawable();
        // The animation stop is posted to the application's main handler, while the dialog is
        // cancelled right away.
        GlobalApplication.getInstance().getMainHandler().post(new AnimationStopRunnable(this, animation));
        dialog.cancel();
    }
}
