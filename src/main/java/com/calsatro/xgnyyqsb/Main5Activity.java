/*
 * Hosts a main screen with seven bottom tabs, each of which puts one fragment into a single
 * container. A tab click begins a fresh fragment transaction and stores the tab index. selectTab
 * then sends the index to a show*Tab method, which recolours the labels and icons and either adds
 * the fragment directly or swaps it in through switchFragment. The selected index and a recreation
 * flag are saved with the instance state, and after recreation onResume rebinds the fragments the
 * fragment manager restored. Each resume also asks AsyncHttpPost for the last device through the
 * handler; a matching reply opens a dialog that exits the app after an 8-second lock.
 */
package com.calsatro.xgnyyqsb;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import fragment.CartFragment;
import fragment.CategoryFragment;
import fragment.HomeFragment;
import fragment.MessageFragment;
import fragment.MineFragment;
import fragment.OrderFragment;
import fragment.ShopFragment;

import org.json.JSONArray;

import databinding.Main5Binding;

import app.toast.MessageDialog;
import app.toast.ToastHelper;

import res.ColorRes;
import res.ContainerIds;
import res.DrawableRes;
import res.StringRes;

/**
 * All fields are public and mutable. The fragment fields start null and are filled lazily by the
 * show*Tab methods or, after recreation, by the scan in onResume.
 */
public class Main5Activity extends BaseActivity {
    /**
     * Inflated in onCreate; every show*Tab method reads the tab0 to tab6 label and icon views
     * through it.
     */
    public Main5Binding binding;
    /**
     * The fragment now visible in the container. It is null until the first tab is shown, and that
     * null is what makes a show*Tab method use a plain add instead of switchFragment.
     */
    public Fragment currentFragment;
    /**
     * Each tab click listener begins a new transaction here, and onResume does so when the field
     * is null. A show*Tab method or switchFragment then uses it for one commit, because a
     * committed transaction cannot be committed again.
     */
    public FragmentTransaction fragmentTransaction;
    /**
     * Milliseconds of the last back press that showed the hint. Starting at 0 means the first
     * press always shows the hint, since any current time minus 0 exceeds 1000.
     */
    public long lastBackPressTime = 0;
    // 各标签对应的Fragment
    public ShopFragment shopFragment;
    public HomeFragment homeFragment;
    /**
     * Declared as plain Fragment, unlike the other tab fields, so onResume stores the restored
     * CategoryFragment here without a cast.
     */
    public Fragment categoryFragment;
    public CartFragment cartFragment;
    public MessageFragment messageFragment;
    public MineFragment mineFragment;
    public OrderFragment orderFragment;
    // 当前选中的fragment下标
    public int selectedIndex = -1;
    /**
     * Only onRestoreInstanceState sets this field. Once it is true it stays true for this
     * instance, so every later onResume takes the restore path again.
     */
    public boolean recycled = false; //是否被回收

