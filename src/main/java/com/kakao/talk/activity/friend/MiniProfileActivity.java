package com.kakao.talk.activity.friend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.MorePreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.network.ReadableUtils;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.NotificationCenter;
import com.kakao.talk.util.ProfileImageUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A friend's profile card: picture (opens the photo gallery), name and status, with chat, call,
 * favorite, edit name, block, share and close; a plus friend's card shows how many have it as a
 * friend, its home and a recommendation to friends. The user's own card shows picture, name and
 * status with profile edit and the shop. The friend's profile is asked for again. Started by
 * IntentUtils.miniProfileIntent (friend as JSON, from a chat) or miniProfileIntentFor (friend
 * object and id).
 */
public class MiniProfileActivity extends BaseActivity {
    Friend friend;
    long friendId;
    /**
     * The local user, the other member of a chat opened from here.
     */
    com.kakao.talk.db.model.chatroom.FriendItem user;
    /**
     * The shown friend as a list row; its profile id is the picture's id.
     */
    FriendItem profile;
    JSONArray profileImages;
    String galleryTarget;
    String referrer;
    String trackingId;
    View favoriteButton;
    TextView plusFriendCountView;
    ImageView shopBadgeView;
    private View rootView;
    private boolean plusFriendAdded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // The referrer travels in the intent type, not an extra; tracking starts with the same
        // value.
        referrer = intent.getType();
        trackingId = referrer;
        try {
            // The JSON form wins over the parcelled friend, and the stored friend is preferred
            // over the one built from the chat member.
            String json = intent.getStringExtra(SecureStrings.EXTRA_FRIEND_JSON);
            if (json != null) {
                com.kakao.talk.db.model.chatroom.FriendItem member = new com.kakao.talk.db.model.chatroom.FriendItem(
                        ReadableUtils.asReadableObject(new JSONObject(json)), false);
                friendId = member.getId();
                friend = FriendManager.getInstance().findById(friendId);
                if (friend == null) {
                    friend = member.getFriend();
                }
            } else {
                friend = intent.getParcelableExtra(SecureStrings.EXTRA_FRIEND);
                // Without an id extra, the parcelled friend's own id is used; with neither, the id
                // is 0.
                friendId = intent.getLongExtra(SecureStrings.EXTRA_FRIEND_ID, friend == null ? 0L : friend.getFriendId());
            }
        } catch (Exception e) {
            // Parse or lookup failures are only logged; the null check below then closes the card.
            AppLogger.error(e);
        }
        // With nothing to show, the card closes with RESULT_CANCELED before any view is set.
        if (friend == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        user = new com.kakao.talk.db.model.chatroom.FriendItem(AppPreferences.getInstance().getFirstRunTime());
        profile = new FriendItem(friend);
        // The gallery is keyed by the friend id as text.
        galleryTarget = String.valueOf(friendId);
        profileImages = new JSONArray();
        // A blank picture URL leaves profileImages empty instead of holding an empty entry.
        if (!StringUtils.isBlank(friend.getFullProfileImageUrl())) {
            profileImages.put(friend.getFullProfileImageUrl());
        }

        setContentView(R.layout.mini_profile);
        rootView = findViewById(R.id.root);
        ImageView profileImage = (ImageView) findViewById(R.id.profile);
        ProfileImageUtils.loadFriendImage(profileImage, friend);
        ((TextView) findViewById(R.id.nickname)).setText(friend.getDisplayName());
        updateProfileInfo(this, friend.getStatusMessage());
        findViewById(R.id.plus_icon).setVisibility(friend.isPlusFriendType() ? View.VISIBLE : View.GONE);
        plusFriendCountView = (TextView) findViewById(R.id.count);
        shopBadgeView = (ImageView) findViewById(R.id.shop_badge);
        findViewById(R.id.btn_close).setOnClickListener(new MiniProfileDismissClickListener(this));

        View chatButton = findViewById(R.id.button_to_chatroom);
        View callButton = findViewById(R.id.request_voice_call);
        favoriteButton = findViewById(R.id.btn_left);
        View blockButton = findViewById(R.id.btn_right);
        View editNameButton = findViewById(R.id.text_edit);
        View addButton = findViewById(R.id.add_friend);

        // The own card returns early, so it never requests the friend, registers the favorite
        // handler or sets the add button.
        if (AppPreferences.getInstance().isFirstRunTime(friend.getFriendId())) {
            // The own card shows the picture, name and status only.
            chatButton.setVisibility(View.GONE);
            callButton.setVisibility(View.GONE);
            favoriteButton.setVisibility(View.GONE);
            blockButton.setVisibility(View.GONE);
            addButton.setVisibility(View.GONE);
            editNameButton.setVisibility(View.GONE);
            profileImage.setOnClickListener(new ProfileImageClickListener(this));
            findViewById(R.id.btn_close).setOnClickListener(new MiniProfileCloseListener(this));
            showButton(R.id.edit_profile, new EditProfileClickListener(this));
            showButton(R.id.shop, new ShopClickListener(this));
            // The badge shows only when at least one gift badge is counted.
            handler.post(new ShopBadgeRunnable(this, MorePreferences.getInstance().getGiftBadgeCount() > 0));
            return;
        }
        // The gallery opens at its first picture.
        profileImage.setOnClickListener(new ProfileImageGalleryClickListener(this, 0, 0));
        showButton(R.id.share, new ShareFriendClickListener(this));
        if (friend.isStoryAvailable()) {
            showButton(R.id.story, new ProfileShareClickListener(this));
        }
        // Plus friends get another chat action and the friend-count request; both branches ask the
        // server for the friend again.
        if (friend.isPlusFriendType()) {
            chatButton.setOnClickListener(new OpenChatClickListener(this));
            showButton(R.id.button_visit_home, new SecondaryActionClickListener(this));
            showButton(R.id.button_recommendation, new MiniProfileChatClickListener(this));
            plusFriendCountView.setVisibility(View.VISIBLE);
            ChatRequestSender.requestFriendUpdate(new PlusFriendCountResultListener(this, friend.getStatusMessage()), friend);
        } else {
            chatButton.setOnClickListener(new ForResultIntentClickListener(this));
            ChatRequestSender.requestFriendUpdate(new NameEditResultListener(this), friend);
        }
        // Calling needs a phone number; without one the button is hidden.
        if (StringUtils.isBlank(friend.getPhoneNumber())) {
            callButton.setVisibility(View.GONE);
        } else {
            callButton.setOnClickListener(new CallClickListener(this, friend));
        }
        favoriteButton.setOnClickListener(new FavoriteToggleClickListener(this));
        // The handler covers later favorite changes; the one-off message sets the button's state
        // now.
        registerHandler(FriendManager.FAVORITE_STATE_CHANGED, new FavoriteButtonHandler(this));
        new FavoriteButtonHandler(this).sendEmptyMessage(0);
        blockButton.setOnClickListener(new BlockFriendClickListener(this));
        editNameButton.setOnClickListener(new EditFriendNameClickListener(this));
        // Add shows to one who is not an active friend yet; a plus friend's card sets it by its flag later.
        addButton.setOnClickListener(new RegisterResultClickListener(this));
        // Both a stored entry and an active state are needed; a stored but inactive friend keeps
        // the Add button.
        if (FriendManager.getInstance().getFriend(friendId) != null && friend.isActive()) {
            addButton.setVisibility(View.GONE);
        }
    }

