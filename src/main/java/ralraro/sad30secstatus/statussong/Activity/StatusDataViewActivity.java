/*
 * Editor for one status text picked by the launching intent. The text sits over a coloured or
 * gallery-photo background inside captureLayout, and the user can recolour the background or text,
 * pick and crop a photo, save the composed view as a JPEG, or share it as text or as an image.
 * onCreate maps "frag" to a DataStore list the same way the pager screen does and shows the item
 * at "pos". A photo passes from pickFromGallery through onActivityResult (request 1), startCrop
 * and onActivityResult (UCrop.REQUEST_CROP) to showCropResult. Saving and image sharing both
 * render captureLayout into the static capturedBitmap, so they capture exactly what is on screen
 * at that moment.
 */
package ralraro.sad30secstatus.statussong.Activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import ralraro.sad30secstatus.statussong.ColorPickerDialogBuilder;
import ralraro.sad30secstatus.statussong.ColorPickerStyle;
import ralraro.sad30secstatus.statussong.ItemsSelectListener;
import ralraro.sad30secstatus.statussong.R;
import ralraro.sad30secstatus.statussong.StatusItem;
import ralraro.sad30secstatus.statussong.Util.DataStore;
import ralraro.sad30secstatus.statussong.Util.VideoLikeManager;
import ralraro.sad30secstatus.statussong.view.TransformTouchListener;

public class StatusDataViewActivity extends AppCompatActivity {
    /**
     * Static, so the last rendered bitmap outlives this activity instance and other classes can
     * reach it; each save or image share overwrites it.
     */
    public static Bitmap capturedBitmap;
    Bundle extras;
    List<StatusItem> items;
    TextView toolbarTitle;
    TextView statusText;
    ImageView backgroundImage;
    ImageView galleryImage;
    ImageView backgroundColorButton;
    ImageView galleryButton;
    /**
     * Last colour confirmed with ok in either picker, whether it was applied to the background or
     * to the text.
     */
    int selectedColor;
    /**
     * The view tree that renderLayout draws for saving and image sharing.
     */
    FrameLayout captureLayout;
    private AdView adView;

    /**
     * Renders the capture layout and shares it as an image stream. insertImage stores a copy in
     * the media store to obtain a content Uri for the chooser; if it stores nothing (null), the
     * dialog stays open with a toast.
     */
    private void shareImage(Dialog dialog, View view) {
        capturedBitmap = renderLayout(captureLayout);
        String inserted = MediaStore.Images.Media.insertImage(getContentResolver(), capturedBitmap, "title", null);
        if (inserted == null) {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
            return;
        }
        Uri bmpUri1 = Uri.parse(inserted);
        Intent sharingIntent1 = new Intent("android.intent.action.SEND");
        sharingIntent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sharingIntent1.putExtra("android.intent.extra.STREAM", bmpUri1);
        sharingIntent1.setType("image/*");
        startActivity(Intent.createChooser(sharingIntent1, "Share Status using"));
        dialog.dismiss();

    }

    /**
     * status_pos is the pos read in onCreate, because this screen shows only that one item. The
     * dialog stays cancelable, so tapping outside closes it without sharing.
     */
    private void showSaveOptions(int status_pos, View view) {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        Objects.requireNonNull(dialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.select_saveing_file);
        dialog.findViewById(R.id.btn_save_vid).setOnClickListener(view1 -> shareText(status_pos, dialog, view1));
        dialog.findViewById(R.id.btn_save_img).setOnClickListener(view1 -> shareImage(dialog, view1));
        dialog.show();
    }

    /**
     * Registered as the picker's change listener, so the background takes each colour as the user
     * moves through the picker, before ok is pressed.
     */
    private void applyBackgroundColor(int i) {
        backgroundImage.setBackgroundColor(i);
    }

