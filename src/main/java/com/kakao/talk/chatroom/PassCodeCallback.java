/*
 * Handles the server reply to PhoneAuthManager.verifyPassCode. On any of the three success codes
 * it checks the returned verify token with isValidCode, stores it as the push token, clears the
 * last login id and badge key, and moves the login state to PassCodeDone. An invalid token or a
 * pass-code mismatch shows a toast and returns false.
 */
package com.kakao.talk.chatroom;

import android.os.Handler;
import android.os.Message;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.ReadableObject;
import com.kakao.talk.util.ToastUtils;

final class PassCodeCallback extends ServerErrorHandler {
   final PhoneAuthManager manager;

   PassCodeCallback(PhoneAuthManager manager, Handler handler) {
      super(handler);
      this.manager = manager;
   }

   @Override
   public final boolean handleError(Message message) {
      // Reports every error message as handled, with no other action.
      return true;
   }

   @Override
   public final boolean onResultCode(int code, ReadableObject result) {
      ServerResultCode resultCode = ServerResultCode.fromCode(code);
      String token;
      switch(resultCode) {
      case Success:
      case SuccessWithDeviceChanged:
      case SuccessSameUser:
         token = result.getString(SecureStrings.VERIFY_TOKEN);
         if (!PhoneAuthManager.isValidCode(token)) {
            ToastUtils.showToast(String.valueOf(ServerResultCode.InvalidToken));
            return false;
         }

         // The last login id cleared next is the value verifyPassCode sent as the phone. A later
         // verify call is therefore rejected as invalid input until the phone step stores a new
         // one.
         AppPreferences.getInstance().setPushToken(token);
         AppPreferences.getInstance().setLastLoginId((String)null);
         AppPreferences.getInstance().clearBadgeKey();
         AppPreferences.getInstance().setLoginState(OnboardingStep.PassCodeDone);
         break;
      case MismatchPassCode:
         // The toast tells the user; false keeps the generic alert for the code from following.
         ToastUtils.showToast(R.string.error_message_for_mismatch_passcode);
         return false;
      default:
         break;
      }

      // Result codes other than those above need no local action and return true.
      return true;
   }
}
