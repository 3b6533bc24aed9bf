/*
 * Holds the settings a wheel picker is built from, as public fields that callers set directly
 * after construction. The constructor only chooses the layout resource and the divider type. Every
 * other value keeps its declared default, or the language default, until it is assigned.
 */
package app.picker.view.config;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;

import com.bigkoo.pickerview.R;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

import app.picker.view.listener.DailyBillGroup;
import app.picker.view.listener.PickerCallback;
import app.picker.view.listener.TimerState;

public class PickerOptions {
    public Context context;
    public PickerCallback dividerType;
    public DailyBillGroup billGroup;
    public int layoutRes;
    /**
     * Six on/off flags, of which only the first three start enabled.
     */
    public boolean[] types = {true, true, true, false, false, false};
    public int textSize;
    public boolean cyclic;
    public String label;
    public String timeFormat;
    public int cancelColor;
    public boolean isCenterLabel = false;
    public boolean isDialog = false;
    public int itemsVisible = 17;
    public String submitText;
    public String cancelText;
    /**
     * Colors in this class are kept as packed int values, the form Android uses for color ints.
     */
    public int submitColor = -16417281;
    public int titleColor = -16417281;
    public int bgColor = -16777216;
    public int wheelBgColor = -1;
    public TimerState timerState;
    public WheelView.DividerType gravity;
    public Calendar minDate;
    public Calendar maxDate;
    public Calendar startDate;
    public int dateLimit;
    public String dateFormat;
    public String separator;
    public ViewGroup decorView;
    public int lineColor = -657931;
    public int itemWidth;
    public String labelText;
    public int selectedIndex;
    public int itemsPerScreen = 17;
    public int paddingLeft = 18;
    public int paddingRight = 18;
    public String title;
    public int centerColor = -5723992;
    public int outColor = -14013910;
    public int dividerColor;
    public int centerBgColor = -2763307;
    public int textColorInt = -1;
    public int yearSpan;
    public float lineSpacing = 1.6F;
    public boolean drawCenter = true;
    public boolean hasDivider = false;
    public int backgroundColor;
    public String subText;

    /**
     * A type of 1 selects the options layout, and any other value, including 0 or a negative
     * number, selects the time layout. The divider type is always set to FILL.
     */
    public PickerOptions(int type) {
        Typeface typeface = Typeface.MONOSPACE;
        this.gravity = WheelView.DividerType.FILL;
        if (type == 1) {
            this.layoutRes = R.layout.pickerview_options;
        } else {
            this.layoutRes = R.layout.pickerview_time;
        }
    }
}
