/*
 * Adapter for one category's star entries inside a ranking row, showing a rank, country, name and
 * score for each entry. StarListAdapter creates one per category with at most seven entries.
 */
package com.bravatro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravatro.entity.StarInfo;
import com.bravatro.glorypp.R;

import java.util.List;

public class Star_item_list_adapter extends BaseAdapter {
	public Context context;
	public List<StarInfo> starInfos;
	
	public Star_item_list_adapter(Context context , List<StarInfo> starInfos) {
		super();
		this.context = context;
		this.starInfos = starInfos;
	}

	@Override
	public int getCount() {
		// A null list gives an empty ListView.
		return starInfos != null ? starInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return starInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Inflates once and then reuses the row through the Holder stored as its tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.star_item_listitem, null);
			holder.star_list_item_rank=(TextView) convertView.findViewById(R.id.star_list_item_rank);
			holder.star_list_item_place=(TextView) convertView.findViewById(R.id.star_list_item_place);
			holder.star_list_item_name=(TextView) convertView.findViewById(R.id.star_list_item_name);
			holder.star_list_item_score=(TextView) convertView.findViewById(R.id.star_list_item_score);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		StarInfo starInfo = starInfos.get(position);
		// The rank is the 1-based position in this list, not a StarInfo field: position 0 shows
		// "1" and position 6 shows "7".
		holder.star_list_item_rank.setText(position+1+"");
		// Null fields show as empty text, so a recycled row never keeps the previous entry's
		// values.
		holder.star_list_item_place.setText(starInfo.country!=null?starInfo.country:"");
		holder.star_list_item_name.setText(starInfo.name!=null?starInfo.name:"");
		holder.star_list_item_score.setText(starInfo.score!=null?starInfo.score:"");
		return convertView;

	}

	/**
	 * Caches the four text views of one entry row.
	 */
	public class Holder {
		public TextView star_list_item_rank;//名次
		public TextView star_list_item_place;//国籍
		public TextView star_list_item_name;//名字
		public TextView star_list_item_score;//积分
	}
}
