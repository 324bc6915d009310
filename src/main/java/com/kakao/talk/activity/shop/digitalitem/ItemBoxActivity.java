/*
 * Shows the user's item box as a list with a toggle between received and sent items, a header
 * holding an empty-state text and a footer showing the email account. Each resume shows a waiting
 * dialog and sends a notification-flags request whose reply goes to ItemBoxLoadCallback. The
 * static helpers take the activity as an argument and either fill the list from ItemBoxManager's
 * cached data or show a load error. Which list appears is fixed by currentTab, set in onCreate
 * from the tab index in the intent.
 */
package com.kakao.talk.activity.shop.digitalitem;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.kakao.talk.activity.BaseActivity;
import com.kakao.talk.activity.SettingsSkippable;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.network.ChatRequestSender;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.shop.manager.ItemBoxManager;
import com.kakao.talk.shop.model.ShopPreferences;

public class ItemBoxActivity extends BaseActivity implements SettingsSkippable {
    public static final String EXTRA_RECEIVE_KEY = SecureStrings.KEY_ITEM_BOX_RECEIVE;
    public static final String EXTRA_TAB_TYPE = SecureStrings.KEY_ITEM_BOX_TAB_TYPE;
    LayoutInflater inflater;
    ListView listView;
    TextView emptyText;

    // 보낸, 받은 아이템 토글 버튼
    ToggleButton receiveToggle;
    ToggleButton sendToggle;

    private View headerView;

    private View emailView;
    private TextView emailStatusText;

    // 받은, 보낸 아이템 어댑터
    ItemBoxAdapter receivedAdapter;
    ItemBoxAdapter sentAdapter;

    // 현재 선택된 탭
    ItemBoxSelectionState currentTab;

    // 선택된 아이템 목록 타입
    private ItemBoxTab tabType = ItemBoxTab.HAVE_TAB;

    // Shows the list of the selected tab.
    static void showItemList(ItemBoxActivity activity) {
        // SELECTED shows the received list from getItemBoxList; any other state, including
        // UNSELECTED set for RECIEVE_TAB, shows the sent list. A fresh adapter is built on each
        // call, so the list reflects the manager's current data.
        if (activity.currentTab == ItemBoxSelectionState.SELECTED) {
            activity.receivedAdapter = new ItemBoxAdapter(activity, ItemBoxManager.getInstance().getItemBoxList());
            activity.listView.setAdapter(activity.receivedAdapter);
            // Visibility depends on the adapter's own count, which leaves out the header and
            // footer; zero items shows the empty text.
            activity.updateEmptyView(activity.receivedAdapter);
            activity.emptyText.setText(R.string.desc_for_item_store_empty);
        } else {
            activity.sentAdapter = new ItemBoxAdapter(activity, ItemBoxManager.getInstance().getSentItemBoxList());
            activity.listView.setAdapter(activity.sentAdapter);
            activity.updateEmptyView(activity.sentAdapter);
            activity.emptyText.setText(R.string.desc_for_sent_item_empty);
        }
        activity.listView.invalidate();
    }

    static void showLoadError(ItemBoxActivity activity) {
        // The waiting dialog opened by requestItemBox is closed before the error dialog appears,
        // so the two never overlap.
        activity.dialogHelper.dismissWaitingDialog();
        activity.dialogHelper.showErrorDialog(R.string.error_message_for_load_data_failure, new ItemBoxFinishRunnable(activity));
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_my_item_layout);
        inflater = getLayoutInflater();
        tabType = ItemBoxTab.fromIndex(getIntent().getIntExtra(EXTRA_TAB_TYPE, 0));

        // 헤더 뷰 추가
        headerView = inflater.inflate(R.layout.item_box_top, null);
        headerView.setOnClickListener(new ItemBoxBuyListener(this));
        // The empty-state text lives inside the header, so it scrolls with the list rather than
        // replacing it.
        emptyText = (TextView)headerView.findViewById(R.id.txt_empty_itembox);

        // 토글 버튼
        receiveToggle = (ToggleButton)findViewById(R.id.btn_rcv);
        receiveToggle.setOnClickListener(new ItemBoxSelectedClickListener(this));
        sendToggle = (ToggleButton)findViewById(R.id.btn_snt);
        sendToggle.setOnClickListener(new ItemBoxUnselectedClickListener(this));

        // 푸터 뷰 추가
        emailView = inflater.inflate(R.layout.item_box_item_email_account, null);
        emailStatusText = (TextView)emailView.findViewById(R.id.email_account_status);
        emailView.findViewById(R.id.layout_email).setOnClickListener(new ItemBoxAccountClickListener(this));

        listView = (ListView)findViewById(R.id.lst_items);
        registerHandler(EXTRA_RECEIVE_KEY, new ItemBoxHandler(this));
        registerHandler(ItemStoreBaseActivity.ACTION_CLOSE_ITEM_STORE, new ItemBoxFinishHandler(this));

        // add header and footer view.
        listView.addHeaderView(headerView);
        // Header and footer are added here, before showItemList sets any adapter, because older
        // ListView versions only allow adding them before setAdapter.
        listView.addFooterView(emailView);

        // Only HAVE_TAB and RECIEVE_TAB set currentTab; the toggles are checked to match, so the
        // pressed button agrees with the list shown.
        switch (tabType) {
            case HAVE_TAB:
                receiveToggle.setChecked(true);
                sendToggle.setChecked(false);
                currentTab = ItemBoxSelectionState.SELECTED;
                break;
            case RECIEVE_TAB:
                receiveToggle.setChecked(false);
                sendToggle.setChecked(true);
                currentTab = ItemBoxSelectionState.UNSELECTED;
                break;
        }
    }

    private void refreshEmailAccount() {
        // The item-box request is sent on every email refresh, so each resume also reloads the
        // list.
        requestItemBox();
        // Status 1 shows the stored account address; any other status clears the text.
        if (accountSettings.getEmailAccountStatus() == 1) {
            emailStatusText.setText(accountSettings.getEmailAccount());
        } else {
            emailStatusText.setText("");
        }
    }

    @Override protected void onResume() {
        super.onResume();
        refreshEmailAccount();
    }

    private void requestItemBox() {
        dialogHelper.showWaitingDialog(R.string.message_for_waiting_dialog, true);
        // The reply goes to ItemBoxLoadCallback; the last flag comes from the shop preferences'
        // isEcEnabled setting.
        ChatRequestSender.getInstance().sendNotificationFlags(new ItemBoxLoadCallback(this), false, ShopPreferences.getInstance().isEcEnabled());
    }

    private void updateEmptyView(BaseAdapter adapter) {
        // Three items hide the text with GONE so it takes no space; zero items show it.
        if (adapter.getCount() > 0) {
            emptyText.setVisibility(View.GONE);
        } else {
            emptyText.setVisibility(View.VISIBLE);
        }
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK replies count: request 100 reloads the item box, and request 200
        // refreshes the email text, which also reloads the box.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100:
                    requestItemBox();
                    break;
                case 200:
                    refreshEmailAccount();
                    break;
                default:
                    break;
            }
        }
    }

}
