/*
 * Describes the built-in emoticon set as a tab. The constructor fills in fixed metadata, and the
 * two icon methods show bundled tab images. bindContent fills the shared content panel with a grid
 * of every emoticon EmoticonManager returns, and hides the download and recent panels that other
 * tabs show in the same root.
 */
package com.kakao.talk.activity.chat.emoticon;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;

import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.chatroom.EmoticonManager;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ScreenUtil;

public final class DefaultEmoticonTab extends EmoticonItem implements EmoticonTab {
    /**
     * The metadata is fixed: id "0", the default set name as both name and title, and an empty
     * title image and description, so nothing here comes from the server.
     */
    public DefaultEmoticonTab() {
        setId("0");
        resetCategory();
        setName(SecureStrings.DEFAULT_SET_NAME);
        setTitle(SecureStrings.DEFAULT_SET_NAME);
        setTitleImage("");
        setKind(0);
        setVersion("1");
        setDescription("");
    }

    @Override
    public final void setNormalIcon(ImageView iconImage) {
        iconImage.setImageResource(R.drawable.emoticon_tabmenu_icon01_n);
    }

    @Override
    public final void setSelectedIcon(ImageView iconImage) {
        iconImage.setImageResource(R.drawable.emoticon_tabmenu_icon01_p);
    }

    @Override
    public final void bindContent(Context context, ViewGroup root) {
        GridView gridView = (GridView) root.findViewById(R.id.emoticon_gridview);
        View noDataView = root.findViewById(R.id.emoticon_download); // COMMENT:이모티콘 설치해 주세요 UI
        View recentlyRoot = root.findViewById(R.id.emoticon_recently); // COMMENT:최근 사용한 이모티콘 UI

        gridView.setVerticalSpacing(ScreenUtil.pixelsToDp(23));
        gridView.setHorizontalSpacing(ScreenUtil.pixelsToDp(17));
        gridView.setVisibility(View.VISIBLE);
        noDataView.setVisibility(View.GONE);
        recentlyRoot.setVisibility(View.GONE);

        gridView.setColumnWidth(ScreenUtil.pixelsToDp(50));
        // The context must be a ChatRoomActivity or this cast throws ClassCastException;
        // EmoticonAdapter reads the chat input box from it.
        gridView.setAdapter(new EmoticonAdapter((ChatRoomActivity) context, EmoticonManager.getInstance().getEmoticons()));
    }
}
