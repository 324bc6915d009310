package com.kakao.talk.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.activity.chat.emoticon.EmoticonSectionView;
import com.kakao.talk.activity.SafeFragmentHandler;
import com.kakao.talk.activity.shop.digitalitem.ItemStoreBaseActivity;
import com.kakao.talk.activity.chat.ui.ChatHeaderIndicators;
import com.kakao.talk.activity.chat.ui.ChatNoticeView;
import com.kakao.talk.activity.chat.ui.ChatNoticeViewModel;
import com.kakao.talk.activity.chat.ui.ChatRoomPresenter;
import com.kakao.talk.activity.media.AudioRecordFragment;
import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.chatroom.ChatMessageTracker;
import com.kakao.talk.chatroom.ChatRoomController;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.chatroom.IntentParser;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.CallInformLayout;
import com.kakao.talk.widget.MessageEditText;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicReference;

/**
 * One chat room page: the header state, the message list, the input row, the emoticon panel,
 * the room notice, the spam-report bar of a room with a stranger, and the room's events.
 */
public class ChatRoomFragment extends BaseFragment {
    /**
     * Static, so one value is shared by every room page in the process, not held per page.
     */
    static long touchDownTime;
    static long lastTouchUpTime;

    /**
     * controller and chatRoomController always hold the same object; bindController sets both
     * together.
     */
    ChatRoomController controller;
    ChatRoomController chatRoomController;
    com.kakao.talk.activity.chat.ui.ChatRoomFragment chatView;
    ChatRoomHelper chatHelper;
    ChatListAdapter chatAdapter;
    public CallInformLayout callController;
    ChatNoticeView noticeView;
    View infoFragment;
    SidePanel panel;
    CompoundButton detailToggle;
    boolean autoShowInfo;
    Timer hideTimer;
    Timer updateTimer;
    EditText inputField;
    final AtomicReference pendingItem = new AtomicReference();
    AudioRecordFragment recordingFragment;
    View walkieTalkieLayout;
    View walkieTalkieView;
    boolean isRecording;
    ListView listView;
    View rootView;
    /**
     * scrollToBottom and onActivityResult post their tasks here, so the tasks run after the
     * current call returns instead of inline.
     */
    final Handler handler = new ChatMessageHandler(this);
    UnreadBadge unreadBadge;

    ChatHeaderIndicators header;
    EmoticonSectionView emoticonSection;
    View spamBar;
    private int mode;
    /**
     * Guards registerHandlers against a second call, which would register every handler twice.
     */
    private boolean handlersRegistered;

    /**
     * The extras become the fragment's arguments, so the platform keeps them when it re-creates
     * the fragment.
     */
    public static ChatRoomFragment newInstance(Bundle extras) {
        ChatRoomFragment fragment = new ChatRoomFragment();
        fragment.setArguments(extras);
        return fragment;
    }

