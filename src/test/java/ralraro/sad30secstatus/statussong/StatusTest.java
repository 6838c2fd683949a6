/*
 * Robolectric tests of the Status tab and of StatusDataViewActivity, the status editor. Drawing is
 * native at a fixed 360x640dp, so view sizes, pixel colours and touch coordinates are real. The
 * list tests reuse ShayariTest's helpers against ApiServer's Hindi and English status URLs. The
 * editor tests drive the editor through synthetic touches, its colour-picker dialogs, save, share
 * via SystemMedia or NoMedia, and a gallery pick followed by a uCrop round trip. openEditor fills
 * DataStore's downloaded list directly, so these tests need no network list.
 */
package ralraro.sad30secstatus.statussong;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static ralraro.sad30secstatus.statussong.PlayerTest.runUntil;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import ralraro.sad30secstatus.statussong.Activity.StatusDataViewActivity;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import standin.api.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
/** The Status tab: Hindi and English text statuses from the API stand-in, and the status editor. */
public class StatusTest {
    @Before
    public void startUp() {
        ApiServer.start();
        // Both values are set asynchronously after the server starts, and the status lists read
        // the English URL, so the tests wait for them.
        runUntil(() -> VideoLikeManager.adIntervalText != null && VideoLikeManager.englishStatusUrl != null);
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are both now, and the meta state is 0. The event comes from the
        // system pool, so it is recycled after dispatch.
        MotionEvent event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    static void tap(View view, float x, float y) {
        // A down and an up at the same point, with no move between them, is what the picker views
        // read as a tap at that coordinate.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_UP, x, y);
    }

    static <T extends View> T find(View root, Class<T> type) {
        // The search is depth-first with the root checked first, and returns the first view of the
        // type or null when none is found.
        if (type.isInstance(root)) return type.cast(root);
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    static Bitmap draw(View view) {
        // The view must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens a colour picker with the button, as a user sees it (drawn), and returns the dialog. */
    static AlertDialog openPicker(Activity activity, int button) {
        activity.findViewById(button).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog is drawn once before it is returned, so its picker views have had a draw
        // pass, as on screen, before any tap reaches them.
        draw(dialog.getWindow().getDecorView());
        return dialog;
    }

    static StatusDataViewActivity openEditor(String... texts) {
        ArrayList<StatusItem> items = new ArrayList<>();
        for (String text : texts) {
            StatusItem item = new StatusItem();
            item.setText(text);
            items.add(item);
        }
        // Each text becomes a StatusItem in DataStore's downloaded list. The editor is opened at
        // pos 1 for HindiStatusFragment, so with ("one", "two") it shows "two".
        DataStore.setDownloaded(items);
        return Robolectric.buildActivity(StatusDataViewActivity.class,
                new Intent().putExtra("pos", 1).putExtra("frag", "HindiStatusFragment")).setup().get();
    }

    @Test
    public void bothListsShowStatusesWithAdSlotsAndTheEditorMovesColoursCropsSavesAndSharesOne() throws Exception {
        SystemMedia.install();
        StatusFragment tabs = new StatusFragment();
        AppCompatActivity host = ShayariTest.host(tabs);
        RecyclerView english = ShayariTest.tab(host, tabs, EnglishStatusListFragment.class, 1);
        assertTrue(ShayariTest.all(VideoLikeManager.englishStatusUrl).contains(ShayariTest.text(english, 0)));
        RecyclerView hindi = ShayariTest.tab(host, tabs, HindiStatusFragment.class, 0);
        // Eight adapter items are needed, because position 6 is an ad slot and position 7 is the
        // seventh status.
        ShayariTest.scrollUntil(hindi, 8);
        // six statuses, an ad slot across the row, then the seventh status
        HashSet<String> texts = ShayariTest.all(VideoLikeManager.hindiStatusUrl);
        for (int position : new int[]{0, 5, 7}) assertTrue(texts.contains(ShayariTest.text(hindi, position)));
        assertNull(ShayariTest.row(hindi, 6).findViewById(R.id.txtStatus));
        String seventh = ShayariTest.text(hindi, 7);
        Intent intent = ShayariTest.open(host, hindi, 7, R.id.layout_item);
        // The tapped adapter position is 7 but the editor receives 6, because the ad slot before
        // it is not counted as a status.
        assertEquals(6, intent.getIntExtra("pos", -1));
        StatusDataViewActivity activity = Robolectric.buildActivity(StatusDataViewActivity.class, intent).setup().get();
        TextView text = activity.findViewById(R.id.txtStatus);
        assertEquals(seventh, text.getText().toString());

        touch(text, MotionEvent.ACTION_DOWN, 10, 10);
        touch(text, MotionEvent.ACTION_MOVE, 60, 40);
        touch(text, MotionEvent.ACTION_UP, 60, 40);
        // The drag from (10,10) to (60,40) must move the text by exactly (50,30).
        assertEquals(50, text.getTranslationX(), 0.01);
        assertEquals(30, text.getTranslationY(), 0.01);

        // the rightmost swatch is pure red; the lightness slider pushed to its right end
        AlertDialog dialog = openPicker(activity, R.id.colorback);
        View picker = find(dialog.getWindow().getDecorView(), ColorPickerStyle.class);
        // An x of 10000 lies far beyond the slider's width, which pushes lightness to its maximum.
        tap(find(dialog.getWindow().getDecorView(), LightnessSlider.class), 10000, 1);
        tap(picker, picker.getWidth() - 5, picker.getHeight() / 2f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // After OK, the background of back_img must be opaque pure red, 0xFFFF0000.
        assertEquals(0xFFFF0000, ((ColorDrawable) activity.findViewById(R.id.back_img).getBackground()).getColor());

        activity.findViewById(R.id.save).performClick();
        // Saving writes one picture into "Sad Video Status" on external storage, which must have
        // been empty beforehand.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Sad Video Status").listFiles();
        assertEquals(1, saved.length);
        Bitmap card = BitmapFactory.decodeFile(saved[0].getPath());
        // The saved card has the width of f_layout, so the whole frame, not only the text, is
        // rendered.
        assertEquals(activity.findViewById(R.id.f_layout).getWidth(), card.getWidth());
        int pixel = card.getPixel(2, 2); // red, give or take the JPEG's loss
        assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);

        activity.findViewById(R.id.share).performClick();
        // btn_save_img in the share dialog shares the card picture. SystemMedia turns the
        // insertImage call into a file, which file() then locates.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_img).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Uri shared = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(card.getWidth(), BitmapFactory.decodeFile(SystemMedia.file(shared).getPath()).getWidth());

        // a 300x200 gallery picture comes back from the crop as its 200x200 centre
        activity.findViewById(R.id.gallery).performClick();
        // The gallery click starts a pick intent; answering it with a 300x200 PNG makes the editor
        // start uCrop next.
        Intent pick = shadowOf(activity).getNextStartedActivity();
        File picture = new File(activity.getCacheDir(), "picked.png");
        Bitmap blue = Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blue.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(activity).getNextStartedActivity();
        UCropActivity cropper = Robolectric.buildActivity(UCropActivity.class, crop).setup().get();
        // The first Button found in uCrop's window is clicked, and its result is passed back to
        // the editor as the crop result.
        find(cropper.getWindow().getDecorView(), Button.class).performClick();
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The crop output is read from SampleCropImage in the editor's cache: 200x200, the centre
        // of the 300x200 picture.
        Bitmap cropped = BitmapFactory.decodeFile(new File(activity.getCacheDir(), "SampleCropImage").getPath());
        assertEquals(200, cropped.getWidth());
        assertEquals(200, cropped.getHeight());
        assertNotNull(((ImageView) activity.findViewById(R.id.gall_img)).getDrawable());
    }

    /**
     * A media provider that stores nothing: insert always returns null, so an image insert yields
     * no Uri.
     */
    public static class NoMedia extends SystemMedia {
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }
    }

    @Test
    public void aSaveIsScannedAtItsFileSharesWithNothingToSendStartNoChooserAndARefreshedBannerStaysOne() {
        StatusDataViewActivity activity = openEditor("one", "two");
        activity.findViewById(R.id.save).performClick();
        File[] saved = new File(Environment.getExternalStorageDirectory(), "Sad Video Status").listFiles();
        // The last broadcast after a save must carry the saved file's path as its data, so the
        // gallery indexes that exact file.
        Intent scan = shadowOf(activity).getBroadcastIntents().get(shadowOf(activity).getBroadcastIntents().size() - 1);
        assertEquals(saved[0].getPath(), scan.getData().getPath());

        // a media store that stores nothing, as when storage is refused
        Robolectric.buildContentProvider(NoMedia.class).create(MediaStore.AUTHORITY);
        activity.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_img).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        ViewGroup slot = activity.findViewById(R.id.layad);
        ((AdView) slot.getChildAt(0)).loadAd(new AdRequest.Builder().build());
        ShadowLooper.idleMainLooper();
        // Reloading the banner in layad must keep the slot at one child.
        assertEquals(1, slot.getChildCount());

        // an empty list has no text to share
        StatusDataViewActivity empty = openEditor();
        empty.findViewById(R.id.share).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save_vid).performClick();
        assertNull(shadowOf(empty).getNextStartedActivity());
    }