    /**
     * Holds the forced-exit dialog while it exists. onResume skips the device check while it is
     * showing, and the confirm click sets the field back to null.
     */
    public MessageDialog messageDialog;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread, where the dialog and timer
     * below can be created. onResume passes this handler to AsyncHttpPost.getlastdevice.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is 170 are read. Their obj is cast to JSONArray, so such a
            // message must carry a JSONArray or null.
            if (msg != null && msg.what == 170) {
                JSONArray ja = (JSONArray) msg.obj;
                if (ja != null) {
                    // optInt falls back to 0 when an index is missing or not numeric. A reply of
                    // [12, 2] gives userId 12 and active 2, while an empty array gives 0 and 0,
                    // and active 0 never opens the dialog.
                    int userId = ja.optInt(0, 0);
                    int active = ja.optInt(1, 0);
                    // 账号在其他设备登录时提示并退出
                    if (userId == userInfo.userId && active == 2) {
                        // The positive button starts labelled with the full 8 seconds. Its click
                        // dismisses the dialog, clears the field and exits through MyApplication,
                        // so after this point the app can only be left.
                        messageDialog = MessageDialog.create(Main5Activity.this,
                                "重要提示",
                                "系统检测到您的设备信息变化，可能您已从其他设备登录。您重新打开App后，可在个人中心选择“重新登录”，以取回您的账号。",
                                null, "确定(8秒)", (dialog, which) -> {
                                    messageDialog.dismiss();
                                    messageDialog = null;
                                    MyApplication.getInstance().exitApp();
                                }, null, null, null, null, false, false);
                        // The confirm button stays disabled until the timer below finishes, so the
                        // exit cannot be confirmed early.
                        Button confirm = messageDialog.getPositiveButton();
                        confirm.setEnabled(false);
                        messageDialog.show();
                        // Ticks about once a second for 8000 ms. millisUntilFinished / 1000 is
                        // integer division, so a tick at 6995 ms shows 6, and onFinish enables the
                        // button and drops the count from the label.
                        new CountDownTimer(8000, 1000) {
                            public void onTick(long millisUntilFinished) {
                                confirm.setText("确定(" + millisUntilFinished / 1000 + "秒)");
                            }

                            public void onFinish() {
                                confirm.setEnabled(true);
                                confirm.setText("确定");
                            }
                        }.start();
                    }
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Traced: a press at 5000 with lastBackPressTime 0 shows the hint and stores 5000. A press
        // at 5800 (gap 800) exits, while a press at 6200 (gap 1200) shows the hint again and
        // restarts the window. super.onBackPressed is never called, so back never just finishes
        // this activity.
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastBackPressTime > 1000) {
            // 如果两次点击间隔大于1秒，则提示再按一次退出
            ToastHelper.show("再按一次退出" + getString(StringRes.appName));
            lastBackPressTime = currentTime;
        } else {
            MyApplication.getInstance().exitApp();
        }
    }

    /**
     * All seven show*Tab methods follow this pattern. Each marks its own label and icon selected
     * and the other six unselected, creates its fragment once, then adds it to the container or
     * hands it to switchFragment. Each needs the caller to have begun fragmentTransaction just
     * before.
     */
    private void showHomeTab() {
        binding.tab0Label.setTextColor(getResources().getColor(ColorRes.selected));
        binding.tab1Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab2Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab3Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab4Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab5Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab6Label.setTextColor(getResources().getColor(ColorRes.unselected));

        binding.tab0Icon.setImageResource(DrawableRes.tab0_selected);
        binding.tab1Icon.setImageResource(DrawableRes.tab1_normal);
        binding.tab2Icon.setImageResource(DrawableRes.tab2_normal);
        binding.tab3Icon.setImageResource(DrawableRes.tab3_normal);
        binding.tab4Icon.setImageResource(DrawableRes.tab4_normal);
        binding.tab5Icon.setImageResource(DrawableRes.tab5_normal);
        binding.tab6Icon.setImageResource(DrawableRes.tab6_normal);

        // Created only on first use and reused afterwards, so a tab's fragment keeps its state
        // across tab switches.
        if (homeFragment == null) {
            homeFragment = new HomeFragment();
        }
        // First display in this instance: the fragment is added straight to the container, and
        // this commit uses up the transaction the click listener began.
        if (currentFragment == null) {
            fragmentTransaction.add(ContainerIds.container, homeFragment).commit();
            currentFragment = homeFragment;
        } else {
            switchFragment(currentFragment, homeFragment);
        }
    }

    /**
     * Index 1. The new CategoryFragment is stored in the Fragment-typed field, and the rest
     * matches showHomeTab.
     */
    private void showCategoryTab() {
        binding.tab0Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab1Label.setTextColor(getResources().getColor(ColorRes.selected));
        binding.tab2Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab3Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab4Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab5Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab6Label.setTextColor(getResources().getColor(ColorRes.unselected));

        binding.tab0Icon.setImageResource(DrawableRes.tab0_normal);
        binding.tab1Icon.setImageResource(DrawableRes.tab1_selected);
        binding.tab2Icon.setImageResource(DrawableRes.tab2_normal);
        binding.tab3Icon.setImageResource(DrawableRes.tab3_normal);
        binding.tab4Icon.setImageResource(DrawableRes.tab4_normal);
        binding.tab5Icon.setImageResource(DrawableRes.tab5_normal);
        binding.tab6Icon.setImageResource(DrawableRes.tab6_normal);

        if (categoryFragment == null) {
            categoryFragment = new CategoryFragment();
        }
        if (currentFragment == null) {
            fragmentTransaction.add(ContainerIds.container, categoryFragment).commit();
            currentFragment = categoryFragment;
        } else {
            switchFragment(currentFragment, categoryFragment);
        }
    }

