/*
 * Base fragment that logs every lifecycle callback with the fragment's identity and, once
 * attached, the host activity's identity. It keeps its own notification registry. onAttach records
 * the host and preferences and clears the released flag. isAlive combines that flag with the
 * host's lifecycle state, and SafeFragmentHandler and SafeFragmentRunnable check isAlive before
 * running posted work. Subclasses add handlers with registerHandler and drop them all with
 * unregisterReceivers.
 */
package com.kakao.talk.activity;

import com.kakao.talk.log.AppLogger;

public class BaseFragment extends android.support.v4.app.Fragment implements com.kakao.talk.util.NotificationOwner {
    /**
     * Set in onAttach; null before the first attach.
     */
    public android.app.Activity activity;
    protected com.kakao.talk.device.AppPreferences settings;
    public com.kakao.talk.util.ToastUtils helper;
    /**
     * Set by markReleased and cleared on each attach; while true, isAlive reports false.
     */
    protected boolean released;
    com.kakao.talk.util.NotificationRegistrar receiverRegistry;

    public BaseFragment() {
        this.released = false;
        // Runs before any attach, so buildLogMessage uses its short form without task or activity
        // details.
        AppLogger.debug2(this.buildLogMessage("onNew"), new Object[0]);
        this.receiverRegistry = new com.kakao.talk.util.NotificationRegistrar(this);
    }

    protected final void registerHandler(String name, com.kakao.talk.activity.SafeFragmentHandler handler) {
        this.receiverRegistry.register(name, handler);
    }

    @Override
    public void onActivityCreated(android.os.Bundle savedInstanceState) {
        AppLogger.debug2(this.buildLogMessage("onActivityCreated"), new Object[0]);
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(android.app.Activity activity) {
        this.activity = activity;
        this.settings = com.kakao.talk.device.AppPreferences.getInstance();
        this.released = false;
        AppLogger.debug2(this.buildLogMessage("onAttach"), new Object[0]);
        super.onAttach(activity);
    }

    /**
     * With a host activity, the message holds the event, task id, fragment class and hash, and
     * activity class and hash; for example "++ onStart(12) ListFragment(345) MainActivity(678)".
     * Before attach it holds only the event and the fragment part.
     */
    protected final String buildLogMessage(String event) {
        String message;
        if (this.activity != null) {
            message = String.format("++ %s(%s) %s(%s) %s(%s)", event, Integer.valueOf(this.activity.getTaskId()), this.getClass().getSimpleName(), Integer.valueOf(this.hashCode()), this.activity.getClass().getSimpleName(), Integer.valueOf(this.activity.hashCode()));
        } else {
            message = String.format("++ %s %s(%s)", event, this.getClass().getSimpleName(), Integer.valueOf(this.hashCode()));
        }
        return message;
    }

    public void markReleased() {
        this.released = true;
    }

    @Override
    public void onCreate(android.os.Bundle savedInstanceState) {
        AppLogger.debug2(this.buildLogMessage("onCreate"), new Object[0]);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        AppLogger.debug2(this.buildLogMessage("onDestroy"), new Object[0]);
        super.onDestroy();
    }

    @Override
    public android.view.View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState) {
        AppLogger.debug2(this.buildLogMessage("onCreateView"), new Object[0]);
        // Each view creation builds a new ToastUtils bound to the host activity.
        this.helper = new com.kakao.talk.util.ToastUtils(this.activity);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        AppLogger.debug2(this.buildLogMessage("onDestroyView"), new Object[0]);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        AppLogger.debug2(this.buildLogMessage("onStart"), new Object[0]);
        super.onStart();
    }

    @Override
    public void onPause() {
        AppLogger.debug2(this.buildLogMessage("onPause"), new Object[0]);
        super.onPause();
    }

    @Override
    public void onViewCreated(android.view.View view, android.os.Bundle savedInstanceState) {
        AppLogger.debug2(this.buildLogMessage("onViewCreated"), new Object[0]);
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Null-guarded; removes every handler added through registerHandler.
     */
    protected final void unregisterReceivers() {
        if (this.receiverRegistry != null) {
            this.receiverRegistry.unregisterAll();
        }
    }

    @Override
    public void onStop() {
        AppLogger.debug2(this.buildLogMessage("onStop"), new Object[0]);
        super.onStop();
    }

    @Override
    public void onDetach() {
        AppLogger.debug2(this.buildLogMessage("onDetach"), new Object[0]);
        super.onDetach();
    }

    @Override
    public void onResume() {
        AppLogger.debug2(this.buildLogMessage("onResume"), new Object[0]);
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        AppLogger.debug2(this.buildLogMessage("onSaveInstanceState"), new Object[0]);
        super.onSaveInstanceState(outState);
    }

    /**
     * Alive means not released, attached to an activity, and the host not yet in onDestroy. The
     * host must be a BaseFragmentActivity for the cast to succeed.
     */
    public final boolean isAlive() {
        boolean alive = true;
        if ((this.released) || ((this.getActivity() == null) || (((BaseFragmentActivity) this.getActivity()).getLifecycleState() == ActivityLifecycleEvent.onDestroy))) {
            alive = false;
        }
        return alive;
    }
}
