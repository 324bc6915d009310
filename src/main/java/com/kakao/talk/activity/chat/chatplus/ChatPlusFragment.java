/*
 * Builds the chat plus page. It inflates the layout and sets the background to null. The back
 * button returns the pager to its first page, and the edit and all buttons get a listener that
 * does nothing. It registers a push message handler in onCreateView and unregisters receivers in
 * onDestroyView before the superclass tears the view down.
 */
package com.kakao.talk.activity.chat.chatplus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.kakao.talk.activity.BaseFragment;
import com.kakao.talk.chatroom.PushMessageManager;
import com.kakao.talk.orange.chaosland.R;

public final class ChatPlusFragment extends BaseFragment {
    @Override
    public final View onCreateView(final LayoutInflater layoutInflater, final ViewGroup viewGroup, final Bundle bundle) {
        super.onCreateView(layoutInflater, viewGroup, bundle);
        // Inflated with a null parent, so the root's XML layout parameters are not applied and the
        // container chooses them.
        final View view = layoutInflater.inflate(R.layout.chat_room_chatplus, null);
        view.setBackgroundDrawable(null);
        ((ImageView)view.findViewById(R.id.button_to_chatroom)).setOnClickListener(new ChatPlusBackClickListener(this));
        // One listener instance is shared by both buttons.
        final ChatPlusEmptyClickListener emptyClickListener = new ChatPlusEmptyClickListener(this);
        ((Button)view.findViewById(R.id.button_edit_chatplus)).setOnClickListener(emptyClickListener);
        ((Button)view.findViewById(R.id.button_all_chatplus)).setOnClickListener(emptyClickListener);
        this.registerHandler(PushMessageManager.EVENT_NAME, new ChatPlusMessageHandler(this, this));
        return view;
    }

    @Override
    public final void onSaveInstanceState(final Bundle bundle) {
        // Puts a fixed entry in before the superclass saves its state, so the bundle always holds
        // at least one key.
        bundle.putString("WORKAROUND", "WORKAROUND");
        super.onSaveInstanceState(bundle);
    }

    @Override
    public final void onDestroyView() {
        this.unregisterReceivers();
        super.onDestroyView();
    }
}
