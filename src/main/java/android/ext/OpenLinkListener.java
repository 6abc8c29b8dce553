package android.ext;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

class OpenLinkListener implements DialogInterface.OnClickListener {
    final LinkDialogHost owner;

    OpenLinkListener(LinkDialogHost host) {
        owner = host;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        try {
            Context context = AppState.context;
            new Intent("android.intent.action.VIEW",
                    Uri.parse(Tools.removeNewLinesChars(
                            "kwws=22jdphjxdugldq1qhw2iruxp2wrslf24<7540yluwxdo0vsdfhv0wr0uxq0jdphjxdugldq0zlwkrxw0urrw2")));
        } catch (Throwable e) {
            Logger.logError("Failed call activity", e);
        }
        new DelayedClickAction(1400).onClick(null, 0);
    }
}
