/*
 * Grid adapter for the emoticons of one purchased set, which also listens for taps on trial
 * overlays. Its items come from a given list or, when built from a set, from EmoticonResourceCache
 * by the set's id. Each cell loads its thumbnail from the disk cache through ImageLoader. A trial
 * emoticon in a trial set shows a dimmed overlay, and tapping it asks whether to open the item
 * store. Any other emoticon shows a loading image that HideImageHandler hides, and its tap goes to
 * PurchasedItemClickListener, which uses the chat fragment, message box and input container cached
 * here.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.ui.ChatRoomFragment;
import com.kakao.talk.activity.shop.digitalitem.ItemStorePurchaseType;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.image.ImageRequestBuilder;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.vox.manager.VoxManager;
import com.kakao.talk.widget.MessageEditText;

import java.util.ArrayList;
import java.util.List;

public final class PurchasedEmoticonAdapter extends BaseAdapter  implements View.OnClickListener {
    ChatRoomActivity activity;
    ChatRoomFragment chatUi;
    private LayoutInflater inflater;
    private List items = new ArrayList();
    /**
     * Null when the adapter is built from a plain list, which turns off the trial check in
     * getView.
     */
    private EmoticonItem tab;

    MessageEditText messageEdit;
    ViewGroup inputContainer;

    @Override
    public final Object getItem(int i) {
        return getResource(i);
    }

    public PurchasedEmoticonAdapter(ChatRoomActivity activity, List list) {
        this.activity = activity;
        chatUi = this.activity.getController().getChatRoomFragment();
        messageEdit = chatUi.getMessageEditText();
        inputContainer = chatUi.getInputContainer();

        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        items = list;
    }

    public PurchasedEmoticonAdapter(ChatRoomActivity activity, EmoticonItem tab) {
        // The set is stored only after the list constructor has run, so tab is still null during
        // that call.
        this(activity, EmoticonResourceCache.getInstance().getResources(tab.getId()));
        this.tab = tab;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    private EmoticonItemResource getResource(int position) {
        return (EmoticonItemResource) items.get(position);
    }

    @Override
    public final long getItemId(int i) {
        // Ids are not used; every position reports 0.
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PurchasedViewHolder holder;
        View view;

        if (convertView == null) {
            view = inflater.inflate(R.layout.emoticon_grid_item_purchased, null);
            holder = new PurchasedViewHolder();
            holder.icon = (ImageView) view.findViewById(R.id.emoticon_icon);
            holder.dimmedIcon = (ImageView) view.findViewById(R.id.emoticon_icon_dimmed);
            holder.loadingIcon = (ImageView) view.findViewById(R.id.emoticon_loading);
            view.setTag(holder);
        } else {
            view = convertView;
            // Recycled rows reuse the holder stored as the tag, so each branch below sets the
            // visibility of both the overlay and the loading image.
            holder = (PurchasedViewHolder) view.getTag();
        }

        EmoticonItemResource resource = getResource(position);
        try {
            // Trial mode needs all three: a set, the resource's trial flag equal to TRIAL_ON, and
            // the set's kind equal to TRIAL. A null trial flag throws here and is caught below.
            if (tab != null && resource.getTrialOnOff().equals(SecureStrings.TRIAL_ON) && ItemStorePurchaseType.TRIAL.getValue() == tab.getKind()) {
                holder.loadingIcon.setVisibility(View.GONE);
                holder.dimmedIcon.setVisibility(View.VISIBLE);

                // The adapter itself handles this tap in onClick.
                holder.dimmedIcon.setOnClickListener(this);

                ImageView icon = holder.icon;
                ImageRequestBuilder builder = new ImageRequestBuilder(icon, ServerUrls.regionalDownloadUrl(resource.getThumbnail())).withCacheDir(SecureStrings.IMAGE_CACHE_DIR).withMemoryCache(true).withPlaceholder(activity.getResources().getDrawable(R.drawable.bg_store_thumb)).withDiskOnly();
                ImageLoader.getInstance().showRequest(builder.build());
            } else {
                holder.loadingIcon.setVisibility(View.VISIBLE);
                holder.dimmedIcon.setVisibility(View.GONE);

                final ImageView icon = holder.icon;
                ImageView loadingIcon = holder.loadingIcon;
                // Clears any click listener on the loading image.
                loadingIcon.setOnClickListener(null);
                // This is the same disk-only request as in the trial branch, plus a
                // HideImageHandler that hides the loading image.
                ImageRequestBuilder builder = new ImageRequestBuilder(icon, ServerUrls.regionalDownloadUrl(resource.getThumbnail())).withCacheDir(SecureStrings.IMAGE_CACHE_DIR).withMemoryCache(true).withDiskOnly().withPlaceholder(activity.getResources().getDrawable(R.drawable.bg_store_thumb)).withHandler(new HideImageHandler(this, loadingIcon));
                ImageLoader.getInstance().showRequest(builder.build());

                icon.setOnClickListener(new PurchasedItemClickListener(this, icon, resource));
            }
        } catch (Exception e) {
            // Any failure is logged, and the row is returned bound as far as binding got.
            AppLogger.error(e);
        }
        return view;
    }

    @Override
    public final void onClick(View v) {
        // Only the dimmed overlay is handled; taps on any other id do nothing.
        switch (v.getId()) {
            case R.id.emoticon_icon_dimmed:
                // The dialog opens only when VoxManager allows an action. OK runs
                // StoreLaunchRunnable and Cancel runs NoOpRunnable. A NullPointerException while
                // reaching the dialog helper is swallowed, so the tap then does nothing.
                if (VoxManager.getInstance().canStartAction(activity)) {
                    try {
                        this.activity.getController().getDialogHelper().showConfirm(activity.getString(R.string.label_for_emoticon_usage), activity.getString(R.string.desc_for_emoticon_usage),
                                new StoreLaunchRunnable(this),
                                new NoOpRunnable(this),
                                activity.getString(R.string.OK), activity.getString(R.string.Cancel));
                    } catch (NullPointerException e) {
                    }
                }
                break;
            default:
                break;
        }
    }

}
