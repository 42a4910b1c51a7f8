package com.calsatro.xgnyyqsb.fragment;

import android.app.Dialog;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;

import org.xutils.x;

import app.textbook.TextbookSettings;
import app.toast.DialogUtils;

/**
 * Base of the xUtils fragments: the layout comes from @ContentView and the @ViewInject fields are
 * filled before initData, initView, setListener and initImmersionBar run.
 */
public class BaseFragment extends Fragment {

    public final TextbookSettings myuser = MyApplication.settings;
    public Dialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return x.view().inject(this, inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        initView();
        setListener();
        initImmersionBar();
    }

    protected void initData() {
    }

    protected void initView() {
    }

    protected void setListener() {
    }

    public void initImmersionBar() {
    }

    public Dialog showWaitDialog(String text, boolean cancelable, Object data) {
        return showWaitDialog2(getActivity(), text, cancelable, data);
    }

    public Dialog showWaitDialog2(Context context, String text, boolean cancelable, Object data) {
        return DialogUtils.showMessageDialog(context, text, null, cancelable, data);
    }

    public void playRightAudio() {
        playSound(R.raw.right_sound);
    }

    public void playErrorAudio() {
        playSound(R.raw.wrong_sound);
    }

    public void playSound(int resId) {
        MediaPlayer player = MediaPlayer.create(getActivity(), resId);
        if (player == null) return;
        player.setOnCompletionListener(MediaPlayer::release);
        player.start();
    }

    // Options holding Chinese characters get the smaller text size.
    public boolean isChinese(String text) {
        return text != null && text.matches(".*[\\u4e00-\\u9fa5].*");
    }
}
