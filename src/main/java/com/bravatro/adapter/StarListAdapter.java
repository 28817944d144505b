/*
 * Renders each ranking period as one list row that sorts the period's star entries into four
 * category lists and shows each in a nested ListView through Star_item_list_adapter. getView
 * groups the SecondItemInfo entries by their Index code "1" to "4", caps each nested list at seven
 * entries, and wires up the footers, entry clicks and category headers. resetView keeps exactly
 * one category panel visible; it runs on every bind and on each header click. The string constants
 * are the Intent extra keys used when starting StarClasifyRankAct and StarRankDetailAct.
 */
package com.bravatro.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.entity.SecondItemInfo;
import com.bravatro.entity.StarInfo;
import com.bravatro.entity.TopItemInfo;
import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.glorypp.StarClasifyRankAct;
import com.bravatro.glorypp.StarRankDetailAct;
import com.bravatro.utils.NetUtil;

import java.util.ArrayList;
import java.util.List;

public class StarListAdapter extends BaseAdapter {
	/**
	 * Keys under which the click handlers put Intent extras: time, key and type go to the category
	 * ranking screen, and the star fields go to the detail screen.
	 */
	public static final String time = "time";
	public static final String key = "key";
	public static final String type = "type";
	public static final String starName = "starName";
	public static final String starPic = "starPic";
	public static final String starId = "starId";
	public static final String starScore = "starScore";
	/**
	 * Used for inflating, reading colours, showing toasts and starting activities; the offline
	 * branches cast it to MainActivity, so it must be that activity.
	 */
	public Context context;// 上下文
	public List<TopItemInfo> starsGroupInfos;// 显示的内容集合
	/**
	 * Passed on unchanged as the "type" extra when a footer opens the category ranking.
	 */
	public String currentPage;
	/**
	 * The list reference is stored, not copied, so later changes to the caller's list show up on
	 * the next bind.
	 */
	public StarListAdapter(Context context, List<TopItemInfo> starsGroupInfos,String currentPage) {
		super();
		this.context = context;
		this.starsGroupInfos= starsGroupInfos;
		this.currentPage=currentPage;
		
	}

	@Override
	public int getCount() {
		// A null list gives zero rows rather than an exception.
		return starsGroupInfos != null ? starsGroupInfos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return starsGroupInfos.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids do not stay with an item when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Views are inflated and looked up once, then reused through the Holder stored as the
		// row's tag; the else branch relies on every recycled view carrying that tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = View.inflate(context, R.layout.fragstar_worldno_item, null);
			holder.frag_star_world_time=(TextView) convertView.findViewById(R.id.frag_star_world_time);
			holder.man_single_layout=(LinearLayout) convertView.findViewById(R.id.man_single_layout);
			holder.woman_single_layout=(LinearLayout) convertView.findViewById(R.id.woman_single_layout);
			holder.man_team_layout=(LinearLayout) convertView.findViewById(R.id.man_team_layout);
			holder.woman_team_layout=(LinearLayout) convertView.findViewById(R.id.woman_team_layout);
			
			holder.man_single_text=(TextView)convertView.findViewById(R.id.man_single_text);
			holder.women_single_text=(TextView)convertView.findViewById(R.id.women_single_text);
			holder.man_team_text=(TextView)convertView.findViewById(R.id.man_team_text);
			holder.woman_team_text=(TextView)convertView.findViewById(R.id.woman_team_text);
			
			holder.man_single_listview = (ListView)convertView.findViewById(R.id.man_single_listview);
			holder.woman_single_listview=(ListView)convertView.findViewById(R.id.woman_single_listview);
			holder.man_team_listview=(ListView) convertView.findViewById(R.id.man_team_listview);
			holder.woman_team_listview=(ListView) convertView.findViewById(R.id.woman_team_listview);
			
			holder.man_single_list_layout = (LinearLayout)convertView.findViewById(R.id.man_single_list_layout);
			holder.woman_single_list_layout = (LinearLayout)convertView.findViewById(R.id.woman_single_list_layout);
			holder.man_team_list_layout = (LinearLayout)convertView.findViewById(R.id.man_team_list_layout);
			holder.woman_team_list_layout = (LinearLayout)convertView.findViewById(R.id.woman_team_list_layout);
			holder.man_single_footer_text = (LinearLayout)convertView.findViewById(R.id.man_single_footer_text);
			holder.woman_single_footer_text = (LinearLayout)convertView.findViewById(R.id.woman_single_footer_text);
			holder.man_team_footer_text = (LinearLayout)convertView.findViewById(R.id.man_team_footer_text);
			holder.woman_team_footer_text = (LinearLayout)convertView.findViewById(R.id.woman_team_footer_text);
			convertView.setTag(holder);
		}else{
			holder = (Holder) convertView.getTag();
		}
		// A null Time shows as empty text, so a recycled row never keeps the previous period's
		// time.
		holder.frag_star_world_time.setText(starsGroupInfos.get(position).Time!=null?starsGroupInfos.get(position).Time:"");  //时间显示
		TopItemInfo groupInfo = starsGroupInfos.get(position);  //获取groupInfo的信息
		List<SecondItemInfo> itemInfos = groupInfo.items;   //获取的第三层的信息内容
		
