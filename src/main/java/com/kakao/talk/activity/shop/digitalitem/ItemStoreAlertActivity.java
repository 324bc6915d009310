/*
 * Shows a store error message passed in the intent on a simple alert screen whose close button
 * gets a listener bound to this activity.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.orange.chaosland.R;

public class ItemStoreAlertActivity extends BaseActivity implements SettingsSkippable {
	public static final String EXTRA_ERROR_MESSAGE = SecureStrings.KEY_ERROR_MESSAGE;
	private String errorMessage;

    @Override protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        
        // The layout must be set before the text view and the close button are looked up.
        setContentView(R.layout.item_store_alert_layout);

        // Without the extra, errorMessage stays null, and that is what the text view receives.
        if (getIntent().hasExtra(EXTRA_ERROR_MESSAGE)) {
        	errorMessage = getIntent().getStringExtra(EXTRA_ERROR_MESSAGE);
        }
        
        ((TextView)findViewById(R.id.txt_error_message)).setText(errorMessage);
    	
        Button closeButton = (Button)findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new ItemStoreAlertCloseListener(this));
    }
    
	@Override protected void onResume() {
		super.onResume();
	}

}
