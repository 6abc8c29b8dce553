/*
 * Builds one slot's pick list, shows it as a dialog, and hands that same list to
 * ScriptPickListener with this menu and the slot. choose stores an entry, and RunChosenScript
 * later runs that stored entry through MainService.executeScript with the slot.
 */
package android.ext;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The script list of one slot: the built-in "core" script and every *.lua file in the work dir.
 */
class ScriptMenu {
    boolean chosen;
    Runnable pendingAction;
    private final int slot;
    private ScriptEntry entry;

    ScriptMenu(int slot) {
        this.slot = slot;
    }

    void choose(ScriptEntry entry) {
        this.entry = entry;
    }

    void show() {
        List<Object> items = new ArrayList<Object>();
        // "core" is always row 0 and stays a plain string, unlike the ScriptEntry rows that follow
        // it.
        items.add("core");
        // listFiles returns null when the directory can't be read, which leaves just the core row.
        File[] files = Tools.getWorkDir().listFiles();
        if (files != null) {
            // File ordering compares path names, so the scripts appear in name order within this
            // single directory.
            Arrays.sort(files);
            for (File file : files) {
                if (file.getName().endsWith(".lua")) {
                    items.add(new ScriptEntry(file));
                }
            }
        }
        // names and items share indices, so a tapped row number maps straight back to its item.
        String[] names = new String[items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = items.get(i).toString();
        }
        pendingAction = new RunChosenScript();
        DialogUtil.show(DialogUtil.newBuilder()
                .setCustomTitle(Tools.getTitleView(R.string.selected_script))
                .setItems(names, new ScriptPickListener(this, slot, items)));
    }

    class RunChosenScript implements Runnable {
        @Override
        public void run() {
            // Runs with an empty argument string, and entry must have been set through choose
            // before this runs.
            MainService.instance.executeScript(entry.file.getAbsolutePath(), slot, "");
        }
    }
}
