// Stand-in for the toolkit runtime's root layout (no registry serves that runtime): a ViewGroup that
// places each child at its absolute left, top, width and height.
package anywheresoftware.b4a;

import android.content.Context;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.keywords.Common;

@SuppressWarnings("deprecation")
public class BALayout extends AbsoluteLayout {
    public BALayout(Context context) {
        super(context);
    }

    /** Pixels per dip, used by Common.DipToCurrent. */
    public static void setDeviceScale(float scale) {
        Common.Density = scale;
    }
}
