package ralraro.sad30secstatus.statussong;

import android.content.DialogInterface;

/**
 * The dialog whose button was pressed, as handed to ButtonDialog.ButtonCallback.
 */
public interface DialogHost extends DialogInterface {
}