    /**
     * Only buttons passed here become visible; the rest keep their layout visibility.
     */
    private void showButton(int id, View.OnClickListener listener) {
        findViewById(id).setVisibility(View.VISIBLE);
        findViewById(id).setOnClickListener(listener);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the name editor; the renamed friend is read back from the manager.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Friend renamed = FriendManager.getInstance().findById(friendId);
            // If the friend is no longer found, the old name stays.
            if (renamed != null) {
                friend = renamed;
                ((TextView) findViewById(R.id.nickname)).setText(friend.getDisplayName());
            }
        }
    }

    @Override
    public String getPageId() {
        return "F002";
    }

    /**
     * 8 (GONE) hides the card before it closes.
     */
    final void setVisibilityMode(int visibility) {
        // rootView is null when onCreate ended early without a friend.
        if (rootView != null) {
            rootView.setVisibility(visibility);
        }
    }

    /**
     * Before the card closes, the lists showing this friend are told to redraw it.
     */
    static void onCloseRequested(MiniProfileActivity activity) {
        // The id is sent boxed as a Long.
        NotificationCenter.getInstance().notifyWithData(FriendManager.FRIEND_UPDATED, Long.valueOf(activity.friendId));
    }

    static void onNameEditFailed(MiniProfileActivity activity) {
        ToastUtils.showErrorToast();
    }

    static void updateNickname(MiniProfileActivity activity, ReadableObject profileData) {
        try {
            // Only a reply with a nickname renames the friend; the name view is reset either way.
            if (profileData.has(SecureStrings.KEY_NICKNAME)) {
                activity.friend.updateNickName(profileData.getString(SecureStrings.KEY_NICKNAME));
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
        ((TextView) activity.findViewById(R.id.nickname)).setText(activity.friend.getDisplayName());
    }

    static void updatePlusFriendFlag(MiniProfileActivity activity, boolean added) {
        activity.plusFriendAdded = added;
        // Add shows only while the plus friend is not added.
        activity.findViewById(R.id.add_friend).setVisibility(added ? View.GONE : View.VISIBLE);
    }

    static void updateProfileInfo(MiniProfileActivity activity, String text) {
        TextView status = (TextView) activity.findViewById(R.id.status_message);
        status.setText(text);
        // A blank status hides the line instead of leaving an empty gap.
        status.setVisibility(StringUtils.isBlank(text) ? View.GONE : View.VISIBLE);
    }
}
