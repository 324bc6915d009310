/*
 * Stand-in for the two push services a device has beside the app, which the app reaches by
 * intents: the carrier's push agent (com.skt.aom.intent.send.* in, com.skt.aom.intent.receive.*
 * out) and the platform's C2DM service (com.google.android.c2dm.intent.*). An Android service,
 * installed into the package manager under both packages, so that the app's implicit intents
 * resolve to it as on a device. It answers a registration with a new registration id, reports
 * the carrier service as available and on, and delivers a message: the payload sealed with the
 * user's key, as the app's server seals it for these channels.
 */
package standin.push;

import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.kakao.talk.util.AesCipher;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;

public final class PushAgent extends Service {
    static final String CARRIER_PACKAGE = "com.skt.aom";
    static final String C2DM_PACKAGE = "com.google.android.gsf";
    private static final String CARRIER_SEND = "com.skt.aom.intent.send.";
    private static final String CARRIER_RECEIVE = "com.skt.aom.intent.receive.";
    /** The permission the app's carrier receiver asks of the agent's broadcasts. */
    private static final String CARRIER_PERMISSION = "com.skt.aom.permission.AOM_SEND";
    private static final String C2DM = "com.google.android.c2dm.intent.";
    private static final AtomicInteger registrations = new AtomicInteger();

    /** Installs both services on the device (the package manager of the running app). */
    public static void install(Context context) {
        ComponentName carrier = new ComponentName(CARRIER_PACKAGE, PushAgent.class.getName());
        ComponentName c2dm = new ComponentName(C2DM_PACKAGE, PushAgent.class.getName());
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(carrier);
        shadowOf(context.getPackageManager()).addServiceIfNotPresent(c2dm);
        IntentFilter carrierActions = new IntentFilter();
        for (String action : new String[]{"REGISTER", "CHECK_SERVICE_AVAILABILITY", "CHECK_STATUS_OF_SERVICE", "CHECK_STATUS_OF_MY_PUSH"}) {
            carrierActions.addAction(CARRIER_SEND + action);
        }
        shadowOf(context.getPackageManager()).addIntentFilterForService(carrier, carrierActions);
        shadowOf(context.getPackageManager()).addIntentFilterForService(c2dm, new IntentFilter(C2DM + "REGISTER"));
    }

    /** Delivers a carrier push message to the app of the package. */
    public static void deliverCarrierMessage(Context context, String packageName, long userId, String payload) {
        Intent intent = new Intent(CARRIER_RECEIVE + "MESSAGE").addCategory(packageName);
        intent.putExtra("message", seal(userId, payload).getBytes(StandardCharsets.UTF_8));
        context.sendBroadcast(intent, CARRIER_PERMISSION);
    }

    /** Delivers a C2DM message to the app of the package. */
    public static void deliverC2dmMessage(Context context, String packageName, long userId, String payload) {
        Intent intent = new Intent(C2DM + "RECEIVE").addCategory(packageName);
        intent.putExtra("message", seal(userId, payload));
        context.sendBroadcast(intent);
    }

    /** The payload encrypted with the key the app derives from its user id. */
    static String seal(long userId, String payload) {
        byte[] key = new byte[16];
        byte[] digits = String.valueOf(userId).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(digits, 0, key, 0, Math.min(digits.length, key.length));
        return new AesCipher("PBEWITHSHAAND128BITAES-CBC-BC", "AES/CBC/PKCS5Padding", key).encrypt(payload);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String action = intent.getAction();
        if ((C2DM + "REGISTER").equals(action)) {
            // the app is the creator of the pending intent it hands in as "app"
            PendingIntent app = intent.getParcelableExtra("app");
            Intent answer = new Intent(C2DM + "REGISTRATION").addCategory(app.getCreatorPackage());
            // Registration always succeeds here, with a counter id, and the "sender" extra is
            // never read; the C2DM service can instead answer REGISTRATION with an "error" extra
            // and no registration_id.
            answer.putExtra("registration_id", "c2dm-" + registrations.incrementAndGet());
            sendBroadcast(answer);
        } else if ((CARRIER_SEND + "REGISTER").equals(action)) {
            Intent answer = new Intent(CARRIER_RECEIVE + "REGISTRATION").addCategory(intent.getStringExtra("package"));
            answer.putExtra("token", ("aom-" + registrations.incrementAndGet()).getBytes(StandardCharsets.UTF_8));
            sendBroadcast(answer, CARRIER_PERMISSION);
        } else if (action != null && action.startsWith(CARRIER_SEND + "CHECK_")) {
            // CHECK_SERVICE_AVAILABILITY -> SERVICE_AVAILABILITY, CHECK_STATUS_OF_x -> STATUS_OF_x: on (1)
            Intent answer = new Intent(CARRIER_RECEIVE + action.substring((CARRIER_SEND + "CHECK_").length())).addCategory(intent.getStringExtra("package"));
            answer.putExtra("status", 1);
            sendBroadcast(answer, CARRIER_PERMISSION);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
