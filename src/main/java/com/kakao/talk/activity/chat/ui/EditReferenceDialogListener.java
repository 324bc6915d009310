/*
 * Wraps a dialog click listener and, in the beforeClick hook of DelegatingClickListener, saves the
 * checkbox state to AppPreferences inverted. A checked box sets the show-edit-reference preference
 * to false.
 */
package com.kakao.talk.activity.chat.ui;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.kakao.talk.log.AppLogger;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.util.DelegatingClickListener;

final class EditReferenceDialogListener extends DelegatingClickListener {
  final CheckBox checkBox;

  EditReferenceDialogListener(DialogInterface.OnClickListener clickListener, CheckBox reference) {
    super(clickListener);
    checkBox = reference;
  }

  @Override
  public final void beforeClick() {
    AppLogger.verbose("---------- EDIT REFERENCE : %s", new Object[] {Boolean.valueOf(checkBox.isChecked())});
    AppPreferences.getInstance().setShowEditReference(!checkBox.isChecked());
  }
}
