/*
 * Robolectric tests for three overlay builders, menu, testbar and myOption. Each test drives the
 * real window views: it finds them by text or type, taps, drags or edits them, and checks both the
 * views and the file the builder writes. Window presence is read from the shadow WindowManager's
 * view list. lastWindow assumes the builder has just added its window at the end. find and
 * findType are shared from MainMenuTest.
 */
package android.ext;

import static android.ext.MainMenuTest.find;
import static android.ext.MainMenuTest.findType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;

/** The overlay menus that scripts open: menu, testbar and myOption. */
@RunWith(RobolectricTestRunner.class)
public class FloatingMenusTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Shadow list of the views currently added to the window manager, used to check that windows
     * are added and removed.
     */
    private List<View> windows() {
        ShadowWindowManagerImpl windowManager = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        return windowManager.getViews();
    }

    private View lastWindow() {
        // The newest window, which is meaningful only right after a create call.
        return windows().get(windows().size() - 1);
    }

    /**
     * Reads the whole file with the platform charset. The assertions show that each event replaces
     * the file's content, so this returns only the last event.
     */
    private static String read(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()));
    }

    /**
     * Sends down, move and up events 10 ms apart at a fixed y of 300, changing only x. Equal or
     * close x values act as a tap, and a wider gap acts as a drag.
     */
    private static void touch(View view, float fromX, float toX) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, toX, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void menuBuildsItsSpecAndWritesEachEventToLitemenu() throws IOException {
        // Comma-separated spec where bracket tags set the kind: [category] makes a collapsible
        // header, [1/2/5] a seekbar over those values, [#FF8800][btn] a coloured button, and a
        // bare name a toggle.
        menu.createFloatingMenu(app, "Orphan, Main [category], Speed [1/2/5], Boost [#FF8800][btn], Fly");
        View root = lastWindow();
        File out = new File("/sdcard/litemenu.txt");
        // Orphan comes before the first category, and the test expects no view for it.
        assertNull(find(root, "Orphan"));

        // A closed category header ends in ◀ and changes to ▼ once tapped open, which makes its
        // rows visible.
        TextView category = (TextView) find(root, "Main◀");
        category.performClick();
        assertEquals("Main▼", category.getText().toString());
        assertEquals(View.VISIBLE, ((View) find(root, "Speed : 1").getParent()).getVisibility());

        SeekBar speed = findType(root, SeekBar.class);
        // Three values give steps 0 to 2, so max is 2 and progress 2 selects the third value, 5.
        assertEquals(2, speed.getMax());
        speed.setProgress(2);
        assertNotNull(find(root, "Speed : 5"));
        // The seekbar writes its label text, "Speed : 5", to /sdcard/litemenu.txt.
        assertEquals("Speed : 5", read(out));

        View boost = find(root, "Boost");
        // #FF8800 becomes the opaque ARGB colour 0xFFFF8800.
        assertEquals(0xFFFF8800, ((ColorDrawable) boost.getBackground()).getColor());
        boost.performClick();
        assertEquals("Boost Active", read(out));

        ((CompoundButton) find(root, "Fly")).setChecked(true);
        assertEquals("Fly On", read(out));
        // Exit is not in the spec, yet the test expects one to exist. Clicking it only writes
        // "Exit" and leaves the window open, which closes only through removeFloatingMenu.
        find(root, "Exit").performClick();
        assertEquals("Exit", read(out));
        assertTrue(windows().contains(root));
        menu.removeFloatingMenu();
        assertFalse(windows().contains(root));
        // A second remove with no window open must not throw.
        menu.removeFloatingMenu();
    }

    @Test
    public void menuTitleTapCollapsesToTheIconAndADragOnlyMoves() {
        menu.createFloatingMenu(app, "Main [category], Fly");
        ViewGroup root = (ViewGroup) lastWindow();
        View title = find(root, "HYLIMODS");

        // After a 40 px drag the test expects the window at x = 140 with the title still shown, so
        // a drag moves the menu without collapsing it.
        touch(title, 300, 340);
        assertEquals(140, ((WindowManager.LayoutParams) root.getLayoutParams()).x);
        assertNotNull(find(root, "HYLIMODS"));

        // A 6 px move is treated as a tap on the title, which collapses the menu to an icon with a
        // drawable.
        touch(title, 300, 306);
        assertNull(find(root, "HYLIMODS"));
        ImageView icon = findType(root, ImageView.class);
        assertNotNull(icon.getDrawable());

        // Tapping the icon restores the full menu and removes the icon.
        touch(icon, 300, 300);
        assertNotNull(find(root, "HYLIMODS"));
        assertNull(findType(root, ImageView.class));
        menu.removeFloatingMenu();
    }

    @Test
    public void testbarBuildsPanelsFiltersThemAndWritesBarTxt() throws IOException {
        // Panels are separated by commas. Each panel starts with -toggle and a name, followed by
        // controls such as -seekbar with a min~max range, -checkbox and -switch.
        testbar.createUi(app, "-toggle Speed -seekbar Level 10~50, -toggle Flags -checkbox Fly -switch Auto");
        View root = lastWindow();
        File out = new File(Environment.getExternalStorageDirectory(), "bar.txt");

        View speed = find(root, "Speed");
        View flags = find(root, "Flags");
        // Child 1 of the toggle's row is that panel's control area, which stays GONE until the
        // toggle is tapped.
        View speedControls = ((ViewGroup) speed.getParent()).getChildAt(1);
        assertEquals(View.GONE, speedControls.getVisibility());
        speed.performClick();
        assertEquals(View.VISIBLE, speedControls.getVisibility());

        SeekBar level = findType(root, SeekBar.class);
        // The range 10~50 gives max 50 - 10 = 40, and progress 15 shows 10 + 15 = 25.
        assertEquals(40, level.getMax());
        level.setProgress(15);
        assertNotNull(find(root, "(D) 25"));
        // Each change writes one line of the form "-name N -type T -value V" to bar.txt, replacing
        // the earlier content. A checked checkbox writes 1.
        assertEquals("-name Level -type seekbar -value 25\n", read(out));
        ((CompoundButton) find(root, "Fly")).setChecked(true);
        assertEquals("-name Fly -type checkbox -value 1\n", read(out));
        assertNotNull(find(root, "Auto"));

        // The search hides panels whose toggle name doesn't contain the text, ignoring case, so
        // "FLA" keeps only Flags; an empty search shows all panels again.
        EditText search = findType(root, EditText.class);
        search.setText("FLA");
        assertEquals(View.GONE, ((View) speed.getParent()).getVisibility());
        assertEquals(View.VISIBLE, ((View) flags.getParent()).getVisibility());
        search.setText("");
        assertEquals(View.VISIBLE, ((View) speed.getParent()).getVisibility());

        // Clicking the button with this text collapses the bar, hiding both the search field and
        // the panel container. The button with the other text restores them.
        find(root, "\uD83D\uDD3B").performClick();
        assertEquals(View.GONE, search.getVisibility());
        // Three levels above the toggle is the container that holds every panel.
        assertEquals(View.GONE, ((View) speed.getParent().getParent().getParent()).getVisibility());
        find(root, "\uD83D\uDD3A").performClick();
        assertEquals(View.VISIBLE, search.getVisibility());

        testbar.closeBar();
        assertFalse(windows().contains(root));
        // A second closeBar with no bar open must not throw.
        testbar.closeBar();
    }

    @Test
    public void myOptionEditsTheNumberAndWritesETxt() throws IOException {
        myOption.createFloatingWindow(app);
        View root = lastWindow();
        EditText number = findType(root, EditText.class);
        File out = new File(Environment.getExternalStorageDirectory(), "e.txt");

        // +1 and -1 step the number in the field, going 1, then 0, then -1. Text that isn't a
        // number is left unchanged.
        find(root, "+1").performClick();
        assertEquals("1", number.getText().toString());
        find(root, "-1").performClick();
        find(root, "-1").performClick();
        assertEquals("-1", number.getText().toString());
        number.setText("abc");
        find(root, "+1").performClick();
        assertEquals("abc", number.getText().toString());

        // While external storage is not reported as mounted, Refresh writes no file. Once
        // ShadowEnvironment reports MEDIA_MOUNTED, the buttons write.
        find(root, "Refresh").performClick();
        assertFalse(out.exists());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        number.setText("7");
        find(root, "Refresh").performClick();
        // Each button writes the number after its own one-character prefix: Refresh "@", Next "%",
        // Change "#".
        assertEquals("@7", read(out));
        find(root, "Next").performClick();
        assertEquals("%7", read(out));
        find(root, "Change").performClick();
        assertEquals("#7", read(out));

        // Unlike menu's Exit, this Exit removes its own window.
        find(root, "Exit").performClick();
        assertFalse(windows().contains(root));
    }
}
