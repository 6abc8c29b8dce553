/*
 * Pairs a label with a Runnable. toString returns the label, so an ArrayAdapter shows it as the
 * row text.
 */
package android.ext;

/**
 * One entry of an AdapterPickerListener group: a label and what it runs.
 */
class MenuItem {
    final String label;
    final Runnable action;

    MenuItem(String label, Runnable action) {
        this.label = label;
        this.action = action;
    }

    @Override
    public String toString() {
        return label;
    }
}
