/*
 * Shows a searchable, sectioned list of countries for picking a calling code. onCreate builds a
 * featured group of ten countries under a single header, lets a helper build sections from the
 * full sorted list, and hands the headers, groups and list to the list widget for filtering and
 * display. The later lifecycle callbacks forward to the widget: reset on resume, keyboard hiding
 * on pause, release on destroy, and configuration changes as they arrive.
 */
package com.kakao.talk.activity.registration;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;

import com.kakao.talk.config.Visibility;
import com.kakao.talk.device.TextItem;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.Tracker;
import com.kakao.talk.util.InputException;
import com.kakao.talk.util.PhoneNumberFormatter;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.ExpandableListWidget;

import java.util.ArrayList;

public class CountryCodesListActivity extends Activity {
    ExpandableListWidget countryList;
    private ArrayList headers = new ArrayList();
    private ArrayList groups = new ArrayList();
    private ArrayList countries = new ArrayList();
    /**
     * Set to Visible in onCreate before being passed to the widget, and flipped by resume and
     * pause.
     */
    private Visibility visibility = Visibility.Invisible;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().getDecorView().setBackgroundResource(android.R.color.black);
        setContentView(R.layout.country_codes);
        this.visibility = Visibility.Visible;
        this.countries.addAll((ArrayList) PhoneNumberFormatter.getSortedCountries());
        ArrayList group = new ArrayList();
        // One try covers every lookup. If a code throws, the countries after it are left out of
        // the featured group, while those already added stay.
        try {
            group.add(PhoneNumberFormatter.getCountry("US"));
            group.add(PhoneNumberFormatter.getCountry("CA"));
            group.add(PhoneNumberFormatter.getCountry("JP"));
            group.add(PhoneNumberFormatter.getCountry("SA"));
            group.add(PhoneNumberFormatter.getCountry("CN"));
            group.add(PhoneNumberFormatter.getCountry("HK"));
            group.add(PhoneNumberFormatter.getCountry("GB"));
            group.add(PhoneNumberFormatter.getCountry("AU"));
            group.add(PhoneNumberFormatter.getCountry("DE"));
            group.add(PhoneNumberFormatter.getCountry("KR"));
        } catch (InputException e) {
            AppLogger.error(e);
        }
        this.headers.add(new TextItem("Major"));
        // Inserted at index 0 so it lines up with the single header added just above.
        this.groups.add(0, group);
        StringUtils.buildSections(this.headers, this.groups, this.countries);
        this.countryList = (ExpandableListWidget) findViewById(R.id.expandable_contry_list);
        this.countryList.enableSearch();
        this.countryList.initializeCountryList(this, this.visibility);
        // Search filtering is given the full sorted list rather than the featured group.
        this.countryList.setFilterItems(this.countries);
        this.countryList.setAdapter(new CountryCodesAdapter(this, this, this.headers, this.groups));
        this.countryList.setSearchHint(getString(R.string.text_for_country_search));
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.visibility = Visibility.Visible;
        ExpandableListWidget expandableListWidget = this.countryList;
        ExpandableListWidget.reset();
        Tracker.getInstance().recordPage("J002");
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.visibility = Visibility.Invisible;
        // Hides the search keyboard while the screen is hidden; onDestroy releases the list for good.
        this.countryList.hideKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.countryList.release();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        this.countryList.onConfigurationChanged(newConfig);
    }
}
