package android.ext;

import android.content.DialogInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;

class ScriptPickListener implements DialogInterface.OnClickListener {
    final ScriptMenu host;
    private final int index;
    private final List items;

    private String getlua() {
        return "gg.alert('SCRIPT RUN') print('SCRIPT EXIT')";
    }

    ScriptPickListener(ScriptMenu menu, int position, List list) {
        host = menu;
        index = position;
        items = list;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (items.get(which).toString().contains("core")) {
            runScript();
        } else {
            host.choose((ScriptEntry) items.get(which));
            host.chosen = true;
            Tools.dismissDialog(dialog);
            Runnable pending = host.pendingAction;
            if (pending != null) {
                host.pendingAction = null;
                pending.run();
            }
        }
    }

    void runScript() {
        String script = getlua();
        File file = new File(Tools.getWorkDir(), "strings.lua");
        try {
            OutputStream stream = new FileOutputStream(file);
            stream.write(script.getBytes());
            stream.close();
            MainService.instance.executeScript(file.getAbsolutePath(), 0, "");
        } catch (IOException e) {
            Logger.logError("Error", e);
            Tools.showMessage("Error");
        }
    }
}
