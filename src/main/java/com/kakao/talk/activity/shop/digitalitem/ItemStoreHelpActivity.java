/*
 * Help screen that shows one tappable link, with the URL taken from the ITEM_STORE_HELP_URL shop
 * preference and the label from a string resource, wrapped in colored HTML.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.widget.TextView;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.model.ShopPreferences;

public class ItemStoreHelpActivity extends BaseActivity implements SettingsSkippable {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.item_store_help_layout);

        //Linkfy
        TextView helpText = (TextView) findViewById(R.id.text_help_link);
        helpText.setText(Html.fromHtml("<font color=#55abe3>"
                + "<a href = \"" + ShopPreferences.getInstance().getString(SecureStrings.ITEM_STORE_HELP_URL, null) + "\">"
                + getString(R.string.label_for_item_store_help_link)
                + "</a>"
                + "</font>"));
        // Without LinkMovementMethod the TextView renders the anchor but does not open it on tap.
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
