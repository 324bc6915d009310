/*
 * Handles the server reply to PhoneAuthManager.requestAuthCode, where the verify token is
 * optional. A plain success with a token that passes isValidCode stores it as the last login id
 * and moves the login state to PhoneNumberDone. An already-authorized account goes straight
 * through handleAuthorized. Hitting the daily SMS limit records the time and sets a limit flag.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.ToastUtils;

final class PhoneNumberCallback extends ServerErrorHandler {
   final PhoneAuthManager manager;

   PhoneNumberCallback(PhoneAuthManager manager, Handler handler) {
      super(handler);
      this.manager = manager;
   }

   @Override
   public final boolean handleError(Message message) {
      return true;
   }

   @Override
   public final boolean onResultCode(int code, ReadableObject result) throws MissingDataException, DataTypeException {
      ServerResultCode resultCode = ServerResultCode.fromCode(code);
      String token;
      if (result.has(SecureStrings.VERIFY_TOKEN)) {
         token = result.getString(SecureStrings.VERIFY_TOKEN);
      } else {
         // A missing token stays null, which isValidCode rejects as blank.
         token = null;
      }

      switch(resultCode) {
      case Success:
         if (!PhoneAuthManager.isValidCode(token)) {
            ToastUtils.showToast(String.valueOf(ServerResultCode.InvalidToken));
            return false;
         }

         // This stored value is what verifyPassCode later reads as the phone to send with the pass
         // code.
         AppPreferences.getInstance().setLastLoginId(token);
         AppPreferences.getInstance().setLoginState(OnboardingStep.PhoneNumberDone);
         break;
      case SuccessWithAuthorized:
         this.manager.handleAuthorized(ServerResultCode.SuccessWithAuthorized.getCode(), result);
         break;
      case ExceedDailyRequestLimitSMS:
         // At the SMS limit a valid token is still kept, so the pass-code step has a stored id to
         // send. The limit is recorded either way.
         if (PhoneAuthManager.isValidCode(token)) {
            AppPreferences.getInstance().setLastLoginId(token);
         }

         AppPreferences.getInstance().setSmsLimitTime(System.currentTimeMillis());
         AppPreferences.getInstance().setSmsLimitExceeded(true);
         break;
      default:
         break;
      }

      return true;
   }
}
