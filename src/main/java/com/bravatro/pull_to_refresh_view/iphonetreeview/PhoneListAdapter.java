/*
 * Feeds a two-level expandable list in which each group is a date header and each child is one
 * match row taken from that group's PhoneInfo list. It also serves as the pinned-header adapter
 * for IphoneTreeView, writing the current group's date into the floating header. The list passed
 * to the constructor is kept by reference, not copied. Child rows reuse convertView through a
 * ChildViewHolder, while group headers are inflated anew on every call.
 */
package com.bravatro.pull_to_refresh_view.iphonetreeview;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bravatro.glorypp.R;
import com.tallania.utils.imagecache.BitmapUtil;

import java.util.List;

/**
 * 用BaseExpandableListAdapter实现一个两级的列表
 */
public class PhoneListAdapter extends BaseExpandableListAdapter implements IphoneTreeView.PinnedHeaderAdapter {

	private static final String TAG = "PhoneListAdapter";
	/**
	 * A null list gives zero groups from getGroupCount, so the view methods below are never asked
	 * for a group and index the list directly.
	 */
	private List<PhoneGroupInfo> phoneGroups;
	private Context mContext;

	public PhoneListAdapter(Context context, List<PhoneGroupInfo> phoneGroups) {
		this.mContext = context;
		this.phoneGroups = phoneGroups;
	}

	@Override
	public int getGroupCount() {
		return (phoneGroups != null) ? phoneGroups.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Expects every group's phoneInfos to be non-null.
		return (phoneGroups != null) ? phoneGroups.get(groupPosition).phoneInfos.size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return (phoneGroups != null) ? phoneGroups.get(groupPosition) : null;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return (phoneGroups != null) ? phoneGroups.get(groupPosition).phoneInfos.get(childPosition) : null;
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, and hasStableIds is false to match.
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
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// convertView is ignored here, so each group header is a fresh inflation.
		View view = LayoutInflater.from(mContext).inflate(R.layout.adapter_hotlist_group, null);
		TextView groupTextView = (TextView) view.findViewById(R.id.match_hot_groupTextView);// 时间
		groupTextView.setText(phoneGroups.get(groupPosition).date);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		ChildViewHolder holder = null;

		// The holder is created once per inflated row and kept as the view's tag, so reused rows
		// skip the findViewById lookups.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.fragmentmatch_hot_item, null);
			holder = new ChildViewHolder();
			holder.hotitem_team1_name = (TextView) convertView.findViewById(R.id.hotitem_team1_name);
			holder.hotitem_team1_img = (ImageView) convertView.findViewById(R.id.hotitem_team1_img);
			holder.hotitem_team1_score1 = (TextView) convertView.findViewById(R.id.hotitem_team1_score1);
			holder.hotitem_team2_name = (TextView) convertView.findViewById(R.id.hotitem_team2_name);
			holder.hotitem_team2_img = (ImageView) convertView.findViewById(R.id.hotitem_team2_img);
			holder.hotitem_team2_score2 = (TextView) convertView.findViewById(R.id.hotitem_team2_score2);
			holder.Item_title = (TextView) convertView.findViewById(R.id.hotitem_title);
			holder.hotitem_Focus_img = (TextView) convertView.findViewById(R.id.hotitem_Focus_img);
			holder.hotitem_match_date = (TextView) convertView.findViewById(R.id.hotitem_match_date);
			convertView.setTag(holder);
		} else {
			holder = (ChildViewHolder) convertView.getTag();
		}

		final PhoneInfo phoneInfo = phoneGroups.get(groupPosition).phoneInfos.get(childPosition);
		// Null names show as empty and null scores as "0".
		holder.hotitem_team1_name.setText(phoneInfo.team1 != null ? phoneInfo.team1 : "");
		holder.hotitem_team1_score1.setText(phoneInfo.score1 != null ? phoneInfo.score1 : "0");
		holder.hotitem_team2_name.setText(phoneInfo.team2 != null ? phoneInfo.team2 : "");
		holder.hotitem_team2_score2.setText(phoneInfo.score2 != null ? phoneInfo.score2 : "0");
		// Label and title are joined by two spaces. The next line keeps the last 8 characters of
		// match_date, so "2016-06-11 21:00:00" shows "21:00:00", and a value shorter than 8
		// characters shows nothing.
		holder.Item_title.setText(phoneInfo.Item_title + "  " + phoneInfo.title);
		// 只显示比赛日期末尾的时间部分
		holder.hotitem_match_date.setText(phoneInfo.match_date != null && phoneInfo.match_date.length() >= 8 ? phoneInfo.match_date.substring(phoneInfo.match_date.length() - 8) : "");

