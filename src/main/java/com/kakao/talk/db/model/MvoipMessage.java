/*
 * A chat log whose message body is a JSON call-signalling payload. getTextMessage turns the
 * payload into a localized line of text through buildMessage, which also records the payload's
 * VoiceTalkState in mvoipType. getStyledMessage calls getTextMessage first while mvoipType is
 * still UNDEFINED, so the type is filled in before the superclass result is returned. onInserted
 * parses the same payload into CallParams with call id, port, host, room id and creation time. It
 * picks an action from the command and VoxManager's call state, then hands the params to
 * VoxManager keyed by chat room id.
 */
package com.kakao.talk.db.model;

import android.content.res.Resources;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.Environment2;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.config.VoiceTalkState;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.DurationFormatter;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.vox.config.CallParams;
import com.kakao.talk.vox.manager.VoxManager;


import org.json.JSONException;
import org.json.JSONObject;

/**
 * Mvoip message.(chat log)
 */
public final class MvoipMessage extends ChatLog {

  /**
   * Set only by onInserted, so it stays null until a message has been inserted.
   */
  private VoxManager voxManager;
  /**
   * Only buildMessage changes this. It stays UNDEFINED when the payload's type matches no known
   * state or the payload fails to parse.
   */
  private VoiceTalkState mvoipType = VoiceTalkState.UNDEFINED;

  @Override
  public final String getTextMessage() {
    // Outside the Release environment the raw message goes through StringUtils.sanitize before
    // formatting. buildMessage never throws, because every failure falls back to a default string.
    String message = this.message;
    if (ServerConfig.environment != Environment2.Release) {
      message = StringUtils.sanitize(message);
    }
    return buildMessage(message);
  }

  @Override
  public final void onInserted() {
    try {
      AppLogger.debug("com.kakao.vox", super.toString());

      // Outside Release, the bracketed markers "[c2dm]", "[aom]" and "[Loco]" are removed before
      // the JSON parse. In Release the message is parsed as it is.
      String message = this.message;
      if (ServerConfig.environment != Environment2.Release) {
        if (message.contains("[c2dm]")) {
          message = message.replace("[c2dm]", "");
        }
        if (message.contains("[aom]")) {
          message = message.replace("[aom]", "");
        }
        if (message.contains("[Loco]")) {
          message = message.replace("[Loco]", "");
        }
      }
      // A parse error here, or a missing key in the getString/getInt calls below, goes to the
      // JSONException handler, and nothing is handed to VoxManager.
      JSONObject voipJson = new JSONObject(message);
      String cmd = voipJson.getString(SecureStrings.TYPE);

      voxManager = VoxManager.getInstance();
      // The action stays unset unless a branch below calls setAction. Paths that set nothing still
      // queue these params at the end.
      CallParams callParams = new CallParams(voipJson.getString(SecureStrings.CALL_ID), voipJson.getInt(SecureStrings.CALL_PORT), voipJson.getString(SecureStrings.CALL_HOST), super.getChatRoomId(),
          super.getCreatedAt());
      AppLogger.debug("com.kakao.vox", "callId:%s /// voxCallId:%s /// MvoipStatus:%s /// chatRoomId:%s /// voxChatRoomId:%s",
          callParams.getCallId(), voxManager.getVoxCallId(), voxManager.getCallState(), super.getChatRoomId(), voxManager.getVoxChatRoomId());
      // The switch has no default, so for any call state not listed the params are queued without
      // an action.
      if (cmd.equals(SecureStrings.INVITE)) {
        switch (voxManager.getCallState()) {
          case CONNECTING:
            // When CONNECTING in a different room, the invite becomes a normal join. If the sender
            // id equals the value from getFirstRunTime, the method returns without queuing
            // anything. In the same room it becomes a concurrence join only when the sender id is
            // strictly smaller: an id of 5 against 9 joins, while 9 or more returns.
            if (super.getChatRoomId() != voxManager.getVoxChatRoomId()) {
              if (getUserId() != AppPreferences.getInstance().getFirstRunTime()) {
                AppLogger.verbose("com.kakao.vox", "[MVOIP] invite : normal_join");
                callParams.setAction(SecureStrings.NORMAL_JOIN);
              } else {
                AppLogger.verbose("com.kakao.vox", "[MVOIP] invite : pass invite(my message)");
                return;
              }
            } else if (getUserId() < AppPreferences.getInstance().getFirstRunTime()) {
              AppLogger.verbose("com.kakao.vox", "[MVOIP] invite : concurrence_join");
              callParams.setAction(SecureStrings.CONCURRENCE_JOIN);
            } else {
              return;
            }
            break;
          case DISCONNECTED:
          case ASK_JOIN:
            // A sender id equal to the getFirstRunTime value queues the params with no action.
            if (getUserId() != AppPreferences.getInstance().getFirstRunTime()) {
              callParams.setAction(SecureStrings.NORMAL_JOIN);
            }
            break;
          case CONNECTED:
            // A call already connected in this same room always gets a concurrence join, whoever
            // sent the invite.
            if (super.getChatRoomId() == voxManager.getVoxChatRoomId()) {
              callParams.setAction(SecureStrings.CONCURRENCE_JOIN);
            } else if (getUserId() != AppPreferences.getInstance().getFirstRunTime()) {
              AppLogger.verbose("com.kakao.vox", "[MVOIP] invite : normal_join");
              callParams.setAction(SecureStrings.NORMAL_JOIN);
            } else {
              AppLogger.verbose("com.kakao.vox", "[MVOIP] invite : pass invite(my message)");
              return;
            }
        }
      } else if (cmd.equals(SecureStrings.CANCEL)) {
        // As with DISCONNECTED/ASK_JOIN, a matching sender id queues the params without the CANCEL
        // action.
        if (getUserId() != AppPreferences.getInstance().getFirstRunTime()) {
          callParams.setAction(SecureStrings.CANCEL);
        }
      } else if (cmd.equals(SecureStrings.BYE)) {
        // BYE is set whoever sent it.
        callParams.setAction(SecureStrings.BYE);
      }
      // Every path reaches this except the early returns and JSON failures.
      voxManager.putCallParams(getChatRoomId(), callParams);
    } catch (JSONException e) {
      AppLogger.errorWithMessage(getMessage(), e);
    }
  }

