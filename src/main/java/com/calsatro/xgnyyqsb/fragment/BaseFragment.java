package com.calsatro.xgnyyqsb.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calsatro.xgnyyqsb.application.MyApplication;

import org.xutils.x;

import app.textbook.TextbookSettings;

/**
 * Base of the xUtils fragments: the layout comes from @ContentView and the @ViewInject fields are
 * filled before initData, setListener and initImmersionBar run.
 */
public class BaseFragment extends Fragment {

    public final TextbookSettings myuser = MyApplication.settings;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        setListener();
        initImmersionBar();
    }

    protected void initData() {
    }

    protected void setListener() {
    }

    public void initImmersionBar() {
    }
}
