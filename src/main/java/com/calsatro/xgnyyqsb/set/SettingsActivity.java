/*
 * Shows a settings screen with three toggle rows. Each row is backed by a string flag stored
 * through AppPrefs, where "1" means on and any other value means off. onCreate reads the three
 * flags to pick each row's icon. Each row's click listener reads its flag again, writes the
 * opposite value and swaps the icon to match, so the stored value and the icon stay in step.
 * initLayout must assign binding before the other methods touch it.
 */
package com.calsatro.xgnyyqsb.set;

import android.os.Bundle;
import android.view.View;

import com.calsatro.xgnyyqsb.BaseActivity;

import ui.ActivityNavigator;

import app.ui.binding.ImageStripLayoutBinding;

import app.util.AppPrefs;

import app.res2.LayoutIds2;

public class SettingsActivity extends BaseActivity {

    public ImageStripLayoutBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!checkAuthorized()) return;
        binding.common.titleText.setText("设置");
        // The icon is derived from the stored flag on every start, so changes made during an
        // earlier visit are shown again.
        if(AppPrefs.getFirstFlag(this).equals("1")){
            binding.firstImage.setImageResource(LayoutIds2.layoutCheck);
        }else{
            binding.firstImage.setImageResource(LayoutIds2.layoutItem);
        }
        if(AppPrefs.getSecondFlag(this).equals("1")){
            binding.secondImage.setImageResource(LayoutIds2.layoutCheck);
        }else{
            binding.secondImage.setImageResource(LayoutIds2.layoutItem);
        }
        // 第三项的图标与开关值相反
        if(AppPrefs.getThirdFlag(this).equals("1")){
            binding.thirdImage.setImageResource(LayoutIds2.layoutItem);
        }else{
            binding.thirdImage.setImageResource(LayoutIds2.layoutCheck);
        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setupNavigation(this, binding.common.navContainer);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        binding.common.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Example: with the first flag stored as "1", a tap stores "0" and shows layoutItem. A
        // second tap stores "1" and shows layoutCheck.
        binding.firstRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppPrefs.getFirstFlag(SettingsActivity.this).equals("1")){
                    AppPrefs.setFirstFlag(SettingsActivity.this, "0");
                    getBinding(SettingsActivity.this).firstImage.setImageResource(LayoutIds2.layoutItem);
                }else{
                    AppPrefs.setFirstFlag(SettingsActivity.this, "1");
                    getBinding(SettingsActivity.this).firstImage.setImageResource(LayoutIds2.layoutCheck);
                }
            }
        });
        binding.secondRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(AppPrefs.getSecondFlag(SettingsActivity.this).equals("1")){
                    AppPrefs.setSecondFlag(SettingsActivity.this, "0");
                    getBinding(SettingsActivity.this).secondImage.setImageResource(LayoutIds2.layoutItem);

                }else{
                    AppPrefs.setSecondFlag(SettingsActivity.this, "1");
                    getBinding(SettingsActivity.this).secondImage.setImageResource(LayoutIds2.layoutCheck);
                }
            }
        });
        // This row toggles like the other two, but its icons are swapped: storing "0" shows
        // layoutCheck and storing "1" shows layoutItem. This matches the inverted icon chosen in
        // onCreate.
        binding.thirdRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(AppPrefs.getThirdFlag(SettingsActivity.this).equals("1")){
                    AppPrefs.setThirdFlag(SettingsActivity.this, "0");
                    getBinding(SettingsActivity.this).thirdImage.setImageResource(LayoutIds2.layoutCheck);
                }else{
                    AppPrefs.setThirdFlag(SettingsActivity.this, "1");
                    getBinding(SettingsActivity.this).thirdImage.setImageResource(LayoutIds2.layoutItem);
                }
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();

        binding = ImageStripLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    /**
     * Returns the activity's binding field, which the row listeners use instead of reading binding
     * directly. It is null until initLayout runs.
     */
    public static ImageStripLayoutBinding getBinding(SettingsActivity activity) {

        return activity.binding;
    }
}