    /** The page's chat view; the plus-friend page makes its own. */
    protected ChatRoomPresenter createPresenter(ChatRoomFragment fragment, View view) {
        return new ChatRoomPresenter(fragment, view);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Runs before createPresenter, while chatView is still null, so bindController only stores
        // the controller here. The list adapter comes from the presenter below.
        bindController(getChatRoomActivity().getChatRoom());
        rootView = inflater.inflate(R.layout.chat_room_fragment, container, false);
        listView = (ListView) rootView.findViewById(android.R.id.list);
        MessageEditText messageEditText = (MessageEditText) rootView.findViewById(R.id.text_edit);
        inputField = messageEditText.getInputBox();
        walkieTalkieLayout = rootView.findViewById(R.id.walkietalkie_layout);
        walkieTalkieView = rootView.findViewById(R.id.walkie_circle);
        emoticonSection = (EmoticonSectionView) rootView.findViewById(R.id.emoticon_section);
        spamBar = rootView.findViewById(R.id.bottom_control);
        infoFragment = rootView.findViewById(R.id.extra_info);
        panel = new SidePanel(infoFragment);
        unreadBadge = new UnreadBadge((TextView) rootView.findViewById(R.id.badge));
        callController = (CallInformLayout) rootView.findViewById(R.id.call_inform_layout);

        header = new ChatHeaderIndicators(this);
        header.setClickListener(new ChatRefreshClickListener(this));
        chatHelper = new ChatRoomHelper(this, header);
        chatView = createPresenter(this, rootView);
        // bindController replaces both the presenter's adapter and this field when a new
        // controller arrives.
        chatAdapter = chatView.adapter;

        Button sendButton = (Button) rootView.findViewById(R.id.send);
        sendButton.setOnClickListener(new ChatSendButtonListener(this));
        // One button takes two listeners: a click sends the text and a touch goes to the
        // walkie-talkie listener.
        sendButton.setOnTouchListener(new ChatWalkieTalkieTouchListener(this));
        inputField.setOnEditorActionListener(new ChatEditorActionListener(this));
        listView.setOnScrollListener(new ChatScrollStateListener(this));
        listView.setOnTouchListener(new ChatTouchHideListener(this));
        rootView.findViewById(R.id.btn_left).setOnClickListener(new EmoticonToggleClickListener(this));
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The layout may have no call view; then nothing is attached.
        if (callController != null) {
            callController.attach(getChatRoomActivity());
        }
        // The model is null when the room is unknown or has no notice.
        noticeView = new ChatNoticeView(getChatRoomActivity(), (ViewStub) rootView.findViewById(R.id.notification),
                (ViewGroup) rootView.findViewById(R.id.icon), createNoticeModel());
        noticeView.setListener(new ChatInputListener(this));
        // The info button is looked up in the activity's layout, not the fragment's, and may be
        // missing.
        View infoButton = getActivity().findViewById(R.id.btn_right);
        if (infoButton != null) {
            infoButton.setOnClickListener(new InfoButtonClickListener(this));
        }
        // Handlers are registered before the first reload, so events raised by that load already
        // reach this page.
        registerHandlers();
        reloadView();
        reloadChatLogs(this);
        scrollToBottom(this);
        // Shared content is sent only on first creation; a re-created page (for example after
        // rotation) would otherwise send it again.
        if (savedInstanceState == null) {
            sendSharedContent();
        }
    }

    /** What a share or a forward hands on (ConnectManager.ACTION_SEND_INTENT) goes into this room. */
    private void sendSharedContent() {
        IntentParser shared = new IntentParser(getActivity().getIntent());
        // An intent that is not a send leaves the room as it is.
        if (!shared.isActionSend()) {
            return;
        }
        try {
            if (shared.getMessageType() == com.kakao.talk.config.ChatType.Text) {
                controller.sendText(shared.getText());
            } else {
                controller.sendMedia(shared.getUri(), shared.getMessageType());
            }
        } catch (IOException e) {
            AppLogger.error(e);
            chatView.showError();
        }
    }

    private ChatNoticeViewModel createNoticeModel() {
        ChatRoom chatRoom = controller.getChatRoom();
        return chatRoom != null && chatRoom.hasNotice() ? new ChatNoticeViewModel(chatRoom, chatRoom.getNotice()) : null;
    }

