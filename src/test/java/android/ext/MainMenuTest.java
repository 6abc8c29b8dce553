/*
 * Robolectric tests that start the app the way the launcher does and drive the main menu through
 * its views and dialogs. startApp runs MainActivity and builds MainService from the intent the
 * activity started. It then idles the main looper so posted startup work runs, and keeps the
 * window that holds an Execute button. Dialog helpers idle the main looper first, because dialogs
 * and delayed closes are posted. Timing tests advance the shadow clock in fixed steps to bound
 * each delay.
 */
package android.ext;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Arrays;
import java.util.List;

/** The main menu as the launcher starts it: MainActivity, MainService and VTM.myMenu. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    private MainService service;
    private View menu;

    /** Launches MainActivity, starts the service it asked for and returns its menu window. */
    private void startApp() {
        // setup drives the activity through creation, so its onCreate has already asked for the
        // service and finished.
        Robolectric.buildActivity(MainActivity.class).setup();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        // Robolectric only records startService, so the service is built here from the recorded
        // intent and its onCreate is run.
        service = Robolectric.buildService(MainService.class, started).create().get();
        // Runs the task MainService.onCreate posted, so the startup dialog exists before any test
        // checks it.
        ShadowLooper.idleMainLooper();
        // The window with an Execute label is taken as the main menu, and other overlay windows
        // are skipped.
        for (View view : windows()) {
            if (find(view, "Execute") != null) {
                menu = view;
            }
        }
    }

    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(service.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    /** The header of the menu: the two tab icons and the close icon. */
    private View header(int index) {
        // Relies on the menu layout: the root's child 0 is the main layout, whose child 0 is the
        // header. A header item wrapped in a ViewGroup is unwrapped to its first child, and index
        // 2 is the close icon.
        ViewGroup mainLayout = (ViewGroup) ((ViewGroup) menu).getChildAt(0);
        ViewGroup headerLayout = (ViewGroup) mainLayout.getChildAt(0);
        View child = headerLayout.getChildAt(index);
        return child instanceof ViewGroup ? ((ViewGroup) child).getChildAt(0) : child;
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text matches exactly.
     * Returns null if there is none.
     */
    static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Depth-first search, root included, for the first view that is an instance of the given class
     * or a subclass.
     */
    static <T extends View> T findType(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = findType(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static AlertDialog latestDialog() {
        // Idles first so that dialogs shown from posted tasks exist before the latest one is read.
        ShadowLooper.idleMainLooper();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Picks the named entry of the latest list dialog. */
    private static void pick(String name) {
        ShadowAlertDialog dialog = shadowOf(latestDialog());
        // A name that isn't listed gives index -1.
        dialog.clickOnItem(Arrays.asList(dialog.getItems()).indexOf(name));
        ShadowLooper.idleMainLooper();
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Writes a script into external storage, which is the directory ScriptMenu lists.
     */
    private static File workFile(String name, String body) throws IOException {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        FileWriter writer = new FileWriter(file);
        writer.write(body);
        writer.close();
        return file;
    }

    @Test
    public void launcherStartsTheServiceThatShowsTheMenuUntilClosed() {
        startApp();
        assertTrue(windows().contains(menu));
        System.out.println("MainService added the menu window: " + menu);
        assertEquals("What's new\n\n", shadowOf(latestDialog()).getMessage());

        // Clicking the close icon removes the window. The second click checks that cancel ignores
        // a repeat.
        header(2).performClick();
        assertFalse(windows().contains(menu));
        header(2).performClick();
    }

    @Test
    public void tabsSwitchPagesAndTheDropdownSelectsOneGame() {
        startApp();
        View execute = find(menu, "Execute");
        View process = find(menu, "Process");
        // Header item 0 shows the page with Process and hides the one with Execute; item 1 does
        // the reverse. Each page is the parent of its button.
        header(0).performClick();
        assertEquals(View.GONE, ((View) execute.getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) process.getParent()).getVisibility());
        header(1).performClick();
        assertEquals(View.VISIBLE, ((View) execute.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) process.getParent()).getVisibility());

        // The game grid has six tiles and becomes visible through the dropdown button with this
        // text.
        GridLayout grid = findType(menu, GridLayout.class);
        assertEquals(6, grid.getChildCount());
        find(menu, "\u1a06").performClick();
        assertEquals(View.VISIBLE, grid.getVisibility());
        // Tapping tile 3 and then tile 1 leaves only tile 1 selected. selectedScript is the tile
        // index plus one, here 2, and only the selected tile keeps a GradientDrawable background.
        grid.getChildAt(3).performClick();
        grid.getChildAt(1).performClick();
        assertEquals(2, VTM.selectedScript);
        assertTrue(grid.getChildAt(1).getBackground() instanceof GradientDrawable);
        assertFalse(grid.getChildAt(3).getBackground() instanceof GradientDrawable);
    }

    @Test
    public void executeRunsThePickedScriptWithTheSlotOfTheSelectedGame() throws IOException {
        startApp();
        // The script alerts its first vararg. After tile 3 is picked, the Execute list runs it
        // with slot 4, so the alert reads "slot 4".
        workFile("slot.lua", "gg.alert('slot ' .. select(1, ...))");
        findType(menu, GridLayout.class).getChildAt(3).performClick();
        find(menu, "Execute").performClick();
        // The list holds core and then the .lua files of external storage in name order.
        assertEquals(Arrays.asList("core", "slot.lua"), Arrays.asList(shadowOf(latestDialog()).getItems()));
        pick("slot.lua");
        assertEquals("slot 4", shadowOf(latestDialog()).getMessage());
    }

    @Test
    public void coreWritesStringsLuaAndRunsIt() {
        startApp();
        find(menu, "Execute").performClick();
        pick("core");
        // The test expects picking core to write strings.lua to external storage and to end in a
        // "SCRIPT RUN" alert.
        assertEquals("SCRIPT RUN", shadowOf(latestDialog()).getMessage());
        assertTrue(new File(Environment.getExternalStorageDirectory(), "strings.lua").exists());
    }

    @Test
    public void aBrokenScriptShowsAMessageInsteadOfThrowing() throws IOException {
        startApp();
        // The unclosed call fails to compile. The test expects a toast whose text names the file,
        // and expects the menu window to stay open.
        workFile("broken.lua", "gg.alert(");
        find(menu, "Execute").performClick();
        pick("broken.lua");
        assertTrue(ShadowToast.getTextOfLatestToast().contains("broken.lua"));
        assertTrue(windows().contains(menu));
    }

    @Test
    public void processListsRunningAppsAndItsInfoButtonOpensTheLinkThenCloses() {
        startApp();
        ActivityManager.RunningAppProcessInfo game = new ActivityManager.RunningAppProcessInfo();
        game.processName = "com.example.game";
        ActivityManager.RunningAppProcessInfo chat = new ActivityManager.RunningAppProcessInfo();
        chat.processName = "com.example.chat";
        // The shadow ActivityManager returns exactly these two processes, in this order.
        shadowOf((ActivityManager) service.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(game, chat));

        find(menu, "Process").performClick();
        assertEquals(Arrays.asList("com.example.game", "com.example.chat"), Arrays.asList(shadowOf(latestDialog()).getItems()));
        pick("com.example.chat");
        assertEquals("com.example.chat", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.chat", service.targetProcess);

        find(menu, "Process").performClick();
        // The neutral button opens a VIEW activity. Starting an activity from a service context
        // needs FLAG_ACTIVITY_NEW_TASK, which the test checks.
        click(latestDialog(), AlertDialog.BUTTON_NEUTRAL);
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // The menu is still shown after 1300 ms and gone by 1500 ms, which bounds the delay before
        // the listener closes it.
        ShadowLooper.idleMainLooper(1300, MILLISECONDS);
        assertTrue(windows().contains(menu));
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertFalse(windows().contains(menu));
    }

    @Test
    public void exitClosesTheMenuAfterItsConfirmOnly() {
        startApp();
        find(menu, "Exit").performClick();
        // After the negative button nothing closes, even after a full second.
        click(latestDialog(), AlertDialog.BUTTON_NEGATIVE);
        ShadowLooper.idleMainLooper(1000, MILLISECONDS);
        assertTrue(windows().contains(menu));

        find(menu, "Exit").performClick();
        AlertDialog confirm = latestDialog();
        // The confirm's positive button carries the same label as the Process button.
        assertEquals("Process", confirm.getButton(AlertDialog.BUTTON_POSITIVE).getText().toString());
        click(confirm, AlertDialog.BUTTON_POSITIVE);
        // The menu closes between 200 and 400 ms after confirming.
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertTrue(windows().contains(menu));
        ShadowLooper.idleMainLooper(200, MILLISECONDS);
        assertFalse(windows().contains(menu));
    }
}
