/*
 * Shows the game home screen. It inflates a view binding, sets the title bar and title text, and
 * wires one button to open the game unit list and another to finish the screen. Every use of
 * binding relies on BaseActivity running initLayout before initStatusBar, initTitle and
 * bindListeners.
 */
package com.calsatro.xgnyyqsb;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calsatro.xgnyyqsb.game.GameUnitListActivity;

import ui.ActivityNavigator;

import app.ui.binding.ScrollContentBinding2;

public class HomeGameActivity extends BaseActivity {

    public ScrollContentBinding2 binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate may already have finished this screen and sent the user to the welcome
        // screen, and in that case nothing else runs.
        if (!checkAuthorized()) {
            return;
        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setTitleBar(this, binding.contentBinding.titleBar);
    }

    @Override
    public void bindListeners() {
        binding.unitListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeGameActivity.this, GameUnitListActivity.class);
                startActivity(intent);
            }
        });
        binding.contentBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HomeGameActivity.this.finish();
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        binding = ScrollContentBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    @Override
    public void initTitle() {
        binding.contentBinding.titleText.setText("游戏");
    }
}
