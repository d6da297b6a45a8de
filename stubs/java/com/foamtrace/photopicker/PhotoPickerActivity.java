// Stand-in for foamtrace PhotoPicker's picker screen (com.foamtrace.photopicker, not served): a grid of the pictures
// in the device's DCIM and Pictures folders and the app's own Pictures folder that fit the ImageConfig; the user
// chooses up to the maximum (a tap on a chosen one lets it go), and "完成" returns the paths under "select_result".
package com.foamtrace.photopicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoPickerActivity extends Activity {
    public static final String EXTRA_MODEL = "select_model", EXTRA_CAMERA = "show_camera", EXTRA_MAX = "max_total",
            EXTRA_SELECTED = "selected_paths", EXTRA_CONFIG = "image_config", EXTRA_RESULT = "select_result";
    private static final int TAKE_PHOTO = 1;

    /** The pictures offered; null stands for the camera cell. */
    private final List<String> images = new ArrayList<>();
    private final ArrayList<String> selected = new ArrayList<>();
    private ImageCaptureManager camera;
    private ImageConfig config;
    private boolean single;
    private int max;
    private Button done;
    private BaseAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        single = in.getSerializableExtra(EXTRA_MODEL) == SelectModel.SINGLE;
        max = single ? 1 : in.getIntExtra(EXTRA_MAX, 9);
        config = (ImageConfig) in.getSerializableExtra(EXTRA_CONFIG);
        if (in.getStringArrayListExtra(EXTRA_SELECTED) != null) {
            selected.addAll(in.getStringArrayListExtra(EXTRA_SELECTED));
        }
        List<File> found = new ArrayList<>();
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), found, 3);
        find(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), found, 3);
        find(getExternalFilesDir(Environment.DIRECTORY_PICTURES), found, 3);
        Collections.sort(found, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        if (in.getBooleanExtra(EXTRA_CAMERA, false)) {
            images.add(null);
        }
        for (File f : found) {
            images.add(f.getAbsolutePath());
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        GridView grid = new GridView(this);
        grid.setNumColumns(3);
        adapter = new Cells();
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(images.get(position));
            }
        });
        TextView empty = new TextView(this);
        empty.setText("没有可选的图片");
        empty.setGravity(Gravity.CENTER);
        grid.setEmptyView(empty);
        root.addView(empty, new LinearLayout.LayoutParams(-1, 0, 1));
        root.addView(grid, new LinearLayout.LayoutParams(-1, 0, 1));
        done = new Button(this);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWith(selected);
            }
        });
        root.addView(done);
        setContentView(root);
        refresh();
    }

    private void choose(String path) {
        if (path == null) {
            try {
                camera = new ImageCaptureManager(this);
                startActivityForResult(camera.dispatchTakePictureIntent(), TAKE_PHOTO);
            } catch (IOException e) {
                Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            }
        } else if (selected.contains(path)) {
            selected.remove(path);
        } else if (single) {
            finishWith(new ArrayList<>(Collections.singletonList(path)));
        } else if (selected.size() >= max) {
            Toast.makeText(this, "最多选择" + max + "张图片", Toast.LENGTH_SHORT).show();
        } else {
            selected.add(path);
        }
        refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PHOTO && resultCode == RESULT_OK) {
            camera.galleryAddPic();
            finishWith(new ArrayList<>(Collections.singletonList(camera.getCurrentPhotoPath())));
        }
    }

    protected void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(EXTRA_RESULT, paths));
        finish();
    }

    private void refresh() {
        done.setText("完成(" + selected.size() + "/" + max + ")");
        done.setEnabled(!selected.isEmpty());
        adapter.notifyDataSetChanged();
    }

    /**
     * This stub finds pictures by walking folders, skipping hidden names and listing nothing more
     * than three folders below each starting folder, whereas the library gets its pictures from
     * the MediaStore.
     */
    private void find(File dir, List<File> out, int depth) {
        File[] files = dir == null || depth < 0 ? null : dir.listFiles();
        for (File f : files == null ? new File[0] : files) {
            if (f.getName().startsWith(".")) {
                continue;
            }
            if (f.isDirectory()) {
                find(f, out, depth - 1);
            } else if (fits(f)) {
                out.add(f);
            }
        }
    }

    /** A jpeg or png (or what the config's mime types allow) at least as big as the config asks. */
    private boolean fits(File f) {
        String name = f.getName().toLowerCase();
        String type = name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") || name.endsWith(".jpeg") ? "image/jpeg" : null;
        List<String> types = Arrays.asList(config == null || config.mimeType == null ? new String[]{"image/jpeg", "image/png"} : config.mimeType);
        if (type == null || !types.contains(type) || (config != null && f.length() < config.minSize)) {
            return false;
        }
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), o);
        return o.outWidth > 0 && (config == null || (o.outWidth >= config.minWidth && o.outHeight >= config.minHeight));
    }

    private class Cells extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public Object getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int size = parent.getWidth() / 3 > 0 ? parent.getWidth() / 3 : 240;
            String path = images.get(position);
            if (path == null) {
                TextView cell = new TextView(PhotoPickerActivity.this);
                cell.setText("拍照");
                cell.setGravity(Gravity.CENTER);
                cell.setLayoutParams(new GridView.LayoutParams(-1, size));
                return cell;
            }
            ImageView cell = new ImageView(PhotoPickerActivity.this);
            cell.setScaleType(ImageView.ScaleType.CENTER_CROP);
            cell.setLayoutParams(new GridView.LayoutParams(-1, size));
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inSampleSize = 8;
            cell.setImageBitmap(BitmapFactory.decodeFile(path, o));
            // a chosen picture gets a thick red frame
            cell.setPadding(8, 8, 8, 8);
            cell.setBackgroundColor(selected.contains(path) ? 0xFFE8412E : 0x00000000);
            return cell;
        }
    }
}
