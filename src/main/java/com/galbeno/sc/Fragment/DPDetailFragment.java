package com.galbeno.sc.Fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.galbeno.sc.R;

/**
 * A shop's details tab: the HTML of its "content" argument (none before the shop's details have come).
 */
public class DPDetailFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView view = (WebView) inflater.inflate(R.layout.fragment_dpdetail, container, false);
        String content = getArguments().getString("content");
        view.loadDataWithBaseURL(null, content == null ? "" : content, "text/html", "utf-8", null);
        return view;
    }
}