  /**
   * Compares the payload's type string with each state's getName() in turn. The first match picks
   * the resource text and sets mvoipType.
   */
  private String buildMessage(String message) {
    Resources res = GlobalApplication.getInstance().getResources();
    String msg;

    try {
      JSONObject root = new JSONObject(message);
      if (root.getString(SecureStrings.TYPE).equals(VoiceTalkState.Invite.getName())) {
        msg = res.getString(R.string.message_for_mvoip_invite);
        mvoipType = VoiceTalkState.Invite;
      } else if (root.getString(SecureStrings.TYPE).equals(VoiceTalkState.Canceled.getName())) {
        msg = res.getString(R.string.message_for_mvoip_canceled);
        mvoipType = VoiceTalkState.Canceled;
      } else if (root.getString(SecureStrings.TYPE).equals(VoiceTalkState.Bye.getName())) {
        // A missing or non-integer DURATION throws into the catch, which shows the fallback text.
        int duration = root.getInt(SecureStrings.DURATION);
        // The duration is in seconds, so 75 becomes 75000 ms for the formatter ("01:15").
        String durationString = DurationFormatter.formatDuration(duration * 1000L);
        // The bye resource's format placeholder receives the formatted duration.
        msg = String.format(res.getString(R.string.message_for_mvoip_bye), durationString);
        mvoipType = VoiceTalkState.Bye;
      } else if (root.getString(SecureStrings.TYPE).equals(VoiceTalkState.Noanswer.getName())) {
        msg = res.getString(R.string.message_for_mvoip_noaswer);
        mvoipType = VoiceTalkState.Noanswer;
      } else if (root.getString(SecureStrings.TYPE).equals(VoiceTalkState.Deny.getName())) {
        msg = res.getString(R.string.message_for_mvoip_deny);
        mvoipType = VoiceTalkState.Deny;
      } else if (root.getString(SecureStrings.TYPE).equals(VoiceTalkState.Maintenance.getName())) {
        msg = res.getString(R.string.message_for_mvoip_maintenence);
        mvoipType = VoiceTalkState.Maintenance;
      } else {
        msg = res.getString(R.string.version_update_message);
        mvoipType = VoiceTalkState.UNDEFINED;
      }
    } catch (Exception e) {
      msg = res.getString(R.string.version_update_message);
      mvoipType = VoiceTalkState.UNDEFINED;
    }
    return msg;
  }

  public final VoiceTalkState getMvoipType() {
    return mvoipType;
  }

  @Override
  public final CharSequence getStyledMessage() {
    // Called only for its side effect of setting mvoipType, and its return value is ignored. A
    // payload that never matches keeps the type UNDEFINED, so this runs again on every call.
    if (VoiceTalkState.UNDEFINED.equals(mvoipType)) {
      getTextMessage();
    }

    return super.getStyledMessage();
  }
}
