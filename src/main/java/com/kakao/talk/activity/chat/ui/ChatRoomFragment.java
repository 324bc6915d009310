package com.kakao.talk.activity.chat.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.dialog.DialogItem;
import com.kakao.talk.http.MessageHandler;
import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.IntentDataException;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.MessageEditText;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The "chat view" of one room page: the message list with its adapter, the input row and the
 * attachment dialog. Activity results of the page come here and become sends.
 */
public class ChatRoomFragment {
    /** Posted when a room's new/alert flag changed. */
    public static final String CHAT_UPDATED_KEY = "ChatRoomFragment.CHAT_UPDATED";

    public final com.kakao.talk.activity.chat.ChatRoomFragment fragment;
    public final Activity activity;
    /**
     * Used when a photo result carries no uri of its own; see startIntent.
     */
    public Uri photoUri;
    public int dialogId;
    public ChatListAdapter adapter;
    public ChatRoomController controller;

    final View rootView;
    final ListView listView;
    final MessageEditText messageEditText;
    final ViewGroup inputContainer;
    final Button sendButton;
    /** The attachment dialog of the "+" button, while shown. */
    AlertDialog attachmentDialog;
    private MessageHandler handler;

    public ChatRoomFragment(com.kakao.talk.activity.chat.ChatRoomFragment fragment, View root) {
        this.fragment = fragment;
        this.activity = fragment.getActivity();
        this.rootView = root;
        this.controller = fragment.getController();
        this.listView = (ListView) root.findViewById(android.R.id.list);
        this.messageEditText = (MessageEditText) root.findViewById(R.id.text_edit);
        this.inputContainer = (ViewGroup) root.findViewById(R.id.input_window);
        this.sendButton = (Button) root.findViewById(R.id.send);
        // Set before updateSendButton below is called.
        this.messageEditText.setInputHolder(this);
        this.adapter = new ChatListAdapter(activity, controller);
        this.listView.setAdapter(adapter);
        this.handler = createHandler();
        this.messageEditText.updateSendButton();
        root.findViewById(R.id.plus_icon).setOnClickListener(new AttachmentButtonClickListener(this));
    }

    public final ChatRoomController getController() {
        return controller;
    }

    public final MessageEditText getMessageEditText() {
        return messageEditText;
    }

    public final ViewGroup getInputContainer() {
        return inputContainer;
    }

    public final Button getSendButton() {
        return sendButton;
    }

    /** The text of the input row goes out; an empty input with no emoticon sends nothing. */
    public final boolean sendText() {
        EditText input = messageEditText.getInputBox();
        String text = input.getText().toString();
        // Blank text still sends when an emoticon is attached.
        if (StringUtils.isBlank(text) && messageEditText.getEmoticon() == null) {
            return false;
        }
        try {
            // On an IOException the text and emoticon stay in the input and false is returned.
            controller.sendText(text);
        } catch (IOException e) {
            AppLogger.error(e);
            showError();
            return false;
        }
        // The input is cleared only after the controller has taken the message.
        input.setText("");
        messageEditText.clearEmoticon();
        messageEditText.resetLayout();
        inputContainer.setVisibility(View.VISIBLE);
        refreshList();
        scrollToBottom();
        return true;
    }

    /** A purchased emoticon from the panel goes out with whatever text is typed. */
    public final void sendEmoticon(EmoticonItemResource resource) {
        // The emoticon rides on sendText, which sends it with the typed text and then clears it.
        messageEditText.setEmoticon(resource);
        sendText();
    }

    /** A call from the "+" menu: the room's call bar places it, to the other member of a direct chat. */
    public final void startVoip() {
        if (VoxManager.getInstance().canStartAction(activity)) {
            long[] members = controller.getMemberIds();
            // Only a room with exactly one member id gives a peer. For example, {42} gives 42,
            // while {42, 7}, an empty array or null give 0.
            long peerId = members != null && members.length == 1 ? members[0] : 0L;
            fragment.callController.startCall(controller.getChatRoomId(), peerId);
        }
    }

    /** The confirmed action of this view's dialog: leaving the room. */
    public final void performPositiveAction() {
        controller.loadLatestChatLogs(new FinishActivityCallback(this));
    }

    public final void refreshChat() {
        refreshList();
    }

    public final void showError() {
        ToastUtils.showErrorToast();
    }

    /** Binds the log the page was opened at; the default scrolls to it. */
    public void bindChatLog(ChatLog chatLog) {
        int count = adapter.getCount();
        // Rows without a chat log are skipped. If no row matches, the selection is left unchanged.
        for (int i = 0; i < count; i++) {
            if (adapter.getItem(i).getChatLog() != null && adapter.getItem(i).getChatLog().getId() == chatLog.getId()) {
                listView.setSelection(i);
                return;
            }
        }
    }

    /** The handler given to the room's requests. */
    public MessageHandler createHandler() {
        return new SilentServerHandler(fragment.getRequestHandler());
    }

