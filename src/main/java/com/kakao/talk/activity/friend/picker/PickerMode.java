package com.kakao.talk.activity.friend.picker;

/**
 * What the chat friends picker does when done is pressed.
 */
public enum PickerMode {
    /** 새로 채팅방을 생성한다 */ 
	CreateNewChatRoom, 
	/** 채팅방 초대 */
	InviteFriends, 
	/** 사전 채팅방(tempChatRoom) 초대 */
	InviteFriendsInPreChatRoom, 
	/** 보내기 */
	ViralMessage;
}
