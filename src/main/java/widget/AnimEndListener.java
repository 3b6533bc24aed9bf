package widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

import com.view.number.CustomTextView;

/**
 * Shows the final text when the number animation ends and notifies the view's end listener.
 */
public class AnimEndListener extends AnimatorListenerAdapter {

	public final CustomTextView textView;

	public AnimEndListener(final CustomTextView view) {
		super();
		textView = view;
	}

	/**
	 * Shows endNumber itself rather than the last animated frame, then calls the optional end
	 * listener once the final text is set.
	 */
	@Override
	public void onAnimationEnd(final Animator animator) {
		// finish animation and finish text
		textView.setText(textView.prefix
				+ textView.endNumber + textView.suffix);
		if (textView.onEndListener != null) {
			textView.onEndListener.onEnd();
		}

	}

}
