package com.kakao.talk.activity.shop.digitalitem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.kakao.talk.Start;
import com.kakao.talk.activity.chat.ChatRoomActivity;
import com.kakao.talk.activity.chat.emoticon.DownloadEmoticonTab;
import com.kakao.talk.activity.chat.emoticon.EmoticonAdapter;
import com.kakao.talk.activity.chat.emoticon.PurchasedEmoticonAdapter;
import com.kakao.talk.activity.kakaoaccount.BaseKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.ConnectKakaoAccountActivity;
import com.kakao.talk.activity.kakaoaccount.RecommendKakaoAccountActivity;
import com.kakao.talk.activity.main.MainTabActivityTest;
import com.kakao.talk.activity.setting.SettingPreferenceActivity;
import com.kakao.talk.activity.setting.SettingsTest;
import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.chatroom.EmoticonResourceCache;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.shop.model.ShopPreferences;
import com.kakao.talk.config.UserType;
import com.kakao.talk.db.Database;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.db.model.EmoticonItemResource;
import com.kakao.talk.network.ServerUrls;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.widget.ExpandableListWidget;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The item store of a registered start against the stand-ins, entered from the settings' item box:
 * the store lists the catalogue and a row opens its detail; a free item is got, downloaded and its
 * set is in the emoticon list, and its end screen recommends an account until one is linked from
 * the recommendation; a trial starts and its set is kept as a trial, dimmed in a room's panel,
 * whose tap offers the store; a paid item is
 * refused while billing answers "not supported"; the item box lists the items held and removes an
 * expired one; the sets the app ships are downloaded at start, and one whose download did not complete is
 * downloaded from a room's emoticon panel and sent;
 * restoring an account syncs the items bought with it; the daily licence sync removes a set whose
 * licence expired; the gift page's receivers are picked among friends and handed to the page,
 * whose "done" closes the gift shop; a free set given to a friend ends on the item box's sent tab;
 * the terms screen shows the payment terms.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
@Config(shadows = {MainTabActivityTest.RealTabHost.class, MainTabActivityTest.RealTabSpec.class,
        MainTabActivityTest.RealTabActivity.class, MainTabActivityTest.TabChildren.class})
public class ItemStoreTest {
    /** Who started each open screen for a result, to hand the result back as Android does. */
    private final Map<Activity, Activity> callers = new IdentityHashMap<Activity, Activity>();

    @BeforeClass
    public static void startStandIns() throws Exception {
        // Runs once for the class; every test below starts the app again against these.
        Start.startStandIns();
    }

    @Before
    public void newProcess() {
        // Before each test, so every test's start syncs its tabs as a fresh process does.
        MainTabActivityTest.forgetTabSync();
    }

    /** The database is a static of the process: the next test starts without this one's items. */
    @After
    public void endApp() throws Exception {
        // A task posted to the db queue is awaited, so the queue has reached it before the
        // database is reset; failing to reach it within 10 seconds fails the test.
        CountDownLatch written = new CountDownLatch(1);
        TaskQueue.getInstance().postDb(written::countDown);
        assertTrue(written.await(10, TimeUnit.SECONDS));
        Database.reset();
        Start.phone = null;
        Start.end();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        Start.stopStandIns();
    }

    @Test
    public void storeListsTheCatalogueAndARowOpensItsDetail() throws Exception {
        ItemStoreActivity store = openStore("01030001001");
        View row = storeRow(store, "Party Cat");
        // A paid row shows its price with the currency, as 1200KRW.
        assertEquals("1200KRW", text(row, R.id.item_price));
        // A free row shows the store's free label in place of a price.
        assertEquals(store.getString(R.string.label_for_item_store_free_item), text(storeRow(store, "Hello Bear"), R.id.item_price));

        row.performClick();
        ItemStoreDetailActivity detail = (ItemStoreDetailActivity) follow(store);
        // The detail fills in after the screen opens, so its title is awaited.
        Start.await(() -> "Party Cat".equals(text(detail.getWindow().getDecorView(), R.id.txt_top_content_1)));
        assertEquals("1200KRW", text(detail.getWindow().getDecorView(), R.id.txt_top_content_3));
    }

