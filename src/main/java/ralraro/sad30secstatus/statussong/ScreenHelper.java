/*
 * Answers display and configuration questions for the wrapped Context by reading its application
 * info, resources and configuration, the running SDK level and appcompat resources on each call.
 * No result is cached, so each call reflects the current configuration. getResolvedWidth relies on
 * isTablet to decide whether its value gets capped.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.view.ViewConfiguration;

public class ScreenHelper {

    private Context context;

    private ScreenHelper( Context context ) {

        this.context = context;
    }

    public static ScreenHelper create( Context context ) {

        ScreenHelper screenHelper = new ScreenHelper( context );
        return screenHelper;
    }

    public boolean isLegacyTarget() {

        // Compares the app's declared target SDK, not the SDK level of the device.
        int targetSdk = context.getApplicationInfo().targetSdkVersion;

        if( targetSdk < Build.VERSION_CODES.ICE_CREAM_SANDWICH ){

            return true;
        }

        return false;
    }

    public int getHalfScreenWidth() {

        //get display metrix from context and determine it screen width of the device
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;

        //return the half screen width
        return screenWidth / 2;
    }

    public int getScreenSizeCategory() {

        int screenSizeTag;

        // Sorts the screen by dp sizes into tags 2 to 5; for example, width 411, height 731 and
        // smallest width 411 pass the outer bounds and the inner test (411 is under 500 and at
        // most 480), and since 411 is at least 360 the result is 3.
        Configuration configuration = context.getResources().getConfiguration();
        int screenWidthDp = configuration.screenWidthDp;
        int screenHeightDp = configuration.screenHeightDp;
        int smallestScreenWidthDp = configuration.smallestScreenWidthDp;

        // anything beyond these bounds gets the largest value
        if (smallestScreenWidthDp <= 600 && screenWidthDp <= 600 &&
                (screenWidthDp <= 960 ||
                        screenHeightDp <= 720)
                && (screenWidthDp <= 720
                || screenHeightDp <= 960)) {

            // Reached only when smallest width and width are both at most 600; a width of 500 or
            // more, such as 540, gives 4.
            if (screenWidthDp < 500 &&
                    (screenWidthDp <= 640
                            || screenHeightDp <= 480) &&
                    (screenWidthDp <= 480
                            || screenHeightDp <= 640)) {

                if (screenWidthDp >= 360) {

                    screenSizeTag = 3;

                } else {

                    screenSizeTag = 2;
                }

            } else {

                screenSizeTag = 4;
            }

        } else {

            screenSizeTag = 5;
        }

        return screenSizeTag;
    }

    public int getDefaultDimension() {

        // Returns appcompat's stacked tab max width, converted to pixels for the current density.
        int value = context.getResources().getDimensionPixelSize(androidx.appcompat.R.dimen.abc_action_bar_stacked_tab_max_width);

        return value;
    }

    public int getResolvedWidth() {

        int[] set = androidx.appcompat.R.styleable.ActionBar;

        // Reads the action bar attributes from the theme's actionBarStyle, with no explicit
        // AttributeSet.
        TypedArray array = context.obtainStyledAttributes(null, set,
                androidx.appcompat.R.attr.actionBarStyle , 0);

        int index = androidx.appcompat.R.styleable.ActionBar_height;

        int defaultWidth = 0;

        // Takes the ActionBar height attribute and falls back to 0 when it is unset.
        int measuredWidth = array.getLayoutDimension( index, defaultWidth);

        Resources resources = context.getResources();

        int resolvedWidth = measuredWidth;

        // capped by a dimension resource unless isTablet()
        if( !isTablet()) {

            int maxWidth = androidx.appcompat.R.dimen.abc_action_bar_stacked_max_height;

            int dimentions = resources.getDimensionPixelSize( maxWidth );

            resolvedWidth = Math.min( measuredWidth, dimentions );
        }

        // Recycles the TypedArray once its values are read; it must not be used after this.
        array.recycle();

        return resolvedWidth;
    }

    public boolean isTablet() {

        // Uses appcompat's embed-tabs boolean resource as the tablet signal.
        boolean tabletResources = context.getResources().getBoolean(
                androidx.appcompat.R.bool.abc_action_bar_embed_tabs );

        return tabletResources;
    }

    public boolean hasSoftNavigationBar() {

        // Assumes a soft navigation bar from KitKat on; only older releases check for a hardware
        // menu key.
        boolean result = true;

        int osVersion = Build.VERSION.SDK_INT;

        boolean beforeKitKat = osVersion < Build.VERSION_CODES.KITKAT;

        // before KitKat it depends on the hardware menu key
        if( beforeKitKat ){

            ViewConfiguration viewConfiguration = ViewConfiguration.get( context );

            boolean hasPermanentMenu = viewConfiguration.hasPermanentMenuKey();

            result = !hasPermanentMenu;
        }

        return result;
    }
}