		//   分类的集合信息
		List<StarInfo> man_single_starInfos = new ArrayList<StarInfo>();
		List<StarInfo> woman_single_starInfos = new ArrayList<StarInfo>();
		List<StarInfo> man_team_starInfos = new ArrayList<StarInfo>();
		List<StarInfo> woman_team_starInfos = new ArrayList<StarInfo>();
		
		// Groups whose Index is outside "1" to "4", and groups with null or empty star_items, are
		// skipped. Groups sharing an Index are joined in order: for example, two "1" groups of 4
		// and 5 stars give a man_single list of 9.
		if (!(itemInfos == null)) {
			if (itemInfos.size() != 0) {
				for (int i = 0; i < itemInfos.size(); i++) {
					String index = itemInfos.get(i).Index;
					List<StarInfo> starInfo = itemInfos.get(i).star_items;
					if ("1".equals(index)) {
						if ((!(starInfo == null))&&!(starInfo.size()==0)) {
							man_single_starInfos.addAll(starInfo);
						}
					}else if ("2".equals(index)) {
						if ((!(starInfo == null))&&!(starInfo.size()==0)) {
							woman_single_starInfos.addAll(starInfo);
						}
					}else if ("3".equals(index)) {
						if ((!(starInfo == null))&&!(starInfo.size()==0)) {		
							man_team_starInfos.addAll(starInfo);
						}
					}else if ("4".equals(index)) {
						if ((!(starInfo == null))&&!(starInfo.size()==0)) {						
							woman_team_starInfos.addAll(starInfo);
						}
					}
				}				
			}
		}
		//处理layout显示问题
		resetView(holder, context, holder.man_single_text, holder.man_single_list_layout);
		// Lists longer than seven are cut to their first seven. The footer link opens the full
		// ranking for that category.
		Star_item_list_adapter man_single_adapter =new Star_item_list_adapter(context, man_single_starInfos.size()>7?man_single_starInfos.subList(0, 7):man_single_starInfos);
		// subList is a prefix view of the full list, so a category of 10 stars shows 7 rows while
		// the footer check and the entry clicks still read the full list.
		Star_item_list_adapter woman_single_adapter =new Star_item_list_adapter(context, woman_single_starInfos.size()>7?woman_single_starInfos.subList(0, 7):woman_single_starInfos);
		Star_item_list_adapter man_team_adapter = new Star_item_list_adapter(context, man_team_starInfos.size()>7?man_team_starInfos.subList(0, 7):man_team_starInfos);
		Star_item_list_adapter woman_team_adapter =new Star_item_list_adapter(context,  woman_team_starInfos.size()>7?woman_team_starInfos.subList(0, 7):woman_team_starInfos);
		// Adapters are replaced on every bind, so a reused row never shows the previous position's
		// entries.
		holder.man_single_listview.setAdapter(man_single_adapter);
		holder.woman_single_listview.setAdapter(woman_single_adapter);
		holder.man_team_listview.setAdapter(man_team_adapter);
		holder.woman_team_listview.setAdapter(woman_team_adapter);
		
