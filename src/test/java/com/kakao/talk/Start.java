package com.kakao.talk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.app.Service;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.registration.PassCodeFormActivity;
import com.kakao.talk.activity.registration.PhoneNumberFormActivity;
import com.kakao.talk.activity.registration.TermsActivity;
import com.kakao.talk.activity.registration.UserInfoFormActivity;
import com.kakao.talk.db.Database;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import org.json.JSONObject;
import org.junit.Test;

import standin.http.HttpStandIn;
import standin.messaging.MessagingServer;
import standin.push.PushAgent;
import standin.push.PushBroker;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;
import java.util.List;

/**
 * Starts the app on the JVM as Android would: Robolectric creates the application class named in
 * the manifest, the launcher intent opens the launcher activity, and every activity the app then
 * starts is opened in turn. The loopers are run between steps (the app initialises on background
 * task threads and answers on the main thread). For each screen the texts of its views are
 * printed; the last screen is saved as target/start-screen.png. An activity started for a result
 * hands its result back to its caller when it finishes, and started services are created and
 * started, as Android does.
 *
 * A first run ends on the phone-number screen. Given -Dstart.phone=NUMBER (and -Dstart.name), the
 * start types into the registration screens as a user would (the pass code is the one the HTTP
 * stand-in sent), so the run goes on to the main screen and the messaging login.
 *
 * Not a test (surefire does not pick it up): run it with main, see the README.
 */
public final class Start {
    /** How long, in simulated and real time, the app may stay on one screen before the start ends. */
    static final long SETTLE_MILLIS = Long.getLong("start.settleMillis", 4000L);
    /**
     * Caps how many activities launch opens; returning to a caller that gets a result adds no
     * screen, so it does not count against the cap.
     */
    static final int MAX_SCREENS = Integer.getInteger("start.maxScreens", 8);
    /**
     * Public and mutable so tests can set it; null means fillIn types nothing and the run stops at
     * the phone-number screen.
     */
    public static String phone = System.getProperty("start.phone");
    static final String NAME = System.getProperty("start.name", "Robin");
    public static HttpStandIn http;
    /**
     * One controller per service class, in the order created; shared across launches until end
     * destroys and clears them.
     */
    static final List<ServiceController<? extends Service>> SERVICES = new ArrayList<ServiceController<? extends Service>>();
    public static MessagingServer messaging;
    static PushBroker push;
    /** A small emoticon: one yellow square, 24 by 24 pixels. */
    static final String EMOTICON_PNG = "iVBORw0KGgoAAAANSUhEUgAAABgAAAAYCAIAAABvFaqvAAAAH0lEQVR42mP4dUKDKohh1KBRg0YNGjVo1KBRgwbeIABaiU69IXQ9HQAAAABJRU5ErkJggg==";

    private Start() {
    }

