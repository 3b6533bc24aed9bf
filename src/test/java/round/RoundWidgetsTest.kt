/*
 * Robolectric tests: two bitmap transformations must keep their own argument when another instance
 * is made with a different one, and a SquareLayout's background, built from its rv_ attributes,
 * must give its pressed state the pressed gradient colours. Each test ends by terminating the app
 * and stopping Koin.
 */
package round

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import androidx.test.core.app.ApplicationProvider
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPoolAdapter
import com.gartaria.hdksks.CountdownApp
import com.raldelia.cnmxkks.rosidnmd.SquareLayout
import com.yn.callshow.whldx.R
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import widget.RoundCornerEffect
import widget.RoundCornerTransform

/** The shared round widgets: corner transformations and the round background helper. */
@RunWith(RobolectricTestRunner::class)
class RoundWidgetsTest {
    /**
     * Runs after each test, so the next one starts without the previous app's Koin context.
     */
    @After
    fun tearDown() {
        ApplicationProvider.getApplicationContext<CountdownApp>().onTerminate()
        stopKoin()
    }

    private fun red() = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }

    /**
     * NATIVE mode makes Robolectric really draw pixels, so getPixel sees what the transformation
     * produced.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun eachCornerTransformationKeepsItsOwnRadius() {
        val smallEffect = RoundCornerEffect(1)
        val smallTransform = RoundCornerTransform(1)
        // A later one with large corners, for another list.
        RoundCornerEffect(40)
        RoundCornerTransform(40)
        // With a 40-pixel corner, (5,5) lies about 49.5 pixels from the arc's centre at (40,40)
        // and would be cut away; with radius 1 it stays red.
        assertEquals(Color.RED, smallEffect.transform(red()).getPixel(5, 5))
        assertEquals(Color.RED, smallTransform.transform(BitmapPoolAdapter(), red(), 100, 100).getPixel(5, 5))
    }

    @Test
    fun aPressedGradientTakesTheNormalColoursItsSelectedOnesLeaveUnset() {
        val attrs = Robolectric.buildAttributeSet()
            .addAttribute(R.attr.rv_pressedStartColor, "#FF0000FF")
            .addAttribute(R.attr.rv_pressedEndColor, "#FF00FF00")
            .addAttribute(R.attr.rv_selectedStrokeColor, "#FFFF0000")
            .build()
        val layout = SquareLayout(Robolectric.buildActivity(Activity::class.java).setup().get(), attrs)
        layout.delegate.applyBackground()
        val background = layout.background as StateListDrawable
        val pressed = background.getStateDrawable(background.findStateDrawableIndex(intArrayOf(android.R.attr.state_pressed))) as GradientDrawable
        // Kotlin reads 0xFF0000FF as a Long, so toInt() wraps it into the signed ARGB int that
        // GradientDrawable stores; the pair is opaque blue, then green.
        assertArrayEquals(intArrayOf(0xFF0000FF.toInt(), 0xFF00FF00.toInt()), pressed.colors)
    }
}
