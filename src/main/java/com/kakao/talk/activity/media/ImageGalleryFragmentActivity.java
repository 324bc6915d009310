/*
 * Full-screen pager over a set of photos, with a counter, a caption, a save button and arrow
 * buttons. readIntentExtras reads the start index and a JSON list from the intent, parses it into
 * per-item arrays, wires the listeners and views, and jumps to the chosen item; a subclass can
 * override it to take its items elsewhere and still reuse setupViews and showCurrentItem.
 * currentIndex, set by updateCounter, drives the caption and arrows, while files are filled in
 * later through setFile.
 */
package com.kakao.talk.activity.media;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.activity.BaseFragmentActivity;
import com.kakao.talk.chatroom.BitmapCache;
import com.kakao.talk.config.ChatType;
import com.kakao.talk.config.SecureStrings;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.StringUtils;
import com.kakao.talk.widget.ImageGalleryViewPager;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageGalleryFragmentActivity extends BaseFragmentActivity {
    String category;
    TextView countView;
    /**
     * Index last passed to updateCounter; it stays unchanged when there is only one item, because
     * updateCounter returns early then.
     */
    int currentIndex;
    TextView descriptionView;
    /**
     * Per-item captions; an item without a description leaves its slot null.
     */
    String[] descriptions;
    View bottomControl;
    View saveButton;
    ImageView leftButton;
    ImageView rightButton;
    ImageView listButton;
    /**
     * Per-item files, null until setFile stores one for that position.
     */
    File[] files;
    int itemCount;
    /**
     * Item to open at, from the intent's "selected" extra or the thumbnail grid result; 0 when
     * absent.
     */
    int selectedIndex;
    ImageGalleryViewPager viewPager;
    String[] photoJsonStrings;
    protected View.OnClickListener listClickListener;
    protected ViewPager.OnPageChangeListener pageChangeListener;
    protected View.OnClickListener saveClickListener;
    ChatType[] mediaTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bitmap cache is emptied before the gallery's views are created.
        BitmapCache.getInstance().evictAll();
        setContentView(R.layout.image_gallery_layout);
        readIntentExtras();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the old one first, because readIntentExtras reads getIntent().
        setIntent(intent);
        readIntentExtras();
    }

    protected void readIntentExtras() {
        Intent intent = getIntent();
        this.selectedIndex = intent.getIntExtra("selected", 0);
        String photoJSONString = intent.getStringExtra("photoJSONString");
        this.category = intent.getStringExtra("category");
        // A missing, malformed or empty list closes the screen before any view or listener is set
        // up.
        if (!parseJson(photoJSONString)) {
            finish();
            return;
        }
        this.listClickListener = new ListButtonClickListener(this);
        this.saveClickListener = new SaveImageClickListener(this);
        this.pageChangeListener = new ImageGalleryPageListener(this);
        // The listeners are created before setupViews because it attaches these fields to the
        // buttons and the pager.
        setupViews(new ImageGalleryPagerAdapter(this, getSupportFragmentManager()));
        showCurrentItem();
    }

    /** The thumbnail grid hands back the index picked there. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled result, or one without a selected extra, leaves the current page as it is.
        if (resultCode == RESULT_OK && data != null && data.hasExtra("selected")) {
            this.selectedIndex = data.getIntExtra("selected", 0);
            showCurrentItem();
        }
    }

    protected void setupViews(FragmentPagerAdapter adapter) {
        this.viewPager = (ImageGalleryViewPager) findViewById(R.id.image_gallery);
        this.viewPager.setAdapter(adapter);
        this.bottomControl = findViewById(R.id.bottom_control);
        this.descriptionView = (TextView) findViewById(R.id.img_desc);
        this.countView = (TextView) findViewById(R.id.count);
        this.saveButton = findViewById(R.id.btn_save);
        this.leftButton = (ImageView) findViewById(R.id.btn_left);
        this.rightButton = (ImageView) findViewById(R.id.btn_right);
        this.listButton = (ImageView) findViewById(R.id.btn_list);
        this.leftButton.setOnClickListener(new PreviousClickListener(this));
        this.rightButton.setOnClickListener(new NextClickListener(this));
        this.listButton.setOnClickListener(this.listClickListener);
        this.saveButton.setOnClickListener(this.saveClickListener);
        this.viewPager.setOnPageChangeListener(this.pageChangeListener);
    }

    protected final void showCurrentItem() {
        // The pager moves first; updateCounter then records the index in currentIndex, which
        // updateArrows reads.
        this.viewPager.setCurrentItem(this.selectedIndex);
        updateCounter(this.selectedIndex);
        updateDescription(this.selectedIndex);
        updateArrows();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected final void updateCounter(int position) {
        // With a single item the counter is hidden (8 is View.GONE) and currentIndex is left as it
        // was.
        if (this.itemCount == 1) {
            this.countView.setVisibility(8);
            return;
        }
        this.currentIndex = position;
        // Positions count from 0, so position 2 of 5 items shows (3/5).
        this.countView.setText(String.format("(%d/%d)", Integer.valueOf(position + 1), Integer.valueOf(this.itemCount)));
    }

    /**
     * Returns true only for a non-empty JSON array of media objects or photo addresses; every item
     * is marked as a photo.
     */
    protected final boolean parseJson(String data) {
        boolean parsed = false;
        if (data != null) {
            try {
                JSONArray array = new JSONArray(data);
                this.itemCount = array.length();
                if (this.itemCount > 0) {
                    this.files = new File[this.itemCount];
                    this.photoJsonStrings = new String[this.itemCount];
                    this.descriptions = new String[this.itemCount];
                    this.mediaTypes = new ChatType[this.itemCount];
                    int i = 0;
                    while (i < this.itemCount) {
                        // optJSONObject gives null for an entry that is not an object, such as a
                        // plain address string.
                        JSONObject jo = array.optJSONObject(i);
                        // A profile's photos come as their addresses alone.
                        if (jo == null) {
                            jo = new JSONObject().put(SecureStrings.URL_KEY, array.getString(i)).put(SecureStrings.FILE_NAME_KEY, array.getString(i));
                        }
                        this.photoJsonStrings[i] = jo.toString();
                        if (jo.has(SecureStrings.DESCRIPTION)) {
                            this.descriptions[i] = jo.getString(SecureStrings.DESCRIPTION);
                        }
                        this.mediaTypes[i] = ChatType.Photo;
                        i++;
                    }
                    parsed = true;
                }
            } catch (Exception e) {
                AppLogger.error(e);
            }
        }
        return parsed;
    }

    public final void setFile(File file, int position) {
        // position must lie in 0 to itemCount - 1 of the current list, or the array store throws.
        this.files[position] = file;
    }

    public final void toggleControls() {
        // 0 is View.VISIBLE: a visible control bar hides itself, the caption and the counter
        // together.
        if (this.bottomControl.getVisibility() == 0) {
            this.bottomControl.setVisibility(8);
            this.descriptionView.setVisibility(8);
            this.countView.setVisibility(8);
            return;
        }
        this.bottomControl.setVisibility(0);
        // The caption is recomputed rather than simply shown, so an item with a blank caption
        // keeps it hidden.
        updateDescription(this.currentIndex);
        this.countView.setVisibility(0);
    }

    protected final void updateDescription(int itemIndex) {
        // Hidden when the caption is blank or the control bar is hidden, so the caption never
        // shows without the bar.
        if (StringUtils.isBlank(this.descriptions[itemIndex]) || this.bottomControl.getVisibility() != 0) {
            this.descriptionView.setVisibility(8);
            return;
        }
        this.descriptionView.setVisibility(0);
        this.descriptionView.setText(this.descriptions[itemIndex]);
    }

    protected final void updateArrows() {
        // One item uses the ico_photo_n_allow images on both sides; otherwise the first index uses
        // them only on the left, the last only on the right, and those between on neither, e.g.
        // with 3 items index 1 gets allow images both sides.
        if (this.itemCount == 1) {
            this.leftButton.setImageResource(R.drawable.ico_photo_n_allow_l);
            this.rightButton.setImageResource(R.drawable.ico_photo_n_allow_r);
        } else if (this.currentIndex == 0 && this.currentIndex < this.itemCount) {
            this.leftButton.setImageResource(R.drawable.ico_photo_n_allow_l);
            this.rightButton.setImageResource(R.drawable.ico_photo_allow_r);
        } else if (this.currentIndex == this.itemCount - 1 && this.currentIndex >= 0) {
            this.leftButton.setImageResource(R.drawable.ico_photo_allow_l);
            this.rightButton.setImageResource(R.drawable.ico_photo_n_allow_r);
        } else if (this.currentIndex > 0 && this.currentIndex < this.itemCount - 1) {
            this.leftButton.setImageResource(R.drawable.ico_photo_allow_l);
            this.rightButton.setImageResource(R.drawable.ico_photo_allow_r);
        }
    }
}
