/*
 * GridView that measures itself at the full height of its content instead of a bounded, scrolling
 * height, so it can sit inside another scrolling list.
 */
package ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class CustomGridView extends GridView {

	int expandedHeight;

	public CustomGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Largest AT_MOST height so the grid lays out all of its rows
		int specHeight = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST);
		// Integer.MAX_VALUE >> 2 fits the 30 bits a MeasureSpec leaves for size after its two mode
		// bits.
		super.onMeasure(widthMeasureSpec, specHeight);
	}

	public void setExpandedHeight(int height) {
		expandedHeight = height;
	}
}
