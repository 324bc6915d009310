package com.kakao.talk.activity.friend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.webkit.WebView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.PageLoadingWebView;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.main.MainTabActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.chatlist.ChatListAdapter;
import com.kakao.talk.chatroom.ChatRoomManager;
import com.kakao.talk.chatroom.FriendManager;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.db.model.Friend;
import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.device.FeatureMask;
import com.kakao.talk.loco.LocoClient;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import java.net.URI;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Plus friends from a registered start against the stand-ins: the more tab opens the directory page
 * when the server's feature mask says the web list is available, else lists all plus friends page
 * by page; from the directory page a plus friend is added (the page is told, and told again when
 * the friend is removed); a plus
 * friend's home page toggles the user's status on the server; an event message in a chat opens
 * its event page, whose link to the home page stays in the screen.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class, PageLoadingWebView.class})
public class PlusFriendPagesTest {
    @BeforeClass
    public static void startStandIns() throws Exception {
        Start.startStandIns();
    }

    @Before
    public void newProcess() {
        MainTabActivityTest.forgetTabSync();
        Start.http.setFeatureMask(1 << 7);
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
    public void moreTabShowsAllPlusFriendsPageByPage() throws Exception {
        Start.http.setFeatureMask(0);
        MainTabActivity main = registeredStart("01044440001");
        ShowAllPlusFriendsActivity all = (ShowAllPlusFriendsActivity) openPlusFriendsFromMoreTab(main, ShowAllPlusFriendsActivity.class);
        List<Long> ids = Start.http.plusFriendIds();
        ListView list = all.getListView();
        await(() -> list.getCount() == 5 + 1);
        assertEquals(View.VISIBLE, all.seeMoreFooter.getVisibility());

        all.seeMoreFooter.performClick();
        await(() -> list.getCount() == ids.size() + 1);
        for (int i = 0; i < ids.size(); i++) {
            assertEquals(ids.get(i).longValue(), ((Friend) list.getItemAtPosition(i)).getFriendId());
        }
        assertEquals(View.GONE, all.seeMoreFooter.getVisibility());
    }

    @Test
    public void listPageAddsAPlusFriendAndIsToldOfItsRemoval() throws Exception {
        MainTabActivity main = registeredStart("01044440002");
        await(() -> AppPreferences.getInstance().hasFeature(FeatureMask.PLUS_FRIEND_WEB_LIST_AVAILABLE_MASK));
        PlusFriendListWebActivity page = (PlusFriendListWebActivity) openPlusFriendsFromMoreTab(main, PlusFriendListWebActivity.class);
        long plusId = Start.http.plusFriendIds().get(2);
        Matcher add = Pattern.compile("plusFriends\\.call\\('(add)','(" + plusId + ")'\\)").matcher(shownPage(page.webView));
        assertTrue(add.find());

        ((PlusFriendListWebActivity.PlusFriendsScriptInterface) shadowOf(page.webView).getJavascriptInterface("plusFriends"))
                .call(add.group(1), add.group(2));
        await(() -> FriendManager.getInstance().getFriend(plusId) != null);
        await(() -> ("javascript:change_status(" + plusId + ",1)").equals(shadowOf(page.webView).getLastLoadedUrl()));
        await(() -> MainTabActivityTest.rowNames(FriendsListActivityTest.friendsList(main)).contains("Harbour Cinema"));

        FriendManager.getInstance().removeFriend(null, FriendManager.getInstance().getFriend(plusId));
        await(() -> ("javascript:change_status(" + plusId + ",0)").equals(shadowOf(page.webView).getLastLoadedUrl()));
    }

    @Test
    public void homePageStatusToggleIsStoredOnTheServerAndShown() throws Exception {
        String phone = "01044440003";
        registeredStart(phone);
        long plusId = Start.http.plusFriendIds().get(0);
        // as the plus friend's mini profile opens it
        PlusHomeActivity home = Robolectric.buildActivity(PlusHomeActivity.class,
                IntentUtils.plusHomeIntent(RuntimeEnvironment.getApplication(), plusId)).setup().get();
        Matcher toggle = Pattern.compile("statusHandler\\.changeStatus\\((\\d+),(\\d+)\\)").matcher(shownPage(home.webView));
        assertTrue(toggle.find());
        assertEquals("0", toggle.group(2));

        ((PlusHomeActivity.StatusHandlerScriptInterface) shadowOf(home.webView).getJavascriptInterface("statusHandler"))
                .changeStatus(Long.parseLong(toggle.group(1)), Integer.parseInt(toggle.group(2)));
        await(() -> "javascript:change_status(1)".equals(shadowOf(home.webView).getLastLoadedUrl()));
        assertEquals(Integer.valueOf(1), Start.http.plusStatus(phone, plusId));
    }

    @Test
    public void eventMessageOpensItsPageWhoseHomeLinkStaysInTheScreen() throws Exception {
        registeredStart("01044440004");
        await(() -> LocoClient.getInstance().isLoggedIn());
        long plusId = Start.http.plusFriendIds().get(1);
        long now = System.currentTimeMillis() / 1000;
        JSONObject event = new JSONObject().put("inlineMessageType", ChatType.PlusEvent.getValue())
                .put(SecureStrings.TYPE, ChatType.PlusEvent.getValue()).put(SecureStrings.IMAGE_URL, "")
                .put(SecureStrings.MESSAGE, "Two for one").put(SecureStrings.CONTENT, new JSONObject()
                        .put(SecureStrings.URL, "/event/" + plusId + "/7").put(SecureStrings.START_TIME, now).put(SecureStrings.END_TIME, now + 86400));
        long chatId = Start.messaging.writeFromService(plusId, AppPreferences.getInstance().getFirstRunTime(),
                ChatType.Plus.getValue(), "Two for one", event.toString());
        await(() -> ChatRoomManager.getInstance().getRoom(chatId) != null);
        ChatRoomActivity room = Robolectric.buildActivity(ChatRoomActivity.class,
                IntentUtils.chatRoomIntentById(RuntimeEnvironment.getApplication(), chatId)).setup().get();
        ListView rows = (ListView) room.findViewById(android.R.id.list);
        int[] eventRow = {-1};
        await(() -> {
            ChatListAdapter adapter = (ChatListAdapter) rows.getAdapter();
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getChatLog() != null && adapter.getItem(i).getChatLog().getType() == ChatType.Plus) {
                    eventRow[0] = i;
                }
            }
            return eventRow[0] >= 0;
        });
        rows.getAdapter().getView(eventRow[0], null, rows).findViewById(R.id.bubble).performClick();
        Intent opened = shadowOf(room).getNextStartedActivity();
        assertEquals(PlusEventActivity.class.getName(), opened.getComponent().getClassName());

