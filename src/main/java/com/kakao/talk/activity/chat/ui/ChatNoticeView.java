/*
 * Drives the room's notice banner through the four NoticeMode states: NONE hides everything,
 * SUMMARY shows a one-line panel, DETAIL shows the full panel with its buttons, and ICON shows
 * only the small folded icon. The panel is inflated from a ViewStub either in the constructor,
 * when a notice is given, or later from setMode. The click listeners and runnables built in
 * initViews share this object's package-visible fields. Changes arrive through show and setNotice,
 * the listeners and the animation runnables, and user-driven changes are reported to the optional
 * NoticeStateListener.
 */
package com.kakao.talk.activity.chat.ui;

import com.kakao.talk.db.model.chatroom.NoticeMeta;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.orange.chaosland.R;

/**
 * 채팅방 공지 컨트롤러
 */
public final class ChatNoticeView {
    private ViewStub stub;
    /**
     * Null until the stub is inflated. setMode and showNotice test it to decide whether initViews
     * must still run.
     */
    ViewGroup noticeLayout;
    ViewGroup iconLayout;
    private ViewGroup buttonLayout;
    private Button hideButton;
    private Button foldButton;
    private NoticeContentView contentView;
    ChatNoticeViewModel notice;
    NoticeStateListener listener;
    /**
     * Null until setMode first runs, so a view built without a notice has no mode until show is
     * called.
     */
    NoticeMode mode;
    ChatRoomActivity activity;
    ChatCopyMenu touchListener;

    /**
     * With a null notice nothing is inflated, and the first show goes through applyMode, where
     * setMode performs the inflation.
     */
    public ChatNoticeView(ChatRoomActivity chatRoomActivity, ViewStub viewStub, ViewGroup viewGroup, ChatNoticeViewModel chatNoticeViewModel) {
        this.activity = chatRoomActivity;
        this.stub = viewStub;
        this.iconLayout = viewGroup;
        this.notice = chatNoticeViewModel;
        if (this.notice != null) {
            initViews();
        }
    }

    /**
     * Must run at most once because the stub inflates only once; callers check noticeLayout first.
     * It reads this.notice, so callers store the model before calling it.
     */
    private void initViews() {
        this.noticeLayout = (ViewGroup) this.stub.inflate();
        this.contentView = new NoticeContentView(this, this.noticeLayout);
        this.buttonLayout = (ViewGroup) this.noticeLayout.findViewById(R.id.layout_buttons);
        this.hideButton = (Button) this.noticeLayout.findViewById(R.id.btn_do_not_show_notice);
        this.foldButton = (Button) this.noticeLayout.findViewById(R.id.btn_fold_notice);
        this.touchListener = new ChatCopyMenu(this, this.activity);
        this.noticeLayout.setOnClickListener(new NoticeToggleClickListener(this));
        this.foldButton.setOnClickListener(new ShowDetailClickListener(this));
        this.iconLayout.setOnClickListener(new IconClickListener(this));
        this.hideButton.setOnClickListener(new HideNoticeClickListener(this));
        // A never-show-again notice starts in NONE. Otherwise showNotice picks ICON or SUMMARY
        // from the folded flag.
        if (this.notice == null || this.notice.isHidden()) {
            setMode(NoticeMode.NONE);
        } else {
            showNotice(this.notice);
        }
    }

    public final void setListener(NoticeStateListener noticeStateListener) {
        this.listener = noticeStateListener;
    }

    /**
     * Any mode other than NONE needs the inflated views. Calling with NONE before inflation leaves
     * the uninflated stub untouched.
     */
    public final void setMode(NoticeMode noticeMode) {
        this.mode = noticeMode;
        if (this.mode != NoticeMode.NONE && this.noticeLayout == null) {
            initViews();
        }
        // The switch reads the field after initViews, which may already have set a mode through
        // showNotice. For example, a folded notice arriving while mode is null ends here in the
        // ICON case, not SUMMARY.
        switch (this.mode) {
            case DETAIL:
                // contentView.applyMode reshapes the body text for the mode and schedules the data
                // bind.
                this.contentView.applyMode(this.mode, this.notice);
                this.buttonLayout.setVisibility(View.VISIBLE);
                this.noticeLayout.setVisibility(View.VISIBLE);
                this.iconLayout.setVisibility(View.INVISIBLE);
                return;
            case SUMMARY:
                this.contentView.applyMode(this.mode, this.notice);
                this.buttonLayout.setVisibility(View.GONE);
                this.noticeLayout.setVisibility(View.VISIBLE);
                this.iconLayout.setVisibility(View.INVISIBLE);
                return;
            case NONE:
                if (this.noticeLayout != null) {
                    this.noticeLayout.setVisibility(View.INVISIBLE);
                }
                this.iconLayout.setVisibility(View.INVISIBLE);
                return;
            // ICON does not rebind the content, so the hidden panel keeps its last text.
            case ICON:
                this.iconLayout.setVisibility(View.VISIBLE);
                this.noticeLayout.setVisibility(View.INVISIBLE);
                return;
            default:
                return;
        }
    }

