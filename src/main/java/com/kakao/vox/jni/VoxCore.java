/*
 * Java side of a native call engine. The native methods, whose bodies are reached through JNI,
 * control a manager, a client connection, an audio media engine and calls, while the constants
 * name property keys, event tokens and int codes. Each VoxCore creates its own VoxEventDispatcher,
 * and event strings passed to jniCallBack go to that dispatcher, which routes them to the
 * registered listeners. SetDeviceInfo must run only after the manager reports itself initiated,
 * since it pushes device and timeout properties into it.
 */
package com.kakao.vox.jni;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;

public class VoxCore {
    ////////////////////////////////////////////////////////////////////////////////////////////
    // Constants
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static final String EVENT_PARAM_DELIM = "/";
    /**
     * Log levels rise from debug 0 through warn 1 to error 2, even though they are declared out of
     * that order.
     */
    public static final int LOG_LEVEL_DEBUG = 0;
    public static final int LOG_LEVEL_ERROR = 2;
    public static final int LOG_LEVEL_WARN = 1;
    public static final String LOG_TAG = "com.kakao.vox";
    public static final int MSG_TYPE_APPEND_LOG = 0;
    public static final int MSG_TYPE_AUDIO_PLAY = 1;
    public static final String VAUDIO_CODEC_LIST = "2:1";
    /**
     * Input and output device constants reuse the values 0 and 1, so a bare int does not say which
     * side it belongs to; keep each with its own parameter.
     */
    public static final int VAUDIO_DEV_IN_FILE = 1;
    public static final int VAUDIO_DEV_IN_MIC = 0;
    public static final int VAUDIO_DEV_OUT_FILE = 1;
    public static final int VAUDIO_DEV_OUT_SPEAKER = 0;
    public static final int VAUDIO_DRIVER_DEFAULT = 0;
    /**
     * TX and RX use 0 and 1 here, distinct from the property numbers 15 and 16 that also carry TX
     * and RX in their names.
     */
    public static final int VAUDIO_LEVEL_RX = 1;
    public static final int VAUDIO_LEVEL_TX = 0;
    /**
     * SetDeviceInfo sets this audio property to the SDK version string.
     */
    public static final int VAUDIO_PROPERTY_API_LEVEL = 10;
    public static final int VAUDIO_PROPERTY_INCALL_MODE = 25;
    public static final int VAUDIO_PROPERTY_RX = 16;
    public static final int VAUDIO_PROPERTY_SPEAKER_MODE = 26;
    public static final int VAUDIO_PROPERTY_SPEAKER_TX = 24;
    public static final int VAUDIO_PROPERTY_TX = 15;
    /**
     * Codes are listed alphabetically, not by value. Values run 0 to 10, then 1000 to 1007, then
     * 2000 and 3000, and no two share a value.
     */
    public static final int VCALL_DR_3G_CALL_INTERRUPT = 5;
    public static final int VCALL_DR_BUSY = 3;
    public static final int VCALL_DR_CALLEE_IS_BLOCKED = 1005;
    public static final int VCALL_DR_CALLEE_IS_NOT_SUPPORTED_DEVICE = 1006;
    public static final int VCALL_DR_CALLEE_IS_NOT_SUPPORTED_VERSION = 1007;
    public static final int VCALL_DR_CANCEL = 1;
    public static final int VCALL_DR_CONNECT_FAIL = 7;
    public static final int VCALL_DR_DENY = 2;
    public static final int VCALL_DR_DISCONNECT = 6;
    public static final int VCALL_DR_IGNORE = 8;
    public static final int VCALL_DR_INTERNAL_ERROR = 9;
    public static final int VCALL_DR_INVALID_USER = 1000;
    public static final int VCALL_DR_MISMATCH_CODEC = 1004;
    public static final int VCALL_DR_NETWORK_CHANGE_ERROR = 10;
    public static final int VCALL_DR_NORMAL = 0;
    public static final int VCALL_DR_NOT_FRIEND = 1001;
    public static final int VCALL_DR_NO_ANSWER = 1003;
    public static final int VCALL_DR_NO_MEDIA_STREAMING = 4;
    public static final int VCALL_DR_SERVER_ERROR = 2000;
    public static final int VCALL_DR_SERVICE_CHECKING = 3000;
    public static final int VCALL_DR_TIMEOUT = 1002;
    /**
     * Same value as VNEX_LOG_LEVEL_2_WARN; the scale below goes from 0, disabled, up to 6, the
     * most detailed.
     */
    public static final int VNEX_LOG_LEVEL = 2;
    public static final int VNEX_LOG_LEVEL_0_DISABLED = 0;
    public static final int VNEX_LOG_LEVEL_1_ERROR = 1;
    public static final int VNEX_LOG_LEVEL_2_WARN = 2;
    public static final int VNEX_LOG_LEVEL_3_INFO = 3;
    public static final int VNEX_LOG_LEVEL_4_DEBUG = 4;
    public static final int VNEX_LOG_LEVEL_5_TRACE = 5;
    public static final int VNEX_LOG_LEVEL_6_DETAILED = 6;
    /**
     * Strings, matching the String parameters of VCallInfo$Builder.setNatType, setNatIp and
     * setNatPort.
     */
    public static final String VOX_NAT_IP = "0.0.0.0";
    public static final String VOX_NAT_PORT = "2000";
    public static final String VOX_NAT_TYPE = "3";
    /**
     * Every V_E_ code is negative, in bands from -1000 to -1007, -2000 to -2009 and -3000 to
     * -3002, so any result below zero differs from V_SUCCESS.
     */
    public static final int V_E_ADDRESS_IN_USE = -2006;
    public static final int V_E_CONNECT = -2000;
    public static final int V_E_CONNECTION_REFUSED = -2002;
    public static final int V_E_CONNECT_TIMEOUT = -2009;
    public static final int V_E_FAIL = -1001;
    public static final int V_E_INCORRECT_CALL_SEQ = -1005;
    public static final int V_E_INCORRECT_STATE = -1006;
    public static final int V_E_INVALID_PARAM = -1004;
    public static final int V_E_LOGIN_REQUIRED = -3000;
    public static final int V_E_NOT_CONNECTED = -2001;
    public static final int V_E_NO_MEM = -1000;
    public static final int V_E_NULL_INSTANCE = -1003;
    public static final int V_E_READ_ERROR = -2003;
    public static final int V_E_RESPONSE = -3002;
    public static final int V_E_RESPONSE_TIMEOUT = -2008;
    public static final int V_E_SERVER_DISCONNECT = -2005;
    public static final int V_E_SIZE_EXCEES = -1002;
    public static final int V_E_SSL_HANDSHAKE_ERROR = -2007;
    public static final int V_E_UNSUPPORTED = -1007;
    public static final int V_E_VOIP_BUSY = -3001;
    public static final int V_E_WRITE_ERROR = -2004;
    public static final int V_SUCCESS = 0;

