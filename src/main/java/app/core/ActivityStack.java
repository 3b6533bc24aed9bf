package app.core;

import android.app.Activity;
import java.util.Stack;

/** The stack of open activities: each screen adds itself when created and leaves when destroyed. */
public class ActivityStack {
    public static volatile ActivityStack instance;
    public final Stack<Activity> stack = new Stack<>();

    public static ActivityStack getInstance() {
        // Checked again under the lock so that racing threads create only one instance.
        if (instance == null) {
            synchronized (ActivityStack.class) {
                if (instance == null) {
                    instance = new ActivityStack();
                }
            }
        }
        return instance;
    }

    /**
     * The contains check keeps an activity from appearing twice if it is added again.
     */
    public void addActivity(Activity activity) {
        if (!stack.contains(activity)) stack.add(activity);
    }

    /**
     * Removing an activity that is not in the stack does nothing.
     */
    public void removeActivity(Activity activity) {
        stack.remove(activity);
    }
}
