/*
 * Drives the whole app once from its manifest launcher, with native graphics on a 360x640dp
 * screen, so the saved PNGs look like a real device. Each screen is built from the intent the
 * previous one started. Any permission request is answered as granted, and two seconds of looper
 * time are run before the next intent is read. At most four screens are visited. The last screen
 * then has each bottom tab clicked and the start drawer opened, with a screenshot after every
 * step.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.gms.ads.StandInFullScreenAd;
import com.squareup.picasso.PicassoProvider;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;

/**
 * The start command (README "Start the app"): starts the API stand-in, walks from the manifest's
 * launcher through each screen it opens, grants the storage permission as a user tapping Allow,
 * then selects each bottom tab and opens the side menu. A PNG of each screen goes to
 * target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {

    @Test
    public void startTheApp() throws Exception {
        standin.api.ApiServer.start();
        // Robolectric does not create content providers by itself, so PicassoProvider is set up
        // here before any screen loads images through Picasso.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // ApiServer answers on another thread, so real time is slept in up to 100 steps of 20 ms,
        // about two seconds. The looper is idled between steps so posted callbacks run. The walk
        // continues even if the field is still null.
        for (int i = 0; i < 100 && VideoLikeManager.adIntervalText == null; i++) {
            Thread.sleep(20);
            idle(0);
        }
        String pkg = RuntimeEnvironment.getApplication().getPackageName();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(pkg);
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0);
        assertFalse("no launcher activity in the manifest", found.isEmpty());
        // The first activity resolving ACTION_MAIN with CATEGORY_LAUNCHER in this package becomes
        // the first screen.
        intent.setClassName(pkg, found.get(0).activityInfo.name);

        Activity activity = null;
        // step runs from 1 to 4, so at most four screens are built. The walk also ends as soon as
        // a screen starts nothing.
        for (int step = 1; intent != null && step < 5; step++) {
            String name = intent.getComponent().getClassName();
            Class<? extends Activity> cls;
            try {
                cls = Class.forName(name).asSubclass(Activity.class);
            } catch (ClassNotFoundException e) {
                System.out.println("Screen " + name + " is not in the build yet");
                break;
            }
            // The counter is read before the screen is built, so the difference afterwards counts
            // only the interstitials this screen showed.
            int ads = StandInFullScreenAd.shown;
            activity = Robolectric.buildActivity(cls, intent).setup().get();
            shot(activity, step + "-" + cls.getSimpleName());
            String[] asked = shadowOf(activity).getLastRequestedPermission() == null ? null
                    : shadowOf(activity).getLastRequestedPermission().requestedPermissions;
            if (asked != null) {
                System.out.println(cls.getSimpleName() + " asks for " + String.join(", ", asked) + ": Allow");
                // Under Robolectric a permission request also records a started activity for the
                // system dialog. It is consumed here so the later getNextStartedActivity call
                // returns the app's next screen, not the dialog.
                shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
                shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
                // The permissions are granted at the application level first, so that checks made
                // inside the result callback see them as held.
                activity.onRequestPermissionsResult(shadowOf(activity).getLastRequestedPermission().requestCode,
                        asked, new int[]{PackageManager.PERMISSION_GRANTED});
            }
            // Two seconds of main-looper time let delayed posts on the screen fire before its
            // started intent is read.
            idle(2);
            if (StandInFullScreenAd.shown > ads) {
                System.out.println("The ad stand-in showed " + (StandInFullScreenAd.shown - ads) + " interstitial(s) on " + cls.getSimpleName());
            }
            System.out.println("Showing: " + cls.getSimpleName() + tab(activity));
            intent = shadowOf(activity).getNextStartedActivity();
            // An intent with no component, such as a chooser or a view action, cannot be built as
            // an activity here, so it is logged and ends the walk.
            if (intent != null && intent.getComponent() == null) {
                System.out.println(cls.getSimpleName() + " started " + intent);
                intent = null;
            }
        }
        assertTrue("no screen started", activity != null);
        shot(activity, "main-" + activity.getClass().getSimpleName());

        View bar = activity.findViewById(R.id.bottm);
        if (bar instanceof ViewGroup) {
            ViewGroup tabs = (ViewGroup) bar;
            for (int k = 1; k <= tabs.getChildCount(); k++) {
                // k runs from 1 to n and i is k mod n, so with four tabs the clicks go 1, 2, 3, 0.
                // The walk ends back on the first tab.
                int i = k % tabs.getChildCount();
                tabs.getChildAt(i).performClick();
                idle(2);
                System.out.println("Tab " + i + " selected:" + tab(activity));
                shot(activity, "tab" + i + "-" + ((TextView) activity.findViewById(R.id.headertitle)).getText());
            }
        }
        View drawer = activity.findViewById(R.id.drawer_layout);
        if (drawer instanceof DrawerLayout) {
            ((DrawerLayout) drawer).openDrawer(GravityCompat.START, false);
            idle(0);
            System.out.println("Side menu open: " + ((DrawerLayout) drawer).isDrawerOpen(GravityCompat.START));
            shot(activity, "side-menu");
        }
    }

    /**
     * Returns a log suffix such as (tab "Home") when the header title exists, and an empty string
     * otherwise.
     */
    private static String tab(Activity activity) {
        View title = activity.findViewById(R.id.headertitle);
        return title instanceof TextView ? " (tab \"" + ((TextView) title).getText() + "\")" : "";
    }

    static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    /** Saves a PNG of the activity, and of the dialog on top of it if one is showing. */
    static void shot(Activity activity, String name) throws Exception {
        // The latest dialog may belong to an earlier screen, so it is saved only when it is
        // showing and owned by this activity.
        Dialog dialog = ShadowDialog.getLatestDialog();
        save(activity.getWindow().getDecorView(), name);
        if (dialog != null && dialog.isShowing() && dialog.getOwnerActivity() == activity) {
            save(dialog.getWindow().getDecorView(), name + "-dialog");
        }
    }

    static void save(View v, String name) throws Exception {
        // createBitmap rejects a zero width or height, so an unmeasured view gives a 1x1 image
        // instead of an exception.
        Bitmap b = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        File dir = new File("target/screens");
        // The folder is relative to the working directory, and a shot with the same name
        // overwrites the earlier file.
        dir.mkdirs();
        File f = new File(dir, name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + f.getPath());
    }
}
