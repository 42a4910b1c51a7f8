/*
 * Settings screen where the user picks one of four intervals (2000, 3000, 4000 or 5000 ms) and one
 * of five numbered modes, and each choice is stored through AppPrefs. initLayout inflates the
 * binding and copies its views into the fields. The rest of the class reads only those fields.
 * onCreate reads both stored values and marks the matching icon in each group, and bindListeners
 * wires every row to save its value and redraw its whole group. Each tap reloads the stored value
 * before acting, so stored preferences, not the int fields, decide what counts as already
 * selected.
 */
package com.calsatro.xgnyyqsb.word;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;

import app.ui.binding.DetailBinding2;
import ui.ActivityNavigator;
import app.util.AppPrefs;
import app.res2.LayoutIds2;

// LayoutIds2.layoutItem marks the selected option, LayoutIds2.layoutCheck the unselected ones.
public class WordRdSettingsActivity extends BaseActivity {
    /**
     * Created in initLayout. initStatusBar reads binding.headerBinding, so it must run after
     * inflation or it throws a NullPointerException.
     */
    public DetailBinding2 binding;
    public TextView titleView;
    /**
     * One icon per interval row, and each group shows exactly one selected icon once a tap has
     * redrawn it.
     */
    public ImageView interval2000Check, interval3000Check, interval4000Check, interval5000Check;
    public ImageView mode1Check, mode2Check, mode3Check, mode4Check, mode5Check;
    /**
     * Clickable rows for the five modes. The binding's view names do not match these roles; see
     * initLayout for the mapping.
     */
    public LinearLayout mode1Layout, mode2Layout, mode3Layout, mode4Layout, mode5Layout;

