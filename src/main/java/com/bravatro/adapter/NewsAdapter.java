/*
 * Binds news entries to rows that show an image, a title and a type label with its icon. A row's
 * type code decides both how it looks and where a click leads. Articles and galleries open the
 * HTML5 screen on a URL built from the entry id. Videos open the video detail screen with the id.
 * Rows are reused through a Holder in the view tag, and each bind rewrites the image, the title
 * and the click listener.
 */
package com.bravatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.entity.NewsListEntity;
import com.bravatro.glorypp.Html5Activity;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.glorypp.VideoDetaiActivity;
import com.bravatro.utils.NetUtil;
import com.tallania.utils.imagecache.BitmapUtil;

import java.util.List;

/**
 * 新闻适配器
 */
public class NewsAdapter extends BaseAdapter {
	
	public Context context;
	public List<NewsListEntity> newsListEntities;
	public String currentPage;
	
	public NewsAdapter(Context context, List<NewsListEntity> newsListEntities,
									String currentPage) {
		this.context = context;
		this.newsListEntities = newsListEntities;
		this.currentPage = currentPage;


	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested.
		return newsListEntities != null ? newsListEntities.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return newsListEntities.get(position);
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
			// Inflation and view lookups happen once per new row. The Holder then keeps them for
			// reuse.
			convertView = View.inflate(context, R.layout.news_item, null);
			holder.icon = (ImageView) convertView.findViewById(R.id.news_item_icon);
			//视频标记
			holder.news_item_videoflag = (ImageView) convertView.findViewById(R.id.news_item_videoflag);

			holder.title = (TextView) convertView.findViewById(R.id.news_item_title);
			holder.comment_num = (TextView) convertView.findViewById(R.id.news_item_commentnum);
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Rows are reused, so the icon is cleared when this item has no image.
		final NewsListEntity newsListEntity = newsListEntities.get(position);
		if (newsListEntity.getImg() != null && !"".equals(newsListEntity.getImg())) {
			BitmapUtil.getInstance().getDrawable(newsListEntity.getImg(), holder.icon);
		} else {
			holder.icon.setImageDrawable(null);
		}

		///类型 1：文章，2：图片，3：视频
		
		if("3".equals(newsListEntity.getType())) {
			//视频
			holder.news_item_videoflag.setVisibility(View.VISIBLE);
			
			// setCompoundDrawables draws nothing unless the drawable has bounds, so they are set
			// to its minimum size first. The same step repeats for each type.
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_videohigh_btn);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.comment_num.setCompoundDrawables(drawable, null, null, null);
			holder.comment_num.setText("视频");
		}else if("1".equals(newsListEntity.getType())){
			//文章
			holder.news_item_videoflag.setVisibility(View.GONE);
			
			// Articles hide the video flag and label the row as an article.
			Drawable drawable = context.getResources().getDrawable(R.drawable.ic_item_news_wenzhang);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.comment_num.setCompoundDrawables(drawable, null, null, null);
			holder.comment_num.setText("文章");
			
		}else if("2".equals(newsListEntity.getType())){
			//图册
			holder.news_item_videoflag.setVisibility(View.GONE);
			
			// Galleries also hide the video flag, but use the picture icon and label.
			Drawable drawable = context.getResources().getDrawable(R.drawable.icon_item_news_pic);
			drawable.setBounds(0, 0, drawable.getMinimumWidth(),
					drawable.getMinimumHeight());
			holder.comment_num.setCompoundDrawables(drawable, null, null, null);
			holder.comment_num.setText("图片");
			
		}



		
        // A missing title falls back to a placeholder.
        holder.title.setText(newsListEntity.getTitle() != null ? newsListEntity.getTitle() : "标题");
		// The listener is set again on each bind, so it always captures the entry the row now
		// shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Offline, the context is cast to MainActivity, so the adapter must be built with
				// that activity.
				if (!NetUtil.isNetConnected(context)) {
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
				}else {
					
					// Navigation follows the same codes as the label: 1 and 2 go to the HTML5
					// screen, 3 goes to the video screen, and any other code does nothing on
					// click.
					if ("1".equals(newsListEntity.getType())) {
						
						Intent intent = new Intent(context, Html5Activity.class);
						// The article URL is the details path plus the id. For example, id 42
						// gives a URL ending in details?id=42.
						intent.putExtra("htmlUrl", "http://news-host.example/news/details?id="+newsListEntity.getId());
						intent.putExtra("wenzhangId", newsListEntity.getId());
						intent.putExtra("wenzhangTitLe", newsListEntity.getTitle());
						context.startActivity(intent);
						
					}else if ("2".equals(newsListEntity.getType())) {
						
						//图册
						
						Intent intent = new Intent(context, Html5Activity.class);
						// Galleries use the image path with the same id query, and pass the same
						// title and id extras as articles.
						intent.putExtra("htmlUrl", "http://news-host.example/news/img?id="+newsListEntity.getId());
						intent.putExtra("wenzhangTitLe", newsListEntity.getTitle());
						intent.putExtra("wenzhangId", newsListEntity.getId());
						context.startActivity(intent);
						
					}else if ("3".equals(newsListEntity.getType())) {
						
						//视频
						
						Intent intent = new Intent(context, VideoDetaiActivity.class);
						// The video screen gets only the id and the title, not a URL.
						intent.putExtra("videoId", newsListEntity.getId());
						intent.putExtra("wenzhangTitLe", newsListEntity.getTitle());
						context.startActivity(intent);
						
					}

				}

			}
		});
		return convertView;
	}
	
	public class Holder {
		public ImageView icon;
		public ImageView news_item_videoflag;
		public TextView title;
		public TextView comment_num;
	}
}
