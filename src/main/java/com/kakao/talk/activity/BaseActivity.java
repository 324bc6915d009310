package com.kakao.talk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;

import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.compatibility.ClipboardHelper;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.ToastUtils;

/**
 * Base of the app's plain screens: forwards the lifecycle to ActivityLifecycleHelper (title
 * bar, screen tracking, notifications owned by the screen, pass lock) and hands the screen its
 * settings, dialogs and main-thread handler.
 */
public class BaseActivity extends Activity implements ActivityCallback {
    // The screens and their helpers name these under several names; each group is one object.
    public final Activity self = this;
    public final Activity activity = this;
    public final Activity selfActivity = this;
    public final Activity currentActivity = this;
    public final Activity hostActivity = this;
    public final Activity context = this;
    /**
     * Read when the activity is constructed, so the application object must already exist before
     * any screen is built.
     */
    public Handler handler = GlobalApplication.getInstance().getMainHandler();
    /**
     * Copies handler once, at construction. Assigning handler later leaves uiHandler on the old
     * object.
     */
    public Handler uiHandler = handler;
    protected ActivityLifecycleHelper delegate;
    public ToastUtils dialogHelper;
    public ToastUtils dialogs;
    public ToastUtils waitingDialog;
    public ToastUtils toastUtils;
    public ToastUtils dialogManager;
    public ToastUtils helper;
    /** The waiting dialog shown while an outside picker (camera, gallery) is open; end() closes it. */
    public ToastUtils pickerSession;
    public ClipboardHelper compat;
    public AppPreferences accountSettings;
    public AppPreferences settings;
    public AppPreferences appPreferences;
    public ChatRequestSender session;
    public ChatRequestSender requestSender;
    protected Tracker tracker;

    public BaseActivity() {
        super();
        // The delegate exists from construction on, so every callback below can reach it.
        // handleNew runs before the platform has attached a context to this activity.
        delegate = new ActivityLifecycleHelper(this);
        delegate.handleNew();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The platform's step runs first and the delegate's after it, here and in every lifecycle
        // callback below.
        super.onCreate(savedInstanceState);
        delegate.handleCreate();
        // These are read from the delegate only after handleCreate, so all of them are null until
        // onCreate, and using them earlier throws. Each alias is a separate reference: reassigning
        // one later leaves the others as they were.
        accountSettings = delegate.settings;
        settings = accountSettings;
        appPreferences = accountSettings;
        session = delegate.session;
        requestSender = session;
        dialogHelper = delegate.activityLocker;
        dialogs = dialogHelper;
        waitingDialog = dialogHelper;
        toastUtils = dialogHelper;
        dialogManager = dialogHelper;
        helper = dialogHelper;
        pickerSession = dialogHelper;
        compat = delegate.compatibility;
        tracker = delegate.eventBus;
    }

    @Override
    public int getFeatureLevel() {
        return R.layout.global_header;
    }

    @Override
    public final void setTitleResource(int resId) {
        delegate.setupTitleBar(resId);
    }

    @Override
    public final void setupContent(int resId) {
        // Goes straight to the platform. Calling this.setContentView here would route back into
        // the delegate.
        super.setContentView(resId);
    }

    @Override
    public void setContentView(int resId) {
        // Screens' layouts go through the delegate instead of straight to the platform;
        // setupContent and selectTab are the direct paths.
        delegate.setupContent(resId);
    }

    @Override
    public final void selectTab(int resId) {
        super.setContentView(resId);
    }

    @Override
    public final void setTitleText(CharSequence title) {
        delegate.setTitleText(title);
    }

    @Override
    public Visibility getViewState() {
        return delegate.viewState;
    }

    @Override
    public void setActionId(int actionId) {
        // Counts one action with no metadata and no page visit. tracker is set in onCreate, so a
        // call before that throws NullPointerException.
        tracker.trackEvent(this, actionId, null, null, false);
    }

    // The screens log their actions under these names too; each counts one action of this page.
    public void logAction(int actionId) {
        // These three forward to setActionId, so a screen that overrides setActionId changes them
        // as well.
        setActionId(actionId);
    }

    public void logMenuAction(int actionId) {
        setActionId(actionId);
    }

    public void trackEvent(int actionId) {
        setActionId(actionId);
    }

    /** Counts the action and, when recordPage is set, records this page as visited as well. */
    public void logAction(int actionId, boolean recordPage) {
        // Goes to the tracker directly, so an override of setActionId does not apply here.
        tracker.trackEvent(this, actionId, null, null, recordPage);
    }

    public void sendClickLog(int actionId, boolean recordPage) {
        logAction(actionId, recordPage);
    }

    /** Counts the action with one key and value of metadata. */
    public void logActionWithExtra(int actionId, String key, String value, boolean recordPage) {
        tracker.trackEvent(this, actionId, key, value, recordPage);
    }

    public void logEvent(int actionId, String key, String value, boolean recordPage) {
        logActionWithExtra(actionId, key, value, recordPage);
    }

    /** Counts a visit of this page (action 0) with one key and value of metadata. */
    public void trackEvent(String key, String value) {
        tracker.trackEvent(this, 0, key, value, true);
    }

    @Override
    public String getPageId() {
        // No page id unless a screen overrides this.
        return null;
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

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When the delegate consumes the key, the platform's default handling, such as Back
        // closing the screen, is skipped.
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
    public boolean handleKeyEvent(KeyEvent event) {
        // The event is not read; the answer is whatever dismissDialogs reports.
        return delegate.dismissDialogs();
    }

    /** Registers a handler for a notification for as long as the screen lives. */
    protected final void registerHandler(String event, Handler handler) {
        // handler here is the parameter, which hides the field of the same name.
        delegate.registerHandler(event, handler);
    }

    protected final void registerEventHandler(String event, Handler handler) {
        delegate.registerHandler(event, handler);
    }

    protected final void addEventListener(String event, Handler handler) {
        delegate.registerHandler(event, handler);
    }

    /** Content of a screen shown inside a tab (no title bar of its own). */
    public final void setTabContentView(int resId) {
        selectTab(resId);
    }

    /** Shows the pass lock over the screen when the app is locked. */
    protected final void checkPasslock() {
        if (delegate.checkPassLock()) {
            PassLockActivity.showIfLocked(this);
        }
    }

    /**
     * Another screen is being opened from here: coming back from it does not ask the pass code
     * (the next pass lock check passes once).
     */
    public final void onChildActivityStarted() {
        delegate.clearLock();
    }

    /** An outside picker (camera, gallery) is about to open: coming back does not ask the pass code. */
    public final void prepareForPick() {
        onChildActivityStarted();
    }

    protected final void dismissProgressDialog() {
        // dialogHelper is set in onCreate, so calling this earlier throws.
        dialogHelper.dismissWaitingDialog();
    }

    /** Leaves this screen once the next one has been opened. */
    public void navigateNext() {
        // Goes through this class's finish, so the delegate's handleFinish runs as well.
        finish();
    }
}
