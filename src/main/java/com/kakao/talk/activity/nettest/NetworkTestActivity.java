package com.kakao.talk.activity.nettest;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;

/**
 * Network test from the settings: shows the state of the active network connection.
 */
public class NetworkTestActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView resultView = new TextView(this);
        setContentView(resultView);
        ConnectivityManager connectivity = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info == null) {
            resultView.setText("No network");
        } else {
            resultView.setText(info.getTypeName() + ": " + info.getState()
                    + (info.getExtraInfo() != null ? " (" + info.getExtraInfo() + ")" : ""));
        }
    }
}
