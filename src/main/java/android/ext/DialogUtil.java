/*
 * Creates alert dialogs on the service context and gives them the overlay window type, because a
 * service has no activity window to attach them to. show() runs create, prepare and
 * Tools.showDialog in that order, so the type is set before the window is added.
 */
package android.ext;

import android.app.AlertDialog;
import android.view.WindowManager;

/**
 * Dialogs shown from the service: they need an overlay window type.
 */
class DialogUtil {

    static AlertDialog.Builder newBuilder() {
        return new AlertDialog.Builder(MainService.context);
    }

    static void prepare(AlertDialog dialog) {
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
    }

    static void show(AlertDialog.Builder builder) {
        AlertDialog dialog = builder.create();
        prepare(dialog);
        Tools.showDialog(dialog);
    }
}
