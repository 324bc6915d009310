/*
 * Routes a choice in the information screen's menu dialog by the chosen OptionItem id: 0 exports
 * at once, 1 asks for confirmation first, and 2 saves the chats to a file.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.widget.OptionItem;

final class InformationMenuClickListener implements DialogInterface.OnClickListener {

   final ChatRoomInformationActivity activity;

   InformationMenuClickListener(ChatRoomInformationActivity informationActivity) {
      this.activity = informationActivity;
   }

   public final void onClick(DialogInterface dialog, int which) {
      switch(((OptionItem)((AlertDialog)dialog).getListView().getAdapter().getItem(which)).getId()) {
      case 0:
         this.activity.startExport(1, false);
         break;
      case 1:
         this.activity.dialogHelper.showConfirmDialog(R.string.confirm_for_export_message, new ExportConfirmRunnable(this));
         break;
      case 2:
         CacheManager.getInstance();
         // When the storage check fails, the case ends without starting any export.
         if(CacheManager.checkStorageSpace()) {
            this.activity.startExport(2, true);
            return;
         }
      }

   }
}
