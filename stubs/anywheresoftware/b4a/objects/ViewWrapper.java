// Stand-in for the toolkit runtime's view wrapper (no registry serves that runtime): sizes and
// places a view by its absolute layout params, and raises <event>_click and <event>_longclick.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    /** The id given to the last view wrapped. */
    public static int lastId;

    public void innerInitialize(final BA ba, final String eventName, T view) {
        setObject(view);
        view.setId(++lastId);
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ba.raiseEvent(v, eventName + "_click");
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                ba.raiseEvent(v, eventName + "_longclick");
                return true;
            }
        });
    }

    private AbsoluteLayout.LayoutParams place() {
        return (AbsoluteLayout.LayoutParams) getObject().getLayoutParams();
    }

    public int getWidth() {
        return getObject().getLayoutParams().width;
    }

    public int getHeight() {
        return getObject().getLayoutParams().height;
    }

    public int getTop() {
        return place().y;
    }

    public void setLeft(int left) {
        place().x = left;
        getObject().requestLayout();
    }

    public void setTop(int top) {
        place().y = top;
        getObject().requestLayout();
    }

    public void setHeight(int height) {
        place().height = height;
        getObject().requestLayout();
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    /** A wrapper not given a view yet (the line chart outside METER mode) has nothing to show or hide. */
    public void setVisible(boolean visible) {
        if (getObject() != null)
            getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void Invalidate() {
        getObject().invalidate();
    }

    public void RemoveView() {
        ((ViewGroup) getObject().getParent()).removeView(getObject());
    }
}
