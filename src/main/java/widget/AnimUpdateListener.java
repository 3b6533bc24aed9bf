/*
 * Each frame casts the animated value to BigDecimal, so the driving ValueAnimator must produce
 * BigDecimal values or the cast throws ClassCastException; the text is built as prefix,
 * formatNumber output, then suffix.
 */
package widget;

import android.animation.ValueAnimator;

import com.view.number.CustomTextView;

import java.math.BigDecimal;

/**
 * Updates the view's text with the current animated number.
 */
public class AnimUpdateListener implements ValueAnimator.AnimatorUpdateListener {

	public final CustomTextView textView;

	public AnimUpdateListener(final CustomTextView view) {
		super();
		textView = view;
	}

	@Override
	public void onAnimationUpdate(final ValueAnimator animation) {
		BigDecimal currentValue = (BigDecimal) animation.getAnimatedValue();// 动画进行的时候获取当前值
		textView.setText(textView.prefix
				+ textView.formatNumber(currentValue) + textView.suffix);
	}
}
