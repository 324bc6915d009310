package com.kakao.talk.activity.chat.emoticon;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.util.IntentUtils;

/**
 * The last tab of the strip: it opens the item store (request 1000, like the store prompt of a
 * purchased set) instead of showing a set.
 */
public final class TrailingEmoticonTab extends EmoticonItem implements EmoticonTab {
    public TrailingEmoticonTab() {
        setId("");
        setName("");
    }

    @Override
    public final void setNormalIcon(ImageView iconImage) {
        iconImage.setImageResource(R.drawable.bg_store_thumb);
    }

    @Override
    public final void setSelectedIcon(ImageView iconImage) {
        // Same image as the normal icon, so the tab never looks selected.
        iconImage.setImageResource(R.drawable.bg_store_thumb);
    }

    @Override
    public final void bindContent(Context context, ViewGroup root) {
        // The recent section is hidden because this tab shows no set.
        root.findViewById(R.id.emoticon_recently).setVisibility(View.GONE);
        // Only an Activity can start the store for a result. From any other context nothing opens.
        if (context instanceof Activity) {
            ItemBoxManager.getInstance().clear();
            ((Activity) context).startActivityForResult(IntentUtils.itemStoreIntent(context), 1000);
        }
    }
}
