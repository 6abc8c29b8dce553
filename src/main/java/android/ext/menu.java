/*
 * Builds a draggable overlay menu from a comma-separated spec string and records each user action
 * by overwriting a single text file. createFloatingMenu assembles a root layout holding a title,
 * the items parsed by addMenu and an Exit button, then adds it to the window manager. The window
 * manager and root view are kept in static fields so removeFloatingMenu and the touch listeners
 * can reach them later. Tapping the title collapses the window to an icon, tapping the icon
 * expands it again, and dragging either moves the window. Switches, sliders, action buttons and
 * Exit all report through writeSd.
 */
package android.ext;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * All state is static, so only one menu window is tracked: calling createFloatingMenu again
 * overwrites menuView, after which removeFloatingMenu reaches only the newest window.
 */
public class menu {


     /**
      * Set by createFloatingMenu and used by the drag listeners and removeFloatingMenu, so those
      * must only run after a menu has been created.
      */
     private static WindowManager windowManager;
    /**
     * The root view added to the window; null when no menu is shown, which makes
     * removeFloatingMenu do nothing.
     */
    private static View menuView;



   /**
    * The menu opens expanded: listLayout is added to mainLayout and the icon is not. The icon only
    * appears after the title is tapped. The window starts 100 pixels from the top-left corner.
    */
   public static void createFloatingMenu(Context context, String spec) {
      
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);

        // الحاوية الرئيسية
        final LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setBackground(createRoundedBackground());
        mainLayout.setPadding(20, 20, 20, 20);

        // الأيقونة
        final ImageView icon = new ImageView(context);
        icon.setImageResource(2130837564);
        icon.setLayoutParams(new LinearLayout.LayoutParams(100, 100));

        // القائمة
        final LinearLayout listLayout = new LinearLayout(context);
        listLayout.setOrientation(LinearLayout.VERTICAL);
        listLayout.setPadding(0, 0, 0, 0);

