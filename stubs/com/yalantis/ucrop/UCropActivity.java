// Stand-in for uCrop's crop screen (com.yalantis.ucrop, not served): shows the picture; "Crop"
// cuts out its centred square, writes it as JPEG to the destination file and returns it
// (RESULT_OK with the output Uri, or UCrop.RESULT_ERROR with the error).
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    private Bitmap picture;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView image = new ImageView(this);
        layout.addView(image, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        Button crop = new Button(this);
        crop.setText("Crop");
        layout.addView(crop);
        setContentView(layout);
        try (InputStream in = getContentResolver().openInputStream(getIntent().getParcelableExtra(UCrop.EXTRA_INPUT))) {
            picture = BitmapFactory.decodeStream(in);
            if (picture == null) throw new IOException("Not a picture");
            image.setImageBitmap(picture);
            crop.setOnClickListener(v -> crop());
        } catch (Exception e) {
            finishWith(e);
        }
    }

    private void crop() {
        // Always takes the centred square (400x300 gives 300x300 from x=50, y=0), where uCrop
        // crops the area the user framed.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2, (picture.getHeight() - side) / 2, side, side);
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT);
        try (OutputStream out = new FileOutputStream(output.getPath())) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            // Returns only the Uri, where uCrop also returns the crop's ratio, size and offsets.
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT, output));
            finish();
        } catch (IOException e) {
            finishWith(e);
        }
    }

    private void finishWith(Exception e) {
        setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        finish();
    }
}
