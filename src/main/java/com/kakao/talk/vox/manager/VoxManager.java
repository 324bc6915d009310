package com.kakao.talk.vox.manager;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.view.KeyEvent;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.VoxEvent;
import com.kakao.talk.chatroom.VoxServiceHolder;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.NetworkUtil;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.NotificationOwner;
import com.kakao.talk.util.NotificationRegistrar;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.vox.config.CallParams;
import com.kakao.vox.jni.VCallInfo;
import com.kakao.vox.jni.VCallInfo$Builder;
import com.kakao.vox.jni.VoxCore;
import com.kakao.vox.jni.VoxException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Runs one voice call at a time over the native voice engine (VoxCore, library "VoxCore").
 *
 * A call is set up by a chain of CallActions (core, manager init, manager run, client connect,
 * then make/validate/update call, media init and media start). currentAction is the step reached
 * last; cancelling it undoes that step and hands on to the step before it, so one cancel tears
 * down everything set up so far. The step fields are named after the step whose cancel hands on
 * to them (vManagerInitStep holds the core step, which VManagerInitStep.cancel continues with).
 *
 * Engine callbacks are posted to handler, a worker thread that lives for one call. UI events go
 * through uiHandler (main thread) to every handler added with addHandler: 1 connected to the call
 * server, 2 disconnected, 3/16/18 errors, 10 joining, 11 call established, 12 call made,
 * 13 updated, 14 reconnected, 15 hold, 17 call ended by the peer, 20 released, 21 asked to join,
 * 22 refresh.
 */
public class VoxManager implements NotificationOwner {
    /**
     * Posted while a call is up when the phone comes to the ear (the room's window fades out) and
     * when it leaves it or the call ends.
     */
    public static final String EVENT_HIDE_WINDOW = "VoxManager.HIDE_WINDOW";
    public static final String EVENT_SHOW_WINDOW = "VoxManager.SHOW_WINDOW";
    static boolean libraryLoaded = false;
    private static VoxManager instance;
    /**
     * Reason set by the call screen for ending the call; -1 until set.
     */
    private static int endReason = -1;

    final Context context;
    final DeviceInfo deviceInfo;
    VoxCore core;
    MvoipAudioManager audioManager;
    SensorManager sensorManager;
    Sensor proximitySensor;
    private SensorEventListener proximityListener;
    private Ringtone ringtone;
    private Vibrator vibrator;

    Handler handler;
    private HandlerThread workerThread;
    final Handler uiHandler;
    Handler callJoinHandler;
    private Handler callEndHandler;
    /**
     * Copy-on-write, because dispatchUiMessage iterates on the main thread while addHandler may
     * add during iteration.
     */
    private final List<Handler> handlers = new CopyOnWriteArrayList<Handler>();
    private final NotificationRegistrar notificationRegistrar;
    /**
     * One invitation per room id; a newer one for the same room replaces the older.
     */
    private final Map<Long, CallParams> callParamsMap = new ConcurrentHashMap<Long, CallParams>();

    CallState state = CallState.DISCONNECTED;
    String callId;
    private long chatRoomId;
    private long memberId;
    private CallParams currentCall;
    String host;
    int port;
    private String callServerHost;
    private int callServerPort;
    int dropReason = VoxCore.VCALL_DR_NORMAL;
    boolean recallPending = false;
    VCallInfo callInfo;

    private boolean muted = false;
    private int voiceEffect = 0;
    private int poorNetworkCount = 0;
    /**
     * -1 means there is no reading yet, so the first hasNetworkError after a reset never reports
     * an error.
     */
    private int lastRxPackets = -1;

    CallAction currentAction;
    final CallAction vManagerInitStep;
    final CallAction vManagerRunStep;
    final CallAction clientDisconnectStep;
    final CallAction dropCallStep;
    final CallAction connectStep;
    final CallAction joinStep;
    final CallAction updateStep;
    final CallAction mediaAction;
    final CallAction sessionAction;
    private final ClientDisconnectStep disconnectAction;
    private final DropCallStep dropStep;

