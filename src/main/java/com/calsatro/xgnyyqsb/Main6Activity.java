/*
 * Hosts a five-tab bottom bar in which each tab's fragment is built on first use and then kept in
 * a field, so later switches hide and show it instead of rebuilding it. A tab click sets
 * selectedIndex and calls switchTabOf. That method recolors every label and icon, then either
 * places the first fragment with replace or passes the switch to replaceFragment, which hides the
 * old fragment and adds or shows the new one. The shared transaction field must be fetched from
 * getFragmentHelper before switchTabOf runs. The saved index lets onResume rebuild the selected
 * tab after the activity is recreated, and leaving by back takes a second press within one second.
 */
package com.calsatro.xgnyyqsb;

import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calsatro.xgnyyqsb.application.MyApplication;

import fragment.HomeFragment;
import fragment.MessageFragment;
import fragment.MineFragment;
import fragment.OrderFragment;
import fragment.ShopFragment;

import databinding.MainBinding;

import res.R;

import app.toast.ToastHelper;

public class Main6Activity extends BaseActivity {

    /**
     * Time in epoch milliseconds of the last back press that showed the exit hint. Starting at 0
     * means the first press always shows the hint, because the current time is far above 1000.
     */
    public long lastBackPressTime = 0;

    // 记录当前正在显示的 Fragment
    public Fragment currentFragment;
    // 第一个 Fragment
    public HomeFragment firstTabFragment;
    // 第二个 Fragment
    public MineFragment secondTabFragment;
    // 第三个 Fragment
    public OrderFragment thirdTabFragment;
    // 第四个 Fragment
    public MessageFragment fourthTabFragment;
    // 第五个 Fragment
    public ShopFragment fifthTabFragment;

    /**
     * Starting at -1 rather than 0 lets the simulated first click on tab 0 pass the selectedIndex
     * != 0 check in its listener.
     */
    public int selectedIndex = -1; // 当前选中的索引


    // 当前的 Fragment 事务
    public FragmentTransaction xgnyyqsbFragmentManager;

    /**
     * Set only from the saved bundle in onRestoreInstanceState. While it is true, onResume redraws
     * the selected tab.
     */
    public boolean isRecycled = false;

