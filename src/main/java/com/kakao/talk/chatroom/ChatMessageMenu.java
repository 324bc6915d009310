/*
 * Builds and runs the long-press option menu for a single chat message. showChatMenu looks up
 * which action ids the message's chat type allows and filters them against the message and room.
 * It then shows them in a dialog whose clicks go to ChatMenuClickListener, which calls back into
 * the helpers here. Deletion passes through a confirm dialog and DeleteConfirmListener before
 * removeChatLog drops the media file and the cache entry. Forward and share both build an
 * ACTION_SEND intent in createShareIntent, which shows a failure dialog when a needed cached file
 * is absent.
 */
package com.kakao.talk.chatroom;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class ChatMessageMenu {

    // Menu actions offered per chat type: 0 copy, 1 remove, 2 forward, 3 share, 4 notice to all
    private static Map menuItemsByType = new HashMap();

    static {
        // A type mapped to an empty array, like a type with no entry at all, makes showChatMenu
        // return without showing a dialog.
        menuItemsByType.put(ChatType.LastRead, new int[0]);
        menuItemsByType.put(ChatType.KakaoLink, new int[]{0, 1});
        menuItemsByType.put(ChatType.TimeLine, new int[0]);
        menuItemsByType.put(ChatType.Feed, new int[0]);
        menuItemsByType.put(ChatType.Text, new int[]{0, 1, 2, 3, 4});
        menuItemsByType.put(ChatType.Photo, new int[]{1, 2, 3});
        menuItemsByType.put(ChatType.Video, new int[]{1, 2, 3});
        menuItemsByType.put(ChatType.Contact, new int[]{1, 2, 3});
        menuItemsByType.put(ChatType.Audio, new int[]{1, 2, 3});
        menuItemsByType.put(ChatType.AnimatedEmoticon, new int[]{0, 1, 2, 3});
        menuItemsByType.put(ChatType.DigitalItemGift, new int[]{0, 1});
        menuItemsByType.put(ChatType.App2App, new int[]{0, 1});
        menuItemsByType.put(ChatType.Mvoip, new int[]{0, 1});
        menuItemsByType.put(ChatType.Plus, new int[]{0, 1});
        menuItemsByType.put(ChatType.PlusViral, new int[]{0, 1});
    }

    /**
     * The positive button hands off to DeleteConfirmListener, which animates the anchor view out
     * if there is one. The null negative listener just lets the button dismiss the dialog.
     */
    static void showDeleteConfirmDialog(Context context, View view, ChatLog chatLog) {
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setMessage(R.string.text_for_remove_chatlog_confirm);
        adb.setPositiveButton(R.string.text_for_remove, new DeleteConfirmListener(view, context, chatLog));
        adb.setNegativeButton(R.string.Cancel, null);
        adb.show();
    }

    /**
     * The media file is deleted only if it exists, and the result of delete is not checked. The
     * cache entry is removed in every case, including messages without media.
     */
    static void removeChatLog(ChatLog chatLog) {
        File mediaFile = chatLog.getMediaFile();
        if (mediaFile != null && mediaFile.exists()) {
            mediaFile.delete();
            AppLogger.debug("removed chatLog forced %s", new Object[]{mediaFile.getAbsolutePath()});
        }
        ChatLogCache.getInstance().removeChatLog(chatLog);
    }

    public static final void showChatMenu(Context context, View view, ChatRoom chatRoom, ChatLog chatLog) {
        // Missing input is a silent no-op rather than an error.
        if (context == null || chatRoom == null || chatLog == null) {
            return;
        }
        int[] menuItems = (int[]) menuItemsByType.get(chatLog.getChatType());
        if (menuItems == null || menuItems.length == 0) {
            return;
        }
        DialogListAdapter dialogListAdapter = new DialogListAdapter(context);
        for (int i = 0; i < menuItems.length; i++) {
            switch (menuItems[i]) {
                case 0:
                    // Copy is offered only when there is text, so the copy action never runs on an
                    // empty message.
                    if (!StringUtils.isEmpty(chatLog.getTextMessage())) {
                        dialogListAdapter.add(new OptionItem(context.getString(R.string.title_for_copypaste_dialog_copy), 0, null));
                    }
                    break;
                case 1:
                    dialogListAdapter.add(new OptionItem(context.getString(R.string.text_for_remove), 1, null));
                    break;
                case 2:
                    dialogListAdapter.add(new OptionItem(context.getString(R.string.text_for_forward), 2, null));
                    break;
                case 3:
                    dialogListAdapter.add(new OptionItem(context.getString(R.string.text_for_share), 3, null));
                    break;
                case 4:
                    AppPreferences appPreferences = AppPreferences.getInstance();
                    // Notice-to-all needs both a group chat and isFirstRunTime to be true for the
                    // message's author id; otherwise nothing is added for id 4.
                    if (chatRoom.isGroupChat() && appPreferences.isFirstRunTime(chatLog.getAuthorId())) {
                        dialogListAdapter.add(new OptionItem(context.getString(R.string.title_for_notice_to_all), 4, null));
                        break;
                    }
                    break;
            }
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.title_for_choose);
        // The listener keeps chatLog and view so a later delete can animate the row the menu was
        // opened from.
        adb.setAdapter(dialogListAdapter, new ChatMenuClickListener(context, chatLog, view));
        adb.show();
    }

    public static final void shareMessage(Context context, ChatLog chatLog) {
        Intent intent = createShareIntent(context, chatLog);
        if (intent != null) {
            try {
                // Exceptions from startActivity are caught and logged, so a failed chooser launch
                // does not propagate to the caller.
                context.startActivity(Intent.createChooser(intent, context.getText(R.string.title_for_share_choose)));
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
    }

    public static final void shareMessageDirect(Context context, ChatLog chatLog) {
        Intent intent = createShareIntent(context, chatLog);
        if (intent != null) {
            // Unlike shareMessage, this goes through IntentUtils.connectPickerIntent and does not
            // catch exceptions from startActivity.
            context.startActivity(IntentUtils.connectPickerIntent(context, intent));
        }
    }

    /**
     * Returns null when there is no input or nothing to share. On some of those paths a failure
     * dialog has already been shown.
     */
    private static final Intent createShareIntent(Context context, ChatLog chatLog) {
        if (context == null || chatLog == null) {
            return null;
        }
        String shareMessage = chatLog.getTextMessage();
        // The test compares MIME types, not enum values, so any chat type whose MIME type equals
        // Text's takes this text path.
        if (ChatType.Text.getMimeType().equals(chatLog.getChatType().getMimeType())) {
            if (chatLog.isPlusMessage()) {
                // Plus messages share the cached file's content instead of the message text. If
                // that content is empty and no cached file exists, the failure dialog is shown and
                // null is returned.
                shareMessage = chatLog.getCachedFileContent();
                if (StringUtils.isEmpty(shareMessage) && !ensureShareable(context, chatLog)) {
                    return null;
                }
            }
            // This also catches a plus message whose cached file exists but whose content is
            // empty; that case returns null without any dialog.
            if (StringUtils.isEmpty(shareMessage)) {
                return null;
            }
        } else if (!ensureShareable(context, chatLog)) {
            return null;
        }
        ChatType type = chatLog.getChatType();
        Uri uri = chatLog.getMediaUri();
        Intent intent = new Intent("android.intent.action.SEND");
        boolean isPlusMessage = chatLog.isPlusMessage();
        intent.setType(type.getMimeType());
        intent.putExtra("android.intent.extra.TEXT", shareMessage);
        intent.putExtra("sms_body", shareMessage);
        // Plus messages always attach the stream, even when uri is null. Other messages attach it
        // only when their type is not text-like and uri is non-null.
        if (isPlusMessage) {
            intent.putExtra("android.intent.extra.STREAM", uri);
        } else if (!(ChatType.Text.getMimeType().equals(type.getMimeType()) || uri == null)) {
            intent.putExtra("android.intent.extra.STREAM", uri);
        }
        intent.putExtra(SecureStrings.EXTRA_PACKAGE_NAME, GlobalApplication.getInstance().getPackageName());
        AppLogger.debug("share intent %s, uri %s", intent, chatLog.getMediaUri());
        return intent;
    }

    /**
     * Returns true as soon as a cached file is present. Otherwise it shows a share-failed dialog
     * with a do-nothing OK button and returns false, so context must be able to host a dialog.
     */
    private static boolean ensureShareable(Context context, ChatLog chatLog) {
        if (chatLog.getCachedFile() != null) {
            return true;
        }
        AlertDialog.Builder adb = new AlertDialog.Builder(context);
        adb.setTitle(R.string.title_for_share_failed);
        adb.setMessage(R.string.text_for_share_failed);
        adb.setPositiveButton(R.string.OK, new NoOpClickListener());
        adb.show();
        return false;
    }
}
