/*
 * Robolectric tests that launch meter through MeterRun, act on its views, and check labels,
 * panels, toasts and chart data. Native graphics mode gives real pixels, so the bar chart test can
 * read the panel's background bitmap.
 */
package b4a.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.KeyEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The buttons, the Back key, the reset and the bar charts. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ButtonsTest {
    @Test
    public void plusExpandsThePanelAndHidesTheChart() throws Exception {
        meter m = MeterRun.launch();
        MeterRun.click(m._btnplus.getObject());
        // Expanded, panel2 fills the activity height less 20 and the line chart hides; the second
        // click restores the height of 256 and the chart.
        assertEquals(m._activity.getHeight() - 20, m._panel2.getHeight());
        assertFalse(m._panelline.getVisible());
        assertTrue(TrackTest.shows(m._btnplus.getObject(), android.R.drawable.ic_menu_revert));
        MeterRun.click(m._btnplus.getObject());
        assertEquals(256, m._panel2.getHeight());
        assertTrue(m._panelline.getVisible());
        assertTrue(TrackTest.shows(m._btnplus.getObject(), android.R.drawable.ic_menu_more));
    }

    @Test
    public void stepButtonsShowTheStoredPoints() throws Exception {
        meter m = MenuTest.tracked();
        // tracked() left tracking on, so this press of play stops it, and the step buttons then
        // walk the three stored fixes.
        MeterRun.click(m._btnplay.getObject());
        // From point 3, two decrements reach 1 and a third holds there; increments climb back to 3
        // and hold, and the last decrement leaves point 2.
        String[] shown = {"3 v=14", "2 v=12", "1 v=10", "1 v=10", "2 v=12", "3 v=14", "3 v=14"};
        for (int i = 0; i < shown.length; i++) {
            assertEquals(shown[i], m._lbltest.getText() + " v=" + m._lblspeedv.getText());
            MeterRun.click(i < 3 ? m._btndec.getObject() : m._btninc.getObject());
        }
        MeterRun.click(m._btndec.getObject());
        assertEquals("P=9.3 a=0.5 s=0", "P=" + m._lblpowerv.getText() + " a=" + m._lblaccv.getText() + " s=" + m._lblslopev.getText());
    }

    @Test
    public void longClickOnTheValueResetsTheMeter() throws Exception {
        meter m = MenuTest.tracked();
        MeterRun.click(m._btnplus.getObject());
        // The reset clears the stats and stored fixes but leaves the line chart at 200 points.
        m._label1.getObject().performLongClick();
        assertEquals("Meter reset!", ShadowToast.getTextOfLatestToast());
        assertEquals("m/s 0 0/0/0 n=0", MenuTest.stats(m));
        assertEquals("0 0 0 0", m._lblspeedv.getText() + " " + m._lblpowerv.getText() + " " + m._lblaccv.getText() + " " + m._lblslopev.getText());
        assertEquals(0, meter._gpspoints.getSize());
        assertEquals(200, m._linedata.Points.getSize());
        assertFalse(m._panelline.getVisible());
    }

    @Test
    public void backKeyFinishesOnlyWhenNotTracking() throws Exception {
        meter m = MeterRun.launch();
        // One key-down event serves both presses; each idle lets the toast or the finish run.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        MeterRun.click(m._btnplay.getObject());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        MeterRun.idle(10);
        assertEquals("Press PAUSE to stop current function", ShadowToast.getTextOfLatestToast());
        assertFalse(m.isFinishing());
        MeterRun.click(m._btnplay.getObject());
        m.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        MeterRun.idle(10);
        assertTrue(m.isFinishing());
    }

    @Test
    public void barChartsTakeSamplesAndScroll() throws Exception {
        meter m = MeterRun.launch();
        meter._initaveragebarchart();
        assertEquals(m._panel2.getTop() + m._panel2.getHeight() + 10, m._panelbars.getTop());
        assertEquals("Average SPL (1 sec)", m._graph.Title);
        assertEquals(10, m._bardata.Points.getSize());
        // A sample and then a value add only one bar, at index 10, labelled with the value call's
        // first argument.
        meter._addbarsample(11, 50);
        meter._addbarvalue(12, 80);
        assertEquals(11, m._bardata.Points.getSize());
        assertEquals("12", ((charts._barpoint) m._bardata.Points.Get(10)).X);
        assertEquals(0xE6CCCCCC, (int) (Integer) m._bardata.BarsColors.Get(0));
        // the newest bar, in its slot at the right of the plot area, is painted above the X axis
        Bitmap bars = ((BitmapDrawable) m._panelbars.getObject().getBackground()).getBitmap();
        // With one pixel per dip the plot spans 40 to width - 10; 11 bars split it into slots, and
        // the centre of bar 10 lies at 10.5/11 = 21/22 of the plot width.
        int x = 40 + (m._panelbars.getWidth() - 50) * 21 / 22;
        // Five pixels above the X axis, which sits 40 above the panel bottom, the newest bar is
        // painted.
        assertTrue(Color.red(bars.getPixel(x, m._panelbars.getHeight() - 45)) < 220);
        // At nine tenths of the plot height (height - 76) the pixel is still white, so that bar
        // stays lower.
        assertEquals(Color.WHITE, bars.getPixel(x, m._panelbars.getHeight() - 45 - (m._panelbars.getHeight() - 76) * 9 / 10));

        // The cumulative chart starts over with a single bar.
        meter._initcumulativebarchart();
        assertEquals("Cumulative SPL : sampling ...", m._graph.Title);
        assertEquals(1, m._bardata.Points.getSize());
    }
}
