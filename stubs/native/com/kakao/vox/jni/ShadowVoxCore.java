package com.kakao.vox.jni;

import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kakao.talk.config.SecureStrings;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native voice engine "VoxCore" behind VoxCore's 37 native methods, which the
 * JVM cannot load (the app's System.loadLibrary("VoxCore") in VoxCoreInitStep does nothing under
 * Robolectric, which instruments that class; this shadow gives the natives their bodies). It
 * keeps the engine's state (manager initialised and running, client connected to the call server,
 * media engine initialised and started, the call it is in) and answers as a working engine would.
 * Its events go to the app the way the library sends them: "category/status/params" strings
 * handed to VoxCore.jniCallBack, from the engine's own thread: connected after Connect_VClient,
 * make-success then connected after MakeCall_VCall, validate after ValidateCall_VCall, connected
 * after JoinCall_VCall, hold after HoldCall_VCall, updated after UpdateCall_VCall, disconnected
 * after DropCall_VCall. No sound is recorded or played: while a call is up and its media runs,
 * the received-packet count grows by one 20 ms voice frame at a time. The client connects over
 * plain TCP to the call-server address it is given, and only while the device has a network; the
 * call server itself is not rebuilt (the messaging stand-in accepts the connection). A stand-in
 * (stubs/native) registered in src/test/resources/robolectric.properties.
 */
@Implements(VoxCore.class)
public class ShadowVoxCore {
    private static final long FRAME_MILLIS = 20L;
    private static final AtomicLong callIds = new AtomicLong(System.currentTimeMillis());

