/*
 * Binds match events to rows that show an icon and a name. A click opens the event's URL in the
 * HTML5 screen, or shows a no-network notice when offline. Rows are reused through a Holder kept
 * in the view's tag, so every bind rewrites both the icon and the title.
 */
package com.bravatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.entity.MatchEventEntity;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.Html5Activity;
import com.bravatro.glorypp.R;
import com.bravatro.utils.NetUtil;
import com.tallania.utils.imagecache.BitmapUtil;

import java.util.List;

/**
 * 赛事适配器
 */
public class MatchEventAdapter extends BaseAdapter {
	
	public Context context;
	public List<MatchEventEntity> matchEventEntities;
	public String currentPage;
	private BitmapUtil bitmapUtil = BitmapUtil.getInstance();
	
	public static String url = "htmlUrl";
	
	public MatchEventAdapter(Context context, List<MatchEventEntity> matchEventEntities,
								String currentPage) {
		this.context = context;
		this.matchEventEntities = matchEventEntities;
		this.currentPage = currentPage;


	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never asks for a row from it.
		return matchEventEntities != null ? matchEventEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return matchEventEntities.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		// The layout is inflated and its views are looked up only on first use. Recycled rows
		// reuse the Holder stored in the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.match_event_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.match_event_item_icon);
			holder.title = (TextView) convertView.findViewById(R.id.match_event_item_title);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final MatchEventEntity eventEntity = matchEventEntities.get(position);
		// Only a non-empty picture is loaded; without one, a reused row's icon is cleared.
		if (eventEntity.getPic() != null && !"".equals(eventEntity.getPic())) {
			bitmapUtil.getDrawable(eventEntity.getPic(), holder.icon);
		} else {
			holder.icon.setImageDrawable(null);
		}

        // A missing name falls back to a placeholder title.
        holder.title.setText(eventEntity.getName() != null ? eventEntity.getName() : "标题");
		// The listener is replaced on each bind, so a recycled row opens the entity it now shows
		// and not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// When offline, the context is cast to MainActivity, so this adapter must be built
				// with that activity or the cast fails.
				if (!NetUtil.isNetConnected(context)) {
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(context, Html5Activity.class);
					// The event's URL is passed on unchanged under the "htmlUrl" key.
					intent.putExtra("htmlUrl", eventEntity.getUrl());
					context.startActivity(intent);
				}

			}
		});
		return convertView;
	}
	
	public class Holder {
		public ImageView icon;
		public TextView title;
	}
}
