/*
 * Hosts a five-tab bottom bar whose taps swap fragments in a single container, and turns back
 * presses into a double-press exit. Each tab click begins a new FragmentTransaction in
 * fragmentManager, records the index in chooseIndex, then calls updateTabStyles. updateTabStyles
 * recolors the tab texts and icons, creates that tab's fragment if needed, and either adds it or
 * hands it to switchFragment to hide the old one and show the new one. currentFragment tracks what
 * is visible. onSaveInstanceState stores chooseIndex with an isRecycle flag, and onResume uses
 * both after recreation to pick up the fragments the manager restored and reapply the saved tab.
 */
package com.calsatro.xgnyyqsb;

import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calsatro.xgnyyqsb.application.MyApplication;

import databinding.MainBinding;

import fragment.CartFragment;
import fragment.HomeFragment;
import fragment.MessageFragment;
import fragment.OrderFragment;
import fragment.ShopFragment;

import app.toast.ToastHelper;

public class Main2Activity extends BaseActivity {
    public long lastBackPressTime = 0; // 上次按下返回键的时间
    /**
     * Holds the fragment for tab index 1. The four fields below hold tabs 0, 3, 2 and 4 in
     * declaration order. Each is created lazily in updateTabStyles or recovered in onResume.
     */
    public CartFragment chatTabFragment;
    public HomeFragment defaultTabFragment;
    public ShopFragment homeTabFragment;
    public OrderFragment shopTabFragment;
    public MessageFragment mineTabFragment;
    public MainBinding binding;
    /**
     * Despite the name, this is a transaction rather than a manager. Each tab click replaces it
     * with a freshly begun one, and updateTabStyles commits it at most once, since a committed
     * transaction cannot be committed again.
     */
    public FragmentTransaction fragmentManager;
    /**
     * The fragment now shown in R.id.fragment_container. It stays null until the first tab is
     * added, and updateTabStyles uses that null to tell a first add from a switch.
     */
    public Fragment currentFragment;
    /**
     * -1 means no tab is chosen yet, so the first click on any tab passes the already-selected
     * check. That includes the click simulated in onCreate.
     */
    public int chooseIndex = -1;
    /**
     * Set only from saved state. A true value tells onResume that this instance was recreated.
     */
    public boolean isRecycle = false;

    public static void setFragmentManager(Main2Activity activity, FragmentTransaction fragmentManager) {
        activity.fragmentManager = fragmentManager;
    }

    /**
     * Static accessors that take the activity explicitly; the click listeners go through these
     * instead of reading chooseIndex directly.
     */
    public static void setChooseIndex(Main2Activity activity, int chooseIndex) {
        activity.chooseIndex = chooseIndex;
    }

    /**
     * Applies the styles and fragment for a position without changing chooseIndex, so afterwards
     * the index and the visible tab can differ. It needs fragmentManager to hold an uncommitted
     * transaction.
     */
    public static void selectTab(Main2Activity activity, int position) {
        activity.updateTabStyles(position);
    }

