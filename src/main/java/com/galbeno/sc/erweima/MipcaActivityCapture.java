package com.galbeno.sc.erweima;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * 扫描二维码: the picture is taken by the system's camera (the capture intent, into the app's Pictures folder) and the
 * QR code in it is read with zxing; the caller gets the code's text in the extra "result".
 */
public class MipcaActivityCapture extends Activity {
    private static final int TAKE_PICTURE = 1;
    private File photo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        photo = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), "erweima.jpg");
        if (savedInstanceState != null) {
            return;
        }
        photo.getParentFile().mkdirs();
        photo.delete();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(this, getPackageName() + ".photopicker", photo));
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "无法打开相机", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == TAKE_PICTURE && resultCode == RESULT_OK) {
            String text = null;
            // a photo of several megapixels is read at about 1000 px on its long side, which is enough for a QR code
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (FileInputStream bounds = new FileInputStream(photo); FileInputStream in = new FileInputStream(photo)) {
                BitmapFactory.decodeStream(bounds, null, options);
                options.inJustDecodeBounds = false;
                options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / 1000);
                text = decode(BitmapFactory.decodeStream(in, null, options));
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (text == null) {
                Toast.makeText(this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            } else {
                Intent result = new Intent();
                result.putExtra("result", text);
                setResult(RESULT_OK, result);
            }
        }
        finish();
    }

    /** The text of the QR code in the picture, or null when it holds none. */
    private static String decode(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        try {
            return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                    new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText();
        } catch (Exception e) {
            return null;
        }
    }
}
