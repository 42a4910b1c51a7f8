/*
 * Hosts a five-tab bottom bar that swaps fragments inside one container, and asks for a second
 * back press within a second before exiting the app. A tab click begins a new FragmentTransaction
 * in the fragmentManager field, records the index in chooseIndex and calls showTab. showTab
 * repaints the bar and either adds the first fragment or hands off to switchFragment, which hides
 * the old fragment and adds or shows the new one. Each tab's fragment is built at most once per
 * activity instance and then reused. Across recreation, onSaveInstanceState stores the index and a
 * flag, onRestoreInstanceState rebinds the tab fields from the fragments the manager kept, and
 * onResume repaints the saved tab. The transaction field must be set before showTab runs, since
 * every commit goes through it.
 */
package com.calsatro.xgnyyqsb;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calsatro.xgnyyqsb.application.MyApplication;

import fragment.CategoryFragment;
import fragment.HomeFragment;
import fragment.MessageFragment;
import fragment.OrderFragment;
import fragment.ShopFragment;

import databinding.MainBinding;

import res.ColorRes;
import res.ContainerIds;
import res.DrawableRes;
import res.StringRes;

import app.toast.ToastHelper;

public class Main3Activity extends BaseActivity {
    /**
     * Time in milliseconds of the last back press that showed the exit prompt. Starting at 0 makes
     * the first press always prompt, because the current epoch time is far above 1000.
     */
    public long lastBackPressTime = 0;
    /**
     * Index of the selected tab, 0 to 4. The starting -1 matches no tab, so the first click on any
     * tab passes the != check in its listener, including the automatic click on tab 0 in onCreate.
     */
    public int chooseIndex = -1;
    /**
     * Set only from the saved state in onRestoreInstanceState, where it is always true because
     * onSaveInstanceState writes true. onResume repaints the saved tab only when this is set.
     */
    public boolean isRecycle = false;

    /**
     * One lazily built instance per tab, for indexes 0 through 4 in this order. showTab creates
     * each one on its first visit, and restoreTabFragments refills them after recreation.
     */
    public ShopFragment tabFragment0;
    public MessageFragment tabFragment1;
    public OrderFragment tabFragment2;
    public CategoryFragment tabFragment3;
    public HomeFragment tabFragment4;
    /**
     * Despite its name, this holds a FragmentTransaction. Each tab click replaces it with a fresh
     * one from beginTransaction() before showTab commits through it.
     */
    public FragmentTransaction fragmentManager;

    public MainBinding binding;
    /**
     * Fragment now shown in the container. While it is null, showTab adds its target directly
     * instead of switching.
     */
    public Fragment currentFragment;

