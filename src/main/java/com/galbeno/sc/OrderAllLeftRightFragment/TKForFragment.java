package com.galbeno.sc.OrderAllLeftRightFragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galbeno.sc.R;
import com.galbeno.sc.Utils.LogUtils;

/**
 * One page of the order tabs. The view is inflated without attaching, because the pager adds it
 * itself.
 */
public class TKForFragment extends Fragment{
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        LogUtils.d("-------","----tk-----");
        View v = inflater.inflate(R.layout.fragment_tk,container,false);
        return v;
    }
}
