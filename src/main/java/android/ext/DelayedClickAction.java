/*
 * Click listener that waits delayMs milliseconds on the main looper and then closes the menu
 * through MainService.instance.cancel().
 */
package android.ext;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/**
 * A dialog button that closes the main menu after the given delay.
 */
class DelayedClickAction implements DialogInterface.OnClickListener {
    private final int delayMs;

    DelayedClickAction(int delayMs) {
        this.delayMs = delayMs;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Handler(Looper.getMainLooper()).postDelayed(new CancelTask(), delayMs);
    }

    static class CancelTask implements Runnable {
        @Override
        public void run() {
            // cancel() ignores repeat calls, so a task that fires after the menu is already closed
            // does nothing.
            MainService.instance.cancel();
        }
    }
}
