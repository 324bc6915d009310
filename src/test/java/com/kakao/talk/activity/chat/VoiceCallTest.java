package com.kakao.talk.activity.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;

import com.kakao.talk.activity.chat.ChatRoomActivityTest.Inbox;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.loco.LocoClient2;
import com.kakao.talk.loco.LocoPacketBuilder;
import com.kakao.talk.loco.PacketMethod;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.vox.manager.CallState;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.CallInformLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import standin.messaging.MessagingServer;

/**
 * Voice calls in a chat room, over the voice engine's stand-in and the messaging stand-in: a call
 * placed from the "+" menu shows the call bar, connects and ends from the bar; an invitation the
 * other member writes shows the join bar, Join connects and the other member's bye ends the call;
 * the room's window fades while the phone is at the ear during a call; a second call while one is
 * up, and a call with no network, are refused.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceCallTest {
    /**
     * Shares ChatRoomActivityTest's id for the user, so its signedIn and open helpers apply here.
     */
    static final long ME = ChatRoomActivityTest.ME;
    static final long OTHER = 7202L;
    /** The member who invites: his room alone keeps voice-call logs, which a room's sync brings back. */
    static final long CALLER = 7203L;
    static MessagingServer server;

    ActivityController<ChatRoomActivity> controller;
    LocoClient2 other;
    final Inbox answers = new Inbox();

    @BeforeClass
    public static void startStandIn() throws Exception {
        // The messaging server speaks TLS with the key store's certificate.
        server = new MessagingServer(MessagingServer.tlsFromKeyStore());
        server.start();
        // The user's session key is the user's number as the formatter writes it for "KR".
        server.addUser(ME, PhoneNumberFormatter.formatNumber(ChatRoomActivityTest.PHONE_ME, "KR"));
        // The other members' keys follow "session-" + id, the form openRoomWith logs in with.
        server.addUser(OTHER, "session-" + OTHER);
        server.addUser(CALLER, "session-" + CALLER);
    }

    @AfterClass
    public static void stopStandIn() {
        server.close();
    }

    @Before
    public void signedIn() {
        new ChatRoomActivityTest().signedIn();
        // a session left by an earlier test may point at a server that is gone
        LocoClient.getInstance().disconnect(Boolean.TRUE);
        LocoClient.getInstance().clearHost();
    }

    @After
    public void closeRoom() throws Exception {
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (other != null) {
            other.release();
        }
        // App state is dropped before the client is released, and only after the room and the
        // other connection are closed.
        new ChatRoomActivityTest().dropAppState();
        // the connection closes now, not later when the server does, in whatever test runs then
        LocoClient.getInstance().release();
    }

    @Test
    public void callFromThePlusMenuShowsTheBarConnectsAndEndsFromTheBar() throws Exception {
        // the room is left once and opened again: the bar of the first visit shows no call
        ChatRoomActivity first = openRoomWith(OTHER);
        controller.pause().stop().destroy();
        // The room is opened again from the first visit's own intent, so both visits show the same
        // room.
        controller = ChatRoomActivityTest.open(first.getIntent());
        ChatRoomActivity room = controller.get();
        CallInformLayout bar = (CallInformLayout) room.findViewById(R.id.call_inform_layout);

        callFromPlusMenu(room);
        // The bar shows as soon as the menu item is picked, before the call has connected.
        assertEquals(View.VISIBLE, bar.getVisibility());
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.CONNECTED);
        assertNotNull("the call server gave the call an id", VoxManager.getInstance().getVoxCallId());
        View drop = bar.findViewById(R.id.btn_drop_call);
        // The drop button appears only after the call connects, so the test waits for it.
        awaitTrue(() -> drop.getVisibility() == View.VISIBLE);

        drop.performClick();
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.DISCONNECTED && bar.getVisibility() == View.GONE);
    }

    @Test
    public void invitationShowsTheJoinBarJoinConnectsAndTheOthersByeEndsTheCall() throws Exception {
        ChatRoomActivity room = openRoomWith(CALLER);
        CallInformLayout bar = (CallInformLayout) room.findViewById(R.id.call_inform_layout);

        // The bye below must carry the same call id, "call-7", to end this call.
        writeCallLog(SecureStrings.INVITE, "call-7");
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.ASK_JOIN);
        View join = bar.findViewById(R.id.btn_join_call);
        awaitTrue(() -> bar.getVisibility() == View.VISIBLE && join.getVisibility() == View.VISIBLE);

        join.performClick();
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.CONNECTED);
        // Joining uses the call id from the invitation, not a new one.
        assertEquals("call-7", VoxManager.getInstance().getVoxCallId());

        writeCallLog(SecureStrings.BYE, "call-7");
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.DISCONNECTED && bar.getVisibility() == View.GONE);
    }

    @Test
    public void phoneAtTheEarFadesTheRoomsWindowWhileACallIsUp() throws Exception {
        SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE);
        Sensor proximity = ShadowSensor.newInstance(Sensor.TYPE_PROXIMITY);
        // With a maximum range of 5, a reading of 0f means near and 5f means far.
        shadowOf(proximity).setMaximumRange(5f);
        shadowOf(sensors).addSensor(proximity);
        // The sensor is added before the room opens.
        ChatRoomActivity room = openRoomWith(OTHER);
        callFromPlusMenu(room);
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.CONNECTED);

        shadowOf(sensors).sendSensorEventToListeners(proximityEvent(proximity, 0f));
        awaitTrue(() -> room.getWindow().getAttributes().alpha == 0f);
        // While the window is faded it is also fullscreen.
        assertTrue((room.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        shadowOf(sensors).sendSensorEventToListeners(proximityEvent(proximity, 5f));
        awaitTrue(() -> room.getWindow().getAttributes().alpha == 1f);
        // a call that ends at the ear gives the window back
        shadowOf(sensors).sendSensorEventToListeners(proximityEvent(proximity, 0f));
        awaitTrue(() -> room.getWindow().getAttributes().alpha == 0f);
        room.findViewById(R.id.btn_drop_call).performClick();
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.DISCONNECTED && room.getWindow().getAttributes().alpha == 1f);
    }

    static SensorEvent proximityEvent(Sensor sensor, float distance) {
        // values[0] is the distance that the proximity sensor reports.
        return SensorEventBuilder.newBuilder(sensor, new float[]{distance}).build();
    }

    @Test
    public void secondCallAndCallWithoutNetworkAreRefused() throws Exception {
        ChatRoomActivity room = openRoomWith(OTHER);
        callFromPlusMenu(room);
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.CONNECTED);
        // The first call's id is kept to show that the refused second call left it unchanged.
        String callId = VoxManager.getInstance().getVoxCallId();

        callFromPlusMenu(room);
        assertEquals(room.getString(R.string.message_for_mvoip_call_again), ShadowToast.getTextOfLatestToast());
        assertEquals(callId, VoxManager.getInstance().getVoxCallId());
        room.findViewById(R.id.btn_drop_call).performClick();
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.DISCONNECTED);

        ConnectivityManager connectivity = (ConnectivityManager) room.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the app sees no network.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        callFromPlusMenu(room);
        assertEquals(room.getString(R.string.error_message_for_network_is_unavailable), ShadowToast.getTextOfLatestToast());
        // The refused call leaves no call state behind, and the bar stays hidden.
        awaitTrue(() -> VoxManager.getInstance().getCallState() == CallState.DISCONNECTED);
        assertEquals(View.GONE, room.findViewById(R.id.call_inform_layout).getVisibility());
    }

    // ---------------------------------------------------------------------------------------

    /** The member's room with me, open and logged in. */
    ChatRoomActivity openRoomWith(long member) throws Exception {
        other = new LocoClient2();
        other.connect("127.0.0.1", server.getCarriagePort(), true);
        assertTrue(other.tryConnect());
        other.send(answers, new LocoPacketBuilder(PacketMethod.LOGIN).putSessionKey("session-" + member)
                .putDeviceUuid("device-" + member).build(), 20000);
        // The login reply is only waited for; its content is not checked.
        answers.next(2);
        long chatId = ChatRoomActivityTest.createRoom(other, answers, new long[]{ME}, "shall we talk?");
        // The room is saved on the device with the member, as well as being created on the server.
        ChatRoomActivityTest.saveLocalRoom(chatId, member);
        controller = ChatRoomActivityTest.open(IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId));
        // The app's own login can finish after the room opens, so the test waits for it.
        awaitTrue(LocoClient.getInstance()::isLoggedIn);
        return controller.get();
    }

    static void callFromPlusMenu(ChatRoomActivity room) {
        room.findViewById(R.id.plus_icon).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = menu.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (room.getString(R.string.text_for_mvoip).equals(String.valueOf(items.getAdapter().getItem(i)))) {
                // Clicks the first item whose text matches, then runs the main looper's due tasks;
                // no match fails the test.
                items.performItemClick(items.getAdapter().getView(i, null, items), i, i);
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no call item in the + menu");
    }

    /** The other member writes a voice-call log (invite or bye) of the call on the stand-in's call server. */
    void writeCallLog(String type, String callId) throws Exception {
        // Host and port point the call at the messaging server's call port; the duration is 5.
        JSONObject message = new JSONObject().put(SecureStrings.TYPE, type).put(SecureStrings.CALL_ID, callId)
                .put(SecureStrings.CALL_HOST, "127.0.0.1").put(SecureStrings.CALL_PORT, server.getCallPort())
                .put(SecureStrings.DURATION, 5);
        long chatId = controller.get().getChatRoomId();
        // The type is put as Mvoip's raw value under the plain "type" key.
        other.send(answers, new LocoPacketBuilder(PacketMethod.WRITE).putChatId(chatId).put("type", ChatType.Mvoip.getValue())
                .putMessage(message.toString()).build(), 20000);
        answers.next(2);
    }

    /** Runs the main looper, 100 ms of the app's time a step, until the condition holds. */
    static void awaitTrue(BooleanSupplier condition) throws InterruptedException {
        // The wait is 20 s of wall-clock time. The condition is asked once more for the assert, so
        // it must still hold then.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertTrue(condition.getAsBoolean());
    }
}
