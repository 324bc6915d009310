/*
 * Runs LocoNetworkAnalyzer with the first-run time from AppPreferences and this activity as its
 * listener, and appends every callback to one TextView that fills the screen. The analyzer is
 * started in onCreate and stopped in onDestroy. onTestComplete reads the analyzer's built result
 * and prints one line per port, then the best port.
 */
package com.kakao.talk.activity.nettest;

import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.loco.LocoAnalyzerListener;
import com.kakao.talk.loco.LocoNetworkAnalyzer;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.network.ReadableArray;
import com.kakao.talk.network.ReadableObject;

/**
 * Network test from the settings: LocoNetworkAnalyzer tries the messaging server's ports one after
 * the other; the screen shows its progress and then each port's result and the best port.
 */
public class NetworkTestActivity extends BaseActivity implements LocoAnalyzerListener {
    private TextView resultView;
    private LocoNetworkAnalyzer analyzer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultView = new TextView(this);
        setContentView(resultView);
        analyzer = new LocoNetworkAnalyzer(AppPreferences.getInstance().getFirstRunTime(), this);
        analyzer.start();
    }

    @Override
    protected void onDestroy() {
        // Stops the test begun in onCreate when the screen goes away.
        analyzer.stop();
        super.onDestroy();
    }

    @Override
    public void onPortChecking(int index) {
        // index is printed as given, against getPortCount() as the total, e.g. "Port 2 of 5".
        onLog(String.format("Port %d of %d", index, analyzer.getPortCount()));
    }

    @Override
    public void onLog(String log) {
        resultView.append(log + "\n");
    }

    @Override
    public void onTestComplete() {
        // A missing key or field in the result is logged and ends the printing. Lines already
        // appended stay on screen, and the best-port line is skipped.
        try {
            ReadableArray results = analyzer.buildResult().getReadableArray("results");
            for (int i = 0; i < results.length(); i++) {
                ReadableObject port = results.getReadableObject(i);
                // Each entry needs port, restime, reqCount and keepAliveTime, e.g. "TCP Port:443
                // 120 ms, 3 answers, kept 60000 ms".
                onLog(String.format("TCP Port:%d  %d ms, %d answers, kept %d ms", port.getInt("port"), port.getInt("restime"),
                        port.getInt("reqCount"), port.getInt("keepAliveTime")));
            }
            onLog(String.format("Best port: %d", analyzer.getBestPort()));
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    @Override
    public void onTestFailed() {
        onLog("No port answered");
    }
}
