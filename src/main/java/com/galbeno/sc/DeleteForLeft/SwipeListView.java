/*
 * Sees touch events before the ListView does and decides whether a gesture is a sideways swipe on
 * a SwipeItemLayout row. On down, it remembers the touched row and closes a different open one.
 * Once horizontal motion passes the touch slop and outweighs vertical motion, it cancels the
 * list's own handling and moves the row itself. On up or cancel, the row settles and is kept as
 * the open row if it opened.
 */
package com.galbeno.sc.DeleteForLeft;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * A list whose SwipeItemLayout rows follow a sideways swipe to show their menu. One row is open at
 * a time: touching another row closes it. Taps and up-down scrolling stay the list's own.
 */
public class SwipeListView extends ListView {
    private final int touchSlop;
    private float downX, downY;
    /**
     * The touched row's scroll at down, so a swipe on an open row carries on from its current
     * offset.
     */
    private int startScroll;
    private boolean swiping;
    private SwipeItemLayout touched;
    private SwipeItemLayout open;

    public SwipeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                swiping = false;
                // pointToPosition gives an adapter position; subtracting the first visible
                // position turns it into a child index. Outside any row, getChildAt gets an index
                // out of range and returns null, so touched is null.
                View row = getChildAt(pointToPosition((int) downX, (int) downY) - getFirstVisiblePosition());
                touched = row instanceof SwipeItemLayout ? (SwipeItemLayout) row : null;
                if (open != null && open != touched) {
                    open.closeMenu();
                    open = null;
                }
                startScroll = touched == null ? 0 : touched.getScrollX();
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = downX - ev.getX();
                // Example: with slop 16, a finger move of dx 20 and dy 5 starts a swipe, while dx
                // 20 and dy 30 stays a list scroll.
                if (!swiping && touched != null && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(ev.getY() - downY)) {
                    swiping = true;
                    // the list stops its own handling of this gesture (press, scroll)
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (swiping) {
                    // dx grows as the finger moves left: starting from scroll 0, a finger 60 px
                    // left gives swipeTo(60).
                    touched.swipeTo(startScroll + (int) dx);
                    // super is not called here, so the list never sees the moves of a swipe.
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (swiping) {
                    swiping = false;
                    // Only a row that ended open is kept; a row that closed leaves no open row.
                    open = touched.settle() ? touched : null;
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