    @RealObject
    private VoxCore core;
    private final ExecutorService events = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "voxcore-events");
        thread.setDaemon(true);
        return thread;
    });
    private final Map<String, String> properties = new HashMap<String, String>();
    private final Map<Integer, String> audioProperties = new HashMap<Integer, String>();
    private boolean initiated;
    private boolean running;
    private Socket client;
    private String callServer;
    private boolean mediaInitiated;
    private boolean mediaStarted;
    private boolean paused;
    /** The call the engine made, validated or joined; null when it is in none. */
    private String callId;
    private boolean callUp;
    private long receivedPackets;
    private long countedSince;

    private void raise(String category, String status, Object... params) {
        StringBuilder event = new StringBuilder(category).append(VoxCore.EVENT_PARAM_DELIM).append(status);
        for (Object param : params) {
            event.append(VoxCore.EVENT_PARAM_DELIM).append(param);
        }
        if (!events.isShutdown()) {
            events.execute(() -> ReflectionHelpers.callInstanceMethod(core, "jniCallBack",
                    ClassParameter.from(String.class, event.toString())));
        }
    }

    /** Adds the frames received since the last count, while the call is up and its media runs. */
    private void count() {
        long now = System.currentTimeMillis();
        if (callUp && mediaStarted && !paused) {
            receivedPackets += (now - countedSince) / FRAME_MILLIS;
            now -= (now - countedSince) % FRAME_MILLIS;
        }
        countedSince = now;
    }

    private static String callIdOf(String callInfo) {
        for (String field : callInfo.split("\\|")) {
            if (field.startsWith(SecureStrings.VCALL_CALL_ID + "=")) {
                return field.substring(SecureStrings.VCALL_CALL_ID.length() + 1);
            }
        }
        return "";
    }

    // ---- manager

    @Implementation
    protected synchronized int Init_VManager(int option, String config) {
        initiated = true;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized boolean IsInitiated_VManager() {
        return initiated;
    }

    @Implementation
    protected synchronized int Run_VManager() {
        if (!initiated) {
            return VoxCore.V_E_INCORRECT_CALL_SEQ;
        }
        running = true;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int Stop_VManager() {
        running = false;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int Uninit_VManager() {
        initiated = false;
        events.shutdown();
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized void SetProperty_VManager(String name, String value) {
        properties.put(name, value);
    }

    // ---- client

    @Implementation
    protected synchronized int Connect_VClient(String host, int port, boolean secure) {
        if (!running) {
            return VoxCore.V_E_INCORRECT_CALL_SEQ;
        }
        if (host == null || host.isEmpty() || port <= 0) {
            return VoxCore.V_E_INVALID_PARAM;
        }
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connectivity.getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            return VoxCore.V_E_CONNECT;
        }
        String timeout = properties.get(VoxCore.VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI);
        Socket socket = new Socket();
        try {
            socket.connect(new InetSocketAddress(host, port), timeout == null ? 10000 : Integer.parseInt(timeout));
        } catch (IOException e) {
            return VoxCore.V_E_CONNECTION_REFUSED;
        }
        client = socket;
        callServer = host + ":" + port;
        raise(VoxCore.EVENT_CATEGORY_LOCO, VoxCore.EVENT_LOCO_CONNECTED);
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int Disconnect_VClient() {
        if (client == null) {
            return VoxCore.V_E_NOT_CONNECTED;
        }
        try {
            client.close();
        } catch (IOException ignored) {
        }
        client = null;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized boolean IsConnected_VClient() {
        return client != null;
    }

    // ---- media

    @Implementation
    protected synchronized int Init_VoxMediaEngine(int inputDevice, int outputDevice) {
        mediaInitiated = true;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized boolean IsInitiated_VoxMediaEngine() {
        return mediaInitiated;
    }

    @Implementation
    protected synchronized int Uninit_VoxMediaEngine() {
        Stop_VoxMediaEngine();
        mediaInitiated = false;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int Start_VoxMediaEngine() {
        if (!mediaInitiated) {
            return VoxCore.V_E_INCORRECT_CALL_SEQ;
        }
        count();
        mediaStarted = true;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized boolean IsStarted_VoxMediaEngine() {
        return mediaStarted;
    }

    @Implementation
    protected synchronized int Stop_VoxMediaEngine() {
        count();
        mediaStarted = false;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int Pause_VoxMediaEngine() {
        count();
        paused = true;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int Resume_VoxMediaEngine() {
        count();
        paused = false;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int StartLocalLoopBack_VoxMediaEngine() {
        return mediaInitiated ? VoxCore.V_SUCCESS : VoxCore.V_E_INCORRECT_CALL_SEQ;
    }

    @Implementation
    protected synchronized int AdjustLevel_VoxMediaEngine(int direction, int level) {
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int ApplySoundEffect_VoxMediaEngine(boolean enable, int effect) {
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int SetSpeakerMode_VoxMediaEngine(boolean speakerOn) {
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int SetAudioProperty_VoxMediaEngine(int property, String value) {
        audioProperties.put(property, value);
        return VoxCore.V_SUCCESS;
    }

    /** The audio mode for calls (25) and for the speaker (26) unless the app set them. */
    @Implementation
    protected synchronized String GetAudioProperty_VoxMediaEngine(int property) {
        String value = audioProperties.get(property);
        if (value != null) {
            return value;
        }
        return String.valueOf(property == VoxCore.VAUDIO_PROPERTY_INCALL_MODE ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
    }

    @Implementation
    protected synchronized int SetSimulateLost_VoxMediaEngine(int direction, int lossRate) {
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int GetVoIPQuality_VoxMediaEngine() {
        return callUp && mediaStarted ? VoxCore.VVOICE_QUALITY_GOOD : VoxCore.VVOICE_QUALITY_UNKNOWN;
    }

    @Implementation
    protected synchronized int GetTotalRxPacket_VoxMediaEngine() {
        count();
        return (int) receivedPackets;
    }

    @Implementation
    protected synchronized String GetJBStat_VoxMediaEngine() {
        return "frames=" + GetTotalRxPacket_VoxMediaEngine();
    }

    @Implementation
    protected synchronized String GetStreamStat_VoxMediaEngine() {
        return "rx=" + GetTotalRxPacket_VoxMediaEngine();
    }

    @Implementation
    protected synchronized int ResetStreamStat_VoxMediaEngine() {
        count();
        receivedPackets = 0;
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int GetUdpPortAvailable_VMisc() {
        try (DatagramSocket socket = new DatagramSocket(0)) {
            return socket.getLocalPort();
        } catch (IOException e) {
            return VoxCore.V_E_ADDRESS_IN_USE;
        }
    }

    @Implementation
    protected synchronized int SetNexLogLevel_VoxMediaEngine(int logLevel) {
        return VoxCore.V_SUCCESS;
    }

    // ---- calls (the first argument is the encoded call info, whatever the declared name)

    @Implementation
    protected synchronized int MakeCall_VCall(String callInfo, String userInfo, String codecList, String callId, String destId) {
        if (client == null) {
            return VoxCore.V_E_NOT_CONNECTED;
        }
        this.callId = String.valueOf(callIds.incrementAndGet());
        raise(VoxCore.EVENT_CATEGORY_VOIP, VoxCore.EVENT_VOIP_MAKE_SUCCESS, callServer, this.callId);
        count();
        callUp = true;
        raise(VoxCore.EVENT_CATEGORY_VOIP, VoxCore.EVENT_VOIP_CONNECTED, callInfo);
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int ValidateCall_VCall(String callInfo, String userInfo, String codecList, String callId, String destId) {
        if (client == null) {
            return VoxCore.V_E_NOT_CONNECTED;
        }
        this.callId = callIdOf(callInfo);
        raise(VoxCore.EVENT_CATEGORY_VOIP, VoxCore.EVENT_VOIP_VALIDATE, this.callId.isEmpty() ? VoxCore.V_E_INVALID_PARAM : VoxCore.V_SUCCESS);
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int JoinCall_VCall(String callInfo, String userInfo, String codecList, String callId, String destId) {
        if (client == null || this.callId == null || this.callId.isEmpty()) {
            return VoxCore.V_E_INCORRECT_CALL_SEQ;
        }
        count();
        callUp = true;
        raise(VoxCore.EVENT_CATEGORY_VOIP, VoxCore.EVENT_VOIP_CONNECTED, callInfo);
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int UpdateCall_VCall(String callInfo, String userInfo, String codecList, String callId, String destId) {
        if (client == null || !callUp) {
            return VoxCore.V_E_INCORRECT_STATE;
        }
        raise(VoxCore.EVENT_CATEGORY_VOIP, VoxCore.EVENT_VOIP_UPDATED, callInfo);
        return VoxCore.V_SUCCESS;
    }

    @Implementation
    protected synchronized int HoldCall_VCall(boolean hold, String callId) {
        if (!callUp) {
            return VoxCore.V_E_INCORRECT_STATE;
        }
        raise(VoxCore.EVENT_CATEGORY_VOIP, VoxCore.EVENT_VOIP_HOLD, hold);
        return VoxCore.V_SUCCESS;
    }

    /** Ends the call the engine is in, whatever call id the app names. */
    @Implementation
    protected synchronized int DropCall_VCall(int reason, String callId) {
        if (this.callId == null) {
            return VoxCore.V_E_INCORRECT_CALL_SEQ;
        }
        count();
        callUp = false;
        this.callId = null;
        raise(VoxCore.EVENT_CATEGORY_VOIP, VoxCore.EVENT_VOIP_DISCONNECTED, reason);
        return VoxCore.V_SUCCESS;
    }
}
