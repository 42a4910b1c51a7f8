/*
 * Hosts a four-tab bottom bar that swaps fragments in one container, creating each tab's fragment
 * on first use and afterwards hiding and showing them rather than replacing them. A tab click
 * opens a fresh transaction in fragmentManager, records the index in chooseIndex and calls
 * showTab. showTab recolors the tab labels and icons, then either adds the first fragment or hands
 * off to switchFragment, which commits. The chosen index and a recycle flag are saved with
 * instance state, and after recreation onResume removes fragments restored into the container and
 * rebuilds the saved tab. Back must be pressed twice within a second to exit.
 */
package com.calsatro.xgnyyqsb;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calsatro.xgnyyqsb.application.MyApplication;

import fragment.HomeFragment;
import fragment.MessageFragment;
import fragment.OrderFragment;
import fragment.ShopFragment;

import databinding.ActivityMain4Binding;

import res.ColorRes;
import res.ContainerIds;
import res.DrawableRes;
import res.StringRes;

public class Main4Activity extends BaseActivity {
    /**
     * Index of the selected tab, 0 to 3; the starting -1 matches no tab, so the first click on any
     * tab passes the unchanged-index check and selects it.
     */
    public int chooseIndex = -1;
    /**
     * Set only from saved state; when true, onResume knows the activity was recreated and must
     * rebuild its tab fragments.
     */
    public boolean isRecycle = false;
    public ActivityMain4Binding binding;
    /**
     * Holds the transaction that showTab and switchFragment add to and commit; a committed
     * transaction cannot be reused, so callers open a new one before each showTab call.
     */
    public FragmentTransaction fragmentManager;
    /**
     * Fragment now visible in the container; it stays null until the first tab is shown, which
     * makes showTab add rather than switch.
     */
    public Fragment currentFragment;
    /**
     * Each tab fragment is created the first time its tab is chosen and then kept, so switching
     * back reuses the same instance.
     */
    public HomeFragment firstTabFragment;
    public OrderFragment secondTabFragment;
    public MessageFragment thirdTabFragment;
    public ShopFragment fourthTabFragment;
    /**
     * Time in milliseconds of the back press that showed the exit prompt; the starting 0 makes the
     * first press always prompt.
     */
    public long lastBackPressTime = 0;