    private void registerHandlers() {
        if (handlersRegistered) {
            return;
        }
        handlersRegistered = true;
        registerHandler(PushMessageManager.EVENT_NAME, new ChatNewMessageHandler(this, this));
        registerHandler(ChatLogCache.chatLogUpdateKey, new ChatUnreadHandler(this, this));
        registerHandler(ChatLogCache.chatLogReloadKey, new ChatUnreadClearHandler(this, this));
        registerHandler(ChatRoomController.EVENT_CHAT_LOG_LOADED, new ChatRoomSyncHandler(this, this));
        registerHandler(ChatRoomController.blockStateKey, new ChatBlockStateHandler(this, this));
        registerHandler(ChatRoomController.UPDATE_ACTION_KEY, new LogIdMatchHandler(this, this));
        registerHandler(ChatRoomController.SEND_ACTION_KEY, new RoomIdMatchHandler(this, this));
        registerHandler(ChatRoomController.TEXT_DRAFT_KEY, new DeleteChatLogsHandler(this, this));
        registerHandler(ChatRoomController.EVENT_CHAT_ITEM_FAILED, new SentChatLogHandler(this, this));
        registerHandler(ChatMessageTracker.CHAT_KEY, new UpdateSeenHandler(this, this));
        registerHandler(ChatListAdapter.tag, new RegisterAlertHandler(this, this));
        registerHandler(FriendManager.ACTION_FRIEND_UPDATED, new MarkChatLogReadHandler(this, this));
        registerHandler(FriendManager.ACTION_FRIENDS_DELETED, new MarkChatLogsReadHandler(this, this));
        registerHandler(FriendManager.FRIENDS_CHANGED, new ListRefreshHandler(this, this));
        registerHandler(ChatRoomManager.EVENT_CHANGED, new ShowRecordHandler(this, this));
        registerHandler(LocoClient.EVENT_CONNECTED, new ReloadChatHandler(this, this));
        registerHandler(ItemStoreBaseActivity.NOTIFY_ITEM_PURCHASED, new EmoticonRefreshHandler(this));
        registerHandler(ThemeManager.THEME_CHANGED_EVENT, new ResetListHandler(this, this));
        registerHandler(SecureStrings.EVENT_VOIP_UPDATED, new VoxCallHoldHandler(this, this));
        registerHandler(VoxManager.EVENT_HIDE_WINDOW, new HideWindowHandler(this, this));
        registerHandler(VoxManager.EVENT_SHOW_WINDOW, new ShowWindowHandler(this, this));
        registerHandler("notification_recording_completed", new RecordingFinishHandler(this, this));
        registerHandler(com.kakao.talk.activity.chat.ui.ChatRoomFragment.CHAT_UPDATED_KEY, new AlertChangedHandler(this, this));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a controller there is nothing to sync, and the header and spam bar stay as they
        // were.
        if (controller == null) {
            return;
        }
        // Sync with the server: logs after the last known one, the read mark, the 10 s "seen" timer.
        controller.loadAndRefresh(chatHelper.getHandler(), true);
        controller.resumeChat(true);
        header.updateLocoIcon();
        header.updateAlarmIcon();
        refreshSpamBar();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (controller != null) {
            // The "seen" timer runs only while the page is in front; onResume starts the sync
            // again.
            controller.stopUpseenTimer();
        }
    }