    // Properties
    public static final String VPROPERTY_DEVICE_MODEL = SecureStrings.VPROPERTY_DEVICE_MODEL;
    public static final String VPROPERTY_OS_NAME = SecureStrings.VPROPERTY_OS_NAME;
    public static final String VPROPERTY_OS_VERSION = SecureStrings.VPROPERTY_OS_VERSION;
    public static final String VPROPERTY_REQUEST_TIME = SecureStrings.VPROPERTY_REQUEST_TIME;
    public static final String VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI = SecureStrings.VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI;

    // Event categories
    public static final String EVENT_CATEGORY_VOX = SecureStrings.EVENT_CATEGORY_VOX;
    public static final String EVENT_CATEGORY_LOCO = SecureStrings.EVENT_CATEGORY_LOCO;
    public static final String EVENT_CATEGORY_VOIP = SecureStrings.EVENT_CATEGORY_VOIP;
    public static final String EVENT_CATEGORY_VOIP_IN = SecureStrings.EVENT_CATEGORY_VOIP_IN;

    // Events
    public static final String EVENT_LOCO_CONNECTED = SecureStrings.EVENT_LOCO_CONNECTED;
    public static final String EVENT_LOCO_DISCONNECTED = SecureStrings.EVENT_LOCO_DISCONNECTED;
    public static final String EVENT_LOCO_LOGIN = SecureStrings.EVENT_LOCO_LOGIN;
    public static final String EVENT_LOCO_ERROR = SecureStrings.EVENT_LOCO_ERROR;
    public static final String EVENT_VOIP_IN_INCOMING = SecureStrings.EVENT_VOIP_IN_INCOMING;
    public static final String EVENT_VOIP_MAKE_SUCCESS = SecureStrings.EVENT_VOIP_MAKE_SUCCESS;
    public static final String EVENT_VOIP_CONNECTED = SecureStrings.EVENT_VOIP_CONNECTED;
    public static final String EVENT_VOIP_DISCONNECTED = SecureStrings.EVENT_VOIP_DISCONNECTED;
    public static final String EVENT_VOIP_HOLD = SecureStrings.EVENT_VOIP_HOLD;
    public static final String EVENT_VOIP_ERROR = SecureStrings.EVENT_VOIP_ERROR;
    public static final String EVENT_VOIP_RECONNECTED = SecureStrings.EVENT_VOIP_RECONNECTED;
    public static final String EVENT_VOIP_UPDATED = SecureStrings.EVENT_VOIP_UPDATED;
    public static final String EVENT_VOIP_VALIDATE = SecureStrings.EVENT_VOIP_VALIDATE;

    // Messages
    public static final String MSG_KEY_LOG_MESSAGE = SecureStrings.MSG_KEY_LOG_MESSAGE;
    public static final String C2DM_MESSAGE_KEY = SecureStrings.C2DM_MESSAGE_KEY;

    /**
     * Results of VoxEventDispatcher.dispatch and jniCallBack, separate from the V_ codes even
     * though VOX_OK and V_SUCCESS are both 0.
     */
    public static int VOX_OK = 0;
    public static int VOX_ERROR = -1;
    ////////////////////////////////////////////////////////////////////////////////////////////
    // Class variables
    ////////////////////////////////////////////////////////////////////////////////////////////
    // Instance
    private static VoxCore _instance = null;

