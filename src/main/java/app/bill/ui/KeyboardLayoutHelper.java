/*
 * Detects the soft keyboard and resizes the activity's first content child to match. Each global
 * layout pass reads the visible display frame. When the frame's bottom edge changed, it compares
 * how much of the display height lies below that edge with a quarter of the height. It then
 * notifies the listener, sets the child's height and requests a new layout. The callback writes
 * through layoutParams, which the constructor assigns after registering the listener.
 */
package app.bill.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public class KeyboardLayoutHelper {

    public Activity activity;
    public View contentView;
    /**
     * Starts at 0, so the first layout pass with a nonzero visible bottom is treated as a change.
     */
    public int lastBottom;
    public KeyboardListener listener;
    public FrameLayout.LayoutParams layoutParams;

    public KeyboardLayoutHelper(Activity activity, boolean b,
                          KeyboardListener keyboardListener) {
        this.activity = activity;
        listener = keyboardListener;
        FrameLayout content = activity.findViewById(android.R.id.content);
        contentView = content.getChildAt(0);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                KeyboardLayoutHelper helper = KeyboardLayoutHelper.this;
                // b true shrinks the child to exactly the visible area; false uses the display
                // height minus 200 whenever the keyboard shows.
                boolean fullHeight = b;
                Rect r = new Rect();

                helper.contentView.getWindowVisibleDisplayFrame(r);

                int rBottom = r.bottom;

                // Unchanged bottoms are skipped, which also keeps the requestLayout below from
                // retriggering work on every pass.
                if (rBottom!=helper.lastBottom){

                    int screenHeight = helper.activity.getWindowManager().getDefaultDisplay().getHeight();

                    // Height hidden below the visible frame; e.g. screen 2000 and bottom 1200 give
                    // 800, which exceeds 500, so the keyboard counts as shown.
                    int lastDiff = screenHeight - rBottom;

                    // the keyboard counts as shown once it covers more than a quarter of the screen
                    if (lastDiff > screenHeight/4){
                        helper.listener.onKeyboardVisibilityChanged(true);

                        if (fullHeight){
                            // Equals rBottom: 2000 - 800 = 1200 in the example.
                            helper.layoutParams.height = screenHeight - lastDiff;
                        }else {
                            helper.layoutParams.height = screenHeight-200;
                        }
                    }else {
                        helper.listener.onKeyboardVisibilityChanged(false);

                        // With the keyboard hidden, the child gets back the full display height.
                        helper.layoutParams.height = screenHeight;
                    }
                    helper.contentView.requestLayout();

                    helper.lastBottom = rBottom;

                }
            }
        });

        // The cast assumes the child sits directly in the FrameLayout content view.
        layoutParams = (FrameLayout.LayoutParams) contentView.getLayoutParams();

    }


    public interface KeyboardListener
    {
        void onKeyboardVisibilityChanged(boolean show);
    }

}
