/*
 * Flattens several titled adapters into one list. Each section contributes one header row carrying
 * its title, followed by that section's own rows. getItem, getItemViewType and getView share the
 * same walk: they subtract each section's size (its count plus one for the header) from the
 * position until the position falls inside a section. Headers are rendered through headerAdapter
 * and report disabled.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.kakao.talk.orange.chaosland.R;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public final class CompositeAdapter extends BaseAdapter {

	/**
	 * Maps title to Adapter in insertion order. That order is the display order and must match the
	 * order of titles in headerAdapter, so titles need to be unique.
	 */
	public final Map sections = new LinkedHashMap();
	/**
	 * Optional map from title to a drawable resource id (an Integer) for the header title's
	 * background. Headers without an entry get a transparent background.
	 */
	public final Map sectionBackgrounds = new LinkedHashMap();
	public final ArrayAdapter headerAdapter;

	public CompositeAdapter(final Context context, final int headerLayoutId) {
		headerAdapter = new ArrayAdapter(context, headerLayoutId, R.id.title);
	}

	public final void addSection(final String title, final Adapter adapter) {
		headerAdapter.add(title);
		sections.put(title, adapter);
	}

	@Override
	public final Object getItem(int position) {
		for (final Object o : sections.keySet()) {
			final String section = (String)o;
			final Adapter adapter = (Adapter)sections.get(section);
			// Rows for this section are its items plus the header. Example: sections A with 2
			// items and B with 3 give sizes 3 and 4. Position 4 skips A (4 - 3 = 1) and returns
			// B's item 0.
			final int size = adapter.getCount() + 1;

			if (position == 0)
				return section;

			if (position < size)
				return adapter.getItem(position - 1);

			position -= size;
		}
		// Positions at or beyond getCount() yield null.
		return null;
	}

	@Override
	public final int getCount() {
		int total = 0;

		final Iterator iterator = sections.values().iterator();

		while (iterator.hasNext()) {
			final Adapter adapter = (Adapter)iterator.next();
			total += adapter.getCount() + 1;
		}

		return total;
	}

	@Override
	public final int getViewTypeCount() {
		// Starts at 1 for the shared header type 0. Each section then reserves its adapter's own
		// type count.
		int total = 1;

		final Iterator iterator = sections.values().iterator();

		while (iterator.hasNext()) {
			final Adapter adapter = (Adapter)iterator.next();
			total += adapter.getViewTypeCount();
		}

		return total;
	}

	@Override
	public final int getItemViewType(int position) {
		// Base type of the current section. With A having 1 type and B having 2, A's rows get type
		// 1 and B's rows get types 2 and 3.
		int type = 1;

		for (final Object o : sections.keySet()) {
			final String section = (String)o;
			final Adapter adapter = (Adapter)sections.get(section);
			final int size = adapter.getCount() + 1;

			if (position == 0)
				return 0;

			if (position < size)
				return type + adapter.getItemViewType(position - 1);

			position -= size;

			type += adapter.getViewTypeCount();
		}

		// Out-of-range positions get -1.
		return -1;
	}

	@Override
	public final boolean isEnabled(int position) {
		// Only header rows (type 0) are disabled; every other position reports enabled.
		return (getItemViewType(position) != 0);
	}

	@Override
	public final View getView(int position, final View convertView, final ViewGroup parent) {
		int sectionnum = 0;

		for (final Object o : sections.keySet()) {
			final String section = (String)o;
			final Adapter adapter = (Adapter)sections.get(section);
			final int size = adapter.getCount() + 1;

			if (position == 0) {
				// sectionnum counts the sections already passed. This matches the header's index
				// in headerAdapter because both follow insertion order.
				final ViewGroup view = (ViewGroup)headerAdapter.getView(sectionnum, convertView, parent);
				final View title = view.findViewById(R.id.title);

				if (sectionBackgrounds.containsKey(section)) {
					title.setBackgroundResource((Integer)sectionBackgrounds.get(section));
				}
				else {
					title.setBackgroundColor(Color.TRANSPARENT);
				}
				return view;
			}

			if (position < size) {
				return adapter.getView(position - 1, convertView, parent);
			}

			position -= size;
			sectionnum++;
		}
		return null;
	}

	@Override
	public final long getItemId(final int position) {
		// Ids are simply the flat positions.
		return position;
	}
}
