/*
 * Shows a web page in a WebView, with a loading overlay and a reload prompt. init configures the
 * view and its clients, and onCreateView loads URL only when it is non-empty. onPageFinished hides
 * the overlay, and onReceivedError swaps the page out for the reload prompt. Tapping the prompt
 * reloads the page and swaps back.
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

import com.bravatro.glorypp.MainActivity;
import com.bravatro.glorypp.R;
import com.bravatro.utils.NetUtil;
import com.umeng.analytics.MobclickAgent;

public class FragmentStars_FansWill extends Fragment {
	WebView webView;
	private String URL;
	private LinearLayout above_framlayout;
	private LinearLayout reload_layout;

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("FragmentStars_FansWill");
	}

	@Override
	public void onPause() {
		// Every pause reloads the current page, and with caching off it is fetched from the
		// network again.
		webView.reload();
		super.onPause();
		MobclickAgent.onPageEnd("FragmentStars_FansWill");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.webview_page, null);
		init(v);
		// Only a notice; the view is still built and the load still attempted. The host must be a
		// MainActivity for this cast to work.
		if (!NetUtil.isNetConnected(getActivity()))
			((MainActivity) getActivity()).showNetUseless();
		reloadData(v);
		// Must come before showAboveLayout, which does nothing while above_framlayout is null.
		intiAboveLayout(v);
		// With a null or empty URL nothing loads, and the overlay stays as the layout leaves it.
		if (URL != null && !"".equals(URL)) {
			showAboveLayout();
			webView.loadUrl(URL);
		}
		return v;
	}

	public void intiAboveLayout(View view) {
		above_framlayout = (LinearLayout) view
				.findViewById(R.id.above_framlayout);
	}

	public void showAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.VISIBLE);
	}

	public void hindAboveLayout() {
		if (above_framlayout != null)
			above_framlayout.setVisibility(View.GONE);
	}

	private void reloadData(View v) {
		reload_layout = (LinearLayout) v.findViewById(R.id.reload_layout);
		reload_layout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!NetUtil.isNetConnected(getActivity()))
					((MainActivity) getActivity()).showNetUseless();
				// Reverses the swap done in onReceivedError and shows the overlay until the next
				// page finishes.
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
				boolean flag = false;
				// The key is consumed only when the WebView has history; otherwise returning false
				// lets the activity handle back.
				if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) { // 表示按返回键
					webView.goBack(); // 后退
					flag = true;
				}
				return flag;
			}
		});
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Keeps every followed link inside this WebView instead of handing it to another
				// app.
				view.loadUrl(url);
				return true;
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				hindAboveLayout();
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				super.onReceivedError(view, errorCode, description, failingUrl);
				// The prompt stays up until the user taps it; a later onPageFinished only hides
				// the overlay.
				reload_layout.setVisibility(View.VISIBLE);
				webView.setVisibility(View.GONE);
			}
		});
		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
			}
		});
		// Settings are changed in place on this WebView; the last lines raise the minimum font
		// size by 8 over its current value.
		WebSettings webset = webView.getSettings();
		webset.setAllowFileAccess(true);
		webset.setSupportZoom(true);
		webset.setBuiltInZoomControls(false);
		// Later replaced by NARROW_COLUMNS near the end of init; the last call applies.
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		webset.setUseWideViewPort(true);
		webset.setLoadWithOverviewMode(true);
		webset.setLoadsImagesAutomatically(true);
		webset.setSavePassword(false);
		webset.setSaveFormData(true);
		webset.setGeolocationEnabled(true);
		// Geolocation data is stored under the app's internal files directory.
		webset.setGeolocationDatabasePath(getActivity().getFilesDir().getPath());
		webset.setDomStorageEnabled(true);
		webset.setSupportMultipleWindows(true);
		webset.setJavaScriptEnabled(true);
		webset.setJavaScriptCanOpenWindowsAutomatically(true);
		// Every load and reload goes to the network rather than the cache.
		webset.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 可适应内容大小
		webset.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		// 启用插件支持
		webset.setPluginState(WebSettings.PluginState.ON);
		// 载入页面时缩放以适应屏幕
		webset.setLoadWithOverviewMode(true);
		// 调大最小字号
		webset.setMinimumFontSize(webset.getMinimumFontSize() + 8);
	}
}
