/*
 * Checks both share paths. Share Panel sends the text report through a chooser. The screenshot
 * event writes MyCar.png into the file provider's folder and sends it as a content Uri with read
 * permission.
 */
package b4a.mycar;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Sharing the report as text and the screen as a picture. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {
    @Test
    public void sharePanelSendsTheReportAsText() throws Exception {
        meter m = MenuTest.tracked();
        MeterRun.menu(m, "Share Panel");
        Intent chooser = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Text", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser carries the actual SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent.class);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("MyCar", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text is the same report that MenuTest shows in its message box.
        assertEquals("Cur (m/s) :\t\t\t14\nMin (m/s) :\t\t\t10\nAvg (m/s) :\t\t\t12\nMax (m/s) :\t\t\t14\n",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void screenshotIsSharedThroughTheFileProvider() throws Exception {
        meter m = MeterRun.launch();
        meter.processBA.raiseEvent(null, "mnusharebmp_click");
        Intent send = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The flags must equal the read grant exactly, with nothing else set.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, send.getFlags());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri.class);
        // The Uri carries the provider authority built from the package name.
        assertEquals("content://b4a.mycar.provider/shared/MyCar.png", stream.toString());

        File png = new File(starter._fileprovider._directory, "MyCar.png");
        // The bitmap is read from the file on disk, not through the Uri.
        Bitmap shot = BitmapFactory.decodeFile(png.getPath());
        assertEquals(m._activity.getWidth(), shot.getWidth());
        assertEquals(m._activity.getHeight(), shot.getHeight());
        assertEquals(0xFFEEEEEE, shot.getPixel(m._panel2.getObject().getLeft() + 2, m._panel2.getObject().getTop() + 60));
        // Reading the Uri through the content resolver returns exactly the file's bytes, so the
        // Uri resolves to that file.
        try (InputStream in = m.getContentResolver().openInputStream(stream)) {
            assertArrayEquals(Files.readAllBytes(png.toPath()), in.readAllBytes());
        }
    }
}
