package com.galbeno.sc.Test;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;

import com.galbeno.sc.AppTest;
import com.galbeno.sc.EventBus.Ebus2;
import com.galbeno.sc.EventBus.EventBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.Subscribe;

/** The developers' demo screens. */
public class DemoTest extends AppTest {
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBean e) {
        events.add(e.getMsg());
    }

    @Test
    public void ebusPostsEvent() {
        Ebus2 a = start(Ebus2.class, new Intent());
        EventBus.getDefault().register(this);
        try {
            ((ViewGroup) ((ViewGroup) a.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0).performClick();
        } finally {
            EventBus.getDefault().unregister(this);
        }
        assertEquals("[呵呵哒]", events.toString());
    }
}
