/*
 * Server handler for the item-list request sent by PhoneAuthManager.handleAuthorized. On success
 * it hands the "my_items" array to EmoticonSyncRunnable on the database task queue. On error it
 * turns the EC shop flag on before the default error handling runs.
 */
package com.kakao.talk.chatroom;

import android.os.Message;

import com.kakao.talk.http.SilentServerHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.util.TaskQueue;

import org.json.JSONArray;
import org.json.JSONException;

final class MyItemsCallback extends SilentServerHandler {
   final PhoneAuthManager manager;

   MyItemsCallback(PhoneAuthManager manager) {
      super(true);
      this.manager = manager;
   }

   @Override
   public final boolean handleError(Message message) throws MissingDataException {
      ShopPreferences.getInstance().setEcEnabled(true);
      return super.handleError(message);
   }

   @Override
   public final boolean onSuccess(ReadableObject result) throws MissingDataException, DataTypeException, JSONException {
      JSONArray items = result.getReadableArray("my_items").toJsonArray();
      // The sync is only queued here, so the base onSuccess runs without waiting for it to finish.
      TaskQueue.getInstance().postDb(new EmoticonSyncRunnable(this, items));
      return super.onSuccess(result);
   }
}
