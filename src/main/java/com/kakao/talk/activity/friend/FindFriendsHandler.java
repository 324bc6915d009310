/*
 * Handles the reply to a find-friend search. A success code shows the returned user as JSON. A
 * no-such-user code hides the soft keyboard and shows the failure, and any other code just returns
 * true. Hiding the waiting dialog also re-enables the submit button that SearchClickListener
 * disabled.
 */
package com.kakao.talk.activity.friend;

import android.os.Message;
import android.view.inputmethod.InputMethodManager;

import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.DataTypeException;
import com.kakao.talk.network.MissingDataException;
import com.kakao.talk.network.ReadableObject;

final class FindFriendsHandler extends ServerErrorHandler {
    final FindFriendsActivity activity;

    FindFriendsHandler(FindFriendsActivity findFriendsActivity) {
        super(true);
        this.activity = findFriendsActivity;
    }

    @Override
    protected final void hideWaitingDialog(Message message) {
        super.hideWaitingDialog(message);
        // This pairs with SearchClickListener disabling the button, so the button comes back
        // whenever the waiting dialog closes.
        this.activity.submitButton.setEnabled(true);
    }

    @Override
    public final boolean onResultCode(int i, ReadableObject readableObject) throws MissingDataException, DataTypeException {
        switch (FindFriendsResult.fromCode(i)) {
            case Success:
                FindFriendsActivity.showFindResult(this.activity, readableObject.getReadableObject(SecureStrings.KEY_USER).toJson());
                return true;
            case NoSuchUserFound:
                ((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.activity.uuidEditText.getWindowToken(), 0);
                FindFriendsActivity.showFindFailure(this.activity);
                // Only this case returns false, after the keyboard is hidden and the failure is
                // shown.
                return false;
            default:
                return true;
        }
    }
}