    public static int getChooseIndex(Main2Activity activity) {
        return activity.chooseIndex;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Hides fromFragment, then adds toFragment to the container on its first use or shows it if
     * already added, committing the current transaction. If toFragment is already current, nothing
     * happens and the transaction stays uncommitted until the next click replaces it. Example:
     * going from tab 0 to tab 1 the first time adds the tab 1 fragment, while returning to tab 0
     * only hides and shows.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if (currentFragment != toFragment) {
            // Updated before the commit, which runs asynchronously, so a quick second call already
            // sees the new fragment as current.
            currentFragment = toFragment;
            if (!toFragment.isAdded()) {
                fragmentManager.hide(fromFragment).add(R.id.fragment_container, toFragment).commit();
            } else {
                fragmentManager.hide(fromFragment).show(toFragment).commit();
            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // Example: a press at 5000 ms after one at 4200 ms is 800 apart and exits, while a press
        // at 5500 ms after 4200 ms is 1300 apart and shows the hint. The very first press compares
        // against 0, so the gap is the whole epoch time and the hint appears.
        if (currentTime - lastBackPressTime > 1000) {
            // 两次按下的时间间隔大于 1 秒，提示退出应用
            ToastHelper.show("再按一次退出" + getString(R.string.app_name));

            // Only the hint branch records the time, so exiting requires a hint press within the
            // preceding second.
            lastBackPressTime = currentTime;
        } else {
            // 两次按下的时间间隔小于等于 1 秒，退出应用
            MyApplication.getInstance().exitApp();
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        //创建 binding
        binding = MainBinding.inflate(getLayoutInflater());
        // The content view is set before super.onCreate is called. Each listener below then starts
        // a new transaction and skips the update when its index is already chosen.
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        binding.firstTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new transaction per click is needed because the previous one may already have
                // been committed by updateTabStyles.
                fragmentManager = getSupportFragmentManager().beginTransaction();
                //当前已选中该 tab 时不重复切换
                if (getChooseIndex(Main2Activity.this) != 0) {
                    setChooseIndex(Main2Activity.this, 0);
                    updateTabStyles(getChooseIndex(Main2Activity.this));
                }
            }
        });
        binding.secondTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                //当前已选中该 tab 时不重复切换
                if (getChooseIndex(Main2Activity.this) != 1) {
                    setChooseIndex(Main2Activity.this, 1);
                    updateTabStyles(getChooseIndex(Main2Activity.this));
                }
            }
        });
        binding.thirdTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                //当前已选中该 tab 时不重复切换
                if (getChooseIndex(Main2Activity.this) != 2) {
                    setChooseIndex(Main2Activity.this, 2);
                    updateTabStyles(getChooseIndex(Main2Activity.this));
                }
            }
        });
        binding.fourthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                //当前已选中该 tab 时不重复切换
                if (getChooseIndex(Main2Activity.this) != 3) {
                    setChooseIndex(Main2Activity.this, 3);
                    updateTabStyles(getChooseIndex(Main2Activity.this));
                }
            }
        });
        binding.fifthTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
                //当前已选中该 tab 时不重复切换
                if (getChooseIndex(Main2Activity.this) != 4) {
                    setChooseIndex(Main2Activity.this, 4);
                    updateTabStyles(getChooseIndex(Main2Activity.this));
                }
            }
        });
        //默认第一次启动时，点击首页tab
        if (savedInstanceState == null) {
            // Runs only on a fresh start. After recreation the manager restores the tab fragments
            // and onResume reapplies the tab; clicking here then would add a second home fragment,
            // since defaultTabFragment and currentFragment are still null.
            binding.firstTab.callOnClick();
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Both keys are written by onSaveInstanceState. getInt returns 0 if the key is absent.
        isRecycle = savedInstanceState.getBoolean("isRecycle");
        chooseIndex = savedInstanceState.getInt("chooseIndex");
    }

    @Override
    public void onResume() {
        super.onResume();
        // onRestoreInstanceState runs before onResume, so isRecycle and chooseIndex are already
        // restored here. currentFragment is not saved, so after recreation the tab fragments
        // restored by the fragment manager are reused and the visible one becomes current. isRecycle stays true
        // afterwards, so every later resume re-applies the same tab, which switchFragment ignores.
        if (isRecycle) {
            if (fragmentManager == null) {
                fragmentManager = getSupportFragmentManager().beginTransaction();
            }
            if (currentFragment == null) {
                // Maps each restored fragment back to the field for its tab, so later switches
                // reuse it instead of creating and adding another instance.
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof HomeFragment) {
                        defaultTabFragment = (HomeFragment) f;
                    } else if (f instanceof CartFragment) {
                        chatTabFragment = (CartFragment) f;
                    } else if (f instanceof OrderFragment) {
                        shopTabFragment = (OrderFragment) f;
                    } else if (f instanceof ShopFragment) {
                        homeTabFragment = (ShopFragment) f;
                    } else if (f instanceof MessageFragment) {
                        mineTabFragment = (MessageFragment) f;
                    } else {
                        // Fragments of any other type are neither stored nor allowed to become
                        // current.
                        continue;
                    }
                    // If several restored tab fragments are visible, the last one in the list
                    // becomes current.
                    if (!f.isHidden()) {
                        currentFragment = f;
                    }
                }
            }
            // Restyles the bar to the saved tab. When the visible restored fragment is already
            // that tab's fragment, switchFragment leaves the transaction untouched.
            updateTabStyles(chooseIndex);
        }
        Log.e("activty", ">>>>>>>>>>onResume");
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Always true, so any state this activity saves marks the next instance as recreated.
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", chooseIndex);
    }

    /**
     * Highlights the text and icon for position and resets the other four, then shows that tab's
     * fragment. Positions 0 to 4 use defaultTabFragment, chatTabFragment, shopTabFragment,
     * homeTabFragment and mineTabFragment in that order. Any other value, such as the initial -1,
     * changes nothing. fragmentManager must hold an uncommitted transaction.
     */
    public final void updateTabStyles(int position) {
        switch (position) {
            case 0:
                binding.firstTabText.setTextColor(getResources().getColor(R.color.tab_text_selected));
                binding.secondTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.thirdTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fourthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fifthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.firstTabIcon.setImageResource(R.drawable.first_tab_selected);
                binding.secondTabIcon.setImageResource(R.drawable.second_tab_normal);
                binding.thirdTabIcon.setImageResource(R.drawable.third_tab_normal);
                binding.fourthTabIcon.setImageResource(R.drawable.fourth_tab_normal);
                binding.fifthTabIcon.setImageResource(R.drawable.fifth_tab_normal);
                // Created on first selection and then kept, so returning to the tab reuses the
                // same instance and its state.
                if (defaultTabFragment == null) {
                    defaultTabFragment = new HomeFragment();
                }
                // Only when nothing is shown yet, as on the launch click, is the fragment added
                // directly, because there is nothing to hide.
                if (currentFragment == null) {
                    fragmentManager.add(R.id.fragment_container, defaultTabFragment).commit();
                    currentFragment = defaultTabFragment;
                } else {
                    switchFragment(currentFragment, defaultTabFragment);
                }
                break;
            case 1:
                binding.firstTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.secondTabText.setTextColor(getResources().getColor(R.color.tab_text_selected));
                binding.thirdTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fourthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fifthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.firstTabIcon.setImageResource(R.drawable.first_tab_normal);
                binding.secondTabIcon.setImageResource(R.drawable.second_tab_selected);
                binding.thirdTabIcon.setImageResource(R.drawable.third_tab_normal);
                binding.fourthTabIcon.setImageResource(R.drawable.fourth_tab_normal);
                binding.fifthTabIcon.setImageResource(R.drawable.fifth_tab_normal);
                // Same lazy creation as tab 0, for the tab 1 fragment.
                if (chatTabFragment == null) {
                    chatTabFragment = new CartFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(R.id.fragment_container, chatTabFragment).commit();
                    currentFragment = chatTabFragment;
                } else {
                    switchFragment(currentFragment, chatTabFragment);
                }
                break;
            case 2:
                binding.firstTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.secondTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.thirdTabText.setTextColor(getResources().getColor(R.color.tab_text_selected));
                binding.fourthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fifthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.firstTabIcon.setImageResource(R.drawable.first_tab_normal);
                binding.secondTabIcon.setImageResource(R.drawable.second_tab_normal);
                binding.thirdTabIcon.setImageResource(R.drawable.third_tab_selected);
                binding.fourthTabIcon.setImageResource(R.drawable.fourth_tab_normal);
                binding.fifthTabIcon.setImageResource(R.drawable.fifth_tab_normal);
                if (shopTabFragment == null) {
                    shopTabFragment = new OrderFragment();
                }
                // With no current fragment, the tab 2 fragment becomes the first one added;
                // otherwise it is switched in.
                if (currentFragment == null) {
                    fragmentManager.add(R.id.fragment_container, shopTabFragment).commit();
                    currentFragment = shopTabFragment;
                } else {
                    switchFragment(currentFragment, shopTabFragment);
                }
                break;
            case 3:
                binding.firstTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.secondTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.thirdTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fourthTabText.setTextColor(getResources().getColor(R.color.tab_text_selected));
                binding.fifthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.firstTabIcon.setImageResource(R.drawable.first_tab_normal);
                binding.secondTabIcon.setImageResource(R.drawable.second_tab_normal);
                binding.thirdTabIcon.setImageResource(R.drawable.third_tab_normal);
                binding.fourthTabIcon.setImageResource(R.drawable.fourth_tab_selected);
                binding.fifthTabIcon.setImageResource(R.drawable.fifth_tab_normal);
                // The tab 3 fragment is created once and reused on every later selection.
                if (homeTabFragment == null) {
                    homeTabFragment = new ShopFragment();
                }
                if (currentFragment == null) {
                    fragmentManager.add(R.id.fragment_container, homeTabFragment).commit();
                    currentFragment = homeTabFragment;
                } else {
                    switchFragment(currentFragment, homeTabFragment);
                }
                break;
            case 4:
                binding.firstTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.secondTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.thirdTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fourthTabText.setTextColor(getResources().getColor(R.color.tab_text_normal));
                binding.fifthTabText.setTextColor(getResources().getColor(R.color.tab_text_selected));
                binding.firstTabIcon.setImageResource(R.drawable.first_tab_normal);
                binding.secondTabIcon.setImageResource(R.drawable.second_tab_normal);
                binding.thirdTabIcon.setImageResource(R.drawable.third_tab_normal);
                binding.fourthTabIcon.setImageResource(R.drawable.fourth_tab_normal);
                binding.fifthTabIcon.setImageResource(R.drawable.fifth_tab_selected);
                if (mineTabFragment == null) {
                    mineTabFragment = new MessageFragment();
                }
                // Same add-or-switch choice as in case 0, for the tab 4 fragment.
                if (currentFragment == null) {
                    fragmentManager.add(R.id.fragment_container, mineTabFragment).commit();
                    currentFragment = mineTabFragment;
                } else {
                    switchFragment(currentFragment, mineTabFragment);
                }
                break;
        }
    }
}
