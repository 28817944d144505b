/*
 * Shows the comments for one post in a paged list with pull refresh and load-next, using the "uid"
 * and "wenzhangId" intent extras. Each fetch runs in a background task and posts form fields
 * (title, type, count, page) plus a json field carrying the ids. onRefresh resets to page 1 and
 * marks the result to replace the list, while onNextPage advances the page and appends.
 * onPostExecute updates the list, the footer, the loading overlay and the reload panel.
 */
package com.bravatro.glorypp;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.bravatro.adapter.CommentAdapter;
import com.bravatro.entity.CommentEntity;
import com.bravatro.selfview.RefreshLoadListView;
import com.bravatro.utils.MyPost;
import com.bravatro.utils.ReturnList;
import com.bravatro.utils.ToolsUtil;
import com.umeng.message.PushAgent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CommentActivity extends Activity implements
		RefreshLoadListView.OnRefreshOrLoadListener {
	private RefreshLoadListView listView;
	/**
	 * 1-based page number for the next request; onRefresh resets it to 1 and onNextPage adds one.
	 */
	private int page = 1;
	public static String CurrentPage = "";
	/**
	 * When true, the response clears commentEntities before adding, so a refresh replaces the list
	 * instead of appending.
	 */
	private boolean refresh_commend = false;
	List<CommentEntity> commentEntities = new ArrayList<CommentEntity>();
	private CommentAdapter recommendAdapter;
	private LinearLayout reload_layout;
	private String uid;
	private String id;

	/**
	 * Page size asked of the server; a response with exactly this many comments is taken to mean
	 * another page may follow.
	 */
	private static final int COUNT = 30;
	private boolean hasMore = true;// 是否有更多数据可以加载

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LayoutInflater inflater = LayoutInflater.from(this);
		View v = inflater.inflate(R.layout.commentact, null);
		setContentView(v);
		PushAgent.getInstance(this).onAppStart();
		LinearLayout back = (LinearLayout) findViewById(R.id.commentact_back);
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});
		Intent intent = getIntent();
		uid = intent.getStringExtra("uid");
		id = intent.getStringExtra("wenzhangId");
		listView = (RefreshLoadListView) v.findViewById(R.id.base_xlistview);
		listView.setonRefreshListener(this);
		recommendAdapter = new CommentAdapter(this, commentEntities, "");

		// 显示转转图标
		intiAboveLayout(v);
		showAboveLayout();
		reloadData(v);
		listView.setAdapter(recommendAdapter);
		getRecommend();

	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the reload panel runs a full refresh from page 1, then shows the
				// overlay while it loads.
				onRefresh(v);
				showAboveLayout();
			}
		});

	}

	public void onRefresh(View v) {
		page = 1;
		refresh_commend = true;
		getRecommend();
		listView.onRefreshComplete();
	}

	public void onNextPage(View view) {
		page += 1;
		refresh_commend = false;
		getRecommend();

	}

	private void getRecommend() {

		new getRecommendData().execute();
	}

	public class getRecommendData extends AsyncTask<Object, Object, String> {
		// The page and the flag are taken when the request is made, so a later pull or load cannot
		// change what this one fetches or whether it clears the list.
		private int page = CommentActivity.this.page;
		private boolean refresh_commend = CommentActivity.this.refresh_commend;

		@SuppressWarnings("deprecation")
		@Override
		protected String doInBackground(Object... params) {
			String jsonResult = null;
			Map<String, String> map = new HashMap<String, String>();
			map.put("title", "comment");
			map.put("type", "comment");
			map.put("count", COUNT + "");
			// E.g. after two calls to onNextPage this is "3", with count fixed at "30".
			map.put("page", page + "");
			StringBuffer request = ToolsUtil.getRequestData(map);

			JSONObject object = new JSONObject();
			try {
				object.put("uid", uid);
				object.put("postid", id);
				object.put("pg", "1");
				object.put("content", "");

			} catch (JSONException e) {
			}

			// The JSON is appended after the form fields; its pg is always "1", separate from the
			// page field above.
			request.append("&").append("json=").append(object.toString());

			try {
				jsonResult = MyPost.readContentFromPost(request.toString(),
						"http://api.example/pingPang/entry");
			} catch (IOException e1) {
				e1.printStackTrace();
			}

			return jsonResult;

		}

		@Override
		protected void onPostExecute(String result) {
			// Hidden first and set again below once the list size is known.
			reload_layout.setVisibility(View.GONE);
			if (result != null) {
				System.out.println("commentAct---" + result);
				if (refresh_commend) {
					commentEntities.clear();
				}
				List<CommentEntity> commentList = ReturnList.getCommentList(result,
						CommentActivity.this, uid, id);
				System.out.println("commentList--" + commentList.size());
				if (commentList != null && commentList.size() != 0) {
					commentEntities.addAll(commentList);
					// E.g. 30 comments keep the footer for another load; 12 comments remove it,
					// since a short page is treated as the last.
					hasMore = commentList.size() == COUNT;
					System.out.println("hasMore----" + hasMore);
					if (hasMore) {
						listView.onNextPageComplete();
					} else {
						listView.removeFooterView();
						hasMore = false;
					}

				} else {
					listView.removeFooterView();
					Toast.makeText(CommentActivity.this, "无更多数据",
							Toast.LENGTH_SHORT).show();
				}

				if (commentEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}

				recommendAdapter.notifyDataSetChanged();
				hindAboveLayout();
			} else {

				// A failed request keeps what is already shown; the reload panel appears only if
				// nothing has been loaded.
				if (commentEntities.size() == 0) {
					reload_layout.setVisibility(View.VISIBLE);
				} else {
					reload_layout.setVisibility(View.GONE);
				}
				listView.removeFooterView();
				hindAboveLayout();
			}

		}
	}

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.VISIBLE);
		}
	}

	public void hindAboveLayout() {
		if (above_framlayout != null) {
			above_framlayout.setVisibility(View.GONE);
		}
	}

	private LinearLayout above_framlayout;
}
