/*
 * Shows the visible, non-deactivated chat rooms as a single-choice list and lets the host read or
 * clear the choice. onCreate snapshots the rooms into the adapter and onCreateView attaches that
 * adapter, so the adapter must exist before the view is built. A tap records the position in the
 * adapter, notifies the registered callback, then redraws the rows so the check moves.
 */
package com.kakao.talk.activity.chat;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.db.model.chatroom.ChatRoom;
import com.kakao.talk.orange.chaosland.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class ChatRoomPickerFragment extends Fragment implements AdapterView.OnItemClickListener {
   private ListView listView;
   private View emptyView;
   private ChatRoomPickerAdapter adapter;

   private ChatRoomPickerCallback pickListener;

   public static ChatRoomPickerFragment newInstance() {
      return new ChatRoomPickerFragment();
   }

   public final void onCreate(Bundle bundle) {
      super.onCreate(bundle);

      // A fresh list, so later changes to the manager's rooms do not reach this adapter.
      List<ChatRoom> rooms = new ArrayList<ChatRoom>();
      Iterator<ChatRoom> iterator = ChatRoomManager.getInstance().getVisibleRooms().iterator();

      while(iterator.hasNext()) {
         ChatRoom room = iterator.next();
         if(!room.isDeactivated()) {
            rooms.add(room);
         }
      }

      this.adapter = new ChatRoomPickerAdapter(this, this.getActivity(), rooms);
   }

   public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      View rootView = inflater.inflate(R.layout.chat_room_picker_fragment, null, false);
      this.emptyView = rootView.findViewById(R.id.layout_room_empty);
      this.listView = (ListView)rootView.findViewById(android.R.id.list);
      this.listView.setAdapter(this.adapter);
      this.listView.setOnItemClickListener(this);
      this.listView.setFocusable(false);
      return rootView;
   }

   public final void onResume() {
      super.onResume();
      // 8 and 0 are View.GONE and View.VISIBLE, so the empty placeholder appears only when no room
      // passed the filter.
      if(this.adapter.getCount() > 0) {
         this.emptyView.setVisibility(8);
      } else {
         this.emptyView.setVisibility(0);
      }

   }

   /**
    * The selection is stored even when no callback is set; invalidateViews then rebinds the rows
    * so the previous checkbox clears.
    */
   public final void onItemClick(AdapterView adapter, View view, int position, long id) {
      this.adapter.setSelectedPosition(Integer.valueOf(position));
      if(this.pickListener != null) {
         adapter.getItemAtPosition(position);
         this.pickListener.onChatRoomSelected();
      }

      this.listView.invalidateViews();
   }

   /**
    * Returns null when nothing is selected; otherwise the room at the stored position in the
    * adapter's current list.
    */
   public final ChatRoom getSelectedRoom() {
      return this.adapter.getSelectedPosition() == null ? null : (ChatRoom)this.adapter.getItem(this.adapter.getSelectedPosition().intValue());
   }

   public final void clearSelection() {
      this.adapter.setSelectedPosition(null);
      this.listView.invalidateViews();
   }

   public final void setPickListener(ChatRoomPickerCallback pickListener) {
      this.pickListener = pickListener;
   }
}
