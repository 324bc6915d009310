/*
 * Draws an outgoing message that is still being sent as a chat list row. createView reuses or
 * inflates the row, hides every indicator, shows the ones for the current state, and adds a
 * content view for the message type. For media, upload progress arrives through a
 * SendingProgressHandler that createView registers with MediaUploader, and that handler calls back
 * into updateProgress and showLoadingIndicator through the shared viewHolder. Animation starts and
 * stops are posted to the main handler. Every indicator method leaves the row alone once the
 * status captured in createView is Failed.
 */
package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatlist.ChatListViewItem;
import com.kakao.talk.chatlist.ViewType;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.MediaUploader;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.FriendType;
import com.kakao.talk.config.ProtocolKeys;
import com.kakao.talk.db.model.ChatSendingLog;
import com.kakao.talk.db.model.SendingStatus;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.BitmapUtils;
import com.kakao.talk.util.CacheException;
import com.kakao.talk.util.GifDecodedView;
import com.kakao.talk.util.MediaUtils;
import com.kakao.talk.util.ScreenUtil;
import com.kakao.talk.util.StringUtils;

import org.json.JSONException;

public final class SendingMessageItem extends ChatListViewItem {
  /**
   * Snapshot of the log's status, taken in createView. The indicator methods check only this copy,
   * so a later status change shows only after the next createView.
   */
  private SendingStatus status;
  /**
   * Null until the first createView. SendingProgressHandler and the indicator methods read it.
   */
  NoticeViewHolder viewHolder;
  /**
   * Applied to the resend indicator at the end of createView, so a listener set later takes effect
   * on the next bind. May be null.
   */
  private View.OnClickListener clickListener2 = null;

  public SendingMessageItem(ChatRoom chatRoomdata, ChatSendingLog chatLog) {
    super(chatRoomdata, chatLog);
  }

  /**
   * Hides the indicator view and posts a StopAnimationRunnable for its drawable to the main
   * handler. It does nothing before the first createView. The indicator's drawable must be an
   * AnimationDrawable, or the cast throws.
   */
  public final void findChatMember() {
    if (this.viewHolder != null) {
      this.viewHolder.photo.setVisibility(8);
      AnimationDrawable animDraw = (AnimationDrawable)this.viewHolder.photo.getDrawable();
      GlobalApplication.getInstance().getMainHandler().post(new StopAnimationRunnable(this, animDraw));
    }

  }

  /**
   * When MediaUploader has progress under 100, it hides the loading view, stops that view's
   * animation and shows the bar; for example, 42 shows as 42 of 100. With no progress, or at 100,
   * it switches to the loading indicator. Only the first block checks viewHolder, so callers must
   * have bound the row.
   */
  final void updateProgress() {
    if (this.status != SendingStatus.Failed) {
      int progress = MediaUploader.getInstance().getProgress(this.feedItem);
      if (MediaUploader.getInstance().hasProgress(this.feedItem) && progress < 100) {
        if (this.viewHolder != null) {
          this.viewHolder.video.setVisibility(8);
          AnimationDrawable animDraw = (AnimationDrawable)this.viewHolder.video.getDrawable();
          GlobalApplication.getInstance().getMainHandler().post(new StopAnimationTask(this, animDraw));
        }

        this.viewHolder.progressBar.setVisibility(0);
        // The stop button stays hidden while chatMember reports isNew.
        if (this.chatMember.isNew()) {
          this.viewHolder.playButton.setVisibility(8);
        } else {
          this.viewHolder.playButton.setVisibility(0);
        }

        this.viewHolder.progressBar.setMax(100);
        this.viewHolder.progressBar.setProgress(progress);
      } else {
        this.showLoadingIndicator();
      }

    }
  }

  /**
   * Swaps the bar and stop button for the loading animation. The resource is set first so that
   * getDrawable returns loading_anim, which must be an AnimationDrawable.
   */
  final void showLoadingIndicator() {
    if (this.status != SendingStatus.Failed) {
      this.viewHolder.progressBar.setVisibility(8);
      this.viewHolder.playButton.setVisibility(8);
      this.viewHolder.video.setImageResource(R.drawable.loading_anim);
      AnimationDrawable animDraw = (AnimationDrawable)this.viewHolder.video.getDrawable();
      GlobalApplication.getInstance().getMainHandler().post(new StartAnimationTask(this, animDraw));
      this.viewHolder.video.setVisibility(0);
    }

  }