		// With no picture URL the image is cleared, so a recycled row does not show the previous
		// team's picture.
		if (phoneInfo.pic1 != null && !"".equals(phoneInfo.pic1)) {
			// The loader receives the target ImageView and fills it from the picture URL.
			BitmapUtil.getInstance().getDrawable(phoneInfo.pic1, holder.hotitem_team1_img);
		} else {
			holder.hotitem_team1_img.setImageDrawable(null);
		}
		if (phoneInfo.pic2 != null && !"".equals(phoneInfo.pic2)) {
			BitmapUtil.getInstance().getDrawable(phoneInfo.pic2, holder.hotitem_team2_img);
		} else {
			holder.hotitem_team2_img.setImageDrawable(null);
		}
		// Only a playing match has status text; a recycled row drops the earlier one here.
		holder.hotitem_Focus_img.setText("");
		// 表示结束
		if ("-1".equals(phoneInfo.status)) {
			// "-1" shows the scores and hides the date, "1" hides both, and "2" shows only the
			// date. Any other status changes neither visibility nor background, so the row keeps
			// what its reused view last had.
			holder.hotitem_Focus_img.setBackgroundResource(R.drawable.ic_match_end);
			holder.hotitem_team1_score1.setVisibility(View.VISIBLE);
			holder.hotitem_team2_score2.setVisibility(View.VISIBLE);
			holder.hotitem_match_date.setVisibility(View.INVISIBLE);
		} else if ("1".equals(phoneInfo.status)) {// 表示进行中
			holder.hotitem_Focus_img.setText("进行中");
			holder.hotitem_Focus_img.setBackgroundResource(R.drawable.bg_timeline_status);
			holder.hotitem_team1_score1.setVisibility(View.INVISIBLE);
			holder.hotitem_team2_score2.setVisibility(View.INVISIBLE);
			holder.hotitem_match_date.setVisibility(View.INVISIBLE);
		} else if ("2".equals(phoneInfo.status)) {// 表示未开始
			holder.hotitem_team1_score1.setVisibility(View.INVISIBLE);
			holder.hotitem_team2_score2.setVisibility(View.INVISIBLE);
			holder.hotitem_match_date.setVisibility(View.VISIBLE);
			holder.hotitem_Focus_img.setBackgroundResource(R.drawable.ic_add_favorite_n);
		}
		return convertView;
	}

	/**
	 * Holds one row's views, stored as the row's tag for reuse.
	 */
	static class ChildViewHolder {
		TextView hotitem_team1_name;
		ImageView hotitem_team1_img;
		TextView hotitem_team1_score1;
		TextView hotitem_team2_name;
		ImageView hotitem_team2_img;
		TextView hotitem_team2_score2;
		TextView Item_title;
		TextView hotitem_Focus_img;
		TextView hotitem_match_date;
	}

	// GroupViewHolder
	static class GroupViewHolder {
		TextView groupTextView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	// PinnedHeaderAdapter
	@Override
	public int getPinnedHeaderState(int groupPosition, int childPosition) {

		// Returns the same state for every position, whatever the group or child.
		return 2;
	}

	/* 在悬浮框中数据变化时候调用 */
	@Override
	public void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha) {
		// The header layout must contain R.id.groupTextView. A negative groupPosition leaves the
		// previous date text in place.
		TextView groupTextView = (TextView) header.findViewById(R.id.groupTextView);
		Log.d(TAG, "configurePinnedHeader--------------groupPosition==" + groupPosition);

		if (groupPosition >= 0) {
			groupTextView.setText(phoneGroups.get(groupPosition).date);
		}
	}

	@Override
	public boolean getChildLastView(int childPosition) {
		// Reports false for every child position.
		return false;
	}

	@Override
	public List<String> getIndexList() {
		// No index list is supplied, so callers receive null.
		return null;
	}

}
