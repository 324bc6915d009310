/*
 * Supplies grid cells for a list of AppItem entries, each showing an icon loaded from the item's
 * image URL, its name, and whether its package is installed on the device. Cells are inflated once
 * and reused through an AppsGridViewHolder kept in the view tag.
 */
package com.kakao.talk.activity.setting;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kakao.talk.device.AppPreferences;
import com.kakao.talk.image.ImageLoader;
import com.kakao.talk.image.ImageRequestBuilder;
import com.kakao.talk.orange.chaosland.R;
import com.kakao.talk.util.IntentUtils;

import java.util.List;

public final class AppsGridAdapter extends BaseAdapter {
	private Context context;
	/**
	 * Raw list: every element is cast to AppItem, so an element of any other type throws
	 * ClassCastException when its cell is built.
	 */
	List items;
	AppPreferences preferences;
	public AppsGridAdapter(Context context, List items, AppPreferences preferences) {
		this.context = context;
		this.items = items;
		this.preferences = preferences;
	}
	@Override
	public final int getCount() {
		return this.items.size();
	}
	@Override
	public final Object getItem(int i) {
		return this.getItemAt(i);
	}
	private AppItem getItemAt(int i) {
		return (AppItem) this.items.get(i);
	}
	
	@Override
	public final long getItemId(int i) {
		// Every row reports id 0, so ids cannot tell items apart.
		return 0;
	}
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		AppsGridViewHolder holder;
	    // A new cell has its child views looked up once and cached in its tag; a recycled cell
	    // reuses that holder.
	    if (convertView == null) {
	        convertView = ((LayoutInflater) context
	                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
	                .inflate(R.layout.apps_grid_item, null);
	        holder = new AppsGridViewHolder();
	        holder.nameView = (TextView) convertView.findViewById(R.id.app_name);
	        holder.iconView = (ImageView) convertView.findViewById(R.id.icon);
	        holder.uninstalledIcon = convertView.findViewById(R.id.uninstalled_icon);
	        convertView.setTag(holder);
	    } else {
			holder = (AppsGridViewHolder) convertView.getTag();
	    }
		AppItem appItem = this.getItemAt(position);
		// The icon is requested with cache directory "default" and with memory caching skipped.
		ImageRequestBuilder imageRequestBuilder = new ImageRequestBuilder(holder.iconView, ((AppItem)this.items.get(position)).imageUrl).withCacheDir("default").withSkipMemory();
		ImageLoader.getInstance().showRequest(imageRequestBuilder.build());
	    holder.nameView.setText(appItem.name);
		// Both branches set the badge visibility and the text color, because a recycled cell still
		// carries the state of the app it showed before.
		if(IntentUtils.isPackageInstalled(context, ((AppItem)this.items.get(position)).packageName)){
			holder.uninstalledIcon.setVisibility(View.GONE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.apps_item_installed_text_color));
		} else {
			holder.uninstalledIcon.setVisibility(View.VISIBLE);
			holder.nameView.setTextColor(context.getResources().getColor(R.color.apps_item_notinstalled_text_color));
		}
	    return convertView;
	}
}
