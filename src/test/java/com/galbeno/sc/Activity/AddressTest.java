package com.galbeno.sc.Activity;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.R;

import org.junit.Test;

import java.util.Map;

public class AddressTest extends AppTest {

    @Test
    public void listsMyAddresses() {
        login();
        AddressForActivity list = start(AddressForActivity.class, new Intent());
        ListView rows = (ListView) list.findViewById(R.id.listview);
        awaitRows(rows, 1);
        android.view.View row = rows.getChildAt(0);
        assertEquals("张三", ((TextView) row.findViewById(R.id.name)).getText().toString());
        assertEquals("泉城路1号", ((TextView) row.findViewById(R.id.address)).getText().toString());
    }
}