        // The title doubles as the collapse handle; its touch listener is attached further down.
        TextView textView = new TextView(context);
        textView.setText("HYLIMODS");
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.WHITE);
        listLayout.addView(textView);
       
        // Parsed items go after the title and before the Exit button, so the title stays first and
        // Exit last.
        addMenu(context,listLayout,spec);

        Button button = new Button(context);
        button.setText("Exit");
        button.setPadding(0, 0, 0, 0);
        button.setTextSize(12);
        button.setTypeface(Typeface.DEFAULT_BOLD);
        button.setBackgroundColor(0xFFFF4444);
        button.setTextColor(Color.WHITE);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            50
        );
        button.setLayoutParams(buttonParams);
        listLayout.addView(button);
        // Exit only records the word Exit through writeSd.
        button.setOnClickListener(new ExitClickListener());

        // إعدادات النافذة العائمة
        // TYPE_APPLICATION_OVERLAY is used from Android O onward because TYPE_PHONE overlays are
        // not allowed for apps there. Older releases get TYPE_PHONE.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT,
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ?
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY :
                WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        );
        // FLAG_NOT_FOCUSABLE keeps key input with the app behind. With this gravity, x and y are
        // offsets from the top-left corner, and both drag listeners change these same fields of
        // this one params object.
        params.gravity = Gravity.TOP | Gravity.START;
        params.x = 100;
        params.y = 100;

        // حدث لمس الأيقونة
        icon.setOnTouchListener(new MenuDragListener(params, mainLayout, listLayout, icon));

        // حدث لمس القائمة
        textView.setOnTouchListener(new IconDragListener(params, mainLayout, icon, listLayout));

        // تجميع النافذة
       
        mainLayout.addView(listLayout);
        // listLayout holds the title, so collapsing removes the title together with the items and
        // only the icon stays visible.
        menuView = mainLayout;
        windowManager.addView(menuView, params);
    }
  
    
    
    /**
     * Parses the spec into widgets inside mainLayout. Entries are split on commas and trimmed, so
     * labels cannot contain commas. An entry containing [category] opens a new hidden section with
     * a toggle header; every later entry goes into the most recent section, and entries before the
     * first section are dropped. Inside a section, a bracketed number list such as [1/2/5] makes a
     * slider, otherwise [btn] makes a button, and anything else makes a switch.
     */
    public static void addMenu(Context context, LinearLayout mainLayout, String value) {
        String[] options = value.split(",");
        mainLayout.setOrientation(LinearLayout.VERTICAL);

        LinearLayout categoryContent = null;

        for (int i = 0; i < options.length; i++) {
            String option = options[i].trim();

            // contains is used, so the marker may sit anywhere; the name is the entry with the
            // marker removed, e.g. "Player [category]" gives "Player".
            if (option.contains("[category]")) {
                String categoryName = option.replace("[category]", "").trim();

                final LinearLayout categoryLayout = new LinearLayout(context);
                categoryLayout.setOrientation(LinearLayout.VERTICAL);
                categoryLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
                categoryLayout.setPadding(0, 0, 0, 0);

                final Button categoryButton = new Button(context);
                // The arrow suffix marks the collapsed state; CategoryToggleListener swaps it when
                // the section opens or closes.
                categoryButton.setText(categoryName + "◀");
                categoryButton.setTextSize(13);
                categoryButton.setTypeface(Typeface.DEFAULT_BOLD);
                categoryButton.setPadding(0, 0, 0, 0);
                categoryButton.setBackgroundColor(Color.DKGRAY);
                categoryButton.setTextColor(Color.WHITE);
                LinearLayout.LayoutParams categoryButtonParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 50);
                categoryButtonParams.setMargins(0, 0, 0, 5);
                categoryButton.setLayoutParams(categoryButtonParams);

                // Reassigning categoryContent here is what routes all following items into this
                // new section.
                categoryContent = new LinearLayout(context); // تعيين قائمة المحتوى الجديدة
                categoryContent.setOrientation(LinearLayout.VERTICAL);
                categoryContent.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
                categoryContent.setPadding(20, 10, 20, 20);
                categoryContent.setBackgroundColor(0xFF333333);
                // Sections start collapsed.
                categoryContent.setVisibility(View.GONE);

                categoryButton.setOnClickListener(new CategoryToggleListener(categoryContent, categoryButton, categoryName));

                categoryLayout.addView(categoryButton);
                categoryLayout.addView(categoryContent);
                mainLayout.addView(categoryLayout);

            } else if (categoryContent != null) {
                // Matches one or more digit groups separated by slashes inside brackets; for
                // "Speed [1/2/5]" group 1 is "1/2/5". This test runs before the [btn] check, so an
                // entry with such a list becomes a slider even if it also carries [btn].
                Pattern pt = Pattern.compile("\\[(\\d+(?:/\\d+)*)]");
                Matcher mat = pt.matcher(option);

                if (mat.find()) {
                    // The label is everything before the first "[", so "Speed [1/2/5]" gives
                    // "Speed"; a "[" earlier in the entry cuts the label there.
                    String label = option.substring(0, option.indexOf("[")).trim();
                    String[] numbers = mat.group(1).split("/");

                    ArrayList<Integer> list = new ArrayList<Integer>();

                    for (int i2 = 0; i2 < numbers.length; i2++) {
                        // Only digits match, so there is never a sign; a group too large for an
                        // int makes parseInt throw NumberFormatException, which addMenu does not
                        // catch.
                        int number = Integer.parseInt(numbers[i2].trim());
                        list.add(number);
                    }

                    TextView textView = new TextView(context);
                    textView.setTextColor(Color.WHITE);
                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                    // The text shows the first value because a new SeekBar starts at progress 0.
                    textView.setText(label + " : " + list.get(0));
                    textView.setTextSize(12);

                    SeekBar seekBar = new SeekBar(context);
                    // Progress is an index into list, not the value itself: with [1/2/5] the range
                    // is 0 to 2 and progress 2 shows 5.
                    seekBar.setMax(list.size() - 1);
                    seekBar.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                    seekBar.setOnSeekBarChangeListener(new ValueSeekListener(list, textView, label));

                    categoryContent.addView(textView);
                    categoryContent.addView(seekBar);

                } else if (option.contains("[btn]")) {
                    String buttonText = option.replace("[btn]", "").trim();
                    // An optional [#RRGGBB] marker sets the background; e.g. "Heal [#00FF00]"
                    // gives a green button labelled "Heal".
                    Pattern colorPattern = Pattern.compile("\\[#([0-9a-fA-F]{6})]");
                    Matcher colorMatcher = colorPattern.matcher(buttonText);

                    Button button = new Button(context);
                    button.setEllipsize(TextUtils.TruncateAt.END);
                    button.setSingleLine(true);
                    button.setTextSize(12);
                    button.setPadding(0, 0, 0, 0);
                    button.setTypeface(Typeface.DEFAULT_BOLD);

                    if (colorMatcher.find()) {
                        String hexColor = "#" + colorMatcher.group(1);
                        String displayText = buttonText.replace("[" + hexColor + "]", "").trim();
                        button.setBackgroundColor(Color.parseColor(hexColor));
                        button.setText(displayText);
                        // The stored label drops the color marker, so the toast and file line show
                        // only the visible text.
                        buttonText = displayText;
                    } else {
                        button.setBackgroundColor(0xFF4169E1);
                        button.setText(buttonText);
                    }
                    button.setTextColor(Color.WHITE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 50);
                    params.setMargins(0, 0, 0, 10);
                    button.setLayoutParams(params);
                    button.setOnClickListener(new ButtonClickListener(context, buttonText));
                    categoryContent.addView(button);

                } else {
                    // Any other entry in a section becomes a switch whose label, toast and file
                    // line use the whole trimmed entry.
                    Switch switchView = new Switch(context);
                    switchView.setTextSize(12);
                    switchView.setPadding(0, 0, 0, 0);
                    switchView.setEllipsize(TextUtils.TruncateAt.END);
                    switchView.setSingleLine(true);
                    switchView.setText(option);
                    switchView.setTextColor(Color.WHITE);
                    switchView.setTypeface(Typeface.DEFAULT_BOLD);
                    LinearLayout.LayoutParams switchParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                    switchView.setLayoutParams(switchParams);

                    switchView.setOnCheckedChangeListener(new SwitchCheckListener(context, option));

                    categoryContent.addView(switchView);
                }
            }
        }
    }

