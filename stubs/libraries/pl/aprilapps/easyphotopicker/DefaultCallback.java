/*
 * Stand-in for EasyImage's DefaultCallback (pl.aprilapps.easyphotopicker), which no registry
 * serves: the callers implement onImagePicked; a picked image that cannot be read is reported to
 * onImagePickerError, which only prints it.
 */
package pl.aprilapps.easyphotopicker;

import java.io.File;

public abstract class DefaultCallback {

    public abstract void onImagePicked(File imageFile, EasyImage.ImageSource source, int type);

    public void onImagePickerError(Exception e, EasyImage.ImageSource source, int type) {
        e.printStackTrace();
    }
}
