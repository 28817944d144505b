/*
 * Draws a vertical side index bar with one equally sized label per string and maps a touch height
 * to the label under it. setAdapter builds the labels, and getViewIndex marks the touched label as
 * selected so that the color state list changes its text color. clearChildViewTextColor deselects
 * every label. Each setAdapter call appends labels to any already present, and the lookups return
 * 0 until labels exist and have been laid out.
 */
package com.bravatro.pull_to_refresh_view.iphonetreeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bravatro.glorypp.R;

import java.util.List;

/**
 * @方法说明：侧边导航栏
 */
public class IndexIndicatorView extends LinearLayout {

	private Context mContext;

	public IndexIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public IndexIndicatorView(Context context) {
		super(context);
		init(context);
	}

	/**
	 * @方法说明:初始化
	 */
	private void init(Context context) {
		mContext = context;
		setOrientation(LinearLayout.VERTICAL);
		setScrollbarFadingEnabled(true);
		setClickable(true);
		setFocusable(true);
	}

	/**
	 * @方法说明:设置父容器的变量和刷新Linearlayout的视图
	 * 
	 * @param list
	 */
	public void setAdapter(List<String> list) {
		// Each label has weight 1, so the labels share the height equally: 26 entries in 520 px
		// give about 20 px each. Its id equals its position.
		for (int i = 0; i < list.size(); i++) {
			TextView mTextView = new TextView(mContext);
			mTextView.setClickable(false);
			mTextView.setId(i);
			mTextView.setText(list.get(i));
			mTextView.setTextSize(9);
			mTextView.setGravity(Gravity.CENTER);
			mTextView.setTextColor(mContext.getResources().getColorStateList(R.color.index_view_text_color));
			mTextView.getPaint().setFakeBoldText(true);
			mTextView.setPadding(0, 0, 0, 0);
			LinearLayout.LayoutParams mparams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			mparams.weight = 1;
			mparams.setMargins(0, 0, 0, 0);
			mTextView.setLayoutParams(mparams);
			addView(mTextView, i);
		}
	}

	/**
	 * @方法说明:获得子类View的高度
	 * 
	 * @return
	 */
	public int getChildViewHeight() {
		// All labels are the same size, so the first child stands for every one; with no children
		// this returns 0.
		if (getChildAt(0) != null) {
			return getChildAt(0).getHeight();
		} else {
			return 0;
		}
	}

	/**
	 * @方法说明:获得子类View的宽度
	 * 
	 * @return
	 */
	public int getChildViewWidth() {
		if (getChildAt(0) != null) {
			return getChildAt(0).getWidth();
		} else {
			return 0;
		}
	}

	/**
	 * @方法说明:当用户按下时去查询哪一个View被选中
	 * 
	 * @param y
	 * @return
	 */
	public int getViewIndex(int y) {
		// The last child whose top-to-bottom range holds y wins. With 20 px labels, y = 45 picks
		// index 2 (40 to 60), and y = 40 also picks 2, because it lies on the shared edge of
		// labels 1 and 2. A y outside every label selects index 0.
		if (getChildCount() != 0) {
			int index = 0;
			for (int i = 0; i < getChildCount(); i++) {
				getChildAt(i).setSelected(false);
				if (y >= getChildAt(i).getTop() && y <= getChildAt(i).getBottom()) {
					getChildAt(i).setSelected(false);
					index = i;
				}
			}
			getChildAt(index).setSelected(true);
			return index;
		} else {
			return 0;
		}
	}
	
	/**
	 * @方法说明:清除所有字体的颜色
	 */
	public void clearChildViewTextColor() {
		// Unselecting makes the color state list draw each label in its default color.
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(false);
		}
	}
}
