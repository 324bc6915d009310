/*
 * One member of a chat room's friend list, built from a server ReadableObject, from explicit
 * fields, from a bare id or from a MemberInfo. Every public constructor calls
 * refreshFromFriend(false), except the ReadableObject one when update is false. refreshFromFriend
 * looks the id up in FriendManager and, when found, overwrites name, profile URLs, bitmap,
 * nickname, user type and ext value with the Friend's, and marks the item loaded. It then renames
 * deactivated members to a localized title. toJson serializes the fields, and equals matches any
 * FriendInfo by id alone.
 */
package com.kakao.talk.db.model.chatroom;

import android.graphics.Bitmap;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.JsonKey;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.UserType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * chatroom에 포함된 friends 목록의 한 항목
 */
public final class FriendItem implements FriendInfo {

  /**
   * The only field equals compares. getId, getUserId and getFriendId all return it.
   */
  private long id;
  private String name;
  /**
   * May stay null. getType reports null as UNDEFINED, which is distinct from Unknown.
   */
  private FriendType type;
  private String profileImageUrl;
  private String fullProfileImageUrl;
  private String statusMessage;
  /**
   * Filled only from the Friend in refreshFromFriend.
   */
  private Bitmap profileBitmap;
  /**
   * Cached after the first successful lookup. Later refreshes reuse it and never look it up again.
   */
  private Friend friend;
  private String nickName;
  private UserType userType;
  private int extValue;
  private String extraData;
  private String extraString;
  /**
   * Set to true once a Friend is found and never reset to false.
   */
  private boolean loaded;
  private boolean hidden;
  private String linkedServices;

  /**
   * USER_ID and NAME are required and the other keys are optional. Any exception is logged and
   * rethrown wrapped in an IllegalArgumentException.
   */
  public FriendItem(ReadableObject friend, boolean update) {
    try {
      id = friend.getLong(SecureStrings.USER_ID);
      name = friend.getString(SecureStrings.NAME);
      if (friend.has(SecureStrings.PROFILE_IMAGE_URL)) {
        profileImageUrl = friend.getString(SecureStrings.PROFILE_IMAGE_URL);
      }
      if (friend.has(SecureStrings.STATUS_MESSAGE)) {
        statusMessage = friend.getString(SecureStrings.STATUS_MESSAGE);
      }
      if (friend.has(SecureStrings.FULL_PROFILE_IMAGE_URL)) {
        fullProfileImageUrl = friend.getString(SecureStrings.FULL_PROFILE_IMAGE_URL);
      }
      if (friend.has(SecureStrings.TYPE)) {
        type = FriendType.fromValue(friend.getInt(SecureStrings.TYPE));
      }
      // An absent user type defaults to USER_TYPE_USER.
      if (friend.has(SecureStrings.USER_TYPE)) {
        userType = UserType.fromValue(friend.getInt(SecureStrings.USER_TYPE));
      } else {
        userType = UserType.USER_TYPE_USER;
      }
      // extValue is 0 both when EXT lacks EXT_VALUE and when EXT is absent, because the field
      // starts at 0.
      if (friend.has(SecureStrings.EXT)) {
        ReadableObject extObject = friend.getReadableObject(SecureStrings.EXT);
        if (extObject.has(SecureStrings.EXT_VALUE)) {
          extValue = extObject.getInt(SecureStrings.EXT_VALUE);
        } else {
          extValue = 0;
        }
      }

      if (friend.has(JsonKey.LINKED_SERVICES)) {
        linkedServices = friend.getString(JsonKey.LINKED_SERVICES);
      }
      if (friend.has(SecureStrings.NICK_NAME)) {
        nickName = friend.getString(SecureStrings.NICK_NAME);
      }
      if (friend.has(SecureStrings.EXTRA_STRING)) {
        extraString = friend.getString(SecureStrings.EXTRA_STRING);
      }
      if (friend.has(SecureStrings.EXTRA_DATA)) {
        extraData = friend.getString(SecureStrings.EXTRA_DATA);
      }
    } catch (Exception e) {
      AppLogger.error(e);
      throw new IllegalArgumentException(e);
    }

    // With update set, the Friend's data replaces the parsed values wherever a Friend is known.
    if (update) {
      refreshFromFriend(false);
    }
  }

  private FriendItem(long id, String name, String profileImageUrl) {
    this.id = id;
    this.name = name;
    this.profileImageUrl = profileImageUrl;
  }

  /**
   * Passed values hold only when FriendManager has no Friend for the id. Otherwise
   * refreshFromFriend replaces all except statusMessage.
   */
  public FriendItem(long id, String name, FriendType type, String statusMessage, String profileImageUrl, String fullProfileImageUrl, String nickName, UserType userType) {
    this(id, name, profileImageUrl);
    this.type = type;
    this.statusMessage = statusMessage;
    this.fullProfileImageUrl = fullProfileImageUrl;
    this.nickName = nickName;
    this.userType = userType;
    extValue = 0;
    extraData = null;
    refreshFromFriend(false);
  }