    /**
     * The picker opens on colorDrawable's current colour. On ok it stores the choice in
     * selectedColor and reapplies it.
     */
    private void pickBackgroundColor(ColorDrawable colorDrawable, View view) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.create(this);
        builder.setTitle("Choose color");
        builder.setColor(colorDrawable.getColor());
        builder.setRenderer(ColorPickerStyle.PickerShape.FLOWER);
        builder.setDensity(12);
        builder.setColorSelectedListener(this::previewBackgroundColor);
        builder.setColorChangeListener(this::applyBackgroundColor);
        builder.setPositiveButton("ok", new ItemsSelectListener() {
            private void applyColor(int i) {
                selectedColor = i;
                // Clears any image drawable on backgroundImage so that only the colour fills it.
                backgroundImage.setImageResource(0);
                backgroundImage.setBackgroundColor(selectedColor);
            }

            @Override
            public void onItemsSelected(DialogInterface dialog, int i, Integer[] numArr) {
                applyColor(i);
            }
        });
        builder.setNegativeButton("cancel", (dialog, i) -> {
        });
        builder.build().show();
    }

    /**
     * Request code 1 is the value onActivityResult checks to start cropping.
     */
    private void pickFromGallery(View view) {
        Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, 1);
    }

    private void captureAndSave(View view) {
        capturedBitmap = renderLayout(captureLayout);
        saveBitmap(capturedBitmap);
    }

    /**
     * Opens the picker on the background drawable's colour rather than the text's current colour;
     * only ok changes the text.
     */
    private void pickTextColor(ColorDrawable colorDrawable, View view) {
        ColorPickerDialogBuilder builder = ColorPickerDialogBuilder.create(this);
        builder.setTitle("Choose color");
        builder.setColor(colorDrawable.getColor());
        builder.setRenderer(ColorPickerStyle.PickerShape.FLOWER);
        builder.setDensity(12);
        builder.setColorSelectedListener(this::previewTextColor);
        builder.setPositiveButton("ok", new ItemsSelectListener() {
            private void applyColor(int i) {
                selectedColor = i;
                statusText.setTextColor(selectedColor);
            }

            @Override
            public void onItemsSelected(DialogInterface dialog, int i, Integer[] numArr) {
                applyColor(i);
            }
        });
        builder.setNegativeButton("cancel", (dialog, i) -> {
        });
        builder.build().show();
    }

    /**
     * Writes into a "Sad Video Status" folder under external storage. The file name is the time to
     * the second, so two saves within the same second share one name and the second save
     * overwrites the first. An exception is only printed, so the success toast appears only when
     * writing and closing succeed.
     */
    private void saveBitmap(Bitmap bitmap) {
        File externalStorageDirectory = Environment.getExternalStorageDirectory();
        File someDir = new File(externalStorageDirectory.getAbsolutePath() + "/Sad Video Status");
        if (!someDir.exists()) {
            if (someDir.mkdirs()) {
                System.out.println("dir :create");

            } else {
                System.out.println("dir :not create");
            }
        }
        String mImageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpg";
        File mImageFile = new File(someDir, mImageName);
        boolean success = mImageFile.renameTo(mImageFile);
        if (success) {
            System.out.println("file :rename done");
        } else {
            System.out.println("file :rename not done");
        }
        String filePath = "file://" + externalStorageDirectory.getAbsolutePath() + "/Sad Video Status/" + mImageName;
        // savedImagePath is set before writing, so it holds this path even when the write below
        // fails.
        VideoLikeManager.savedImagePath = externalStorageDirectory.getAbsolutePath() + "/Sad Video Status/" + mImageName;
        try {
            FileOutputStream out = new FileOutputStream(mImageFile);
            // JPEG at quality 100, the highest on the 0 to 100 scale.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(filePath)));
            Toast.makeText(this, "Saved Image Successfully..", Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    private void loadBannerAd() {
        LinearLayout layout = findViewById(R.id.layad);
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // A refreshed banner loads again while it is already in the layout.
                if (adView.getParent() == null) layout.addView(adView);
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

        });
    }

    /**
     * The crop always writes to the same cache file, so each crop replaces the last one; UCrop
     * returns its result with UCrop.REQUEST_CROP.
     */
    private void startCrop(Uri uri) {
        UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), "SampleCropImage"))).start(this);
    }

    /**
     * Draws the layout at its current laid-out size; if the width or height is 0 because layout
     * has not happened yet, createBitmap throws IllegalArgumentException.
     */
    private Bitmap renderLayout(FrameLayout frameLayout) {
        Bitmap createBitmap = Bitmap.createBitmap(frameLayout.getWidth(), frameLayout.getHeight(), Bitmap.Config.ARGB_8888);
        frameLayout.draw(new Canvas(createBitmap));
        return createBitmap;
    }

    private void showCropError(Intent intent) {
        Throwable error = UCrop.getError(intent);
        if (error != null) {
            Toast.makeText(this, error.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gives both image views the cropped image's pixel height, e.g. a 1080x720 crop makes each
     * MATCH_PARENT wide, 720 px high and centred. It then halves the background's opacity (alpha
     * 128 of 255).
     */
    private void showCropResult(Intent intent) {
        Uri resultUri = UCrop.getOutput(intent);
        if (resultUri != null) {
            try {
                int imageHeight = 0;
                // Only the image bounds are decoded to size both image views
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(new File(resultUri.getPath()).getAbsolutePath(), options);

                imageHeight = options.outHeight;
                galleryImage.requestLayout();
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, imageHeight, Gravity.CENTER);
                backgroundImage.setLayoutParams(layoutParams);
                galleryImage.setLayoutParams(layoutParams);
                // The crop file Uri is the same every time, and ImageView skips reloading an equal
                // Uri, so clearing it first forces the new crop to load.
                galleryImage.setImageURI(null);
                galleryImage.setImageURI(resultUri);
                backgroundImage.getBackground().setAlpha(128);
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }


    private void goBack(View view) {
        super.onBackPressed();
    }

    /**
     * The dialog is dismissed only after the chooser starts; on the early return it stays open.
     */
    private void shareText(int p, Dialog dialog, View view) {
        // With no text at p (an empty or unknown list) there is nothing to share.
        if (items == null || p >= items.size()) return;
        Intent sharingIntent = new Intent("android.intent.action.SEND");
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra("android.intent.extra.TEXT", items.get(p).getText());
        startActivity(Intent.createChooser(sharingIntent, "Share Status using"));
        dialog.dismiss();
    }

    /**
     * RESULT_OK is checked first, so a cancelled pick or crop does nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request 1 is the gallery pick.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                Uri data = intent.getData();
                if (data != null) {
                    startCrop(data);
                } else {
                    Toast.makeText(this, R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                showCropResult(intent);
            }
        }
        // UCrop's error result is checked whatever the request code.
        if (resultCode == UCrop.RESULT_ERROR) {
            showCropError(intent);
        }
    }

    /**
     * Needs extras with "frag" set, since a switch on a null String throws NullPointerException;
     * pos is 0 when its extra is missing.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_status_view);
        extras = getIntent().getExtras();
        loadBannerAd();
        int pos = extras.getInt("pos");
        String fragmentName = extras.getString("frag");

        findViewById(R.id.back).setOnClickListener(view3 -> goBack(view3));
        toolbarTitle = findViewById(R.id.toolbar);
        statusText = findViewById(R.id.txtStatus);

        backgroundImage = findViewById(R.id.back_img);
        galleryImage = findViewById(R.id.gall_img);
        LinearLayout main = findViewById(R.id.main);

        galleryButton = findViewById(R.id.gallery);
        backgroundColorButton = findViewById(R.id.colorback);
        ImageView shareImage = findViewById(R.id.share);
        ImageView saveImage = findViewById(R.id.save);
        ImageView setTextColor = findViewById(R.id.txt_color);
        captureLayout = findViewById(R.id.f_layout);

        switch (fragmentName) {
            case "HindiShayariFrag":
                toolbarTitle.setText(getString(R.string.hindiShayari));
                items = DataStore.getRecent();
                break;
            case "EnglishShayariFrag":
                toolbarTitle.setText(getString(R.string.englishShayari));
                items = DataStore.getFeatured();
                break;
            case "LatestShayariFragment":
                toolbarTitle.setText(getString(R.string.latestShayari));
                items = DataStore.getPopular();
                break;
            case "HindiStatusFragment":
                toolbarTitle.setText(getString(R.string.hindistatus));
                items = DataStore.getDownloaded();
                break;
            case "EnglishStatusFragment":
                toolbarTitle.setText(getString(R.string.englishstatus));
                items = DataStore.getFavorites();
                break;
            case "LatestStatusFrag":
                toolbarTitle.setText(getString(R.string.lateststatus));
                items = DataStore.getOwn();
                break;
        }
        // An unknown fragment name (items stays null) or a pos outside the list throws here and is
        // caught. The text then keeps its layout default and no TransformTouchListener is
        // attached.
        try {
            statusText.setText(items.get(pos).getText());
            statusText.setOnTouchListener(new TransformTouchListener());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 18 entries to match nextInt(18), which returns 0 to 17, so the array length and the
        // bound must change together. "#83A5FB" appears twice, so it is drawn twice as often as
        // the others.
        String[] strArr = new String[]{"#39add1", "#E2B590", "#E58EB7", "#94E195", "#E58D8F", "#D5D5D5", "#FF83B3", "#FF84F0", "#9F81FA", "#77ECFE", "#6CFE9B", "#83A5FB", "#B1FF8E", "#FFE68B", "#FFC588", "#FF8382", "#83A5FB", "#DD82FA"};

        backgroundImage.setBackgroundColor(Color.parseColor(strArr[new Random().nextInt(18)]));
        // The cast holds because setBackgroundColor leaves a ColorDrawable as the background. Both
        // pickers receive this drawable for their starting colour.
        ColorDrawable colorDrawable = (ColorDrawable) backgroundImage.getBackground();
        backgroundColorButton.setOnClickListener(view -> pickBackgroundColor(colorDrawable, view));

        galleryButton.setOnClickListener(view -> pickFromGallery(view));

        saveImage.setOnClickListener(view -> captureAndSave(view));

        setTextColor.setOnClickListener(view -> pickTextColor(colorDrawable, view));

        // The lambda captures the pos from onCreate, so sharing always uses the item that was
        // opened.
        shareImage.setOnClickListener(view -> showSaveOptions(pos, view));
    }

    /**
     * Pause, resume and destroy are passed on to the banner, each guarded by a null check on
     * adView.
     */
    @Override
    protected void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (adView != null) {
            adView.pause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Receive the pickers' selected-colour callbacks and leave the views unchanged; the colour is
     * applied through the change listener or the ok button.
     */
    private void previewTextColor(int i) {
    }

    private void previewBackgroundColor(int i) {
    }

}
