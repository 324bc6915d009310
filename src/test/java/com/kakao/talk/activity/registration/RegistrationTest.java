package com.kakao.talk.activity.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.activity.auth.AuthenticationActivity;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.control.NotificationControlActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.http.ResultCode;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;
import com.kakao.talk.widget.OptionItem;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.http.HttpStandIn;

/**
 * Registration against the HTTP stand-in on loopback, screen by screen as a first run walks it:
 * the phone number is accepted and a pass code requested, an invalid number shows the server's
 * error, a wrong pass code is refused and the right one accepted, the terms are agreed, and the
 * submitted name completes the registration at AllDone. Beside the first run: the pass code by voice
 * call, updated terms agreed or refused, the registration gate turning a device back, and a
 * notification tap routed through the gate.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RegistrationTest {
    static final long WAIT_MILLIS = 20000L;
    static HttpStandIn server;

    @BeforeClass
    public static void startStandIn() throws Exception {
        // trust store and hosts file: the pom's standin.jvm settings
        server = new HttpStandIn(System.getProperty("standin.keyStore", "target/standin-keystore.p12"),
                System.getProperty("standin.keyStorePassword", "standin"));
        server.start(443, 80);
    }

    @AfterClass
    public static void stopStandIn() {
        if (server != null) {
            server.stop();
        }
    }

    @Before
    public void firstRun() {
        AppPreferences.getInstance().setLoginState(OnboardingStep.NothingDone);
    }

    @Test
    public void numberAcceptedAndCodeRequested() throws Exception {
        PhoneNumberFormActivity form = Robolectric.buildActivity(PhoneNumberFormActivity.class).setup().get();

        Intent next = submitNumber(form, "01011112222");

        assertEquals(PassCodeFormActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OnboardingStep.PhoneNumberDone, AppPreferences.getInstance().getOnboardingStep());
        assertNotNull("a pass code was sent", server.lastPassCode("01011112222"));
    }

    @Test
    public void invalidNumberShowsServerErrorAndStays() throws Exception {
        PhoneNumberFormActivity form = Robolectric.buildActivity(PhoneNumberFormActivity.class).setup().get();
        phoneInput(form).setText("123");
        form.findViewById(R.id.submit).performClick();

        AlertDialog dialog = awaitDialog(null);
        TextView message = (TextView) dialog.findViewById(R.id.message);
        assertEquals("123 is not a phone number.", message.getText().toString());
        assertEquals("Invalid number", shadowOf(dialog).getTitle().toString());
        idle(500);
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(OnboardingStep.NothingDone, AppPreferences.getInstance().getOnboardingStep());
        assertNull(server.lastPassCode("123"));
    }

    @Test
    public void wrongCodeIsRefusedThenRightCodeAccepted() throws Exception {
        PhoneNumberFormActivity form = Robolectric.buildActivity(PhoneNumberFormActivity.class).setup().get();
        Intent next = submitNumber(form, "01033334444");
        PassCodeFormActivity passCode = (PassCodeFormActivity) Robolectric.buildActivity(PassCodeFormActivity.class, next).setup().get();
        String code = server.lastPassCode("01033334444");

        ShadowToast.reset();
        submitCode(passCode, wrong(code));
        String refused = passCode.getString(R.string.error_message_for_mismatch_passcode);
        awaitTrue(() -> ShadowToast.showedToast(refused));
        idle(500);
        assertEquals("one message only", 1, ShadowToast.shownToastCount());
        assertNull(shownAlert());
        assertNull(shadowOf(passCode).getNextStartedActivity());
        assertFalse(passCode.isFinishing());
        assertEquals(OnboardingStep.PhoneNumberDone, AppPreferences.getInstance().getOnboardingStep());

        submitCode(passCode, code);
        Intent terms = awaitStarted(passCode);
        assertEquals(TermsActivity.class.getName(), terms.getComponent().getClassName());
        assertEquals(OnboardingStep.PassCodeDone, AppPreferences.getInstance().getOnboardingStep());
    }

    @Test
    public void termsAgreedGoOnToUserInfo() throws Exception {
        AppPreferences.getInstance().setLoginState(OnboardingStep.PassCodeDone);
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        TextView termsText = (TextView) terms.findViewById(R.id.terms);
        awaitTrue(() -> termsText.getText().length() > 0);
        assertFalse(terms.findViewById(R.id.privacy_check).isEnabled());
        // the privacy link opens the privacy policy's summary
        terms.findViewById(R.id.privacy_link).performClick();
        assertTrue(awaitStarted(terms).getStringExtra("EXTRA_URL").contains("Privacy Policy"));

        ((CheckBox) terms.findViewById(R.id.terms_check)).setChecked(true);
        terms.findViewById(R.id.privacy_check).performClick();

        Intent next = awaitStarted(terms);
        assertEquals(UserInfoFormActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OnboardingStep.TermsDone, AppPreferences.getInstance().getOnboardingStep());
    }

    @Test
    public void submittedNameCompletesRegistrationAtAllDone() throws Exception {
        PhoneNumberFormActivity form = Robolectric.buildActivity(PhoneNumberFormActivity.class).setup().get();
        PassCodeFormActivity passCode = (PassCodeFormActivity) Robolectric.buildActivity(PassCodeFormActivity.class,
                submitNumber(form, "01055556666")).setup().get();
        submitCode(passCode, server.lastPassCode("01055556666"));
        awaitTrue(() -> AppPreferences.getInstance().getOnboardingStep() == OnboardingStep.PassCodeDone);
        AppPreferences.getInstance().setLoginState(OnboardingStep.TermsDone);

        UserInfoFormActivity userInfo = Robolectric.buildActivity(UserInfoFormActivity.class).setup().get();
        EditText name = ((EditTextWithClearButtonWidget) userInfo.findViewById(R.id.user_name)).getEditText();
        name.setText("Robin");
        assertEquals(userInfo.getString(R.string.label_for_text_length, 5),
                ((TextView) userInfo.findViewById(R.id.text_length)).getText().toString());
        userInfo.findViewById(R.id.submit).performClick();

        // The registration gate runs as a screen of its own and answers request 0.
        Intent gate = awaitStarted(userInfo);
        assertEquals(AuthenticationActivity.class.getName(), gate.getComponent().getClassName());
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class, gate).setup().get();
        awaitTrue(auth::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
        shadowOf(userInfo).receiveResult(gate, shadowOf(auth).getResultCode(), shadowOf(auth).getResultIntent());

        Intent main = awaitStarted(userInfo);
        assertEquals(MainTabActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(OnboardingStep.AllDone, AppPreferences.getInstance().getOnboardingStep());
        assertTrue(AppPreferences.getInstance().isReadyToUse());
    }

    @Test
    public void voiceCallInPickedLanguageBringsCodeThatIsAccepted() throws Exception {
        PhoneNumberFormActivity form = Robolectric.buildActivity(PhoneNumberFormActivity.class).setup().get();
        PassCodeFormActivity passCode = (PassCodeFormActivity) Robolectric.buildActivity(PassCodeFormActivity.class,
                submitNumber(form, "01077778888")).setup().get();
        VoiceCallFormActivity voice = Robolectric.buildActivity(VoiceCallFormActivity.class).setup().get();
        TextView language = (TextView) voice.findViewById(R.id.country_codes);
        awaitTrue(() -> "English".equals(language.getText().toString()));

        language.performClick();
        AlertDialog picker = awaitDialog(null);
        assertEquals("Select language", shadowOf(picker).getTitle().toString());
        for (int i = 0; i < picker.getListView().getCount(); i++) {
            if ("ja".equals(((OptionItem) picker.getListView().getItemAtPosition(i)).getValue())) {
                shadowOf(picker).clickOnItem(i);
            }
        }
        assertEquals("Japanese", ((TextView) voice.findViewById(R.id.info)).getText().toString());
        voice.findViewById(R.id.request_voice_call).performClick();
        AlertDialog called = awaitDialog(picker);
        assertEquals(voice.getString(R.string.message_for_alert_voice_call), shadowOf(called).getMessage().toString());
        called.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitTrue(voice::isFinishing);
        assertTrue(server.log().stream().anyMatch(line -> line.startsWith("voice call to 01077778888 (ja)")));

        submitCode(passCode, server.lastPassCode("01077778888"));
        assertEquals(TermsActivity.class.getName(), awaitStarted(passCode).getComponent().getClassName());
    }

    @Test
    public void updatedTermsAgreedAreSentAndScreenCloses() throws Exception {
        register("01022223333");
        TermsActivity terms = updatedTerms();
        ((CheckBox) terms.findViewById(R.id.terms_check)).setChecked(true);
        terms.findViewById(R.id.privacy_check).performClick();

        awaitTrue(terms::isFinishing);
        assertEquals(Boolean.TRUE, server.termsAgreement("01022223333"));
        assertTrue(AppPreferences.getInstance().isReadyToUse());
    }

    @Test
    public void updatedTermsDisagreedDeleteAccountAndResetApp() throws Exception {
        register("01044445555");
        TermsActivity terms = updatedTerms();
        terms.findViewById(R.id.disagree).performClick();
        AlertDialog disagree = awaitDialog(null);
        disagree.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        awaitDialog(disagree).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        awaitTrue(() -> !server.hasAccount("01044445555"));
        awaitTrue(terms::isFinishing);
        assertFalse(AppPreferences.getInstance().isReadyToUse());
        assertNull(server.termsAgreement("01044445555"));
    }

    @Test
    public void gateTurnsBackVerificationServerDoesNotKnow() throws Exception {
        AppPreferences.getInstance().setPushToken("stale0verification0token");
        AppPreferences.getInstance().setSecretToken("Robin");
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();

        awaitTrue(auth::isFinishing);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(auth).getResultCode());
        assertEquals(ResultCode.NeedToInvalidateAuth.getCode(), shadowOf(auth).getResultIntent().getIntExtra(SecureStrings.KEY_RESULT_CODE, 0));
        assertNull(shadowOf(auth).getNextStartedService());
    }

    @Test
    public void notificationTapAuthenticatesThenOpensItsChatRoom() throws Exception {
        if (ActivityHelper.getCurrentActivity() != null) {
            ActivityHelper.onBackground(ActivityHelper.getCurrentActivity());
        }
        ActivityController<NotificationControlActivity> controller = Robolectric.buildActivity(NotificationControlActivity.class, IntentUtils.notificationControlIntent(
                RuntimeEnvironment.getApplication(), "com.kakao.talk.action.ACTION_TYPE_NEW_MESSAGE_NOTIFICATION", 42L)).setup();
        NotificationControlActivity control = controller.get();
        ShadowActivity.IntentForResult gate = shadowOf(control).getNextStartedActivityForResult();
        assertEquals(AuthenticationActivity.class.getName(), gate.intent.getComponent().getClassName());
        while (shadowOf(control).getNextStartedActivity() != null) {
        }

        controller.pause();
        shadowOf(control).receiveResult(gate.intent, Activity.RESULT_OK, null);
        controller.resume();
        Intent room = shadowOf(control).getNextStartedActivity();
        assertEquals(ChatRoomActivity.class.getName(), room.getComponent().getClassName());
        assertEquals(42L, room.getLongExtra("chatRoomId", 0));
        assertTrue(control.isFinishing());
        // resuming after the result opens nothing more
        assertNull(shadowOf(control).getNextStartedActivity());
    }

    // ---------------------------------------------------------------- steps

    /** Registers the number through the screens and the registration gate. */
    static void register(String digits) throws Exception {
        PhoneNumberFormActivity form = Robolectric.buildActivity(PhoneNumberFormActivity.class).setup().get();
        submitCode((PassCodeFormActivity) Robolectric.buildActivity(PassCodeFormActivity.class, submitNumber(form, digits)).setup().get(),
                server.lastPassCode(digits));
        awaitTrue(() -> AppPreferences.getInstance().getOnboardingStep() == OnboardingStep.PassCodeDone);
        AppPreferences.getInstance().setSecretToken("Robin");
        AuthenticationActivity auth = Robolectric.buildActivity(AuthenticationActivity.class).setup().get();
        awaitTrue(auth::isFinishing);
        assertTrue(AppPreferences.getInstance().isReadyToUse());
    }

    /** The terms screen as the main screen opens it when the terms were updated. */
    static TermsActivity updatedTerms() {
        ActivityHelper.startTermsUpdate(RuntimeEnvironment.getApplication());
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return Robolectric.buildActivity(TermsActivity.class, started).setup().get();
    }

    /** Types the number, submits it, confirms the server's number and returns the next screen. */
    static Intent submitNumber(PhoneNumberFormActivity form, String digits) throws Exception {
        phoneInput(form).setText(digits);
        form.findViewById(R.id.submit).performClick();
        AlertDialog confirm = awaitDialog(null);
        assertTrue(((TextView) confirm.findViewById(R.id.phone_number)).getText().toString().replaceAll("[^0-9]", "").endsWith(digits.substring(1)));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return awaitStarted(form);
    }

    static void submitCode(PassCodeFormActivity passCode, String code) {
        EditText input = ((EditTextWithClearButtonWidget) passCode.findViewById(R.id.auth_code)).getEditText();
        input.setText(code);
        passCode.findViewById(R.id.submit).performClick();
    }

    static EditText phoneInput(PhoneNumberFormActivity form) {
        return ((EditTextWithClearButtonWidget) form.findViewById(R.id.phone_number)).getEditText();
    }

    static String wrong(String code) {
        StringBuilder other = new StringBuilder();
        for (char c : code.toCharArray()) {
            other.append((char) ('0' + (c - '0' + 1) % 10));
        }
        return other.toString();
    }

    // ---------------------------------------------------------------- waiting

    interface Condition {
        boolean holds();
    }

    static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static void awaitTrue(Condition condition) throws InterruptedException {
        long end = System.currentTimeMillis() + WAIT_MILLIS;
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
    }

    static Intent awaitStarted(Activity activity) throws InterruptedException {
        Intent[] started = new Intent[1];
        awaitTrue(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** Waits for a dialog (not a waiting dialog) other than the one given to show up. */
    static AlertDialog awaitDialog(AlertDialog previous) throws InterruptedException {
        awaitTrue(() -> shownAlert() != null && shownAlert() != previous);
        return shownAlert();
    }

    /** The latest dialog if it is on screen and not a waiting dialog, else null. */
    static AlertDialog shownAlert() {
        AlertDialog latest = ShadowAlertDialog.getLatestAlertDialog();
        return latest != null && latest.isShowing() && !(latest instanceof ProgressDialog) ? latest : null;
    }
}