    public static void main(String[] args) {
        // A value given with -D wins; otherwise it is set before JUnitCore starts the Robolectric
        // runner, which reads it.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        // Boot runs as a JUnit test so that RobolectricTestRunner builds the Android environment
        // the start needs.
        Result result = JUnitCore.runClasses(Boot.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("START FAILED: " + failure.getMessage());
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The stand-in servers of stubs/server on loopback: HTTP API, messaging socket, push broker. */
    public static void startStandIns() throws Exception {
        String keyStore = System.getProperty("standin.keyStore", "target/standin-keystore.p12");
        http = new HttpStandIn(keyStore, System.getProperty("standin.keyStorePassword", "standin"));
        http.start(443, 80);
        messaging = new MessagingServer(MessagingServer.tlsFromKeyStore());
        messaging.start();
        // the accounts registered with the HTTP stand-in log in with their session
        messaging.setUserDirectory(http::findUserIdBySession);
        // the chat list of a first load over HTTP is the account's rooms on the messaging server
        http.setChatLists(messaging::getChatList);
        // one block list per account; messages sent over HTTP go into the messaging rooms,
        // and the chat paths of the HTTP API (plus rooms) work on them
        http.useMessaging(messaging);
        push = new PushBroker(MessagingServer.tlsFromKeyStore());
        push.start(0, 0);
        http.setBroker("127.0.0.1", push.getPlainPort(), push.getTlsPort());
        // the item store's catalogue: a free set, a paid one and a paid one that can be tried
        byte[] emoticon = java.util.Base64.getDecoder().decode(EMOTICON_PNG);
        // Arguments: id, name, price (0 is free), whether it can be tried, the file name prefixed
        // by the id, and the image bytes.
        http.addItem("2001", "Hello Bear", 0, false, "2001.emot_001.png", emoticon);
        http.addItem("2002", "Party Cat", 1200, false, "2002.emot_001.png", emoticon);
        http.addItem("2003", "Sleepy Dog", 1500, true, "2003.emot_001.png", emoticon);
        // and the two sets the app ships, which every account holds
        http.addItem("1110001", "Majo&Sady", 0, false, "1110001.emot_001.png", emoticon);
        http.addItem("1110002", "Everyday", 0, false, "1110002.emot_001.png", emoticon);
        // Must run after push is set, because the callback publishes on it.
        handOffToBroker();
        System.out.println("Stand-ins started: HTTP API, messaging, push broker");
    }

    /** A member who is not connected to the messaging stand-in gets its messages from the push broker. */
    static void handOffToBroker() {
        // One topic per user id; the body is parsed as JSON again, so a body that is not JSON
        // throws inside the callback.
        messaging.setOfflinePush((userId, body) -> push.publish("/topic/user/" + userId, new JSONObject(body).toString()));
    }

    public static void stopStandIns() throws Exception {
        // Closed in the reverse of the order started.
        push.close();
        messaging.close();
        http.stop();
    }

    /** The start itself, run by JUnitCore under Robolectric. */
    @RunWith(RobolectricTestRunner.class)
    @LooperMode(LooperMode.Mode.PAUSED)
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    @Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
            MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
    public static final class Boot {
        @Test
        public void start() throws Exception {
            // started in the app's class loader, where the start looks up the pass code
            try {
                startStandIns();
            } catch (Exception e) {
                System.out.println("STAND-INS NOT STARTED: " + e);
            }
            List<Activity> screens = launch(MAX_SCREENS);
            Activity last = screens.get(screens.size() - 1);
            // Without a phone the condition holds at once; with one, await throws if the login
            // does not happen within 15 times SETTLE_MILLIS.
            await(() -> phone == null || LocoClient.getInstance().isLoggedIn());
            if (phone != null) {
                System.out.println("Logged in to the messaging stand-in");
            }
            File png = new File("target/start-screen.png");
            savePng(last, png);
            System.out.println("Screen saved: " + png.getAbsolutePath());
        }
    }

    /**
     * Opens the launcher activity and follows the activities started from it; returns the screens
     * in the order they were opened (the first is the launcher activity).
     */
    public static List<Activity> launch(int maxScreens) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        // the device's carrier push agent and C2DM service
        PushAgent.install(app);
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launcher == null) {
            throw new IllegalStateException("no launcher activity in the manifest");
        }
        List<Activity> screens = new ArrayList<Activity>();
        // Maps an activity started for a result to the activity that started it, keyed by the
        // instance.
        Map<Activity, Activity> callers = new IdentityHashMap<Activity, Activity>();
        // Request code -1 opens the launcher as a plain start, so it has no caller to return a
        // result to.
        ShadowActivity.IntentForResult next = new ShadowActivity.IntentForResult(launcher, -1);
        Activity activity = null;
        while (screens.size() < maxScreens) {
            if (next != null) {
                Activity opened = open(next.intent);
                // A request code of 0 or more means the activity was started for a result, so its
                // caller is kept to receive it.
                if (next.requestCode >= 0) {
                    callers.put(opened, activity);
                }
                activity = opened;
                screens.add(activity);
                // Typing and submitting happen before settle, so settle waits on what the submit
                // starts.
                fillIn(activity);
            }
            next = settle(activity);
            printScreen(activity);
            // Removed so each caller gets at most one result from a given activity.
            Activity caller = callers.remove(activity);
            // Back to the caller only when this activity started nothing and is finishing; the
            // caller is then settled again without being reopened or counted. Anything else that
            // started nothing ends the start.
            if (next == null && caller != null && activity.isFinishing()) {
                ShadowActivity finished = shadowOf(activity);
                // Robolectric matches the pending request by the intent the caller started, so the
                // request code reaches onActivityResult.
                shadowOf(caller).receiveResult(activity.getIntent(), finished.getResultCode(), finished.getResultIntent());
                activity = caller;
            } else if (next == null) {
                break;
            }
        }
        return screens;
    }