		//查看某种类型的排行榜
		holder.man_single_footer_text.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Offline: showNetUseless is called on the host activity and a toast is shown, and
				// nothing is launched.
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				
				// Opens the category ranking only if the category has at least one star, passing
				// category code "1", this row's Time and currentPage; an empty category shows a
				// toast instead.
				if (man_single_starInfos != null&& man_single_starInfos.size()>0) {
					Intent intent = new Intent(context, StarClasifyRankAct.class);
					intent.putExtra(key, "1");
					// position is read when the footer is clicked, so starsGroupInfos must still
					// hold that index at that moment.
					intent.putExtra(time, starsGroupInfos.get(position).Time);					
					intent.putExtra(type, currentPage);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Same flow as the man_single footer, with category code "2".
		holder.woman_single_footer_text.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (woman_single_starInfos != null&& woman_single_starInfos.size()>0) {
					Intent intent = new Intent(context, StarClasifyRankAct.class);
					intent.putExtra(key, "2");
					intent.putExtra(time, starsGroupInfos.get(position).Time);
					intent.putExtra(type, currentPage);	
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Same flow as the man_single footer, with category code "3".
		holder.man_team_footer_text.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (man_team_starInfos != null&& man_team_starInfos.size()>0) {
					Intent intent = new Intent(context, StarClasifyRankAct.class);
					intent.putExtra(key, "3");
					intent.putExtra(time, starsGroupInfos.get(position).Time);
					intent.putExtra(type, currentPage);	
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		// Same flow as the man_single footer, with category code "4".
		holder.woman_team_footer_text.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				if (woman_team_starInfos != null&& woman_team_starInfos.size()>0) {
					Intent intent = new Intent(context, StarClasifyRankAct.class);
					intent.putExtra(key, "4");
					intent.putExtra(time, starsGroupInfos.get(position).Time);
					intent.putExtra(type, currentPage);
					context.startActivity(intent);
				}else{
					Toast.makeText(context, "无更多数据", Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		
		//某人的详细信息
		
		holder.man_single_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				// pos comes from the capped nested list, so it is always below seven. It points to
				// the same star in the full man_single list because the cap keeps the first seven
				// in order.
				Intent intent = new Intent(context, StarRankDetailAct.class);
				intent.putExtra(starId, man_single_starInfos.get(pos).id);
				intent.putExtra(starName, man_single_starInfos.get(pos).name);
				intent.putExtra(starPic, man_single_starInfos.get(pos).pic);
				intent.putExtra(starScore, man_single_starInfos.get(pos).score);
				context.startActivity(intent);
			}
		});
		
		// Same as the man_single entry click, but reads the woman_single list.
		holder.woman_single_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {   //女单

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, StarRankDetailAct.class);
				intent.putExtra(starId, woman_single_starInfos.get(pos).id);
				intent.putExtra(starName, woman_single_starInfos.get(pos).name);
				intent.putExtra(starPic, woman_single_starInfos.get(pos).pic);
				intent.putExtra(starScore, woman_single_starInfos.get(pos).score);
				context.startActivity(intent);
			}
		});
		// Same as the man_single entry click, but reads the man_team list.
		holder.man_team_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, StarRankDetailAct.class);
				intent.putExtra(starId, man_team_starInfos.get(pos).id);
				intent.putExtra(starName, man_team_starInfos.get(pos).name);
				intent.putExtra(starPic, man_team_starInfos.get(pos).pic);
				intent.putExtra(starScore, man_team_starInfos.get(pos).score);
				context.startActivity(intent);
			}
		});
		// Same as the man_single entry click, but reads the woman_team list.
		holder.woman_team_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int pos, long id) {	
				if (!NetUtil.isNetConnected(context)) {   //网络状态
					((MainActivity)context).showNetUseless();
					Toast.makeText(context, "亲，网速不给力~~", Toast.LENGTH_SHORT).show();
					return;
				}
				Intent intent = new Intent(context, StarRankDetailAct.class);
				intent.putExtra(starId, woman_team_starInfos.get(pos).id);
				intent.putExtra(starName, woman_team_starInfos.get(pos).name);
				intent.putExtra(starPic, woman_team_starInfos.get(pos).pic);
				intent.putExtra(starScore, woman_team_starInfos.get(pos).score);
				context.startActivity(intent);
			}
		});	
	
		//对标题的操作
		holder.man_single_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selects this category: its title is highlighted and only its list panel stays
				// visible.
				resetView(holder, context, holder.man_single_text, holder.man_single_list_layout);
			}
		});
		holder.woman_single_layout.setOnClickListener(new View.OnClickListener() {	
			@Override
			public void onClick(View v) {
				// Passes the title and panel of the same category; mixing them would highlight one
				// category while showing another's list.
				resetView(holder, context, holder.women_single_text, holder.woman_single_list_layout);
			}
		});
		//男双
		holder.man_team_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetView(holder, context, holder.man_team_text, holder.man_team_list_layout);
			}
		});
		//女双
		holder.woman_team_layout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				resetView(holder, context, holder.woman_team_text, holder.woman_team_list_layout);
			}
		});
		return convertView;

	}
	

	/**
	 * 处理颜色的相关操作
	 */
	private void resetView(Holder holder,Context context,TextView tView,LinearLayout layout){
		// All four titles are cleared and all four panels hidden before the chosen pair is marked,
		// so exactly one category is highlighted and visible after each call.
		holder.man_single_text.setBackgroundColor(context.getResources().getColor(R.color.white));
		holder.women_single_text.setBackgroundColor(context.getResources().getColor(R.color.white));
		holder.man_team_text.setBackgroundColor(context.getResources().getColor(R.color.white));
		holder.woman_team_text.setBackgroundColor(context.getResources().getColor(R.color.white));
		
		holder.man_single_list_layout.setVisibility(View.GONE);
		holder.woman_single_list_layout.setVisibility(View.GONE);
		holder.man_team_list_layout.setVisibility(View.GONE);
		holder.woman_team_list_layout.setVisibility(View.GONE);
		
		// getView passes the man_single pair on every bind, so each row, recycled or new, opens on
		// that category.
		tView.setBackgroundColor(context.getResources().getColor(R.color.red));
		
		layout.setVisibility(View.VISIBLE);
	}

	/**
	 * Holds the views looked up once per inflated row; one instance is kept as each row's tag and
	 * read back when the row is recycled.
	 */
	public class Holder {
		public TextView frag_star_world_time;//    某国家的第几期
		public LinearLayout man_single_layout;//				男子单打
		public LinearLayout woman_single_layout;//				女子单打
		public LinearLayout man_team_layout;//				男子双打
		public LinearLayout woman_team_layout;//				女子双打
		
		public TextView man_single_text;//				男子单打
		public TextView women_single_text;//				女子单打
		public TextView man_team_text;//				男子双打
		public TextView woman_team_text;//				女子双打
		
		public ListView man_single_listview;//				男单
		public ListView woman_single_listview;//			女单
		public ListView man_team_listview;//				男双
		public ListView woman_team_listview;//			女双
		
		public LinearLayout man_single_list_layout;//男子单打listlayout
		public LinearLayout woman_single_list_layout;//女子单打listlayout
		public LinearLayout man_team_list_layout;//男子双打listlayout
		public LinearLayout woman_team_list_layout;//女子双打listlayout
		/**
		 * These footers get new click listeners on every bind; a tap opens the full ranking for
		 * that category.
		 */
		public LinearLayout man_single_footer_text;//男子单打footerlayout
		public LinearLayout woman_single_footer_text;//女子单打footerlayout
		public LinearLayout man_team_footer_text;//男子双打footerlayout
		public LinearLayout woman_team_footer_text;//女子双打footerlayout
	
	}
}
