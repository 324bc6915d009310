/*
 * Shows a store-bought emoticon set as a tab. Its tab icons are loaded from the set's off and on
 * image URLs through ImageLoader, with the bundled default tab icon shown while they load.
 * bindContent switches the shared content panel between two states. Once isDownloadComplete is
 * true it fills the grid through PurchasedEmoticonAdapter; otherwise it shows the set's cover
 * image, name and description with a download button handled by DownloadClickListener.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ScreenUtil;

public final class DownloadEmoticonTab extends EmoticonItem implements EmoticonTab {
    @Override
    public final void setNormalIcon(ImageView iconImage) {
        loadImage(iconImage, getIconOffUrl());
    }

    @Override
    public final void setSelectedIcon(ImageView iconImage) {
        loadImage(iconImage, getIconOnUrl());
    }

    private static void loadImage(ImageView iconImage, String url) {
        // The stored path is turned into a regional download URL, and the image is cached under
        // the common image cache directory.
        final String imgUrl = ServerUrls.regionalDownloadUrl(url);
        final String dir = SecureStrings.IMAGE_CACHE_DIR;
        final Drawable loadingImage = GlobalApplication.getInstance().getResources().getDrawable(R.drawable.emoticon_tabmenu_icon01_n);
        ImageLoader.getInstance().display(iconImage, imgUrl, dir, loadingImage);
    }

    @Override
    public final void bindContent(Context context, ViewGroup root) {
        GridView gridView = (GridView) root.findViewById(R.id.emoticon_gridview);
        View noDataView = root.findViewById(R.id.emoticon_download);
        // The recent panel is always hidden by this tab; only the grid and the download panel
        // swap.
        root.findViewById(R.id.emoticon_recently).setVisibility(View.GONE);

        if (isDownloadComplete()) {
            noDataView.setVisibility(View.GONE);
            gridView.setVisibility(View.VISIBLE);

            // Column width is 99 with tight spacing, against 50 with wider spacing in the built-in
            // grid of DefaultEmoticonTab.
            gridView.setVerticalSpacing(ScreenUtil.pixelsToDp(7));
            gridView.setHorizontalSpacing(ScreenUtil.pixelsToDp(4));
            gridView.setColumnWidth(ScreenUtil.pixelsToDp(99));
            gridView.setAdapter(new PurchasedEmoticonAdapter((ChatRoomActivity) context, this));
        } else {
            noDataView.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.GONE);

            final ImageView frontImage = (ImageView) noDataView.findViewById(R.id.emoticon_front_image);
            final String imgUrl = ServerUrls.regionalDownloadUrl(getTitleImage());
            final String dir = SecureStrings.IMAGE_CACHE_DIR;
            // Unlike the tab icons, the cover image is given no placeholder.
            ImageLoader.getInstance().display(frontImage, imgUrl, dir, null);
            ((TextView) noDataView.findViewById(R.id.emoticon_name)).setText(getTitle());
            ((TextView) noDataView.findViewById(R.id.emoticon_description)).setText(getDescription());
            ((Button) noDataView.findViewById(R.id.emoticon_download_btn))
                    .setOnClickListener(new DownloadClickListener(this, context, this));
        }
    }
}
