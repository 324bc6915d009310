/*
 * Builds the rows of the theme selection list from a list of PackageInfo entries. A package named
 * NO_CUSTOM_THEME gets a freshly inflated placeholder row. Every other entry gets a theme row
 * whose view holder is created once, kept in the view tag, and refilled on each call. Each row's
 * apply button and delete view carry the entry's PackageInfo as their tag; ThemeApplyClickListener
 * and ThemeDeleteClickListener read it on click, and their changes to the dialog drive the next
 * redraw.
 */
package com.kakao.talk.activity.setting;

import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.chatroom.ThemeManager;
import com.kakao.talk.orange.chaosland.R;

import java.util.List;

final class ThemeListAdapter extends BaseAdapter {
    /**
     * Raw list: each element is cast to PackageInfo when it is read.
     */
    List packages;
    /**
     * Owning dialog: supplies the layout inflater, the strings and resources, and the appliedTheme
     * that the rows compare against.
     */
    final ThemeSelectDialog dialog;

    @Override
    public final Object getItem(final int n) {
        return this.getPackageInfo(n);
    }

    public ThemeListAdapter(final ThemeSelectDialog dialog, final List packages) {
        this.dialog = dialog;
        this.packages = packages;
    }

    @Override
    public final View getView(final int n, View inflate, final ViewGroup viewGroup) {
        final PackageInfo packageInfo = this.getPackageInfo(n);
        // The placeholder layout is inflated anew on every call and gets no listeners and no
        // holder.
        if (packageInfo.packageName.equals("NO_CUSTOM_THEME")) {
            inflate = this.dialog.activity.getLayoutInflater().inflate(R.layout.theme_select_no_item, null);
        }
        else {
            // A recycled placeholder row holds no holder: it is not reused.
            if (inflate == null || inflate.getTag() == null) {
                inflate = this.dialog.activity.getLayoutInflater().inflate(R.layout.theme_select_default_item, null);
                inflate.setOnClickListener(new ThemeItemClickListener(this));
                final ThemeViewHolder themeViewHolder = new ThemeViewHolder(this);
                themeViewHolder.thumbnail = (ImageView)inflate.findViewById(R.id.theme_thumbnail);
                themeViewHolder.titleView = (TextView)inflate.findViewById(R.id.title);
                themeViewHolder.versionView = (TextView)inflate.findViewById(R.id.version);
                themeViewHolder.deleteView = (TextView)inflate.findViewById(R.id.delete);
                themeViewHolder.warningView = (TextView)inflate.findViewById(R.id.warninginfo);
                themeViewHolder.deleteView.setOnClickListener(new ThemeDeleteClickListener(this));
                themeViewHolder.applyButton = (Button)inflate.findViewById(R.id.apply);
                themeViewHolder.applyButton.setOnClickListener(new ThemeApplyClickListener(this));
                inflate.setTag(themeViewHolder);
            }
            final ThemeViewHolder themeViewHolder2 = (ThemeViewHolder)inflate.getTag();
            // Tags are reset on every bind, so a recycled row's buttons point at the entry now
            // shown, not at the one shown before.
            themeViewHolder2.deleteView.setTag(packageInfo);
            themeViewHolder2.applyButton.setTag(packageInfo);
            final ThemeManager instance = ThemeManager.getInstance();
            themeViewHolder2.thumbnail.setImageDrawable(instance.getSplashThumbnail(packageInfo.packageName));
            themeViewHolder2.titleView.setText(instance.getThemeTitle(packageInfo.packageName));
            themeViewHolder2.versionView.setText(this.dialog.getString(R.string.version) + " " + packageInfo.versionName);
            // Identity comparison: appliedTheme must be the very PackageInfo object from this
            // list, as it is when ThemeApplyClickListener sets it from a row tag. An equal but
            // separate object shows as not applied.
            if (this.dialog.appliedTheme == packageInfo) {
                themeViewHolder2.applyButton.setEnabled(false);
                final Drawable drawable = this.dialog.getResources().getDrawable(R.drawable.icon_theme_check);
                drawable.setBounds(new Rect(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()));
                themeViewHolder2.applyButton.setCompoundDrawables(drawable, null, null, null);
                themeViewHolder2.applyButton.setText(this.dialog.getString(R.string.theme_applied));
            }
            else {
                // Enabled state, icon and text are all reset here, because a recycled row may
                // still show the applied state of another theme.
                themeViewHolder2.applyButton.setEnabled(true);
                themeViewHolder2.applyButton.setCompoundDrawables(null, null, null, null);
                themeViewHolder2.applyButton.setText(this.dialog.getString(R.string.theme_apply));
            }
            // The theme returned by getAppPackageInfo hides both the delete and the warning views
            // (8 is GONE); any other theme shows delete (0 is VISIBLE).
            if (ThemeManager.getInstance().getAppPackageInfo() == packageInfo) {
                themeViewHolder2.deleteView.setVisibility(8);
                themeViewHolder2.warningView.setVisibility(8);
            }
            else {
                themeViewHolder2.deleteView.setVisibility(0);
                themeViewHolder2.warningView.setVisibility(ThemeManager.getVisibilityForPackage(packageInfo));
                // This check runs after the applied branch, so a visible warning disables apply
                // even when that branch has just enabled it.
                if (themeViewHolder2.warningView.getVisibility() == 0) {
                    themeViewHolder2.applyButton.setEnabled(false);
                }
            }
        }
        return inflate;
    }

    private PackageInfo getPackageInfo(final int n) {
        return (PackageInfo)this.packages.get(n);
    }

    @Override
    public final long getItemId(final int n) {
        // The position itself serves as the row id.
        return n;
    }

    @Override
    public final int getCount() {
        return this.packages.size();
    }
}
