package ralraro.sad30secstatus.statussong;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the styled dialogs: a Dialog created with the given theme.
 */
public class BaseDialog extends Dialog {

    protected BaseDialog(Context context, int theme) {
        super(context, theme);
    }
}