    /**
     * Handles only indexes 0 through 4, and any other value changes nothing. Every case commits
     * through fragmentManager, so the caller must first store an uncommitted transaction there.
     */
    private void showTab(int i) {
        switch (i) {
            case 0: {
                binding.tabText0.setTextColor(getResources().getColor(ColorRes.tab_text_selected));
                binding.tabText1.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText2.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText3.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText4.setTextColor(getResources().getColor(ColorRes.tab_text_normal));

                binding.tabIcon0.setImageResource(DrawableRes.tab0_selected);
                binding.tabIcon1.setImageResource(DrawableRes.tab1_normal);
                binding.tabIcon2.setImageResource(DrawableRes.tab2_normal);
                binding.tabIcon3.setImageResource(DrawableRes.tab3_normal);
                binding.tabIcon4.setImageResource(DrawableRes.tab4_normal);

                // Created once and then kept. Because switchFragment hides the old fragment
                // instead of removing it, a revisited tab shows the same instance. The other four
                // cases follow the same steps.
                if (this.tabFragment0 == null) {
                    this.tabFragment0 = new ShopFragment();
                }
                // Only the first tab shown by this instance takes this branch. With nothing in the
                // container yet, there is nothing to hide.
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragment_container, tabFragment0).commit();
                    currentFragment = tabFragment0;
                } else {
                    switchFragment(currentFragment, tabFragment0);
                }
            }
            break;
            case 1: {
                binding.tabText0.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText1.setTextColor(getResources().getColor(ColorRes.tab_text_selected));
                binding.tabText2.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText3.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText4.setTextColor(getResources().getColor(ColorRes.tab_text_normal));

                binding.tabIcon0.setImageResource(DrawableRes.tab0_normal);
                binding.tabIcon1.setImageResource(DrawableRes.tab1_selected);
                binding.tabIcon2.setImageResource(DrawableRes.tab2_normal);
                binding.tabIcon3.setImageResource(DrawableRes.tab3_normal);
                binding.tabIcon4.setImageResource(DrawableRes.tab4_normal);

                if (this.tabFragment1 == null) {
                    this.tabFragment1 = new MessageFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragment_container, tabFragment1).commit();
                    currentFragment = tabFragment1;
                } else {
                    switchFragment(currentFragment, tabFragment1);
                }
            }
            break;
            case 2: {
                binding.tabText0.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText1.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText2.setTextColor(getResources().getColor(ColorRes.tab_text_selected));
                binding.tabText3.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText4.setTextColor(getResources().getColor(ColorRes.tab_text_normal));

                binding.tabIcon0.setImageResource(DrawableRes.tab0_normal);
                binding.tabIcon1.setImageResource(DrawableRes.tab1_normal);
                binding.tabIcon2.setImageResource(DrawableRes.tab2_selected);
                binding.tabIcon3.setImageResource(DrawableRes.tab3_normal);
                binding.tabIcon4.setImageResource(DrawableRes.tab4_normal);

                if (this.tabFragment2 == null) {
                    this.tabFragment2 = new OrderFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragment_container, tabFragment2).commit();
                    currentFragment = tabFragment2;
                } else {
                    switchFragment(currentFragment, tabFragment2);
                }
            }
            break;
            case 3: {
                binding.tabText0.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText1.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText2.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText3.setTextColor(getResources().getColor(ColorRes.tab_text_selected));
                binding.tabText4.setTextColor(getResources().getColor(ColorRes.tab_text_normal));

                binding.tabIcon0.setImageResource(DrawableRes.tab0_normal);
                binding.tabIcon1.setImageResource(DrawableRes.tab1_normal);
                binding.tabIcon2.setImageResource(DrawableRes.tab2_normal);
                binding.tabIcon3.setImageResource(DrawableRes.tab3_selected);
                binding.tabIcon4.setImageResource(DrawableRes.tab4_normal);

                if (this.tabFragment3 == null) {
                    this.tabFragment3 = new CategoryFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragment_container, tabFragment3).commit();
                    currentFragment = tabFragment3;
                } else {
                    switchFragment(currentFragment, tabFragment3);
                }
            }
            break;
            case 4: {
                binding.tabText0.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText1.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText2.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText3.setTextColor(getResources().getColor(ColorRes.tab_text_normal));
                binding.tabText4.setTextColor(getResources().getColor(ColorRes.tab_text_selected));

                binding.tabIcon0.setImageResource(DrawableRes.tab0_normal);
                binding.tabIcon1.setImageResource(DrawableRes.tab1_normal);
                binding.tabIcon2.setImageResource(DrawableRes.tab2_normal);
                binding.tabIcon3.setImageResource(DrawableRes.tab3_normal);
                binding.tabIcon4.setImageResource(DrawableRes.tab4_selected);
                if (this.tabFragment4 == null) {
                    this.tabFragment4 = new HomeFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(ContainerIds.fragment_container, tabFragment4).commit();
                    currentFragment = tabFragment4;
                } else {
                    switchFragment(currentFragment, tabFragment4);
                }
            }
            break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 让Touch事件正常传递给子组件
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Does nothing when the target is already current. currentFragment is updated before the
     * transaction is committed. A target whose isAdded() is false goes through add into
     * fragment_container, and otherwise through show. In both paths the outgoing fragment passes
     * through hide first.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        // This is a reference comparison, so re-selecting the shown fragment commits nothing.
        // Every caller in this file passes currentFragment as fromFragment, so the hide always
        // targets what was on screen.
        if (currentFragment != toFragment) {
            currentFragment = toFragment;
            if (!toFragment.isAdded()) {
                fragmentManager.hide(fromFragment).add(ContainerIds.fragment_container, toFragment).commit();
            } else {
                fragmentManager.hide(fromFragment).show(toFragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 5000 with the last prompt at 0 gives 5000 > 1000, so the prompt
        // shows and 5000 is stored. A press at 5800 gives 800, so the app exits. A press at 6200
        // instead gives 1200, which prompts again and restarts the window.
        if (currentTime - lastBackPressTime > 1000) {
            ToastHelper.show("再按一次退出" + getString(StringRes.app_name));
            lastBackPressTime = currentTime;
        } else {
            // 如果在 1 秒内再次按下返回键，退出应用
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);

        // The five listeners differ only in their index. Each one first begins a new transaction,
        // because a FragmentTransaction can be committed only once. Tapping the tab that is
        // already selected leaves that transaction uncommitted and changes nothing.
        binding.tabLayout0.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentManager = getSupportFragmentManager().beginTransaction();
                        if (getChooseIndex(Main3Activity.this) != 0) {
                            setChooseIndex(Main3Activity.this, 0);
                            showTab(getChooseIndex(Main3Activity.this));
                        }
                    }
                });

        binding.tabLayout1.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentManager = getSupportFragmentManager().beginTransaction();
                        if (getChooseIndex(Main3Activity.this) != 1) {
                            setChooseIndex(Main3Activity.this, 1);
                            showTab(getChooseIndex(Main3Activity.this));
                        }
                    }
                });

        binding.tabLayout2.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentManager = getSupportFragmentManager().beginTransaction();
                        if (getChooseIndex(Main3Activity.this) != 2) {
                            setChooseIndex(Main3Activity.this, 2);
                            showTab(getChooseIndex(Main3Activity.this));
                        }
                    }
                });

        binding.tabLayout3.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentManager = getSupportFragmentManager().beginTransaction();
                        if (getChooseIndex(Main3Activity.this) != 3) {
                            setChooseIndex(Main3Activity.this, 3);
                            showTab(getChooseIndex(Main3Activity.this));
                        }
                    }
                });

        binding.tabLayout4.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        fragmentManager = getSupportFragmentManager().beginTransaction();
                        if (getChooseIndex(Main3Activity.this) != 4) {
                            setChooseIndex(Main3Activity.this, 4);
                            showTab(getChooseIndex(Main3Activity.this));
                        }
                    }
                });

        // On a fresh launch this click selects tab 0: -1 differs from 0, and currentFragment is
        // null, so a ShopFragment is added. After recreation it is skipped, and the restore and
        // resume steps reselect the saved tab instead.
        if (savedInstanceState == null) {
            binding.tabLayout0.callOnClick();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // getInt returns 0 when the key is missing. Both keys are written by onSaveInstanceState.
        isRecycle = savedInstanceState.getBoolean("isRecycle");
        chooseIndex = savedInstanceState.getInt("chooseIndex");
        // The Android lifecycle runs this after onCreate and before onResume, so the tab fields
        // are set before onResume calls showTab.
        restoreTabFragments();
    }

    private void restoreTabFragments() {
        // Matches the fragments the manager recreated to tab slots by type. Fragments of other
        // types are skipped, and if two share a type, the later one in the list wins.
        for (Fragment f : getSupportFragmentManager().getFragments()) {
            if (f instanceof ShopFragment) {
                tabFragment0 = (ShopFragment) f;
            } else if (f instanceof MessageFragment) {
                tabFragment1 = (MessageFragment) f;
            } else if (f instanceof OrderFragment) {
                tabFragment2 = (OrderFragment) f;
            } else if (f instanceof CategoryFragment) {
                tabFragment3 = (CategoryFragment) f;
            } else if (f instanceof HomeFragment) {
                tabFragment4 = (HomeFragment) f;
            }
        }
        Fragment[] tabs = {tabFragment0, tabFragment1, tabFragment2, tabFragment3, tabFragment4};
        // Example: with chooseIndex 2 and an OrderFragment restored, that fragment becomes
        // current, so showTab(2) in onResume has nothing to switch. If no OrderFragment was
        // restored, currentFragment becomes null and showTab takes the add branch. An index of -1
        // leaves currentFragment unchanged.
        if (chooseIndex >= 0 && chooseIndex < tabs.length) {
            currentFragment = tabs[chooseIndex];
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Always false on a fresh launch, where the click in onCreate has already shown tab 0, so
        // only the log runs.
        if (isRecycle) {
            // A recreated instance starts with no transaction, so one is begun here for showTab to
            // commit through.
            if (this.fragmentManager == null) {
                this.fragmentManager = this.getSupportFragmentManager().beginTransaction();
            }
            // After recreation, the tab fields and currentFragment are taken from the restored
            // fragments, so a resume only places a new fragment if none was restored for the saved
            // index. Otherwise it finds that fragment current and only repaints the tab bar.
            this.showTab(this.chooseIndex);
        }
        Log.e("activty", ">>>>>>>>>>onResume");
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Written unconditionally so that the next instance knows it was recreated. chooseIndex
        // lets that instance reselect the same tab.
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", chooseIndex);
    }

    public static int getChooseIndex(Main3Activity main3Activity) {
        return main3Activity.chooseIndex;
    }

    public static void setChooseIndex(Main3Activity main3Activity, int chooseIndex) {
        main3Activity.chooseIndex = chooseIndex;
    }

    /**
     * Store a fresh transaction here before calling showTabOf, which commits through this field.
     */
    public static void setFragmentManager(
            Main3Activity main3Activity, FragmentTransaction fragmentManager) {
        main3Activity.fragmentManager = fragmentManager;
    }

    /**
     * Unlike a tab click, this skips the index check and leaves chooseIndex unchanged. The caller
     * must also set the transaction through setFragmentManager first.
     */
    public static void showTabOf(Main3Activity main3Activity, int i) {
        main3Activity.showTab(i);
    }
}