    /** SUMMARY opens to DETAIL (tap on the notice text). */
    public final void expandNotice() {
        setMode(NoticeMode.DETAIL);
        // The listener is called after setMode, so getMode already returns DETAIL.
        if (this.listener != null) {
            this.listener.onNoticeStateChanged();
        }
    }

    /** DETAIL closes back to SUMMARY. */
    public final void close() {
        foldNotice();
    }

    /** Shows the room's notice (set from the message menu, or at opening). */
    public final void setNotice(NoticeMeta noticeMeta) {
        show(new ChatNoticeViewModel(this.activity.getChatRoom().getChatRoom(), noticeMeta));
    }

    public final NoticeMode getMode() {
        return this.mode;
    }

    /**
     * Folding to SUMMARY is not written through ChatRoomEditor. The icon runnables and the hide
     * button are the handlers that commit the meta.
     */
    public final void foldNotice() {
        setMode(NoticeMode.SUMMARY);
        if (this.listener != null) {
            NoticeStateListener noticeStateListener = this.listener;
            ChatNoticeViewModel chatNoticeViewModel = this.notice;
            NoticeMode noticeMode = NoticeMode.DETAIL;
            noticeStateListener.onNoticeStateChanged();
        }
    }

    /**
     * Only attaches an AnimationEndListener carrying the runnable and does not start anything.
     * Callers start the animation on the target view right afterwards, as IconClickListener and
     * ShowDetailClickListener do.
     */
    final void animateThen(Animation animation, Runnable runnable) {
        animation.setAnimationListener(new AnimationEndListener(this, runnable));
    }

    /**
     * A null model is ignored. From NONE the notice goes through showNotice, which honours its
     * folded flag. From any other mode, including null, it is applied as SUMMARY, or as NONE when
     * it is hidden.
     */
    public final void show(ChatNoticeViewModel chatNoticeViewModel) {
        if (chatNoticeViewModel != null) {
            if (this.mode == NoticeMode.NONE) {
                showNotice(chatNoticeViewModel);
            } else {
                applyMode(NoticeMode.SUMMARY, chatNoticeViewModel);
            }
        }
    }

    /**
     * Before inflation it only stores the model and inflates. initViews then calls back here with
     * the layout present, and the slide-in runs on that second pass.
     */
    private void showNotice(ChatNoticeViewModel chatNoticeViewModel) {
        if (this.noticeLayout == null) {
            this.notice = chatNoticeViewModel;
            initViews();
            return;
        }
        if (chatNoticeViewModel.isFolded()) {
            this.iconLayout.startAnimation(createSlideInAnimation());
            applyMode(NoticeMode.ICON, chatNoticeViewModel);
            return;
        }
        this.noticeLayout.startAnimation(createSlideInAnimation());
        applyMode(NoticeMode.SUMMARY, chatNoticeViewModel);
    }

    /**
     * Stores the model before setMode so that inflation and binding use it. A null or hidden model
     * always gives NONE, whatever mode was requested.
     */
    private void applyMode(NoticeMode noticeMode, ChatNoticeViewModel chatNoticeViewModel) {
        this.notice = chatNoticeViewModel;
        if (chatNoticeViewModel == null || chatNoticeViewModel.isHidden()) {
            setMode(NoticeMode.NONE);
        } else {
            setMode(noticeMode);
        }
    }

    /**
     * Y moves from -1.0 to 0.0 over 250 ms, so the view enters from above and ends in place.
     */
    static Animation createSlideInAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, -1.0f, 1, 0.0f);
        translateAnimation.setDuration(250);
        return translateAnimation;
    }

    /**
     * Mirror of the slide-in: Y moves from 0.0 to -1.0 over 250 ms, leaving upward.
     */
    static Animation createSlideOutAnimation() {
        TranslateAnimation translateAnimation = new TranslateAnimation(1, 0.0f, 1, 0.0f, 1, 0.0f, 1, -1.0f);
        translateAnimation.setDuration(250);
        return translateAnimation;
    }
}
