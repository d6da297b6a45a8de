// Stand-in for foamtrace PhotoPicker's ImageCaptureManager (com.foamtrace.photopicker, not served): builds the
// camera's capture intent for a new file in the app's Pictures folder (shared through the FileProvider the
// manifest declares); the camera itself is a device, and without a camera app the intent fails with IOException.
package com.foamtrace.photopicker;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageCaptureManager {
    private final Context context;
    private String currentPhotoPath;

    public ImageCaptureManager(Context context) {
        this.context = context;
    }

    public Intent dispatchTakePictureIntent() throws IOException {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            throw new IOException("no camera app");
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null || !(dir.isDirectory() || dir.mkdirs())) {
            throw new IOException("no picture folder");
        }
        File photo = File.createTempFile("JPEG_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + "_", ".jpg", dir);
        currentPhotoPath = photo.getAbsolutePath();
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(context, context.getPackageName() + ".photopicker", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    /** Lets the gallery know the new photo. */
    public void galleryAddPic() {
        if (currentPhotoPath != null) {
            MediaScannerConnection.scanFile(context, new String[]{currentPhotoPath}, null, null);
        }
    }

    public String getCurrentPhotoPath() {
        return currentPhotoPath;
    }
}
