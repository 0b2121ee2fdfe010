/*
 * Tests of meter's options menu and its dialogs. Dialogs show only while the main looper runs, so
 * answers are queued through MeterRun.answer or pick before the menu click that opens them. Most
 * tests start from tracked(). stats() folds the unit, the current value, min/avg/max and the point
 * count into one string for short asserts.
 */
package b4a.mycar;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The menus and their dialogs. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Three fixes of 10, 12 and 14 m/s, one second apart. */
    static meter tracked() throws Exception {
        meter m = MeterRun.launch();
        MeterRun.click(m._btnplay.getObject());
        // The satellite is marked as used in the fix before any location arrives; each fix then
        // moves the clock a second, at constant altitude.
        MeterRun.satellite(true);
        MeterRun.fix(10, 0, 100);
        MeterRun.fix(12, 1000, 100);
        MeterRun.fix(14, 2000, 100);
        return m;
    }

    static String stats(meter m) {
        return m._lbldb.getText() + " " + m._label1.getText() + " " + m._lblmin.getText() + "/" + m._lblavg.getText()
                + "/" + m._lblmax.getText() + " n=" + m._lbltest.getText();
    }

    @Test
    public void chartMenuSwitchesToPowerAndReplaysThePoints() throws Exception {
        meter m = tracked();
        MeterRun.answer(d -> {
            // Item 0, Speed, is checked on entry; clicking item 1 picks Power, and the stored
            // points are redrawn as power.
            assertEquals(0, d.getListView().getCheckedItemPosition());
            shadowOf(d).clickOnItem(1);
        });
        MeterRun.menu(m, "Chart");
        assertEquals("Power", starter._gstr_chart);
        assertEquals("Power", m._graph.Title);
        assertEquals("kW 18 1.6/9.7/18.3 n=3", stats(m));
        // Index 199 is the newest of the 200 chart points, 18.28 kW, which the label rounds to 18.
        assertEquals(18.28f, ((charts._linepoint) m._linedata.Points.Get(199)).Y, 0.01);
    }

    @Test
    public void scaleMenuSetsTheChartScale() throws Exception {
        meter m = tracked();
        // Item 0 is Low; for m/s that means a top of 25 and a step of 5, as in the first row of
        // scaleTable, while the stats stay in m/s.
        MeterRun.pick(0);
        MeterRun.menu(m, "Scale");
        assertEquals("Low", starter._gstr_scale);
        assertEquals(25f, m._graph.YEnd, 0);
        assertEquals(5f, m._graph.YInterval, 0);
        assertEquals("m/s 14 10/12/14 n=3", stats(m));
    }

    @Test
    public void unitMenuConvertsTheShownValues() throws Exception {
        meter m = tracked();
        MeterRun.pick(1);
        // The unit menu is not among the launch menu items, so its event is raised directly. Item
        // 1 is km/h: 10, 12 and 14 m/s times 3.6 give 36, 43.2 and 50.4.
        meter.processBA.raiseEvent(null, "mnuunit_click");
        assertEquals("km/h 50 36/43.2/50.4 n=3", stats(m));
        starter._gstr_chart = "Power";
        MeterRun.pick(2);
        meter.processBA.raiseEvent(null, "mnuunit_click");
        // With the chart on Power, item 2 shows W: 18.28 kW becomes 18,284 with a grouping comma.
        assertEquals("W 18,284", m._lbldb.getText() + " " + m._label1.getText());
    }

    @Test
    public void scaleTable() throws Exception {
        String[] units = {"m/s", "km/h", "mph", "kW", "hp", "W"};
        // Each row is one unit, with the top and step for Low, Medium and High in turn; kW, for
        // example, gives 2/1, 200/20 and 500/100.
        int[][] maxAndInterval = {{25, 5, 50, 10, 100, 25}, {100, 25, 200, 50, 400, 100}, {100, 25, 200, 50, 400, 100},
            {2, 1, 200, 20, 500, 100}, {2, 1, 200, 20, 500, 100}, {2000, 200, 200000, 20000, 500000, 100000}};
        String[] scales = {"Low", "Medium", "High"};
        for (int u = 0; u < units.length; u++) {
            for (int s = 0; s < 3; s++) {
                meter._setscale(units[u], scales[s]);
                assertEquals(maxAndInterval[u][2 * s], meter._scalemax);
                assertEquals(maxAndInterval[u][2 * s + 1], meter._scaleinterval);
                assertEquals(u < 3 ? "Speed" : "Power", meter._charttitle);
            }
        }
        // An unknown scale name with W leaves the top at 500000, the same as High.
        meter._setscale("W", "Huge");
        assertEquals(500000, meter._scalemax);
    }

    /** Threshold, Set: types the text and presses the button; returns the level kept. */
    static String setThreshold(meter m, String text, int button) {
        // The outer answer handles the Threshold list. Before clicking its Set item it queues the
        // inner answer, so the input dialog that click opens is already awaited.
        MeterRun.answer(list -> {
            MeterRun.answer(d -> {
                EditText field = (EditText) shadowOf(d).getView();
                assertEquals("Threshold value (0/120)", field.getHint().toString());
                field.setText(text);
                d.getButton(button).performClick();
            });
            shadowOf(list).clickOnItem(0);
        });
        MeterRun.menu(m, "Threshold");
        return starter._gstr_level;
    }

    @Test
    public void thresholdIsKeptBetweenZeroAndMaximum() throws Exception {
        meter m = MeterRun.launch("AVG");
        assertEquals("55", setThreshold(m, "55", AlertDialog.BUTTON_POSITIVE));
        // Levels are clamped to 0 through 120, and empty text counts as 0.
        assertEquals("120", setThreshold(m, "150", AlertDialog.BUTTON_POSITIVE));
        assertEquals("0", setThreshold(m, "-5", AlertDialog.BUTTON_POSITIVE));
        assertEquals("0", setThreshold(m, "", AlertDialog.BUTTON_POSITIVE));
        starter._gstr_level = "55";
        // The neutral button discards the typed 7 and keeps 55.
        assertEquals("55", setThreshold(m, "7", AlertDialog.BUTTON_NEUTRAL));
        m._lblmax.setTextColor(Color.RED);
        MeterRun.pick(1);
        MeterRun.menu(m, "Threshold");
        // Item 1 turns the max label back to black, and item 2 sets the level to 0.
        assertEquals(Color.BLACK, m._lblmax.getObject().getCurrentTextColor());
        MeterRun.pick(2);
        MeterRun.menu(m, "Threshold");
        assertEquals("0", starter._gstr_level);
    }

    @Test
    public void calibrateStoresTheAngleForTheNextStart() throws Exception {
        meter m = MeterRun.launch();
        meter._orientationangle = 4;
        MeterRun.menu(m, "Calibrate");
        // The neutral button closes without storing, so the angle stays 0; the positive button
        // stores 4, and the next launch reads it back.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        MeterRun.idle(10);
        assertEquals(0, starter._gdbl_calibrationangle, 0);
        MeterRun.menu(m, "Calibrate");
        assertEquals("Calibration", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MeterRun.idle(10);
        assertEquals("Calibrated ", ShadowToast.getTextOfLatestToast());
        MeterRun.launch();
        assertEquals(4, starter._gdbl_calibrationangle, 0);
    }

    @Test
    public void reportShowsInAMessageBox() throws Exception {
        meter m = tracked();
        MeterRun.answer(d -> {
            assertEquals("Speed", shadowOf(d).getTitle().toString());
            assertEquals("Cur (m/s) :\t\t\t14\nMin (m/s) :\t\t\t10\nAvg (m/s) :\t\t\t12\nMax (m/s) :\t\t\t14\n",
                    shadowOf(d).getMessage().toString());
            d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        });
        // Raising sharereport with 0 shows the report in a message box titled Speed.
        meter.processBA.raiseEvent(null, "sharereport", 0);
    }
}
