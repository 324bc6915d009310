package com.kakao.talk.activity.friend;

import android.app.Activity;

import com.kakao.talk.http.ServerErrorHandler;
import com.kakao.talk.network.ReadableObject;

/**
 * Reply to Add on the find result: the friend was added, so the result screen closes with
 * RESULT_OK and the search screen closes after it.
 */
final class FindFriendsResultHandler extends ServerErrorHandler {
    final FindFriendsResultActivity activity;

    FindFriendsResultHandler(FindFriendsResultActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public final boolean onSuccess(ReadableObject readableObject) {
        // The result is set before finish so that the caller receives RESULT_OK, which it uses to
        // close the search screen.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
        return true;
    }
}