    /**
     * Index 2. This is the tab whose layout onCreate hides while userInfo.reviewing is true or
     * when the hasdiandu extra is not a positive number.
     */
    private void showCartTab() {
        binding.tab0Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab1Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab2Label.setTextColor(getResources().getColor(ColorRes.selected));
        binding.tab3Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab4Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab5Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab6Label.setTextColor(getResources().getColor(ColorRes.unselected));

        binding.tab0Icon.setImageResource(DrawableRes.tab0_normal);
        binding.tab1Icon.setImageResource(DrawableRes.tab1_normal);
        binding.tab2Icon.setImageResource(DrawableRes.tab2_selected);
        binding.tab3Icon.setImageResource(DrawableRes.tab3_normal);
        binding.tab4Icon.setImageResource(DrawableRes.tab4_normal);
        binding.tab5Icon.setImageResource(DrawableRes.tab5_normal);
        binding.tab6Icon.setImageResource(DrawableRes.tab6_normal);

        if (cartFragment == null) {
            cartFragment = new CartFragment();
        }
        if (currentFragment == null) {
            fragmentTransaction.add(ContainerIds.container, cartFragment).commit();
            currentFragment = cartFragment;
        } else {
            switchFragment(currentFragment, cartFragment);
        }
    }

    /**
     * Index 3, whose layout onCreate shows or hides from the haslianxi extra. The fragment
     * handling matches showHomeTab.
     */
    private void showMineTab() {
        binding.tab0Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab1Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab2Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab3Label.setTextColor(getResources().getColor(ColorRes.selected));
        binding.tab4Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab5Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab6Label.setTextColor(getResources().getColor(ColorRes.unselected));

        binding.tab0Icon.setImageResource(DrawableRes.tab0_normal);
        binding.tab1Icon.setImageResource(DrawableRes.tab1_normal);
        binding.tab2Icon.setImageResource(DrawableRes.tab2_normal);
        binding.tab3Icon.setImageResource(DrawableRes.tab3_selected);
        binding.tab4Icon.setImageResource(DrawableRes.tab4_normal);
        binding.tab5Icon.setImageResource(DrawableRes.tab5_normal);
        binding.tab6Icon.setImageResource(DrawableRes.tab6_normal);

        if (mineFragment == null) {
            mineFragment = new MineFragment();
        }
        if (currentFragment == null) {
            fragmentTransaction.add(ContainerIds.container, mineFragment).commit();
            currentFragment = mineFragment;
        } else {
            switchFragment(currentFragment, mineFragment);
        }
    }

    /**
     * Index 4. Its layout visibility is never changed in this class, and the fragment handling
     * matches the other tabs.
     */
    private void showOrderTab() {
        binding.tab0Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab1Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab2Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab3Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab4Label.setTextColor(getResources().getColor(ColorRes.selected));
        binding.tab5Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab6Label.setTextColor(getResources().getColor(ColorRes.unselected));

        binding.tab0Icon.setImageResource(DrawableRes.tab0_normal);
        binding.tab1Icon.setImageResource(DrawableRes.tab1_normal);
        binding.tab2Icon.setImageResource(DrawableRes.tab2_normal);
        binding.tab3Icon.setImageResource(DrawableRes.tab3_normal);
        binding.tab4Icon.setImageResource(DrawableRes.tab4_selected);
        binding.tab5Icon.setImageResource(DrawableRes.tab5_normal);
        binding.tab6Icon.setImageResource(DrawableRes.tab6_normal);

        if (orderFragment == null) {
            orderFragment = new OrderFragment();
        }
        if (currentFragment == null) {
            fragmentTransaction.add(ContainerIds.container, orderFragment).commit();
            currentFragment = orderFragment;
        } else {
            switchFragment(currentFragment, orderFragment);
        }
    }

