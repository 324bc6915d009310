package com.kakao.talk.activity.setting;

import android.os.Bundle;

import com.kakao.talk.chatroom.EmoticonItemManager;
import com.kakao.talk.db.model.EmoticonItem;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.TaskQueue;
import com.kakao.talk.util.ToastUtils;
import com.kakao.talk.widget.DraggableListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Order of the emoticon sets: the user drags a set to its place; the new order is saved when
 * the screen is left.
 */
public class EmoticonSettingActivity extends BaseSettingActivity {
    final List<EmoticonItem> items = new ArrayList<EmoticonItem>();
    EmoticonSettingsAdapter adapter;
    boolean modified;
    ToastUtils progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emoticon_settings);
        progressDialog = dialogHelper;
        adapter = new EmoticonSettingsAdapter(this, this);
        DraggableListView listView = (DraggableListView) findViewById(R.id.lst_items);
        listView.setAdapter(adapter);
        listView.setDragListener(new EmoticonReorderListener(this));
        // Loading is posted, so the progress dialog shows before the list is read.
        progressDialog.show(R.string.message_for_waiting_dialog, false);
        handler.post(new EmoticonSettingRefreshTask(this));
    }

    /** Shows the stored sets in their order. */
    @SuppressWarnings("unchecked")
    static void refreshList(EmoticonSettingActivity activity) {
        // Cleared first, so a refresh replaces the list instead of appending to it.
        activity.items.clear();
        activity.items.addAll(EmoticonItemManager.getInstance().getItems());
        // Raw cast so Collections.sort accepts the list; the order comes from EmoticonItem's own
        // comparison.
        Collections.sort((List) activity.items);
        activity.adapter.notifyDataSetChanged();
    }

    /** The order was changed: it is saved when the screen is left. */
    static void startOrderSave(EmoticonSettingActivity activity) {
        // Only flags the change; nothing is written until onPause.
        activity.modified = true;
    }

    @Override
    protected void onPause() {
        if (modified) {
            // The flag is reset before posting, so a second pause without new drags saves nothing.
            modified = false;
            TaskQueue.getInstance().postDb(new EmoticonOrderSaveTask(this));
        }
        super.onPause();
    }
}
