// Stand-in for the toolkit runtime's message box support (no registry serves that runtime): it
// shows dialogs, waits for a modal one to close, and dismisses the open one when the activity
// pauses.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
    public static boolean isDismissing;
    private static Dialog visible;

    public static void dismiss(boolean activityPausing) {
        isDismissing = true;
        if (visible != null)
            visible.dismiss();
    }

    public static void show(Dialog dialog) {
        visible = dialog;
        dialog.show();
    }

    /** Shows the dialog and handles the main thread's messages until it is closed. */
    public static void showAndWait(Dialog dialog) {
        show(dialog);
        try {
            Method next = MessageQueue.class.getDeclaredMethod("next");
            next.setAccessible(true);
            while (dialog.isShowing()) {
                Message m = (Message) next.invoke(Looper.myQueue());
                m.getTarget().dispatchMessage(m);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }
}
