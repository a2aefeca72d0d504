/*
 * Wraps one ProgressDialog that a screen shows before a network call and cancels in its callbacks.
 * Because of the guards, repeated calls are harmless.
 */
package mx.rendadex.valet.Componentes;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Non-cancelable "loading" dialog. show() while it is showing and cancel() while it is hidden do
 * nothing.
 */
public class LoadingProcess {

    private final ProgressDialog dialog;

    public LoadingProcess(Context context) {
        dialog = new ProgressDialog(context);
        dialog.setMessage("Cargando...");
        dialog.setCancelable(false);
    }

    public void show() {
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void cancel() {
        if (dialog.isShowing()) {
            dialog.cancel();
        }
    }
}