    /**
     * Gives the chosen tab the selected color and icon and the other three the unselected ones,
     * then puts that tab's fragment in the container using the pending transaction. An index
     * outside 0 to 3 changes nothing.
     */
    private void showTab(int index) {
        switch (index) {
            case 0:
                binding.tab1Text.setTextColor(getResources().getColor(ColorRes.colorSelected));
                binding.tab2Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab3Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab4Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab1Icon.setImageResource(DrawableRes.tab1_selected);
                binding.tab2Icon.setImageResource(DrawableRes.tab2_unselected);
                binding.tab3Icon.setImageResource(DrawableRes.tab3_unselected);
                binding.tab4Icon.setImageResource(DrawableRes.tab4_unselected);
                if (firstTabFragment == null) {
                    firstTabFragment = new HomeFragment();
                }
                // With nothing shown yet there is nothing to hide, so the fragment is added
                // directly and the transaction is committed here.
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragmentContainer, firstTabFragment).commit();
                    currentFragment = firstTabFragment;
                } else {
                    // switchFragment commits the transaction; it does nothing when this tab's
                    // fragment is already current.
                    switchFragment(currentFragment, firstTabFragment);
                }
                break;
            case 1:
                binding.tab1Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab2Text.setTextColor(getResources().getColor(ColorRes.colorSelected));
                binding.tab3Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab4Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab1Icon.setImageResource(DrawableRes.tab1_unselected);
                binding.tab2Icon.setImageResource(DrawableRes.tab2_selected);
                binding.tab3Icon.setImageResource(DrawableRes.tab3_unselected);
                binding.tab4Icon.setImageResource(DrawableRes.tab4_unselected);
                if (secondTabFragment == null) {
                    secondTabFragment = new OrderFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragmentContainer, secondTabFragment).commit();
                    currentFragment = secondTabFragment;
                } else {
                    switchFragment(currentFragment, secondTabFragment);
                }
                break;
            case 2:
                binding.tab1Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab2Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab3Text.setTextColor(getResources().getColor(ColorRes.colorSelected));
                binding.tab4Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab1Icon.setImageResource(DrawableRes.tab1_unselected);
                binding.tab2Icon.setImageResource(DrawableRes.tab2_unselected);
                binding.tab3Icon.setImageResource(DrawableRes.tab3_selected);
                binding.tab4Icon.setImageResource(DrawableRes.tab4_unselected);
                if (thirdTabFragment == null) {
                    thirdTabFragment = new MessageFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragmentContainer, thirdTabFragment).commit();
                    currentFragment = thirdTabFragment;
                } else {
                    switchFragment(currentFragment, thirdTabFragment);
                }
                break;
            case 3:
                binding.tab1Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab2Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab3Text.setTextColor(getResources().getColor(ColorRes.colorUnselected));
                binding.tab4Text.setTextColor(getResources().getColor(ColorRes.colorSelected));
                binding.tab1Icon.setImageResource(DrawableRes.tab1_unselected);
                binding.tab2Icon.setImageResource(DrawableRes.tab2_unselected);
                binding.tab3Icon.setImageResource(DrawableRes.tab3_unselected);
                binding.tab4Icon.setImageResource(DrawableRes.tab4_selected);
                if (fourthTabFragment == null) {
                    fourthTabFragment = new ShopFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragmentContainer, fourthTabFragment).commit();
                    currentFragment = fourthTabFragment;
                } else {
                    switchFragment(currentFragment, fourthTabFragment);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Hides from and shows to in the pending transaction, adding to to the container the first
     * time, so hidden fragments keep their views and state. Example: on tab 0, clicking tab 1
     * hides HomeFragment and adds OrderFragment; clicking tab 0 again hides OrderFragment and
     * shows the already added HomeFragment.
     */
    public void switchFragment(Fragment from, Fragment to) {
        if (currentFragment != to) {
            currentFragment = to;
            if (!to.isAdded()) { // 先判断是否被add过
                fragmentManager.hide(from).add(ContainerIds.fragmentContainer, to).commit();
            } else {
                fragmentManager.hide(from).show(to).commit();
            }
        }
    }

    // A second back press within one second exits the app
    @Override
    public void onBackPressed() {
        // Example: a press at 5000 ms with lastBackPressTime 0 differs by 5000, so it prompts and
        // records 5000. A press at 5600 then differs by 600, at most 1000, and exits, while one at
        // 6200 would prompt again.
        long currentTime = System.currentTimeMillis();
        if ((currentTime - lastBackPressTime) > 1000) {
            app.toast.ToastHelper.show("再按一次退出" + getString(StringRes.app_name));
            lastBackPressTime = currentTime;
        } else {
            // Reached only by a second press inside the one-second window.
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated before any listener is set, since every listener and showTab
        // read its views.
        binding = ActivityMain4Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        binding.tab1Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new transaction is opened on every click, even when the tab is already
                // selected, because showTab and switchFragment commit whatever fragmentManager
                // holds.
                fragmentManager = getSupportFragmentManager().beginTransaction();
                if (chooseIndex != 0) {
                    chooseIndex = 0;
                    showTab(chooseIndex);
                }
            }
        });
        binding.tab2Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                if (chooseIndex != 1) {
                    chooseIndex = 1;
                    showTab(chooseIndex);
                }
            }
        });
        binding.tab3Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                if (chooseIndex != 2) {
                    chooseIndex = 2;
                    showTab(chooseIndex);
                }
            }
        });
        binding.tab4Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                if (chooseIndex != 3) {
                    chooseIndex = 3;
                    showTab(chooseIndex);
                }
            }
        });

        // On a fresh start the first tab is selected by simulating its click; after recreation,
        // selection is left to onResume, which uses the restored index.
        if (savedInstanceState == null) {
            binding.tab1Button.callOnClick();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both values are the ones onSaveInstanceState wrote, so isRecycle is true whenever this
        // runs.
        isRecycle = savedInstanceState.getBoolean("isRecycle");
        chooseIndex = savedInstanceState.getInt("chooseIndex");
    }

    @Override
    public void onResume() {
        super.onResume();
        // After recreation the fragment manager restores the old tab fragments into the container,
        // but this instance's fragment fields start out null, so adding new ones on top would
        // duplicate them.
        if (isRecycle) {
            // fragmentManager is null on the first resume after recreation because onCreate
            // skipped the initial click; the removals then share one transaction with the fragment
            // that showTab adds.
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                for (Fragment restored : getSupportFragmentManager().getFragments()) {
                    if (restored.getId() == ContainerIds.fragmentContainer) {
                        fragmentManager.remove(restored);
                    }
                }
            }
            // On that first pass currentFragment is null, so showTab adds the saved tab's fragment
            // and commits the removals along with it.
            showTab(chooseIndex);
        }
        Log.e("activty", ">>>>>>>>>>onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the saved state so that a recreated instance rebuilds its tabs in onResume.
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", chooseIndex);
    }
}
