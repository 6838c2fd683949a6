/*
 * Base for dialogs with no title bar, a transparent window background and a centered width of 85%
 * of the screen; subclasses give the layout id and wire their views in initViews.
 */
package ralraro.sad30secstatus.statussong.Util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialog extends Dialog {


    BaseDialog(Context context) {
        super(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    public void setContentView(int layoutResID) {
        // This must come before super.setContentView, since Android rejects window feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.setContentView(layoutResID);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // For example, a screen 1080 px wide gives (int)(1080 * 0.85f) = 918 px.
        params.width = (int) (ScreenUtils.getScreenWidth(getContext()) * 0.85f);
        params.gravity = Gravity.CENTER;
        getWindow().setAttributes(params);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Runs after the layout is set, so subclasses can find their views here.
        initViews();
    }

    public abstract int getLayoutId();

    public abstract void initViews();
}