    /**
     * Index 5. MessageFragment is created lazily and added or switched to like the other tabs.
     */
    private void showMessageTab() {
        binding.tab0Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab1Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab2Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab3Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab4Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab5Label.setTextColor(getResources().getColor(ColorRes.selected));
        binding.tab6Label.setTextColor(getResources().getColor(ColorRes.unselected));

        binding.tab0Icon.setImageResource(DrawableRes.tab0_normal);
        binding.tab1Icon.setImageResource(DrawableRes.tab1_normal);
        binding.tab2Icon.setImageResource(DrawableRes.tab2_normal);
        binding.tab3Icon.setImageResource(DrawableRes.tab3_normal);
        binding.tab4Icon.setImageResource(DrawableRes.tab4_normal);
        binding.tab5Icon.setImageResource(DrawableRes.tab5_selected);
        binding.tab6Icon.setImageResource(DrawableRes.tab6_normal);

        if (messageFragment == null) {
            messageFragment = new MessageFragment();
        }
        if (currentFragment == null) {
            fragmentTransaction.add(ContainerIds.container, messageFragment).commit();
            currentFragment = messageFragment;
        } else {
            switchFragment(currentFragment, messageFragment);
        }
    }

    /**
     * Index 6. ShopFragment follows the same add-or-switch flow as the other tabs.
     */
    private void showShopTab() {
        binding.tab0Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab1Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab2Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab3Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab4Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab5Label.setTextColor(getResources().getColor(ColorRes.unselected));
        binding.tab6Label.setTextColor(getResources().getColor(ColorRes.selected));

        binding.tab0Icon.setImageResource(DrawableRes.tab0_normal);
        binding.tab1Icon.setImageResource(DrawableRes.tab1_normal);
        binding.tab2Icon.setImageResource(DrawableRes.tab2_normal);
        binding.tab3Icon.setImageResource(DrawableRes.tab3_normal);
        binding.tab4Icon.setImageResource(DrawableRes.tab4_normal);
        binding.tab5Icon.setImageResource(DrawableRes.tab5_normal);
        binding.tab6Icon.setImageResource(DrawableRes.tab6_selected);

        if (shopFragment == null) {
            shopFragment = new ShopFragment();
        }
        if (currentFragment == null) {
            fragmentTransaction.add(ContainerIds.container, shopFragment).commit();
            currentFragment = shopFragment;
        } else {
            switchFragment(currentFragment, shopFragment);
        }
    }

