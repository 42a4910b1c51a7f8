/*
 * Presents a settings screen with three single-choice groups, each stored through AppPrefs: an
 * interval of 2000, 3000, 4000 or 5000, a style numbered 1 to 5, and a mode of 1 or 2. initLayout
 * inflates the ScreenBinding that onCreate, initStatusBar and bindListeners all reach through the
 * binding field, so it has to run before them. onCreate reads the three stored values and gives
 * the matching image the layoutItem resource. Each row's click listener re-reads its own value,
 * writes the new one and repaints every image of that group. Choosing a different mode also closes
 * this screen and opens LWordListActivity.
 */
package com.calsatro.xgnyyqsb.listen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.calsatro.xgnyyqsb.BaseActivity;

import ui.ActivityNavigator;

import app.ui.binding.ScreenBinding;

import app.util.AppPrefs;

import app.res2.LayoutIds2;

public class LWordRdSettingsActivity extends BaseActivity {
    /**
     * Assigned in initLayout and null until then, so any view access before initLayout would throw
     * a NullPointerException.
     */
    public ScreenBinding binding;

    /**
     * Only an initial value: onCreate and every listener assign it from AppPrefs.getInterval
     * before comparing it, so no decision rests on an old value of this field.
     */
    public int interval = 2000;
    /**
     * Style number 1 to 5. Like interval, it is reloaded from AppPrefs before every comparison.
     */
    public int style = 2;

    /**
     * Mode 1 or 2, reloaded the same way. A change of mode is the only choice that leaves this
     * screen.
     */
    public int mode = 1;

