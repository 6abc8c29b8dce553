/*
 * Dialog item listener that runs options[group][which].action. The dialog's rows must therefore be
 * in the same order as that group's array, or the wrong action runs.
 */
package android.ext;

import android.content.DialogInterface;

/**
 * Runs the picked entry of one AdapterPickerListener group.
 */
class PickItemListener implements DialogInterface.OnClickListener {
    private final MenuItem[][] options;
    private final int group;

    PickItemListener(AdapterPickerListener owner, MenuItem[][] options, int group) {
        this.options = options;
        this.group = group;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        options[group][which].action.run();
    }
}
