/*
 * Callback that receives a dialog, the clicked position and the selected indexes.
 */
package ralraro.sad30secstatus.statussong;

import android.content.DialogInterface;

public interface ItemsSelectListener {
    void onItemsSelected(DialogInterface dialog, int which, Integer[] selected);
}