  public FriendItem(long id) {
    this.id = id;
    refreshFromFriend(false);
  }

  public FriendItem(MemberInfo member) {
    this(member.getMemberId(), member.getName(), member.getAlias());
    refreshFromFriend(false);
  }

  /**
   * refreshFromFriend never touches statusMessage, linkedServices, extraString or extraData. force
   * only affects type: with force false, a type already set to anything other than null or Unknown
   * is kept. The name is always replaced when a Friend is found.
   */
  public void refreshFromFriend(boolean force) {
    if (friend == null) {
      FriendManager friendManager = FriendManager.getInstance();
      this.friend = friendManager.getFriend(id);
    }
    if (friend != null) {
      loaded = true;
      name = friend.getName(); //이름 업데이트
      if (force || type == null || type == FriendType.Unknown) {
        type = friend.getType();
      }
      profileImageUrl = friend.getProfileImageUrl();
      fullProfileImageUrl = friend.getFullProfileImageUrl();
      profileBitmap = friend.getProfileBitmap();
      nickName = friend.getNickName();
      userType = friend.getUserType();
      extValue = friend.getExtValue();
    }

    // This runs even without a Friend, so a Deactivated type parsed from the server also gets the
    // localized title.
    if (type == FriendType.Deactivated) {
      name = GlobalApplication.getInstance().getString(R.string.title_for_deactivated_friend);
    }
  }

  public String getStatusMessage() {
    return statusMessage;
  }

  @Override
  public String getFullProfileImageUrl() {
    return fullProfileImageUrl;
  }

  @Override
  public boolean hasFullProfileImage() {
    return !StringUtils.isEmpty(fullProfileImageUrl);
  }

  public String getLinkedServices() {
    return linkedServices;
  }

  public String getNickName() {
    return nickName;
  }

  @Override
  public String getName() {
    return name;
  }

  public long getFriendId() {
    return id;
  }

  @Override
  public long getUserId() {
    return id;
  }

  @Override
  public String getToken() {
    // Null when no Friend was found for the id.
    return friend == null ? null : friend.getToken();
  }

  public void setType(FriendType type) {
    this.type = type;
  }

  @Override
  public FriendType getType() {
    return type == null ? FriendType.UNDEFINED : type;
  }

  @Override
  public UserType getUserType() {
    return userType == null ? UserType.USER_TYPE_USER : userType;
  }

  /** Marks the member as gone from the room (left, or deleted as a friend). */
  public void setHidden(boolean hidden) {
    this.hidden = hidden;
  }

  @Override
  public boolean isLoaded() {
    return loaded;
  }

  public String getExtraString() {
    return extraString;
  }

  /**
   * Empty strings stand in for missing URLs, name and status. nickName and extraData are put as
   * they are, so org.json drops these keys when they are null. Type and user type go through their
   * getters, so they are never null.
   */
  public JSONObject toJson() throws JSONException {
    JSONObject json = new JSONObject();
    json.put(SecureStrings.USER_ID, id);
    json.put(SecureStrings.PROFILE_IMAGE_URL, StringUtils.isEmpty(profileImageUrl) ? "" : profileImageUrl);
    json.put(SecureStrings.FULL_PROFILE_IMAGE_URL, StringUtils.isEmpty(fullProfileImageUrl) ? "" : fullProfileImageUrl);
    json.put(SecureStrings.NAME, StringUtils.isEmpty(name) ? "" : name);
    json.put(SecureStrings.STATUS_MESSAGE, StringUtils.isEmpty(statusMessage) ? "" : statusMessage);
    json.put(SecureStrings.TYPE, getType().getValue());
    json.put(SecureStrings.USER_TYPE, getUserType().getValue());
    json.put(SecureStrings.NICK_NAME, nickName);
    json.put(SecureStrings.EXT_VALUE, extValue);
    json.put(SecureStrings.EXTRA_DATA, extraData);
    return json;
  }

  @Override
  public String toString() {
    String ret;
    try {
      // Falls back to Object.toString if serialization throws.
      ret = toJson().toString();
    } catch (JSONException e) {
      ret = super.toString();
    }
    return ret;
  }

  @Override
  public long getId() {
    return id;
  }

  @Override
  public Friend getFriend() {
    return friend;
  }

  @Override
  public String getDisplayName() {
    // The nickname wins whenever it is non-empty.
    return StringUtils.isEmpty(nickName) ? name : nickName;
  }

  @Override
  public String getProfileImageUrl() {
    return profileImageUrl;
  }

  @Override
  public boolean equals(Object o) {
    // Any FriendInfo with the same id counts as equal, even one of another class.
    if (o instanceof FriendInfo) {
      FriendInfo friendItem = (FriendInfo) o;
      return friendItem.getId() == id;
    }
    return false;
  }

}
