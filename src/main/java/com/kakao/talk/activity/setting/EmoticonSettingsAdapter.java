/*
 * Backs the emoticon settings list with the activity's items list, which it reads directly and
 * reorders in place. getView reuses rows through EmoticonItemViewHolder and fills each one either
 * with a built-in label and icon or with the item's title and a downloaded icon. moveItem changes
 * the shared list and then calls notifyDataSetChanged so the rows redraw.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.image.ImageRequestBuilder;
import com.kakao.talk.orange.chaosland.R;

final class EmoticonSettingsAdapter extends BaseAdapter {
    final EmoticonSettingActivity activity;
    /**
     * Used to inflate rows; label strings are read through the activity's own context field
     * instead.
     */
    private Context context;

    public EmoticonSettingsAdapter(EmoticonSettingActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final int getCount() {
        return activity.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return activity.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when moveItem shifts it.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        EmoticonItemViewHolder holder;

        // A null convertView means no row can be reused, so one is inflated and its views are kept
        // in a holder set as the tag; reused rows read that holder back.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.emoticon_settings_item, null);

            holder = new EmoticonItemViewHolder();
            holder.iconView = (ImageView)convertView.findViewById(R.id.emoticon_icon);
            holder.nameView = (TextView)convertView.findViewById(R.id.emoticon_set_name);

            convertView.setTag(holder);
        } else {
            holder = (EmoticonItemViewHolder)convertView.getTag();
        }

        EmoticonItem item = activity.items.get(position);

        // An item whose title equals SecureStrings.defaultTitle gets a localized label and a
        // bundled icon, with nothing downloaded.
        if (item.getTitle().equals(SecureStrings.defaultTitle)) {
            holder.nameView.setText(activity.context.getResources().getString(R.string.label_for_default_emoticon_title));
            holder.iconView.setImageResource(R.drawable.emoticon_tabmenu_icon01_p);
        } else {
            holder.nameView.setText(item.getTitle());

            ImageRequestBuilder request = new ImageRequestBuilder(holder.iconView, ServerUrls.regionalDownloadUrl(item.getIconOffUrl()));
            request = request.withSize(35, 35).withMemoryCache(false).withDiskOnly();
            ImageLoader.getInstance().showRequest(request.build());
        }

        return convertView;
    }

    /**
     * Removes first and then inserts, so to indexes the shortened list: moving 0 to 2 in [A, B, C,
     * D] gives [B, C, A, D].
     */
    public final void moveItem(int from, int to) {
        final EmoticonItem item = activity.items.remove(from);
        activity.items.add(to, item);

        notifyDataSetChanged();
    }
}
