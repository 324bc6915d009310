/*
 * Binds a two-level list of countries for CountryCodesListActivity. Group rows show a section
 * title and child rows show a country's name and code. Both kinds of row reuse recycled views by
 * keeping a holder in the view's tag, and each child row gets a new click listener tied to its
 * CountryInfo.
 */
package com.kakao.talk.activity.registration;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CountryInfo;
import com.kakao.talk.widget.GroupedListAdapter;
import com.kakao.talk.widget.LabeledItem;

import java.util.List;

public final class CountryCodesAdapter extends GroupedListAdapter {
    final CountryCodesListActivity activity;

    public CountryCodesAdapter(CountryCodesListActivity CountryCodesListActivity, Context context, List list, List list2) {
        super(context, list, list2);
        this.activity = CountryCodesListActivity;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View contentView, ViewGroup group) {
        TitleViewHolder titleViewHolder;
        // A null contentView means there is no recycled row, so a new one is inflated and its
        // holder is built; otherwise the holder saved in the tag is reused.
        if (contentView == null) {
            contentView = this.inflater.inflate(R.layout.friends_list_section_header, group, false);
            titleViewHolder = new TitleViewHolder(contentView);
        } else {
            titleViewHolder = (TitleViewHolder) contentView.getTag();
        }
        // Each element of groups is cast to LabeledItem, so the list passed as groups must contain
        // only LabeledItem objects.
        titleViewHolder.titleView.setText(((LabeledItem) this.groups.get(groupPosition)).getTitle());
        contentView.setTag(titleViewHolder);
        return contentView;
    }

    @Override
    public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View contentView, ViewGroup group) {
        CountryViewHolder holder;
        if (contentView == null) {
            contentView = this.inflater.inflate(R.layout.country_codes_list_item, group, false);
            holder = new CountryViewHolder(contentView);
        } else {
            holder = (CountryViewHolder) contentView.getTag();
        }
        // children holds one list per group, indexed first by group position and then by child
        // position.
        CountryInfo countryInfo = (CountryInfo) ((List) this.children.get(groupPosition)).get(childPosition);
        holder.countryName.setText(countryInfo.getName());
        holder.countryCode.setText(countryInfo.countryCode);
        // The listener is replaced on every bind, so a recycled row acts on the country it now
        // shows, not the one it showed before.
        contentView.setOnClickListener(new PhoneNumberResultClickListener(this, countryInfo));
        contentView.setTag(holder);
        return contentView;
    }
}
