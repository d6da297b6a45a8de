/*
 * Lays the content across the full width and the menu just past the right edge, then reveals the
 * menu by scrolling this group's own content sideways. SwipeListView calls swipeTo while the
 * finger drags and settle on release. openMenu and closeMenu start a 250 ms Scroller run, and
 * computeScroll advances it frame by frame. The running field tells which of the two scrollers is
 * driving, if any; swipeTo clears it, so a drag takes over from an animation in progress.
 */
package com.galbeno.sc.DeleteForLeft;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import org.xutils.x;

/**
 * A list row made of its content and a menu lying to the right of it: swiping the row left (see
 * SwipeListView) reveals the menu, which then opens or closes with the given interpolators.
 */
public class SwipeItemLayout extends ViewGroup {
    private View contentView;
    private View menuView;
    private Scroller closeScroller;
    private Scroller openScroller;
    /**
     * Null when no animation drives the scroll; animateTo sets it and swipeTo clears it.
     */
    private Scroller running;

    public SwipeItemLayout(View contentView, View menuView, Interpolator closeInterpolator, Interpolator openInterpolator) {
        // Without a content view, the context comes from xUtils' x.app().
        super(contentView != null ? contentView.getContext() : x.app());
        this.contentView = contentView;
        this.menuView = menuView;
        closeScroller = new Scroller(getContext(), closeInterpolator);
        openScroller = new Scroller(getContext(), openInterpolator);
        if (contentView != null) {
            addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        if (menuView != null) {
            addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
    }

    /**
     * This is the measured width, so it is 0 before the first measure pass and 0 when there is no
     * menu.
     */
    private int menuWidth() {
        return menuView == null ? 0 : menuView.getMeasuredWidth();
    }

    /** Shows the menu this far (clamped to its width). */
    public void swipeTo(int x) {
        running = null;
        // Example: with a 200 px menu, x = -30 gives 0 and x = 250 gives 200.
        scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
    }

    /** Ends a swipe: the menu opens when more than half of it shows, else closes. Answers whether it opened. */
    public boolean settle() {
        // Example: with a 200 px menu, scrollX 120 is more than 100 and opens; exactly 100 closes.
        if (getScrollX() > menuWidth() / 2) {
            openMenu();
            return true;
        }
        closeMenu();
        return false;
    }

    public boolean isOpen() {
        // Any partial reveal counts as open, even while a close animation is still running.
        return getScrollX() > 0;
    }

    public void openMenu() {
        animateTo(openScroller, menuWidth());
    }

    public void closeMenu() {
        animateTo(closeScroller, 0);
    }

    private void animateTo(Scroller scroller, int x) {
        running = scroller;
        // startScroll takes a distance, not a target: from scrollX 80, opening a 200 px menu
        // scrolls by 120.
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        // The redraw calls computeScroll, which moves the scroll a step.
        postInvalidate();
    }

    @Override
    public void computeScroll() {
        // computeScrollOffset returns false once the run has finished, which ends the chain of
        // redraws.
        if (running != null && running.computeScrollOffset()) {
            scrollTo(running.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        if (contentView != null) {
            // The content is forced to exactly the row's width, and its height under the parent's
            // height spec becomes the row height.
            contentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
            height = contentView.getMeasuredHeight();
        }
        if (menuView != null) {
            // The menu keeps its natural width and gets exactly the content's height, so both are
            // as tall as the row.
            menuView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (contentView != null) {
            contentView.layout(0, 0, r - l, b - t);
        }
        if (menuView != null) {
            // The menu begins at the right edge, outside the visible area, so it shows only while
            // scrollX > 0.
            menuView.layout(r - l, 0, r - l + menuView.getMeasuredWidth(), b - t);
        }
    }
}
