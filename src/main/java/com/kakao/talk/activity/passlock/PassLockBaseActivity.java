package com.kakao.talk.activity.passlock;

import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;

/**
 * Four-digit keypad screen shared by the lock screen and the passcode setting: digits go into
 * passcode (PassLockKeypadListener); once four are typed, onPasscodeEntered decides, and input
 * stays off until PassLockEnableTask turns it on again.
 */
abstract class PassLockBaseActivity extends BaseActivity implements SettingsSkippable {
    static final int PASSCODE_LENGTH = 4;

    /**
     * Turned off when four digits are handed over. updatePasscodeView hands over only while it is
     * on.
     */
    boolean inputEnabled = true;
    StringBuilder passcode = new StringBuilder();
    Button button0;
    Button button1;
    Button button2;
    Button button3;
    Button button4;
    Button button5;
    Button button6;
    Button button7;
    Button button8;
    Button button9;
    Button deleteButton;
    TextView messageView;
    TextView passcodeView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        messageView = new TextView(this);
        passcodeView = new TextView(this);
        passcodeView.setTextSize(32);
        root.addView(messageView);
        root.addView(passcodeView);

        PassLockKeypadListener listener = new PassLockKeypadListener(this);
        // A 3 x 3 grid of 1-9, then a row with 0 and delete.
        Button[][] rows = new Button[4][];
        button1 = newKey("1", listener);
        button2 = newKey("2", listener);
        button3 = newKey("3", listener);
        button4 = newKey("4", listener);
        button5 = newKey("5", listener);
        button6 = newKey("6", listener);
        button7 = newKey("7", listener);
        button8 = newKey("8", listener);
        button9 = newKey("9", listener);
        button0 = newKey("0", listener);
        deleteButton = newKey("\u232B", listener);
        rows[0] = new Button[]{button1, button2, button3};
        rows[1] = new Button[]{button4, button5, button6};
        rows[2] = new Button[]{button7, button8, button9};
        rows[3] = new Button[]{button0, deleteButton};
        for (Button[] keys : rows) {
            LinearLayout row = new LinearLayout(this);
            for (Button key : keys) {
                // Zero width with weight 1 splits a row equally: thirds in the first three rows,
                // halves in the last.
                row.addView(key, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            }
            root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        setContentView(root);
        // Called with no digits yet, so only the empty marks are shown.
        updatePasscodeView();
    }

    private Button newKey(String label, PassLockKeypadListener listener) {
        Button key = new Button(this);
        key.setText(label);
        key.setOnClickListener(listener);
        return key;
    }

    /** Shows one mark per typed digit; the fourth digit hands the passcode over. */
    final void updatePasscodeView() {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < passcode.length(); i++) {
            marks.append('\u25CF');
        }
        passcodeView.setText(marks);
        // A check of >= rather than ==, so more than four digits still hand over. Only the first
        // four are taken and the rest are dropped.
        if (inputEnabled && passcode.length() >= PASSCODE_LENGTH) {
            // Turned off before the call, so a retry or finish inside onPasscodeEntered sees input
            // already off.
            inputEnabled = false;
            String entered = passcode.substring(0, PASSCODE_LENGTH);
            // Cleared before the callback, so the next digit starts a new passcode.
            passcode.setLength(0);
            onPasscodeEntered(entered);
        }
    }

    /** Clears the digits and takes input again after a short pause. */
    final void retry() {
        passcode.setLength(0);
        // Input comes back only when PassLockEnableTask runs, 300 ms later.
        handler.postDelayed(new PassLockEnableTask(this), 300);
    }

    /**
     * Gets exactly four characters with input off. Unless the subclass calls retry or finishes,
     * input stays off.
     */
    abstract void onPasscodeEntered(String entered);
}
