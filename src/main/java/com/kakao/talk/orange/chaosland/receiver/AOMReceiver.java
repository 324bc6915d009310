package com.kakao.talk.orange.chaosland.receiver;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.kakao.talk.aom.AOMBaseReceiver;
import com.kakao.talk.chatroom.PushManager;
import com.kakao.talk.chatroom.PushMessageManager;

/**
 * The package's carrier push receiver that AOMBaseReceiver starts by name: registration and
 * service status go to PushManager, and a message, once decrypted, to PushMessageManager.
 */
public class AOMReceiver extends AOMBaseReceiver {
    public AOMReceiver() {
        super("AOMReceiver");
    }

    @Override
    protected void onReRegister() {
        // A re-register request reinitialises the push setup.
        PushManager.getInstance().reinitialize();
    }

    @Override
    public void onRegistrationError() {
        // On a registration error, availability is checked again.
        PushManager.getInstance().refreshAvailability();
    }

    @Override
    public void onRegistered(String registrationId) {
        PushManager.getInstance().changePushToken(registrationId);
    }

    @Override
    public void onUnregistered() {
        // Unregistering clears the token by passing null.
        PushManager.getInstance().changePushToken(null);
    }

    @Override
    protected void onMessage(Intent intent) {
        // The body comes from the byte extra "message". If decryption returns null, the push is
        // dropped.
        String body = PushManager.getInstance().decryptMessage(intent.getByteArrayExtra("message"));
        if (body != null) {
            Handler handler = PushMessageManager.getInstance().getHandler();
            // Sent as what=0 with the decrypted string as obj.
            handler.sendMessage(Message.obtain(handler, 0, body));
        }
    }

    @Override
    protected void onServiceAvailable() {
        PushManager.getInstance().goOnline();
    }

    @Override
    protected void onServiceUnavailable() {
        PushManager.getInstance().goOffline();
    }

    @Override
    protected void onServiceReady(Context context) {
        PushManager.getInstance().checkStatusOfPush(context);
    }

    @Override
    protected void onServiceDisabled() {
        PushManager.getInstance().goOffline();
    }

    @Override
    protected void onMyPushOn() {
        PushManager.getInstance().syncPushState();
    }

    @Override
    protected void onMyPushOff() {
        PushManager.getInstance().goOffline();
    }

    @Override
    protected void onServiceStarted() {
    }

    @Override
    protected void onServiceStopped() {
        // Stopped, disabled, unavailable and push-off all end in goOffline.
        PushManager.getInstance().goOffline();
    }
}
