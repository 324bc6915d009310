/*
 * On a successful title update, reports RESULT_OK (-1) to the caller and closes the title setting
 * screen; errors go to the inherited handler.
 */
package com.kakao.talk.activity.chat;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

final class TitleSettingResultHandler extends ServerErrorHandler {

   final ChatRoomTitleSettingActivity activity;

   TitleSettingResultHandler(ChatRoomTitleSettingActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onSuccess(ReadableObject response) {
      this.activity.setResult(-1);
      this.activity.finish();
      return true;
   }
}
