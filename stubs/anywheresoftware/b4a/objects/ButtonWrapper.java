// Stand-in for the toolkit runtime's button (no registry serves that runtime).
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.Button;

public class ButtonWrapper extends ViewWrapper<Button> {
    public void SetBackgroundImageNew(Bitmap image) {
        getObject().setBackground(new BitmapDrawable(getObject().getResources(), image));
    }
}
