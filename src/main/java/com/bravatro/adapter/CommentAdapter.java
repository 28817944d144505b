package com.bravatro.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bravatro.entity.CommentEntity;
import com.bravatro.glorypp.R;

import java.util.List;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter {

	public Context context;
	public List<CommentEntity> commentEntities;
	public String currentPage;

	public CommentAdapter(Context context, List<CommentEntity> commentEntities,
			String currentPage) {
		this.context = context;
		this.commentEntities = commentEntities;
		this.currentPage = currentPage;
	}

	@Override
	public int getCount() {
		return commentEntities != null ? commentEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return commentEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.comment_item, null);
			holder.username = (TextView) convertView.findViewById(R.id.comment_item_username);
			holder.time = (TextView) convertView.findViewById(R.id.comment_item_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_item_content);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		CommentEntity commentEntity = commentEntities.get(position);
		holder.username.setText(commentEntity.getUsername());
		holder.time.setText(commentEntity.getTime());
		holder.content.setText(commentEntity.getContent());
		return convertView;
	}

	public class Holder {
		public TextView username;
		public TextView time;
		public TextView content;
	}
}
