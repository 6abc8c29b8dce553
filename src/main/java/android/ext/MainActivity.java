/*
 * Launcher activity that starts MainService and finishes at once, so no activity window stays on
 * screen behind the overlay.
 */
package android.ext;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher entry: it only starts MainService, which shows the menu as an overlay, and closes.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startService(new Intent(this, MainService.class));
        finish();
    }
}
