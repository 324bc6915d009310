/*
 * Starts EditUserUUIDActivity for a result from profileActivity, so the outcome returns to
 * ProfileActivity's onActivityResult under request code 103; the separate activity only supplies
 * the intent's context.
 */
package com.kakao.talk.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class EditUuidClickListener implements View.OnClickListener  {

  final ProfileActivity profileActivity;
  final Activity activity;

  EditUuidClickListener(final ProfileActivity profileActivity, Activity activity) {
    this.profileActivity = profileActivity;
    this.activity = activity;
  }

  @Override
  public final void onClick(View v) {
    profileActivity.startActivityForResult(new Intent(activity, EditUserUUIDActivity.class), 103);
  }
}
