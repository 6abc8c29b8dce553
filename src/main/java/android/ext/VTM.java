package android.ext;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class VTM {
    public static int selectedScript = 0;

    public static Bitmap reflectBitmap(Context context, String name) {
        int resId = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
        if (resId != 0) {
            return BitmapFactory.decodeResource(context.getResources(), resId);
        }
        return null;
    }

    public static View myMenu(Context context) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels / 2;

        FrameLayout root = new FrameLayout(context);
        root.setLayoutParams(new FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT));

        LinearLayout mainLayout = new LinearLayout(context);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(
                screenWidth,
                WRAP_CONTENT,
                Gravity.CENTER
        ));
        mainLayout.setBackgroundResource(R.drawable.purple_border);
        mainLayout.setPadding(12, 20, 12, 0);

        LinearLayout headerLayout = new LinearLayout(context);
        headerLayout.setOrientation(LinearLayout.HORIZONTAL);
        headerLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        LinearLayout tab1Container = new LinearLayout(context);
        tab1Container.setOrientation(LinearLayout.VERTICAL);
        tab1Container.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));

        ImageView tabIcon1 = new ImageView(context);
        tabIcon1.setImageBitmap(reflectBitmap(context, "tune"));
        tabIcon1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tab1Container.addView(tabIcon1);

        View underLineTab1 = new View(context);
        underLineTab1.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 4));
        underLineTab1.setBackgroundColor(Color.parseColor("#eeeeee"));
        underLineTab1.setVisibility(View.INVISIBLE);
        tab1Container.addView(underLineTab1);

        LinearLayout tab2Container = new LinearLayout(context);
        tab2Container.setOrientation(LinearLayout.VERTICAL);
        tab2Container.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));

        ImageView tabIcon2 = new ImageView(context);
        tabIcon2.setImageBitmap(reflectBitmap(context, "magnify"));
        tabIcon2.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        tab2Container.addView(tabIcon2);

        View underLineTab2 = new View(context);
        underLineTab2.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, 4));
        underLineTab2.setBackgroundColor(Color.parseColor("#eeeeee"));
        underLineTab2.setVisibility(View.VISIBLE);
        underLineTab1.setLayoutParams(new TopMarginLayoutParams(MATCH_PARENT, 4));
        underLineTab2.setLayoutParams(new TopMarginLayoutParams2(MATCH_PARENT, 4));

        tab2Container.addView(underLineTab2);

        ImageView closeIcon = new ImageView(context);
        closeIcon.setImageBitmap(reflectBitmap(context, "close"));
        closeIcon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        closeIcon.setOnClickListener(new CancelClickListener());
        closeIcon.setLayoutParams(new LinearLayout.LayoutParams(0, WRAP_CONTENT, 1));

        headerLayout.addView(tab1Container);
        headerLayout.addView(tab2Container);
        headerLayout.addView(closeIcon);

        //First Page
        LinearLayout layoutFirstPage = new LinearLayout(context);
        layoutFirstPage.setOrientation(LinearLayout.VERTICAL);
        layoutFirstPage.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        Button btnOptionExecuteScript = new Button(context);
        btnOptionExecuteScript.setText("Execute");
        btnOptionExecuteScript.setBackgroundColor(Color.TRANSPARENT);
        btnOptionExecuteScript.setTextColor(Color.parseColor("#eeeeee"));
        btnOptionExecuteScript.setOnClickListener(new ExecuteClickListener());
        btnOptionExecuteScript.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        layoutFirstPage.addView(btnOptionExecuteScript);

        addScript(context, layoutFirstPage);
        //First Page

        //Second Page,Default HIDE
        LinearLayout layoutSecondPage = new LinearLayout(context);
        layoutSecondPage.setOrientation(LinearLayout.VERTICAL);
        layoutSecondPage.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        layoutSecondPage.setVisibility(View.GONE);

        Button btnOptionProcess = new Button(context);
        btnOptionProcess.setText("Process");
        btnOptionProcess.setBackgroundColor(Color.TRANSPARENT);
        btnOptionProcess.setTextColor(Color.parseColor("#eeeeee"));
        btnOptionProcess.setOnClickListener(new ProcessClickListener());
        btnOptionProcess.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));


        Button btnOptionExit = new Button(context);
        btnOptionExit.setText("Exit");
        btnOptionExit.setBackgroundColor(Color.TRANSPARENT);
        btnOptionExit.setTextColor(Color.parseColor("#eeeeee"));
        btnOptionExit.setOnClickListener(new ExitClickListener());
        btnOptionExit.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));

        layoutSecondPage.addView(btnOptionProcess);
        layoutSecondPage.addView(btnOptionExit);
        //Second Page

        tabIcon1.setOnClickListener(new ShowProcessPageListener(underLineTab1, underLineTab2, layoutFirstPage, layoutSecondPage));
        tabIcon2.setOnClickListener(new ShowExecutePageListener(underLineTab1, underLineTab2, layoutFirstPage, layoutSecondPage));

        mainLayout.addView(headerLayout);
        mainLayout.addView(layoutFirstPage);
        mainLayout.addView(layoutSecondPage);

        root.addView(mainLayout);

        return root;
    }

    public static void addScript(Context context, LinearLayout layoutFirstPage) {
        GridLayout gridLayout = new GridLayout(context);

        gridLayout.setRowCount(2);
        gridLayout.setColumnCount(3);
        gridLayout.setLayoutParams(new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT));
        gridLayout.setVisibility(View.GONE);

        Button dropdownButton = new Button(context);
        dropdownButton.setText("\u1a06");
        dropdownButton.setTextColor(Color.parseColor("#eeeeee"));
        dropdownButton.setBackground(null);
        dropdownButton.setPadding(10, 5, 10, 5);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        dropdownButton.setLayoutParams(params);

        dropdownButton.setOnClickListener(new DropdownToggleListener2(gridLayout, dropdownButton));

        layoutFirstPage.addView(dropdownButton);
        layoutFirstPage.post(new PopulateScriptsTask2(layoutFirstPage, context, gridLayout));
    }

    public static void Execute() {
        switch (selectedScript) {
            case 0:
                showScriptMenu0();
                break;
            case 1:
                showScriptMenu1();
                break;
            case 2:
                showScriptMenu2();
                break;
            case 3:
                showScriptMenu3();
                break;
            case 4:
                showScriptMenu4();
                break;
            case 5:
                showScriptMenu5();
                break;
            case 6:
                showScriptMenu6();
                break;
            default:
        }
    }

    private static GradientDrawable getBorderDrawable() {
        GradientDrawable border = new GradientDrawable();
        border.setStroke(4, Color.parseColor("#eeeeee")); // Border width & color
        border.setCornerRadius(10); // Rounded corners
        border.setColor(Color.TRANSPARENT); // Background color

        return border;
    }

    public static void Exit() {
        DialogUtil.show(DialogUtil.newBuilder()
                .setCustomTitle(Tools.getTitleView(R.string.selected_script))
                .setPositiveButton(StringResources.getString(R.string.process),
                        new DelayedClickAction(300))
                .setNegativeButton(StringResources.getString(R.string.cancel),
                        null));
    }

    public static void showScriptMenu0() {
        MainService.instance.showScriptMenu0();
    }

    public static void showScriptMenu1() {
        MainService.instance.showScriptMenu1();
    }

    public static void showScriptMenu2() {
        MainService.instance.showScriptMenu2();
    }

    public static void showScriptMenu3() {
        MainService.instance.showScriptMenu3();
    }

    public static void showScriptMenu4() {
        MainService.instance.showScriptMenu4();
    }

    public static void showScriptMenu5() {
        MainService.instance.showScriptMenu5();
    }

    public static void showScriptMenu6() {
        MainService.instance.showScriptMenu6();
    }

    public static void Cancel() {
        MainService.instance.cancel();
    }

    public static void Process() {
        MainService.instance.selectProcess(true);
    }

    static class TopMarginLayoutParams extends LinearLayout.LayoutParams {
        private void setTopMargin() {
            setMargins(0, 10, 0, 0);
        }

        TopMarginLayoutParams(int width, int height) {
            super(width, height);
            setTopMargin();
        }
    }

    static class DropdownToggleListener implements View.OnClickListener {
        private final GridLayout gridLayout;
        private final Button dropdownButton;

        @Override
        public void onClick(View view) {
            if (gridLayout.getVisibility() == View.GONE) {
                gridLayout.setVisibility(View.VISIBLE);
                dropdownButton.setText("\u1a08");
            } else {
                gridLayout.setVisibility(View.GONE);
                dropdownButton.setText("\u1a06");
            }
        }

        DropdownToggleListener(GridLayout gridLayout, Button dropdownButton) {
            this.gridLayout = gridLayout;
            this.dropdownButton = dropdownButton;
        }
    }

    static class PopulateScriptsTask implements Runnable {
        private final LinearLayout layout;
        private final Context context;
        private final GridLayout gridLayout;

        @Override
        public void run() {
            int sizeOfImage = layout.getWidth() / 3 - 20;

            ImageView[] selectedButton = new ImageView[1];
            selectedButton[0] = null;

            Bitmap[] icons = {
                    reflectBitmap(context, "ml"),
                    reflectBitmap(context, "ff"),
                    reflectBitmap(context, "codm"),
                    reflectBitmap(context, "pubg"),
                    reflectBitmap(context, "genshin"),
                    reflectBitmap(context, "pocketlove"),
            };

            for (int i = 0; i < icons.length; i++) {
                final int scriptNumber = i + 1;

                ImageView button = new ImageView(context);

                if (selectedScript > 0 && selectedScript == scriptNumber) {
                    button.setBackgroundDrawable(getBorderDrawable());
                    selectedButton[0] = button;
                }

                button.setPadding(10, 10, 10, 10);
                button.setImageBitmap(icons[i]);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = sizeOfImage;
                params.height = sizeOfImage;
                params.setMargins(10, 10, 10, 10);
                button.setLayoutParams(params);

                button.setOnClickListener(new ScriptSelectListener(selectedButton, button, scriptNumber));

                gridLayout.addView(button);
            }

            layout.addView(gridLayout);
        }

        PopulateScriptsTask(LinearLayout layout, Context context, GridLayout gridLayout) {
            this.layout = layout;
            this.context = context;
            this.gridLayout = gridLayout;
        }

        class ScriptSelectListener implements View.OnClickListener {
            private final ImageView[] selectedButton;
            private final ImageView button;
            private final int scriptNumber;

            @Override
            public void onClick(View view) {
                if (selectedButton[0] != null) {
                    selectedButton[0].setBackgroundColor(Color.TRANSPARENT);
                }
                button.setBackgroundDrawable(getBorderDrawable());
                selectedButton[0] = button;
                selectedScript = scriptNumber;
            }

            ScriptSelectListener(ImageView[] selectedButton, ImageView button, int scriptNumber) {
                this.selectedButton = selectedButton;
                this.button = button;
                this.scriptNumber = scriptNumber;
            }
        }
    }

    static class TopMarginLayoutParams2 extends LinearLayout.LayoutParams {
        private void setTopMargin() {
            setMargins(0, 10, 0, 0);
        }

        TopMarginLayoutParams2(int width, int height) {
            super(width, height);
            setTopMargin();
        }
    }

    static class CancelClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Cancel();
        }
    }

    static class ExecuteClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Execute();
        }
    }

    static class ProcessClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Process();
        }
    }

    static class ExitClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            Exit();
        }
    }

    static class ShowProcessPageListener implements View.OnClickListener {
        private final View underline1;
        private final View underline2;
        private final LinearLayout layoutExecute;
        private final LinearLayout layoutProcessExit;

        @Override
        public void onClick(View view) {
            underline1.setVisibility(View.VISIBLE);
            underline2.setVisibility(View.INVISIBLE);
            layoutExecute.setVisibility(View.GONE);
            layoutProcessExit.setVisibility(View.VISIBLE);
        }

        ShowProcessPageListener(View underline1, View underline2, LinearLayout layoutExecute, LinearLayout layoutProcessExit) {
            this.underline1 = underline1;
            this.underline2 = underline2;
            this.layoutExecute = layoutExecute;
            this.layoutProcessExit = layoutProcessExit;
        }
    }

    static class ShowExecutePageListener implements View.OnClickListener {
        private final View underline1;
        private final View underline2;
        private final LinearLayout layoutExecute;
        private final LinearLayout layoutProcessExit;

        @Override
        public void onClick(View view) {
            underline1.setVisibility(View.INVISIBLE);
            underline2.setVisibility(View.VISIBLE);
            layoutExecute.setVisibility(View.VISIBLE);
            layoutProcessExit.setVisibility(View.GONE);
        }

        ShowExecutePageListener(View underline1, View underline2, LinearLayout layoutExecute, LinearLayout layoutProcessExit) {
            this.underline1 = underline1;
            this.underline2 = underline2;
            this.layoutExecute = layoutExecute;
            this.layoutProcessExit = layoutProcessExit;
        }
    }


    static class DropdownToggleListener2 implements View.OnClickListener {
        private final GridLayout gridLayout;
        private final Button dropdownButton;

        @Override
        public void onClick(View view) {
            if (gridLayout.getVisibility() == View.GONE) {
                gridLayout.setVisibility(View.VISIBLE);
                dropdownButton.setText("\u1a08");
            } else {
                gridLayout.setVisibility(View.GONE);
                dropdownButton.setText("\u1a06");
            }
        }

        DropdownToggleListener2(GridLayout gridLayout, Button dropdownButton) {
            this.gridLayout = gridLayout;
            this.dropdownButton = dropdownButton;
        }
    }

    static class PopulateScriptsTask2 implements Runnable {
        private final LinearLayout layout;
        private final Context context;
        private final GridLayout gridLayout;

        @Override
        public void run() {
            int sizeOfImage = layout.getWidth() / 3 - 20;

            ImageView[] selectedButton = new ImageView[1];
            selectedButton[0] = null;

            Bitmap[] icons = {
                    reflectBitmap(context, "ml"),
                    reflectBitmap(context, "ff"),
                    reflectBitmap(context, "codm"),
                    reflectBitmap(context, "pubg"),
                    reflectBitmap(context, "genshin"),
                    reflectBitmap(context, "pocketlove"),
            };

            for (int i = 0; i < icons.length; i++) {
                final int scriptNumber = i + 1;

                ImageView button = new ImageView(context);

                if (selectedScript > 0 && selectedScript == scriptNumber) {
                    button.setBackgroundDrawable(getBorderDrawable());
                    selectedButton[0] = button;
                }

                button.setPadding(10, 10, 10, 10);
                button.setImageBitmap(icons[i]);

                GridLayout.LayoutParams params = new GridLayout.LayoutParams();
                params.width = sizeOfImage;
                params.height = sizeOfImage;
                params.setMargins(10, 10, 10, 10);
                button.setLayoutParams(params);

                button.setOnClickListener(new ScriptSelectListener2(selectedButton, button, scriptNumber));

                gridLayout.addView(button);
            }

            layout.addView(gridLayout);
        }

        PopulateScriptsTask2(LinearLayout layout, Context context, GridLayout gridLayout) {
            this.layout = layout;
            this.context = context;
            this.gridLayout = gridLayout;
        }

        class ScriptSelectListener2 implements View.OnClickListener {
            private final ImageView[] selectedButton;
            private final ImageView button;
            private final int scriptNumber;

            @Override
            public void onClick(View view) {
                if (selectedButton[0] != null) {
                    selectedButton[0].setBackgroundColor(Color.TRANSPARENT);
                }
                button.setBackgroundDrawable(getBorderDrawable());
                selectedButton[0] = button;
                selectedScript = scriptNumber;
            }

            ScriptSelectListener2(ImageView[] selectedButton, ImageView button, int scriptNumber) {
                this.selectedButton = selectedButton;
                this.button = button;
                this.scriptNumber = scriptNumber;
            }
        }
    }
}
