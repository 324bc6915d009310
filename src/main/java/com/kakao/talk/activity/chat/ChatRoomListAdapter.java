/*
 * Adapts the list activity's rooms list to a ListView and builds each row through the activity. It
 * also tracks scroll state. onScroll records the visible window, and onScrollStateChanged uses
 * that window to refresh the on-screen rows when a touch scroll starts and when scrolling settles.
 * Each refresh walks the visible children and refreshes every one whose tag is a
 * ChatRoomListViewHolder.
 */
package com.kakao.talk.activity.chat;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

public final class ChatRoomListAdapter extends BaseAdapter implements AbsListView.OnScrollListener {

   final ChatRoomListActivity activity;
   /**
    * True from the start of a touch scroll or fling until the list goes idle; isScrolling exposes
    * it to callers.
    */
   private boolean scrolling;
   private int firstVisibleItem;
   private int visibleItemCount;

   protected ChatRoomListAdapter(ChatRoomListActivity activity) {
      this.activity = activity;
   }

   public final View getView(int position, View view, ViewGroup viewGroup) {
      return this.activity.getRoomView(position, view);
   }

   public final long getItemId(int position) {
      return 0L;
   }

   public final Object getItem(int position) {
      return this.activity.rooms.get(position);
   }

   public final int getCount() {
      return this.activity.rooms.size();
   }

   public final void notifyDataSetChanged() {
      super.notifyDataSetChanged();
   }

   /**
    * Only caches the window; the refresh itself waits for a scroll state change.
    */
   public final void onScroll(AbsListView absListView, int first, int count, int totalItemCount) {
      this.firstVisibleItem = first;
      this.visibleItemCount = count;
   }

   public final void onScrollStateChanged(AbsListView view, int scrollState) {
      int first;
      int count;
      // Cases 0, 1 and 2 are AbsListView's idle, touch-scroll and fling states.
      switch(scrollState) {
      case 0:
         if(this.scrolling) {
            first = this.firstVisibleItem;
            count = this.visibleItemCount;
            this.refreshVisibleItems(view, count);
         }

         this.scrolling = false;
         return;
      case 1:
         this.scrolling = true;
         first = this.firstVisibleItem;
         count = this.visibleItemCount;
         this.refreshVisibleItems(view, count);
         return;
      case 2:
         this.scrolling = true;
         return;
      default:
      }
   }

   /**
    * getChildAt counts from the first visible child, so indexes 0 to count-1 cover exactly the
    * rows on screen; children without a holder tag are skipped.
    */
   private void refreshVisibleItems(AbsListView view, int count) {
      if(view != null) {
         for(int i = 0; i < count; ++i) {
            View child = view.getChildAt(i);
            if(child != null) {
               Object tag = child.getTag();
               if(tag != null && tag instanceof ChatRoomListViewHolder) {
                  ChatRoomListViewHolder holder = (ChatRoomListViewHolder)tag;
                  ChatRoomListActivity.refreshRoomView(this.activity, holder);
               }
            }
         }

      }
   }

   protected final boolean isScrolling() {
      return this.scrolling;
   }
}
