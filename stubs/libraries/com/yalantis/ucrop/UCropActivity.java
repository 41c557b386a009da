/*
 * Stand-in for uCrop's crop screen (com.yalantis.ucrop.UCropActivity), which no registry serves.
 * It cuts the largest centred area with the requested aspect ratio out of the source image and
 * shows it; "Done" writes that crop as a JPEG to the destination Uri and returns RESULT_OK with
 * it, Back returns RESULT_CANCELED. The colours set through UCrop.Options paint the status bar,
 * the title bar and the button.
 */
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {

    private Bitmap mCrop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Bitmap source;
        try (InputStream in = openInput(intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI))) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            source = null;
        }
        // An unreadable source only finishes, so the caller gets RESULT_CANCELED, whereas uCrop
        // returns UCrop.RESULT_ERROR with the error in the result.
        if (source == null) {
            finish();
            return;
        }
        float ratio = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 1f)
                / intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 1f);
        int width = source.getWidth();
        int height = Math.round(width / ratio);
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = Math.round(height * ratio);
        }
        // The centred area is cropped at once, whereas uCrop's screen lets the user move, zoom and
        // rotate the image first.
        mCrop = Bitmap.createBitmap(source, (source.getWidth() - width) / 2,
                (source.getHeight() - height) / 2, width, height);

        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(intent.getIntExtra(UCrop.EXTRA_STATUS_BAR_COLOR, Color.BLACK));
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText("Crop");
        title.setTextColor(Color.WHITE);
        title.setPadding(32, 32, 32, 32);
        title.setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_TOOLBAR_COLOR, Color.DKGRAY));
        root.addView(title);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(mCrop);
        root.addView(preview, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));
        Button done = new Button(this);
        done.setText("Done");
        done.setBackgroundColor(intent.getIntExtra(UCrop.EXTRA_ACTIVE_WIDGET_COLOR, Color.GRAY));
        done.setOnClickListener(v -> saveCrop());
        root.addView(done);
        setContentView(root);
    }

    private void saveCrop() {
        Uri output = getIntent().getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try (OutputStream out = openOutput(output)) {
            mCrop.compress(Bitmap.CompressFormat.JPEG, 90, out);
            setResult(RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        } catch (IOException e) {
            // A failed write finishes with no result set, so the caller again gets RESULT_CANCELED
            // rather than uCrop's RESULT_ERROR.
            e.printStackTrace();
        }
        finish();
    }

    private InputStream openInput(Uri uri) throws IOException {
        return "file".equals(uri.getScheme())
                ? new FileInputStream(uri.getPath()) : getContentResolver().openInputStream(uri);
    }

    private OutputStream openOutput(Uri uri) throws IOException {
        return "file".equals(uri.getScheme())
                ? new FileOutputStream(uri.getPath()) : getContentResolver().openOutputStream(uri);
    }
}
