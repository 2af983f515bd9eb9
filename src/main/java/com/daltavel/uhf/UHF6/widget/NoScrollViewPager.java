/*
 * A pager that ignores swipe gestures while its noScroll flag is set, which it is from
 * construction: both touch hooks return false without reaching the parent pager, so pages change
 * only through setCurrentItem calls. Calling setNoScroll(false) hands touch handling back to the
 * parent pager.
 */
package com.daltavel.uhf.UHF6.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class NoScrollViewPager extends LazyViewPager {

    private boolean noScroll = true;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);


    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (noScroll)
            return false;
        else
            return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (noScroll)
            return false;
        else
            return super.onTouchEvent(event);
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public void setCurrentItem(int item) {
        super.setCurrentItem(item);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Both touch hooks read the flag on every event, so a change takes effect from the next event.
     */
    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }


}