// كلاس الاستماع لزر الفئة
static class CategoryToggleListener implements View.OnClickListener {
    private final LinearLayout contentContainer;
    private final Button categoryHeader;
    private final String categoryName;

    CategoryToggleListener(LinearLayout contentLayout, Button header, String name) {
        this.contentContainer = contentLayout;
        this.categoryHeader = header;
        this.categoryName = name;
    }

    @Override
    public void onClick(View v) {
        // Visibility alternates between GONE and VISIBLE, with the arrow pointing down while open;
        // GONE rather than INVISIBLE means a closed section takes no space.
        if (contentContainer.getVisibility() == View.GONE) {
            contentContainer.setVisibility(View.VISIBLE);
            categoryHeader.setText(categoryName + "▼");
        } else {
            contentContainer.setVisibility(View.GONE);
            categoryHeader.setText(categoryName + "◀");
        }
    }
}

// كلاس الاستماع لشريط التمرير
static class ValueSeekListener implements SeekBar.OnSeekBarChangeListener {
    /**
     * The same list the slider was built from; progress values index into it.
     */
    private final ArrayList<Integer> values;
    private final TextView valueText;
    private final String label;

    ValueSeekListener(ArrayList<Integer> valuesList, TextView textView, String labelText) {
        this.values = valuesList;
        this.valueText = textView;
        this.label = labelText;
    }

  @Override
public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    // progress stays within 0 to size-1 because setMax was size-1, so the lookup stays in range.
    // Every change, including each step while dragging, overwrites the file with a line such as
    // "Speed : 5".
    int value = values.get(progress);
    valueText.setText(label + " : " + value);
    writeSd(label + " : " + value);
}

@Override
public void onStartTrackingTouch(SeekBar seekBar) {
    // لا تفعل شيئًا عند بدء اللمس
}

@Override
public void onStopTrackingTouch(SeekBar seekBar) {
    // لا تفعل شيئًا عند إيقاف اللمس
}

}

// كلاس الاستماع لأزرار العملية
static class ButtonClickListener implements View.OnClickListener {
    private final Context context;
    private final String btnLabel;

    ButtonClickListener(Context ctx, String label) {
        this.context = ctx;
        this.btnLabel = label;
    }

    @Override
    public void onClick(View v) {
        // Shows a short toast and writes the same text, e.g. "Heal Active".
        Toast.makeText(context, btnLabel + " Active", Toast.LENGTH_SHORT).show();
        writeSd(btnLabel + " Active");
    }
}

// كلاس الاستماع لمفاتيح التبديل
static class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final Context context;
    private final String switchLabel;

    SwitchCheckListener(Context ctx, String label) {
        this.context = ctx;
        this.switchLabel = label;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Each toggle writes the label followed by On or Off, e.g. "Label On".
        Toast.makeText(context, switchLabel + (isChecked ? " On" : " Off"), Toast.LENGTH_SHORT).show();
        writeSd(switchLabel + (isChecked ? " On" : " Off"));
    }

}

    /**
     * Does nothing when no menu is shown; clearing menuView makes a repeated call return without
     * touching the window manager.
     */
    public static void removeFloatingMenu() {
        if (menuView != null) {
            windowManager.removeView(menuView);
            menuView = null;
        }
    }


  
