/*
 * A web view that keeps touch gestures from being taken by an enclosing ScrollView or ViewPager.
 * When a touch starts, it searches a few ancestors for such a container and asks it not to
 * intercept. When a scroll is clamped at an edge, it lets that container intercept again. Both
 * paths use the same bounded ancestor search.
 */
package com.elneria.browserlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

public class ScrollConflictWebView extends ElneriaWebView
{
    int MAX_PARENT_DEPTH = 3;

    public ScrollConflictWebView(Context context)
    {
        super(context);
    }

    public ScrollConflictWebView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public ScrollConflictWebView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Only the start of a gesture blocks interception.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            ViewParent parent = findViewParentIfNeeds(this, MAX_PARENT_DEPTH);
            if (parent != null)
            {
                parent.requestDisallowInterceptTouchEvent(true);
            }
        }
        // The event still reaches the web view so it can scroll itself.
        return super.onTouchEvent(event);
    }

    /**
     * Starting at depth 3, calls run at depths 3, 2, 1 and 0, so at most four ancestors are
     * checked before the call at -1 returns null.
     */
    private ViewParent findViewParentIfNeeds(View view, int depth)
    {
        if (depth < 0)
        {
            return null;
        }
        ViewParent parent = view.getParent();
        // A parent that is not a View, as at the root of the hierarchy, ends the search.
        if (!(parent instanceof View))
        {
            return null;
        }
        if (parent instanceof ScrollView || parent instanceof ViewPager)
        {
            return parent;
        }
        return findViewParentIfNeeds((View) parent, --depth);
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY)
    {
        if (clampedX || clampedY) //webview滚动到边界，交还父控件滚动处理
        {
            ViewParent parent = findViewParentIfNeeds(this, MAX_PARENT_DEPTH);
            if (parent != null)
            {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
    }
}
