/*
 * Previews a contact before it is sent: onCreate turns the intent's content address into vCard
 * text through ContactProvider, scans it line by line into name, phone and email lists, and shows
 * the three adapters as sections of one composite list. The send button's ResultClickListener
 * receives the content address and the intent; CloseClickListener handles cancel.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ListAdapter;

import com.kakao.talk.activity.BaseListActivity;
import com.kakao.talk.contact.ContactProvider;
import com.kakao.talk.contact.VCardException;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.CompositeAdapter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

public class ContactPreviewActivity extends BaseListActivity {
    private ListAdapter emailAdapter;
    List emailList;
    private ListAdapter nameAdapter;
    List nameList;
    private ListAdapter phoneAdapter;
    List phoneList;

    public ContactPreviewActivity() {
        this.nameList = new ArrayList();
        this.phoneList = new ArrayList();
        this.emailList = new ArrayList();
        this.nameAdapter = new ContactNameAdapter(this);
        this.phoneAdapter = new ContactItemAdapter(this);
        this.emailAdapter = new ContactExtraAdapter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.contact_preview);
        Intent intent = getIntent();
        Uri contentUri = intent.getData();
        // A VCardException leaves this null, which the null check below turns into a closed
        // screen.
        String vCardString = null;
        try {
            vCardString = ContactProvider.getInstance().createVCardString(contentUri);
        } catch (VCardException e) {
            AppLogger.error(e);
        }
        AppLogger.debug("===> %s, %s", new Object[]{vCardString, contentUri});
        // A contact that gives no vCard cannot be sent: the preview closes as cancelled.
        if (vCardString == null) {
            ToastUtils.showToast(R.string.error_message_for_load_data_failure);
            finish();
            return;
        }
        try {
            BufferedReader reader = new BufferedReader(new StringReader(vCardString));
            // Blank lines are skipped and the rest trimmed before the prefix test, so a property
            // only counts when its upper-case name starts the line.
            for (String buffer = reader.readLine(); buffer != null; buffer = reader.readLine()) {
                if (!StringUtils.isBlank(buffer)) {
                    buffer = buffer.trim();
                    try {
                        // N: and NICKNAME: fill the name only while it is empty, so the first of
                        // them wins; split(":")[1] keeps just the text between the first and
                        // second colon, e.g. N:A;B gives A;B.
                        if (buffer.startsWith("N:") || buffer.startsWith("NICKNAME:")) {
                            if (this.nameList.isEmpty()) {
                                this.nameList.add(buffer.split(":")[1]);
                            }
                        } else if (buffer.startsWith("FN:")) {
                            if (!this.nameList.isEmpty()) {
                                this.nameList.clear();
                            }
                            this.nameList.add(buffer.split(":")[1]);
                        } else if (buffer.startsWith("TEL")) {
                            // Without a TYPE= part the label is CELL; e.g.
                            // TEL;TYPE=WORK:0212345678 gives label Work and the number after the
                            // colon, formatted for the account's country.
                            String title = "CELL";
                            if (buffer.startsWith("TEL;TYPE=")) {
                                title = buffer.split("=")[1].split(":")[0];
                            }
                            this.phoneList.add(new ContactInfo(capitalize(title), PhoneNumberFormatter.formatNumber(buffer.split(":")[1], this.accountSettings.getCountryIso())));
                        } else if (buffer.startsWith("EMAIL")) {
                            // Emails use the same CELL default and TYPE= parsing, but the address
                            // is kept unformatted.
                            String title2 = "CELL";
                            if (buffer.startsWith("EMAIL;TYPE=")) {
                                title2 = buffer.split("=")[1].split(":")[0];
                            }
                            this.emailList.add(new ContactInfo(capitalize(title2), buffer.split(":")[1]));
                        }
                    } catch (Exception e2) {
                        AppLogger.warn(e2);
                    }
                }
            }
        } catch (IOException e3) {
            AppLogger.error(e3);
        }
        CompositeAdapter adapter = new CompositeAdapter(this, R.layout.friends_list_section_header);
        adapter.addSection(getString(R.string.text_for_nickname), this.nameAdapter);
        adapter.addSection(getString(R.string.text_for_phone_number), this.phoneAdapter);
        adapter.addSection(getString(R.string.text_for_email), this.emailAdapter);
        setListAdapter(adapter);
        ((Button) findViewById(R.id.send)).setOnClickListener(new ResultClickListener(this, contentUri, intent));
        ((Button) findViewById(R.id.cancel)).setOnClickListener(new CloseClickListener(this));
    }

    /**
     * Lower-cases the label and upper-cases its first letter, e.g. HOME becomes Home; blank and
     * one-letter labels come back unchanged.
     */
    private static String capitalize(String source) {
        if (!StringUtils.isBlank(source) && source.length() >= 2) {
            String s = source.toLowerCase();
            return s.substring(0, 1).toUpperCase() + s.substring(1);
        }
        return source;
    }
}
