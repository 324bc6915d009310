/*
 * Handles a click in the chat room's attachment menu. It closes the menu dialog and the keyboard,
 * looks up the clicked DialogItem by position, and starts the matching picker, recorder, shop or
 * call from the ChatRoomFragment. Results come back to the fragment through the request codes
 * passed to startActivityForResult. The photo options first store a temp file Uri on the fragment,
 * which LoadDataTask later reads.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.activity.media.RecordAudioActivity;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.dialog.DialogItem;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.vox.manager.VoxManager;

import java.util.List;

final class AttachmentDialogClickListener implements DialogInterface.OnClickListener {
  /**
   * DialogItems in menu order. The click position indexes straight into this list, so it must
   * match the order the dialog shows.
   */
  final List items;
  final ChatRoomFragment chatRoom;

  AttachmentDialogClickListener(ChatRoomFragment chatRoomFragment, List attachItems) {
    chatRoom = chatRoomFragment;
    items = attachItems;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int i) {
    chatRoom.fragment.dismissDialog(chatRoom.dialogId);
    ((BaseFragmentActivity)chatRoom.activity).hideSoftInput();
    int titleResId = ((DialogItem)items.get(i)).getTitleResId();
    VoxManager voxManager = VoxManager.getInstance();
    // The title resource id decides the action, so two items with the same title run the same
    // branch.
    switch (titleResId) {
      case R.string.title_for_shop:
        Tracker.getInstance().trackEventWithMetadata(((BaseFragmentActivity)chatRoom.activity).getPageCode(), 7, null, true);
        if (voxManager.isAvailable(chatRoom.activity)) {
          ChatRoom targetId1 = chatRoom.getController().getChatRoom();
          chatRoom.fragment.startActivityForResult(IntentUtils.shopIntentForChatRoom(chatRoom.activity, targetId1), 106);
        }
        break;

      case R.string.text_for_contact:
        CacheManager.getInstance();
        // When the storage check fails, the method returns before the dialogInterface.cancel()
        // call at the end. Branches that break still reach it.
        if (!CacheManager.checkStorageSpace()) {
          return;
        }

        ActivityHelper.pickContact(chatRoom.fragment);
        break;

      case R.string.text_for_photo_album:
        CacheManager.getInstance();
        if (!CacheManager.checkStorageSpace()) {
          return;
        }

        CacheManager.getInstance();
        // The Uri is kept on the fragment as well as passed to the picker, so LoadDataTask, which
        // reads chatRoom.photoUri, works on the same file.
        chatRoom.photoUri = Uri.fromFile(CacheManager.createDeletableTempFile());
        ActivityHelper.pickPhoto(chatRoom.fragment, chatRoom.photoUri);
        break;

      case R.string.text_for_image_capture:
        CacheManager.getInstance();
        if (!CacheManager.checkStorageSpace()) {
          return;
        }

        CacheManager.getInstance();
        chatRoom.photoUri = Uri.fromFile(CacheManager.createDeletableTempFile());
        ActivityHelper.capturePhoto(chatRoom.fragment, chatRoom.photoUri);
        break;

      case R.string.text_for_audio_capture:
        // When VoxManager reports unavailable, audio and video capture are skipped and the dialog
        // is still cancelled. The storage check only runs after this test.
        if (!voxManager.isAvailable(chatRoom.activity)) {
          break;
        }

        CacheManager.getInstance();
        if (!CacheManager.checkStorageSpace()) {
          return;
        }

        chatRoom.fragment.startActivityForResult(new Intent(chatRoom.activity, RecordAudioActivity.class), 108);
        break;

      case R.string.text_for_video_capture:
        if (!voxManager.isAvailable(chatRoom.activity)) {
          break;
        }

        CacheManager.getInstance();
        if (!CacheManager.checkStorageSpace()) {
          return;
        }

        ActivityHelper.captureVideo(chatRoom.fragment);
        break;

      case R.string.text_for_video_album:
        // Picks from the internal video store, filtered to video MIME types, with request code
        // 102.
        chatRoom.fragment.startActivityForResult((new Intent("android.intent.action.PICK", MediaStore.Video.Media.INTERNAL_CONTENT_URI)).setType("video/*"), 102);
        break;

      case R.string.text_for_mvoip:
        chatRoom.startVoip();
        break;

      default:
        break;
    }

    dialogInterface.cancel();
  }
}
