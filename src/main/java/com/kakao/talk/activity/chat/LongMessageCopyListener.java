/*
 * On a long press of the long message view, shows a dialog with a single copy option; choosing it
 * hands the text to LongMessageCopyDialogListener.
 */
package com.kakao.talk.activity.chat;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.DialogListAdapter;
import com.kakao.talk.widget.OptionItem;

final class LongMessageCopyListener implements View.OnLongClickListener {
   final LongMessageActivity activity;
   final TextView textView;

   LongMessageCopyListener(LongMessageActivity longMessageActivity, TextView textView) {
      this.activity = longMessageActivity;
      this.textView = textView;
   }

   public final boolean onLongClick(View view) {
      // The text is read when the press happens, so the dialog copies what was shown then, even if
      // the view changes before the user chooses.
      final CharSequence text = this.textView.getText();
      DialogListAdapter adapter = new DialogListAdapter(this.activity.self);
      adapter.add(new OptionItem(this.activity.self.getResources().getString(R.string.title_for_copypaste_dialog_copy), 0, null));
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity.self);
      builder.setTitle(R.string.title_for_copypaste_dialog);
      builder.setAdapter(adapter, new LongMessageCopyDialogListener(this, text));
      builder.show();
      // Returning true consumes the long press, so no regular click follows it.
      return true;
   }
}