    // event dispatcher
    private VoxEventDispatcher _dispatcher = null;

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Runtime method declaration
    ////////////////////////////////////////////////////////////////////////////////////////////
    // VVox Manager
    public native int Init_VManager(int option, String config);

    public native boolean IsInitiated_VManager();

    public native int Run_VManager();

    public native int Stop_VManager();

    public native int Uninit_VManager();

    public native void SetProperty_VManager(String name, String value);

    // VVox Client
    public native int Connect_VClient(String host, int port, boolean secure);

    public native int Disconnect_VClient();

    public native boolean IsConnected_VClient();

    // VVox Audio Device
    public native int Init_VoxMediaEngine(int inputDevice, int outputDevice);

    public native boolean IsInitiated_VoxMediaEngine();

    public native int Uninit_VoxMediaEngine();

    public native int Start_VoxMediaEngine();

    public native boolean IsStarted_VoxMediaEngine();

    public native int Stop_VoxMediaEngine();

    public native int Pause_VoxMediaEngine();

    public native int Resume_VoxMediaEngine();

    public native int StartLocalLoopBack_VoxMediaEngine();

    public native int AdjustLevel_VoxMediaEngine(int direction, int level);

    public native int ApplySoundEffect_VoxMediaEngine(boolean enable, int effect);

    public native int SetSpeakerMode_VoxMediaEngine(boolean speakerOn);

    public native int SetAudioProperty_VoxMediaEngine(int property, String value);

    public native String GetAudioProperty_VoxMediaEngine(int property);

    public native int SetSimulateLost_VoxMediaEngine(int direction, int lossRate);

    public native int GetVoIPQuality_VoxMediaEngine();

    public native int GetTotalRxPacket_VoxMediaEngine();

    public native String GetJBStat_VoxMediaEngine();

    public native String GetStreamStat_VoxMediaEngine();

    public native int ResetStreamStat_VoxMediaEngine();

    public native int GetUdpPortAvailable_VMisc();

    public native int SetNexLogLevel_VoxMediaEngine(int logLevel);

    // VVox Call
    public native int MakeCall_VCall(String remoteId, String userinfo,
                                     String codecList, String callId, String destId);

    public native int JoinCall_VCall(String remoteId, String userinfo,
                                     String codecList, String callId, String destId);

    public native int ValidateCall_VCall(String remoteId, String userinfo,
                                         String codecList, String callId, String destId);

    public native int UpdateCall_VCall(String remoteId, String userinfo,
                                       String codecList, String callId, String destId);

    /**
     * Hold and drop name the call by its call id string.
     */
    public native int HoldCall_VCall(boolean hold, String callId);

    public native int DropCall_VCall(int reason, String callId);

    ////////////////////////////////////////////////////////////////////////////////////////////
    // Voice quality
    ////////////////////////////////////////////////////////////////////////////////////////////
    public static final int VVOICE_QUALITY_UNKNOWN = -1;
    public static final int VVOICE_QUALITY_BAD = 0;
    public static final int VVOICE_QUALITY_NORMAL = 1;
    public static final int VVOICE_QUALITY_GOOD = 2;

    /**
     * Returns false and sends nothing unless the manager is initiated. A true result means all
     * five values were passed on, not that the native side accepted them.
     */
    public boolean SetDeviceInfo() {
        boolean bRet = false;
        if (!VoxCore.this.IsInitiated_VManager()) {
            AppLogger.error("Call Init_VManager() first!!");
            return bRet;
        }

        // For a device on SDK 19 the values are its Build.MODEL, "android" and "19".
        String model = android.os.Build.MODEL;
        String os = "android";
        String version = (Integer.toString(android.os.Build.VERSION.SDK_INT));

        AppLogger.debug("model=" + model + " os=" + os + " version=" + version);

        //Set device information to Vox media core
        SetProperty_VManager(VPROPERTY_DEVICE_MODEL, model);
        SetProperty_VManager(VPROPERTY_OS_NAME, os);
        SetProperty_VManager(VPROPERTY_OS_VERSION, version);
        //Set TCP connect timeout
        SetProperty_VManager(VPROPERTY_TCP_CONNECT_TIMEOUT_MILLI, "10000");
        // The audio engine gets the same SDK version string as the OS version property.
        SetAudioProperty_VoxMediaEngine(VAUDIO_PROPERTY_API_LEVEL, version);
        bRet = true;

        return bRet;
    }

    /**
     * Listeners set on this dispatcher receive the events passed to this instance's jniCallBack.
     */
    public VoxEventDispatcher getDispatcher() {
        return _dispatcher;
    }

    /**
     * Returns the dispatcher's VOX_OK or VOX_ERROR unchanged; a malformed event can instead throw
     * from the dispatcher, for example NumberFormatException on a non-numeric code.
     */
    private int jniCallBack(String event) {
        return _dispatcher.dispatch(event);
    }

    // Constructor
    public VoxCore() {
        _dispatcher = new VoxEventDispatcher();
    }
}