    /**
     * Maps an index to its show*Tab method. Any value outside 0 to 6 matches no case, so nothing
     * changes and the begun transaction is left uncommitted.
     */
    private void selectTab(int selectedIndex) {
        switch (selectedIndex) {
            case 0:
                showHomeTab();
                break;
            case 1:
                showCategoryTab();
                break;
            case 2:
                showCartTab();
                break;
            case 3:
                showMineTab();
                break;
            case 4:
                showOrderTab();
                break;
            case 5:
                showMessageTab();
                break;
            case 6:
                showShopTab();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        binding = Main5Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        super.onCreate(savedInstanceState);
        // Each listener begins a transaction even when its tab is already selected. A repeat click
        // on the current tab is ignored, and that transaction is never committed.
        binding.tab0Layout.setOnClickListener(v -> {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (selectedIndex != 0) {
                selectedIndex = 0;
                selectTab(selectedIndex);
            }
        });

        binding.tab1Layout.setOnClickListener(v -> {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (selectedIndex != 1) {
                selectedIndex = 1;
                selectTab(selectedIndex);
            }
        });

        binding.tab2Layout.setOnClickListener(v -> {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (selectedIndex != 2) {
                selectedIndex = 2;
                selectTab(selectedIndex);
            }
        });

        binding.tab3Layout.setOnClickListener(v -> {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (selectedIndex != 3) {
                selectedIndex = 3;
                selectTab(selectedIndex);
            }
        });

        binding.tab4Layout.setOnClickListener(v -> {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (selectedIndex != 4) {
                selectedIndex = 4;
                selectTab(selectedIndex);
            }
        });

        binding.tab5Layout.setOnClickListener(v -> {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (selectedIndex != 5) {
                selectedIndex = 5;
                selectTab(selectedIndex);
            }
        });

        binding.tab6Layout.setOnClickListener(v -> {
            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (selectedIndex != 6) {
                selectedIndex = 6;
                selectTab(selectedIndex);
            }
        });
        // Only on a fresh start is tab 0 chosen, by running its listener through callOnClick. On
        // recreation, onRestoreInstanceState runs after onCreate and before onResume, and onResume
        // reapplies the saved index instead.
        if (savedInstanceState == null) {
            binding.tab0Layout.callOnClick();
        }
        // 审核状态时隐藏第三个标签
        if (userInfo.reviewing) {
            binding.tab2Layout.setVisibility(View.GONE);
        } else {
            // Each extra is a numeric string, and its tab shows only when the number is above
            // zero. For example, "3" shows the tab, while "0" or a missing extra hides it. Text
            // that is not a number makes Integer.parseInt throw NumberFormatException.
            Intent oIntent = getIntent();
            String v1 = oIntent.getStringExtra("haskewen");
            String v2 = oIntent.getStringExtra("hasdiandu");
            String v3 = oIntent.getStringExtra("haslianxi");
            if (!TextUtils.isEmpty(v1) && Integer.parseInt(v1) > 0) {
                binding.tab1Layout.setVisibility(View.VISIBLE);
            } else {
                binding.tab1Layout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(v2) && Integer.parseInt(v2) > 0) {
                binding.tab2Layout.setVisibility(View.VISIBLE);
            } else {
                binding.tab2Layout.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(v3) && Integer.parseInt(v3) > 0) {
                binding.tab3Layout.setVisibility(View.VISIBLE);
            } else {
                binding.tab3Layout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isRecycle", true);
        outState.putInt("chooseIndex", selectedIndex);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Runs only when a saved bundle exists, and before onResume, so both fields are set by the
        // time onResume checks recycled.
        super.onRestoreInstanceState(savedInstanceState);
        recycled = savedInstanceState.getBoolean("isRecycle");
        selectedIndex = savedInstanceState.getInt("chooseIndex");
    }

    @Override
    public void onResume() {
        super.onResume();
        if (recycled) {
            // After recreation the fragment fields are null, so the restored fragments are picked
            // up again from the fragment manager instead of adding new ones over them.
            if (currentFragment == null) {
                for (Fragment f : getSupportFragmentManager().getFragments()) {
                    if (f instanceof HomeFragment) {
                        homeFragment = (HomeFragment) f;
                    } else if (f instanceof CategoryFragment) {
                        categoryFragment = f;
                    } else if (f instanceof CartFragment) {
                        cartFragment = (CartFragment) f;
                    } else if (f instanceof MineFragment) {
                        mineFragment = (MineFragment) f;
                    } else if (f instanceof OrderFragment) {
                        orderFragment = (OrderFragment) f;
                    } else if (f instanceof MessageFragment) {
                        messageFragment = (MessageFragment) f;
                    } else if (f instanceof ShopFragment) {
                        shopFragment = (ShopFragment) f;
                    } else {
                        continue;
                    }
                    if (!f.isHidden() && currentFragment == null) {
                        currentFragment = f;
                    }
                }
            }
            // Every show*Tab path commits through this field, and after recreation no click has
            // begun one yet, so one is begun here.
            if (fragmentTransaction == null) {
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
            }
            // Reapplies the saved tab. If the visible restored fragment is already that tab's
            // fragment, switchFragment finds it current, and only the tab colours and icons are
            // refreshed.
            selectTab(selectedIndex);
        }
        // The device check runs on every resume unless the exit dialog is showing. Its reply comes
        // back through the handler above.
        if (messageDialog == null || !messageDialog.isShowing()) {
            SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
            // The user index is read as a string from the kaouyu preferences and defaults to "0"
            // when it was never stored.
            String mUserIndex = sharedPreferences.getString("UserIndex", "0");
            AsyncHttpPost.getInstance().getlastdevice(handler, mUserIndex);
        }
    }

    /**
     * Every show*Tab method calls this with currentFragment as fromFragment. When toFragment is
     * already current nothing is committed. Otherwise currentFragment is updated first, and the
     * transaction the caller began is used for the single commit.
     */
    public void switchFragment(Fragment fromFragment, Fragment toFragment) {
        if (currentFragment != toFragment) {
            currentFragment = toFragment;
            // Which chain runs depends on toFragment.isAdded(). When it is false, toFragment goes
            // through add with the container, as on the first display in the show*Tab methods.
            // When it is true, toFragment goes through show. In both cases fromFragment first goes
            // through hide.
            if (!toFragment.isAdded()) {
                fragmentTransaction.hide(fromFragment).add(ContainerIds.container, toFragment).commit();
            } else {
                fragmentTransaction.hide(fromFragment).show(toFragment).commit();
            }

        }
    }
}
