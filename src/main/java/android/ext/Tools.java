/*
 * Static helpers shared by the menus: the work directory, long toasts, dialog title views and
 * dialog show or dismiss. Everything that builds a view or toast uses MainService.context.
 */
package android.ext;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.util.TypedValue;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

class Tools {

    /**
     * Scripts and the files the menus write live in the external storage root.
     */
    static File getWorkDir() {
        return Environment.getExternalStorageDirectory();
    }

    static String removeNewLinesChars(String text) {
        // Removes every LF and CR, so "a\r\nb" becomes "ab".
        return text.replace("\n", "").replace("\r", "");
    }

    static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    static void showMessage(String message) {
        // A long toast on the service context, which is how script errors and the picked process
        // name reach the user.
        Toast.makeText(MainService.context, message, Toast.LENGTH_LONG).show();
    }

    static TextView getTitleView(int resId) {
        TextView title = new TextView(MainService.context);
        title.setText(resId);
        // Text size is in scaled pixels, while the padding values are raw pixels.
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setPadding(24, 24, 24, 12);
        return title;
    }

    static void showDialog(AlertDialog dialog) {
        dialog.show();
    }
}
