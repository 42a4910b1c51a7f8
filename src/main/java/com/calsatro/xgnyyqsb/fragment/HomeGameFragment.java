/*
 * Shows the games home screen with a title and one entry area, llk_ll; tapping it opens
 * GameUnitListActivity. ImmersionBar lays the toolbar out below the status bar.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_game_home)
public class HomeGameFragment extends BaseFragment {
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.llk_ll)
    LinearLayout llk_ll;

    @Override
    protected void initView() {
        title_tv.setText("游戏");
    }

    @Override
    protected void setListener() {
        // The listener is set on the injected llk_ll view, so the llk_ll id must be in
        // fragment_game_home.
        llk_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),GameUnitListActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }
}