        PlusEventActivity eventPage = Robolectric.buildActivity(PlusEventActivity.class, opened).setup().get();
        String page = shownPage(eventPage.webView);
        assertTrue(page.contains("event 7"));
        Matcher home = Pattern.compile("href=\"(/\\d+)\"").matcher(page);
        assertTrue(home.find());
        String homeUrl = URI.create(shadowOf(eventPage.webView).getLastLoadDataWithBaseURL().baseUrl).resolve(home.group(1)).toString();
        assertTrue(shadowOf(eventPage.webView).getWebViewClient().shouldOverrideUrlLoading(eventPage.webView, homeUrl));
        await(() -> homeUrl.equals(shadowOf(eventPage.webView).getLastLoadDataWithBaseURL().baseUrl));
        assertTrue(shownPage(eventPage.webView).contains("statusHandler.changeStatus"));

        // an event sent as plain text has no page: a tap on it opens nothing
        Start.messaging.writeFromService(plusId, AppPreferences.getInstance().getFirstRunTime(),
                ChatType.Plus.getValue(), "See you", event.put(SecureStrings.TYPE, ChatType.Text.getValue()).toString());
        int[] textRow = {-1};
        await(() -> {
            ChatListAdapter adapter = (ChatListAdapter) rows.getAdapter();
            for (int i = eventRow[0] + 1; i < adapter.getCount(); i++) {
                if (adapter.getItem(i).getChatLog() != null && adapter.getItem(i).getChatLog().getType() == ChatType.Plus) {
                    textRow[0] = i;
                }
            }
            return textRow[0] >= 0;
        });
        while (shadowOf(room).getNextStartedActivity() != null) {
        }
        rows.getAdapter().getView(textRow[0], null, rows).findViewById(R.id.bubble).performClick();
        assertNull(shadowOf(room).getNextStartedActivity());
    }

    /** Registers the number through the screens, as the start does; ends on the main tabs. */
    public static MainTabActivity registeredStart(String phone) throws Exception {
        Start.phone = phone;
        List<Activity> screens = Start.launch(10);
        return (MainTabActivity) screens.get(screens.size() - 1);
    }

    /** Taps the more tab's plus friends cell and opens the screen it starts. */
    static Activity openPlusFriendsFromMoreTab(MainTabActivity main, Class<? extends Activity> expected) {
        main.getTabHost().setCurrentTab(3);
        Activity more = main.getLocalActivityManager().getActivity("more");
        GridView grid = (GridView) more.findViewById(R.id.grid_sets);
        // the seventh cell is the plus friends one
        grid.performItemClick(grid.getAdapter().getView(6, null, grid), 6, 6);
        Intent started = shadowOf(more).getNextStartedActivity();
        assertEquals(expected.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(expected, started).setup().get();
    }

    /** The page the web view shows, once it has one. */
    public static String shownPage(WebView webView) throws InterruptedException {
        await(() -> shadowOf(webView).getLastLoadDataWithBaseURL() != null);
        return shadowOf(webView).getLastLoadDataWithBaseURL().data;
    }

    public static void await(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }
}