    /**
     * Defaults only until onCreate or a tap overwrites this with the stored value.
     */
    public int intervalMillis = 2000;
    /**
     * Same pattern as intervalMillis: it holds the last value loaded from AppPrefs, and nothing
     * reads it to render the screen.
     */
    public int selectedMode = 2;
    public LinearLayout backLayout;
    public LinearLayout interval2000Layout;
    public LinearLayout interval3000Layout;
    public LinearLayout interval4000Layout;
    public LinearLayout interval5000Layout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The whole body dereferences fields that only initLayout assigns, so those views must
        // exist by the time this branch runs. If checkAuthorized() is false, the title and icons
        // are left untouched.
        if (checkAuthorized()) {
            titleView.setText("单词跟读设置");
            // A stored value outside 2000–5000 matches no branch below, so no interval icon is
            // marked selected. The same holds for a mode outside 1–5.
            int interval = AppPrefs.loadIntervalMillis(this);
            this.intervalMillis = interval;
            // Only the matching icon is set here, and the other three keep whatever image the
            // layout gave them.
            if (interval == 2000) {
                interval2000Check.setImageResource(LayoutIds2.layoutItem);
            } else if (interval == 3000) {
                interval3000Check.setImageResource(LayoutIds2.layoutItem);
            } else if (interval == 4000) {
                interval4000Check.setImageResource(LayoutIds2.layoutItem);
            } else if (interval == 5000) {
                interval5000Check.setImageResource(LayoutIds2.layoutItem);
            }

            // Loaded independently of the interval, so the two groups never affect each other.
            int savedMode = AppPrefs.loadSelectedMode(this);
            this.selectedMode = savedMode;

            if (savedMode == 1) {
                mode1Check.setImageResource(LayoutIds2.layoutItem);
            } else if (savedMode == 2) {
                mode2Check.setImageResource(LayoutIds2.layoutItem);
            } else if (savedMode == 3) {
                mode3Check.setImageResource(LayoutIds2.layoutItem);
            } else if (savedMode == 4) {
                mode4Check.setImageResource(LayoutIds2.layoutItem);
            } else if (savedMode == 5) {
                mode5Check.setImageResource(LayoutIds2.layoutItem);
            }
        }
    }


    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Passes the header's first icon view, which exists only after initLayout has inflated the
        // binding.
        ActivityNavigator.bindBackIcon(this, binding.headerBinding.icon1);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // Closes the screen. Every choice has already been saved at tap time, so there is nothing
        // left to commit on exit.
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        interval2000Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the stored value rather than trusting the field, so the no-op check below
                // follows the saved preference. For example, with 3000 stored, tapping this row
                // loads 3000, fails the equality test, saves 2000, then marks icon2 selected and
                // icons 3–5 unselected.
                intervalMillis = AppPrefs.loadIntervalMillis(WordRdSettingsActivity.this);
                // A repeat tap on the current choice returns before saving or touching any icon.
                if (intervalMillis == 2000) return;

                // Saved before the icons change, so the stored value is already updated when the
                // screen redraws.
                AppPrefs.saveIntervalMillis(WordRdSettingsActivity.this, 2000);

                // All four icons are set explicitly, which clears whichever one was selected
                // before without needing to know which it was.
                interval2000Check.setImageResource(LayoutIds2.layoutItem);
                interval3000Check.setImageResource(LayoutIds2.layoutCheck);
                interval4000Check.setImageResource(LayoutIds2.layoutCheck);
                interval5000Check.setImageResource(LayoutIds2.layoutCheck);
            }
        });

        interval3000Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same load, compare, save and redraw sequence as the 2000 row, with only the
                // constant and the selected icon changing. The other interval rows repeat it.
                intervalMillis = AppPrefs.loadIntervalMillis(WordRdSettingsActivity.this);
                if (intervalMillis == 3000) return;

                AppPrefs.saveIntervalMillis(WordRdSettingsActivity.this, 3000);

                interval2000Check.setImageResource(LayoutIds2.layoutCheck);
                interval3000Check.setImageResource(LayoutIds2.layoutItem);
                interval4000Check.setImageResource(LayoutIds2.layoutCheck);
                interval5000Check.setImageResource(LayoutIds2.layoutCheck);
            }
        });

        interval4000Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intervalMillis = AppPrefs.loadIntervalMillis(WordRdSettingsActivity.this);
                if (intervalMillis == 4000) return;

                AppPrefs.saveIntervalMillis(WordRdSettingsActivity.this, 4000);

                interval2000Check.setImageResource(LayoutIds2.layoutCheck);
                interval3000Check.setImageResource(LayoutIds2.layoutCheck);
                interval4000Check.setImageResource(LayoutIds2.layoutItem);
                interval5000Check.setImageResource(LayoutIds2.layoutCheck);
            }
        });

        interval5000Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intervalMillis = AppPrefs.loadIntervalMillis(WordRdSettingsActivity.this);
                if (intervalMillis == 5000) return;

                AppPrefs.saveIntervalMillis(WordRdSettingsActivity.this, 5000);

                interval2000Check.setImageResource(LayoutIds2.layoutCheck);
                interval3000Check.setImageResource(LayoutIds2.layoutCheck);
                interval4000Check.setImageResource(LayoutIds2.layoutCheck);
                interval5000Check.setImageResource(LayoutIds2.layoutItem);
            }
        });

        // Mode rows follow the interval pattern but redraw five icons, and they never touch the
        // interval group.
        mode1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With mode 2 stored, tapping here loads 2, saves 1, marks icon1 and clears icons
                // 6–9.
                selectedMode = AppPrefs.loadSelectedMode(WordRdSettingsActivity.this);
                if (selectedMode == 1) return;

                AppPrefs.saveSelectedMode(WordRdSettingsActivity.this, 1);

                mode1Check.setImageResource(LayoutIds2.layoutItem);
                mode2Check.setImageResource(LayoutIds2.layoutCheck);
                mode3Check.setImageResource(LayoutIds2.layoutCheck);
                mode4Check.setImageResource(LayoutIds2.layoutCheck);
                mode5Check.setImageResource(LayoutIds2.layoutCheck);
            }
        });

        mode2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = AppPrefs.loadSelectedMode(WordRdSettingsActivity.this);
                if (selectedMode == 2) return;

                AppPrefs.saveSelectedMode(WordRdSettingsActivity.this, 2);

                mode1Check.setImageResource(LayoutIds2.layoutCheck);
                mode2Check.setImageResource(LayoutIds2.layoutItem);
                mode3Check.setImageResource(LayoutIds2.layoutCheck);
                mode4Check.setImageResource(LayoutIds2.layoutCheck);
                mode5Check.setImageResource(LayoutIds2.layoutCheck);
            }
        });

        mode3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = AppPrefs.loadSelectedMode(WordRdSettingsActivity.this);
                if (selectedMode == 3) return;

                AppPrefs.saveSelectedMode(WordRdSettingsActivity.this, 3);

                mode1Check.setImageResource(LayoutIds2.layoutCheck);
                mode2Check.setImageResource(LayoutIds2.layoutCheck);
                mode3Check.setImageResource(LayoutIds2.layoutItem);
                mode4Check.setImageResource(LayoutIds2.layoutCheck);
                mode5Check.setImageResource(LayoutIds2.layoutCheck);
            }
        });

        mode4Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = AppPrefs.loadSelectedMode(WordRdSettingsActivity.this);
                if (selectedMode == 4) return;

                AppPrefs.saveSelectedMode(WordRdSettingsActivity.this, 4);
                // Icon order here is the field order mode1Check to mode5Check, not the binding's
                // icon numbering.
                mode1Check.setImageResource(LayoutIds2.layoutCheck);
                mode2Check.setImageResource(LayoutIds2.layoutCheck);
                mode3Check.setImageResource(LayoutIds2.layoutCheck);
                mode4Check.setImageResource(LayoutIds2.layoutItem);
                mode5Check.setImageResource(LayoutIds2.layoutCheck);
            }
        });

        mode5Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedMode = AppPrefs.loadSelectedMode(WordRdSettingsActivity.this);
                if (selectedMode == 5) return;

                AppPrefs.saveSelectedMode(WordRdSettingsActivity.this, 5);
                mode1Check.setImageResource(LayoutIds2.layoutCheck);
                mode2Check.setImageResource(LayoutIds2.layoutCheck);
                mode3Check.setImageResource(LayoutIds2.layoutCheck);
                mode4Check.setImageResource(LayoutIds2.layoutCheck);
                mode5Check.setImageResource(LayoutIds2.layoutItem);
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Must run before setContentView and before any field assignment below, since every field
        // comes from this binding.
        binding = DetailBinding2.inflate(getLayoutInflater());
        setContentView(binding.getRootView());


        titleView = binding.headerBinding.title;
        // Mode 1 uses icon1, intervals use icon2–icon5, and modes 2–5 use icon6–icon9. When
        // editing the layout, keep these pairings.
        mode1Check = binding.icon1;
        interval2000Check = binding.icon2;
        interval3000Check = binding.icon3;
        interval4000Check = binding.icon4;
        interval5000Check = binding.icon5;
        mode2Check = binding.icon6;
        mode3Check = binding.icon7;
        mode4Check = binding.icon8;
        mode5Check = binding.icon9;


        // Interval rows map in order: row1 to 2000 ms through row4 to 5000 ms.
        interval2000Layout = binding.row1;
        interval3000Layout = binding.row2;
        interval4000Layout = binding.row3;
        interval5000Layout = binding.row4;

        // Mode rows 2–5 are bound to views named detailLayout, priceLayout, statusLayout and
        // footerLayout. These names say nothing about the modes themselves.
        mode1Layout = binding.mode1Layout;
        mode2Layout = binding.detailLayout;
        mode3Layout = binding.priceLayout;
        mode4Layout = binding.statusLayout;
        mode5Layout = binding.footerLayout;


        // The back row lives in the header sub-binding, next to the title assigned above.
        backLayout = binding.headerBinding.backLayout;


    }
}
