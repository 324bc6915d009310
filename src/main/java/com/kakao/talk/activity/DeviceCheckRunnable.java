/*
 * Routes the splash screen once SplashDelayHandler posts it: it logs device identifiers, validates
 * the device, then branches on the saved onboarding step. An invalid device only gets an error
 * dialog whose action finishes the activity and exits. Each step except AllDone opens its screen
 * and reaches the shared dismiss-and-navigateNext tail. AllDone shows the mismatch dialog or posts
 * SplashNavigationRunnable with a delay, then returns before that tail.
 */
package com.kakao.talk.activity;

import android.content.Intent;

import com.kakao.talk.activity.registration.PassCodeFormActivity;
import com.kakao.talk.activity.registration.UserInfoFormActivity;
import com.kakao.talk.chatroom.OnboardingStep;
import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.device.DeviceInfo;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.receiver.NetworkConnectivityReceiver;
import com.kakao.talk.util.ActivityHelper;
import com.kakao.talk.util.CacheManager;

final class DeviceCheckRunnable implements Runnable {
    private final SplashActivity activity;

    DeviceCheckRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        {
            DeviceInfo device = DeviceInfo.getInstance();
            // Logging failures are caught, so an exception from any identifier getter cannot stop
            // the device check.
            try {
                AppLogger.debug("key %s, du '%s', sn '%s', '%s', no %s", device.getDeviceKey(), device.computeUuid(), DeviceInfo.readSerial(), device.getPhoneNumber(), device.getNetworkOperator());
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }

        boolean validDevice = true;

        // The device passes only when isPhoneDevice is false and the phone number passes
        // isAllowedDomain; any other combination clears validDevice.
        if (!DeviceInfo.getInstance().isPhoneDevice() && ServerConfig.isAllowedDomain(DeviceInfo.getInstance().getPhoneNumber())) {
            // ok
        } else {
            validDevice = false;
            activity.dialogHelper.showErrorDialog(R.string.error_message_for_invalid_device_uuid, new InvalidUuidExitRunnable(activity));
        }

        if (validDevice) {
            final OnboardingStep step = activity.accountSettings.getOnboardingStep();
            switch (step) {
                case NothingDone:
                    ActivityHelper.openIntro(activity);
                    break;
                case PhoneNumberDone:
                    activity.startActivity(new Intent(activity, PassCodeFormActivity.class));
                    break;
                case PassCodeDone:
                    ActivityHelper.openSignUp(activity);
                    break;
                case TermsDone:
                    activity.startActivity(new Intent(activity, UserInfoFormActivity.class));
                    break;
                case AllDone:
                    DeviceInfo currentDevice = DeviceInfo.getInstance();
                    // The mismatch dialog appears only when all three hold: the receiver reports
                    // no connection, the cache manager reports connected, and hasDeviceChanged is
                    // true.
                    if (!NetworkConnectivityReceiver.isConnected() && CacheManager.getInstance().isNetworkConnected() && currentDevice.hasDeviceChanged()) {
                        activity.dialogHelper.showErrorDialog(R.string.error_message_for_mismatch_local_device_uuid, new MismatchExitRunnable(activity));
                        activity.dialogHelper.dismissWaitingDialog();
                    } else {
                        final Intent intent = activity.pendingIntent;
                        long delay = 0;
                        // Delay example: launchMode 0 with no pending intent waits 1000 ms and
                        // with one waits 300 ms; launchModes 1 and 2, set by handleIntent, post at
                        // once.
                        if (activity.launchMode == 0) {
                            delay = (intent == null) ? 1000 : 300;
                        } else {
                            delay = 0;
                        }
                        activity.handler.postDelayed(new SplashNavigationRunnable(activity, intent), delay);
                    }
                    return; // early exit
                default:
                    ActivityHelper.openIntro(activity);
                    break;
            }
            activity.dialogHelper.dismissWaitingDialog();
            activity.navigateNext();
        }
    }
}
