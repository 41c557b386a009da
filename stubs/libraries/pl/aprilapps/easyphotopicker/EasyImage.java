/*
 * Stand-in for EasyImage (pl.aprilapps.easyphotopicker), which no registry serves. Only the members
 * the app calls: openChooserWithGallery starts a chooser over the apps that pick an image, and
 * handleActivityResult hands the picked image to the callback as a file (a content Uri is copied
 * into the cache directory first).
 */
package pl.aprilapps.easyphotopicker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EasyImage {

    /** The low byte of the request code carries the caller's type. */
    private static final int REQ_PICK_PICTURE = 0x3400;

    private static final String PICKED_FILE_NAME = "picked_image";

    public enum ImageSource {
        GALLERY
    }

    public static void openChooserWithGallery(Fragment fragment, String chooserTitle, int type) {
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
        pick.setType("image/*");
        pick.addCategory(Intent.CATEGORY_OPENABLE);
        fragment.startActivityForResult(Intent.createChooser(pick, chooserTitle), REQ_PICK_PICTURE | (type & 0xff));
    }

    public static void handleActivityResult(int requestCode, int resultCode, Intent data, Activity activity,
                                            DefaultCallback callbacks) {
        if ((requestCode & ~0xff) != REQ_PICK_PICTURE
                || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        int type = requestCode & 0xff;
        try {
            callbacks.onImagePicked(pickedFile(activity, data.getData()), ImageSource.GALLERY, type);
        } catch (IOException e) {
            callbacks.onImagePickerError(e, ImageSource.GALLERY, type);
        }
    }

    private static File pickedFile(Activity activity, Uri picked) throws IOException {
        if ("file".equals(picked.getScheme())) {
            return new File(picked.getPath());
        }
        File file = new File(activity.getCacheDir(), PICKED_FILE_NAME);
        try (InputStream in = activity.getContentResolver().openInputStream(picked);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot read " + picked);
            }
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }
}
