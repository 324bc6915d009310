package com.kakao.talk.activity.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.preference.Preference;
import android.widget.GridView;
import android.widget.ListView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.PageLoadingWebView;
import com.kakao.talk.activity.friend.PlusFriendPagesTest;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.orange.chaosland.R;

import org.json.JSONArray;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The web app (games and books) from the settings of a registered start: its page is served, and
 * the page's question which of its apps are installed is answered by a call of its script.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class, PageLoadingWebView.class})
public class GameCenterActivityTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        MainTabActivityTest.forgetTabSync();
        Start.startStandIns();
    }

    @After
    public void endApp() {
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void gamesOfTheSettingsShowTheWebAppWhichIsToldWhatIsInstalled() throws Exception {
        MainTabActivity main = PlusFriendPagesTest.registeredStart("01044440005");
        // Tab 3 must be the tab whose activity is registered as "more".
        main.getTabHost().setCurrentTab(3);
        Activity more = main.getLocalActivityManager().getActivity("more");
        GridView grid = (GridView) more.findViewById(R.id.grid_sets);
        // the fourth cell opens the settings
        grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
        SettingPreferenceActivity settings = Robolectric.buildActivity(SettingPreferenceActivity.class,
                shadowOf(more).getNextStartedActivity()).setup().get();
        ListView rows = settings.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // The row is found by its shown title "Games".
            if ("Games".equals(String.valueOf(((Preference) rows.getAdapter().getItem(i)).getTitle()))) {
                rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, i);
            }
        }
        Intent games = shadowOf(settings).getNextStartedActivity();
        assertEquals(GameCenterActivity.class.getName(), games.getComponent().getClassName());

        GameCenterActivity center = Robolectric.buildActivity(GameCenterActivity.class, games).setup().get();
        WebAppActivity app = (WebAppActivity) center.getSupportFragmentManager().findFragmentById(R.id.content);
        String page = PlusFriendPagesTest.shownPage(app.webView);
        // Finds the page's checkInstall link under the app's own scheme and host, up to the
        // closing quote.
        Matcher check = Pattern.compile("href=\"(" + Pattern.quote(SecureStrings.SCHEME + "://" + SecureStrings.HOST) + "/checkInstall\\?[^\"]+)\"").matcher(page);
        assertTrue(check.find());
        // The href is HTML-escaped; &amp; is turned back into & before the query is parsed.
        String url = check.group(1).replace("&amp;", "&");
        // The query parameter named by SecureStrings.SCHEME holds a JSON array of package names.
        JSONArray packages = new JSONArray(Uri.parse(url).getQueryParameter(SecureStrings.SCHEME));
        // the first of the page's apps is installed on the phone
        ResolveInfo installed = new ResolveInfo();
        installed.activityInfo = new ActivityInfo();
        installed.activityInfo.packageName = packages.getString(0);
        installed.activityInfo.name = "Main";
        // Only the launcher intent resolves to the first package; every other package stays
        // uninstalled.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), installed);

        // True means the web view does not load the URL; the app answers it itself.
        assertTrue(shadowOf(app.webView).getWebViewClient().shouldOverrideUrlLoading(app.webView, url));
        // One flag per package, in page order: [1,0] means the first is installed and the second
        // is not.
        assertEquals("javascript:onInstalled([1,0])", shadowOf(app.webView).getLastLoadedUrl());
    }
}
