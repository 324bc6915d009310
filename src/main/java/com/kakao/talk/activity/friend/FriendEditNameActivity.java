/*
 * Edits the display name of one saved friend, chosen by the long extra_friend_id in the intent.
 * onCreate only resolves the friend through the friend manager. onResume either cancels and closes
 * when none was found, or sets up the name field. The field has a 20-character limit, the current
 * display name as text, the original name as hint, and a live length counter. Pressing OK sends
 * the new name with the friend id through ChatRequestSender, with a FriendEditNameTask handed to
 * the request. runUpdateTask posts an UpdateProfileRunnable for this activity to the shared
 * TaskQueue.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

public class FriendEditNameActivity extends BaseActivity
    implements TextWatcher {
  private EditText nicknameEdit;
  private TextView lengthText;

  Friend           friend;
  Context          context;

  // Queues the follow-up task after the name change request.
  static void runUpdateTask(FriendEditNameActivity activity) {
    TaskQueue.getInstance().post(new UpdateProfileRunnable(activity));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.friend_edit_nickname);
    findViewById(R.id.friend_edit_nicknamelayoutLayout).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
    context = this;

    Intent intent = getIntent();

    // With no extra, or a lookup that gives null, friend stays null, and the screen is then closed
    // in onResume rather than here.
    Friend friend;
    if (intent.hasExtra("extra_friend_id")) {
      long friendId = intent.getLongExtra(
          "extra_friend_id", 0);
      friend = FriendManager.getInstance().findById(friendId);
    } else {
      friend = null;
    }
    
    this.friend = friend;
  }

  @Override
  protected void onResume() {
    super.onResume();
    
    if (friend == null) {
      setResult(RESULT_CANCELED);
      finish();
    } else {
      // Set-up lives in onResume, so it runs each time the screen resumes with a friend.
      // lengthText is fetched before any text is set because afterTextChanged uses it.
      lengthText = (TextView) findViewById(R.id.txt_length);
      
      nicknameEdit = ((EditTextWithClearButtonWidget) findViewById(R.id.view_nickname))
          .getEditText();
      
      InputFilter[] FilterArray = new InputFilter[1];
      // Input is capped at 20 characters, and longer pasted text is cut to its first 20.
      FilterArray[0] = new InputFilter.LengthFilter(20);
      nicknameEdit.setFilters(FilterArray);
      // The watcher is added before setText, so the counter is filled in for the initial display
      // name too.
      nicknameEdit.addTextChangedListener(this);
      nicknameEdit.setText(friend.getDisplayName());
      nicknameEdit.setHint(friend.getName());
      ((Button)findViewById(R.id.btn_ok)).setOnClickListener(new FriendEditNameOkListener(this));
      
      showSoftInput(nicknameEdit);
    }
  }

  public void onOkClick(View view) {
    // Sends the field text as typed, which may be empty, for the resolved friend's id, with a
    // FriendEditNameTask made for this activity.
    FriendEditNameTask sendTask = new FriendEditNameTask(
        this);
    ChatRequestSender.sendUserNameRequest(sendTask,
        friend.getFriendId(), nicknameEdit.getText()
            .toString());
  }

  @Override
  protected void onNewIntent(Intent intent) {
    // The new intent is not read, so the friend resolved at creation stays in place.
    super.onNewIntent(intent);
  }

  @Override
  public final String getPageId() {
    return "A005";
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start,
      int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start,
      int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    // The counter is rebuilt from the format string with the current length, for example 7 for a
    // seven-character name. This is the only one of the three TextWatcher callbacks that does
    // anything.
    lengthText.setText(String.format(getResources().getString(R.string.message_for_edit_friend), s.length()));
  }

}
