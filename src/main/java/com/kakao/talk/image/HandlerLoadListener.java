/*
 * Turns image-load results into Handler messages. Success sends what 2 with httpStatus 200 in the
 * data bundle. Failure sends what 1 with a wrapping Exception as obj. A null handler turns every
 * callback into a no-op.
 */
package com.kakao.talk.image;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public final class HandlerLoadListener implements ImageLoadListener {

    private Handler handler;

    public HandlerLoadListener(Handler handler) {
        this.handler = handler;
    }

    @Override
    public final void onSuccess() {
        if (handler != null) {
            Bundle bundle = new Bundle();
            Message msg = Message.obtain(handler, 2);
            bundle.putInt("httpStatus", 200);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public final void onError(Throwable e) {
        if (handler != null) {
            // No httpStatus is set on this path, so Bundle.getInt on the receiver yields its
            // default of 0.
            Exception error = new Exception(String.format("loaded bitmap is null !!, data is %s", new Object[] {e.toString()}));
            Bundle bundle = new Bundle();
            Message msg = Message.obtain(handler, 1, error);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }

    }

    @Override
    public final void onError(Throwable e, int httpStatus) {
        if (handler != null) {
            Exception error = new Exception(String.format("loaded bitmap is null !!, data is %s", new Object[] {e.toString()}));
            Bundle bundle = new Bundle();
            Message msg = Message.obtain(handler, 1, error);
            bundle.putInt("httpStatus", httpStatus);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }
}
