/*
 * Creates one child per adapter item at once, measures each child at its natural width and the
 * row's full height, and places the children edge to edge from x = 0. Scrolling uses the view's
 * own scroll offset, clamped so the row cannot move past either end. Tap hit-testing adds that
 * offset back to turn the finger position into child coordinates. All touch input goes through one
 * GestureDetector, and no views are recycled, so every item view stays alive while the adapter is
 * set.
 */
package com.branenex.natureedtorchange;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * Lays out all of its adapter's views in one row. A sideways drag scrolls the row, and a tap on an
 * item calls the item click listener with that item's position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    private final GestureDetector mGestureDetector;

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true here makes onTouchEvent claim the ACTION_DOWN, and only then do
                // the later moves and the up reach this view.
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                int rowWidth = getChildCount() == 0 ? 0 : getChildAt(getChildCount() - 1).getRight();
                // Example: if the last child ends at 900 in a 600-wide view, the scroll stays
                // within 0..300. A row narrower than the view gives 0, so it cannot scroll.
                int maxScroll = Math.max(0, rowWidth - getWidth());
                // distanceX is positive when the finger moves left, so adding it moves the content
                // left with the finger.
                scrollTo(Math.max(0, Math.min(maxScroll, getScrollX() + (int) distanceX)), 0);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Child bounds are in content coordinates, so the scroll offset is added. With a
                // scroll of 120, a tap at x = 30 tests x = 150.
                int x = (int) e.getX() + getScrollX();
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (x >= child.getLeft() && x < child.getRight()) {
                        // The child index is used as the adapter position. This holds because
                        // setAdapter adds exactly one child per item, in item order.
                        return performItemClick(child, i, mAdapter.getItemId(i));
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        mAdapter = adapter;
        // Rebuilds every child from scratch and moves back to the start. The adapter passed in
        // must not be null, because its count is read at once.
        removeAllViewsInLayout();
        for (int i = 0; i < adapter.getCount(); i++) {
            addViewInLayout(adapter.getView(i, null, this), -1,
                    new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT), true);
        }
        scrollTo(0, 0);
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int childHeight = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            // UNSPECIFIED width lets each child pick its natural width, while the height is forced
            // to the row's own measured height.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), childHeight);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int childLeft = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are placed at content positions from 0 onward. Scrolling, not layout,
            // decides which part of the row is visible.
            child.layout(childLeft, 0, childLeft + child.getMeasuredWidth(), child.getMeasuredHeight());
            childLeft += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }
}
