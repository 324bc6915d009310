/*
 * Routes slash-separated event strings to up to three listeners. The first token picks a category,
 * the second an event name, and later tokens are parsed into the listener's arguments, with call
 * details decoded by VCallInfo. A missing listener or an unknown category gives VOX_ERROR, while
 * an unknown event name inside a known category is only logged. A connection listener must be set
 * before any event is routed.
 */
package com.kakao.vox.jni;

import com.kakao.talk.log.AppLogger;

import java.util.StringTokenizer;

public class VoxEventDispatcher {
    /**
     * Each listener stays null until its setter runs, and passing null clears it again.
     */
    private IVConnectionListener _locoListener = null;
    private IVCallStatusListener _callStatusListener = null;
    private IVCallIncomingListener _incomingListener = null;


    public void setConnectionListener(IVConnectionListener listener) {
        _locoListener = listener;
    }

    public void setCallStatusListener(IVCallStatusListener listener) {
        _callStatusListener = listener;
    }

    public void setCallIncomingListener(IVCallIncomingListener listener) {
        _incomingListener = listener;
    }

    /*
    * 	Dispatch Event Message
    * 	@param	event			java.lang.String
    */
    public int dispatch(String event) {
        int iRet = VoxCore.VOX_OK;

        // The connection listener is checked for every category, so without it even call and
        // incoming events return VOX_ERROR and reach no listener.
        if (_locoListener == null) {
            AppLogger.warn("No _locoListner");
            iRet = VoxCore.VOX_ERROR;
        } else {
            // Empty tokens are skipped, so a//b yields a and b; an empty or all-slash event has no
            // tokens and fails here.
            StringTokenizer st = new StringTokenizer(event, VoxCore.EVENT_PARAM_DELIM);
            if (!st.hasMoreTokens()) {
                AppLogger.error("No event prameter!");
                iRet = VoxCore.VOX_ERROR;
            } else {
                String eventCategory = st.nextToken();

                if (eventCategory.equals(VoxCore.EVENT_CATEGORY_LOCO)) {
                    iRet = dispatchLocoEvent(st);
                } else if (eventCategory.equals(VoxCore.EVENT_CATEGORY_VOIP)) {
                    iRet = dispatchVoipEvent(st);
                } else if (eventCategory.equals(VoxCore.EVENT_CATEGORY_VOIP_IN)) {
                    iRet = dispatchVoipInEvent(st);
                } else
                // Wrong type.
                {
                    // EVENT_CATEGORY_VOX also lands here, as do categories whose letter case
                    // differs, since equals is case-sensitive.
                    AppLogger.error("Wrong event category!!!" + eventCategory);
                    iRet = VoxCore.VOX_ERROR;
                }
            }
        }

        return iRet;
    }

    private int dispatchLocoEvent(StringTokenizer st) {
        int iRet = VoxCore.VOX_OK;

        if (_locoListener == null) {
            AppLogger.error("_locoListener is null");
            iRet = VoxCore.VOX_ERROR;
        } else {
            // A category with no event name, or an event missing its argument, makes nextToken
            // throw NoSuchElementException out of dispatch instead of returning VOX_ERROR.
            String eventStatus = st.nextToken();

            if (eventStatus.equals(VoxCore.EVENT_LOCO_CONNECTED)) {
                _locoListener.OnConnected();
            } else if (eventStatus.equals(VoxCore.EVENT_LOCO_DISCONNECTED)) {
                _locoListener.OnDisconnected(st.nextToken());
            } else if (eventStatus.equals(VoxCore.EVENT_LOCO_LOGIN)) {
                _locoListener.OnLoginSuccess(st.nextToken());
            } else if (eventStatus.equals(VoxCore.EVENT_LOCO_ERROR)) {
                _locoListener.OnError(st.nextToken());
            } else {
                AppLogger.error("No LocoEventtype " + eventStatus);
            }
        }

        return iRet;
    }

    private int dispatchVoipEvent(StringTokenizer st) {
        int iRet = VoxCore.VOX_OK;

        if (_callStatusListener == null) {
            AppLogger.error("_callStatusListener is null");
            iRet = VoxCore.VOX_ERROR;
        } else {
            String eventStatus = st.nextToken();

            if (eventStatus.equals(VoxCore.EVENT_VOIP_CONNECTED)) {
                VCallInfo callInfo = new VCallInfo();
                // Decoding refills the static map shared by all VCallInfo instances, so the
                // listener's callInfo reflects this event only until the next decode or builder
                // use.
                if (!callInfo.decodeFromString(st.nextToken()))
                    return VoxCore.VOX_ERROR;

                // Call event listener interface
                _callStatusListener.OnCallConnected(callInfo);
            } else if (eventStatus.equals(VoxCore.EVENT_VOIP_MAKE_SUCCESS)) {
                // Call event listener interface
                _callStatusListener.OnCallMakeSuccess(st.nextToken(), st.nextToken());
            } else if (eventStatus.equals(VoxCore.EVENT_VOIP_DISCONNECTED)) {
                // Call event listener interface
                _callStatusListener.OnCallDisconnected(Integer.parseInt(st.nextToken()));
            } else if (eventStatus.equals(VoxCore.EVENT_VOIP_HOLD)) {
                // Call event listener interface
                _callStatusListener.OnCallHold(Boolean.parseBoolean(st.nextToken()));
            } else if (eventStatus.equals(VoxCore.EVENT_VOIP_RECONNECTED)) {
                // Call event listener interface
                _callStatusListener.OnCallReconnected();
            } else if (eventStatus.equals(VoxCore.EVENT_VOIP_ERROR)) {
                // Call event listener interface
                _callStatusListener.OnCallError(Integer.parseInt(st.nextToken()));
            } else if (eventStatus.equals(VoxCore.EVENT_VOIP_UPDATED)) {
                VCallInfo callInfo = new VCallInfo();
                if (!callInfo.decodeFromString(st.nextToken()))
                    return VoxCore.VOX_ERROR;

                _callStatusListener.OnCallUpdated(callInfo);
            } else if (eventStatus.equals(VoxCore.EVENT_VOIP_VALIDATE)) {
                _callStatusListener.OnCallValidateResult(Integer.parseInt(st.nextToken()));
            } else {
                AppLogger.error("No VoipStatusEventtype " + eventStatus);
            }
        }

        return iRet;
    }

    /**
     * Handles incoming-call events shaped as category/name/chatId/details.
     */
    private int dispatchVoipInEvent(StringTokenizer st) {
        int iRet = VoxCore.VOX_OK;

        if (_incomingListener == null) {
            AppLogger.error("_incomingListener is null");
            iRet = VoxCore.VOX_ERROR;
        } else {
            String eventStatus = st.nextToken();

            if (eventStatus.equals(VoxCore.EVENT_VOIP_IN_INCOMING)) {
                // The chat id must fit in an int, such as 12345; larger values throw
                // NumberFormatException, even though VCallInfo$Builder.setChatId accepts a long.
                int chatID = Integer.parseInt(st.nextToken());

                VCallInfo callInfo = new VCallInfo();
                // The details token cannot contain a slash, since slashes already split the event
                // into tokens.
                callInfo.decodeFromString(st.nextToken());

                // Call incoming listener interface
                _incomingListener.OnIncoming(chatID, callInfo);
            } else {
                AppLogger.error("No VoipInEventtype " + eventStatus);
            }
        }

        return iRet;
    }
}
