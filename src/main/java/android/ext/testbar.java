/*
 * Builds a draggable floating overlay from a text spec of collapsible groups holding seek bars,
 * check boxes and switches, and records each control change by writing one line to bar.txt under
 * external storage. createUi first removes any earlier overlay through closeBar. createLayout then
 * builds the fixed frame of drag handle, collapse button, search field, scrolling list and exit
 * button, and adds it to the window manager. Finally createUi fills that list with one panel per
 * group. The static fields are shared by every listener, so they always describe the overlay made
 * last. The window starts not focusable; touching the search field makes it focusable, and
 * pressing done or enter makes it not focusable again.
 */
package android.ext;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Environment;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

public class testbar {

    private static WindowManager windowManager;
    /**
     * Root of the current overlay, or null when none is attached; closeBar uses it as its
     * has-window test.
     */
    private static View floatingView;
    /**
     * Vertical list that createUi fills with one panel per group and searchToggle filters; every
     * createLayout call rebinds it to a new view.
     */
    private static LinearLayout buttonContainer;
    /**
     * One object shared by the drag, focus and editor listeners, which change its x, y and flags
     * in place and push them with updateViewLayout.
     */
    private static WindowManager.LayoutParams layoutParams;

    /**
     * Builds the overlay, then one collapsible panel per comma-separated group. Each group is
     * space-separated tokens, e.g. "-toggle Speed -seekbar Level 10~50 -checkbox Fly -switch
     * Auto". Titles are single tokens, so they cannot hold spaces. Each call removes the window of
     * an earlier call, makes a new one and rebinds the static fields to it.
     */
    public static void createUi(Context context, String spec) {
        // Must run before createLayout overwrites floatingView, or the earlier window would stay
        // attached with nothing left to remove it.
        closeBar();
        createLayout(context);

        // An empty spec still splits into one empty group, which gives one panel whose button has
        // a blank title and no controls.
        final String[] groups = spec.split(",");
        for (int i = 0; i < groups.length; i++) {
            // Splitting on a single space turns repeated spaces into empty tokens, which match no
            // flag and are skipped. Each flag must be followed by its value tokens, since they are
            // read at j + 1 and j + 2.
            final String[] data = groups[i].trim().split(" ");

            LinearLayout buttonPanel = new LinearLayout(context);
            buttonPanel.setOrientation(LinearLayout.VERTICAL);
            buttonPanel.setBackgroundColor(Color.GRAY);

            final LinearLayout toggleLayout = new LinearLayout(context);
            toggleLayout.setOrientation(LinearLayout.VERTICAL);
            // Panels start collapsed; ToggleClickListener flips this between GONE and VISIBLE.
            toggleLayout.setVisibility(View.GONE);
            LinearLayout.LayoutParams toggleLayoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            toggleLayout.setLayoutParams(toggleLayoutParams);
            toggleLayout.setPadding(convertDpToPx(16, context), 0, 0, 0);

            // Only the first -toggle token sets the title, and flags match by prefix, so a token
            // such as -toggleX also counts; with no such token the button is blank.
            String title = "";
            for (int j = 0; j < data.length; j++) {
                if (data[j].startsWith("-toggle")) {
                    title = data[j + 1];
                    break;
                }
            }

            Button toggleButton = new Button(context);
            toggleButton.setText(title);
            toggleButton.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
            // This left padding is 16 raw pixels, while the heights around it are converted from
            // dp.
            toggleButton.setPadding(16, 0, 0, 0);
            toggleButton.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, convertDpToPx(50, context)));
            toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            toggleButton.setOnClickListener(new ToggleClickListener(toggleLayout));

            // The button must be the first child, because searchToggle reads child 0 of each panel
            // as its title.
            buttonPanel.addView(toggleButton);
            buttonPanel.addView(toggleLayout);

            // A second pass adds controls in spec order. It does not skip the value tokens it
            // reads, so a title that itself starts with a flag prefix is also read as a flag.
            for (int j = 0; j < data.length; j++) {
                if (data[j].startsWith("-seekbar")) {
                    String seekbarTitle = data[j + 1];
                    // The range is min~max; for 10~50, min is 10, max is 50, the bar runs 0 to 40,
                    // and the listener adds 10 back.
                    String[] range = data[j + 2].split("~");
                    int minValue = Integer.parseInt(range[0]);
                    int maxValue = Integer.parseInt(range[1]);

                    LinearLayout seekbarRow = new LinearLayout(context);
                    seekbarRow.setOrientation(LinearLayout.HORIZONTAL);
                    seekbarRow.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));

