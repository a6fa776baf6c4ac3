package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.util.AttributeSet;
import android.view.View;

public class FixAppBarLayoutBehavior extends AppBarLayout.Behavior {

    public FixAppBarLayoutBehavior() {
        super();
    }

    public FixAppBarLayoutBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void fixOverscroll(int dyUnconsumed, AppBarLayout appBarLayout, View target, int type) {
        // a non-touch (fling) nested scroll
        if (type == android.support.v4.view.ViewCompat.TYPE_NON_TOUCH){
            int offset = getTopAndBottomOffset();
            // This matches only the two end offsets: 0 while moving by a negative dy, or minus the
            // total scroll range while moving by a positive dy. For example, with a 200 px range,
            // a positive dy at offset -200 matches. Only then is the target passed to ViewCompat.stopNestedScroll.
            if ((dyUnconsumed < 0 && offset == 0) ||
                    (dyUnconsumed >  0 && offset == -appBarLayout.getTotalScrollRange())){
                android.support.v4.view.ViewCompat.stopNestedScroll(target, android.support.v4.view.ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dx, int dy, int[] consumed, int type) {
        super.onNestedPreScroll(coordinatorLayout, abl, target, dx, dy, consumed, type);
        // The pre-scroll passes the full dy, not an unconsumed part, so the end-offset check also
        // runs before the bar takes any of the scroll.
        fixOverscroll(dy, abl, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout abl, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, abl, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        fixOverscroll(dyUnconsumed, abl, target, type);
    }
}
