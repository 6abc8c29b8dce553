package android.ext;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkListener implements DialogInterface.OnClickListener {
    final MainService owner;

    OpenLinkListener(MainService host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Context context = MainService.context;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(Tools.removeNewLinesChars(
                            "kwws=22jdphjxdugldq1qhw2iruxp2wrslf24<7540yluwxdo0vsdfhv0wr0uxq0jdphjxdugldq0zlwkrxw0urrw2")));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Throwable e) {
            Logger.logError("Failed call activity", e);
        }
        new DelayedClickAction(1400).onClick(null, 0);
    }
}
