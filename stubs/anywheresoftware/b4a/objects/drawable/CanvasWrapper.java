// Stand-in for the toolkit runtime's canvas (no registry serves that runtime): draws into a bitmap,
// which a view shows as its background when the canvas is made for that view.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import java.io.OutputStream;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
    public Canvas canvas;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /** A new bitmap the view's size becomes the view's background. */
    public void Initialize(View target) {
        // Unlike the runtime's canvas, which first draws the view's old background onto the new
        // bitmap, this stub starts from a blank bitmap, so the old background is lost.
        ViewGroup.LayoutParams size = target.getLayoutParams();
        Bitmap bitmap = Bitmap.createBitmap(size.width, size.height, Bitmap.Config.ARGB_8888);
        target.setBackground(new android.graphics.drawable.BitmapDrawable(target.getResources(), bitmap));
        Initialize2(bitmap);
    }

    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
    }

    public void DrawColor(int color) {
        canvas.drawColor(color);
    }

    public void DrawRect(Rect rect, int color, boolean filled, float strokeWidth) {
        paint.setColor(color);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRect(rect, paint);
    }

    public void DrawLine(float x1, float y1, float x2, float y2, int color, float strokeWidth) {
        paint.setColor(color);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(x1, y1, x2, y2, paint);
    }

    public void DrawText(String text, float x, float y, float textSize, int color, Paint.Align align) {
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(textSize);
        paint.setTextAlign(align);
        canvas.drawText(text, x, y, paint);
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        public void WriteToStream(OutputStream out, int quality, Bitmap.CompressFormat format) {
            getObject().compress(format, quality, out);
        }
    }
}
