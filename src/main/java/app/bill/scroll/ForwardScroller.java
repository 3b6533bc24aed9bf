/*
 * Horizontal scroll behavior for direction -1 that animates between offset zero and the view's
 * width, and clamps computed positions to that range.
 */
package app.bill.scroll;

import android.view.View;
import android.widget.OverScroller;

public class ForwardScroller extends ScrollBehavior {
    public ForwardScroller(View view) {
        super(-1, view);
    }

    @Override
    public void scrollForward(OverScroller overScroller, int i, int i2) {
        // Starts at |i| and covers the remaining width, so it ends at the width; e.g. width 300,
        // i=-120 runs from 120 by 180 to 300 over i2 ms.
        overScroller.startScroll(Math.abs(i), 0, this.view.getWidth() - Math.abs(i), 0, i2);
    }

    @Override
    public State computeState(int i, int i2) {
        // atOrigin follows the raw i before clamping: i=-5 gives x=0 but atOrigin false.
        this.state.x = i;
        this.state.duration = i2;
        this.state.atOrigin = false;
        if (i == 0) {
            this.state.atOrigin = true;
        }
        if (this.state.x < 0) {
            this.state.x = 0;
        }
        if (this.state.x > this.view.getWidth()) {
            this.state.x = this.view.getWidth();
        }
        return this.state;
    }

    @Override
    public void scrollBackward(OverScroller overScroller, int i, int i2) {
        // Starts at -|i| and moves by |i|, ending at offset 0.
        overScroller.startScroll(-Math.abs(i), 0, Math.abs(i), 0, i2);
    }

    @Override
    public boolean isBeyondEdge(int i, float f) {
        // True when f is more than the view width below i; e.g. i=500, width 300 means f under
        // 200.
        return f < ((float) (i - this.view.getWidth()));
    }
}
