// Stand-in for foamtrace PhotoPicker's PhotoPickerIntent (com.foamtrace.photopicker, not served): the intent that
// opens the picker screen (PhotoPickerActivity) with its settings.
package com.foamtrace.photopicker.intent;

import android.content.Context;
import android.content.Intent;

import com.foamtrace.photopicker.ImageConfig;
import com.foamtrace.photopicker.PhotoPickerActivity;
import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerIntent extends Intent {
    public PhotoPickerIntent(Context context) {
        super(context, PhotoPickerActivity.class);
    }

    public void setSelectModel(SelectModel model) {
        putExtra(PhotoPickerActivity.EXTRA_MODEL, model);
    }

    public void setShowCarema(boolean show) {
        putExtra(PhotoPickerActivity.EXTRA_CAMERA, show);
    }

    public void setMaxTotal(int total) {
        putExtra(PhotoPickerActivity.EXTRA_MAX, total);
    }

    public void setSelectedPaths(ArrayList<String> paths) {
        putStringArrayListExtra(PhotoPickerActivity.EXTRA_SELECTED, paths);
    }

    public void setImageConfig(ImageConfig config) {
        putExtra(PhotoPickerActivity.EXTRA_CONFIG, config);
    }
}
