/*
 * Shows a ranking web page in a WebView and switches the host activity's bars to match the page
 * being shown. onCreateView wires up the WebView, the title bar (hidden at first), the reload
 * panel and the loading overlay, then loads the fixed start address. While the start address is
 * shown, MainActivity's bottom tabs are visible. Following any other link hides the tabs and shows
 * the title bar, and a back action that leaves no history restores the tabs. The overlay stays up
 * until a page finishes loading, and a load error swaps the WebView for a tap-to-reload panel.
 */
package com.bravatro.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

public class FragmentStars_PopularRank extends Fragment implements
		View.OnClickListener {
	/**
	 * Start page, compared by exact string equality in shouldOverrideUrlLoading to choose between
	 * the tab bar and the title bar.
	 */
	private static final String URL = "http://web.demo.example/hero/ranking"; 
	/**
	 * Assigned in init during onCreateView; onPause, onClick and every listener dereference it, so
	 * it must be set before any of them runs.
	 */
	WebView webView;
	/**
	 * Title bar found inside the inflated page; the show and hide helpers check it for null before
	 * touching it.
	 */
	private View layout;

	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;

	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentStars_PopularRank"); // 统计页面
	}

	public void onPause() {
		webView.reload();
		super.onPause();
		MobclickAgent.onPageEnd("FragmentStars_PopularRank");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated with no parent; the fragment manager attaches the returned view itself.
		View v = inflater.inflate(R.layout.webview_page, null);
		init(v);
		inti_title(v);
		reloadData(v);
		intiAboveLayout(v);
		// The overlay is raised before the load starts so that onPageFinished has something to
		// hide.
		showAboveLayout();
		// Being offline only triggers the activity's notice; the load below still runs, and a
		// failure then reaches onReceivedError.
		if(!NetUtil.isNetConnected(getActivity())){
			((MainActivity)getActivity()).showNetUseless();
		}
		// The constant is non-empty, so the start page is always loaded here.
		if (URL != null && !"".equals(URL)) {
			webView.loadUrl(URL);
		}

		return v;
	}

	private void inti_title(View v) {
		layout = v.findViewById(R.id.webview_page_title);
		// Hidden at start because the start page uses the activity's bottom tabs instead.
		layout.setVisibility(View.GONE);
		TextView buttonCollect = (TextView) layout
				.findViewById(R.id.parti_collect);
		TextView buttonShare = (TextView) layout.findViewById(R.id.parti_share);
		buttonCollect.setOnClickListener(this);
		buttonShare.setOnClickListener(this);
		LinearLayout back = (LinearLayout) layout
				.findViewById(R.id.news_detail_tite_back);
		back.setOnClickListener(this);
		TextView textView = (TextView) layout
				.findViewById(R.id.news_detail_tite_textview);
		textView.setText("资料");
	}

	/**
	 * Hides the title bar and shows the activity's tabs; the cast means the host must be a
	 * MainActivity.
	 */
	private void sendShowTabMsg() {
		if (layout != null) {
			layout.setVisibility(View.GONE);
		}
		((MainActivity)getActivity()).showBottomLayout();

	}

	/**
	 * Reverse of sendShowTabMsg, used when a page other than the start page opens.
	 */
	private void sendHindTabMsg() {
		if (layout != null) {
			layout.setVisibility(View.VISIBLE);
		}
		((MainActivity)getActivity()).hindBottomLayout();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.parti_share:
			Toast.makeText(getActivity(), "社会化分享功能", Toast.LENGTH_SHORT).show();
			break;
		case R.id.parti_collect:
			Toast.makeText(getActivity(), "收藏功能", Toast.LENGTH_SHORT).show();
			break;
		// With history start→A, goBack lands on start, canGoBack turns false and the tabs return;
		// with start→A→B it lands on A and the title bar stays.
		case R.id.news_detail_tite_back:
			if (webView.canGoBack()) {
				webView.goBack();
				if (!webView.canGoBack()) {
					sendShowTabMsg();
				}
			} else {
				sendShowTabMsg();
			}
			break;

		default:
			break;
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

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			// 数据重新加载
			@Override
			public void onClick(View v) {
				if(!NetUtil.isNetConnected(getActivity())){
					((MainActivity)getActivity()).showNetUseless();
				}
				// Retries the current page and makes the WebView visible again; if the retry
				// fails, onReceivedError hides it again.
				webView.reload();
				reload_layout.setVisibility(View.GONE);
				webView.setVisibility(View.VISIBLE);
				showAboveLayout();
			}
		});
	}

	private void init(View v) {
		webView = (WebView) v.findViewById(R.id.webview_page_webview);
		webView.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				// Returns true only when back was handled here; false lets the key reach the
				// activity.
				boolean flag = false;
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					if (webView.canGoBack()) {
						webView.goBack();
						flag = true;
					} else {
						// With no history left and the title bar showing, the first back restores
						// the tabs and is consumed; the next back falls through.
						if (layout != null && layout.getVisibility() == View.VISIBLE) {
							sendShowTabMsg();
							flag = true;
						}
					}
				}
				return flag;
			}
		});
		webView.setWebViewClient(new WebViewClient() {

			// 首页地址显示底部栏，其他页面显示标题栏
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// An exact match only; the start address with a trailing slash or a query string
				// counts as another page and hides the tabs.
				if (URL.equals(url)) {
					sendShowTabMsg();
				} else {
					sendHindTabMsg();
				}
				view.loadUrl(url);
				// The URL was already loaded on the line above, so returning true stops the
				// WebView from loading it a second time.
				return true;
			}
			// 表示网页加载完成
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs for every finished page, error pages included, so the overlay never stays
                // stuck after a failure.
                hindAboveLayout();
            }
            
            @Override
            public void onReceivedError(WebView view, int errorCode,
            		String description, String failingUrl) {
            	super.onReceivedError(view, errorCode, description, failingUrl);
                // Shows the reload panel in place of the WebView; its click handler reverses this
                // swap.
                reload_layout.setVisibility(View.VISIBLE);
                webView.setVisibility(View.GONE);
            }

		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				
			}
		});
		final WebSettings webset = webView.getSettings();
		webset.setAllowFileAccess(true);   
		webset.setBuiltInZoomControls(false);
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);   
		webset.setUseWideViewPort(true);   
		webset.setLoadWithOverviewMode(true);
		webset.setSavePassword(false);    
		webset.setSaveFormData(true);
		webset.setJavaScriptEnabled(true);  
		webset.setGeolocationEnabled(true); 
		// Geolocation data goes under the app's private files directory; getActivity is non-null
		// here because init runs from onCreateView.
		webset.setGeolocationDatabasePath(getActivity().getFilesDir().getPath()); 
		webset.setDomStorageEnabled(true);
	}

}
