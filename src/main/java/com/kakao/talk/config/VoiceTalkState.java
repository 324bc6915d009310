/*
 * Voice-talk call states. Each pairs a label string from SecureStrings with two drawable resource
 * ids, and callers read the label and first icon through the getters.
 */
package com.kakao.talk.config;

import com.kakao.talk.orange.chaosland.R;

public enum VoiceTalkState {
	/**
	 * Uses its own literal label and -1 for both icons instead of resource ids.
	 */
	UNDEFINED("UNDEFINED", -1, -1),
	Invite(SecureStrings.VOICE_TALK_INVITE, R.drawable.emo_voicetalk_invite_b, R.drawable.emo_voicetalk_invite_b),
	Canceled(SecureStrings.VOICE_TALK_CANCELED, R.drawable.emo_voicetalk_canceled_b, R.drawable.emo_voicetalk_canceled_b),
	Bye(SecureStrings.VOICE_TALK_BYE, R.drawable.emo_voicetalk_bye_b, R.drawable.emo_voicetalk_bye_b),
	Noanswer(SecureStrings.VOICE_TALK_NOANSWER, R.drawable.emo_voicetalk_noanswer_b, R.drawable.emo_voicetalk_noanswer_b),
	/**
	 * Deny and Maintenance reuse the canceled icon rather than having their own.
	 */
	Deny(SecureStrings.VOICE_TALK_DENY, R.drawable.emo_voicetalk_canceled_b, R.drawable.emo_voicetalk_canceled_b),
	Maintenance(SecureStrings.VOICE_TALK_MAINTENANCE, R.drawable.emo_voicetalk_canceled_b, R.drawable.emo_voicetalk_canceled_b);
	
	private final String name;
	private final int iconRes;
	private final int altIconRes;
	
	private VoiceTalkState(String name, int iconRes, int altIconRes) {
		this.name = name;
		this.iconRes = iconRes;
		this.altIconRes = altIconRes;
	}
	
	public final String getName() {
		return this.name;
	}
	
	public final int getIconRes() {
		return this.iconRes;
	}
}
