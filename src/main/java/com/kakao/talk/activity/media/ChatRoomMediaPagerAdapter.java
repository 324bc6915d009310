/*
 * Feeds the media gallery pager with one fragment per cached chat log, reusing a fragment the
 * FragmentManager already holds under the pager's tag for that position. The page count comes from
 * the activity's itemCount, while items is the last-chat-log list fetched once when the adapter is
 * built.
 */
package com.kakao.talk.activity.media;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.kakao.talk.chatroom.ChatLogCache;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.db.model.ChatLog;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.ImageGalleryViewPager;

import java.util.List;

public final class ChatRoomMediaPagerAdapter extends FragmentPagerAdapter {
    final ChatRoomMediaGalleryActivity activity;
    List items = ChatLogCache.getInstance().getLastChatLogs();

    public ChatRoomMediaPagerAdapter(ChatRoomMediaGalleryActivity imageGalleryActivity, FragmentManager fm) {
        super(fm);
        this.activity = imageGalleryActivity;
    }

    @Override
    public final int getCount() {
        return this.activity.itemCount;
    }

    @Override
    public final Fragment getItem(int position) {
        FragmentManager fragmentManager = this.activity.getSupportFragmentManager();
        ImageGalleryViewPager viewPager = this.activity.viewPager;
        // The tag made from R.id.image_gallery and the position finds a fragment left from an
        // earlier load, so no second instance is created for that page.
        Fragment fragment = fragmentManager.findFragmentByTag(ImageGalleryViewPager.makeFragmentName(R.id.image_gallery, position));
        if (fragment == null) {
            ChatLog chatLog = (ChatLog) this.items.get(position);
            // Photo logs get an image fragment; every other chat type gets a video player
            // fragment.
            if (chatLog.getType() == ChatType.Photo) {
                fragment = ImageGalleryItemFragment.newInstance(position, chatLog.getAttachment(), this.activity.category);
            } else {
                fragment = VideoPlayerFragment.newInstance(position, chatLog.getAttachment(), this.activity.category);
            }
            AppLogger.debug("fragment is not in the fragmentList. newly added at:" + position);
        }
        return fragment;
    }

    /**
     * Indexes the same list as getItem, so position must be below items.size().
     */
    public final ChatType getMediaType(int position) {
        return ((ChatLog) this.items.get(position)).getType();
    }
}
