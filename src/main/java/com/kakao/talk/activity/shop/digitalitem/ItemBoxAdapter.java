/*
 * Feeds the item box list. Each row shows one ShopItem from the list passed to the constructor,
 * and a view holder cached in the row's tag supplies the child views. The third text line depends
 * on the activity's currentTab. The button and info line depend on the item's status code. Button
 * clicks create an ItemBoxRemoveClickListener or an ItemBoxDownloadClickListener bound to that
 * row's item, so the adapter only binds rows and those listeners carry out the actions through the
 * activity.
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
import com.kakao.talk.shop.model.ShopItem;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.TimeFormatUtils;

import java.util.ArrayList;
import java.util.List;

final class ItemBoxAdapter extends BaseAdapter {
    /**
     * The constructor replaces this initial empty list with the caller's list without copying it,
     * so later changes to that list show up on the next getCount or getView.
     */
    private List<ShopItem> items = new ArrayList(0);
    final ItemBoxActivity activity;

    @Override
    public final Object getItem(int i) {
        return getModel(i);
    }

    public ItemBoxAdapter(ItemBoxActivity activity, List<ShopItem> list) {
        this.activity = activity;
        this.items = list;
    }

    @Override
    public final int getCount() {
        return this.items.size();
    }

    public final ShopItem getModel(int position) {
        // A position outside the list throws IndexOutOfBoundsException; getView catches it inside
        // its try block and logs it.
        return (ShopItem) this.items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when items before it are added
        // or removed.
        return (long) position;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ItemBoxViewHolder itemBoxViewHolder;
        View inflate;
        // Child views are looked up only when a row is first inflated; a recycled row reuses the
        // holder stored in its tag. Every field set below must therefore be reset on each bind, or
        // stale values from another item remain.
        if (view == null) {
            inflate = this.activity.inflater.inflate(R.layout.item_box_item, null);
            ItemBoxViewHolder itemBoxViewHolder2 = new ItemBoxViewHolder();
            itemBoxViewHolder2.dateText = (TextView) inflate.findViewById(R.id.txt_date);
            itemBoxViewHolder2.titleImage = (ImageView) inflate.findViewById(R.id.item_title_image);
            itemBoxViewHolder2.topContent2Text = (TextView) inflate.findViewById(R.id.txt_top_content_2);
            itemBoxViewHolder2.topContent1Text = (TextView) inflate.findViewById(R.id.txt_top_content_1);
            itemBoxViewHolder2.topContent3Text = (TextView) inflate.findViewById(R.id.txt_top_content_3);
            itemBoxViewHolder2.topContent4Text = (TextView) inflate.findViewById(R.id.txt_top_content_4);
            itemBoxViewHolder2.informText = (TextView) inflate.findViewById(R.id.txt_inform);
            itemBoxViewHolder2.deleteButton = (TextView) inflate.findViewById(R.id.txt_del_button);
            inflate.setTag(itemBoxViewHolder2);
            itemBoxViewHolder = itemBoxViewHolder2;
        } else {
            inflate = view;
            itemBoxViewHolder = (ItemBoxViewHolder) view.getTag();
        }
        try {
            // The fourth text line is hidden on every bind and is never filled in this adapter.
            itemBoxViewHolder.topContent4Text.setVisibility(8);
            ShopItem model = getModel(i);
            String nicknamesText = model.getNicknamesText();
            itemBoxViewHolder.dateText.setText(TimeFormatUtils.formatDate(model.getCreatedAt(), false));
            ImageLoader.getInstance().display(itemBoxViewHolder.titleImage, ServerUrls.buildImageUrl(model.getTitleImage()), SecureStrings.IMAGE_TYPE_THUMBNAIL);
            itemBoxViewHolder.topContent1Text.setText(model.getName());
            itemBoxViewHolder.topContent2Text.setText(model.getTitle());
            // On the SELECTED tab the third line always shows. With nicknames it reads "from" plus
            // the nicknames; without them it shows a trial label when the item kind equals TRIAL's
            // value (3), and the own-purchase label otherwise.
            if (this.activity.currentTab == ItemBoxSelectionState.SELECTED) {
                itemBoxViewHolder.topContent3Text.setVisibility(0);
                if (StringUtils.isEmpty(nicknamesText)) {
                    if (model.getItemKind() == ItemStorePurchaseType.TRIAL.getValue()) {
                        itemBoxViewHolder.topContent3Text.setText(this.activity.getString(R.string.label_for_item_store_trial));
                    } else {
                        itemBoxViewHolder.topContent3Text.setText(this.activity.getString(R.string.label_for_item_store_my_buy));
                    }
                } else {
                    itemBoxViewHolder.topContent3Text.setText("from " + nicknamesText);
                }
            } else if (StringUtils.isEmpty(nicknamesText)) {
                // On the other tab the line is hidden when there are no nicknames; otherwise it
                // shows "to" plus the nicknames.
                itemBoxViewHolder.topContent3Text.setVisibility(8);
            } else {
                itemBoxViewHolder.topContent3Text.setVisibility(0);
                itemBoxViewHolder.topContent3Text.setText("to " + nicknamesText);
            }
            // Status 0 shows the amount with its currency and no button. Status 3 shows the
            // expired label with a remove button. Any other status shows the expiry date and time
            // with a download button. Each branch sets the button's visibility and listeners, so a
            // recycled row keeps none of its earlier state.
            switch (model.getStatus()) {
                case 0:
                    itemBoxViewHolder.deleteButton.setVisibility(8);
                    itemBoxViewHolder.deleteButton.setOnClickListener(null);
                    itemBoxViewHolder.informText.setTextColor(this.activity.getResources().getColor(R.color.light_blue));
                    itemBoxViewHolder.informText.setText(this.activity.getString(R.string.message_for_item_store_purchase_amount_with_currency, new Object[]{model.getAmount(), model.getCurrency()}));
                    itemBoxViewHolder.informText.setOnClickListener(null);
                    break;
                case 3:
                    itemBoxViewHolder.deleteButton.setVisibility(0);
                    itemBoxViewHolder.deleteButton.setText(this.activity.getString(R.string.text_for_remove));
                    // The listener captures this row's position and model at bind time.
                    itemBoxViewHolder.deleteButton.setOnClickListener(new ItemBoxRemoveClickListener(this, i, model));
                    itemBoxViewHolder.informText.setTextColor(-65536);
                    itemBoxViewHolder.informText.setText(this.activity.getString(R.string.label_for_item_store_expired));
                    itemBoxViewHolder.informText.setOnClickListener(null);
                    break;
                default:
                    itemBoxViewHolder.deleteButton.setVisibility(0);
                    itemBoxViewHolder.deleteButton.setText(this.activity.getString(R.string.label_for_download));
                    itemBoxViewHolder.deleteButton.setOnClickListener(new ItemBoxDownloadClickListener(this, model));
                    itemBoxViewHolder.informText.setTextColor(-16776961);
                    itemBoxViewHolder.informText.setText(this.activity.getString(R.string.label_for_item_store_expired_at, new Object[]{TimeFormatUtils.formatDate(model.getExpiredAt(), true)}));
                    itemBoxViewHolder.informText.setOnClickListener(null);
                    break;
            }
        } catch (Exception e) {
            // A failure while binding is logged, and the partly bound row is still returned, so
            // one bad item does not stop the list from drawing.
            AppLogger.error(e);
        }
        return inflate;
    }
}
