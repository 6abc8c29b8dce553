/*
 * Shows a small draggable overlay with a numeric field and buttons, and writes the field's value
 * with a one-character prefix to a file on external storage. createFloatingWindow builds the
 * layout, adds it to the window manager and wires the listeners; the listeners read the static
 * windowManager, floatingLayout, params and editText set there, so it must run before any of them
 * fires. +1 and -1 edit the number in place, Refresh, Next and Change each overwrite the file with
 * their own prefix, and Exit removes the window. Focus flags are toggled so the field can take
 * keyboard input and later release it.
 */
package android.ext;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

public class myOption {

    private static WindowManager windowManager;
    private static LinearLayout floatingLayout;
    /**
     * Shared by the drag and focus listeners, which change its x, y and flags and apply them with
     * updateViewLayout.
     */
    private static WindowManager.LayoutParams params;

    // Crée la fenêtre flottante
    public static void createFloatingWindow(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        floatingLayout = new LinearLayout(context);
        floatingLayout.setOrientation(LinearLayout.VERTICAL);
        floatingLayout.setPadding(3, 3, 3, 3); // حشو

        // عنوان قابل للتحريك
        TextView titleView = new TextView(context);
        titleView.setText("Searcher");
        // Padding is converted from dp so the title keeps the same physical size on any screen
        // density.
        titleView.setPadding( dpToPx(10, context), dpToPx(10, context), dpToPx(10, context), dpToPx(10, context)); // 10 dp
        titleView.setBackgroundColor(0x800000FF);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14); // 14 sp