    @Override
    public void onDestroy() {
        // The timers are cancelled before super. A java.util.Timer thread keeps running until it
        // is cancelled, and its tasks hold this fragment.
        unregisterReceivers();
        if (updateTimer != null) {
            updateTimer.cancel();
        }
        if (hideTimer != null) {
            hideTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is RESULT_OK; the result is handled once the page is alive again.
        if (resultCode == -1) {
            handler.post(new ActivityResultTask(this, this, requestCode, data));
        }
    }

    /**
     * Called once from onCreateView before the views exist, and again when the room's controller
     * is replaced. Then the list gets a new adapter bound to the new controller, and the header is
     * reloaded.
     */
    public final void bindController(ChatRoomController chatRoomController) {
        this.controller = chatRoomController;
        this.chatRoomController = chatRoomController;
        if (chatView != null) {
            chatView.controller = chatRoomController;
            chatView.adapter = new ChatListAdapter(getActivity(), chatRoomController);
            chatView.adapter.refresh();
            listView.setAdapter(chatView.adapter);
            chatAdapter = chatView.adapter;
            reloadView();
        }
    }

    /** A new controller is coming (ChatRoomDataHandler): the old one stops its timers. */
    public final void reset() {
        if (controller != null) {
            controller.stopUpseenTimer();
        }
    }

    public final boolean canHandleKeyEvent() {
        // While isRecording is set, the page refuses key events.
        return !isRecording;
    }

    public final void onActivityFinish() {
        if (controller != null) {
            controller.stopUpseenTimer();
        }
        hideKeyboard();
    }

    public final void showPanel(View view) {
        if (view != null) {
            view.setVisibility(View.VISIBLE);
        }
    }

    public final void togglePanel(View view) {
        if (view != null) {
            view.setVisibility(view.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * The room's side menu is its information screen: a plus friend's, a one-to-one room's or a
     * group's. A room the server has not made yet has none.
     */
    public final void toggleSideMenu() {
        ChatRoom chatRoom = controller.getChatRoom();
        if (chatRoom == null || ChatRoomManager.getInstance().getRoom(chatRoom.getId()) == null) {
            return;
        }
        // Plus chat is tested before direct chat, so a room that is both opens the plus-friend
        // screen.
        Class<?> screen = chatRoom.isPlusChat() ? PlusChatRoomInformationActivity.class
                : chatRoom.isDirectChat() ? DirectChatRoomInformationActivity.class : MultiChatRoomInformationActivity.class;
        startActivity(new Intent(getActivity(), screen).putExtra("chatId", chatRoom.getId()));
    }

    public final boolean isInfoShowing() {
        return infoFragment != null && infoFragment.getVisibility() == View.VISIBLE;
    }

    /** Landscape or large screens show the notice with more lines. */
    public final boolean isWideLayout() {
        return getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
    }

    public final boolean isKeyboardShown() {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm != null && imm.isActive(inputField);
    }

    public final void hideKeyboard() {
        if (activity == null || inputField == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(inputField.getWindowToken(), 0);
        }
    }

    public final boolean isAtTop() {
        // An empty list is never at the top. A first row whose top edge is scrolled above the list
        // does not count either.
        return listView != null && listView.getCount() > 0 && listView.getFirstVisiblePosition() == 0
                && (listView.getChildCount() == 0 || listView.getChildAt(0).getTop() >= 0);
    }

    public final boolean isAtBottom() {
        // A missing or empty list counts as at the bottom, so the first rows that arrive are
        // scrolled into view. The last row only has to be reached, not fully shown.
        return listView == null || listView.getCount() == 0 || listView.getLastVisiblePosition() >= listView.getCount() - 1;
    }

    public final long getChatRoomId() {
        // -1 stands for "no room" while no controller is bound.
        return controller == null ? -1 : controller.getChatRoomId();
    }

    /** The handler the room's load requests report to (the header's loading icon). */
    public final Handler getRequestHandler() {
        return chatHelper.getHandler();
    }

    public final ChatRoomController getController() {
        return controller;
    }

    public final ChatRoomController getChatRoomController() {
        return controller;
    }

    public final ChatRoomActivity getChatRoomActivity() {
        return (ChatRoomActivity) getActivity();
    }

    /** The chat view, for the emoticon panel and the input widgets. */
    public final com.kakao.talk.activity.chat.ui.ChatRoomFragment getChatRoomFragment() {
        return chatView;
    }

    public final ToastUtils getDialogHelper() {
        return helper;
    }

    public final ChatActions getChatActions() {
        // A new ChatActions is made on every call; it keeps no state of its own.
        return new ChatActions(this);
    }

    /** The input row as the controller uses it: text put into it, the emoticon chosen in it. */
    public final InputView getInputView() {
        return new InputView(chatView.getMessageEditText());
    }

    /** The panel shown under the input row (the emoticon panel), for the input widget. */
    public final ChatRoomFragment getInputPanel() {
        return this;
    }

    public final View getAttachedView() {
        return emoticonSection != null && emoticonSection.getVisibility() == View.VISIBLE ? emoticonSection : null;
    }

    public final ChatRoom getChatRoom() {
        return controller.getChatRoom();
    }

    /** Sends the text of the given input; a refused send keeps the text. */
    public final void sendInput(EditText editText) {
        // Only a send that chatView accepts unlocks the list's scroll lock. A refused send leaves
        // both the lock and the text as they were.
        if (chatView.sendText()) {
            chatHelper.setLockState(com.kakao.talk.activity.chat.ui.LockState.UnLocked);
        }
    }

    /** The user acts in the room: the new-message bar goes away. */
    public final void refreshUnreadState() {
        if (header != null) {
            header.hideNewMessage();
        }
    }

    /** Header and bars again from the room. */
    public final void refreshView() {
        reloadView();
        refreshSpamBar();
    }

    /** After a sync reply: the list again from the local cache. */
    public final void refresh() {
        reloadChatLogs(this);
    }

    /** The header: title and member count (the alarm icon: AlertChangedHandler, onResume). */
    public final void reloadView() {
        ChatRoom chatRoom = controller.getChatRoom();
        if (chatRoom != null && getChatRoomActivity() != null) {
            getChatRoomActivity().setHeaderTitle(chatRoom.getDisplayName());
        }
    }

    public final void refreshChatList() {
        chatView.refreshList();
    }

    public final void refreshRooms() {
        reloadView();
        chatAdapter.notifyDataSetChanged();
    }

    public final void updateChatRoom(ChatRoom chatRoom) {
        reloadView();
    }

    public final void dismissDialog(int id) {
        chatView.dismissAttachmentDialog();
    }

    /** The spam-report bar shows in a room a stranger started, while it can be reported. */
    final void refreshSpamBar() {
        if (spamBar == null) {
            return;
        }
        // Any failure hides the bar, so no bar is left showing a state that could not be worked
        // out.
        try {
            SpamReportHelper spamReportHelper = new SpamReportHelper(controller);
            if (spamReportHelper.isReportable()) {
                spamReportHelper.populateReportView(this, spamBar);
            } else {
                spamBar.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            AppLogger.error(e);
            spamBar.setVisibility(View.GONE);
        }
    }

    /** A set was downloaded: the panel is built again and shows the newest set. */
    public final void refreshEmoticons() {
        // Reset first, so the new set is in the panel before a set is chosen.
        emoticonSection.reset();
        emoticonSection.selectSet(null);
    }

    final void toggleEmoticonSection() {
        if (emoticonSection.toggleVisibility()) {
            hideKeyboard();
        }
    }

    /** Room events that change the logs or the room all end here. */
    static void dispatchAction(ChatRoomFragment fragment, String key) {
        AppLogger.debug("dispatchAction %s", key);
        // A room change only renews the title; the list and scroll position are left alone.
        if (ChatRoomManager.EVENT_CHANGED.equals(key)) {
            fragment.reloadView();
            return;
        }
        // Friend changes redraw the header, the bars and the list, but never scroll.
        if (FriendManager.ACTION_FRIEND_UPDATED.equals(key) || FriendManager.ACTION_FRIENDS_DELETED.equals(key)) {
            fragment.refreshView();
            fragment.chatView.refreshList();
            return;
        }
        // No return here: after the title, the list refresh and the scroll below still run.
        if (ChatRoomController.TEXT_DRAFT_KEY.equals(key)) {
            // The room was replaced by the one the server made for it.
            fragment.reloadView();
        }
        // Read before the refresh, since the new rows would move the last visible position away
        // from the end.
        boolean atBottom = fragment.isAtBottom();
        fragment.chatView.refreshList();
        // The user's own send and a replaced room always scroll down. Other events scroll only
        // when the list was already at the bottom.
        if (atBottom || ChatRoomController.SEND_ACTION_KEY.equals(key) || ChatRoomController.TEXT_DRAFT_KEY.equals(key)) {
            scrollToBottom(fragment);
        }
    }

    /** The cached logs of the room changed: the list is read again. */
    static void invalidateCache(ChatRoomFragment fragment, String key) {
        // A change of block state only decides whether the spam bar shows.
        if (ChatRoomController.blockStateKey.equals(key)) {
            fragment.refreshSpamBar();
            return;
        }
        if (ChatLogCache.chatLogReloadKey.equals(key)) {
            // An older page came in above: the rows on screen stay where they are.
            int before = fragment.chatAdapter.getCount();
            fragment.chatView.refreshList();
            // Clears the busy flag, so loadMoreChatLogs may ask for the next page.
            fragment.chatHelper.acknowledge();
            fragment.listView.setSelection(fragment.chatAdapter.getCount() - before);
            return;
        }
        // Read before the refresh, for the same reason as in dispatchAction.
        boolean atBottom = fragment.isAtBottom();
        int before = fragment.chatAdapter.getCount();
        fragment.chatView.refreshList();
        if (atBottom) {
            scrollToBottom(fragment);
        } else if (fragment.chatAdapter.getCount() > before) {
            List logs = fragment.controller.getChatLogs();
            // The list is untyped, so the last element is checked before it is cast.
            if (!logs.isEmpty() && logs.get(logs.size() - 1) instanceof ChatLog) {
                fragment.header.showNewMessage((ChatLog) logs.get(logs.size() - 1));
            }
        }
    }

    static boolean isChatRoomVisible(ChatRoomFragment fragment) {
        // Visible means resumed, attached to an activity, and that activity not finishing.
        return fragment.isResumed() && fragment.getActivity() != null && !fragment.getActivity().isFinishing();
    }

    static boolean isResumed(ChatRoomFragment fragment) {
        return fragment.isResumed();
    }

    static void loadRoomData(ChatRoomFragment fragment) {
        fragment.controller.loadChatRoomInfo(fragment.chatHelper.getHandler());
    }

    static void loadLogData(ChatRoomFragment fragment) {
        fragment.controller.loadChatLogs(fragment.chatHelper.getHandler());
    }

    /** Pages in older logs of the room, while there are any and no page is on its way. */
    static void loadMoreChatLogs(ChatRoomFragment fragment) {
        // Without the busy flag every scroll event near the top would start another request. The
        // flag is cleared in invalidateCache when the page arrives.
        if (fragment.chatHelper.isBusy() || !fragment.controller.hasNewChatLog()) {
            return;
        }
        fragment.chatHelper.setBusy(true);
        fragment.controller.loadMoreChatLogs();
    }

    /** New logs of a room not on screen: only the cache is read again. */
    static void refreshChatLogs(ChatRoomFragment fragment) {
        fragment.controller.reloadChatLogs();
    }

    static void reloadChatLogs(ChatRoomFragment fragment) {
        fragment.chatView.refreshList();
    }

    public static void reloadChatRoom(ChatRoomFragment fragment) {
        fragment.reloadView();
        fragment.chatView.refreshList();
    }

    static void resetChatView(ChatRoomFragment fragment) {
        fragment.chatView.getMessageEditText().resetLayout();
        scrollToBottom(fragment);
    }

    static void resetListPosition(ChatRoomFragment fragment, int position) {
        // Only position 0 stops the update timer. The field is then set to null, so later checks
        // see no running timer.
        if (fragment.updateTimer != null && position == 0) {
            fragment.updateTimer.cancel();
            fragment.updateTimer = null;
        }
    }

    static void scrollToBottom(ChatRoomFragment fragment) {
        fragment.handler.post(new ScrollToBottomTask(fragment, fragment, fragment.listView));
    }

    static void sendTextInput(ChatRoomFragment fragment) {
        fragment.sendInput(fragment.inputField);
    }

    static void setMode(ChatRoomFragment fragment, int mode) {
        fragment.mode = mode;
        // Mode 2 also hides the side info panel; any other value is only stored.
        if (mode == 2 && fragment.infoFragment != null) {
            fragment.infoFragment.setVisibility(View.GONE);
        }
    }

    /** The room's own actions: leave it, or redraw it after a report. */
    static final class ChatActions {
        final ChatRoomFragment fragment;

        ChatActions(ChatRoomFragment fragment) {
            this.fragment = fragment;
        }

        final void leaveChat() {
            // Cancel does nothing; only confirming runs LeaveRunnable.
            fragment.helper.showConfirm(R.string.text_for_leave, new LeaveRunnable(fragment), null);
        }

        final void refresh() {
            fragment.refreshView();
            fragment.chatView.refreshList();
        }
    }

    static final class LeaveRunnable implements Runnable {
        final ChatRoomFragment fragment;

        LeaveRunnable(ChatRoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void run() {
            fragment.chatView.performPositiveAction();
        }
    }

    static final class EmoticonToggleClickListener implements View.OnClickListener {
        final ChatRoomFragment fragment;

        EmoticonToggleClickListener(ChatRoomFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {
            fragment.toggleEmoticonSection();
        }
    }

    static final class EmoticonRefreshHandler extends SafeFragmentHandler {
        final ChatRoomFragment chatFragment;

        EmoticonRefreshHandler(ChatRoomFragment fragment) {
            super(fragment);
            this.chatFragment = fragment;
        }

        @Override
        public final void handleSafeMessage(Message msg) {
            chatFragment.refreshEmoticons();
        }
    }

    public static final class InputView {
        final MessageEditText editText;

        InputView(MessageEditText editText) {
            this.editText = editText;
        }

        public final void setText(String text) {
            editText.getInputBox().setText(text);
        }

        public final InputView getInputState() {
            return this;
        }

        /** The purchased emoticon previewed in the input, or null. */
        public final EmoticonItemResource getSelectedResource() {
            return editText.getEmoticon();
        }
    }

    /** The side info panel of the page. */
    static final class SidePanel {
        final View view;

        SidePanel(View view) {
            this.view = view;
        }

        final void bringToFront() {
            if (view != null) {
                view.bringToFront();
            }
        }

        final boolean isOpen() {
            return view != null && view.getVisibility() == View.VISIBLE;
        }
    }

    /** The count of unread messages in the user's other rooms. */
    static final class UnreadBadge {
        final TextView view;

        UnreadBadge(TextView view) {
            this.view = view;
        }

        final void setCount(int count) {
            if (view == null) {
                return;
            }
            view.setText(String.valueOf(count));
            // A count of zero or less hides the badge; the text is set either way.
            view.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
