package com.bravatro.pull_to_refresh_view.iphonetreeview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.bravatro.glorypp.R;

import java.util.List;

/**
 * 分组标题悬停在顶部的ExpandableListView，可下拉刷新，滑到底部加载更多
 */
public class IphoneTreeView extends ExpandableListView implements Pullable, AbsListView.OnScrollListener {

	public interface OnLoadListener {
		void onLoad(IphoneTreeView pullableListView);
	}

	public interface PinnedHeaderAdapter {
		int getPinnedHeaderState(int groupPosition, int childPosition);

		void configurePinnedHeader(View header, int groupPosition, int childPosition, int alpha);

		boolean getChildLastView(int childPosition);

		List<String> getIndexList();
	}

	// 悬停在顶部的分组标题
	private View mHeaderView;
	private boolean mHeaderViewVisible = false;
	private PinnedHeaderAdapter mAdapter;
	private OnLoadListener mOnLoadListener;
	private boolean isLoading = false;
	// 上次滚动时是否已在底部、行数，只有新到底部或行数变了才加载
	private boolean lastAtBottom = false;
	private int lastTotal = 0;

	public IphoneTreeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.adapter_400list_group, this, false);
		setOnScrollListener(this);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		mAdapter = adapter instanceof PinnedHeaderAdapter ? (PinnedHeaderAdapter) adapter : null;
	}

	public void setOnLoadListener(OnLoadListener listener) {
		mOnLoadListener = listener;
	}

	/** 加载更多结束 */
	public void finishLoading() {
		isLoading = false;
	}

	@Override
	public boolean canPullDown() {
		return getCount() == 0 || (getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop()));
	}

	/** 用第一个可见行所在的分组设置悬停标题 */
	private void configureHeaderView() {
		if (mAdapter == null || getChildCount() == 0) {
			mHeaderViewVisible = false;
			return;
		}
		long pos = getExpandableListPosition(getFirstVisiblePosition());
		int group = getPackedPositionGroup(pos);
		int child = getPackedPositionChild(pos);
		if (mAdapter.getPinnedHeaderState(group, child) == 0) {
			mHeaderViewVisible = false;
		} else {
			mAdapter.configurePinnedHeader(mHeaderView, group, child, 255);
			mHeaderViewVisible = true;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		measureChild(mHeaderView, widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		configureHeaderView();
		mHeaderView.layout(0, 0, mHeaderView.getMeasuredWidth(), mHeaderView.getMeasuredHeight());
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (mHeaderViewVisible) {
			mHeaderView.draw(canvas);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		configureHeaderView();
		boolean atBottom = totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount;
		if (atBottom && (!lastAtBottom || totalItemCount != lastTotal) && !isLoading && mOnLoadListener != null) {
			isLoading = true;
			mOnLoadListener.onLoad(this);
		}
		lastAtBottom = atBottom;
		lastTotal = totalItemCount;
	}
}
