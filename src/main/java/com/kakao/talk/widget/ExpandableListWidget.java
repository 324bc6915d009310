/*
 * Hosts an ExpandableListView with an optional search header and a SideIndexer, and keeps the
 * adapter's full groups and children so that typing can swap in a filtered, regrouped copy and
 * clearing the text restores the original. Call order matters: enableSearch and enableLargeFont
 * take effect only if called before initialize (or initializeCountryList), which builds the side
 * index and search header and stores the activity; setAdapter then loads the data and expands
 * every group. Each text change filters the data, updates the adapter and side index, and posts
 * searchCallback, whose cancelled flag marks whether a search is active. Scroll events are
 * forwarded to an optional listener and also hide the keyboard and show or hide the side index.
 */
package com.kakao.talk.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.chatroom.ThemeResource;
import com.kakao.talk.config.Visibility;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.tracker.TrackingPage;
import com.kakao.talk.util.HangulUtils;
import com.kakao.talk.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListWidget extends RelativeLayout implements TextWatcher, OnScrollListener {
    private Activity activity;

    private View rootView;

    ExpandableListView listView;

    InputMethodManager inputMethodManager;

    EditText searchEdit;

    SideIndexer sideIndexer;

    private com.kakao.talk.config.Visibility visibility;

    private GroupedListAdapter adapter;

    private OnScrollListener scrollListener;

    private EditTextWithClearButtonWidget searchArea;

    private int sideIndexerResId = R.array.side_indexer;

    private int sideIndexerLandscapeResId = R.array.side_indexer_landscape;

    boolean initialized = false;

    private boolean searchEnabled = false;

    private boolean showSideIndexer = false;

    private boolean largeFont = false;

    /**
     * Its cancelled flag is set true while search text is present and false once the text is
     * cleared; isSearchActive reads it back.
     */
    public CancellableRunnable searchCallback;

    private Handler handler = new Handler();

    /**
     * Holds the adapter's full data so an empty search can restore it; children holds one list per
     * group, in group order.
     */
    private ArrayList groups = new ArrayList();

    private ArrayList children = new ArrayList();

    /**
     * Holds the search results, which are cleared and rebuilt on every text change.
     */
    private List matchedGroups = new ArrayList();

    private List matchedChildren = new ArrayList();

    private List matches = new ArrayList();

    /**
     * When non-empty, this list is searched instead of the grouped children.
     */
    private List<?> searchSource;

    GestureDetector gestureDetector;

    /**
     * Set when a fling shows the side index; a later idle scroll schedules hiding it.
     */
    boolean sideIndexerPending = false;
    /** Groups stay expanded: a collapsed group is opened again (ExpandableGroupCollapseListener). */
    boolean collapseEnabled = false;

    public ExpandableListWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        rootView = ((LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
             R.layout.expandable_list_view, this, true);
        listView = (ExpandableListView) rootView.findViewById(R.id.ex_list_view);
        listView.setOnScrollListener(this);
        listView.setOnGroupCollapseListener(new ExpandableGroupCollapseListener(this));
    }

    public final void initialize(Activity activity, com.kakao.talk.config.Visibility visibility, boolean isIndexer) {
        showSideIndexer = isIndexer;
        this.activity = activity;
        // Keeps the soft keyboard hidden when the window gains focus, so the search field does not
        // open it on entry.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.visibility = visibility;

        sideIndexer = (SideIndexer) rootView.findViewById(R.id.sideindexer);
        sideIndexer.setListView(listView);
        sideIndexer.setIndexEnabled(showSideIndexer);
        sideIndexer.setIndexResources(sideIndexerResId, sideIndexerLandscapeResId, this);

        // enableSearch must run before this call; otherwise no header is built, searchEdit stays
        // null, and setSearchText, getSearchText and setTouchHandler cannot be used.
        if (searchEnabled) {
            LayoutInflater inflater = (LayoutInflater) super.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflated against the list for its layout params but not attached; it is then added
            // as a list header, so it scrolls with the rows.
            View searchView = inflater.inflate(R.layout.expandable_search_area, listView, false);
            searchView.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_DEFAULT_LIST_SEARCH_ITEM_BG));
            searchArea = (EditTextWithClearButtonWidget) searchView.findViewById(R.id.search_text);
            searchEdit = searchArea.getEditText();
            searchArea.setTextListener(new KeyboardHideAction(this));
            // Large font starts at level 3, the same size onTextChanged uses for an empty field.
            if (largeFont) {
                searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_level_3));
            } else {
                searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_level_4));
            }

            searchEdit.addTextChangedListener(this);
            searchEdit.setBackgroundDrawable(ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_SEARCHBOX_BG));
            searchEdit.setCompoundDrawablesWithIntrinsicBounds(
                ThemeManager.getInstance().getDrawable(ThemeResource.GENERAL_SEARCHBOX_ICON), null, null, null);
            searchEdit.setCompoundDrawablePadding(getResources().getDimensionPixelSize(R.dimen.padding_normal));
            searchEdit.setHint(R.string.text_for_search);

            final int searchEditMargin = 67;
            // 67 is in raw pixels, not scaled for density.
            searchEdit.setPadding(searchEdit.getPaddingLeft(), 0, searchEditMargin, 0);

            final int maxLength = 20;
            InputFilter[] filterArray = new InputFilter[1];
            filterArray[0] = new InputFilter.LengthFilter(maxLength);
            searchEdit.setFilters(filterArray);
            listView.addHeaderView(searchView);
        }
    }

    public final void initializeCountryList(Activity activity, com.kakao.talk.config.Visibility visibility) {
        // Country lists swap in their own index arrays before the shared initialization reads
        // them.
        sideIndexerResId = R.array.country_side_indexer;
        sideIndexerLandscapeResId = R.array.country_side_indexer_landscape;
        initialize(activity, visibility, true);
    }

    public final void enableLargeFont() {
        largeFont = true;
    }

    public final void enableSearch() {
        searchEnabled = true;
    }

    public final void setAdapter(final GroupedListAdapter adapter) {
        if (this.listView != null) {
            // The old drawing cache is discarded before the new adapter's rows are drawn.
            this.listView.destroyDrawingCache();
        }
        this.adapter = adapter;
        this.listView.setAdapter(adapter);

        // The adapter must return ArrayLists, or these casts throw ClassCastException; they are
        // kept as the unfiltered data.
        this.groups = (ArrayList) this.adapter.getGroups();
        this.children = (ArrayList) this.adapter.getChildren();
        // The side index is fed only when it is enabled; before initialize sideIndexer is null and
        // this step is skipped.
        if (this.sideIndexer != null && this.sideIndexer.isIndexEnabled()) {
            this.sideIndexer.setGroups(this.groups);
        }
        // Groups are opened explicitly after each data change.
        expandAllGroups();

    }

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        if (this.sideIndexer != null) {
            sideIndexer.updateConfiguration(newConfig);
        }
    }

    /**
     * ListView의 모든 그룹을 펼친다.
     */
    private void expandAllGroups() {
        // getGroupCount is read from the adapter's current data, so this also covers filtered
        // results after a search.
        for (int index = 0; index < this.adapter.getGroupCount(); index++) {
            listView.expandGroup(index);
        }
    }

    public static void reset() {
    }

    /**
     * 키보드를 없앤다.
     */
    public final void hideKeyboard() {
        // Does nothing when search was never enabled.
        if (this.searchEdit != null) {
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }

    }

    /**
     * Activity 참조를 해제하고 SideIndexer를 정리한다.
     */
    public final void release() {
        // Once activity is cleared, afterTextChanged no longer filters.
        if (this.activity != null) {
            this.activity = null;
        }

        if (this.sideIndexer != null) {
            this.sideIndexer.release();
        }
    }

    /**
     * expandableListView를 반환한다.
     *
     * @return expandableListView
     */
    public final ListView getListView() {
        return this.listView;
    }

    public final void setScrollListener(final OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    /**
     * OnChildClickListener를 지정한다.
     *
     * @param onChildClickListener OnChildClickListener
     */
    public final void setOnChildClickListener(final OnChildClickListener onChildClickListener) {
        listView.setOnChildClickListener(onChildClickListener);
    }

    @Override
    public void beforeTextChanged(final CharSequence sequence, final int start, final int count, final int after) {
    }

    @Override
    public void onTextChanged(final CharSequence sequence, final int start, final int before, final int count) {
        // In large-font mode an empty field uses the level-3 size and typed text the level-4 size.
        if (largeFont) {
            if (sequence.length() == 0) {
                searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_level_3));
            } else {
                searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_level_4));
            }
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // activity is set only by initialize and cleared by release, so this check also ensures
        // sideIndexer exists before it is used below.
        if (this.activity != null) {
            String searchText;

            searchText = searchEdit.getText().toString();

            this.matches.clear();
            this.matchedGroups.clear();
            this.matchedChildren.clear();

            if (searchText.length() != 0) {
                // A non-empty searchSource is searched as one flat list; otherwise every child of
                // every group is searched, which requires a child list for each group index.
                if (searchSource != null && searchSource.size() > 0) {
                    for (int index = 0; index < searchSource.size(); index++) {
                        matchItem((LabeledItem) searchSource.get(index), this.matches, searchText);
                    }

                } else {
                    for (int index = 0; index < groups.size(); index++) {
                        for (int subindex = 0; subindex < ((List<?>) children.get(index)).size(); subindex++) {
                            matchItem((LabeledItem) ((List<?>) children.get(index)).get(subindex), this.matches, searchText);
                        }
                    }
                }

                // Matches are regrouped into the matched lists and shown in place of the full
                // data; the list jumps to its first row only when something matched.
                StringUtils.groupItems(this.matchedGroups, this.matchedChildren, this.matches);
                this.adapter.updateData(this.matchedGroups, this.matchedChildren);
                this.sideIndexer.setGroups(this.matchedGroups);
                if (this.matchedGroups.size() > 0) {
                    this.listView.setSelection(0);
                }
                if (searchCallback != null) {
                    // true tells the callback that a search is active; posting makes it run after
                    // this text change has been handled.
                    searchCallback.cancelled = true;
                    handler.post(searchCallback);
                }

            } else {
                // Empty text brings back the unfiltered lists and marks the search inactive.
                this.adapter.updateData(this.groups, this.children);
                this.sideIndexer.setGroups(this.groups);
                if (searchCallback != null) {
                    searchCallback.cancelled = false;
                    handler.post(searchCallback);
                }
            }
            // Tells the activity its content changed, then reopens all groups for the data now in
            // the adapter.
            this.activity.onContentChanged();
            expandAllGroups();
        }

    }

    /**
     * 해당 아이템이 searchText에 매치가 되는지 검사한다. 매치가 된다면 matchResult에 추가한다
     *
     * @param item       항목
     * @param matchResult 매치 결과
     * @param searchText 검색 키워드
     */
    private static void matchItem(final LabeledItem item, final List matchResult, final String searchText) {
        // The checks run in order, so an item is added at most once: Hangul initials on the title,
        // then a case-insensitive title substring, then a case-sensitive subtitle substring; a
        // null subtitle only fails the last check.
        if (HangulUtils.containsInitials(item.getTitle(), searchText)) {
            matchResult.add(item);
        } else if (item.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
            matchResult.add(item);
        } else if (item.getSubtitle() != null && item.getSubtitle().contains(searchText)) {
            matchResult.add(item);
        }
    }

    @Override
    public void onScrollStateChanged(final AbsListView listView, final int scrollState) {
        // The external listener sees every state change before the widget's own handling.
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(listView, scrollState);
        }
        switch (scrollState) {
            case OnScrollListener.SCROLL_STATE_IDLE: {
                // After a fling has shown the index, reaching idle schedules HideViewTask one
                // second later unless the index is being touched.
                if (sideIndexerPending && sideIndexer != null && !sideIndexer.isTouching()) {
                    handler.postDelayed(new HideViewTask(this), 1000);
                }
                break;
            }

            case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                // A finger scroll takes focus away from the search field and hides the keyboard.
                this.listView.requestFocus();
                if (searchEdit != null) {
                    inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                }

                break;

            case OnScrollListener.SCROLL_STATE_FLING:
                // A fling shows the index once unless it is suppressed; with no indexer the
                // pending flag is still set.
                if (!sideIndexerPending && (sideIndexer == null ? true : !sideIndexer.isSuppressed())) {
                    sideIndexerPending = true;
                    if (sideIndexer != null) {
                        sideIndexer.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }
    }

    @Override
    public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
        if (this.scrollListener != null) {
            this.scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }

    }

    /** Edit mode: the rows carry their edit buttons where the side index would be, so it is off. */
    public final void setEditMode() {
        // Requires initialize first, since sideIndexer is null until then.
        this.sideIndexer.setIndexEnabled(false);
    }

    public final void setFilterItems(final List<?> items) {
        searchSource = items;
    }

    public final void setSearchText(final String text) {
        // Skips setText when StringUtils finds both the new and the current text empty, so
        // clearing an already empty field does not run the search again; text must not be null,
        // because equals is called on it below.
        if (!StringUtils.isEmpty(text) || !StringUtils.isEmptyText(searchEdit.getText())) {
            searchEdit.setText(text);
        }
        if (text.equals("")) { // 빈 문자열이면 키보드를 내린다
            inputMethodManager.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
        }
    }

    public final String getSearchText() {
        return searchEdit.getText().toString();
    }

    public final void setSearchHint(final String hint) {
        if (searchEdit != null) {
            searchEdit.setHint(hint);
        }
    }

    public final void setSearchCallback(final CancellableRunnable callback) {
        searchCallback = callback;
    }

    public final boolean isSearchActive() {
        // Without a callback no search state is tracked, so the result is false.
        if (searchCallback != null) {
            return searchCallback.cancelled;
        } else {
            return false;
        }
    }

    public final void setTouchHandler(TrackingPage page) {
        // Uses the GestureDetector constructor that takes no Context; touches on the search field
        // go to TouchForwardListener, so searchEdit must exist, which needs search enabled before
        // initialize.
        gestureDetector = new GestureDetector(new FriendsTapListener(this, page));
        searchEdit.setOnTouchListener(new TouchForwardListener(this));
    }
}
