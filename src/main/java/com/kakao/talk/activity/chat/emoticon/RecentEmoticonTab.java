/*
 * Builds the recent-use tab. Its icons are bundled images, and bindContent shows the recent panel
 * instead of the grid. The panel gathers recently used built-in emoticons from EmoticonManager and
 * recent purchased ones resolved through EmoticonResourceCache. When both lists are empty it shows
 * the empty message; otherwise it sets a RecentEmoticonAdapter built on this tab, whose fields
 * hold the context, the inflater and both lists.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.chatroom.RecentEmoticonManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.orange.chaosland.R;

import java.util.List;

public final class RecentEmoticonTab extends EmoticonItem implements EmoticonTab {
    LayoutInflater inflater;
    Context context;
    List emoticons;
    List recentItems;

    private ListView list;
    private BaseAdapter adapter;

    public RecentEmoticonTab() {
        // Its name is RECENT_TAB_NAME; EmoticonTabBar compares tab names with recentSetId.
        setName(SecureStrings.RECENT_TAB_NAME);
        setId("");
        setSetOrder(-1);
    }

    @Override
    public final void setNormalIcon(ImageView iconImage) {
        iconImage.setImageResource(R.drawable.emoticon_tabmenu_icon02_n);
    }

    @Override
    public final void setSelectedIcon(ImageView iconImage) {
        iconImage.setImageResource(R.drawable.emoticon_tabmenu_icon02_p);
    }

    @Override
    public final void bindContent(Context context, ViewGroup root) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GridView gridView = (GridView) root.findViewById(R.id.emoticon_gridview);
        View noDataView = root.findViewById(R.id.emoticon_download);
        View recentlyRoot = root.findViewById(R.id.emoticon_recently);

        gridView.setVisibility(View.GONE);
        noDataView.setVisibility(View.GONE);
        recentlyRoot.setVisibility(View.VISIBLE);

        // This local recentItems shadows the field: the local holds what RecentEmoticonManager
        // returns, while the field holds the resolved resources.
        List recentItems = RecentEmoticonManager.getInstance().getRecentItems();
        emoticons = EmoticonManager.getInstance().getRecentEmoticons();
        this.recentItems = EmoticonResourceCache.getInstance().getResourcesFor(recentItems);
        // At most 20 resolved resources are kept; with 25, subList keeps the first 20 as a view of
        // the list.
        if (this.recentItems.size() > 20) {
            this.recentItems = this.recentItems.subList(0, 20);
        }
        // The list from RecentEmoticonManager is emptied once its resources have been resolved.
        if (recentItems != null) {
            recentItems.clear();
        }

        // The empty message appears only when both lists are empty.
        if (emoticons.size() <= 0 && this.recentItems.size() <= 0) {
            root.findViewById(R.id.txt_recently_item_empty).setVisibility(View.VISIBLE);
        } else {
            root.findViewById(R.id.txt_recently_item_empty).setVisibility(View.GONE);

            list = (ListView) root.findViewById(R.id.recently_list);
            list.setAdapter(adapter = new RecentEmoticonAdapter(this));
            list.setVisibility(View.VISIBLE);
        }
    }
}
