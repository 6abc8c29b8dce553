package android.ext;

import android.app.AlertDialog;

class ShowInfoTask implements Runnable {
    final MainService owner;

    ShowInfoTask(MainService host) {
        owner = host;
    }

    @Override
    public void run() {
        try {
            String message = StringResources.getString(R.string.whats_new) + "\n\n";
            AlertDialog dialog = DialogUtil.newBuilder()
                    .setCustomTitle(Tools.getTitleView(R.string.info))
                    .setMessage(message)
                    .setNegativeButton(StringResources.getString(R.string.close), null)
                    .create();
            DialogUtil.prepare(dialog);
            Tools.showDialog(dialog);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }
}
