/*
 * Builds a rounded, bordered background for a host view from styled attributes, and optionally a
 * pressed text colour. The constructor only reads the settings into fields; applyBackground then
 * turns them into drawables. If both pressed gradient colours are non-zero it draws a
 * left-to-right gradient, otherwise a solid fill. The solid fill goes into a RippleDrawable when
 * rippleEnabled is set, and every other case uses a pressed/unpressed StateListDrawable.
 * applyShape and applyGradient share the corner and stroke logic and write into the shared
 * normalDrawable, pressedDrawable and cornerRadii, so each call reconfigures the same instances.
 * Changing the public fields directly shows nothing until applyBackground runs again, as
 * setCornerRadiusDp does.
 */
package round;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;
import com.yn.callshow.whldx.R;


public class RoundViewHelper {
    /**
     * Used only to reach the display metrics when setCornerRadiusDp converts dp to pixels.
     */
    public Context context;

    /** 视图 **/
    public View view;
    /** 默认漸變背景 **/
    public GradientDrawable normalDrawable = new GradientDrawable();
    /** 按下漸變背景 **/
    public GradientDrawable pressedDrawable = new GradientDrawable();

    /** 默認背景顏色 **/
    public int solidColor;
    /** 默認漸變起始顏色 **/
    public int pressedStartColor;
    /** 默認漸變終止顏色 **/
    public int pressedEndColor;
    /** 選中背景顏色 **/
    public int selectedColor;
    /** 選中漸變起始顏色 **/
    public int selectedStartColor;
    /** 選中漸變終止顏色 **/
    public int selectedEndColor;
    /** 默認圓角 **/
    public int cornerRadius;
    /** 左上角圓角 **/
    public int topLeftRadius;
    /** 右上角圓角 **/
    public int topRightRadius;
    /** 右下角圓角 **/
    public int bottomRightRadius;
    /** 左下角圓角 **/
    public int bottomLeftRadius;
    /** 邊框寬度 **/
    public int strokeWidth;
    /** 邊框顏色 **/
    public int strokeColor;
    /** 選中邊框顏色 **/
    public int selectedStrokeColor;
    /** 虛線寬度 **/
    public int dashWidth;
    /** 虛線間隔 **/
    public int dashGap;
    /** 設置四邊圓角用 **/
    public float cornerRadii[] = new float[8];
    /** 是否開啟水波紋 **/
    public boolean rippleEnabled;
    /** 是否填充背景 **/
    public boolean fillEnabled;
    /** 选中是否更改字体颜色 **/
    public boolean selectedTextEnabled;
    /** 选中字体颜色 **/
    public int selectedTextColor;

    /**
     * Reads every setting from attrs but draws nothing; the caller must call applyBackground
     * afterwards for the view to change.
     */
    public RoundViewHelper(View view, Context context, AttributeSet attrs) {
        this.view = view;
        this.context = context;
        // Attributes below are read by raw index into the RoundTextView styleable, so each index
        // must match that styleable's declared attribute order; reordering the declaration
        // silently moves values into other fields.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RoundTextView);

        // Unset normal colours default to 0 (transparent), which applyBackground treats as "off"
        // for the gradient pair.
        solidColor = ta.getColor(0, Color.TRANSPARENT);
        pressedStartColor = ta.getColor(5, Color.TRANSPARENT);
        pressedEndColor = ta.getColor(1, Color.TRANSPARENT);
        // Unset selected colours default to Integer.MAX_VALUE, the sentinel applyBackground checks
        // before falling back on the matching normal colour.
        selectedColor = ta.getColor(2, Integer.MAX_VALUE);
        selectedStartColor = ta.getColor(4, Integer.MAX_VALUE);
        selectedEndColor = ta.getColor(3, Integer.MAX_VALUE);

        cornerRadius = ta.getDimensionPixelSize(6, 0);
        strokeWidth = ta.getDimensionPixelSize(18, 0);
        strokeColor = ta.getColor(14, Color.TRANSPARENT);
        selectedStrokeColor = ta.getColor(17, Integer.MAX_VALUE);
        dashGap = ta.getDimensionPixelSize(15, 0);
        dashWidth = ta.getDimensionPixelSize(16, 0);
        selectedTextColor = ta.getColor(19, Integer.MAX_VALUE);

        fillEnabled = ta.getBoolean(11, false);
        selectedTextEnabled = ta.getBoolean(13, false);
        // Per-corner radii default to 0; if any one of them is above 0, applyShape and
        // applyGradient ignore cornerRadius.
        topLeftRadius = ta.getDimensionPixelSize(9, 0);
        topRightRadius = ta.getDimensionPixelSize(10, 0);
        bottomLeftRadius = ta.getDimensionPixelSize(7, 0);
        bottomRightRadius = ta.getDimensionPixelSize(8, 0);

        // Ripple is the only flag here that defaults to on.
        rippleEnabled = ta.getBoolean(12, true);
        // Returns the TypedArray to its pool, so it must not be read after this line.
        ta.recycle();
    }

