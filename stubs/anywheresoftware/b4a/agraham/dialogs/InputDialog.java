// Stand-in for the dialogs library the app uses (not served by any registry): a modal dialog with
// one text field.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.widget.EditText;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;

public class InputDialog {
    private int inputType;
    private String input = "";
    private String hint = "";

    public void setInputType(int type) {
        inputType = type;
    }

    public void setInput(String text) {
        input = text;
    }

    public String getInput() {
        return input;
    }

    public void setHint(String text) {
        hint = text;
    }

    public String getHint() {
        return hint;
    }

    /** Waits for a button and returns its DialogResponse; the field's text is then the input. */
    public int Show(String message, String title, String positive, String cancel, String negative, BA ba, Bitmap icon) {
        final EditText field = new EditText(ba.context);
        field.setInputType(inputType);
        field.setText(input);
        field.setHint(hint);
        final int[] result = {Common.DialogResponse.CANCEL};
        DialogInterface.OnClickListener answer = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface d, int which) {
                result[0] = which;
                input = field.getText().toString();
            }
        };
        // The icon argument is not shown in this stub; the library's dialog draws it beside the
        // title.
        Msgbox.showAndWait(new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setView(field)
                .setPositiveButton(positive, answer).setNeutralButton(cancel, answer).setNegativeButton(negative, answer)
                .create());
        return result[0];
    }
}
