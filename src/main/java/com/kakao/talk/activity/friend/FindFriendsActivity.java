/*
 * Looks up a friend by the text typed in the id field, sending it as a setting request through
 * ChatRequestSender with FindFriendsHandler. Two static helpers show an outcome for a given
 * activity. One opens the result screen with the JSON as a string extra; the other shows an inline
 * error. A search can also start straight from onCreate when the intent carries a non-empty search
 * string. When the result screen returns RESULT_OK, ActivityHelper.onFriendAdded is called and
 * this screen closes.
 */
package com.kakao.talk.activity.friend;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.EditTextWithClearButtonWidget;

import org.json.JSONObject;

public class FindFriendsActivity extends BaseActivity {
  public static final String extraSearchKey = SecureStrings.EXTRA_DATA;
  private TextView errorView        = null;
  /**
   * The handler holds this activity and is passed with every search request.
   */
  private Handler  handler          = new FindFriendsHandler(this);
  private EditTextWithClearButtonWidget uuidInputWidget;
  EditText uuidEditText;
  Button   submitButton;

  // Opens the result screen with the found friend's data.
  static void showFindResult(FindFriendsActivity activity, JSONObject object) {
    Intent intent = new Intent(activity, FindFriendsResultActivity.class);
    intent.putExtra(SecureStrings.EXTRA_DATA, object.toString());
    // Request code 0 is used; onActivityResult checks only the result code.
    activity.startActivityForResult(intent, 0);
  }

  static void showFindFailure(FindFriendsActivity activity) {
    activity.showErrorMessage(R.string.message_for_find_friends_failure);
  }

  final void searchFriend() {
    String uuid = ((EditTextWithClearButtonWidget) findViewById(R.id.user_uuid))
        .getEditText().getText().toString();

    // An empty entry shows an inline message and sends no request.
    if (StringUtils.isEmpty(uuid)) {
      showErrorMessage(R.string.message_for_find_friends_empty);
      return;
    }

    // The reply goes to handler; nothing is returned here.
    ChatRequestSender.requestSetting(handler, uuid);
  }

  @Override
  protected void onActivityResult(int requestCode,
      int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    if (resultCode == RESULT_OK) {
      ActivityHelper.onFriendAdded((Context) this);
      finish();
    }
  }

  final void showErrorMessage(int id) {
    // The error view is looked up on first use and cached for later calls.
    if (errorView == null) {
      errorView = (TextView) findViewById(R.id.error);
    }
    errorView.setText(id);
    errorView.setVisibility(View.VISIBLE);
    // Showing an error also hides the find_plusfriend view.
    findViewById(R.id.find_plusfriend).setVisibility(View.GONE);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.find_friends_form);

    findViewById(R.id.find_friends_form_layoutLayout).setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.SETTING_BG));
    submitButton = (Button) findViewById(R.id.submit);
    uuidInputWidget = 
        (EditTextWithClearButtonWidget) findViewById(R.id.user_uuid);
    uuidEditText = uuidInputWidget.getEditText();
    uuidEditText.setHint(getString(R.string.hint_for_find_friend_edit));
    submitButton.setOnClickListener(new SearchClickListener(this));
    uuidEditText
        .setOnEditorActionListener(new SearchEditorActionListener(
            this));

    Intent intent = getIntent();
    if (intent != null) {
      String key = intent.getStringExtra(extraSearchKey);
      // The search string is copied into the field, and only a non-empty value starts a search at
      // once.
      uuidEditText.setText(key);

      if (key != null && key.length() > 0) {
        searchFriend();
      }
    }
    uuidInputWidget.setSubmitButton(submitButton);
    showSoftInput(uuidEditText);
  }

  @Override
  protected void onResume() {
    super.onResume();

    // Any progress dialog still showing is dismissed whenever the screen resumes, for example when
    // coming back from the result screen.
    dismissProgressDialog();
  }

  @Override
  public final String getPageId() {
    return "F006";
  }
}
