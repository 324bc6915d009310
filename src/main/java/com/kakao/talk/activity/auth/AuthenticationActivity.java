package com.kakao.talk.activity.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.service.MessengerService;
import com.kakao.talk.util.CacheManager;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.util.ToastUtils;

/**
 * 인증이 필요한 경우 서버에 인증을 요청하고, 아니면 바로 서비스를 시작한다.
 */
public class AuthenticationActivity extends BaseActivity {
  /** 인증 요청 결과 처리 */
  Handler handler = new AuthenticationHandler(this);

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The window ignores touches while the check runs, and onBackPressed is empty, so the user
    // cannot leave until proceed or the handler finishes the activity.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
  }

  @Override protected void onResume() {
    super.onResume();
    CacheManager.getInstance();
    // Runs on every resume, so returning to this screen repeats the check; the remote task reports
    // back through handler.
    if (CacheManager.needsAuthentication()) {
      TaskQueue.getInstance().postRemote(new AuthCheckTask(this));
    } else {
      proceed();
    }
  }

  @Override
  public void onBackPressed() {
    // { block, but do nothing }
  }

  final void proceed() {
    setResult(Activity.RESULT_OK);

    Intent svc = new Intent(this, MessengerService.class);
    startService(svc);

    // With a redirectIntent extra the activity starts it and finishes, so it does not stay on the
    // stack behind the target.
    Bundle bd = this.getIntent().getExtras();
    if (bd != null) {
      Intent intent = (Intent)bd.get("redirectIntent");
      if (intent != null) {
        startActivity(intent);
        finish();
        return;
      }
    }
    ToastUtils.clear();
    finish();
  }
}
