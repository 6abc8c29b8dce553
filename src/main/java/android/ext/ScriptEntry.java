/*
 * Wraps one script file so that its list row shows only the file name, not the path.
 */
package android.ext;

import java.io.File;

/**
 * One script file in the script list.
 */
class ScriptEntry {
    final File file;

    ScriptEntry(File file) {
        this.file = file;
    }

    @Override
    public String toString() {
        return file.getName();
    }
}