    /** What a user types into the registration screens, when the start is given a phone number. */
    static void fillIn(Activity activity) throws Exception {
        if (phone == null) {
            return;
        }
        if (activity instanceof PhoneNumberFormActivity) {
            type(activity, R.id.phone_number, phone);
            activity.findViewById(R.id.submit).performClick();
            // The submit is answered by an alert; the start goes on only after its positive button
            // is pressed.
            await(() -> shownAlert() != null);
            shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else if (activity instanceof PassCodeFormActivity) {
            type(activity, R.id.auth_code, http.lastPassCode(phone));
            activity.findViewById(R.id.submit).performClick();
            // an account used on another phone is confirmed first
            await(() -> shownAlert() != null || shadowOf(activity).peekNextStartedActivity() != null);
            if (shownAlert() != null) {
                shownAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
        } else if (activity instanceof TermsActivity) {
            // The terms text arrives later; the boxes are ticked only once it is shown.
            await(() -> ((TextView) activity.findViewById(R.id.terms)).getText().length() > 0);
            ((CheckBox) activity.findViewById(R.id.terms_check)).setChecked(true);
            activity.findViewById(R.id.privacy_check).performClick();
        } else if (activity instanceof UserInfoFormActivity) {
            type(activity, R.id.user_name, NAME);
            activity.findViewById(R.id.submit).performClick();
        }
    }

    private static AlertDialog shownAlert() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        // A ProgressDialog is also an AlertDialog; it is excluded so a waiting dialog is not taken
        // for the alert to confirm. Only the latest dialog is ever looked at.
        return latest != null && latest.isShowing() && !(latest instanceof ProgressDialog) ? latest : null;
    }

    private static void type(Activity activity, int id, String text) {
        ((EditTextWithClearButtonWidget) activity.findViewById(id)).getEditText().setText(text);
    }

    public interface Condition {
        boolean holds();
    }

    /** Runs the main looper, and the services started meanwhile, until the condition holds. */
    public static void await(Condition condition) throws Exception {
        // Real time: with the default 4000 ms the screen has 60 seconds to answer.
        long end = System.currentTimeMillis() + 15 * SETTLE_MILLIS;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new IllegalStateException("the screen did not answer");
            }
            // Each round moves the main looper 100 ms of simulated time on, then sleeps 20 ms of
            // real time so background threads can post their answers.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            startServices();
        }
    }

    /** Creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws ClassNotFoundException {
        // The intent must name a component; settle returns only intents that do, and the launcher
        // intent names one.
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        // setup runs the lifecycle through create, start and resume and makes the activity
        // visible.
        controller.setup();
        return controller.get();
    }

    /**
     * Runs the main looper (and lets the background threads work) until the activity starts another
     * one or nothing happens for SETTLE_MILLIS (the screen's waiting dialog shown is not nothing); returns the started activity's intent and request code,
     * or null. Services started meanwhile are created and started.
     */
    public static ShadowActivity.IntentForResult settle(Activity activity) throws Exception {
        ShadowActivity shadow = shadowOf(activity);
        // Simulated milliseconds with nothing started, 100 per round: the default 4000 takes 40
        // rounds.
        long quiet = 0;
        // A waiting dialog keeps the screen from settling for at most 30 seconds of real time.
        long waitUntil = System.currentTimeMillis() + 30000;
        while (quiet < SETTLE_MILLIS) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            startServices();
            ShadowActivity.IntentForResult started = shadow.getNextStartedActivityForResult();
            // An intent without a component is skipped and does not end the wait.
            if (started != null && started.intent.getComponent() != null) {
                // Robolectric keeps started activities in a second queue; the same intent is taken
                // from it so it is not seen again.
                shadow.getNextStartedActivity();
                System.out.println("-> " + activity.getClass().getSimpleName() + " starts " + started.intent.getComponent().getClassName());
                return started;
            }
            // while the screen's waiting dialog is up (its work runs on the app's threads) the user waits
            AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
            boolean waiting = latest instanceof ProgressDialog && latest.isShowing() && System.currentTimeMillis() < waitUntil
                    && ((ContextWrapper) latest.getContext()).getBaseContext() == activity;
            // A showing dialog restarts the quiet count, so the full SETTLE_MILLIS is waited again
            // once it closes.
            quiet = waiting ? 0 : quiet + 100;
        }
        return null;
    }

    /**
     * Creates and starts each service started since, or hands the command to it when it runs; an
     * implicit intent starts the service the package manager resolves it to, if any, as Android does.
     */
    @SuppressWarnings("unchecked")
    static void startServices() throws ClassNotFoundException {
        Application app = RuntimeEnvironment.getApplication();
        // Drains every service intent started since the last call.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            String name = intent.getComponent() == null ? null : intent.getComponent().getClassName();
            // An implicit intent goes to the service the package manager resolves; one it cannot
            // resolve is dropped.
            ResolveInfo resolved = name == null ? app.getPackageManager().resolveService(intent, 0) : null;
            if (resolved != null) {
                name = resolved.serviceInfo.name;
            }
            if (name == null) {
                continue;
            }
            Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
            ServiceController<? extends Service> running = null;
            for (ServiceController<? extends Service> service : SERVICES) {
                // At most one controller per class exists, so the match found is the only one.
                running = service.get().getClass() == type ? service : running;
            }
            if (running != null) {
                // a running service gets the command; it is not created again
                running.withIntent(intent).startCommand(0, 1);
                continue;
            }
            SERVICES.add(Robolectric.buildService(type, intent).create().startCommand(0, 1));
            System.out.println("-> service " + type.getName() + " started");
        }
    }

    /** Ends the app as Android ends its process: the started services are destroyed, then the application. */
    public static void end() {
        for (ServiceController<? extends Service> service : SERVICES) {
            // Destroyed before onTerminate below, as Android stops services before the process.
            service.destroy();
        }
        SERVICES.clear();
        // the next test is a new install: its database goes too (its rows are encrypted with this
        // install's key, which the next one cannot read)
        Database.reset();
        RuntimeEnvironment.getApplication().onTerminate();
        // the app's threads end with its process: a task queue that a late thread made again after
        // the application had released its own goes too, so the next start does not run on its threads
        try {
            // The private static field instance is read by name; if it is renamed, end throws
            // IllegalStateException.
            Field queue = TaskQueue.class.getDeclaredField("instance");
            queue.setAccessible(true);
            if (queue.get(null) != null) {
                ((TaskQueue) queue.get(null)).release();
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The texts shown by the views of the activity's window, in layout order. */
    public static List<String> screenTexts(Activity activity) {
        List<String> texts = new ArrayList<String>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collectTexts(View view, List<String> texts) {
        // Views that are not VISIBLE are skipped along with their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.length() > 0) {
                texts.add(text.toString());
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                // An empty field shows its hint in brackets, so hints can be told from typed text.
                texts.add("[" + textView.getHint() + "]");
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    static void printScreen(Activity activity) {
        System.out.println("=== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : ""));
        for (String text : screenTexts(activity)) {
            System.out.println("  " + text);
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // A window that has not been laid out is drawn at 480 by 800, after measuring and laying
        // it out at exactly that size.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, width, height);
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Painted white first so transparent areas of the window come out white in the file.
        canvas.drawColor(Color.WHITE);
        root.draw(canvas);
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        try {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } finally {
            out.close();
        }
    }
}
