package com.kakao.talk.c2dm;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * Asks the platform push service to register this app for the given sender. The answer arrives
 * later as a REGISTRATION broadcast; nothing happens when the push service is not installed.
 */
public final class C2dmRegistrar {
    private static final String ACTION_REGISTER = "com.google.android.c2dm.intent.REGISTER";
    private static final String PUSH_SERVICE_PACKAGE = "com.google.android.gsf";

    private C2dmRegistrar() {
    }

    public static void register(Context context, String senderId) {
        Intent intent = new Intent(ACTION_REGISTER);
        // Naming the package makes the intent explicit, as startService requires on recent
        // platforms. With the package absent, no service starts.
        intent.setPackage(PUSH_SERVICE_PACKAGE);
        // This PendingIntent identifies the calling app to the push service. An explicit
        // mutability flag is required when targeting Android 12 and later.
        intent.putExtra("app", PendingIntent.getBroadcast(context, 0, new Intent(), PendingIntent.FLAG_IMMUTABLE));
        intent.putExtra("sender", senderId);
        context.startService(intent);
    }
}
