package com.melratra.kurananaliz.kurananaliz.y;

import android.support.design.widget.AppBarLayout;

/**
 * When the offset of the AppBarLayout has changed, the {@link State} state has been modified.
 * The {@link AppBarStateListener} notifies when the state is modified.
 */
public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener{

    /**
     * Starting in START means reaching expanded is silent, and collapsed is not recognised. The
     * first report from START is therefore IDLE.
     */
    private State state = State.START;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

        // Offset 0 is fully expanded. An offset whose magnitude reaches the total scroll range is
        // collapsed. Callbacks fire only when the state changes.
        if (offset == 0) {

            if (state != State.EXPANDED && state != State.START){
                onStateChanged(appBarLayout, State.EXPANDED);
            }

            state = State.EXPANDED;

        } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange() && state != State.START) {

            if (state != State.COLLAPSED){
                onStateChanged(appBarLayout, State.COLLAPSED);
            }

            state = State.COLLAPSED;

        } else {
            if (state != State.IDLE){
                onStateChanged(appBarLayout, State.IDLE);
            }

            state = State.IDLE;

        }
    }

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE,
        START
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);

}
