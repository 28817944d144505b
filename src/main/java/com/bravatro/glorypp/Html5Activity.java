package com.bravatro.glorypp;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.bravatro.utils.LogInTokenKeeper;

/**
 * 网页详情：标题栏、网页、评论入口
 */
public class Html5Activity extends Activity {
	private WebView webView;
	private String wenzhangId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.html5_activity);
		Intent intent = getIntent();
		wenzhangId = intent.getStringExtra("wenzhangId");
		String title = intent.getStringExtra("wenzhangTitLe");
		((TextView) findViewById(R.id.tite_textview)).setText(title != null ? title : "详情");
		findViewById(R.id.tite_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		webView = (WebView) findViewById(R.id.html5_webview);
		webView.getSettings().setJavaScriptEnabled(true);
		// 链接在本页内打开
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(intent.getStringExtra("htmlUrl"));
		findViewById(R.id.html5_comment).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent comment = new Intent(Html5Activity.this, CommentActivity.class);
				comment.putExtra("wenzhangId", wenzhangId);
				comment.putExtra("uid", LogInTokenKeeper.readAccessToken(Html5Activity.this).getUid());
				startActivity(comment);
			}
		});
	}
}