/**
 * Writes "Exit" as the whole file content.
 */
static class ExitClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        writeSd("Exit");
    }
}

/**
 * Attached to the icon of the collapsed menu. A gesture that ends within 10 pixels of its start on
 * both axes counts as a tap and expands the menu; larger movement only drags the window.
 */
static class MenuDragListener implements View.OnTouchListener {
    private final WindowManager.LayoutParams params;
    private final LinearLayout layout;
    private final LinearLayout listLayout;
    private final ImageView icon;
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;

    MenuDragListener(WindowManager.LayoutParams params, LinearLayout layout, LinearLayout listLayout, ImageView icon) {
        this.params = params;
        this.layout = layout;
        this.listLayout = listLayout;
        this.icon = icon;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The window origin and the raw screen touch point are saved so moves are offsets
                // from the gesture start; raw coordinates are used because the touched view moves
                // with the window.
                initialX = params.x;
                initialY = params.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                // Returning true on ACTION_DOWN is needed to keep receiving the MOVE and UP events
                // of this gesture.
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = Math.abs(event.getRawX() - initialTouchX);
                float deltaY = Math.abs(event.getRawY() - initialTouchY);
                // A release 4 px right and 7 px down is a tap; 12 px in either direction counts as
                // a drag and changes nothing here.
                if (deltaX < 10 && deltaY < 10) {
                    // The rounded background is restored because collapsing made it transparent;
                    // listLayout is added back before the icon is removed.
                    layout.setBackground(createRoundedBackground());
                    layout.addView(listLayout);
                    layout.removeView(icon);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                // Example: window at (100,100) and finger moved from (300,400) to (350,380) puts
                // the window at (150,80).
                params.x = initialX + (int) (event.getRawX() - initialTouchX);
                params.y = initialY + (int) (event.getRawY() - initialTouchY);
                windowManager.updateViewLayout(layout, params);
                return true;
        }
        return false;
    }
}

/**
 * Attached to the title text, with the same tap-or-drag rule as MenuDragListener, but a tap
 * collapses the menu to the icon on a transparent background. Because the title lives inside
 * listLayout, removing listLayout also hides the title that was tapped.
 */
static class IconDragListener implements View.OnTouchListener {
    private final WindowManager.LayoutParams params;
    private final LinearLayout layout;
    private final ImageView icon;
    private final LinearLayout listLayout;
    private int initialX;
    private int initialY;
    private float initialTouchX;
    private float initialTouchY;

    IconDragListener(WindowManager.LayoutParams params, LinearLayout layout, ImageView icon, LinearLayout listLayout) {
        this.params = params;
        this.layout = layout;
        this.icon = icon;
        this.listLayout = listLayout;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                initialX = params.x;
                initialY = params.y;
                initialTouchX = event.getRawX();
                initialTouchY = event.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
                float deltaX = Math.abs(event.getRawX() - initialTouchX);
                float deltaY = Math.abs(event.getRawY() - initialTouchY);
                if (deltaX < 10 && deltaY < 10) {
                    layout.setBackgroundColor(Color.TRANSPARENT);
                    layout.addView(icon);
                    layout.removeView(listLayout);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                params.x = initialX + (int) (event.getRawX() - initialTouchX);
                params.y = initialY + (int) (event.getRawY() - initialTouchY);
                windowManager.updateViewLayout(layout, params);
                return true;
        }
        return false;
    }
}
    /**
     * Returns a new drawable on each call: dark gray fill, 20 px corners and a 5 px white border.
     */
    private static GradientDrawable createRoundedBackground() {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(Color.DKGRAY);
        shape.setCornerRadius(20);
        shape.setStroke(5, Color.WHITE);
        return shape;
    }
  /**
   * Writes data to a fixed path on external storage, replacing any earlier content, so the file
   * holds only the latest message. The parent directory is created if missing, and an IOException
   * is printed rather than thrown.
   */
  private static void writeSd(String data) {
        String path = "/sdcard/litemenu.txt";
        File file = new File(path);
        try {
            File parentDir = file.getParentFile();
            if (parentDir != null && !parentDir.exists()) {
                parentDir.mkdirs();
            }
            FileOutputStream fos = new FileOutputStream(file);
            // getBytes uses the platform default charset.
            fos.write(data.getBytes());
            fos.flush();
            fos.close();
            System.out.println("File written successfully to: " + path);
        } catch (IOException e) {
            e.printStackTrace();
            System.err.println("Error writing file: " + e.getMessage());
         
        }
    }


    
    }
