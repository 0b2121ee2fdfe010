// Stand-in for the toolkit runtime's activity wrapper (no registry serves that runtime): the
// activity's root view, its title and menu, and the layouts loaded into it.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

@SuppressWarnings("deprecation")
public class ActivityWrapper extends ViewWrapper<BALayout> {
    private final BA ba;

    public ActivityWrapper(BA ba, String name) {
        this.ba = ba;
        reinitializeForShell(ba, name);
    }

    public void reinitializeForShell(BA ba, String name) {
        setObject(ba.vg);
    }

    public void setTitle(CharSequence title) {
        ba.activity.setTitle(title);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    /**
     * Adds the views of res/layout/<name> and hands each, by its tag, to the module's wrapper field
     * _<tag>, which raises the view's events as <tag>_click and <tag>_longclick.
     */
    public void LoadLayout(String layout, BA ba) throws Exception {
        // Unlike the runtime, which reads a designer layout file from the app's assets, this stub
        // inflates an Android XML layout resource found by the lowercased name.
        Context c = ba.context;
        int first = getObject().getChildCount();
        LayoutInflater.from(c).inflate(c.getResources().getIdentifier(layout.toLowerCase(BA.cul), "layout",
                c.getPackageName()), getObject(), true);
        for (int i = first; i < getObject().getChildCount(); i++)
            bind(ba, getObject().getChildAt(i));
    }

    @SuppressWarnings("unchecked")
    private static void bind(BA ba, View view) throws Exception {
        String name = (String) view.getTag();
        ((ViewWrapper<View>) ba.activity.getClass().getField("_" + name).get(ba.activity)).innerInitialize(ba, name, view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                bind(ba, ((ViewGroup) view).getChildAt(i));
        }
    }

    public void AddMenuItem2(CharSequence title, String eventName, Bitmap bitmap) {
        AddMenuItem3(title, eventName, bitmap, false);
    }

    public void AddMenuItem3(CharSequence title, String eventName, Bitmap bitmap, boolean addToBar) {
        ((B4AActivity) ba.activity).addMenuItem(new B4AMenuItem(title,
                new BitmapDrawable(ba.context.getResources(), bitmap), eventName, addToBar));
    }

    public void AddView(View view, int left, int top, int width, int height) {
        getObject().addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
    }
}
