/*
 * Network response handler for a media loading screen. A successful response removes the
 * container's background. When the waiting dialog is hidden, the loading indicator is hidden too,
 * and its frame animation is stopped on the main thread through DrawableStopRunnable, which reads
 * the drawable field.
 */
package com.kakao.talk.activity.media;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.http.MessageHandler;

final class BackgroundClearHandler extends MessageHandler {
  final ViewGroup container;
  final ImageView loadingView;
  final AnimationDrawable drawable;

  BackgroundClearHandler(final ViewGroup container, final ImageView loadingView, final AnimationDrawable drawable) {
    this.container = container;
    this.loadingView = loadingView;
    this.drawable = drawable;
  }

  @Override
  public final boolean handleResponse(android.os.Message msg) {
    container.setBackgroundDrawable(null);
    return true;
  }

  @Override
  protected final void hideWaitingDialog(android.os.Message msg) {
    super.hideWaitingDialog(msg);
    loadingView.setVisibility(View.GONE);
    GlobalApplication.getInstance().getMainHandler().post(new DrawableStopRunnable(this));
  }

  @Override
  public final boolean handleError(android.os.Message msg) {
    // Errors are reported as handled, and the views are left as they are.
    return true;
  }
}