    @Override
    public void initLayout() {
        super.initLayout();

        // The content view is the inflated binding root, so all view access goes through binding.
        binding = ScreenBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkAuthorized returns false, the rest of setup is skipped, leaving no title and
        // no marked choices.
        if (!checkAuthorized()) return;

        binding.titleBar.titleText.setText("纸质听写设置");

        // Mark the stored choices: layoutItem is the selected image, layoutCheck the unselected one
        interval = AppPrefs.getInterval(this);
        // Only the image for the stored value is set here; the other images keep whatever the
        // layout gives them. A stored interval outside the four values, for example 2500, marks
        // none.
        if (interval == 2000) {
            binding.imageTwo.setImageResource(LayoutIds2.layoutItem);
        } else if (interval == 3000) {
            binding.imageThree.setImageResource(LayoutIds2.layoutItem);
        } else if (interval == 4000) {
            binding.imageFour.setImageResource(LayoutIds2.layoutItem);
        } else if (interval == 5000) {
            binding.imageFive.setImageResource(LayoutIds2.layoutItem);
        }
        // Style numbers map to images out of name order: 1 to imageOne, 2 to imageSix, 3 to
        // imageSeven, 4 to imageEight and 5 to imageNine.
        style = AppPrefs.getStyle(this);
        if (style == 1) {
            binding.imageOne.setImageResource(LayoutIds2.layoutItem);
        } else if (style == 2) {
            binding.imageSix.setImageResource(LayoutIds2.layoutItem);
        } else if (style == 3) {
            binding.imageSeven.setImageResource(LayoutIds2.layoutItem);
        } else if (style == 4) {
            binding.imageEight.setImageResource(LayoutIds2.layoutItem);
        } else if (style == 5) {
            binding.imageNine.setImageResource(LayoutIds2.layoutItem);
        }
        // Mode 1 marks iconOne and mode 2 marks iconTwo; any other value marks neither.
        mode = AppPrefs.getMode(this);
        if (mode == 1) {
            binding.iconOne.setImageResource(LayoutIds2.layoutItem);
        } else if (mode == 2) {
            binding.iconTwo.setImageResource(LayoutIds2.layoutItem);
        }

    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Uses the statusBar view from the binding, so this depends on initLayout having already
        // run.
        ActivityNavigator.setupStatusBar(this, binding.titleBar.statusBar);
    }
    @Override
    public void bindListeners() {
        super.bindListeners();
        // The back button closes the screen without writing anything, because each choice is
        // already saved at the moment its row is tapped.
        binding.titleBar.backButton.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                LWordRdSettingsActivity.this.finish();
            }

        });
        // The interval rows are listLayout 2000, sideLayout 3000, toolbarLayout 4000 and
        // contentLayout 5000. They differ only in the value written and in which image gets
        // layoutItem.
        binding.listLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                interval = AppPrefs.getInterval(LWordRdSettingsActivity.this);
                // Tapping the row that is already chosen returns before saving or repainting.
                if (interval == 2000) {
                    return;
                }
                // Save first, then repaint all four interval images, so exactly one shows
                // layoutItem whatever the screen showed before.
                AppPrefs.setInterval(LWordRdSettingsActivity.this, 2000);
                binding.imageTwo.setImageResource(LayoutIds2.layoutItem);
                binding.imageThree.setImageResource(LayoutIds2.layoutCheck);
                binding.imageFour.setImageResource(LayoutIds2.layoutCheck);
                binding.imageFive.setImageResource(LayoutIds2.layoutCheck);
            }

        });
        // Follows the same read, compare, save and repaint steps as the 2000 row, for 3000.
        binding.sideLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                interval = AppPrefs.getInterval(LWordRdSettingsActivity.this);
                if (interval == 3000) {
                    return;
                }
                AppPrefs.setInterval(LWordRdSettingsActivity.this, 3000);
                binding.imageTwo.setImageResource(LayoutIds2.layoutCheck);
                binding.imageThree.setImageResource(LayoutIds2.layoutItem);
                binding.imageFour.setImageResource(LayoutIds2.layoutCheck);
                binding.imageFive.setImageResource(LayoutIds2.layoutCheck);
            }

        });
        // Same steps for 4000; only imageFour gets layoutItem.
        binding.toolbarLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                interval = AppPrefs.getInterval(LWordRdSettingsActivity.this);
                if (interval == 4000) {
                    return;
                }
                AppPrefs.setInterval(LWordRdSettingsActivity.this, 4000);
                binding.imageTwo.setImageResource(LayoutIds2.layoutCheck);
                binding.imageThree.setImageResource(LayoutIds2.layoutCheck);
                binding.imageFour.setImageResource(LayoutIds2.layoutItem);
                binding.imageFive.setImageResource(LayoutIds2.layoutCheck);
            }

        });
        // Same steps for 5000; only imageFive gets layoutItem.
        binding.contentLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                interval = AppPrefs.getInterval(LWordRdSettingsActivity.this);
                if (interval == 5000) {
                    return;
                }
                AppPrefs.setInterval(LWordRdSettingsActivity.this, 5000);
                binding.imageTwo.setImageResource(LayoutIds2.layoutCheck);
                binding.imageThree.setImageResource(LayoutIds2.layoutCheck);
                binding.imageFour.setImageResource(LayoutIds2.layoutCheck);
                binding.imageFive.setImageResource(LayoutIds2.layoutItem);
            }

        });

        // The style rows are styleOneLayout 1, bodyLayout 2, leftLayout 3, rightLayout 4 and
        // bottomLayout 5. Each writes its number and repaints all five style images.
        binding.styleOneLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                // The fresh read matters because style may have been changed by another row since
                // onCreate.
                style = AppPrefs.getStyle(LWordRdSettingsActivity.this);
                if (style == 1) {
                    return;
                }
                AppPrefs.setStyle(LWordRdSettingsActivity.this, 1);
                binding.imageOne.setImageResource(LayoutIds2.layoutItem);
                binding.imageSix.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSeven.setImageResource(LayoutIds2.layoutCheck);
                binding.imageEight.setImageResource(LayoutIds2.layoutCheck);
                binding.imageNine.setImageResource(LayoutIds2.layoutCheck);
            }

        });
        binding.bodyLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                style = AppPrefs.getStyle(LWordRdSettingsActivity.this);
                if (style == 2) {
                    return;
                }
                AppPrefs.setStyle(LWordRdSettingsActivity.this, 2);
                binding.imageOne.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSix.setImageResource(LayoutIds2.layoutItem);
                binding.imageSeven.setImageResource(LayoutIds2.layoutCheck);
                binding.imageEight.setImageResource(LayoutIds2.layoutCheck);
                binding.imageNine.setImageResource(LayoutIds2.layoutCheck);
            }

        });
        binding.leftLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                style = AppPrefs.getStyle(LWordRdSettingsActivity.this);
                if (style == 3) {
                    return;
                }
                AppPrefs.setStyle(LWordRdSettingsActivity.this, 3);
                binding.imageOne.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSix.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSeven.setImageResource(LayoutIds2.layoutItem);
                binding.imageEight.setImageResource(LayoutIds2.layoutCheck);
                binding.imageNine.setImageResource(LayoutIds2.layoutCheck);
            }

        });
        // Example: with stored style 3, a tap here reads 3, which is not 4, so setStyle writes 4.
        // imageEight then gets layoutItem, and imageOne, imageSix, imageSeven and imageNine get
        // layoutCheck.
        binding.rightLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                style = AppPrefs.getStyle(LWordRdSettingsActivity.this);
                if (style == 4) {
                    return;
                }
                AppPrefs.setStyle(LWordRdSettingsActivity.this, 4);
                binding.imageOne.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSix.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSeven.setImageResource(LayoutIds2.layoutCheck);
                binding.imageEight.setImageResource(LayoutIds2.layoutItem);
                binding.imageNine.setImageResource(LayoutIds2.layoutCheck);
            }

        });
        // Style 5 marks imageNine, matching the mapping used in onCreate.
        binding.bottomLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                style = AppPrefs.getStyle(LWordRdSettingsActivity.this);
                if (style == 5) {
                    return;
                }
                AppPrefs.setStyle(LWordRdSettingsActivity.this, 5);
                binding.imageOne.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSix.setImageResource(LayoutIds2.layoutCheck);
                binding.imageSeven.setImageResource(LayoutIds2.layoutCheck);
                binding.imageEight.setImageResource(LayoutIds2.layoutCheck);
                binding.imageNine.setImageResource(LayoutIds2.layoutItem);
            }

        });
        // Mode 1 row. Unlike the other groups, a change here saves, repaints, then finishes this
        // activity and starts LWordListActivity.
        binding.footerLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                mode = AppPrefs.getMode(LWordRdSettingsActivity.this);
                if (mode == 1) {
                    return;
                }
                // The mode is written before the screen closes, so it is already stored when the
                // next activity starts.
                AppPrefs.setMode(LWordRdSettingsActivity.this, 1);
                binding.iconOne.setImageResource(LayoutIds2.layoutItem);
                binding.iconTwo.setImageResource(LayoutIds2.layoutCheck);
                // finish only schedules the close, so the startActivity call below still runs
                // within this same click.
                LWordRdSettingsActivity.this.finish();
                // The application context serves only to name the target class; the launch itself
                // goes through this activity's startActivity. No extras are added, so the only
                // record of the new mode is what setMode stored.
                Intent wordList_1 = new Intent(LWordRdSettingsActivity.this.getApplicationContext(), LWordListActivity.class);
                startActivity(wordList_1);
            }

        });
        // Mode 2 row, mirroring footerLayout with the values swapped. A tap when the mode is
        // already 2 stays on this screen.
        binding.extraLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View p1)
            {
                mode = AppPrefs.getMode(LWordRdSettingsActivity.this);
                if (mode == 2) {
                    return;
                }
                AppPrefs.setMode(LWordRdSettingsActivity.this, 2);
                binding.iconOne.setImageResource(LayoutIds2.layoutCheck);
                binding.iconTwo.setImageResource(LayoutIds2.layoutItem);
                // As in the mode 1 row, the two icons are repainted just before the screen closes,
                // and a new LWordListActivity is started each time the mode changes.
                LWordRdSettingsActivity.this.finish();
                Intent wordList_2 = new Intent(LWordRdSettingsActivity.this.getApplicationContext(), LWordListActivity.class);
                startActivity(wordList_2);
            }

        });
    }
}