        // إعداد EditText
        editText = new EditText(context);
        // Starts at 0 so the +1 and -1 buttons have a number to work on.
        editText.setText("0");
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18); // 18 sp
        editText.setGravity(Gravity.CENTER);
        editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
        editText.setMinWidth(dpToPx(100, context)); // min width 100 dp
        editText.setMinHeight(dpToPx(50, context)); // min height 50 dp

        // touching the EditText makes the window focusable for typing
        editText.setOnTouchListener(new FocusTouchListener());

        editText.setOnEditorActionListener(new EditorDoneListener());

        // أزرار
        Button btnPlus = createButton(context, "+1");
        Button btnMinus = createButton(context, "-1");
        Button btnRefresh = createButton(context, "Refresh");
        Button btnNext = createButton(context, "Next");
        Button btnChange = createButton(context, "Change");
        Button btnClose = createButton(context, "Exit");

        // إضافة العناصر إلى التخطيط
        floatingLayout.addView(titleView);
        floatingLayout.addView(editText);
        floatingLayout.addView(btnPlus);
        floatingLayout.addView(btnMinus);
        floatingLayout.addView(btnRefresh);
        floatingLayout.addView(btnNext);
        floatingLayout.addView(btnChange);
        floatingLayout.addView(btnClose);

        // The window starts without FLAG_NOT_FOCUSABLE, so it can take key input at once;
        // FLAG_NOT_TOUCH_MODAL lets touches outside the window reach what is behind it, and
        // FLAG_LAYOUT_NO_LIMITS lets it be dragged partly off screen.
        params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_SYSTEM_ALERT,
                WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL,
                PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.TOP | Gravity.LEFT;
        params.x = 0;
        params.y = 100;
        // Listeners are attached after the window is added; they act through the static fields,
        // which are already set at this point.
        windowManager.addView(floatingLayout, params);

        // أحداث الأزرار
        btnPlus.setOnClickListener(new PlusClickListener());
        btnMinus.setOnClickListener(new MinusClickListener());
        btnRefresh.setOnClickListener(new RefreshClickListener(context));
        btnNext.setOnClickListener(new NextClickListener(context));
        btnChange.setOnClickListener(new ChangeClickListener(context));
        btnClose.setOnClickListener(new CloseClickListener(context));

        // Enable floatingLayout dragging by touching titleView
        titleView.setOnTouchListener(new DragTouchListener());
    }
    /**
     * Each button fills the width and is 40 dp tall.
     */
    private static Button createButton(Context context, String text) {
        Button button = new Button(context);
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12); // 12 sp
        button.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                dpToPx(40, context) // height 40 dp
        ));
        return button;
    }
 
    private static void saveToFile(String prefix, String action, Context context) {
        String text = editText.getText().toString();
        String content = prefix + text;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            try {
                File file = new File(Environment.getExternalStorageDirectory(), "e.txt");
                FileOutputStream fos = new FileOutputStream(file);
                fos.write(content.getBytes());
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Multiplies by the display density and rounds: at density 2.0, 40 dp is 80 px; at 1.5, 25 dp
     * is 37.5, rounded to 38.
     */
    private static int dpToPx(int dp, Context context) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
    /**
     * Reads the field, adds delta and writes it back. Text that is not an int, such as empty, a
     * lone "-" or too many digits, makes parseInt throw and the field stays unchanged. At
     * Integer.MAX_VALUE, +1 wraps to Integer.MIN_VALUE by int arithmetic.
     */
    private static void updateNumber(int delta) {
        try {
            int current = Integer.parseInt(editText.getText().toString());
            editText.setText(String.valueOf(current + delta));
        } catch (NumberFormatException ignored) {}
    }

    /**
     * Assigned in createFloatingWindow; read by saveToFile and updateNumber.
     */
    private static EditText editText;
    static class FocusTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Clearing FLAG_NOT_FOCUSABLE lets the field take focus and the soft keyboard, while
            // FLAG_NOT_TOUCH_MODAL stays set so outside touches still pass through.
            params.flags = params.flags & ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            windowManager.updateViewLayout(floatingLayout, params);
            // Returning false lets the EditText handle the touch itself, placing the cursor and
            // requesting input.
            return false;
        }
    }

    static class EditorDoneListener implements TextView.OnEditorActionListener {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // event is null for IME actions, so it is checked before reading the key code; the
            // Enter test covers hardware keys.
            if (actionId == EditorInfo.IME_ACTION_DONE ||
                    (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Setting FLAG_NOT_FOCUSABLE gives key input back to the app behind until the
                // field is touched again.
                params.flags = params.flags | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                windowManager.updateViewLayout(floatingLayout, params);
                return true;
            }
            return false;
        }
    }

    static class PlusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            updateNumber(1);
        }
    }

    static class MinusClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            updateNumber(-1);
        }
    }

    static class RefreshClickListener implements View.OnClickListener {
        private final Context ctx;
        RefreshClickListener(Context ctx) { this.ctx = ctx; }
        @Override
        public void onClick(View v) {
            saveToFile("@", "Refresh", ctx);
        }
    }

    static class NextClickListener implements View.OnClickListener {
        private final Context ctx;
        NextClickListener(Context ctx) { this.ctx = ctx; }
        @Override
        public void onClick(View v) {
            saveToFile("%", "Next", ctx);
        }
    }

    static class ChangeClickListener implements View.OnClickListener {
        private final Context ctx;
        ChangeClickListener(Context ctx) { this.ctx = ctx; }
        @Override
        public void onClick(View v) {
            saveToFile("#", "Change", ctx);
        }
    }

    static class CloseClickListener implements View.OnClickListener {
        private final Context ctx;
        CloseClickListener(Context ctx) { this.ctx = ctx; }
        @Override
        public void onClick(View v) {
            closeFloatingWindow(ctx);
        }
    }

    /**
     * There is no tap test here: any move on the title drags the window, offset from where the
     * gesture began.
     */
    static class DragTouchListener implements View.OnTouchListener {
        private int initialX, initialY;
        private float initialTouchX, initialTouchY;
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    initialX = params.x;
                    initialY = params.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    // Returning true on ACTION_DOWN keeps the MOVE events of the gesture coming.
                    return true;
                case MotionEvent.ACTION_MOVE:
                    params.x = initialX + (int) (event.getRawX() - initialTouchX);
                    params.y = initialY + (int) (event.getRawY() - initialTouchY);
                    windowManager.updateViewLayout(floatingLayout, params);
                    return true;
            }
            return false;
        }
    }

    /**
     * The null check makes a second Exit do nothing; editText and params stay set until the next
     * createFloatingWindow replaces them.
     */
    private static void closeFloatingWindow(Context context) {
        if (floatingLayout != null) {
            windowManager.removeView(floatingLayout);
            floatingLayout = null;
        }
    }
}