    public MainBinding binding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The binding is inflated and set as the content view before super.onCreate. All five
        // listeners below read their views from it.
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);


        // Each listener stores a transaction from getFragmentHelper in the shared field before the
        // index check, even when the tab is already selected. That way switchTabOf never commits
        // through a transaction that a previous switch already used.
        binding.tab0Button.setOnClickListener(v -> {
            xgnyyqsbFragmentManager = getFragmentHelper().getFragmentManager();
            if (selectedIndex != 0) {
                selectedIndex = 0;
                switchTabOf(selectedIndex);
            }
        });

        binding.tab1Button.setOnClickListener(v -> {
            xgnyyqsbFragmentManager = getFragmentHelper().getFragmentManager();
            if (selectedIndex != 1) {
                selectedIndex = 1;
                switchTabOf(selectedIndex);
            }
        });

        binding.tab2Button.setOnClickListener(v -> {
            xgnyyqsbFragmentManager = getFragmentHelper().getFragmentManager();
            if (selectedIndex != 2) {
                selectedIndex = 2;
                switchTabOf(selectedIndex);
            }
        });

        binding.tab3Button.setOnClickListener(v -> {
            xgnyyqsbFragmentManager = getFragmentHelper().getFragmentManager();
            if (selectedIndex != 3) {
                selectedIndex = 3;
                switchTabOf(selectedIndex);
            }
        });

        binding.tab4Button.setOnClickListener(v -> {
            xgnyyqsbFragmentManager = getFragmentHelper().getFragmentManager();
            if (selectedIndex != 4) {
                selectedIndex = 4;
                switchTabOf(selectedIndex);
            }
        });

        // The simulated click of tab 0 happens only on a fresh start. When there is saved state,
        // onRestoreInstanceState (which Android calls after onStart) restores the index, and
        // onResume draws the tab.
        if (savedInstanceState == null) {
            binding.tab0Button.callOnClick(); // 模拟点击第一个按钮
        }
    }

    /**
     * Only indexes 0 to 4 match a case. Any other value, such as the initial -1, leaves the
     * labels, icons and fragments unchanged. Every case sets all five labels and icons, so no
     * stale highlight can remain from the previous tab.
     */
    private void switchTabOf(int index) {
        switch (index) {
            case 0:
                binding.tab0Label.setTextColor(getResources().getColor(R.color.tabSelectedColor));
                binding.tab1Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab2Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab3Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab4Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));

                binding.tab0Icon.setImageResource(R.drawable.tab_0_selected_icon);
                binding.tab1Icon.setImageResource(R.drawable.tab_1_unselected_icon);
                binding.tab2Icon.setImageResource(R.drawable.tab_2_unselected_icon);
                binding.tab3Icon.setImageResource(R.drawable.tab_3_unselected_icon);
                binding.tab4Icon.setImageResource(R.drawable.tab_4_unselected_icon);

                // Each tab fragment is created once and reused. After that, it is only shown or
                // hidden, which keeps its instance and fields across switches.
                if (firstTabFragment == null) {
                    firstTabFragment = new HomeFragment();
                }
                // currentFragment is null only before any fragment has been placed in this
                // activity instance. That covers a fresh start and also recreation, because the
                // restored activity starts with all fragment fields null.
                if (currentFragment == null) {
                    // 首次进入应用，显示第一个 Fragment
                    xgnyyqsbFragmentManager.replace(R.id.fragmentContainer, firstTabFragment).commit();
                    currentFragment = firstTabFragment;
                } else {
                    // For example, going from Home to Mine for the first time hides Home and adds
                    // Mine. Going back to Home then hides Mine and shows the already added Home.
                    replaceFragment(currentFragment, firstTabFragment);
                }

                break;
            case 1:
                binding.tab0Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab1Label.setTextColor(getResources().getColor(R.color.tabSelectedColor));
                binding.tab2Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab3Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab4Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));

                binding.tab0Icon.setImageResource(R.drawable.tab_0_unselected_icon);
                binding.tab1Icon.setImageResource(R.drawable.tab_1_selected_icon);
                binding.tab2Icon.setImageResource(R.drawable.tab_2_unselected_icon);
                binding.tab3Icon.setImageResource(R.drawable.tab_3_unselected_icon);
                binding.tab4Icon.setImageResource(R.drawable.tab_4_unselected_icon);
                if (secondTabFragment == null) {
                    secondTabFragment = new MineFragment();
                }
                if (currentFragment == null) {
                    // 尚未显示任何 Fragment，直接添加
                    xgnyyqsbFragmentManager.replace(R.id.fragmentContainer, secondTabFragment).commit();
                    currentFragment = secondTabFragment;
                } else {
                    replaceFragment(currentFragment, secondTabFragment);
                }

                break;
            case 2:
                binding.tab0Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab1Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab2Label.setTextColor(getResources().getColor(R.color.tabSelectedColor));
                binding.tab3Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab4Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));

                binding.tab0Icon.setImageResource(R.drawable.tab_0_unselected_icon);
                binding.tab1Icon.setImageResource(R.drawable.tab_1_unselected_icon);
                binding.tab2Icon.setImageResource(R.drawable.tab_2_selected_icon);
                binding.tab3Icon.setImageResource(R.drawable.tab_3_unselected_icon);
                binding.tab4Icon.setImageResource(R.drawable.tab_4_unselected_icon);

                if (thirdTabFragment== null) {
                    thirdTabFragment = new OrderFragment();
                }
                if (currentFragment == null) {
                    // 尚未显示任何 Fragment，直接添加
                    xgnyyqsbFragmentManager.replace(R.id.fragmentContainer, thirdTabFragment).commit();
                    currentFragment = thirdTabFragment;
                } else {
                    replaceFragment(currentFragment, thirdTabFragment);
                }

                break;

            case 3:
                binding.tab0Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab1Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab2Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab3Label.setTextColor(getResources().getColor(R.color.tabSelectedColor));
                binding.tab4Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));

                binding.tab0Icon.setImageResource(R.drawable.tab_0_unselected_icon);
                binding.tab1Icon.setImageResource(R.drawable.tab_1_unselected_icon);
                binding.tab2Icon.setImageResource(R.drawable.tab_2_unselected_icon);
                binding.tab3Icon.setImageResource(R.drawable.tab_3_selected_icon);
                binding.tab4Icon.setImageResource(R.drawable.tab_4_unselected_icon);

                if (fourthTabFragment== null) {
                    fourthTabFragment = new MessageFragment();
                }
                if (currentFragment == null) {
                    // 尚未显示任何 Fragment，直接添加
                    xgnyyqsbFragmentManager.replace(R.id.fragmentContainer, fourthTabFragment).commit();
                    currentFragment = fourthTabFragment;
                } else {
                    replaceFragment(currentFragment, fourthTabFragment);
                }

                break;

            case 4:
                binding.tab0Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab1Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab2Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab3Label.setTextColor(getResources().getColor(R.color.tabUnselectedColor));
                binding.tab4Label.setTextColor(getResources().getColor(R.color.tabSelectedColor));

                binding.tab0Icon.setImageResource(R.drawable.tab_0_unselected_icon);
                binding.tab1Icon.setImageResource(R.drawable.tab_1_unselected_icon);
                binding.tab2Icon.setImageResource(R.drawable.tab_2_unselected_icon);
                binding.tab3Icon.setImageResource(R.drawable.tab_3_unselected_icon);
                binding.tab4Icon.setImageResource(R.drawable.tab_4_selected_icon);

                if (fifthTabFragment== null) {
                    fifthTabFragment = new ShopFragment();
                }
                if (currentFragment == null) {
                    // 尚未显示任何 Fragment，直接添加
                    xgnyyqsbFragmentManager.replace(R.id.fragmentContainer, fifthTabFragment).commit();
                    currentFragment = fifthTabFragment;
                } else {
                    replaceFragment(currentFragment, fifthTabFragment);
                }
                break;
        }
    }

    // 替换 Fragment 的方法
    public void replaceFragment(Fragment currentFragment, Fragment targetFragment) {
        // The field is compared, not the parameter that shadows it. Selecting the fragment that is
        // already current commits no transaction, which is what happens when onResume redraws an
        // unchanged tab.
        if (this.currentFragment != targetFragment) {
            // The field is updated before the transaction is built. The parameter still holds the
            // outgoing fragment, and that is the one passed to hide.
            this.currentFragment = targetFragment;
            // Both branches first pass the outgoing fragment to hide. The result of isAdded on
            // the target decides whether add with the container id or show follows.
            if (!targetFragment.isAdded()) {
                xgnyyqsbFragmentManager.hide(currentFragment)
                        .add(R.id.fragmentContainer, targetFragment).commit();
            } else {
                xgnyyqsbFragmentManager.hide(currentFragment)
                        .show(targetFragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called here, so a single back press never closes the activity
        // through the default handling.
        long currentTime = System.currentTimeMillis();
        // The gap is measured against the last hinted press. For example, with the last press at
        // 5000 ms, a press at 5600 gives 600, which is not above 1000, so the app exits. A press
        // at 6500 gives 1500, so the hint shows again and the timer restarts.
        if (currentTime - lastBackPressTime > 1000) {
            ToastHelper.showShort("再按一次退出" + getString(R.string.exitHint));
            lastBackPressTime = currentTime;
        } else {
            // 退出应用
            MyApplication.getInstance().exit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // isRecycled is never cleared once set, so after recreation every resume runs switchTabOf
        // again. When the tab has not changed, the comparison in replaceFragment turns this into a
        // recolor only.
        if (isRecycled) {
            if (xgnyyqsbFragmentManager == null) {
                // The field can be null here because no tab listener has run in the recreated
                // instance yet. The transaction must exist before switchTabOf commits through it.
                xgnyyqsbFragmentManager = getFragmentHelper().getFragmentManager();
            }
            // With currentFragment still null after recreation, this takes the replace path and
            // places a newly created fragment for the saved index.
            switchTabOf(selectedIndex);

        }
        // This error-level log entry is written on every resume, whether or not the activity was
        // recreated.
        Log.e("activty", ">>>>>>>>>>onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The keys "isRecycle" and "chooseIndex" must stay identical to the ones read in
        // onRestoreInstanceState, or the restore reads false and 0.
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", selectedIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // The boolean is true whenever a bundle saved by this activity comes back. A restore
        // therefore always makes onResume redraw the tab at the saved index.
        isRecycled = savedInstanceState.getBoolean("isRecycle");
        selectedIndex = savedInstanceState.getInt("chooseIndex");
    }

}
