/*
 * Holds the lifecycle state for an activity that forwards its callbacks here. Each handleX method
 * logs the transition and records it in lifecycleState. Start, stop and resume-type events also
 * update viewState and the foreground or background tracking. The host must implement
 * ActivityCallback, because title setup, content setup and key handling cast to it. Key handling
 * and dialog dismissal use compatibility, which handleCreate sets. A screen-off handler registered
 * on create reads lifecycleState and writes viewState. handleDestroy unregisters every handler and
 * strips drawables from the whole view tree.
 */
package com.kakao.talk.activity;

import com.kakao.talk.activity.passlock.PassLockActivity;
import com.kakao.talk.application.GlobalApplication;
import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;

final class ActivityLifecycleHelper {
    /**
     * Host activity passed to the constructor; every method reads or acts on it.
     */
    android.app.Activity activity;
    com.kakao.talk.util.NotificationRegistrar receiverRegistry;
    /**
     * Starts Invisible. handleResume and handlePause set it Visible. handleStop, handleSaveState,
     * handleFinish and the screen-off handler (only while paused) set it Invisible. dismissDialogs
     * reads it.
     */
    Visibility viewState;
    /**
     * Set by clearLock and consumed by the next checkPassLock, which resets it and marks the
     * application unlocked.
     */
    boolean lockCleared;
    /**
     * Last lifecycle callback recorded; null until handleCreate. ScreenOffHandler compares it with
     * onPause.
     */
    ActivityLifecycleEvent lifecycleState;
    Tracker eventBus;
    /**
     * Set in handleCreate, or fetched on first use by setupContent for preference activities.
     * handleKeyUp, handleKeyDown and dismissDialogs rely on it being set.
     */
    com.kakao.talk.compatibility.ClipboardHelper compatibility;
    ChatRequestSender session;
    com.kakao.talk.device.AppPreferences settings;
    com.kakao.talk.util.ToastUtils activityLocker;

    final void clearLock() {
        AppLogger.debug("clear lock");
        lockCleared = true;
    }

    /**
     * Posts ShowKeyboardRunnable to the main handler with a 300 ms delay, so the keyboard request
     * runs on the main thread after this call returns.
     */
    final void showKeyboardDelayed(android.view.View view) {
        GlobalApplication.getInstance().getMainHandler().postDelayed(new com.kakao.talk.activity.ShowKeyboardRunnable(this, view), 300);
    }