                    TextView textView = new TextView(context);
                    textView.setText(seekbarTitle);
                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));

                    TextView seekbarValue = new TextView(context);
                    // Shows the minimum at first, matching a new SeekBar's starting progress of 0.
                    seekbarValue.setText("(D) " + minValue);
                    seekbarValue.setTextColor(Color.BLUE);

                    SeekBar seekBar = new SeekBar(context);
                    seekBar.setMax(maxValue - minValue);
                    // Zero width with weight 1 lets the bar take all row width left over after the
                    // label and the value text.
                    seekBar.setLayoutParams(new LinearLayout.LayoutParams(
                            0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f
                    ));
                    seekBar.setOnSeekBarChangeListener(new SeekBarChangeListener(minValue, seekbarValue, seekbarTitle));

                    seekbarRow.addView(textView);
                    seekbarRow.addView(seekBar);
                    seekbarRow.addView(seekbarValue);

                    toggleLayout.addView(seekbarRow);

                } else if (data[j].startsWith("-checkbox")) {
                    String checkboxTitle = data[j + 1];
                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(checkboxTitle);
                    checkBox.setOnCheckedChangeListener(new CheckBoxListener(checkboxTitle));
                    toggleLayout.addView(checkBox);

                } else if (data[j].startsWith("-switch")) {
                    String switchTitle = data[j + 1];
                    final Switch switchToggle = new Switch(context);
                    switchToggle.setText(switchTitle);
                    switchToggle.setOnCheckedChangeListener(new SwitchListener(switchTitle));
                    toggleLayout.addView(switchToggle);
                }
            }

            buttonContainer.addView(buttonPanel);
        }
    }

    /**
     * Posted from createLayout so that focus and the keyboard request run after the view is
     * attached to its window.
     */
    static class ShowKeyboardRunnable implements Runnable {
        private final EditText searchInput;
        private final Context ctx;

        ShowKeyboardRunnable(EditText editText, Context context) {
            this.searchInput = editText;
            this.ctx = context;
        }

        @Override
        public void run() {
            searchInput.requestFocus();
            InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Each panel gets its own instance bound to that panel's control list, so one click opens or
     * closes only that group.
     */
    static class ToggleClickListener implements View.OnClickListener {
            private final LinearLayout toggleLayout;

            ToggleClickListener(LinearLayout layout) {
                this.toggleLayout = layout;
            }

            public void onClick(View v) {
                toggleLayout.setVisibility(toggleLayout.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
            }
        }

        /**
         * Maps bar progress back into the spec's range; progress 15 with min 10 displays and
         * writes 25.
         */
        static class SeekBarChangeListener implements SeekBar.OnSeekBarChangeListener {
            private final int min;
            private final TextView valueView;
            private final String name;

            SeekBarChangeListener(int min, TextView valueView, String title) {
                this.min = min;
                this.valueView = valueView;
                this.name = title;
            }

            /**
             * fromUser is not checked, so every progress change, including one set from code, is
             * written to the file.
             */
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int value = progress + min;
                valueView.setText("(D) " + value);
                writeToFile(name, "seekbar", value);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {}

            public void onStopTrackingTouch(SeekBar seekBar) {}
        }

        /**
         * Writes 1 when checked and 0 when unchecked, under the check box's title.
         */
        static class CheckBoxListener implements CompoundButton.OnCheckedChangeListener {
            private final String checkboxText;

            CheckBoxListener(String text) {
                this.checkboxText = text;
            }

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                writeToFile(checkboxText, "checkbox", isChecked ? 1 : 0);
            }
        }

        /**
         * Same record as CheckBoxListener but with type switch, so a reader can tell the two kinds
         * apart even when titles are equal.
         */
        static class SwitchListener implements CompoundButton.OnCheckedChangeListener {
            private final String switchText;

            SwitchListener(String text) {
                this.switchText = text;
            }

            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                writeToFile(switchText, "switch", isChecked ? 1 : 0);
            }
        }

    /**
     * Only records an exit entry named exit; it does not remove the overlay, which closeBar does.
     */
    static class ExitClickListener implements View.OnClickListener {
        public void onClick(View view) {
            writeToFile("exit", "button", 0);
        }
    }

    /**
     * FileWriter is opened without append, so each call truncates the file and leaves one line,
     * such as "-name Fly -type checkbox -value 1". It runs on the calling listener's thread. IO
     * errors are logged and not rethrown, so the listener carries on.
     */
    private static void writeToFile(String name, String type, int value) {
        File file = new File(Environment.getExternalStorageDirectory().getPath() + "/bar.txt");
        // The mkdirs result is not checked; if the folder still cannot be made, the FileWriter's
        // IOException reports it.
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }

        FileWriter outputStream = null;
        try {
            outputStream = new FileWriter(file);
            outputStream.write(("-name " + name + " -type " + type + " -value " + value) + "\n");
        } catch (IOException e) {
            Log.e("FileWriteError", "Error writing to file", e);
        } finally {
            // Closing in finally releases the file even when write throws; the null check covers a
            // constructor that failed.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    Log.e("FileCloseError", "Error closing file writer", e);
                }
            }
        }
    }

    private static void createLayout(Context context) {
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // Children are added top to bottom: handle, collapse button, search field, scrolling list,
        // exit button.
        final LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setBackgroundColor(Color.TRANSPARENT);

        // Dragging the window works only through this handle; the other children keep their normal
        // touch handling.
        TextView dragHandle = new TextView(context);
        dragHandle.setText("Menu");
        dragHandle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        dragHandle.setBackgroundColor(Color.DKGRAY);
        dragHandle.setTextColor(Color.WHITE);
        dragHandle.setPadding(20, 20, 20, 20);
        dragHandle.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));
        rootLayout.addView(dragHandle);

        // Collapse button; SearchVisibilityListener swaps its label between two glyphs as it hides
        // and shows the search field and the list.
        final Button toggleButton = new Button(context);
        toggleButton.setText("\uD83D\uDD3B");
        LinearLayout.LayoutParams toggleButtonParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                convertDpToPx(30, context)
        );
        toggleButton.setLayoutParams(toggleButtonParams);
        toggleButton.setPadding(convertDpToPx(6, context), convertDpToPx(6, context),
                convertDpToPx(6, context), convertDpToPx(6, context));
        toggleButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
        rootLayout.addView(toggleButton);

        final EditText searchInput = new EditText(context);
        searchInput.setHint("Search Class...");
        searchInput.setBackgroundColor(Color.GRAY);
        searchInput.setInputType(InputType.TYPE_CLASS_TEXT);
        searchInput.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                convertDpToPx(40, context)
        ));
        searchInput.setPadding(convertDpToPx(6, context), convertDpToPx(6, context),
                convertDpToPx(6, context), convertDpToPx(6, context));
        searchInput.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        rootLayout.addView(searchInput);

        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        ));

        // Rebound on every call, so searchToggle and createUi always work on the list inside the
        // newest window.
        buttonContainer = new LinearLayout(context);
        buttonContainer.setOrientation(LinearLayout.VERTICAL);
        buttonContainer.setBackgroundColor(Color.BLUE);

        scrollView.addView(buttonContainer);
        rootLayout.addView(scrollView);

        Button exitButton = new Button(context);
        exitButton.setText("Exit");
        exitButton.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                convertDpToPx(40, context)
        ));
        exitButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        exitButton.setPadding(convertDpToPx(6, context), convertDpToPx(6, context),
                convertDpToPx(6, context), convertDpToPx(6, context));
        exitButton.setOnClickListener(new ExitClickListener());
        rootLayout.addView(exitButton);

        int width = convertDpToPx(300, context);
        int height = convertDpToPx(200, context);

        // The window is 300 dp wide and as tall as its content. TYPE_APPLICATION_OVERLAY draws
        // above other apps and needs the overlay permission on API 26 or later. FLAG_NOT_FOCUSABLE
        // keeps key input away from it until FocusTouchListener clears the flag.
        layoutParams = new WindowManager.LayoutParams(
                width, ViewGroup.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        // Top-left gravity makes x and y plain offsets from the screen's top-left corner, which
        // DragTouchListener adds to directly; the window starts 100 px down.
        layoutParams.gravity = Gravity.START | Gravity.TOP;
        layoutParams.x = 0;
        layoutParams.y = 100;

        dragHandle.setOnTouchListener(new DragTouchListener(rootLayout));
        searchInput.setOnTouchListener(new FocusTouchListener(rootLayout));
        searchInput.addTextChangedListener(new SearchTextWatcher());
        searchInput.setOnEditorActionListener(new SearchEditorActionListener(rootLayout, context, searchInput));
        toggleButton.setOnClickListener(new SearchVisibilityListener(searchInput, scrollView, toggleButton));

        // floatingView is set only after addView succeeds, so if adding throws it stays null and
        // closeBar will not try to remove an unattached view.
        windowManager.addView(rootLayout, layoutParams);
        floatingView = rootLayout;

        // post defers the focus and keyboard request until the view is laid out in its window.
        searchInput.post(new ShowKeyboardRunnable(searchInput, context));
    }

        // Helper: Search toggles within the container
        private static void searchToggle(String query) {
            // Case-insensitive substring match against each panel's title. An empty query matches
            // every title, so clearing the field shows all panels again. Whole panels are hidden,
            // never single controls.
            for (int i = 0; i < buttonContainer.getChildCount(); i++) {
                View itemView = buttonContainer.getChildAt(i);
                if (itemView instanceof LinearLayout) {
                    LinearLayout row = (LinearLayout) itemView;
                    if (row.getChildCount() > 0) {
                        // Child 0 is the group button that createUi adds first to each panel.
                        Button toggleButton = (Button) row.getChildAt(0);
                        boolean matches = toggleButton.getText().toString().toLowerCase().contains(query.toLowerCase());
                        row.setVisibility(matches ? View.VISIBLE : View.GONE);
                    }
                }
            }
        }

    // Helper: Convert dp to pixels
    private static int convertDpToPx(int dp, Context context) {
        // applyDimension multiplies by screen density and the cast drops the fraction; 7 dp at
        // density 1.5 is 10.5, which becomes 10 px.
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);
    }

    /**
     * A second call does nothing, because floatingView is cleared after the removal.
     */
    public static void closeBar() {
        if (floatingView != null) {
            windowManager.removeView(floatingView);
            floatingView = null;
        }
    }

    /**
     * Moves the window by the finger's travel since touch-down, measured in raw screen
     * coordinates. View-relative coordinates would shift during the drag, since the handle moves
     * with the window.
     */
    static class DragTouchListener implements View.OnTouchListener {
        private int initialX;
        private int initialY;
        private float initialTouchX;
        private float initialTouchY;
        private final LinearLayout rootLayout;

        DragTouchListener(LinearLayout layout) {
            this.rootLayout = layout;
        }

        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                // Returning true on down is what makes later move events reach this listener; it
                // also records the start window position and finger point.
                case MotionEvent.ACTION_DOWN:
                    initialX = layoutParams.x;
                    initialY = layoutParams.y;
                    initialTouchX = event.getRawX();
                    initialTouchY = event.getRawY();
                    return true;
                case MotionEvent.ACTION_MOVE:
                    // Window at (0,100) with the finger moved from (50,60) to (80,90) gives
                    // (30,130).
                    layoutParams.x = initialX + (int) (event.getRawX() - initialTouchX);
                    layoutParams.y = initialY + (int) (event.getRawY() - initialTouchY);
                    windowManager.updateViewLayout(rootLayout, layoutParams);
                    return true;
                default:
                    return false;
            }
        }
    }

    /**
     * Lets the window take key input so the search field can receive typing.
     */
    static class FocusTouchListener implements View.OnTouchListener {
        private final LinearLayout rootLayout;

        FocusTouchListener(LinearLayout layout) {
            this.rootLayout = layout;
        }

        public boolean onTouch(View v, MotionEvent event) {
            // Clearing FLAG_NOT_FOCUSABLE allows the keyboard; FLAG_NOT_TOUCH_MODAL keeps touches
            // outside the window going to windows behind it.
            layoutParams.flags &= ~WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
            windowManager.updateViewLayout(rootLayout, layoutParams);
            // Returning false lets the EditText handle the touch itself and place the cursor.
            return false;
        }
    }

    static class SearchTextWatcher implements TextWatcher {
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Filters on every keystroke, using the whole current text as the query.
            searchToggle(s.toString());
        }
        public void afterTextChanged(Editable s) {}
    }

    static class SearchEditorActionListener implements TextView.OnEditorActionListener {
        private final LinearLayout rootLayout;
        private final Context ctx;
        private final EditText searchInput;

        SearchEditorActionListener(LinearLayout layout, Context context, EditText editText) {
            this.rootLayout = layout;
            this.ctx = context;
            this.searchInput = editText;
        }

        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            // event is null for IME actions, so it is checked before reading the key code; either
            // done or enter ends the search.
            if (actionId == EditorInfo.IME_ACTION_DONE || 
                (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                // Restores the non-focusable state so key input goes back to the apps behind;
                // FLAG_NOT_TOUCH_MODAL, set earlier, stays on.
                layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
                windowManager.updateViewLayout(rootLayout, layoutParams);
                InputMethodManager inputManager = (InputMethodManager) ctx.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                // Returning true consumes the action, so the field does not also run its default
                // handling.
                return true;
            }
            return false;
        }
    }

    static class SearchVisibilityListener implements View.OnClickListener {
        private final EditText searchInput;
        private final ScrollView scrollView;
        private final Button toggleButton;
        /**
         * Starts false to match the initially visible search field and list; each click flips it
         * after updating the views.
         */
        boolean isHidden;

        SearchVisibilityListener(EditText editText, ScrollView scrollContainer, Button button) {
            this.searchInput = editText;
            this.scrollView = scrollContainer;
            this.toggleButton = button;
            this.isHidden = false;
        }

        public void onClick(View v) {
            // Hides or shows the search field and the list together, leaving the handle, collapse
            // button and exit button in place.
            if (isHidden) {
                searchInput.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.VISIBLE);
                toggleButton.setText("\uD83D\uDD3B");
            } else {
                searchInput.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                toggleButton.setText("\uD83D\uDD3A");
            }
            isHidden = !isHidden;
        }
    }
}