    @Test
    public void freeItemIsGotAndDownloadedIntoTheEmoticonList() throws Exception {
        getFreeItem(openStore("01030001002"));
        // Set 2001 is the store's free item, Hello Bear.
        EmoticonItem set = EmoticonItemManager.getInstance().findItem("2001");
        assertEquals(ItemStorePurchaseType.BUY.getValue(), set.getKind());
        // The same id is kept as a long, 2001L, as the last one got.
        assertEquals(2001L, com.kakao.talk.util.ActivityHelper.getLastPurchasedEmoticonId());
    }

    @Test
    public void anAccountIsRecommendedAfterAnItemIsGotUntilOneIsLinked() throws Exception {
        Start.http.addEmailAccount("robin@mail.example", "robin-pass");
        ItemStoreActivity store = openStore("01030001010");
        // The end screen of the first item got starts the account recommendation.
        Activity recommend = follow(getFreeItem(store));
        assertEquals(RecommendKakaoAccountActivity.class, recommend.getClass());

        // the user connects his account from the recommendation
        recommend.findViewById(R.id.btn_connect).performClick();
        // The recommendation leads to an intro screen, which leads to the connect screen.
        Activity init = follow(recommend);
        init.findViewById(R.id.btn_connect).performClick();
        Activity connect = follow(init);
        SettingsTest.type(connect, R.id.email, "robin@mail.example");
        SettingsTest.type(connect, R.id.verify_passcode, "robin-pass");
        connect.findViewById(R.id.submit).performClick();
        // The connect screen's confirmation must be accepted before it finishes.
        SettingsTest.awaitDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Start.await(connect::isFinishing);
        // Results go back in reverse order of opening: connect to the intro, then the intro to the
        // recommendation, which then finishes.
        returnResult(connect);
        returnResult(init);
        assertTrue(recommend.isFinishing());

        // with the account linked, the next item got ends without the recommendation
        assertNull(shadowOf(getFreeItem(store)).getNextStartedActivityForResult());
    }

    @Test
    public void trialStartsAndItsSetIsKeptAsATrial() throws Exception {
        ItemStoreActivity store = openStore("01030001003");
        storeRow(store, "Sleepy Dog").performClick();
        ItemStoreDetailActivity detail = (ItemStoreDetailActivity) follow(store);
        // The buttons act on the loaded item, so the detail must have it first.
        Start.await(() -> detail.itemInfo != null);
        // The confirm button starts the trial: the download screen opens with TRIAL as its type.
        detail.findViewById(R.id.btn_confirm).performClick();

        ItemStoreDownloadActivity download = (ItemStoreDownloadActivity) follow(detail);
        assertEquals(ItemStorePurchaseType.TRIAL, download.itemType);
        download(download);
        // Set 2003 is Sleepy Dog's; it is stored with the trial kind.
        assertEquals(ItemStorePurchaseType.TRIAL.getValue(), EmoticonItemManager.getInstance().findItem("2003").getKind());

        // the trial is in use: buying asks first whether to open the trial's set instead
        detail.findViewById(R.id.btn_buy).performClick();
        Start.await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());