    private VoxManager(Context context) {
        this.context = context;
        this.deviceInfo = DeviceInfo.getInstance();
        this.notificationRegistrar = new NotificationRegistrar(this);
        this.uiHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                dispatchUiMessage(msg);
            }
        };

        // set-up order: core (0), manager init (1), manager run (2), client connect (3), then
        // make call / validate / update (4), media init (6), media start (7)
        vManagerInitStep = new VoxCoreInitStep(this);
        vManagerRunStep = new VManagerInitStep(this);
        clientDisconnectStep = new VManagerRunStep(this);
        dropCallStep = new ClientConnectStep(this);
        connectStep = new MakeCallStep(this);
        joinStep = new ValidateCallStep(this);
        updateStep = new UpdateCallStep(this);
        mediaAction = new MediaInitStep(this);
        sessionAction = new MediaStartStep(this);
        disconnectAction = new ClientDisconnectStep(this);
        dropStep = new DropCallStep(this);
    }

    /**
     * Built once on the application context, so it outlives any activity that asks for it.
     */
    public static synchronized VoxManager getInstance() {
        if (instance == null) {
            instance = new VoxManager(GlobalApplication.getInstance());
        }
        return instance;
    }

    static AppPreferences getAppPreferences() {
        return AppPreferences.getInstance();
    }

    /**
     * Hands a call event to the call service.
     */
    static void sendCallEvent(int what, VoxEvent event) {
        Handler serviceHandler = VoxServiceHolder.getInstance().getHandler();
        serviceHandler.sendMessage(Message.obtain(serviceHandler, what, event));
    }

    /**
     * Tells the call service the call's state (1: established); the session is the given one or
     * the current call id.
     */
    static void notifyCallStatus(int status, String sessionId) {
        VoxManager manager = getInstance();
        // A null session falls back to the current call id.
        VoxServiceHolder.getInstance().start(sessionId != null ? sessionId : manager.callId);
        VoxServiceHolder.updateState(status);
    }

    /**
     * Reason for hanging up in the current state: a normal end once the call is up, a cancel while
     * it is still being set up, a deny for a call we were asked to join.
     */
    public static int getHangupReason() {
        switch (getInstance().state) {
            case CONNECTED:
            case UPDATE:
                return VoxCore.VCALL_DR_NORMAL;
            case ASK_JOIN:
                return VoxCore.VCALL_DR_DENY;
            default:
                return VoxCore.VCALL_DR_CANCEL;
        }
    }

    /**
     * The reason the call screen set for ending the call, else the reason for hanging up now.
     */
    public static int getEndReason() {
        // -1 means unset; any reason of 0 or more set by the call screen wins over the state-based
        // one.
        return endReason >= 0 ? endReason : getHangupReason();
    }

    public final void setEndReason(int reason) {
        endReason = reason;
    }

    public final VoxCore getVoxCore() {
        return core;
    }

    public final CallState getCallState() {
        return state;
    }

    final void setCallState(CallState newState) {
        AppLogger.info("com.kakao.vox", "call state %s -> %s", state, newState);
        state = newState;
    }

    public final boolean isCallActive() {
        return state != CallState.DISCONNECTED;
    }

    /**
     * False, with a notice, while a call is going on: the caller's action would need the
     * microphone, the speaker or the screen the call holds.
     */
    public final boolean isAvailable(Context context) {
        if (isCallActive()) {
            ToastUtils.showToast(R.string.message_for_mvoip_call_again);
            return false;
        }
        return true;
    }

    public final boolean canStartAction(Context context) {
        return isAvailable(context);
    }

    public final boolean canUseVoice(Context context) {
        return isAvailable(context);
    }

    public final long getChatRoomId() {
        return chatRoomId;
    }

    public final long getCallChatRoomId() {
        return chatRoomId;
    }

    public final long getVoxChatRoomId() {
        return chatRoomId;
    }

    public final String getVoxCallId() {
        return callId;
    }

    public final CallParams getCurrentCall() {
        return currentCall;
    }

    public final void addHandler(Handler uiEventHandler) {
        // A handler added twice still receives each event once.
        if (!handlers.contains(uiEventHandler)) {
            handlers.add(uiEventHandler);
        }
    }

    public final void setCallEndHandler(Handler endHandler) {
        this.callEndHandler = endHandler;
    }

    private void dispatchUiMessage(Message msg) {
        for (Handler target : handlers) {
            // Each target gets a fresh Message, because one Message can sit in only one queue and
            // msg is recycled once this call returns.
            target.sendMessage(Message.obtain(target, msg.what, msg.obj));
        }
        // The end handler fires only on 20 and is then dropped, so every call needs its own
        // setCallEndHandler.
        if (msg.what == 20 && callEndHandler != null) {
            callEndHandler.sendEmptyMessage(0);
            callEndHandler = null;
        }
    }

    // ---------------------------------------------------------------- call parameters

    public final CallParams getCallInfo(Long roomId) {
        return callParamsMap.get(roomId);
    }

    public final void removeCall(Long roomId) {
        callParamsMap.remove(roomId);
    }

    /**
     * Keeps the invitation of a room and acts on its action: a join while no call is going on
     * starts joining that call; a cancel or bye for the room of the current call ends it.
     */
    public final void putCallParams(long roomId, CallParams params) {
        // Stored before acting on it, even when a call is going on and the join is ignored.
        callParamsMap.put(Long.valueOf(roomId), params);
        String action = params.getType();
        if (SecureStrings.NORMAL_JOIN.equals(action) || SecureStrings.CONCURRENCE_JOIN.equals(action)) {
            if (state == CallState.DISCONNECTED) {
                chatRoomId = roomId;
                // The peer of a joined call is not known here, so the destination id sent in the
                // call description is 0.
                memberId = 0L;
                currentCall = params;
                setCallState(CallState.JOINNING);
                // The worker has to exist before handler.post below; handler is null between
                // calls.
                startWorker();
                uiHandler.sendEmptyMessage(10);
                handler.post(new CallSetupTask(this, params));
            }
        } else if ((SecureStrings.CANCEL.equals(action) || SecureStrings.BYE.equals(action)) && isCallActive() && roomId == chatRoomId) {
            hangup(VoxCore.VCALL_DR_NORMAL);
        }
    }

    /**
     * A call event from the call screen: kept like an invitation of its room.
     */
    public final void onCallEvent(CallParams params) {
        putCallParams(params.getChatRoomId(), params);
    }

    /**
     * A status from the call screen, handed to the call views as message status with the code.
     */
    public final void updateStatus(int status, int code, String value, String extra) {
        AppLogger.debug("com.kakao.vox", "status %s, code %s, value %s, extra %s", status, code, value, extra);
        // The status becomes the message's what and the code its obj, so the views read status as
        // the event number.
        uiHandler.sendMessage(uiHandler.obtainMessage(status, Integer.valueOf(code)));
    }

    /**
     * The voice-call server that the ticket server named, where the calls this client places go.
     */
    public final void setCallServer(String serverHost, int serverPort) {
        callServerHost = serverHost;
        callServerPort = serverPort;
    }

    final void applyCallParams(String newCallId, long roomId, String newHost, int newPort) {
        callId = newCallId;
        chatRoomId = roomId;
        host = newHost;
        port = newPort;
    }

    /**
     * The call description sent with make, validate, update and join: who calls whom, in which
     * room, over which network.
     */
    final VCallInfo getCallInfoBuffer() {
        // A missing local address is sent as "".
        String localIp = NetworkUtil.getIpAddress2(context);
        new VCallInfo$Builder().setUserId(String.valueOf(getAppPreferences().getFirstRunTime()))
                .setDestId(String.valueOf(memberId))
                .setCodecList(VoxCore.VAUDIO_CODEC_LIST)
                .setNetType(NetworkConnectivityReceiver.isWifi() ? VCallInfo.NET_TYPE_WIFI : VCallInfo.NET_TYPE_3G)
                .setLocalIp(localIp == null ? "" : localIp)
                .setNatType(VoxCore.VOX_NAT_TYPE)
                .setNatIp(VoxCore.VOX_NAT_IP)
                .setNatPort(VoxCore.VOX_NAT_PORT)
                .setCallId(callId == null ? "" : callId)
                .setChatId(chatRoomId)
                .build();
        return new VCallInfo();
    }

    // ---------------------------------------------------------------- call set-up

    /**
     * Places a call to the member of the room, over the voice-call server of the ticket.
     */
    public final void startCall(long roomId, long peerId) throws VoxException {
        chatRoomId = roomId;
        memberId = peerId;
        callId = null;
        host = callServerHost;
        port = callServerPort;
        // The call id stays "" until the server assigns one. For example, 1700000000123 ms gives a
        // createdAt of 1700000000.
        currentCall = new CallParams("", port, host, roomId, (int) (System.currentTimeMillis() / 1000L));
        setCallState(CallState.CONNECTING);
        // The worker is started before any step runs, so hangup and the engine callbacks have a
        // handler to post to.
        startWorker();
        startCall();
    }

    /**
     * Runs the set-up chain up to the client connection; the rest follows from the engine's
     * OnConnected. A failing step is cancelled, which undoes the steps before it.
     */
    final void startCall() throws VoxException {
        try {
            // currentAction is set before each start, so a failure cancels exactly the step that
            // failed, and that cancel undoes the earlier ones.
            currentAction = vManagerInitStep;
            currentAction.start();
        } catch (UnsatisfiedLinkError e) {
            // the voice engine library is not on this device
            AppLogger.error("com.kakao.vox", "voice engine unavailable: %s", e.getMessage());
            currentAction.cancel();
            throw new VoxException("voice engine unavailable");
        }
        try {
            currentAction = vManagerRunStep;
            currentAction.start();
            currentAction = clientDisconnectStep;
            currentAction.start();
            currentAction = dropCallStep;
            currentAction.start();
        } catch (VoxException e) {
            currentAction.cancel();
            throw e;
        }
    }

    /**
     * Accepts the call the user was asked to join.
     */
    final void askJoin() throws VoxException {
        AppLogger.info("com.kakao.vox", "===5> JoinCall_VCall()");
        int ret = core.JoinCall_VCall(getCallInfoBuffer().encodeToString(), getAppPreferences().getAccountName(),
                deviceInfo.getUuid(), GlobalApplication.getInstance().getVersionName(), deviceInfo.getLanguage2());
        // Only a negative result counts as failure; 0 and positive results are taken as accepted.
        if (ret < 0) {
            throw new VoxException("JoinCall error " + ret);
        }
    }

    public final void joinCall() throws VoxException {
        // Joining is allowed only while the call is in ASK_JOIN.
        if (state != CallState.ASK_JOIN) {
            throw new VoxException("no call to join (" + state + ")");
        }
        askJoin();
    }

    /**
     * Gives up joining: the call is dropped as cancelled and everything set up is torn down.
     */
    public final void cancelJoin() {
        // Set before posting, so any cancel that runs later continues the teardown from the drop
        // step.
        currentAction = dropStep;
        handler.post(new Runnable() {
            @Override
            public void run() {
                dropStep.start();
                // Start drops the call, and cancel then tears down every step set up before it.
                dropStep.cancel();
            }
        });
    }

    final void setDropReason(int reason) {
        dropReason = reason;
    }

    /**
     * Drops the call with the reason and tears down whatever was set up.
     */
    public final void hangup(int reason) {
        // A second hangup while one is already under way is ignored. A null handler means no
        // worker exists, so there is nothing to cancel.
        if (state == CallState.DISCONNECTED || state == CallState.DISCONNECTING || handler == null) {
            return;
        }
        // The reason and state are set before posting, so the cancel running on the worker, and
        // getHangupReason, already see them.
        setDropReason(reason);
        setCallState(CallState.DISCONNECTING);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // This runs on the worker after any engine callbacks already queued there.
                currentAction.cancel();
            }
        });
    }

    public final void endCall() {
        hangup(getEndReason());
    }

    /**
     * The network changed under the call: an established call is moved to the new network, a call
     * still being placed is placed again.
     */
    final void onNetworkChanged() {
        if (state == CallState.CONNECTED) {
            reconnect();
        } else if (state == CallState.CONNECTING) {
            recallPending = true;
            currentAction = disconnectAction;
            disconnectAction.start();
            // The retry comes 1000 ms later, after the client disconnect.
            handler.postDelayed(new CallRetryTask(this), 1000L);
        }
    }

    /**
     * Reconnects the client of an established call; once connected, the call is updated.
     */
    final void reconnect() {
        // UPDATE before disconnecting keeps getHangupReason at a normal end while the call is
        // being moved.
        setCallState(CallState.UPDATE);
        currentAction = disconnectAction;
        disconnectAction.start();
        handler.postDelayed(new CallRetryTask(this), 1000L);
    }

    /**
     * Places the call again from the client connection on.
     */
    final void recall() {
        // The pending flag is cleared first, so a failure below does not leave a recall marked as
        // pending.
        recallPending = false;
        setCallState(CallState.CONNECTING);
        try {
            // The chain restarts at the client connection; the core and manager steps stay up.
            currentAction = dropCallStep;
            currentAction.start();
        } catch (VoxException e) {
            // Cancelling the failed step tears down everything set up, then the views are told to
            // end the call.
            currentAction.cancel();
            handleCallFailure();
        }
    }

    /**
     * The call could not be carried on: the call views end it for a network change.
     */
    final void handleCallFailure() {
        uiHandler.sendMessage(uiHandler.obtainMessage(3, Integer.valueOf(VoxCore.VCALL_DR_NETWORK_CHANGE_ERROR)));
    }

    final void setupCallbacks() {
        core.getDispatcher().setConnectionListener(new ConnectionListener(this));
        core.getDispatcher().setCallStatusListener(new CallStatusListener(this));
    }

    // ---------------------------------------------------------------- worker, notifications

    private void startWorker() {
        // At most one worker; a call started while it exists reuses it.
        if (handler == null) {
            workerThread = new HandlerThread("vox-worker");
            workerThread.start();
            handler = new Handler(workerThread.getLooper());
        }
    }

    final void stopWorker() {
        if (workerThread != null) {
            // Quitting the looper discards anything still queued on it.
            workerThread.quit();
            workerThread = null;
        }
        // With handler null, hangup does nothing until the next startWorker.
        handler = null;
    }

    final void registerHeadsetHandlers() {
        notificationRegistrar.register("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_CONNECTED", new HeadsetConnectedHandler(this));
        notificationRegistrar.register("HeadsetConnectionReceiver.NOTIFICATION_HEADSET_DISCONNECTED", new HeadsetDisconnectedHandler(this));
    }

    final void registerNetworkHandler() {
        notificationRegistrar.register(NetworkConnectivityReceiver.NOTIFICATION_NETWORK_CHANGED, new NetworkChangedHandler(this));
    }

    final void createCallJoinHandler() {
        // an invitation both sides sent at once is joined without asking
        if (currentCall != null && SecureStrings.CONCURRENCE_JOIN.equals(currentCall.getType())) {
            callJoinHandler = new CallJoinHandler(this);
        } else {
            callJoinHandler = null;
        }
    }

    final void initAlert() {
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
    }

    final boolean isIncomingCall() {
        return state == CallState.JOINNING;
    }

    final void startAlert() {
        if (ringtone != null) {
            ringtone.play();
        }
        if (vibrator != null) {
            // No delay, vibrate 1000 ms, pause 1000 ms, then repeat from index 0 until
            // stopVibrator cancels it.
            vibrator.vibrate(new long[] { 0L, 1000L, 1000L }, 0);
        }
    }

    final void stopRingtone() {
        if (ringtone != null) {
            ringtone.stop();
        }
    }

    final void stopVibrator() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    final void cancelIncomingNotification() {
        new ToastUtils(context).hideCallNotice();
    }

    /**
     * Asks the call views to show the peer of the established call.
     */
    final void requestPeerProfile() {
        uiHandler.sendEmptyMessage(22);
    }

    final void registerProximitySensor() {
        // No sensor, or a listener already registered: registering twice would send every window
        // event twice.
        if (proximitySensor == null || proximityListener != null) {
            return;
        }
        proximityListener = new SensorEventListener() {
            @Override
            public void onSensorChanged(SensorEvent event) {
                AppLogger.verbose("com.kakao.vox", "proximity %s", event.values[0]);
                // Near means below the sensor's maximum range. For example, with a range of 5 a
                // reading of 0 is near and 5 is far.
                boolean near = event.values[0] < proximitySensor.getMaximumRange();
                NotificationCenter.getInstance().notify(near ? EVENT_HIDE_WINDOW : EVENT_SHOW_WINDOW);
            }

            @Override
            public void onAccuracyChanged(Sensor sensor, int accuracy) {
            }
        };
        sensorManager.registerListener(proximityListener, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
    }

    /**
     * Puts the audio route back the way the headset state says.
     */
    final void refreshAudioRoute() {
        if (audioManager != null) {
            audioManager.setWiredHeadset(deviceInfo.getAudioManager().isWiredHeadsetOn());
        }
    }

    final void releaseAudioResources() {
        stopRingtone();
        stopVibrator();
        if (proximityListener != null) {
            sensorManager.unregisterListener(proximityListener);
            proximityListener = null;
            // The window is shown again, so the room is not left faded out after the call.
            NotificationCenter.getInstance().notify(EVENT_SHOW_WINDOW);
        }
        if (audioManager != null) {
            audioManager.exitCallMode(context);
        }
        // Microphone mute is device-wide, so it is always cleared here or it would outlast the
        // call.
        deviceInfo.getAudioManager().setMicrophoneMute(false);
    }

    /**
     * Last step of the teardown: the call is over.
     */
    final void releaseResources() {
        notificationRegistrar.unregisterAll();
        callJoinHandler = null;
        core = null;
        audioManager = null;
        currentCall = null;
        callInfo = null;
        callId = null;
        recallPending = false;
        // State turns DISCONNECTED only after the call fields are cleared, and the call service is
        // stopped last.
        endReason = -1;
        resetMediaState();
        setCallState(CallState.DISCONNECTED);
        VoxServiceHolder.getInstance().stop();
    }

    // ---------------------------------------------------------------- media

    final void resetMediaState() {
        muted = false;
        voiceEffect = 0;
        poorNetworkCount = 0;
        lastRxPackets = -1;
    }

    /**
     * The engine was stopped to change the audio route; its packet count starts over.
     */
    public final void onMediaEngineStopped() {
        // Without the reset, the first check after a restart would compare against the old
        // engine's count.
        lastRxPackets = -1;
    }

    public final void toggleSpeaker() {
        if (audioManager == null) {
            return;
        }
        if (audioManager.isSpeakerphoneOn()) {
            audioManager.disableSpeaker();
        } else {
            audioManager.enableSpeaker();
        }
    }

    public final boolean isSpeakerOn() {
        return audioManager != null && audioManager.isSpeakerphoneOn();
    }

    public final void toggleMute() {
        muted = !muted;
        deviceInfo.getAudioManager().setMicrophoneMute(muted);
    }

    public final boolean isMuted() {
        return muted;
    }

    /**
     * Turns the effect on, or off when it is the one already on.
     */
    public final void setVoiceEffect(int effect) {
        // For example, with 0 on, setting 3 turns 3 on, setting 3 again turns it off (0), and
        // setting 2 while 3 is on switches to 2.
        voiceEffect = voiceEffect == effect ? 0 : effect;
        if (core != null) {
            // Without a core the choice is only stored; it is cleared again at teardown.
            core.ApplySoundEffect_VoxMediaEngine(voiceEffect != 0, voiceEffect);
        }
    }

    public final int getVoiceEffect() {
        return voiceEffect;
    }

    /**
     * The engine's voice quality (VoxCore.VVOICE_QUALITY_*); each bad reading in a row is counted.
     */
    public final int getNetworkQuality() {
        if (core == null) {
            return VoxCore.VVOICE_QUALITY_UNKNOWN;
        }
        int quality = core.GetVoIPQuality_VoxMediaEngine();
        // Counts bad readings in a row, so any other quality resets it to 0; it only advances when
        // this method is called.
        if (quality == VoxCore.VVOICE_QUALITY_BAD) {
            poorNetworkCount++;
        } else {
            poorNetworkCount = 0;
        }
        return quality;
    }

    public final int getPoorNetworkCount() {
        return poorNetworkCount;
    }

    /**
     * True when no packet arrived since the last check.
     */
    public final boolean hasNetworkError() {
        if (core == null) {
            return false;
        }
        int rxPackets = core.GetTotalRxPacket_VoxMediaEngine();
        // For example, 120 then 120 reports an error, while 120 then 130 does not. A first reading
        // after -1 never reports one.
        boolean error = lastRxPackets >= 0 && rxPackets == lastRxPackets;
        lastRxPackets = rxPackets;
        return error;
    }

    /**
     * Volume keys change the call volume while a call is going on.
     */
    public final boolean handleKeyDown(int keyCode) {
        // False lets the key fall through to the system when there is no call or no audio manager.
        if (!isCallActive() || audioManager == null) {
            return false;
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            return audioManager.increaseVolume();
        }
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            return audioManager.decreaseVolume();
        }
        return false;
    }
}