    /**
     * Hides the soft keyboard through the window token of the given view, so the view must be
     * attached to a window.
     */
    final void hideKeyboard(android.view.View view) {
        ((android.view.inputmethod.InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Returns true when the pass-lock screen is needed. A pending clearLock is consumed first: the
     * flag resets and the application is marked unlocked before PassLockActivity.isLockNeeded
     * decides. One clearLock therefore affects only the next check.
     */
    final boolean checkPassLock() {
        boolean locked = true;
        if (this.lockCleared) {
            this.lockCleared = false;
            GlobalApplication.getInstance().setLocked(false);
        }
        if (!PassLockActivity.isLockNeeded(this.activity)) {
            locked = false;
        }
        return locked;
    }

    /**
     * Window features must be requested before content is set, so requestWindowFeature comes ahead
     * of setupContent. If the custom title is granted, the method installs the title layout, pads
     * the screen horizontally, applies the themed title background and fills both headers.
     * Otherwise only the content layout is set.
     */
    final void setupTitleBar(int layoutResId) {
        com.kakao.talk.activity.ActivityCallback callback = ((com.kakao.talk.activity.ActivityCallback) this.activity);
        // 7 = Window.FEATURE_CUSTOM_TITLE
        if (this.activity.requestWindowFeature(7)) {
            callback.setupContent(layoutResId);
            // getFeatureLevel supplies the layout resource that the custom title feature inflates.
            this.activity.getWindow().setFeatureInt(7, callback.getFeatureLevel());
            android.widget.RelativeLayout screenLayout = ((android.widget.RelativeLayout) this.activity.findViewById(R.id.screen));
            android.content.res.Resources resources = this.activity.getResources();
            int padding = resources.getDimensionPixelSize(R.dimen.padding_small);
            screenLayout.setPadding(padding, 0, padding, 0);
            ((android.view.View) screenLayout.getParent()).setBackgroundDrawable(com.kakao.talk.chatroom.ThemeManager.getInstance().getDrawable(com.kakao.talk.chatroom.ThemeResource.GENERAL_TITLE_BG));
            android.widget.TextView titleView = ((android.widget.TextView) this.activity.findViewById(R.id.global_header_right_title_text));
            if (titleView != null) {
                // When logging is on, the right header shows the app name with the server
                // environment in brackets; for example, name X and environment Y give "X(Y)".
                if (ServerConfig.loggingEnabled) {
                    Object[] formatArgs = new Object[2];
                    formatArgs[0] = this.activity.getString(R.string.app_name);
                    formatArgs[1] = ServerConfig.environment;
                    titleView.setText(String.format("%s(%s)", formatArgs));
                } else {
                    titleView.setText(R.string.app_name);
                }
            }
            // Copies the activity's own title into the left header through the callback's
            // setTitleText.
            callback.setTitleText(this.activity.getTitle());
        } else {
            callback.setupContent(layoutResId);
        }
    }

    /**
     * Sets only the initial state and the receiver registry; settings, session, compatibility and
     * activityLocker stay null until handleCreate.
     */
    public ActivityLifecycleHelper(android.app.Activity activity) {
        this.viewState = Visibility.Invisible;
        this.eventBus = Tracker.getInstance();
        this.lockCleared = false;
        this.activity = activity;
        this.receiverRegistry = new com.kakao.talk.util.NotificationRegistrar(this.activity);
    }

    /**
     * Routes a title resource to one of three places. An activity started with the isTab extra
     * selects the matching tab. A preference activity sets its title through the compatibility
     * helper. Any other activity sets the title directly.
     */
    final void setupContent(int titleResId) {
        if (this.activity.getIntent().getBooleanExtra("isTab", false)) {
            ((com.kakao.talk.activity.ActivityCallback) this.activity).selectTab(titleResId);
        } else {
            if (!(this.activity instanceof com.kakao.talk.activity.BasePreferenceActivity)) {
                ((com.kakao.talk.activity.ActivityCallback) this.activity).setTitleResource(titleResId);
            } else {
                if (this.compatibility == null) {
                    this.compatibility = com.kakao.talk.compatibility.ClipboardHelper.getInstance();
                }
                this.compatibility.setTitle(titleResId, ((com.kakao.talk.activity.ActivityCallback) this.activity));
            }
        }
    }

    /**
     * Does nothing when the layout has no left header view, for example when the custom title was
     * not granted.
     */
    final void setTitleText(CharSequence title) {
        android.widget.TextView titleView = ((android.widget.TextView) this.activity.findViewById(R.id.global_header_left_title_text));
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Applies the stored screen mode unless the activity is SettingsSkippable, then fetches the
     * shared singletons. It registers ScreenOffHandler so a screen-off notification during pause
     * marks the view invisible, and finally records onCreate.
     */
    final void handleCreate() {
        this.settings = AppPreferences.getInstance();
        this.activityLocker = new com.kakao.talk.util.ToastUtils(this.activity);
        if (!(this.activity instanceof com.kakao.talk.activity.SettingsSkippable)) {
            com.kakao.talk.util.ActivityHelper.applySetting(this.activity, this.settings.getScreenMode());
        }
        AppLogger.debug2("++ onCreate(%s) %s %s", Integer.valueOf(this.activity.getTaskId()), this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        this.session = ChatRequestSender.getInstance();
        this.compatibility = com.kakao.talk.compatibility.ClipboardHelper.getInstance();
        this.receiverRegistry.register("ScreenReceiver.NOTIFICATION_SCREEN_OFF", new com.kakao.talk.activity.ScreenOffHandler(this));
        this.lifecycleState = ActivityLifecycleEvent.onCreate;
    }

    /**
     * On return from stopped, asks the content view, if present, to lay itself out again.
     */
    final void handleRestart() {
        android.view.ViewGroup contentView = ((android.view.ViewGroup) this.activity.findViewById(16908290));
        if (contentView != null) {
            contentView.requestLayout();
        }
        AppLogger.debug2("-- onRestart %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
    }

    /**
     * Walks the tree depth-first and detaches and clears every background and ImageView drawable,
     * so those drawables no longer reference views. Children are visited before their group is
     * emptied. AdapterView groups skip removeAllViews because AdapterView does not support that
     * call.
     */
    private void recycleViews(android.view.View view) {
        if (view != null) {
            android.graphics.drawable.Drawable background = view.getBackground();
            if (background != null) {
                background.setCallback(null);
            }
            view.setBackgroundDrawable(null);
            if ((view instanceof android.view.ViewGroup)) {
                android.view.ViewGroup group = ((android.view.ViewGroup) view);
                int childCount = group.getChildCount();
                int index = 0;
                while (index < childCount) {
                    this.recycleViews(group.getChildAt(index));
                    index++;
                }
                if (!(view instanceof android.widget.AdapterView)) {
                    group.removeAllViews();
                }
            } else {
                if ((view instanceof android.widget.ImageView)) {
                    android.widget.ImageView imageView = ((android.widget.ImageView) view);
                    android.graphics.drawable.Drawable drawable = imageView.getDrawable();
                    if (drawable != null) {
                        drawable.setCallback(null);
                    }
                    imageView.setImageDrawable(null);
                }
            }
        }
    }

    /**
     * Adds a named notification handler; handleFinish and handleDestroy unregister all of them.
     */
    final void registerHandler(String name, android.os.Handler handler) {
        this.receiverRegistry.register(name, handler);
    }

    /**
     * Delegates to the compatibility helper with the host as ActivityCallback; the returned value
     * tells whether the key was consumed.
     */
    final boolean handleKeyUp(int keyCode, android.view.KeyEvent event) {
        return this.compatibility.onKeyUp(((com.kakao.talk.activity.ActivityCallback) this.activity), keyCode, event);
    }

    /**
     * Records onDestroy first, then unregisters handlers, reports background and recycles the
     * decor view tree. An exception while recycling is only logged, so the bitmap cache is still
     * emptied and a collection requested.
     */
    final void handleDestroy() {
        this.lifecycleState = ActivityLifecycleEvent.onDestroy;
        AppLogger.debug2("-- onDestroy %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        this.receiverRegistry.unregisterAll();
        com.kakao.talk.util.ActivityHelper.onBackground(this.activity);
        try {
            this.recycleViews(this.activity.getWindow().getDecorView());
        } catch (Exception exception) {
            AppLogger.warn(exception);
        }
        BitmapCache.getInstance().evictAll();
        System.gc();
    }

    final boolean handleKeyDown(int keyCode, android.view.KeyEvent event) {
        return this.compatibility.onKeyDown(((com.kakao.talk.activity.ActivityCallback) this.activity), keyCode, event);
    }

    /**
     * Marks the view invisible and reports the activity as having gone to the background.
     */
    final void handleStop() {
        AppLogger.debug2("-- onStop %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        this.viewState = Visibility.Invisible;
        this.lifecycleState = ActivityLifecycleEvent.onStop;
        com.kakao.talk.util.ActivityHelper.onBackground(this.activity);
    }

    final void handleStart() {
        AppLogger.debug2("-- onStart %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        this.lifecycleState = ActivityLifecycleEvent.onStart;
    }

    /**
     * viewState stays Visible while paused; only a later stop, state save or screen-off
     * notification makes it Invisible.
     */
    final void handlePause() {
        AppLogger.debug2("-- onPause %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        this.viewState = Visibility.Visible;
        this.lifecycleState = ActivityLifecycleEvent.onPause;
    }

    /**
     * After state is saved, viewState is Invisible, so dismissDialogs no longer touches dialogs.
     */
    final void handleSaveState() {
        AppLogger.debug2("-- onSaveInstanceState %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        this.viewState = Visibility.Invisible;
    }

    /**
     * Dismisses dialogs only while viewState is not Invisible. An IllegalStateException from the
     * dismissal is logged. The result is false in every case.
     */
    final boolean dismissDialogs() {
        if (this.viewState != Visibility.Invisible) {
            try {
                this.compatibility.dismissDialogs(this.activity);
            } catch (IllegalStateException exception) {
                AppLogger.warn(exception);
            }
        }
        return false;
    }

    /**
     * Reapplies the stored screen mode on each resume, not only on create, unless the activity is
     * SettingsSkippable. It then reports the activity to the foreground and records it as a
     * tracked page.
     */
    final void handleResume() {
        this.viewState = Visibility.Visible;
        this.lifecycleState = ActivityLifecycleEvent.onResume;
        if (!(this.activity instanceof com.kakao.talk.activity.SettingsSkippable)) {
            com.kakao.talk.util.ActivityHelper.applySetting(this.activity, com.kakao.talk.device.AppPreferences.getInstance().getScreenMode());
        }
        AppLogger.debug2("-- onResume %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        com.kakao.talk.util.ActivityHelper.onForeground(this.activity);
        this.eventBus.recordPage(((com.kakao.talk.tracker.TrackingPage) this.activity));
    }

    /**
     * Cancels pending toasts, marks the view invisible and unregisters handlers ahead of destroy.
     */
    final void handleFinish() {
        com.kakao.talk.util.ToastUtils.cancelAll();
        AppLogger.debug2("-- onFinish %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        this.viewState = Visibility.Invisible;
        this.receiverRegistry.unregisterAll();
    }

    final void handleConfigChanged(android.content.res.Configuration configuration) {
        AppLogger.debug2("onConfigurationChanged %s %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()), configuration);
    }

    final void handleCreateOptionsMenu() {
        AppLogger.debug2("onCreateOptionsMenu %s, %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
    }

    /**
     * Reports the activity as foreground again when a result is delivered.
     */
    final void handleActivityResult() {
        com.kakao.talk.util.ActivityHelper.onForeground(this.activity);
        AppLogger.debug2("onActivityResult %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
    }

    final void handleNew() {
        AppLogger.debug2("++ onNew %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
    }

    final void handleNewIntent() {
        AppLogger.debug2("++ onNewIntent %s %s", this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
    }
}
