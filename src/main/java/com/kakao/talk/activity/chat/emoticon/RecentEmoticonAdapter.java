package com.kakao.talk.activity.chat.emoticon;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.ui.ChatRoomFragment;
import com.kakao.talk.chatroom.Emoticon;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.network.ServerUrls;

/**
 * The recent tab's list: first the recently used built-in emoticons (a tap puts them into the
 * input, like the built-in grid), then the recently used purchased emoticons (a tap sends them).
 */
final class RecentEmoticonAdapter extends BaseAdapter {
    final RecentEmoticonTab tab;
    EditText editText;
    EmoticonManager emoticonManager;

    RecentEmoticonAdapter(RecentEmoticonTab tab) {
        this.tab = tab;
        // The input box is fetched once, when the adapter is built. The tab's context must already
        // be a ChatRoomActivity.
        this.editText = chatView().getMessageEditText().getInputBox();
        this.emoticonManager = EmoticonManager.getInstance();
    }

    final ChatRoomFragment chatView() {
        // The cast fails unless the tab lives in a ChatRoomActivity.
        return ((ChatRoomActivity) tab.context).getController().getChatRoomFragment();
    }

    @Override
    public final int getCount() {
        // Built-in emoticons come first, then purchased ones. Positions run across both lists.
        return tab.emoticons.size() + tab.recentItems.size();
    }

    @Override
    public final Object getItem(int position) {
        int builtIn = tab.emoticons.size();
        // With 3 built-in emoticons, position 2 is emoticons[2], position 3 is recentItems[0] and
        // position 4 is recentItems[1].
        return position < builtIn ? tab.emoticons.get(position) : tab.recentItems.get(position - builtIn);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View view, ViewGroup parent) {
        if (view == null) {
            // Views are recycled, so the icon and the listener below are set again on every bind.
            view = tab.inflater.inflate(R.layout.emoticon_grid_item, null);
        }
        ImageView icon = (ImageView) view.findViewById(R.id.emoticon_icon);
        Object item = getItem(position);
        // Anything that is not an Emoticon is cast to EmoticonItemResource. Any other type in
        // recentItems fails here.
        if (item instanceof Emoticon) {
            icon.setImageResource(((Emoticon) item).getResId());
            view.setOnClickListener(new RecentBuiltInClickListener(this, (Emoticon) item));
        } else {
            EmoticonItemResource resource = (EmoticonItemResource) item;
            ImageLoader.getInstance().display(icon, ServerUrls.regionalDownloadUrl(resource.getThumbnail()));
            view.setOnClickListener(new RecentResourceClickListener(this, resource));
        }
        return view;
    }

    static final class RecentBuiltInClickListener implements View.OnClickListener {
        final RecentEmoticonAdapter adapter;
        final Emoticon item;

        RecentBuiltInClickListener(RecentEmoticonAdapter adapter, Emoticon item) {
            this.adapter = adapter;
            this.item = item;
        }

        @Override
        public final void onClick(View view) {
            // The same insertion as a tap in the built-in grid.
            EmoticonAdapter grid = new EmoticonAdapter((ChatRoomActivity) adapter.tab.context, adapter.tab.emoticons);
            new EmoticonClickListener(grid, item).onClick(view);
        }
    }

    static final class RecentResourceClickListener implements View.OnClickListener {
        final RecentEmoticonAdapter adapter;
        final EmoticonItemResource resource;

        RecentResourceClickListener(RecentEmoticonAdapter adapter, EmoticonItemResource resource) {
            this.adapter = adapter;
            this.resource = resource;
        }

        @Override
        public final void onClick(View view) {
            // Sent at once, together with any text already typed.
            adapter.chatView().sendEmoticon(resource);
        }
    }
}
