/*
 * Feeds the item store list. Each row shows one ItemStore entry with its title, name, optional
 * badge, price text and thumbnail. Rows cache their child views in an ItemStoreViewHolder kept as
 * the view's tag, and that holder also records the row's item id. One shared click listener reads
 * the id from the clicked row's tag to open the detail screen, so the id must be written on every
 * bind.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.model.BadgeType;
import com.kakao.talk.shop.model.ItemStore;

import java.util.ArrayList;
import java.util.List;

final class ItemStoreAdapter extends BaseAdapter {
    private List<ItemStore> items = new ArrayList(0);
    final ItemStoreActivity activity;
    /**
     * A single listener instance serves every row; it tells rows apart only through the holder in
     * the clicked view's tag.
     */
    private View.OnClickListener itemClickListener = new ItemStoreItemClickListener(this);

    @Override
    public final Object getItem(int i) {
        return getModel(i);
    }

    public ItemStoreAdapter(ItemStoreActivity activity, List<ItemStore> list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    private ItemStore getModel(int position) {
        return (ItemStore) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return (long) position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemStoreViewHolder itemStoreViewHolder;
        View view2;
        if (view == null) {
            View inflate = this.activity.inflater.inflate(R.layout.item_store_item, null);
            ItemStoreViewHolder itemStoreViewHolder2 = new ItemStoreViewHolder();
            itemStoreViewHolder2.titleView = (TextView) inflate.findViewById(R.id.item_title);
            itemStoreViewHolder2.thumbView = (ImageView) inflate.findViewById(R.id.item_title_image);
            itemStoreViewHolder2.nameView = (TextView) inflate.findViewById(R.id.item_name);
            itemStoreViewHolder2.priceView = (TextView) inflate.findViewById(R.id.item_price);
            itemStoreViewHolder2.badgeView = (ImageView) inflate.findViewById(R.id.badge);
            inflate.setTag(itemStoreViewHolder2);
            itemStoreViewHolder = itemStoreViewHolder2;
            view2 = inflate;
        } else {
            itemStoreViewHolder = (ItemStoreViewHolder) view.getTag();
            view2 = view;
        }
        // The model lookup sits outside the try block, so a bad position throws out of getView
        // instead of being logged.
        ItemStore model = getModel(i);
        try {
            // The id is stored before anything else, so even a row whose later binding fails still
            // opens the right detail screen.
            itemStoreViewHolder.itemId = model.getItemId();
            itemStoreViewHolder.titleView.setText(model.getTitle());
            itemStoreViewHolder.nameView.setText(model.getName());
            // A null badge type and NONE both hide the badge; any other type shows its own icon
            // resource.
            if (model.getBadgeType() == null || BadgeType.NONE == model.getBadgeType()) {
                itemStoreViewHolder.badgeView.setVisibility(8);
            } else {
                itemStoreViewHolder.badgeView.setVisibility(0);
                itemStoreViewHolder.badgeView.setImageResource(model.getBadgeType().getIconResId());
            }
            // A price of zero or less shows the free label. Otherwise the price and currency are
            // joined without a space, so a price of 1.5 with currency USD shows 1.5USD.
            if (Float.valueOf(model.getPrice()).floatValue() <= 0.0F) {
                itemStoreViewHolder.priceView.setText(this.activity.getString(R.string.label_for_item_store_free_item));
            } else {
                itemStoreViewHolder.priceView.setText(String.format("%s%s", new Object[]{model.getPrice(), model.getCurrency()}));
            }
            // The placeholder is set first so a recycled row does not keep the previous item's
            // thumbnail if the new image does not appear at once.
            itemStoreViewHolder.thumbView.setImageResource(R.drawable.bg_store_mainlist_thumb);
            ImageLoader.getInstance().display(itemStoreViewHolder.thumbView, ServerUrls.buildImageUrl(model.getImagePath()), SecureStrings.IMAGE_TYPE_THUMBNAIL);
        } catch (Exception e) {
            AppLogger.error(e);
        }
        if (view2 != null) {
            // The row click listener is attached again on every bind, recycled rows included.
            view2.setOnClickListener(this.itemClickListener);
        }
        return view2;
    }
}
