package com.bravatro.pull_to_refresh_view.iphonetreeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 赛程列表：年份标题悬停在顶部
 */
public class MatchScheduleListview extends IphoneTreeView {

	public interface PinnedHeaderAdapter extends IphoneTreeView.PinnedHeaderAdapter {
	}

	public MatchScheduleListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
