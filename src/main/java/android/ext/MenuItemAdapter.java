/*
 * ArrayAdapter that shows MenuItem rows in the platform select-dialog row layout, using each
 * item's toString label.
 */
package android.ext;

import android.content.Context;
import android.widget.ArrayAdapter;

class MenuItemAdapter extends ArrayAdapter<MenuItem> {

    MenuItemAdapter(AdapterPickerListener owner, Context context, MenuItem[] items) {
        super(context, android.R.layout.select_dialog_item, items);
    }
}
