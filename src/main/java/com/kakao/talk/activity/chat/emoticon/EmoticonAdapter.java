/*
 * Grid adapter for the built-in emoticons. Each cell shows one emoticon image, and a tap hands
 * that emoticon to an EmoticonClickListener, which inserts it into the chat input box this adapter
 * reads from the ChatRoomActivity. Cell views are recycled through a GridItemHolder stored as the
 * view tag.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.chatroom.Emoticon;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.orange.chaosland.R;

import java.util.List;

public final class EmoticonAdapter extends BaseAdapter {
    private ChatRoomActivity activity;
    private LayoutInflater inflater;
    private List items;

    /**
     * The chat input box and the emoticon manager are package-visible so that
     * EmoticonClickListener can read them.
     */
    EditText editText;
    EmoticonManager emoticonManager;

    public EmoticonAdapter(ChatRoomActivity activity, List items) {
        this.activity = activity;
        this.editText = this.activity.getController().getChatRoomFragment().getMessageEditText().getInputBox();
        this.inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.emoticonManager = EmoticonManager.getInstance();
        this.items = items;
    }

    @Override
    public final Object getItem(int position) {
        return getEmoticon(position);
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    private Emoticon getEmoticon(int position) {
        // Every item must be an Emoticon, or this cast throws ClassCastException.
        return (Emoticon) items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Ids are not used; every position reports 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        GridItemHolder holder;
        View view;
        if (convertView == null) {
            view = inflater.inflate(R.layout.emoticon_grid_item, null);
            holder = new GridItemHolder();
            holder.icon = (ImageView) view.findViewById(R.id.emoticon_icon);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (GridItemHolder) view.getTag();
        }

        Emoticon emoticon = getEmoticon(position);
        holder.icon.setImageResource(emoticon.getResId());
        // A new listener is set on every bind, so a recycled cell never keeps the emoticon from
        // its earlier position.
        holder.icon.setOnClickListener(new EmoticonClickListener(this, emoticon));

        return view;
    }
}
