package com.bravatro.glorypp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravatro.base.BaseSlidingFragmentActivity;
import com.bravatro.fragment.FragmentMatch;
import com.bravatro.fragment.FragmentNews;
import com.bravatro.fragment.FragmentStars;
import com.bravatro.utils.ScreenAdaptiveUtil;

/**
 * 主界面：底部三个标签切换新闻、比赛、名将，侧滑菜单里是登录
 */
public class MainActivity extends BaseSlidingFragmentActivity {
	private Fragment[] sections = { new FragmentNews(), new FragmentMatch(),
			new FragmentStars() };
	/** 各区是否已加入 */
	private boolean[] added = new boolean[3];
	private TextView[] tabTexts = new TextView[3];
	private TextView net_notice;
	private LinearLayout bottom_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// 获取屏幕的大小
		if (ScreenAdaptiveUtil.displayHeight == 0) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			ScreenAdaptiveUtil.displayWidth = dm.widthPixels;
			ScreenAdaptiveUtil.displayHeight = dm.heightPixels;
		}
		setContentView(R.layout.main_activity);
		View menu = getLayoutInflater().inflate(R.layout.main_menu, null);
		setBehindContentView(menu);
		intiView(menu);
		showSection(0);
	}

	private void intiView(View menu) {
		net_notice = (TextView) findViewById(R.id.main_net_notice);
		net_notice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				net_notice.setVisibility(View.GONE);
			}
		});
		bottom_layout = (LinearLayout) findViewById(R.id.main_bottom_layout);
		tabTexts[0] = (TextView) findViewById(R.id.main_tab_news);
		tabTexts[1] = (TextView) findViewById(R.id.main_tab_match);
		tabTexts[2] = (TextView) findViewById(R.id.main_tab_stars);
		for (int i = 0; i < tabTexts.length; i++) {
			final int index = i;
			tabTexts[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					showSection(index);
				}
			});
		}
		menu.findViewById(R.id.menu_login).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startActivity(new Intent(MainActivity.this, LogInAct.class));
					}
				});
	}

	/**
	 * 显示第index个区，其余隐藏；第一次显示时才加入
	 */
	private void showSection(int index) {
		FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
		for (int i = 0; i < sections.length; i++) {
			if (i == index) {
				if (added[i]) {
					ft.show(sections[i]);
				} else {
					ft.add(R.id.main_fragment_layout, sections[i]);
					added[i] = true;
				}
				tabTexts[i].setTextColor(getResources().getColor(R.color.red));
			} else {
				if (added[i]) {
					ft.hide(sections[i]);
				}
				tabTexts[i].setTextColor(getResources().getColor(R.color.gray));
			}
		}
		ft.commit();
	}

	public void showNetUseless() {
		net_notice.setVisibility(View.VISIBLE);
	}

	public void showBottomLayout() {
		bottom_layout.setVisibility(View.VISIBLE);
	}

	public void hindBottomLayout() {
		bottom_layout.setVisibility(View.GONE);
	}
}