    @Test
    public void aTapOpensTheStatusOfEachListWhenTheAdIntervalIsNotANumber() {
        String version = VideoLikeManager.adIntervalText;
        // With a non-integer interval, a tap on row 0 of each list must still open the editor at
        // pos 0; the field is restored in finally.
        VideoLikeManager.adIntervalText = "3.1";
        try {
            StatusFragment tabs = new StatusFragment();
            AppCompatActivity host = ShayariTest.host(tabs);
            RecyclerView hindi = ShayariTest.tab(host, tabs, HindiStatusFragment.class, 0);
            assertEquals(0, ShayariTest.open(host, hindi, 0, R.id.layout_item).getIntExtra("pos", -1));
            RecyclerView english = ShayariTest.tab(host, tabs, EnglishStatusListFragment.class, 1);
            assertEquals(0, ShayariTest.open(host, english, 0, R.id.layout_item).getIntExtra("pos", -1));
        } finally {
            VideoLikeManager.adIntervalText = version;
        }
    }

    @Test
    public void pickerResultIsTheTouchedSwatchAtTheSlidersLightnessAndAlpha() {
        StatusDataViewActivity activity = openEditor("one", "two");
        // openEditor opens at pos 1, so the second text is shown.
        assertEquals("two", ((TextView) activity.findViewById(R.id.txtStatus)).getText().toString());
        AlertDialog dialog = openPicker(activity, R.id.txt_color);
        View root = dialog.getWindow().getDecorView();
        View picker = find(root, ColorPickerStyle.class);
        View lightness = find(root, LightnessSlider.class), alpha = find(root, AlphaSlider.class);
        // the centre swatch is white; half lightness and half alpha make it half-transparent grey
        tap(picker, picker.getWidth() / 2f, picker.getHeight() / 2f);
        tap(lightness, lightness.getWidth() / 2f, 1);
        tap(alpha, alpha.getWidth() / 2f, 1);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Color.argb(128, 128, 128, 128), ((TextView) activity.findViewById(R.id.txtStatus)).getCurrentTextColor());
    }
}