    /**
     * Turns an activity result into a send: picked or taken photos, videos, contacts, recorded
     * audio; the shop and the store only refresh the emoticon panel.
     */
    public final void startIntent(int requestCode, Intent data) throws IntentDataException {
        // The result intent may be null. The uri is then null, and only the photo cases can go on,
        // through photoUri.
        Uri uri = data == null ? null : data.getData();
        try {
            switch (requestCode) {
                case ActivityHelper.REQUEST_PICK_PHOTO:
                    // A picked photo without a uri falls back to photoUri. If both are null,
                    // loadData throws.
                    loadData(this, uri != null ? uri : photoUri);
                    break;
                case ActivityHelper.REQUEST_CAPTURE_PHOTO:
                    // 102 is also the video album pick; that result carries a video uri.
                    if (uri != null && data.getType() != null && data.getType().startsWith("video")) {
                        controller.sendMedia(uri, ChatType.Video);
                    } else if (uri != null && activity.getContentResolver().getType(uri) != null
                            && activity.getContentResolver().getType(uri).startsWith("video")) {
                        controller.sendMedia(uri, ChatType.Video);
                    } else {
                        loadData(this, photoUri);
                    }
                    break;
                case ActivityHelper.REQUEST_CAPTURE_VIDEO:
                    // A result without a uri is refused rather than sent.
                    if (uri == null) {
                        throw new IntentDataException();
                    }
                    controller.sendMedia(uri, ChatType.Video);
                    break;
                case ActivityHelper.REQUEST_PICK_CONTACT:
                    if (uri == null) {
                        throw new IntentDataException();
                    }
                    controller.sendMedia(uri, ChatType.Contact);
                    break;
                case 108:
                    // A result without a uri is refused, as for video and contact.
                    if (uri == null) {
                        throw new IntentDataException();
                    }
                    controller.sendMedia(uri, ChatType.Audio);
                    break;
                case 106:
                // 1000 is the request TrailingEmoticonTab opens the store with. Nothing is sent
                // here; the panel is only redrawn.
                case 1000:
                    fragment.refreshView();
                    fragment.refreshEmoticons();
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            AppLogger.error(e);
            throw new IntentDataException();
        }
        // Runs for every request code, including unknown ones.
        refreshList();
    }

    /** The room could not be replaced by the one the server made: the page closes. */
    public final void onError() {
        ToastUtils.showToast(R.string.error_message_for_load_data_failure);
        activity.finish();
    }

    /** Reads the room's logs again and redraws the list. */
    public final void refreshList() {
        // Logs are reloaded before the adapter redraws, so the new logs are shown.
        controller.reloadChatLogs();
        adapter.refresh();
    }

    public final void resetInput() {
        messageEditText.updateSendButton();
    }

    public final Handler getHandler() {
        return handler;
    }

    public final void resetList() {
        adapter.refresh();
        scrollToBottom();
    }

    /** A message of this room was sent: the list shows it with its log id. */
    public final void onSent() {
        refreshList();
        scrollToBottom();
    }

    final void scrollToBottom() {
        // Selects the last row. An empty adapter gives -1.
        listView.setSelection(adapter.getCount() - 1);
    }

    /** The "+" menu: shop, contact, photo album, photo, audio, video, video album, voice call. */
    public final void showAttachmentDialog() {
        // Labels and items are built in the same order from this array. The index the dialog
        // reports therefore names the matching DialogItem.
        int[] titles = {R.string.title_for_shop, R.string.text_for_contact, R.string.text_for_photo_album,
                R.string.text_for_image_capture, R.string.text_for_audio_capture, R.string.text_for_video_capture,
                R.string.text_for_video_album, R.string.text_for_mvoip};
        List items = new ArrayList();
        CharSequence[] labels = new CharSequence[titles.length];
        for (int i = 0; i < titles.length; i++) {
            items.add(new DialogItem(titles[i]));
            labels[i] = activity.getString(titles[i]);
        }
        attachmentDialog = new AlertDialog.Builder(activity).setItems(labels, new AttachmentDialogClickListener(this, items)).create();
        attachmentDialog.show();
    }

    public final void dismissAttachmentDialog() {
        if (attachmentDialog != null && attachmentDialog.isShowing()) {
            attachmentDialog.dismiss();
        }
        // Always cleared, so a second call does nothing.
        attachmentDialog = null;
    }

    /** Soft delete of one message: it leaves the room's cache and the list. */
    public static void deleteChatLog(ChatRoomFragment chatView, long logId, long timestamp) {
        // Only the first log with this id leaves the cache. An unknown id removes nothing, but the
        // list is still redrawn.
        for (Object item : chatView.controller.getChatLogs()) {
            if (item instanceof ChatLog && ((ChatLog) item).getId() == logId) {
                ChatLogCache.getInstance().removeChatLog((ChatLog) item);
                break;
            }
        }
        chatView.refreshList();
    }

    public static void reloadChatRoom(ChatRoomFragment chatView) {
        com.kakao.talk.activity.chat.ChatRoomFragment.reloadChatRoom(chatView.fragment);
    }

    /** A picked or taken photo is sent as a photo message. */
    public static void loadData(ChatRoomFragment chatView, Uri uri) throws IOException {
        // startIntent turns this into IntentDataException.
        if (uri == null) {
            throw new IOException("no photo");
        }
        chatView.controller.sendMedia(uri, ChatType.Photo);
    }

    /** Opens a room from the room list. */
    public static void openChatRoom(Activity activity, ChatRoom chatRoom) {
        activity.startActivity(IntentUtils.chatRoomIntent(activity, chatRoom));
    }

    /**
     * Switches the room's alert (the alarm button of the room): a room not yet made on the server
     * changes locally, any other through the server first; CHAT_UPDATED_KEY is posted after.
     */
    public static void refreshChatRoom(ChatRoomController controller) {
        ChatRoom chatRoom = controller.getChatRoom();
        new ChatReadTask(chatRoom, chatRoom.isAlarmOn()).run();
    }
}
