/*
 * Static one-line helpers that build strings with StringBuilder or concatenation, write them to
 * the Android log, or do small setup on views; no state is kept between calls. Methods that take a
 * StringBuilder append to the caller's builder, and those that return a String return its whole
 * content, including anything the builder held before the call. Plain concatenation turns null
 * arguments into the text "null".
 */
package app.util.base.text;

import android.util.Log;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.Jzvd;

import com.contrarywind.view.WheelView;
import com.umeng.commonsdk.debug.UMLogUtils;

import ui.fragment.list.DataListFragment;

import app.widget.wheel.adapter.BaseVideoAdapter;

public class Utils {

    /**
     * Appends in place and returns nothing, so the caller keeps reading the same builder.
     */
    public static void appendChar(StringBuilder builder, String prefix, char character, String suffix) {
        builder.append(prefix);
        builder.append(character);
        builder.append(suffix);
    }

    /**
     * The throwable is joined through its toString with no separator between it and the message,
     * and logged at error level under the given tag.
     */
    public static void logError(String message, Throwable throwable, String tag) {
        Log.e(tag, message + throwable);
    }

    public static StringBuilder buildString(String prefix, int number, String suffix) {
        return new StringBuilder().append(prefix).append(number).append(suffix);
    }

    /**
     * The simple name is written twice around the separator, e.g. String.class with "." and "()"
     * appends "String.String()" after whatever the builder already held.
     */
    public static String appendClassNames(Class<?> clazz, StringBuilder builder, String separator, String suffix) {
        builder.append(clazz.getSimpleName());
        builder.append(separator);
        builder.append(clazz.getSimpleName());
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * Integer.hashCode returns its argument unchanged, so this is (hash1 + hash2) * multiplier in
     * int arithmetic, wrapping on overflow; for 3, 4 and 31 it gives 217.
     */
    public static int hashCombine(int hash1, int hash2, int multiplier) {
        return (Integer.hashCode(hash1) + hash2) * multiplier;
    }

    public static String appendAll(StringBuilder builder, String str1, String str2) {
        builder.append(str1);
        builder.append(str2);
        return builder.toString();
    }

    /**
     * Builds a new adapter over the year bounds on every call and replaces the wheel's current
     * adapter.
     */
    public static void setWheelAdapter(int startYear, int endYear, WheelView wheelView) {
        BaseVideoAdapter adapter = new BaseVideoAdapter(startYear, endYear);
        wheelView.setAdapter(adapter);
    }

    /**
     * The prefix goes only to prepareView; the displayed text is text followed by suffix, e.g. "5"
     * and " min" show "5 min".
     */
    public static void setTextWithPrefix(TextView textView, String prefix, String text, String suffix) {
        DataListFragment.prepareView(textView, prefix);
        textView.setText(text + suffix);
    }

    public static String concat3(String str1, String str2, String str3) {
        return str1 + str2 + str3;
    }

    public static String concat2(String str1, String str2) {
        return str1 + str2;
    }

    /**
     * Appends the RecyclerView's exceptionLabel() result to the caller's builder.
     */
    public static String appendExceptionLabel(RecyclerView recyclerView, StringBuilder builder) {
        builder.append(recyclerView.exceptionLabel());
        return builder.toString();
    }

    public static String concatLong(String str1, long number) {
        return str1 + number;
    }

    public static String concatInt(String str1, int number) {
        return str1 + number;
    }

    /**
     * Linear mapping: for value 10, offset 2, scale 3 and base 1 the result is (10 - 2) * 3 + 1 =
     * 25.
     */
    public static float scaleOffset(float value, float offset, float scale, float base) {
        return (value - offset) * scale + base;
    }

    public static String concatIntBetween(String str1, int number, String str2) {
        return str1 + number + str2;
    }

    public static StringBuilder newBuilderPair(String prefix, String suffix) {
        return new StringBuilder().append(prefix).append(suffix);
    }

    /**
     * Reads the text only after prepareView has run on the view, so the result is whatever that
     * call leaves in it.
     */
    public static String getTextAfterPrepare(TextView textView, String prepareParam) {
        DataListFragment.prepareView(textView, prepareParam);
        return textView.getText().toString();
    }

    /**
     * Appends the string that makeUrl returns for the given url.
     */
    public static String appendUrl(String url, StringBuilder builder) {
        builder.append(UMLogUtils.makeUrl(url));
        return builder.toString();
    }

    public static String concatFragment(String str1, Fragment fragment, String str2) {
        return str1 + fragment + str2;
    }

    public static StringBuilder newBuilderTriple(String str1, String str2, String str3) {
        return new StringBuilder().append(str1).append(str2).append(str3);
    }

    public static void logException(String message, Exception exception, String tag) {
        Log.e(tag, message + exception);
    }

    /**
     * The log line is the builder's earlier content, then the player's hash code, then the prefix,
     * logged at info level.
     */
    public static void logJzvd(Jzvd jzvd, StringBuilder builder, String prefix, String tag) {
        builder.append(jzvd.hashCode());
        builder.append(prefix);
        Log.i(tag, builder.toString());
    }

    /**
     * The fragment is appended through its toString and logged at debug level.
     */
    public static void logFragment(StringBuilder builder, Fragment fragment, String tag) {
        builder.append(fragment);
        Log.d(tag, builder.toString());
    }

    public static StringBuilder newBuilder(String prefix) {
        return new StringBuilder().append(prefix);
    }

    /**
     * The number is appended as decimal digits, e.g. a builder holding "id=" with 7 and ";"
     * returns "id=7;".
     */
    public static String appendIntAndGet(StringBuilder builder, int number, String suffix) {
        builder.append(number);
        builder.append(suffix);
        return builder.toString();
    }
}
