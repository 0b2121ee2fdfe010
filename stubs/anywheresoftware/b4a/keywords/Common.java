// Stand-in for the toolkit runtime's keywords (no registry serves that runtime), written from the
// calls in meter.java. Modal calls show a real dialog and return the user's answer.
package anywheresoftware.b4a.keywords;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

@SuppressWarnings("deprecation")
public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    /** Pixels per dip. */
    public static float Density = 1;
    public static final anywheresoftware.b4a.keywords.constants.KeyCodes KeyCodes =
            new anywheresoftware.b4a.keywords.constants.KeyCodes();
    public static final anywheresoftware.b4a.objects.streams.File File = new anywheresoftware.b4a.objects.streams.File();
    private static ProgressDialog progressDialog;

    public static class Colors {
        public static final int Black = Color.BLACK;
        public static final int White = Color.WHITE;
        public static final int Blue = Color.BLUE;
        public static final int Red = Color.RED;

        public static int RGB(int r, int g, int b) {
            return Color.rgb(r, g, b);
        }
    }

    /** The answers of a dialog, the values of Android's dialog buttons. */
    public static class DialogResponse {
        public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE;
        public static final int CANCEL = DialogInterface.BUTTON_NEUTRAL;
    }

    public static class Bit {
        public static int And(int a, int b) {
            return a & b;
        }

        public static int Or(int a, int b) {
            return a | b;
        }

        public static int ShiftLeft(int n, int shift) {
            return n << shift;
        }
    }

    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    /** A percentage of the activity's width. */
    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getWidth());
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * ba.vg.getHeight());
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    private static AlertDialog.Builder dialog(BA ba, CharSequence title) {
        return new AlertDialog.Builder(ba.sharedProcessBA.activityBA.get().activity).setTitle(title);
    }

    public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
        Msgbox.showAndWait(dialog(ba, title).setMessage(message).setPositiveButton("OK", null).create());
    }

    /**
     * Raises msgbox_result with the DialogResponse of the button pressed, or CANCEL when the dialog closes
     * without one (as when the activity pauses), once it has closed; an empty text hides a button.
     */
    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, final BA ba, boolean cancelable) {
        final int[] result = {DialogResponse.CANCEL};
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
            }
        };
        // The icon is not shown in this stub, unlike B4A, which draws it near the title.
        AlertDialog d = dialog(ba, title).setMessage(message).setCancelable(cancelable).setPositiveButton(positive, answer)
                .setNeutralButton(cancel, answer).setNegativeButton(negative, answer)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    public void onDismiss(DialogInterface d) {
                        // The result is raised with no sender, whereas B4A raises it from the
                        // returned object, which Wait For can name as its sender.
                        ba.raiseEvent(null, "msgbox_result", result[0]);
                    }
                }).create();
        Msgbox.show(d);
        return d;
    }

    /** The index chosen, or DialogResponse.CANCEL when the list is cancelled. */
    public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
        final int[] chosen = {DialogResponse.CANCEL};
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++)
            texts[i] = String.valueOf(items.Get(i));
        Msgbox.showAndWait(dialog(ba, title).setSingleChoiceItems(texts, checkedItem, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                chosen[0] = which;
                d.dismiss();
            }
        }).create());
        return chosen[0];
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = ProgressDialog.show(ba.activity, "", text);
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null)
            progressDialog.dismiss();
        progressDialog = null;
    }

    public static void StartActivity(BA ba, Object intent) {
        // Only an Intent works here; B4A's StartActivity also takes an activity module or its
        // name.
        ba.sharedProcessBA.activityBA.get().activity.startActivity((Intent) intent);
    }

    public static String NumberFormat(double number, int minimumIntegers, int maximumFractions) {
        return NumberFormat2(number, minimumIntegers, maximumFractions, 0, true);
    }

    public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions, int minimumFractions,
            boolean groupingUsed) {
        java.text.NumberFormat f = java.text.NumberFormat.getInstance(BA.cul);
        f.setMinimumIntegerDigits(minimumIntegers);
        f.setMaximumFractionDigits(maximumFractions);
        f.setMinimumFractionDigits(minimumFractions);
        f.setGroupingUsed(groupingUsed);
        return f.format(number);
    }

    public static double ATanD(double value) {
        return Math.toDegrees(Math.atan(value));
    }

    public static double Sin(double radians) {
        return Math.sin(radians);
    }

    public static double Abs(double value) {
        return Math.abs(value);
    }

    public static boolean Not(boolean value) {
        return !value;
    }

    public static boolean IsNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** The sub resumes with the event's parameters when sender (a wrapper stands for its object) raises it. */
    public static void WaitFor(String event, BA ba, BA.ResumableSub sub, Object sender) {
        ba.waitFor(event, sub, sender instanceof AbsObjectWrapper ? ((AbsObjectWrapper<?>) sender).getObject() : sender);
    }

    /** Raises complete for whoever waits on the sub, once the caller had time to start waiting. */
    public static void ReturnFromResumableSub(final BA.ResumableSub sub, final Object value) {
        BA.handler.post(new Runnable() {
            public void run() {
                BA.resumeWaiting("complete", sub, new Object[] {value});
            }
        });
    }
}
