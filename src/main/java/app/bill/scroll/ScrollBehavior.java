/*
 * Base for horizontal scroll behaviors: it holds a direction sign, the target view and one State
 * object that subclasses fill in and return.
 */
package app.bill.scroll;

import android.view.View;
import android.widget.OverScroller;

public abstract class ScrollBehavior {
    public int direction;
    public State state;
    public View view;

    public abstract State computeState(int i, int i2);

    public abstract boolean isBeyondEdge(int i, float f);

    public ScrollBehavior(int i, View view) {
        this.direction = i;
        this.view = view;
        this.state = new State();
    }

    public boolean hasOverflow(int i) {
        // True only when offset i is zero, the direction is nonzero and the view has nonzero
        // width.
        return (-this.direction) * this.view.getWidth() != 0 && i == 0;
    }

    /**
     * One instance is reused and returned by each computeState call, so callers must read its
     * values before the next call.
     */
    public static final class State {
        public boolean atOrigin;
        public int duration;
        public int x;
    }

    public abstract void scrollBackward(OverScroller overScroller, int i, int i2);

    public abstract void scrollForward(OverScroller overScroller, int i, int i2);
}
