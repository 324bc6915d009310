/*
 * Shows one user found by a search. The JSON string passed as extra data is parsed into a Friend,
 * whose image, name, status message and plus-friend icon fill the screen. If the friend manager
 * already holds an active friend with the same id, the add button is removed and an
 * already-a-friend message with their name is shown. Any failure reading or parsing the extra ends
 * the screen with RESULT_CANCELED before the views are filled. The add button is handled by
 * AddFriendClickListener2 with the shared friend manager.
 */
package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;

import org.json.JSONObject;

public class FindFriendsResultActivity extends BaseActivity {
  public static final String extraFriendData = SecureStrings.EXTRA_DATA;
  Handler                    handler         = new FindFriendsResultHandler(
      this);
  Friend                     friend;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    FriendManager friendManager = FriendManager
        .getInstance();
    setContentView(R.layout.find_friends_result);

    View rootLayout = findViewById(R.id.find_friends_resultLayout);
    // The root layout may be missing, so the themed background is set only when it exists.
    if (rootLayout != null) rootLayout.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(
        ThemeResource.SETTING_BG));
    Button addFriendsButton = (Button) findViewById(R.id.add_friend);
    addFriendsButton
        .setOnClickListener(new AddFriendClickListener2(
            this, friendManager));

    Intent intent = getIntent();
    try {
      // A missing extras bundle or malformed JSON throws here and is caught below.
      JSONObject object = new JSONObject(intent.getExtras()
          .getString(extraFriendData));

      friend = new Friend();
      friend.loadFromJson(object);

      // The lookup uses the parsed friend's id. A found but inactive friend is treated like an
      // unknown one and keeps the add button.
      Friend findFriend = friendManager.findById(friend
          .getFriendId());

      if (findFriend != null && findFriend.isActive()) {
        addFriendsButton.setVisibility(View.GONE);
        addFriendsButton.setHeight(0);

        TextView textView = (TextView) findViewById(R.id.already_user);
        textView.setText(String.format(
            getString(R.string.message_for_already_friend),
            findFriend.getName()));
        textView.setVisibility(View.VISIBLE);
      }
    } catch (Exception e) {
      AppLogger.error(e);
      setResult(RESULT_CANCELED);
      // The return matters: friend may still be null or only partly loaded, and the code below
      // dereferences it.
      finish();
      return;
    }

    final ImageView profileImageView = (ImageView) findViewById(R.id.profile);

    // The image opens on tap only when the friend has one, but the image is loaded either way.
    if (friend.hasProfileImage()) {
      profileImageView
          .setOnClickListener(new ProfileClickListener(this));
    }

    ProfileImageUtils.loadFriendImage(profileImageView,
        friend);

    final TextView nicknameTextView = (TextView) findViewById(R.id.nickname);
    nicknameTextView.setText(friend.getName());

    final TextView statusMessage = (TextView) findViewById(R.id.status_message);
    statusMessage.setText(friend.getStatusMessage());

    // The plus icon is only ever made visible here, so for other friends its layout default
    // applies.
    if (friend.isPlusFriendType()) {
      findViewById(R.id.plus_icon).setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onResume() {
    super.onResume();

    dismissProgressDialog();
  }

  @Override
  public final String getPageId() {
    return "F007";
  }
}
