/*
 * A TabActivity base that hands its lifecycle callbacks, key events, configuration changes and
 * soft-keyboard requests to an ActivityLifecycleHelper built in the constructor. Each lifecycle
 * override calls super first and then the matching helper method. After handleCreate, onCreate
 * copies the helper's shared objects into public and protected fields for subclasses. Key events
 * go to the helper first, and the platform handling runs only when the helper declines them.
 */
package com.kakao.talk.activity;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.ToastUtils;

public class BaseTabActivity extends TabActivity implements ActivityCallback {
	public final Activity activity = this;
	protected Handler uiHandler = GlobalApplication.getInstance().getMainHandler();
	protected ChatRequestSender session;
	protected ActivityLifecycleHelper delegate;
	public ToastUtils dialogUtils;
	public ClipboardHelper compat;
	public AppPreferences settings;
	protected Tracker navigator;

	public BaseTabActivity() {
		super();
		// The helper is created and notified during construction, before onCreate, so every later
		// callback has a helper to call.
		delegate = new ActivityLifecycleHelper(this);
		delegate.handleNew();
	}

	
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		// The helper's objects are copied only after handleCreate, so these fields stay null until
		// onCreate has run.
		delegate.handleCreate();
		settings = delegate.settings;
		session = delegate.session;
		dialogUtils = delegate.activityLocker;
		compat = delegate.compatibility;
		navigator = delegate.eventBus;
    }

	@Override
	public final int getFeatureLevel() {
		return R.layout.global_header;
	}

	@Override
	public final void setTitleResource(int resId) {
		delegate.setupTitleBar(resId);
	}
	
	@Override
	public final void setupContent(int resId) {
		// This calls the platform setContentView directly and skips the override below, which
		// would pass the layout back to the helper.
		super.setContentView(resId);
	}

	@Override
	public void setContentView(int resId) {
		// Layouts set by subclasses go through the helper rather than straight to the window.
		delegate.setupContent(resId);
	}

	@Override
	public final void selectTab(int resId) {
		// Like setupContent, this sets the layout on the platform directly and does not go through
		// the helper.
		super.setContentView(resId);
	}

	@Override
	public final void setTitleText(CharSequence title) {
		delegate.setTitleText(title);
	}

	@Override
	public final Visibility getViewState() {
		return delegate.viewState;
	}



	@Override
    protected void onDestroy() {
        super.onDestroy();
		delegate.handleDestroy();
    }

	@Override
	public void finish() {
		super.finish();
		delegate.handleFinish();
	}

	@Override
    protected void onRestart() {
        super.onRestart();
		delegate.handleRestart();
    }

	@Override
    protected void onStart() {
        super.onStart();
		delegate.handleStart();
    }

	@Override
	protected void onResume() {
		super.onResume();
		delegate.handleResume();
	}

	@Override
    protected void onPause() {
        super.onPause();
		delegate.handlePause();
    }



	@Override
    protected void onStop() {
        super.onStop();
		delegate.handleStop();
    }

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		delegate.handleNewIntent();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		delegate.handleSaveState();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		delegate.handleActivityResult();
	}

	public void showSoftInput(View view) {
		delegate.showKeyboardDelayed(view);
	}

	public void hideSoftInput(View view) {
		delegate.hideKeyboard(view);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		delegate.handleConfigChanged(newConfig);
	}
	/* FOR KEYPAD SUPPORT */

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If the helper consumes the key, true is returned and the platform never sees it.
		if (delegate.handleKeyDown(keyCode, event)) {
			return true;
		}
		
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (delegate.handleKeyUp(keyCode, event)) {
			return true;
		}
		
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public final boolean handleKeyEvent(KeyEvent event) {
		// Returns true only when the helper reports that it dismissed dialogs.
		if (delegate.dismissDialogs()) {
			return true;
		}

		return false;
	}

	@Override
	public final void setActionId(int postAction) {
		// Records the action through the tracker with no extra data; navigator is set in onCreate,
		// so this must not run before it.
		navigator.trackEvent(this, postAction, null, null, false);
	}

	@Override
	public String getPageId() {
		// Null by default; subclasses override this to supply an id.
		return null;
	}

	protected final void runOnHandler(String event, Handler handler) {
		// Registers the handler with the helper under the given event name.
		delegate.registerHandler(event, handler);
	}
}
