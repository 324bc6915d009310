/*
 * Builds Intents for the app's own screens and for the system picture, camera and market actions.
 * Most methods construct a new Intent and return it; plusHomeIntent and viralPickerIntent return
 * null when plusId is -1. Screen ids usually travel as extras. notificationControlIntent and the
 * two shop methods instead pass their values through static setters on the target activity and
 * return an Intent without those extras. Chat screens open through clearTopIntent, with the plus
 * or normal chat activity chosen from the room, the room id or the user type.
 */
package com.kakao.talk.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.PlusChatRoomActivity;
import com.kakao.talk.activity.control.NotificationControlActivity;
import com.kakao.talk.activity.friend.MiniProfileActivity;
import com.kakao.talk.activity.friend.PlusFriendListWebActivity;
import com.kakao.talk.activity.friend.PlusHomeActivity;
import com.kakao.talk.activity.friend.ShowAllPlusFriendsActivity;
import com.kakao.talk.activity.friend.picker.ChatFriendsPickerFragmentActivity;
import com.kakao.talk.activity.friend.picker.ConnectBroadcastFriendsPickerActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.media.cropimage.CropImageActivity;
import com.kakao.talk.activity.shop.ShopActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemBoxActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreBaseActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreDownloadActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreEndGiftActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseActivity;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.config.UserType;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.db.model.chatroom.FriendItem;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.FeatureMask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public final class IntentUtils {
	private IntentUtils() {
	}

	public static boolean canResolveIntent(final Context context, final Intent intent) {
		// MATCH_DEFAULT_ONLY counts only activities that accept CATEGORY_DEFAULT, which is what
		// startActivity can launch. A null or empty result both give false.
		final List<ResolveInfo> result = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		return result != null && result.size() > 0;
	}

	public static boolean isPackageInstalled(final Context context, final String packName) {
		boolean isInstalled = false;
		try {
			// getApplicationInfo throws NameNotFoundException for an unknown package, so reaching
			// the next line means the package is installed. Any other exception propagates to the
			// caller.
			context.getPackageManager().getApplicationInfo(packName, PackageManager.GET_META_DATA);
			isInstalled = true;
		} catch (PackageManager.NameNotFoundException e) {
		}

		return isInstalled;
	}

	public static Intent marketIntent() {
		// The package name comes from CacheManager and is placed into the market details URI, so
		// the store opens on this app's page.
		final Uri uri = Uri.parse(String.format("market://details?id=%s", CacheManager.getInstance().getAppPackageName()));
		return new Intent(Intent.ACTION_VIEW, uri);
	}

	/**
	 * A link of the app's own scheme (ServerConfig.APP_LINK_PREFIX) found on a web page: it is
	 * viewed by this app, not by another one.
	 */
	public static Intent appLinkIntent(final Context context, final String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.setPackage(context.getPackageName());
		return intent;
	}

	public static Intent pickImageIntent() {
		// Create an intent to "pick" an image.
		final Uri uri = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
		return new Intent(Intent.ACTION_PICK, uri).setType("image/*");
	}

	public static Intent imageCaptureIntent(final Uri outputUri) {
		final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// EXTRA_OUTPUT tells the camera app where to write the full-size picture. The result's
		// data may therefore be absent, and getCaptureData throws IntentDataException in that
		// case.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		return intent;
	}

	public static Intent cropImageIntent(final Context context, final int aspectX, final int aspectY, final int outputX, final int outputY,
			final Uri outputUri) {
		final Intent intent = new Intent(context, CropImageActivity.class);
		intent.setType("image/*");

		intent.putExtra("noFaceDetection", false);
		// The aspect and output extras are added only when positive, so passing 0 leaves that key
		// out of the Intent entirely. For example, (1, 1, 0, 0) sets aspectX and aspectY but no
		// output size.
		if (aspectX > 0) {
			intent.putExtra("aspectX", aspectX);
		}
		if (aspectY > 0) {
			intent.putExtra("aspectY", aspectY);
		}
		intent.putExtra("scale", true);
		if (outputX > 0) {
			intent.putExtra("outputX", outputX);
		}
		if (outputY > 0) {
			intent.putExtra("outputY", outputY);
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
		intent.putExtra("return-data", false);
		intent.setData(null);

		return intent;
	}

	public static Uri getViewData(final Intent intent) throws IntentDataException {
		return getRequiredData(intent);
	}

	public static Uri getPickData(final Intent intent) throws IntentDataException {
		return getRequiredData(intent);
	}

	public static Uri getCaptureData(final Intent intent) throws IntentDataException {
		return getRequiredData(intent);
	}

	/**
	 * Shared by the three getXxxData methods: a result Intent whose data is null becomes an
	 * IntentDataException, so callers never receive a null Uri.
	 */
	private static Uri getRequiredData(final Intent intent) throws IntentDataException {
		final Uri data = intent.getData();
		if (data == null) {
			throw new IntentDataException();
		}
		return data;
	}

	public static Intent mainTabIntent(final Context context) {
		final Intent intent = new Intent(context, MainTabActivity.class);
		// With CLEAR_TOP and SINGLE_TOP together, an existing MainTabActivity in the task is kept,
		// the activities above it are finished, and it receives the Intent through onNewIntent.
		// NO_ANIMATION suppresses the transition.
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

		return intent;
	}

	private static Intent clearTopIntent(final Context context, final Class<?> klass) {
		final Intent intent = new Intent(context, klass);
		// CLEAR_TOP alone finishes every activity above an existing instance of the class in the
		// task. Without SINGLE_TOP, a standard-mode instance is itself finished and recreated with
		// this Intent.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}

	public static Intent chatRoomIntent(final Context context, final ChatRoom chatRoom) {
		Intent intent;
		if (chatRoom.isPlusChat()) {
			intent = clearTopIntent(context, PlusChatRoomActivity.class);
		} else {
			intent = clearTopIntent(context, ChatRoomActivity.class);
		}
		// Both chat activities read the room through the "chatRoomId" extra. The class chosen
		// depends on chatRoom.isPlusChat().
		intent.putExtra("chatRoomId", chatRoom.getChatRoomId());
		return intent;
	}

	public static Intent chatRoomIntentById(final Context context, final long chatRoomId) {
		Intent intent;
		if (ChatRoom.isPlusChatRoomId(chatRoomId)) {
			intent = clearTopIntent(context, PlusChatRoomActivity.class);
		} else {
			intent = clearTopIntent(context, ChatRoomActivity.class);
		}

		intent.putExtra("chatRoomId", chatRoomId);
		return intent;
	}

	/**
	 * More than one id opens a group chat that carries only "userIds". Exactly one id goes through
	 * friendChatIntent as a normal user. An empty array throws ArrayIndexOutOfBoundsException at
	 * userIds[0].
	 */
	public static Intent userChatIntent(final Context context, long[] userIds) {
		Intent intent;
		if (userIds.length > 1) {
			intent = clearTopIntent(context, ChatRoomActivity.class);
			intent.putExtra("userIds", userIds);
		} else {
			intent = friendChatIntent(context, userIds[0], UserType.USER_TYPE_USER);
		}
		return intent;
	}

	public static Intent friendChatIntent(final Context context, long friendId, final UserType userType) {
		Intent intent;
		// Any userType other than USER_TYPE_USER, including null, opens PlusChatRoomActivity.
		if (userType == UserType.USER_TYPE_USER) {
			intent = clearTopIntent(context, ChatRoomActivity.class);
		} else {
			intent = clearTopIntent(context, PlusChatRoomActivity.class);
		}

		// A positive id means a room with this friend already exists and is opened directly. A
		// value of 0 or below means no room was found.
		long chatRoomId = FriendManager.getInstance().getChatRoomIdByFriendId(friendId);
		if (chatRoomId > 0) {
			intent.putExtra("chatRoomId", chatRoomId);
		} else {
			// With no existing room, the Intent carries the value ChatRoomController.negate
			// returns for the friend id, plus a one-element userIds array, so the chat screen
			// knows whom the room is for.
			intent.putExtra("chatRoomId", ChatRoomController.negate(friendId));
			intent.putExtra("userIds", new long[] { friendId });
		}

		return intent;
	}

	public static Intent chatRoomMiniProfileIntent(final Context context, final ChatRoom chatRoom, final FriendItem user,
			final boolean isChat) throws JSONException {
		// Derives the group flag from the chat room. A JSONException from serializing the user
		// propagates to the caller.
		return miniProfileIntent(context, chatRoom.isGroupChat(), user, isChat);
	}

	/**
	 * 미니프로필을 열기 위한 Intent를 만든다.
	 */
	public static Intent miniProfileIntent(final Context context, final boolean isGroupChatRoom, final FriendItem user,
			final boolean isChat) throws JSONException {
		final Intent intent = new Intent(context, MiniProfileActivity.class);
		// The friend item is passed as a JSON string built by toJson. The fixed type "chat" marks
		// this launch path for MiniProfileActivity.
		intent.putExtra(SecureStrings.EXTRA_FRIEND_JSON, user.toJson().toString());
		intent.putExtra(SecureStrings.EXTRA_IS_GROUP_CHAT, isGroupChatRoom);
		intent.putExtra(SecureStrings.EXTRA_IS_CHAT, isChat);
		intent.setType("chat");
		return intent;
	}

	/**
	 * 미니프로필을 열기 위한 Intent를 만든다.
	 */
	public static Intent friendMiniProfileIntent(final Context context, final Friend friend, final String location) {
		// Uses the friend's own id and plus flag and always sets isChat to true.
		return miniProfileIntentFor(context, friend.getId(), friend, location, friend.isPlusFriend(), true);
	}

	public static Intent miniProfileIntentFor(final Context context, final long friendId, final Friend friend, final String location,
			final boolean isPlusFriend, final boolean isChat) {
		final Intent intent = new Intent(context, MiniProfileActivity.class);
		intent.putExtra(SecureStrings.EXTRA_FRIEND, friend);
		intent.putExtra(SecureStrings.EXTRA_FRIEND_ID, friendId);
		// The caller's location string is carried as the Intent's MIME type, not as an extra.
		intent.setType(location);
		intent.putExtra(SecureStrings.EXTRA_IS_PLUS_FRIEND, isPlusFriend);
		intent.putExtra(SecureStrings.EXTRA_IS_CHAT, isChat);
		return intent;
	}

	public static Intent plusHomeIntent(final Context context, final long plusId) {
		// -1 means there is no plus id; callers must handle the null return instead of starting an
		// activity.
		if (plusId == -1) {
			return null;
		}
		final Intent intent = new Intent(context, PlusHomeActivity.class);
		intent.putExtra(PlusHomeActivity.PARAM_PLUS_ID, plusId);
		// setFlags replaces any flags rather than adding to them. SINGLE_TOP reuses a
		// PlusHomeActivity already at the top of the task.
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	public static Intent notificationControlIntent(final Context context, final String action, final long id) {
		// The action and id reach NotificationControlActivity through static setters, so the
		// returned Intent holds no extras.
		NotificationControlActivity.setAction(action);
		NotificationControlActivity.setChatId(id);
		return new Intent(context, NotificationControlActivity.class);
	}

	public static Intent shopIntentForUrl(final Context context, final String externalUrl) {
		final Intent intent = new Intent(context, ShopActivity.class);
		ShopActivity.setTabIndex(0);
		ShopActivity.setChatRoom(null);
		ShopActivity.setExternal(true);

		if (StringUtils.isEmpty(externalUrl)) {
			ShopActivity.setUrl(ServerConfig.giftUrl);
		} else if (externalUrl.startsWith("kakaotalk://gift/home")) {
			ShopActivity.setUrl(externalUrl.replace("kakaotalk://gift/home", ServerConfig.giftUrl));
		} else if (externalUrl.startsWith("app://kakaotalk/gift/home")) {
			ShopActivity.setUrl(externalUrl.replace("app://kakaotalk/gift/home", ServerConfig.giftUrl));
		} else if (externalUrl.startsWith("app://kakaotalk/gift/stamp")) {
			ShopActivity.setUrl(externalUrl.replace("app://kakaotalk/gift/stamp", ServerConfig.giftUrl + "/stamp/"));
		} else {
			ShopActivity.setUrl(externalUrl);
		}

		return intent;
	}

	public static Intent shopIntentForChatRoom(final Context context, final ChatRoom chatRoom) {
		final Intent intent = new Intent(context, ShopActivity.class);
		ShopActivity.setTabIndex(0);
		ShopActivity.setChatRoom(chatRoom);
		// Marks the shop as opened from inside a chat room, unlike shopIntentForUrl, which clears
		// the chat room and sets external.
		ShopActivity.setExternal(false);

		return intent;
	}

	/**
	 * sendIntent를 받아서 ConnectBroadcastFriendsPickerActivity를 실행
	 */
	public static Intent connectPickerIntent(final Context context, final Intent sendIntent) {
		final Intent connectIntent = new Intent(context, ConnectBroadcastFriendsPickerActivity.class);
		// Data is null and the type is the fixed marker string, which tags this as a connect send.
		// The original send Intent travels nested in an extra, and its action is copied onto the
		// new Intent.
		connectIntent.setDataAndType(null, "ConnectManager.ACTION_TYPE_SEND");
		connectIntent.setAction(sendIntent.getAction());
		connectIntent.putExtra("ConnectManager.ACTION_SEND_INTENT", sendIntent);
		return connectIntent;
	}

	/**
	 * Connect 모드로 채팅방 실행
	 */
	public static Intent connectSendIntent(final Context context, final long chatRoomId, final long[] userIds, final Intent sendIntent) {
		final Intent connectIntent = clearTopIntent(context, ChatRoomActivity.class);

		// Carries the same connect-send marker, nested Intent and action as connectPickerIntent,
		// plus the target room id and user ids for ChatRoomActivity.
		connectIntent.setDataAndType(null, "ConnectManager.ACTION_TYPE_SEND");
		connectIntent.setAction(sendIntent.getAction());
		connectIntent.putExtra("ConnectManager.ACTION_SEND_INTENT", sendIntent);
		connectIntent.putExtra("chatRoomId", chatRoomId);
		connectIntent.putExtra("userIds", userIds);
		return connectIntent;
	}

	public static Intent viralPickerIntent(final Context context, final long chatId, final long plusId) {
		// Only plusId is checked; chatId is passed through as given.
		if (plusId == -1) {
			return null;
		}
		final Intent connectIntent = new Intent(context, ChatFriendsPickerFragmentActivity.class);
		connectIntent.setDataAndType(null, "VIRAL");
		connectIntent.putExtra("chatId", chatId);
		connectIntent.putExtra("plusId", plusId);
		return connectIntent;
	}

	public static Intent itemStoreIntent(final Context context) {
		final Intent intent = new Intent(context, ItemStoreActivity.class);
		return intent;
	}

	public static Intent itemBoxIntent(final Context context) {
		final Intent intent = new Intent(context, ItemBoxActivity.class);
		return intent;
	}

	public static Intent itemStorePurchaseIntent(final Context context, final String productId, final int count,
			final ItemStorePurchaseType type, final ArrayList userIds) {
		final Intent intent = new Intent(context, ItemStorePurchaseActivity.class);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, productId);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_QUANTITY, count);
		// The purchase type is stored as its getValue() result, so the receiver reads a raw value
		// rather than the enum.
		intent.putExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_TYPE, type.getValue());
		// The user-id list is optional. With null, the extra is omitted rather than stored as
		// null.
		if (userIds != null) {
			intent.putParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_USER_IDS, userIds);
		}

		return intent;
	}

	public static Intent itemStoreDownloadIntent(final Context context, final String productId, final ItemStorePurchaseType downloadType,
			final long downloadId) {
		final Intent intent = new Intent(context, ItemStoreDownloadActivity.class);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, productId);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_PURCHASE_TYPE, downloadType.getValue());
		intent.putExtra(ItemStoreBaseActivity.EXTRA_DOWNLOAD_ID, downloadId);
		return intent;
	}

	public static Intent itemStoreEndGiftIntent(final Context context, final String productId, final ArrayList userIds,
			final long giftHistoryId) {
		final Intent intent = new Intent(context, ItemStoreEndGiftActivity.class);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_ITEM_ID, productId);
		intent.putExtra(ItemStoreBaseActivity.EXTRA_GIFT_HISTORY_ID, giftHistoryId);
		// The user-id list is added only when non-null, as in itemStorePurchaseIntent.
		if (userIds != null) {
			intent.putParcelableArrayListExtra(ItemStoreBaseActivity.EXTRA_USER_IDS, userIds);
		}

		return intent;
	}

	public static Intent plusFriendListIntent(final Context context) {
		Intent intent;
		// When the web list is available, the web list activity opens; when it is not, the
		// native list activity opens.
		if (!AppPreferences.getInstance().hasFeature(FeatureMask.PLUS_FRIEND_WEB_LIST_AVAILABLE_MASK)) {
			intent = new Intent(context, ShowAllPlusFriendsActivity.class);
		} else {
			intent = new Intent(context, PlusFriendListWebActivity.class);
		}
		return intent;
	}

}
