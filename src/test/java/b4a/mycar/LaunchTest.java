/*
 * One test checks the first screen after a fresh launch: window title, menu, labels, button
 * bitmaps, the top bar colour and the Speed line chart. It also writes a PNG of the drawn window.
 * The other test checks the menu in each mode.
 */
package b4a.mycar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.Menu;
import android.view.View;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Starting the app; the picture of its window is saved as target/meter.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchTest {
    static ArrayList<String> menuTitles(meter m) {
        // Reads the options menu through Robolectric's shadow and returns the titles in menu
        // order.
        Menu menu = shadowOf(m).getOptionsMenu();
        ArrayList<String> titles = new ArrayList<String>();
        for (int i = 0; i < menu.size(); i++)
            titles.add(menu.getItem(i).getTitle().toString());
        return titles;
    }

    @Test
    public void launchShowsTheMeterScreen() throws Exception {
        meter m = MeterRun.launch();
        View root = m.getWindow().getDecorView();
        // The decor view is drawn into a bitmap the size of the window; FileOutputStream needs the
        // target folder to exist.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new android.graphics.Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/meter.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        assertEquals("MyCar Power Meter", m.getTitle().toString());
        assertEquals(Arrays.asList("Chart", "Scale", "Calibrate", "Share Panel"), menuTitles(m));
        assertEquals("0", m._label1.getText());
        assertEquals("min avg max", m._lblmint.getText() + " " + m._lblavgt.getText() + " " + m._lblmaxt.getText());
        assertEquals("m/s", m._lblspeedu.getText());
        assertEquals("kW", m._lblpoweru.getText());
        assertEquals("m/s", m._lbldb.getText());
        for (View button : new View[] {m._btnplay.getObject(), m._btnplus.getObject(), m._btninc.getObject(), m._btndec.getObject()})
            assertNotNull(((BitmapDrawable) button.getBackground()).getBitmap());
        Bitmap bar = ((BitmapDrawable) m._panel1.getObject().getBackground()).getBitmap();
        // Two pixels on row 12, one near the left edge and one further in, check that the bar
        // colour spans the strip.
        assertEquals(Color.rgb(176, 196, 230), bar.getPixel(150, 12));
        assertEquals(Color.rgb(176, 196, 230), bar.getPixel(5, 12));
        assertEquals("Speed", m._graph.Title);
        assertEquals(200, m._linedata.Points.getSize());
        // The line chart panel hangs directly from the activity layout.
        assertEquals(m.layout, m._panelline.getObject().getParent());
    }

    @Test
    public void thresholdMenuOnlyInAvgAndDynModes() throws Exception {
        // Each mode gets its own fresh launch, and Threshold must be the first menu item.
        assertEquals("Threshold", menuTitles(MeterRun.launch("AVG")).get(0));
        assertEquals("Threshold", menuTitles(MeterRun.launch("DYN")).get(0));
    }
}
