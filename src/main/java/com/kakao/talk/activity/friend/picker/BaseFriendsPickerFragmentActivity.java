/*
 * Base for single-list friend pickers. onCreate loads the chat_add_friends layout, wires the
 * cancel and done listeners, creates toastUtils and then calls the overridable addPickerFragment.
 * That method places a fragment in the add_friends_fragment container and records it in the
 * fragment field. The selection accessors and updateDoneButton all read that field, so they depend
 * on addPickerFragment having run. Subclasses override onDonePressed to act on the selection.
 */
package com.kakao.talk.activity.friend.picker;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.ToastUtils;

import java.util.List;

public abstract class BaseFriendsPickerFragmentActivity extends BaseFragmentActivity {
    FriendsListFragment fragment;

    protected View buttonLayout;
    private View.OnClickListener cancelListener = new FinishClickListener(this);
    private View.OnClickListener doneListener = new SubmitClickListener(this);

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume resets the button bar height to wrap its content.
        if (buttonLayout != null) {
            ViewGroup.LayoutParams params = buttonLayout.getLayoutParams();
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            buttonLayout.setLayoutParams(params);
        }
        
        refreshState();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.chat_add_friends);

        buttonLayout = findViewById(R.id.buttons);

        Button cancelButton = (Button)findViewById(R.id.cancel);
        Button doneButton = (Button)findViewById(R.id.done);

        cancelButton.setOnClickListener(cancelListener);
        doneButton.setOnClickListener(doneListener);
        // Stays disabled until updateDoneButton sees at least one selection.
        doneButton.setEnabled(false);
        // Set before addPickerFragment so that listeners created there can already use toastUtils.
        toastUtils = new ToastUtils(this);
        
        addPickerFragment();
    }

    protected void addPickerFragment() {
        fragment = FriendPickerFragment.newInstance();
        getSupportFragmentManager().beginTransaction().add(R.id.add_friends_fragment, fragment).commit();
    }

    /**
     * Overrides of addPickerFragment call this so the accessors below see their fragment.
     */
    protected final void setFragment(FriendsListFragment f) {
        fragment = f;
    }

    public final List getSelectedItems() {
        return fragment.getSelectedFriends();
    }

    public final void updateDoneButton() {
        Button doneButton = (Button)buttonLayout.findViewById(R.id.done);
        int selectedCount = fragment.getSelectedFriends().size();

        // Example: 2 selected gives OK followed by the members-count string for 2, enabled; 0
        // gives plain OK, disabled.
        if(selectedCount > 0) {
            doneButton.setText(getString(R.string.OK) + getString(R.string.title_for_members_count, selectedCount));
            doneButton.setEnabled(true);
        } else {
            doneButton.setText(getString(R.string.OK));
            doneButton.setEnabled(false);
        }
    }

    /**
     * The preselected entries given to the fragment, such as the existing room members set by
     * ChatFriendsPickerFragmentActivity.
     */
    protected final List getExtraItems() {
        return fragment.getPreselected();
    }

    public final void clearSelected() {
        fragment.refreshList();
    }

    /**
     * Empty by default.
     */
    protected void onDonePressed() {

    }
}
