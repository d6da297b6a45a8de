/*
 * One GridView switches between two key sets: provinces while the first box is the next to fill,
 * and letters and digits after it. Every tap goes through onKey, which moves current and picks the
 * key set again. Boxes fill strictly in order, so current is both the number of filled boxes and
 * the index of the next one.
 */
package com.galbeno.sc.Utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.galbeno.sc.AddMyCar.CarNumberActivity;
import com.galbeno.sc.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The licence-plate keyboard (R.id.keyboard in the screen's layout): it fills the plate's boxes
 * one character each, the province's abbreviation first and letters or digits after. "完成" with
 * every shown box filled broadcasts the plate as CarNumberActivity.INPUT_LICENSE_COMPLETE.
 */
public class LicenseKeyboardUtil {
    private static final String DELETE = "删除";
    private static final String DONE = "完成";
    private static final String PROVINCES = "京津沪渝冀豫云辽黑湘皖鲁新苏浙赣鄂桂甘晋蒙陕吉闽贵粤青藏川宁琼";
    private static final String LETTERS = "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";

    private Activity activity;
    private EditText[] edits;
    private GridView keyboard;
    private ArrayAdapter<String> provinceKeys;
    private ArrayAdapter<String> letterKeys;
    /** The next box to fill. */
    private int current;

    public LicenseKeyboardUtil(Activity activity, EditText[] edits) {
        this.activity = activity;
        this.edits = edits;
        keyboard = (GridView) activity.findViewById(R.id.keyboard);
        provinceKeys = new ArrayAdapter<String>(activity, R.layout.car_province_item, keys(PROVINCES));
        letterKeys = new ArrayAdapter<String>(activity, R.layout.car_province_item, keys(LETTERS));
        // Counts the boxes already filled, stopping at the first empty one, so a box filled after
        // a gap is not counted. With three boxes filled, current starts at 3 and the letter keys
        // show.
        while (current < edits.length && edits[current].getText().length() > 0) {
            current++;
        }
        keyboard.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                onKey((String) parent.getItemAtPosition(position));
            }
        });
        showKeys();
    }

    private static List<String> keys(String chars) {
        // The lookahead split cuts before every character but the first, giving one string per
        // character: "AB" becomes [A, B]. Both key sets end with the two command keys.
        List<String> keys = new ArrayList<String>(Arrays.asList(chars.split("(?!^)")));
        keys.add(DELETE);
        keys.add(DONE);
        return keys;
    }

    private void showKeys() {
        // Only the first box takes a province.
        keyboard.setAdapter(current == 0 ? provinceKeys : letterKeys);
    }

    /**
     * Only visible boxes count, so hiding the last box shortens the plate the keyboard asks for.
     */
    private int shownBoxes() {
        int n = 0;
        for (EditText edit : edits) {
            n += edit.getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    private void onKey(String key) {
        if (DELETE.equals(key)) {
            if (current > 0) {
                // Clears the last filled box and steps back; at 0 nothing happens.
                edits[--current].setText("");
            }
        } else if (DONE.equals(key)) {
            if (current < shownBoxes()) {
                Toast.makeText(activity, "请输入完整的车牌号", Toast.LENGTH_SHORT).show();
                return;
            }
            StringBuilder license = new StringBuilder();
            // Reads only the first current boxes, which at this point are at least all the shown
            // ones.
            for (int i = 0; i < current; i++) {
                license.append(edits[i].getText());
            }
            Intent intent = new Intent(CarNumberActivity.INPUT_LICENSE_COMPLETE);
            // Setting the package limits delivery of the broadcast to receivers inside this app.
            intent.setPackage(activity.getPackageName());
            intent.putExtra(CarNumberActivity.INPUT_LICENSE_KEY, license.toString());
            activity.sendBroadcast(intent);
        } else if (current < shownBoxes()) {
            edits[current++].setText(key);
        }
        // This also runs after DONE and DELETE, so the key set always matches current.
        showKeys();
    }

    public void showKeyboard() {
        keyboard.setVisibility(View.VISIBLE);
    }

    public void hideKeyboard() {
        keyboard.setVisibility(View.GONE);
    }
}
