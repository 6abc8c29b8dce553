/*
 * Turns a click into a picker dialog for the view selected in the main service: that view's id
 * picks an index into the option table, the adapter for that index is built once and cached, and
 * item picks go to a PickItemListener with the table and index.
 */
package android.ext;

import android.view.View;
import android.widget.ListAdapter;

class AdapterPickerListener implements View.OnClickListener {

	final MainService mainService;

	private final MenuItem[][] options;
	private ListAdapter[] adapters;

	AdapterPickerListener(MainService mainService, MenuItem[][] options) {
		this.mainService = mainService;
		this.options = options;
		this.adapters = new ListAdapter[options.length];
	}

	@Override
	public void onClick(View v) {

		int id = 0;
		switch (mainService.selectedView.getId()) {
			case 2131427555:
				id = 106 - "".charAt(11);
				break;
			case 2131427559:
				id = 115 - "".charAt(20);
				break;
			case 2131427563:
				id = 101 - "".charAt(13);
				break;
			// A selected view with any other id shows no dialog.
			default:
				return;
		}

		if (adapters[id] == null) {
			adapters[id] = new MenuItemAdapter(this, MainService.context, options[id]);
		}

		DialogUtil.show(DialogUtil.newBuilder().setAdapter(adapters[id], new PickItemListener(this, options, id)));
	}
}
