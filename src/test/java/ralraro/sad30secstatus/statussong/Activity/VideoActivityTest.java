/*
 * Exercises VideoActivity and the splash and exit screens around it under Robolectric. It covers
 * the storage permission flow that gates the five tab fragments, tab switching, recreation, each
 * side-menu target, back handling with the rate dialog and its ad, and the once-a-day user event
 * sent through the shared Volley queue. setUp starts standin.api.ApiServer, registers Picasso's
 * provider and waits for VideoLikeManager.adIntervalText, so each test starts after those values
 * have landed.
 */
package ralraro.sad30secstatus.statussong.Activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.google.android.gms.ads.StandInFullScreenAd;
import com.squareup.picasso.PicassoProvider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.VolleySingleton;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {
    /**
     * The one runtime permission the main screen asks for; tests grant or deny it through the
     * shadow application.
     */
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        standin.api.ApiServer.start();
        Robolectric.setupContentProvider(PicassoProvider.class);
        // Polls for up to about two seconds (100 tries of 20 ms), running main-looper work each
        // time, since the config answer arrives from another thread.
        for (int i = 0; i < 100 && VideoLikeManager.adIntervalText == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    private static void idle() {
        // Advances the paused main looper's clock by two seconds, running every task that falls
        // due in that time, including delayed posts.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    private static void tapTab(VideoActivity activity, int index) {
        ((ViewGroup) activity.findViewById(R.id.bottm)).getChildAt(index).performClick();
        idle();
    }

    private static String title(VideoActivity activity) {
        return ((TextView) activity.findViewById(R.id.headertitle)).getText().toString();
    }

    /**
     * Granting storage before setup lets the main screen start with the permission already held.
     */
    private VideoActivity startGranted() {
        shadowOf(app).grantPermissions(STORAGE);
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        idle();
        return activity;
    }

    @Test
    public void theSplashShowsItsInterstitialThenTheMainScreenWithItsFiveTabs() {
        // The counter is static and shared by all tests, so only its change is checked.
        int ads = StandInFullScreenAd.shown;
        SplashnewActivity splash = Robolectric.setupActivity(SplashnewActivity.class);
        idle();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.app_title).getVisibility());
        assertEquals(ads + 1, StandInFullScreenAd.shown);
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), next.getComponent().getClassName());

        // the main screen asks for storage; the user taps Allow
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class, next).setup().get();
        // Without the grant, the screen requests storage and tab "1" does not exist yet.
        assertEquals(STORAGE, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("1"));
        shadowOf(app).grantPermissions(STORAGE);
        // The result callback is called directly, after granting on the shadow so that any later
        // permission check agrees with it.
        activity.onRequestPermissionsResult(121, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        idle();
        List<Fragment> tabs = new ArrayList<>();
        // Tabs are found by tags "1" to "5"; all five are added at once and then shown or hidden,
        // never replaced.
        for (int i = 1; i <= 5; i++) tabs.add(activity.getSupportFragmentManager().findFragmentByTag("" + i));
        for (Fragment tab : tabs) assertTrue(tab.isAdded());
        assertFalse(tabs.get(0).isHidden());
        for (int i = 1; i < 5; i++) assertTrue(tabs.get(i).isHidden());
        assertEquals("Home", title(activity));

        // Switching tabs hides the old fragment, shows the new one and sets the header title.
        tapTab(activity, 2);
        assertEquals("Shayari", title(activity));
        assertFalse(tabs.get(2).isHidden());
        assertTrue(tabs.get(0).isHidden());
    }

    @Test
    public void aRecreatedMainScreenHoldsEachTabOnce() {
        shadowOf(app).grantPermissions(STORAGE);
        ActivityController<VideoActivity> screen = Robolectric.buildActivity(VideoActivity.class).setup();
        idle();
        // Recreation restores the saved fragments; counting those in frame_container catches a
        // second set being added on top.
        screen.recreate(); // e.g. on rotation
        idle();
        int tabs = 0;
        // Only fragments in frame_container count, so other fragments the screen holds don't
        // change the total.
        for (Fragment f : screen.get().getSupportFragmentManager().getFragments()) if (f.getId() == R.id.frame_container) tabs++;
        assertEquals(5, tabs);
    }

    @Test
    public void eachSideMenuItemReachesItsScreenOrIntent() {
        VideoActivity activity = startGranted();
        // A resolver for a mailto: SENDTO Intent is registered so the contact item's Intent
        // resolves.
        ResolveInfo mail = new ResolveInfo();
        mail.activityInfo = new ActivityInfo();
        mail.activityInfo.packageName = "mail.app";
        mail.activityInfo.name = "mail.app.Compose";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:")), mail);

        // Each row holds the menu view, the screen it must start, and the expected "txt" extra
        // (null when none is sent).
        Object[][] items = {
                {R.id.menu_full_screen, FullSeeMoreActivity.class, null},
                {R.id.menu_download, DownloadedActivity.class, "Downloaded Videos"},
                {R.id.menu_fav_video, FavouriteVideoActivity.class, "Favourite Videos"},
                {R.id.menu_watch_later, WatchLaterVideoActivity.class, "Watch Later Videos"},
                {R.id.menu_watched_history, WatchedHistoryActivity.class, "Watch History"},
        };
        for (Object[] item : items) {
            activity.findViewById((int) item[0]).performClick();
            idle();
            // getNextStartedActivity also removes the Intent it returns, so each item's check sees
            // only its own start.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            assertEquals(item[2], started.getStringExtra("txt"));
        }
        activity.findViewById(R.id.menu_rate).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.menu_privacy).performClick();
        assertTrue(shadowOf(activity).getNextStartedActivity().getDataString().startsWith("https://"));
        activity.findViewById(R.id.menu_share).performClick();
        // Share and contact go through a chooser, so the real Intent is read from its
        // EXTRA_INTENT.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("Sad Status"));
        activity.findViewById(R.id.menu_contact).performClick();
        Intent mailTo = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mailTo.getAction());
        assertEquals(1, mailTo.getStringArrayExtra(Intent.EXTRA_EMAIL).length);
    }

    @Test
    public void backClosesTheMenuThenGoesHomeThenAsksToRateWithAnAd() {
        VideoActivity activity = startGranted();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        // Opened without animation so it is open at once, and back only has to close it.
        drawer.openDrawer(android.view.Gravity.START, false);
        activity.onBackPressed();
        idle();
        // No dialog means back was used up closing the drawer.
        assertNull(ShadowDialog.getLatestDialog());
        drawer.closeDrawer(android.view.Gravity.START, false); // the slide ends

        // From a tab other than Home, back returns to Home and selects its bottom-bar item instead
        // of leaving.
        tapTab(activity, 3);
        activity.onBackPressed();
        idle();
        assertEquals("Home", title(activity));
        assertTrue(((ViewGroup) activity.findViewById(R.id.bottm)).getChildAt(0).isSelected());
        assertNull(ShadowDialog.getLatestDialog());

        // On Home, back shows the rate dialog with a native ad in fl_adplaceholder.
        activity.onBackPressed();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ViewGroup ad = dialog.findViewById(R.id.fl_adplaceholder);
        // Reaching the headline as the first child of my_template_large depends on that layout's
        // order of children.
        TextView headline = (TextView) ((ViewGroup) ad.findViewById(R.id.my_template_large)).getChildAt(0);
        assertEquals(View.VISIBLE, ((View) headline.getParent()).getVisibility());
        assertEquals("Ad", headline.getText().toString());

        // Rate now opens the store page but leaves the dialog up; rate later closes it, starts
        // ExitActivity and finishes this screen.
        dialog.findViewById(R.id.btn_ratenow).performClick();
        assertEquals("market://details?id=" + app.getPackageName(), shadowOf(activity).getNextStartedActivity().getDataString());
        dialog.findViewById(R.id.btn_ratelater).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // ExitActivity finishes itself as soon as it is set up.
        assertTrue(Robolectric.setupActivity(ExitActivity.class).isFinishing());
    }

    @Test
    public void aDeniedPermissionIsAskedAgainOrSentToTheAppSettings() {
        VideoActivity activity = Robolectric.setupActivity(VideoActivity.class);
        // Drops any Intent start-up queued, so the later read sees only the settings screen.
        shadowOf(activity).getNextStartedActivity();
        String[] perms = {STORAGE};
        int[] denied = {PackageManager.PERMISSION_DENIED};

        // With a rationale due, the denial shows a dialog whose Ok asks for the permission again.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, true);
        activity.onRequestPermissionsResult(121, perms, denied);
        idle();
        Object asked = shadowOf(activity).getLastRequestedPermission();
        clickButton(ShadowDialog.getLatestDialog(), "Ok");
        // assertNotSame compares request objects: a new one proves a new request was made, even
        // for the same permission.
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission()); // asked again

        // Without a rationale, Cancel still asks again. A further denial's Ok opens this app's
        // settings page and finishes the screen.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE, false);
        activity.onRequestPermissionsResult(121, perms, denied);
        idle();
        asked = shadowOf(activity).getLastRequestedPermission();
        clickButton(ShadowDialog.getLatestDialog(), "Cancel");
        assertNotSame(asked, shadowOf(activity).getLastRequestedPermission()); // asked once more
        activity.onRequestPermissionsResult(121, perms, denied);
        idle();
        clickButton(ShadowDialog.getLatestDialog(), "Ok");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, opened.getAction());
        assertEquals("package:" + app.getPackageName(), opened.getDataString());
        assertTrue(activity.isFinishing());
    }

    private static void clickButton(Dialog dialog, String text) {
        // Needs exactly one view whose text contains the given text, ignoring case, and the click
        // has to close the dialog.
        assertTrue(dialog.isShowing());
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        found.get(0).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void theUserEventIsPostedAsAFormOncePerDay() throws Exception {
        List<Request<?>> sent = new ArrayList<>();
        RequestQueue queue = VolleySingleton.getRequestQueue(app);
        // Counts requests as they are queued, before any is sent, so the test never waits on the
        // network.
        RequestQueue.RequestEventListener listener = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request);
        };
        queue.addRequestEventListener(listener);
        try {
            Robolectric.setupActivity(VideoActivity.class);
            assertEquals(1, sent.size());
            assertEquals(Request.Method.POST, sent.get(0).getMethod());
            assertEquals("application/x-www-form-urlencoded; charset=UTF-8", sent.get(0).getBodyContentType());
            // The body is the form encoding of the params; Volley writes "&" after each pair,
            // hence the trailing one.
            assertEquals("action=newuser&app_id=" + app.getPackageName() + "&", new String(sent.get(0).getBody()));

            // A second start on the same day sends nothing.
            Robolectric.setupActivity(VideoActivity.class);
            assertEquals(1, sent.size());

            SharedPreferences prefs = app.getSharedPreferences(app.getString(R.string.sp), 0);
            // The day of the last post is stored as "currdate" in dd/MM/yyyy. Moving it to an
            // earlier day makes the next start post again, this time as olduser.
            assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), prefs.getString("currdate", ""));
            prefs.edit().putString("currdate", "01/01/2000").commit();
            Robolectric.setupActivity(VideoActivity.class);
            assertEquals(2, sent.size());
            assertTrue(new String(sent.get(1).getBody()).startsWith("action=olduser&"));
        } finally {
            // The queue is a process-wide singleton, so the listener is removed even when an
            // assert fails, keeping other tests' counts clean.
            queue.removeRequestEventListener(listener);
        }
    }
}