    /**
     * 设置圆角（dp）
     */
    public void setCornerRadiusDp(int cornerRadius) {
        //dp to px
        this.cornerRadius = (int)(cornerRadius * context.getResources().getDisplayMetrics().density + 0.5f);
        // Rebuilds the whole background. The new radius shows only while all four per-corner radii
        // are 0. Example: 10 dp at density 2.75 gives 27.5 + 0.5, truncated to 28 px.
        applyBackground();
    }

    /**
     * Configures a solid-colour shape with the shared corner and stroke settings; the caller
     * supplies fill and stroke, so the same code serves both normal and pressed drawables.
     */
    public final void applyShape(GradientDrawable drawable, int color, int strokeColor) {
        drawable.setColor(color);
        // Any positive per-corner radius switches to per-corner mode, where zero corners stay
        // square. Example: topLeftRadius 8, the others 0 and cornerRadius 4 give only a rounded
        // top-left corner of 8 px.
        if (topLeftRadius > 0 || topRightRadius > 0
            || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            // setCornerRadii takes an x and y radius per corner in the order top-left, top-right,
            // bottom-right, bottom-left, so each value is written twice for circular corners; the
            // shared array is refilled on every call.
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        // A dashWidth of 0 gives a solid border; otherwise the border alternates dashWidth and
        // dashGap pixels.
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

    /**
     * 设置背景
     */
    @SuppressLint("ObsoleteSdkInt")
    public void applyBackground() {
        // A new state list is made on each call, while the two GradientDrawable fields are reused
        // and reconfigured in place.
        StateListDrawable bgDrawable = new StateListDrawable();
        if (rippleEnabled) {//开启水波纹
            // Both colours must be non-zero; the pressedStartColor/pressedEndColor pair then forms
            // the unpressed gradient, and no ripple is added in this case.
            if (pressedStartColor != 0 && pressedEndColor != 0) {//渐变背景
                applyGradient(normalDrawable, pressedStartColor, pressedEndColor, strokeColor);
                // -state_pressed matches only while the view is not pressed, so this entry and the
                // pressed entry below never overlap.
                bgDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                // Because && binds tighter, this reads as (both selected gradient colours set) ||
                // (selected stroke set); whichever is unset falls back to the normal value.
                if (selectedStartColor != Integer.MAX_VALUE && selectedEndColor != Integer.MAX_VALUE ||
                    selectedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                        selectedStartColor == Integer.MAX_VALUE ? pressedStartColor : selectedStartColor,
                        selectedEndColor == Integer.MAX_VALUE ? pressedEndColor : selectedEndColor,
                        selectedStrokeColor == Integer.MAX_VALUE ? strokeColor : selectedStrokeColor);
                    bgDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
                view.setBackground(bgDrawable);
            } else {//普通背景
                // Solid case: this shape becomes the ripple's content, and the ripple colour comes
                // from the state list below.
                applyShape(normalDrawable, solidColor, strokeColor);
                // ColorStateList uses the first entry whose states all match, so the empty
                // catch-all set must stay last: pressed, focused or activated get selectedColor,
                // and anything else gets solidColor.
                int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_focused},
                    new int[]{android.R.attr.state_activated},
                    new int[]{}
                };
                int[] colors = new int[]{
                    selectedColor,
                    selectedColor,
                    selectedColor,
                    solidColor};
                ColorStateList colorList = new ColorStateList(states, colors);
                // With a null mask the ripple is masked against normalDrawable itself, so it
                // follows the rounded corners.
                RippleDrawable rippleDrawable = new RippleDrawable(colorList, normalDrawable, null);
                view.setBackground(rippleDrawable);
            }
        } else {
            // Without ripple the gradient path matches the one above, while the solid path adds a
            // pressed shape only when a selected fill or stroke colour is set.
            if (pressedStartColor != 0 && pressedEndColor != 0) {//渐变背景
                applyGradient(normalDrawable, pressedStartColor, pressedEndColor, strokeColor);
                bgDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                if (selectedStartColor != Integer.MAX_VALUE && selectedEndColor != Integer.MAX_VALUE ||
                    selectedStrokeColor != Integer.MAX_VALUE) {
                    applyGradient(pressedDrawable,
                        selectedStartColor == Integer.MAX_VALUE ? pressedStartColor : selectedStartColor,
                        selectedEndColor == Integer.MAX_VALUE ? pressedEndColor : selectedEndColor,
                        selectedStrokeColor == Integer.MAX_VALUE ? strokeColor : selectedStrokeColor);
                    bgDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            } else {//普通背景
                applyShape(normalDrawable, solidColor, strokeColor);
                bgDrawable.addState(new int[]{-android.R.attr.state_pressed}, normalDrawable);
                // Either selected colour alone is enough, and the one left at Integer.MAX_VALUE
                // falls back to its normal value; for example, setting only selectedStrokeColor
                // keeps solidColor as the pressed fill.
                if (selectedColor != Integer.MAX_VALUE || selectedStrokeColor != Integer.MAX_VALUE) {
                    applyShape(pressedDrawable,
                        selectedColor == Integer.MAX_VALUE ? solidColor : selectedColor,
                        selectedStrokeColor == Integer.MAX_VALUE ? strokeColor : selectedStrokeColor);
                    bgDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
                }
            }
            // Covers both non-ripple cases; the ripple cases have already set their background
            // above.
            view.setBackground(bgDrawable);
        }
        // Text colour is changed only for TextView hosts, and only when selectedTextColor was
        // given.
        if (view instanceof TextView) {
            if (selectedTextColor != Integer.MAX_VALUE) {
                // The current default text colour becomes the unpressed colour, so any other state
                // colours the view had are replaced by this two-entry list.
                ColorStateList colorStateList = ((TextView)view).getTextColors();
                int[][] states = new int[][]{
                    new int[]{-android.R.attr.state_pressed},
                    new int[]{android.R.attr.state_pressed}
                };
                int[] colors = new int[]{
                    colorStateList.getDefaultColor(),
                    selectedTextColor};
                ColorStateList cl = new ColorStateList(states, colors);
                ((TextView)view).setTextColor(cl);
            }
        }
    }

    /**
     * Gradient counterpart of applyShape: same corner and stroke handling, but it fills with two
     * colours running left to right instead of one colour.
     */
    public final void applyGradient(GradientDrawable drawable, int startColor, int endColor, int strokeColor) {
        drawable.setOrientation(GradientDrawable.Orientation.LEFT_RIGHT);
        drawable.setColors(new int[] {startColor, endColor});
        if (topLeftRadius > 0 || topRightRadius > 0
            || bottomRightRadius > 0 || bottomLeftRadius > 0) {
            cornerRadii[0] = topLeftRadius;
            cornerRadii[1] = topLeftRadius;
            cornerRadii[2] = topRightRadius;
            cornerRadii[3] = topRightRadius;
            cornerRadii[4] = bottomRightRadius;
            cornerRadii[5] = bottomRightRadius;
            cornerRadii[6] = bottomLeftRadius;
            cornerRadii[7] = bottomLeftRadius;
            drawable.setCornerRadii(cornerRadii);
        } else {
            drawable.setCornerRadius(cornerRadius);
        }
        drawable.setStroke(strokeWidth, strokeColor, dashWidth, dashGap);
    }

}