        // in a room's panel the trial's emoticon is dimmed, and a tap on it offers the store
        long other = Start.http.addAccount("01030002003", "bob", "Bob");
        ChatRoomActivity room = (ChatRoomActivity) Start.open(IntentUtils.friendChatIntent(RuntimeEnvironment.getApplication(), other, UserType.USER_TYPE_USER));
        openPanelTab(room, "2003");
        GridView grid = (GridView) room.findViewById(R.id.emoticon_gridview);
        // Position 0 is the set's first emoticon; its dimmed overlay shows it is a trial.
        View dimmed = grid.getAdapter().getView(0, null, grid).findViewById(R.id.emoticon_icon_dimmed);
        assertEquals(View.VISIBLE, dimmed.getVisibility());
        dimmed.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(ItemStoreActivity.class, follow(room).getClass());
    }

    @Test
    public void paidItemIsRefusedWhileBillingIsUnpaid() throws Exception {
        ItemStoreActivity store = openStore("01030001004");
        storeRow(store, "Party Cat").performClick();
        ItemStoreDetailActivity detail = (ItemStoreDetailActivity) follow(store);
        Start.await(() -> detail.itemInfo != null);
        detail.findViewById(R.id.btn_buy).performClick();
        ItemStorePurchaseActivity purchase = (ItemStorePurchaseActivity) follow(detail);
        Start.await(() -> purchase.purchaseReady);
        // Dialog records from before are cleared, so only the dialogs of the buy tap remain.
        ShadowDialog.reset();
        purchase.findViewById(R.id.btn_buy).performClick();

        // Dialog 2 is the purchase screen's managed dialog that carries the billing error.
        Start.await(() -> shadowOf(purchase).getDialogById(2) != null && shadowOf(purchase).getDialogById(2).isShowing());
        AlertDialog alert = (AlertDialog) shadowOf(purchase).getDialogById(2);
        assertEquals(purchase.getString(R.string.error_message_for_unsupport_feature), shadowOf(alert).getMessage().toString());
        // Nothing opens after the refusal; Start.settle returns null.
        assertNull("no download opened", Start.settle(purchase));
        // Set 2002, Party Cat, is never stored.
        assertNull(EmoticonItemManager.getInstance().findItem("2002"));
    }

    @Test
    public void itemBoxListsTheItemsHeldAndRemovesAnExpiredOne() throws Exception {
        String phone = "01030001005";
        Activity main = registered(phone);
        // Set 2001 comes with a sender's name, shown as "from ..."; set 2003 comes with none and
        // is then expired.
        Start.http.giveItem(phone, "2001", "Alice");
        Start.http.giveItem(phone, "2003", null);
        Start.http.expireItem(phone, "2003");
        ItemBoxActivity box = openItemBox(main);
        ListView list = (ListView) box.findViewById(R.id.lst_items);
        // The list has two rows more than the items: 4 rows for 2 items, with the store header at
        // 0, the given set at 1 and the expired one at 2.
        Start.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);

        View given = list.getAdapter().getView(1, null, list);
        assertEquals("Hello Bear", text(given, R.id.txt_top_content_2));
        assertEquals("from Alice", text(given, R.id.txt_top_content_3));
        // The given set is not yet downloaded, so its button reads as download.
        assertEquals(box.getString(R.string.label_for_download), text(given, R.id.txt_del_button));
        View expired = list.getAdapter().getView(2, null, list);
        assertEquals(box.getString(R.string.label_for_item_store_expired), text(expired, R.id.txt_inform));

        // On an expired row the same button removes the item, leaving 3 rows.
        expired.findViewById(R.id.txt_del_button).performClick();
        Start.await(() -> list.getAdapter().getCount() == 3);
        assertEquals("Hello Bear", text(list.getAdapter().getView(1, null, list), R.id.txt_top_content_2));
    }

    @Test
    public void setsTheAppShipsAreDownloadedAtStart() throws Exception {
        registered("01030001011");
        long other = Start.http.addAccount("01030002011", "bob", "Bob");
        // Both shipped sets are done once the second has its resources.
        awaitBuiltInSets();
        // made once: the main tab's next sync does not make them again
        assertTrue(ShopPreferences.getInstance().getBoolean(SecureStrings.BUILT_IN_EMOTICONS_CREATED, false));
        ChatRoomActivity room = (ChatRoomActivity) Start.open(IntentUtils.friendChatIntent(RuntimeEnvironment.getApplication(), other, UserType.USER_TYPE_USER));

        // the panel's built-in tab (read back with the sets) still shows the built-in emoticons
        openPanelTab(room, "0");
        GridView grid = (GridView) room.findViewById(R.id.emoticon_gridview);
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertTrue(grid.getAdapter() instanceof EmoticonAdapter);
        // the panel's tab of the first set shows its emoticon, without a download
        selectPanelTab(room, "1110001");
        assertEquals(View.VISIBLE, grid.getVisibility());
        assertEquals("(Majo&Sady)", ((EmoticonItemResource) grid.getAdapter().getItem(0)).getEmoticonText());
    }

    @Test
    public void builtInSetNotDownloadedIsDownloadedFromTheRoomPanelAndSent() throws Exception {
        String phone = "01030001006";
        registered(phone);
        long other = Start.http.addAccount("01030002006", "bob", "Bob");
        // the start's download of the set did not complete (as when it failed)
        awaitBuiltInSets();
        EmoticonItem shipped = EmoticonItemManager.getInstance().findItem("1110001");
        // Saved with update, so the incomplete flag is what the room reads.
        shipped.setDownloadComplete(false);
        shipped.update();
        ChatRoomActivity room = (ChatRoomActivity) Start.open(IntentUtils.friendChatIntent(RuntimeEnvironment.getApplication(), other, UserType.USER_TYPE_USER));

        // the panel's tab of the set the app ships offers the download
        openPanelTab(room, "1110001");
        room.findViewById(R.id.emoticon_download_btn).performClick();
        ItemStoreDownloadActivity download = (ItemStoreDownloadActivity) follow(room);
        download(download);
        // The download screen's result goes back to the room, which then shows the set.
        returnResult(download);

        // the result reached the room: the panel shows the set's emoticons
        GridView grid = (GridView) room.findViewById(R.id.emoticon_gridview);
        Start.await(() -> grid.getVisibility() == View.VISIBLE && grid.getAdapter() instanceof PurchasedEmoticonAdapter);
        // Tapping an emoticon shows its preview and hides the input; tapping the preview sends it.
        grid.getAdapter().getView(0, null, grid).findViewById(R.id.emoticon_icon).performClick();
        View preview = room.findViewById(R.id.gdv_selected);
        assertEquals(View.VISIBLE, preview.getVisibility());
        assertEquals(View.GONE, room.findViewById(R.id.input_window).getVisibility());
        preview.performClick();

        // The room gets an id only once the first message creates it, so the id is awaited along
        // with the log.
        Start.await(() -> room.getChatRoomId() > 0 && !Start.messaging.getLogs(room.getChatRoomId()).isEmpty());
        Map<String, Object> sent = Start.messaging.getLogs(room.getChatRoomId()).get(0);
        // The sent attachment names the set's first emoticon file.
        assertTrue(String.valueOf(sent.get(SecureStrings.ATTACHMENT)).contains("1110001.emot_001.png"));
        assertTrue(Start.messaging.getMembers(room.getChatRoomId()).contains(other));
        assertEquals(View.VISIBLE, room.findViewById(R.id.input_window).getVisibility());
    }

    @Test
    public void boughtItemsAreSyncedWhenAnAccountIsRestored() throws Exception {
        String phone = "01030001007";
        Activity main = registered(phone);
        // Set 2002 is held on the server only; the restore must bring it to the phone.
        Start.http.giveItem(phone, "2002", null);
        Activity connect = Start.open(new Intent(main, ConnectKakaoAccountActivity.class));

        // the sign-in service found the account: the user confirms restoring it
        ((BaseKakaoAccountActivity) connect).onAccountReady("robin@example.com", true);
        Start.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Start.await(() -> connect.isFinishing());
        // The connect screen finishes with RESULT_OK once the restore is accepted.
        assertEquals(Activity.RESULT_OK, shadowOf(connect).getResultCode());
        Start.await(() -> EmoticonItemManager.getInstance().findItem("2002") != null);
        EmoticonItem set = EmoticonItemManager.getInstance().findItem("2002");
        assertEquals("Party Cat", set.getTitle());
        assertEquals(ItemStorePurchaseType.BUY.getValue(), set.getKind());
        // The sync stores the set's record only; its files are not downloaded.
        assertTrue(!set.isDownloadComplete());
    }

    @Test
    public void setWhoseLicenceExpiredIsRemovedByTheDailySync() throws Exception {
        String phone = "01030001008";
        registered(phone);
        Start.http.giveItem(phone, "2001", null);
        Start.http.giveItem(phone, "2003", null);
        Start.http.expireItem(phone, "2003");
        // Four sets stored as downloaded: 2001 held, 2002 never held, 2003 expired, and the
        // shipped 1110001.
        for (String id : new String[]{"2001", "2002", "2003", "1110001"}) {
            saveSet(id, true);
        }

        // the next start syncs the tabs, and with them the licences
        MainTabActivityTest.forgetTabSync();
        Start.phone = null;
        Start.launch(2);
        // The sync removes the expired and the never held sets, and keeps the held one and the
        // shipped one.
        Start.await(() -> EmoticonItemManager.getInstance().findItem("2003") == null
                && EmoticonItemManager.getInstance().findItem("2002") == null);
        assertNotNull(EmoticonItemManager.getInstance().findItem("2001"));
        assertNotNull(EmoticonItemManager.getInstance().findItem("1110001"));
    }

    @Test
    public void giftReceiversArePickedAndHandedToTheGiftPage() throws Exception {
        String phone = "01030001009";
        // Made before the start, so registered() reuses this account with its friend.
        Start.http.addAccount(phone, "u" + phone, "Robin");
        long alice = Start.http.addAccount("01030002009", "alice", "Alice");
        Start.http.addFriend(phone, alice);
        Activity main = registered(phone);
        Activity settings = Start.open(new Intent(main, SettingPreferenceActivity.class));
        // The shop row opens the event page.
        clickRow(settings, settings.getString(R.string.title_for_shop));
        Activity myShop = follow(settings);

        // the event page's gift shop link, then the gift page's receiver link, as the pages give them
        WebView eventPage = (WebView) myShop.findViewById(R.id.webview);
        tapLink(eventPage, ServerUrls.staticEventUrl(), "gift/home");
        Activity shop = follow(myShop);
        WebView giftPage = (WebView) shop.findViewById(R.id.webView);
        tapLink(giftPage, ServerUrls.staticRootUrl(), "gift/setreceivers");
        pick(follow(shop), "Alice");

        // The picked receivers reach the page as a script call to setfriends with a list holding
        // the friend's id.
        String script = shadowOf(giftPage).getLastLoadedUrl();
        assertTrue(script, script.startsWith("javascript:setfriends('[") && script.contains(String.valueOf(alice)));

        // the page's "done" button closes the gift shop with its result
        tapLink(giftPage, ServerUrls.staticRootUrl(), "navigation?");
        Button done = (Button) shop.findViewById(R.id.cancel);
        assertEquals("Done", done.getText().toString());
        done.performClick();
        assertTrue(shop.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shop).getResultCode());
    }

    @Test
    public void freeSetGivenToAFriendEndsOnTheSentTab() throws Exception {
        String phone = "01030001011";
        Start.http.addAccount(phone, "u" + phone, "Robin");
        Start.http.addFriend(phone, Start.http.addAccount("01030002011", "alice11", "Alice"));
        ItemStoreActivity store = openStore(phone);
        storeRow(store, "Hello Bear").performClick();
        ItemStoreDetailActivity detail = (ItemStoreDetailActivity) follow(store);
        Start.await(() -> detail.itemInfo != null);
        // The ok button starts the gift: a friend picker opens first.
        detail.findViewById(R.id.btn_ok).performClick();
        pick(follow(detail), "Alice");
        // The purchase screen opens from the detail only after the picker's result is handed back.
        ItemStorePurchaseActivity purchase = (ItemStorePurchaseActivity) follow(detail);
        Start.await(() -> purchase.purchaseReady);
        purchase.findViewById(R.id.btn_buy).performClick();

        ItemBoxActivity box = (ItemBoxActivity) follow(purchase);
        ListView list = (ListView) box.findViewById(R.id.lst_items);
        // One sent item gives 3 rows: header, the item and one more.
        Start.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 3);
        assertEquals("to Alice", text(list.getAdapter().getView(1, null, list), R.id.txt_top_content_3));
    }

    @Test
    public void termsScreenShowsThePaymentTerms() throws Exception {
        Activity terms = Start.open(new Intent(registered("01030001012"), ItemStoreTermsActivity.class));
        Start.await(() -> String.valueOf(text(terms.getWindow().getDecorView(), R.id.txt_payment_terms)).startsWith("Payment Terms"));
    }

    // ------------------------------------------------------------------ helpers

    /** Picks the friend in the picker, then done; the picker's result goes back. */
    private void pick(Activity picker, String name) throws Exception {
        ExpandableListView list = (ExpandableListView) ((ExpandableListWidget) picker.findViewById(R.id.add_friends_list)).getListView();
        // The picker fills its rows after opening, so the name is awaited first.
        Start.await(() -> MainTabActivityTest.rowNames(list).contains(name));
        for (int row = 0; row < list.getAdapter().getCount(); row++) {
            View view = list.getAdapter().getView(row, null, list);
            if (name.equals(text(view, R.id.name))) {
                // Every row with the name is clicked; the done button is enabled only once someone
                // is picked.
                list.performItemClick(view, row, row);
            }
        }
        Start.await(() -> picker.findViewById(R.id.done).isEnabled());
        picker.findViewById(R.id.done).performClick();
        assertTrue(picker.isFinishing());
        returnResult(picker);
    }

    private static Activity registered(String phone) throws Exception {
        Start.phone = phone;
        // An account made earlier by the test is kept with its friends; only a missing one is
        // added.
        if (!Start.http.hasAccount(phone)) {
            Start.http.addAccount(phone, "u" + phone, "Robin");
        }
        List<Activity> screens = Start.launch(10);
        // The last screen the start opened is returned.
        return screens.get(screens.size() - 1);
    }

    /** Settings, then the item box row. */
    private ItemBoxActivity openItemBox(Activity main) throws Exception {
        Activity settings = Start.open(new Intent(main, SettingPreferenceActivity.class));
        clickRow(settings, "Item box");
        return (ItemBoxActivity) follow(settings);
    }

    /** A registered start, the item box from the settings, then the store from its header. */
    private ItemStoreActivity openStore(String phone) throws Exception {
        ItemBoxActivity box = openItemBox(registered(phone));
        ListView boxList = (ListView) box.findViewById(R.id.lst_items);
        Start.await(() -> boxList.getAdapter() != null);
        // Row 0 of the item box is the store header, which opens the store.
        boxList.getAdapter().getView(0, null, boxList).performClick();
        ItemStoreActivity store = (ItemStoreActivity) follow(box);
        ListView list = (ListView) store.findViewById(R.id.item_list);
        // The store is used only once its list holds at least 4 rows.
        Start.await(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
        return store;
    }

    private static View storeRow(ItemStoreActivity store, String title) {
        ListView list = (ListView) store.findViewById(R.id.item_list);
        // The loop stops before the last row, so the final row is never returned.
        for (int i = 0; i < list.getAdapter().getCount() - 1; i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (title.equals(text(row, R.id.item_title))) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    /** The store's free item got from its detail, downloaded and confirmed; returns the end screen. */
    private ItemStoreEndDownloadActivity getFreeItem(ItemStoreActivity store) throws Exception {
        storeRow(store, "Hello Bear").performClick();
        ItemStoreDetailActivity detail = (ItemStoreDetailActivity) follow(store);
        Start.await(() -> detail.itemInfo != null);
        // Even a free item goes through the buy button and the purchase screen.
        detail.findViewById(R.id.btn_buy).performClick();
        ItemStorePurchaseActivity purchase = (ItemStorePurchaseActivity) follow(detail);
        Start.await(() -> purchase.purchaseReady);
        purchase.findViewById(R.id.btn_buy).performClick();
        return download((ItemStoreDownloadActivity) follow(purchase));
    }

    /** Download on the download screen, then confirm on the end screen (returned); the set is then stored. */
    private ItemStoreEndDownloadActivity download(ItemStoreDownloadActivity download) throws Exception {
        // The download button does nothing useful before the downloader is set.
        Start.await(() -> download.downloader != null);
        download.findViewById(R.id.emoticon_download_btn).performClick();
        ItemStoreEndDownloadActivity end = (ItemStoreEndDownloadActivity) follow(download);
        // The download screen finishes as the end screen opens.
        assertTrue(download.isFinishing());
        Start.await(() -> end.itemInfo != null);
        end.findViewById(R.id.btn_confirm).performClick();
        assertTrue(end.isFinishing());
        // The id is read before the wait, so the set stored under it can be checked for a complete
        // download.
        String itemId = download.itemId;
        Start.await(() -> EmoticonItemManager.getInstance().findItem(itemId) != null
                && EmoticonItemManager.getInstance().findItem(itemId).isDownloadComplete());
        return end;
    }

    private static void clickRow(Activity settings, String title) {
        PreferenceScreen screen = ((PreferenceActivity) settings).getPreferenceScreen();
        for (int i = 0; i < screen.getPreferenceCount(); i++) {
            Preference row = screen.getPreference(i);
            if (title.equals(String.valueOf(row.getTitle()))) {
                // The listener is called directly, not through the list; every row with the title
                // is clicked, and a row without a listener throws.
                row.getOnPreferenceClickListener().onPreferenceClick(row);
            }
        }
    }

    /** Reads the page the stand-in serves and taps, in the page's web view, its link containing the part. */
    private static void tapLink(WebView page, String pageUrl, String part) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(pageUrl).openConnection();
        String html = new String(connection.getInputStream().readAllBytes(), "UTF-8");
        // The part is quoted, so "navigation?" matches a literal question mark; the first href
        // holding it is taken.
        Matcher link = Pattern.compile("href=\"([^\"]*" + Pattern.quote(part) + "[^\"]*)\"").matcher(html);
        assertTrue("link " + part, link.find());
        // The link goes to the web view client as if tapped, not loaded by the web view.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link.group(1));
        idle();
    }

    /** A set stored on the phone, as an earlier download or sync left it. */
    private static void saveSet(String id, boolean downloaded) {
        // A DownloadEmoticonTab serves as the stored EmoticonItem.
        EmoticonItem set = new DownloadEmoticonTab();
        set.setId(id);
        set.resetCategory();
        set.setName("Stand-in Studio");
        set.setTitle("Hello Bear");
        set.setTitleImage(id + ".title.png");
        set.setVersion("1");
        set.setIconOnUrl(id + ".title.png");
        set.setIconOffUrl(id + ".title.png");
        set.setKind(ItemStorePurchaseType.BUY.getValue());
        set.setDescription("");
        // Ordered after the highest order held, so each set saved goes last.
        set.setSetOrder(EmoticonItemManager.getInstance().getMaxOrder() + 1);
        set.setDownloadComplete(downloaded);
        set.saveOrUpdate();
        // Added to the manager's list as well as saved, since panel tab positions are read from
        // that list.
        EmoticonItemManager.getInstance().getItems().add(set);
    }

    /** Waits until the start has downloaded the two sets the app ships (the second follows the first). */
    private static void awaitBuiltInSets() throws Exception {
        // Only the second set's resources are awaited, as the second follows the first.
        Start.await(() -> !EmoticonResourceCache.getInstance().getResources("1110002").isEmpty());
    }

    /** Opens the room's emoticon panel on the set's tab (the recent tab comes first). */
    private static void openPanelTab(ChatRoomActivity room, String setId) {
        room.findViewById(R.id.btn_left).performClick();
        selectPanelTab(room, setId);
    }

    private static void selectPanelTab(ChatRoomActivity room, String setId) {
        ViewGroup tabs = (ViewGroup) room.findViewById(R.id.set_icons);
        // Tab positions are shifted by one for the recent tab: a set at index 0 is child 1. A set
        // not in the list gives index -1, which selects child 0, the recent tab.
        int tab = EmoticonItemManager.getInstance().getItems().indexOf(EmoticonItemManager.getInstance().findItem(setId)) + 1;
        tabs.getChildAt(tab).findViewById(R.id.view_emoticon_btn).performClick();
    }

    /** The finished screen's result goes back to the screen that started it. */
    private void returnResult(Activity finished) {
        ShadowActivity shadow = shadowOf(finished);
        // Only screens opened by follow for a result have a caller; any other gives null here and
        // fails. Removing the entry lets a screen be answered once.
        shadowOf(callers.remove(finished)).receiveResult(finished.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
        idle();
    }

    /** Waits until the screen starts another and opens it. */
    private Activity follow(Activity from) throws Exception {
        ShadowActivity.IntentForResult next = Start.settle(from);
        assertNotNull(from.getClass().getSimpleName() + " opened nothing", next);
        Activity opened = Start.open(next.intent);
        // A negative request code is a plain start, which gets no result back and so records no
        // caller.
        if (next.requestCode >= 0) {
            callers.put(opened, from);
        }
        return opened;
    }

    private static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        // Null when the root has no view with the id, so comparisons written as
        // constant.equals(text) stay safe.
        return view == null ? null : view.getText().toString();
    }

    static void idle() {
        // Runs only tasks due now; delayed ones wait for the clock to move.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
