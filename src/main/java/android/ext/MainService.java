/*
 * Long-lived service that owns the overlay menu window. The other classes reach it through its
 * static instance and context fields. onCreate sets those statics, builds the menu with
 * VTM.myMenu, adds it full screen and queues ShowInfoTask on the main looper. Menu buttons call
 * back into showScriptMenuN, selectProcess and executeScript, and cancel tears the window down.
 * Anything that reads MainService.context, such as Tools, DialogUtil and StringResources, needs
 * onCreate to have run first.
 */
package android.ext;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import org.luaj.vm2.Globals;
import org.luaj.vm2.LuaError;
import org.luaj.vm2.LuaTable;
import org.luaj.vm2.LuaValue;
import org.luaj.vm2.lib.OneArgFunction;
import org.luaj.vm2.lib.jse.JsePlatform;

import java.util.List;

/**
 * Shows the main menu (VTM.myMenu) in an overlay window and runs what its buttons ask for:
 * script lists, Lua scripts and the process picker.
 */
public class MainService extends Service {
    /**
     * Set only in onCreate and never cleared, so delayed tasks that run after cancel still reach
     * this object.
     */
    static MainService instance;
    static Context context;

    View selectedView;
    /**
     * Written by ProcessPickListener, and null until a process is picked.
     */
    String targetProcess;
    private View menuView;

    @Override
    public void onCreate() {
        super.onCreate();
        // Both statics are set before VTM.myMenu runs, so anything the menu build calls that reads
        // them finds them filled.
        instance = this;
        context = this;
        menuView = VTM.myMenu(this);
        // Full-screen, translucent overlay that never takes key focus, so the app underneath keeps
        // key input while the menu draws over it.
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        ((WindowManager) getSystemService(WINDOW_SERVICE)).addView(menuView, params);
        // Posted rather than called inline, so ShowInfoTask runs only after onCreate returns and
        // the window is added.
        new Handler(Looper.getMainLooper()).post(new ShowInfoTask(this));
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started and never bound.
        return null;
    }

    /**
     * Removes the menu window and stops the service. A second call does nothing.
     */
    void cancel() {
        // menuView also serves as the open flag: clearing it makes removeView and stopSelf run at
        // most once.
        if (menuView != null) {
            ((WindowManager) getSystemService(WINDOW_SERVICE)).removeView(menuView);
            menuView = null;
            stopSelf();
        }
    }

    /**
     * Each showScriptMenuN opens the script list for slot N, and that slot later becomes the first
     * value passed to the chosen script.
     */
    void showScriptMenu0() {
        new ScriptMenu(0).show();
    }

    void showScriptMenu1() {
        new ScriptMenu(1).show();
    }

    void showScriptMenu2() {
        new ScriptMenu(2).show();
    }

    void showScriptMenu3() {
        new ScriptMenu(3).show();
    }

    void showScriptMenu4() {
        new ScriptMenu(4).show();
    }

    void showScriptMenu5() {
        new ScriptMenu(5).show();
    }

    void showScriptMenu6() {
        new ScriptMenu(6).show();
    }

    /**
     * Lists the running app processes; the picked one becomes the target.
     */
    void selectProcess(boolean fromMenu) {
        ActivityManager manager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
        // Only the names are copied, and the dialog rows and the pick listener share this one
        // array, so a tapped index maps straight to its process.
        String[] names = new String[processes.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = processes.get(i).processName;
        }
        DialogUtil.show(DialogUtil.newBuilder()
                .setCustomTitle(Tools.getTitleView(R.string.process))
                .setItems(names, new ProcessPickListener(names))
                .setNeutralButton(StringResources.getString(R.string.info), new OpenLinkListener(this)));
    }

    /**
     * Runs a Lua file with the slot number and the argument string as its "...". Errors in the
     * script are logged and shown, never thrown.
     */
    void executeScript(String path, int n, String args) {
        // A fresh Globals for each run, so scripts share no Lua state. The only addition to the
        // standard libraries is the gg table with alert.
        Globals globals = JsePlatform.standardGlobals();
        LuaTable gg = new LuaTable();
        gg.set("alert", new AlertFunction());
        globals.set("gg", gg);
        try {
            // n and args become the chunk's varargs, so in a script, select(1, ...) is the slot;
            // for slot 4, "'slot ' .. select(1, ...)" gives "slot 4". A file that fails to compile
            // also throws LuaError here. Only LuaError is caught.
            globals.loadfile(path).invoke(LuaValue.valueOf(n), LuaValue.valueOf(args));
        } catch (LuaError e) {
            Logger.logError("Script error", e);
            Tools.showMessage(e.getMessage());
        }
    }

    class ProcessPickListener implements DialogInterface.OnClickListener {
        private final String[] names;

        ProcessPickListener(String[] names) {
            this.names = names;
        }

        @Override
        public void onClick(DialogInterface dialog, int which) {
            // which is the tapped row index into the same names array the dialog shows, so it
            // always points at the listed process.
            targetProcess = names[which];
            Tools.showMessage(targetProcess);
        }
    }

    /**
     * gg.alert(text): shows the text in a dialog with an OK button.
     */
    static class AlertFunction extends OneArgFunction {
        @Override
        public LuaValue call(LuaValue text) {
            DialogUtil.show(DialogUtil.newBuilder()
                    .setMessage(text.tojstring())
                    .setPositiveButton(android.R.string.ok, null));
            // Returns right after showing, so the script does not wait for OK to be pressed.
            return NONE;
        }
    }
}
