/*
 * Grid adapter for the more-functions menu, turning MoreFunctionItem entries into cells with a
 * name, an icon and a "new" badge. Cells are inflated and themed once, and their child views are
 * cached in a ViewHolder tag so recycled cells skip the lookups. Divider entries keep their cell's
 * space but hide its contents, and the first cell shows the user's profile image.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ProfileImageUtils;

import java.util.List;

public final class MoreFunctionAdapter extends BaseAdapter {
    private Context context;
    List items;

    public MoreFunctionAdapter(Context context, List itemList) {
        this.context = context;
        this.items = itemList;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    @Override
    public final Object getItem(int position) {
        return getFunctionItem(position);
    }

    private MoreFunctionItem getFunctionItem(int position) {
        return (MoreFunctionItem) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell items apart.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(R.layout.more_function_grid_item, null);
            // The theme background is applied only at inflation, so recycled cells keep the
            // background they were created with.
            convertView.findViewById(R.id.more_function_grid_item_root).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.MORE_FUNCTION_ITEM_BG));
            holder = new ViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.function_name);
            holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
            holder.newIconView = (TextView) convertView.findViewById(R.id.new_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        MoreFunctionItem item = getFunctionItem(position);
        // Visibility 4 is INVISIBLE, which keeps the space, and 0 is VISIBLE; the badge setting
        // here is overridden further down by the showNewIcon check.
        if (item.key.compareTo(SecureStrings.DIVIDER_KEY) == 0) {
            holder.nameView.setVisibility(4);
            holder.iconView.setVisibility(4);
            holder.newIconView.setVisibility(4);
        } else {
            holder.nameView.setVisibility(0);
            holder.iconView.setVisibility(0);
            holder.newIconView.setVisibility(0);
        }
        // Position 0 is always the profile cell, whatever its item, and loads the image for the
        // stored registration key; other cells reset the background because a recycled cell may
        // once have been the profile cell.
        if (position == 0) {
            holder.iconView.setBackgroundResource(R.drawable.bg_profile);
            ProfileImageUtils.loadProfileImage(holder.iconView, AppPreferences.getInstance().getRegistrationKey());
        } else {
            holder.iconView.setBackgroundResource(android.R.color.transparent);
            holder.iconView.setImageDrawable(item.icon);
        }
        holder.nameView.setText(item.title);
        if (((MoreFunctionItem) this.items.get(position)).showNewIcon == true) {
            holder.newIconView.setVisibility(0);
        } else {
            // 8 is GONE, so the badge takes no space unless the item asks for it.
            holder.newIconView.setVisibility(8);
        }
        return convertView;
    }
}
