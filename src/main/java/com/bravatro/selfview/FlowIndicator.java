package com.bravatro.selfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bravatro.glorypp.R;

/**
 * 轮播图下的一排圆点，选中的那个标红
 */
public class FlowIndicator extends View {

	private int count = 0;
	private int seletion = 0;
	private float radius;
	private float space;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public FlowIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = getResources().getDisplayMetrics().density;
		radius = 3 * density;
		space = 8 * density;
	}

	public void setCount(int count) {
		this.count = count;
		requestLayout();
		invalidate();
	}

	public void setSeletion(int index) {
		seletion = index;
		invalidate();
	}

	private float dotsWidth() {
		return count == 0 ? 0 : count * 2 * radius + (count - 1) * space;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = (int) dotsWidth() + getPaddingLeft() + getPaddingRight();
		int height = (int) (2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float x = (getWidth() - dotsWidth()) / 2 + radius;
		for (int i = 0; i < count; i++) {
			paint.setColor(i == seletion ? getResources().getColor(R.color.red) : 0xFFCCCCCC);
			canvas.drawCircle(x, getHeight() / 2f, radius, paint);
			x += 2 * radius + space;
		}
	}
}
