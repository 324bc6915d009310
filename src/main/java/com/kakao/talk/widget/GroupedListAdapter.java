/*
 * Abstract expandable-list adapter over two parallel lists. groups holds one entry per group, and
 * children holds, at the same index, a List of that group's children. Counts and lookups index
 * straight into these lists, and updateData swaps both at once and notifies observers. Subclasses
 * supply the group and child views, using the inflater created here.
 */
package com.kakao.talk.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseExpandableListAdapter;

import java.util.List;

/**
 * 수직 카테고리의 관리가 용이하도록 만든 BaseExpandableListAdapter 구현체
 */
public abstract class GroupedListAdapter extends BaseExpandableListAdapter {

	public Context context;
	protected List groups;
	protected List children;
	protected LayoutInflater inflater;

	public GroupedListAdapter(Context context, List groups, List children) {
		this.context = context;
		this.groups = groups;
		this.children = children;
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public final void updateData(List groups, List children) {
		this.groups = groups;
		this.children = children;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@SuppressWarnings("unchecked")
	@Override
	public int getChildrenCount(final int groupPosition) {
		// children must hold a List at every group index, or this cast or get fails.
		List child = (List)children.get(groupPosition);
		return child.size();
	}

	@Override
	public Object getGroup(final int groupPosition) {
		return groups.get(groupPosition);
	}

	@SuppressWarnings("unchecked")
	@Override
	public Object getChild(final int groupPosition, final int childPosition) {
		return ((List)children.get(groupPosition)).get(childPosition);
	}

	public final List getGroups() {
		return groups;
	}

	public final List getChildren() {
		return children;
	}

	@Override
	public long getGroupId(final int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(final int groupPosition, final int childPosition) {
		// Child ids repeat across groups: the first child of every group has id 0.
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

}
