/*
 * Builds and binds the row for an emoticon sent by another member, with optional text beside it.
 * createView resolves the emoticon resource from the message JSON and loads it into a
 * GifDecodedView. The first time an item with an orientation value is shown, it loads the sound,
 * updates chatLog's extra JSON and posts an EmoticonUpdateTask to save the log. updateData picks
 * the text, using an update notice for logs whose type is undefined.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.GifDecodedView;
import com.kakao.talk.util.SoundLoader;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TaskQueue;

import org.json.JSONObject;

/**
 * 상대방이 보낸 이모티콘
 *
 */
public final class OthersEmoticonChatItem extends JsonChatItem {
  public OthersEmoticonChatItem(ChatRoom chatRoom, ChatLog chatLog) {
    super(chatRoom, chatLog);
  }

  @Override
  public final int getViewType() {
    return 23;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Other;
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    OthersEmoticonHolder viewHolder;

    // Any non-null view is reused and its tag cast to the holder.
    if (convertView != null) {
      viewHolder = (OthersEmoticonHolder) convertView.getTag();
    } else {
      convertView = activity.getLayoutInflater().inflate(R.layout.chat_room_item_others_emoticon, null);

      viewHolder = new OthersEmoticonHolder();

      viewHolder.profileImage = (ImageView) convertView.findViewById(R.id.profile);
      viewHolder.nameView = (TextView) convertView.findViewById(R.id.nickname);
      viewHolder.timeView = (TextView) convertView.findViewById(R.id.time);
      viewHolder.unreadView = (TextView) convertView.findViewById(R.id.count);
      viewHolder.messageView = (TextView) convertView.findViewById(R.id.message);
      viewHolder.gifView = (GifDecodedView) convertView.findViewById(R.id.gif_decoded_view);
      viewHolder.loadingView = (ImageView) convertView.findViewById(R.id.loading);
      viewHolder.timeView.setTextColor(ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_TIME_FONT_COLOR));
      viewHolder.unreadView.setTextColor(
          ThemeManager.getInstance().getColorStateList(ThemeResource.CHATROOM_INFOBOX_COUNT_FONT_COLOR));
      convertView.findViewById(R.id.bubble).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_EMOTICON_YOU_BG));
      convertView.findViewById(R.id.info_box).setBackgroundDrawable(
          ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_YOU_BG));
      convertView.setTag(viewHolder);
    }


    // Both the message text and the emoticon image get the row root as tag and receive the item's
    // listeners, so either can be tapped.
    viewHolder.messageView.setTag(convertView);
    setListeners(activity, viewHolder.messageView);


    viewHolder.gifView.setTag(convertView);
    setListeners(activity, viewHolder.gifView);

    // An empty or missing message hides the text view; otherwise it is shown and styled as a
    // mutual friend's text.
    if (StringUtils.isEmpty(this.message)) {
      viewHolder.messageView.setVisibility(View.GONE);
    } else {
      viewHolder.messageView.setVisibility(View.VISIBLE);
      setTextStyled(viewHolder.messageView, message, FriendType.FriendMutual);
    }

    try {
      // The placeholder is shown before parsing, so a recycled row never keeps the previous
      // emoticon, and it stays visible when anything below throws.
      viewHolder.gifView.showPlaceholder();

      // getString throws when the URL key is absent; the catch below logs it and the row is
      // returned with only the placeholder.
      final String url = json.getString(SecureStrings.EMOTICON_URL);
      String orientationStrFromURL = null;
      // 이 key가 없을 수도 있다.
      if(json.has(SecureStrings.EMOTICON_ORIENTATION)) {
        orientationStrFromURL = json.getString(SecureStrings.EMOTICON_ORIENTATION);
      }
      // The orientation may be null here when the key is absent.
      final EmoticonItemResource resource = EmoticonResourceCache.getInstance().resolveFromUrl(url, orientationStrFromURL);
      // chatLog.getV must hold a JSON object; anything else throws and is logged in the catch.
      final JSONObject extra = new JSONObject(chatLog.getV());
      // The sound step runs only when an orientation string is present and non-empty.
      if (!StringUtils.isEmpty(orientationStrFromURL)) {
        boolean shouldUpdate;

        // Example: extra with no flag, or the flag set to false, gives shouldUpdate true; only a
        // stored true skips the step.
        shouldUpdate = !extra.has(SecureStrings.SOUND_PLAYED) || !extra.getBoolean(SecureStrings.SOUND_PLAYED);
        if (shouldUpdate) {
          // Below SDK 8 no sound is loaded and "SoundPlay" is not set, yet the log is still
          // written and saved below.
          if (Build.VERSION.SDK_INT >= 8/*FROYO*/) {
            SoundLoader.loadSound(resource);
            extra.put("SoundPlay", true);
          }

          // The changed extra is written back to chatLog first, so EmoticonUpdateTask saves the
          // new value when the queue runs it.
          chatLog.setV(extra.toString());
          TaskQueue.getInstance().postDb(new EmoticonUpdateTask(this));
        }
      }
      // The resolved resource replaces the placeholder, with loadingView passed in for the load.
      viewHolder.gifView.load(resource, viewHolder.loadingView);
    } catch (Exception e) {
      AppLogger.error(e);
    }
    return convertView;
  }

  @Override
  protected final void updateData() {
    // A log of undefined type gets the app's version update message instead of its own text.
    if (chatLog.getType() == ChatType.UNDEFINED) {
      this.message = GlobalApplication.getInstance().getString(R.string.version_update_message);
    } else {
      this.message = chatLog.getMessage();
    }
  }
}
