// Stand-in for lling PhotoPicker's picker screen (com.lling.photopicker, not served): the picture grid of the
// foamtrace stand-in, set by this picker's extras ("is_show_camera"; "select_mode" 0 one picture, 1 several, up to
// "max_num"), returning the chosen paths under "picker_result".
package com.lling.photopicker;

import android.content.Intent;
import android.os.Bundle;

import com.foamtrace.photopicker.SelectModel;

import java.util.ArrayList;

public class PhotoPickerActivity extends com.foamtrace.photopicker.PhotoPickerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Intent in = getIntent();
        setIntent(new Intent(in)
                .putExtra(EXTRA_MODEL, in.getIntExtra("select_mode", 0) == 0 ? SelectModel.SINGLE : SelectModel.MULTI)
                .putExtra(EXTRA_CAMERA, in.getBooleanExtra("is_show_camera", false))
                .putExtra(EXTRA_MAX, in.getIntExtra("max_num", 9)));
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra("picker_result", paths));
        finish();
    }
}
