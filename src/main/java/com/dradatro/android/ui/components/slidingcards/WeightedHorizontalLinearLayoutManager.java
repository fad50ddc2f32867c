/*
 * Lays out RecyclerView children so each one is measured exactly as wide as the screen, making
 * every card a full-screen page. Each constructor reads the width once from the display. Both
 * measuring overrides reuse it in place of the width the list would otherwise give.
 */
package com.dradatro.android.ui.components.slidingcards;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import app.login.DisplayUtils;

public class WeightedHorizontalLinearLayoutManager extends LinearLayoutManager{
	
	/**
	 * The exact width every child is measured at: the display width.
	 */
	private int itemWidth;
	/**
	 * Stored from the display width at construction.
	 */
	private int screenWidth;
	
	public WeightedHorizontalLinearLayoutManager(final Context context){
		// This constructor leaves orientation to the LinearLayoutManager default rather than
		// forcing HORIZONTAL.
		super(context);	
		
		screenWidth = DisplayUtils.getScreenWidth(context);
		itemWidth = screenWidth;
	}
	
	public WeightedHorizontalLinearLayoutManager(final Context context, boolean reverseLayout){
		super(context, LinearLayoutManager.HORIZONTAL, reverseLayout);		
		
		screenWidth = DisplayUtils.getScreenWidth(context);
		itemWidth = screenWidth;
	}
	
	public WeightedHorizontalLinearLayoutManager(final Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes){
		super(context, attrs, defStyleAttr, defStyleRes);
		
		screenWidth = DisplayUtils.getScreenWidth(context);
		itemWidth = screenWidth;
	}
	
	@Override
	public void measureChild(View child, int widthUsed, int heightUsed) {
		
		final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		
		// Width and space already used are ignored; only the child's requested height is kept, and
		// it serves as an upper bound, not an exact size.
		final RecyclerView.LayoutParams newLp = new RecyclerView.LayoutParams(itemWidth,
				lp.height);
		child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(newLp.height, View.MeasureSpec.AT_MOST));
	}

	@Override
	public void measureChildWithMargins(View child, int widthUsed, int heightUsed) {
		// The superclass pass runs first, then the child is measured again below, so the
		// full-screen width from the second call is what sticks and margins are not taken off it.
		super.measureChildWithMargins(child, widthUsed, heightUsed);
		

		
		final RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) child.getLayoutParams();
		
		final RecyclerView.LayoutParams newLp = new RecyclerView.LayoutParams(itemWidth,
				lp.height);
		child.measure(View.MeasureSpec.makeMeasureSpec(itemWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(newLp.height, View.MeasureSpec.AT_MOST));
	}
}