  /**
   * Used for text and animated emoticons. After posting the start, it checks isRunning. When
   * chatMember is set and the drawable is not running, the unread count shows the member count
   * minus one (5 members show 4). Otherwise the indicator view is shown.
   */
  private void startIndicatorAnimation() {
    if (this.status != SendingStatus.Failed) {
      this.viewHolder.progressBar.setVisibility(8);
      this.viewHolder.playButton.setVisibility(8);
      AnimationDrawable animDraw = (AnimationDrawable)this.viewHolder.photo.getDrawable();
      GlobalApplication.getInstance().getMainHandler().post(new StartAnimationRunnable(this, animDraw));
      if (this.chatMember != null && !animDraw.isRunning()) {
        this.viewHolder.unreadView.setText(String.valueOf(this.chatMember.getMemberCount() - 1));
        this.viewHolder.unreadView.setVisibility(0);
      } else {
        this.viewHolder.photo.setVisibility(0);
      }

    }
  }

  @Override
  protected final void updateData() {
  }

  @Override
  public final View createView(Activity activity, View convertView) {
    // Registered on every createView for media messages. Using the main looper makes progress
    // messages run on the main thread, where views may be touched.
    if (this.feedItem.hasMedia()) {
      MediaUploader.getInstance().putUploadHandler(this.feedItem, new SendingProgressHandler(this, GlobalApplication.getInstance().getMainLooper()));
    }

    ChatType type = this.feedItem.getMessageType();
    LayoutInflater inflater = activity.getLayoutInflater();
    this.status = this.feedItem.getStatus();
    // A recycled row must carry a NoticeViewHolder tag. Its container is emptied because the
    // content view is added again below.
    if (convertView != null && convertView.getTag() != null) {
      this.viewHolder = ((NoticeViewHolder)convertView.getTag());
      this.viewHolder.container.removeAllViews();
    } else {
      inflater = activity.getLayoutInflater();
      convertView = inflater.inflate(R.layout.chat_room_item_sending, null);
      this.viewHolder = new NoticeViewHolder();
      this.viewHolder.container = (LinearLayout)convertView.findViewById(R.id.content);
      this.viewHolder.photo = (ImageView)convertView.findViewById(R.id.indicator);
      this.viewHolder.video = (ImageView)convertView.findViewById(R.id.p_indicator);
      this.viewHolder.thumbnail = (ImageView)convertView.findViewById(R.id.resend_indicator);
      this.viewHolder.playButton = (ImageButton)convertView.findViewById(R.id.chat_room_item_upload_stop);
      this.viewHolder.progressBar = (ProgressBar)convertView.findViewById(R.id.chat_room_item_upload_progress_bar);
      this.viewHolder.contentView = convertView.findViewById(R.id.info);
      this.viewHolder.timeView = (TextView)convertView.findViewById(R.id.time);
      this.viewHolder.unreadView = (TextView)convertView.findViewById(R.id.count);
      convertView.findViewById(R.id.info_box).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_INFO_ME_BG));
      convertView.setTag(this.viewHolder);
    }

    // Every indicator starts hidden (8 is GONE, 0 is VISIBLE), so a recycled row keeps nothing
    // from the item it showed before.
    this.viewHolder.photo.setVisibility(8);
    this.viewHolder.video.setVisibility(8);
    this.viewHolder.contentView.setVisibility(8);
    this.viewHolder.playButton.setVisibility(8);
    this.viewHolder.progressBar.setVisibility(8);
    this.viewHolder.unreadView.setVisibility(8);
    this.viewHolder.thumbnail.setVisibility(8);
    this.viewHolder.thumbnail.setTag(convertView);
    this.viewHolder.playButton.setOnClickListener(new ProfileClickListener(this));
    // Failed shows only the resend indicator. Media types show the stop button and bar. Text and
    // animated emoticons show the info area.
    if (this.status == SendingStatus.Failed) {
      this.viewHolder.thumbnail.setVisibility(0);
    } else if (type != ChatType.Text && type != ChatType.AnimatedEmoticon) {
      this.viewHolder.playButton.setVisibility(0);
      this.viewHolder.progressBar.setVisibility(0);
    } else {
      this.viewHolder.contentView.setVisibility(0);
    }

    // Default bubble background; the animated emoticon branch replaces it.
    this.viewHolder.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_ME_BG));
    if (type == ChatType.Text) {
      this.startIndicatorAnimation();
      TextView text = (TextView)inflater.inflate(R.layout.chat_room_item_element_text, null);
      this.setTextStyled(text, this.feedItem.getMessage(), FriendType.Me);
      this.viewHolder.container.addView(text);
    } else if (type == ChatType.Photo) {
      this.updateProgress();
      ViewGroup thumb = (ViewGroup)inflater.inflate(R.layout.chat_room_item_element_image, null);
      ImageView image = (ImageView)thumb.findViewById(R.id.image);
      String path1;
      try {
        // If the media path cannot be resolved, the Uri's own path is used.
        path1 = MediaUtils.getImageFilePath(this.feedItem.getUri());
      } catch (Exception e) {
        AppLogger.error(e.getMessage());
        path1 = this.feedItem.getUri().getPath();
      }

      // Thumbnails are cached per chat room id. On a cache miss, the file is decoded scaled to 120
      // by 120 and its corners are rounded.
      String cacheWord = String.valueOf(this.feedItem.getChatRoomId());
      Bitmap bitmap = ImageLoader.getInstance().getBitmap(path1, cacheWord);
      if (bitmap == null) {
        bitmap = BitmapUtils.decodeScaled(path1, 120, 120);
        bitmap = BitmapUtils.roundCorners(bitmap);
      }

      if (bitmap != null) {
        bitmap.setDensity(ScreenUtil.defaultDpi);
        image.setImageBitmap(bitmap);

        // The bitmap is saved as PNG even when it came from the cache. A CacheException is only
        // logged, and the image stays shown.
        try {
          ImageLoader.getInstance();
          ImageLoader.saveBitmap(path1, cacheWord, bitmap, Bitmap.CompressFormat.PNG);
        } catch (CacheException e) {
          AppLogger.error(e);
        }
      } else {
        // A null bitmap leaves the image layout empty, but the layout is still added.
        AppLogger.info("bitmap is null, sendingLog.getPath() %s", new Object[] {path1});
      }

      this.viewHolder.container.addView(thumb);
    } else if (type == ChatType.Video) {
      this.updateProgress();
      ImageView thumb1 = (ImageView)inflater.inflate(R.layout.chat_room_item_element_video, null);
      this.viewHolder.container.addView(thumb1);
    } else if (type == ChatType.Audio) {
      this.updateProgress();
      ImageView thumb1 = (ImageView)inflater.inflate(R.layout.chat_room_item_element_audio, null);
      this.viewHolder.container.addView(thumb1);
    } else if (type == ChatType.Contact) {
      this.updateProgress();
      LinearLayout contact = (LinearLayout)inflater.inflate(R.layout.chat_room_item_element_contact, null);
      TextView name = (TextView)contact.findViewById(R.id.name);
      name.setText(this.feedItem.getDisplayName());
      this.viewHolder.container.addView(contact);
    } else if (type == ChatType.AnimatedEmoticon) {
      this.startIndicatorAnimation();
      this.viewHolder.container.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.CHATROOM_MESSAGE_BUBBLE_EMOTICON_ME_BG));
      this.viewHolder.container.addView(this.createEmoticonView(inflater));
    }

    // clickListener2 may be null, which clears any listener a recycled row had.
    this.viewHolder.thumbnail.setOnClickListener(this.clickListener2);
    return convertView;
  }

  /**
   * Builds the emoticon view. The caption shows only for a non-blank message, and the GIF view
   * holds a placeholder while the resource named by EMOTICON_PATH, plus EMOTICON_EXTRA when
   * present, loads. A JSON error or a null attachment is logged, leaving the placeholder and
   * loading view showing.
   */
  private View createEmoticonView(LayoutInflater inflater) {
    View emoticon = inflater.inflate(R.layout.chat_room_item_element_emoticon, null);
    ImageView loading = (ImageView)emoticon.findViewById(R.id.loading);
    loading.setVisibility(0);
    TextView text = (TextView)emoticon.findViewById(R.id.message);
    if (!StringUtils.isBlank(this.feedItem.getMessage())) {
      text.setVisibility(0);
      text.setText(EmoticonManager.getInstance().search(this.feedItem.getMessage()));
    } else {
      text.setVisibility(8);
    }

    GifDecodedView view = (GifDecodedView)emoticon.findViewById(R.id.gif_decoded_view);
    view.showPlaceholder();

    try {
      String ex = this.feedItem.getAttachment().getString(ProtocolKeys.EMOTICON_PATH);
      String target = null;
      if (this.feedItem.getAttachment().has(ProtocolKeys.EMOTICON_EXTRA)) {
        target = this.feedItem.getAttachment().getString(ProtocolKeys.EMOTICON_EXTRA);
      }

      view.load(EmoticonResourceCache.getInstance().resolveFromUrl(ex, target), loading);
    } catch (JSONException e) {
      AppLogger.error(e);
    } catch (NullPointerException e) {
      AppLogger.error(e);
    }

    return emoticon;
  }

  public final void setClickListener(View.OnClickListener clickListener) {
    this.clickListener2 = clickListener;
  }

  /**
   * This row has no row-level click or long-click handler. Clicks go through the per-view
   * listeners set in createView.
   */
  @Override
  protected final View.OnLongClickListener createLongClickListener(Activity activity) {
    return null;
  }

  @Override
  protected final View.OnClickListener createClickHandler(Activity activity) {
    return null;
  }

  @Override
  protected final ViewType getItemType() {
    return ViewType.Me;
  }

  /**
   * Returns the same value for every instance. The tag cast in createView relies on recycled rows
   * coming from this layout.
   */
  @Override
  public final int getViewType() {
    return 4;
  }
}
