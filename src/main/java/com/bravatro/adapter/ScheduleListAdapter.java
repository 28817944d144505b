/*
 * Serves a two-level list for a custom list view with a pinned header. Each group is a schedule
 * group shown by its year, and its children are schedule entries with a date, title and place. The
 * pinned-header callbacks let the list view draw a floating group header and refill its text as
 * the top group changes. Group rows are inflated fresh each time, while child rows are reused
 * through a holder.
 */
package com.bravatro.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.bravatro.entity.ScheduleGroupInfo;
import com.bravatro.entity.ScheduleInfo;
import com.bravatro.glorypp.R;
import com.bravatro.pull_to_refresh_view.iphonetreeview.MatchScheduleListview;

import java.util.List;

@SuppressLint("ResourceAsColor")
public class ScheduleListAdapter extends BaseExpandableListAdapter implements
		MatchScheduleListview.PinnedHeaderAdapter {

	private static final String TAG = "PhoneListAdapter";

	private Context mContext;

	private List<ScheduleGroupInfo> phoneGroups;

	public ScheduleListAdapter(Context context,
			List<ScheduleGroupInfo> phoneGroupInfos) {
		this.mContext = context;
		this.phoneGroups = phoneGroupInfos;
	}

	@Override
	public int getGroupCount() {
		// A null group list counts as no groups.
		return phoneGroups != null ? phoneGroups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Only the group list is checked for null. Each group's phoneInfos list must be non-null.
		return (phoneGroups != null) ? phoneGroups.get(groupPosition).phoneInfos
				.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return phoneGroups != null ? phoneGroups.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return phoneGroups != null ? phoneGroups.get(groupPosition).phoneInfos
				.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// convertView is ignored here, so a new group header view is inflated on every call.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.adapter_400list_group, null);
		TextView groupTextView = (TextView) convertView
				.findViewById(R.id.groupTextView);
		groupTextView.setText(phoneGroups.get(groupPosition).year);
		
		
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder;
		
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.scheduleinfo_item, null);
			holder = new ChildViewHolder();
			holder.scheduleinfo_dates = (TextView) convertView.findViewById(R.id.scheduleinfo_dates);
			holder.scheduleinfo_title = (TextView) convertView.findViewById(R.id.scheduleinfo_title);
			holder.scheduleinfo_place = (TextView) convertView.findViewById(R.id.scheduleinfo_place);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}
		ScheduleInfo phoneInfo = phoneGroups.get(groupPosition).phoneInfos
				.get(childPosition);

		// show at most the last 8 characters of the date, spaces removed
		if (phoneInfo.date != null) {
			String dd = phoneInfo.date.replaceAll(" ", "").trim();
			// Only strings longer than 7 characters are cut. Length 10 keeps characters 2 to 9,
			// length 8 keeps all 8, and shorter strings are shown whole.
			if(dd.length() > 7){
				String sub = dd.substring(dd.length()-8);
				holder.scheduleinfo_dates.setText(sub);
			}else{
				holder.scheduleinfo_dates.setText(dd);
			}
		} else {
			// A reused row must not keep the previous item's date.
			holder.scheduleinfo_dates.setText("");
		}
		
		// Title and place are written on every bind, so a reused row shows no stale text.
		holder.scheduleinfo_title.setText(phoneInfo.title);
		holder.scheduleinfo_place.setText(phoneInfo.place);
		
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {
		// Every position reports the same state 2, so the header's behaviour never varies with
		// position.
		return 2;
	}
	
	@Override
	public boolean getChildLastView(int childPosition) {

		// No child is ever reported as a last view.
		return false;
	}
	@Override
	public void configurePinnedHeader(View header, int groupPosition,
			int childPosition, int alpha) {
		TextView textView = (TextView) header.findViewById(R.id.groupTextView);
		Log.d(TAG, "configurePinnedHeader--------------groupPosition=="+groupPosition);
		// A negative group position leaves the header text as it was, which avoids indexing the
		// list with it.
		if (groupPosition >= 0) {
			textView.setText(phoneGroups.get(groupPosition).year);
		} 
		
	}

	@Override
	public List<String> getIndexList() {
		
		// No index list is provided.
		return null;
	}
	
	static class GroupViewHolder {
		TextView groupTextView;
	}

	/**
	 * Caches the three child text views so recycled rows skip the lookups.
	 */
	static class ChildViewHolder {
		TextView scheduleinfo_dates;
		TextView scheduleinfo_title;
		TextView scheduleinfo_place;
	}

}
