/*
 * A ProgressDialog whose message is set once, when it is constructed.
 */
package ralraro.sad30secstatus.statussong;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A spinner dialog with one line of text, shown while an ad loads.
 */
public class LoadingDialog extends ProgressDialog {
    public LoadingDialog(Context context, String message) {
        super(context);
        setMessage(message);
    }
}
