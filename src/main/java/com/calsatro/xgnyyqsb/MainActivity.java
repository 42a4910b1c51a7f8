/*
 * Hosts a bar of seven tab items, each of which shows one lazily created fragment in a single
 * container, and keeps the selected item's title color and icon apart from the others. Tab clicks
 * and lifecycle callbacks store a fresh transaction in fragmentTransaction and then call showTab
 * with an index from 0 to 6. showTab recolors the bar and either adds the first fragment directly
 * or hands off to switchFragment, which hides the old fragment and adds or shows the new one.
 * currentIndex and currentFragment record the selection, and resetFragments clears every cached
 * fragment after recreation or when a fragment has lost its activity. Three intent extras decide
 * whether three of the items are visible, and a second back press within one second exits the app.
 */
package com.calsatro.xgnyyqsb;

import app.base.BookPageFragment;
import app.base.ExerciseFragment;
import com.calsatro.xgnyyqsb.fragment.HomeMyFragment;
import app.base.SearchFragment;
import app.base.UnitListFragment;
import app.base.UnitListFragment2;
import app.base.BookUnitFragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calsatro.xgnyyqsb.application.MyApplication;

import app.toast.ToastHelper;

import app.ui.binding.MainBinding;

import app.res2.IdRes;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.res2.RString;

public class MainActivity extends BaseActivity {

    /**
     * Set by initLayout from the inflated layout. Every item layout, title and icon used below is
     * read from it, so it must be assigned before onCreate wires the listeners or showTab runs.
     */
    public MainBinding binding;

    // 上次点击返回键的时间
    public long lastBackPressTime = 0;

    /**
     * The fragment now in the container, which switchFragment compares by identity. It is null
     * before the first placement and after resetFragments, and that makes showTab add the next
     * fragment directly instead of hiding one.
     */
    public Fragment currentFragment;

    /**
     * Cached per-tab fragments that showTab builds on first use and reuses afterwards. Index 0
     * uses homeFragment, 1 categoryFragment, 2 cartFragment, 3 mineFragment, 4 messageFragment, 5
     * searchFragment and 6 serviceFragment.
     */
    public BookUnitFragment homeFragment;

    /**
     * Typed as Fragment but filled with a UnitListFragment2 by showTab case 1.
     */
    public Fragment categoryFragment;

    public BookPageFragment cartFragment;

    public ExerciseFragment mineFragment;

    public SearchFragment searchFragment;

    public HomeMyFragment serviceFragment;

    public UnitListFragment messageFragment;

    /**
     * showTab and switchFragment end a chain on this field but never fetch a new one. Every caller
     * sets it first from getSupportFragmentManager().beginTransaction().
     */
    public FragmentTransaction fragmentTransaction;

    /**
     * Selected tab from 0 to 6, where -1 means none yet; onCreate and onNewIntent turn any value
     * outside 0 to 6 into 0. The click listeners skip showTab when the clicked index already
     * equals this value.
     */
    public int currentIndex = -1;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Precondition: fragmentTransaction must hold an uncommitted transaction, because each case
     * ends a chain on it and none begins one. Each case paints the chosen item's title with
     * MiscIds.miscRotate and the other six with MiscIds.miscZoom. An index outside 0 to 6 reaches
     * default, changes nothing and leaves the transaction uncommitted.
     */
    public final void showTab(int index) {
        // Index to item: 0 sixthItem, 1 thirdItem, 2 header, 3 firstItem, 4 fourthItem, 5
        // secondItem, 6 fifthItem, matching the click listeners in onCreate.
        switch (index) {
            case 0:
                binding.sixthItemTitle.setTextColor(getResources().getColor(MiscIds.miscRotate));
                binding.thirdItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.headerTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.firstItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fourthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.secondItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fifthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));

                // Only here does sixthItemIcon get layoutTab; the other cases give it layoutSheet.
                // In the same way, each other icon takes its selected image only in its own case
                // and keeps one fixed image in the rest.
                binding.sixthItemIcon.setImageResource(LayoutIds2.layoutTab);
                binding.thirdItemIcon.setImageResource(LayoutIds2.layoutMenu);
                binding.headerIcon.setImageResource(LayoutIds2.layoutLogin);
                binding.firstItemIcon.setImageResource(LayoutIds2.layoutEdit);
                binding.fourthItemIcon.setImageResource(LayoutIds2.layoutSimple);
                binding.secondItemIcon.setImageResource(LayoutIds2.layoutNav);
                binding.fifthItemIcon.setImageResource(LayoutIds2.layoutSubmit);

                if (homeFragment == null) {
                    homeFragment = new BookUnitFragment();
                }

                // With nothing in the container there is no fragment to hide, so the new one is
                // added and committed in one chain. Otherwise switchFragment hides the current one
                // and brings in this one.
                if (currentFragment == null) {
                    fragmentTransaction.add(IdRes.fragmentContainer, homeFragment).commit();
                    currentFragment = homeFragment;
                } else {
                    switchFragment(currentFragment, homeFragment);
                }
                break;
            case 1:
                binding.sixthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.thirdItemTitle.setTextColor(getResources().getColor(MiscIds.miscRotate));
                binding.headerTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.firstItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fourthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.secondItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fifthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));

                binding.sixthItemIcon.setImageResource(LayoutIds2.layoutSheet);
                binding.thirdItemIcon.setImageResource(LayoutIds2.layoutToolbar);
                binding.headerIcon.setImageResource(LayoutIds2.layoutLogin);
                binding.firstItemIcon.setImageResource(LayoutIds2.layoutEdit);
                binding.fourthItemIcon.setImageResource(LayoutIds2.layoutSimple);
                binding.secondItemIcon.setImageResource(LayoutIds2.layoutNav);
                binding.fifthItemIcon.setImageResource(LayoutIds2.layoutSubmit);

                if (categoryFragment == null) {
                    categoryFragment = new UnitListFragment2();
                }

                if (currentFragment == null) {
                    fragmentTransaction.add(IdRes.fragmentContainer, categoryFragment).commit();
                    currentFragment = categoryFragment;
                } else {
                    switchFragment(currentFragment, categoryFragment);
                }
                break;
            case 2:
                binding.sixthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.thirdItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.headerTitle.setTextColor(getResources().getColor(MiscIds.miscRotate));
                binding.firstItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fourthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.secondItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fifthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));

                binding.sixthItemIcon.setImageResource(LayoutIds2.layoutSheet);
                binding.thirdItemIcon.setImageResource(LayoutIds2.layoutMenu);
                binding.headerIcon.setImageResource(LayoutIds2.layoutBanner);
                binding.firstItemIcon.setImageResource(LayoutIds2.layoutEdit);
                binding.fourthItemIcon.setImageResource(LayoutIds2.layoutSimple);
                binding.secondItemIcon.setImageResource(LayoutIds2.layoutNav);
                binding.fifthItemIcon.setImageResource(LayoutIds2.layoutSubmit);

                if (cartFragment == null) {
                    cartFragment = new BookPageFragment();
                }

                if (currentFragment == null) {
                    fragmentTransaction.add(IdRes.fragmentContainer, cartFragment).commit();
                    currentFragment = cartFragment;
                } else {
                    switchFragment(currentFragment, cartFragment);
                }
                break;
            case 3:
                binding.sixthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.thirdItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.headerTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.firstItemTitle.setTextColor(getResources().getColor(MiscIds.miscRotate));
                binding.fourthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.secondItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fifthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));

                binding.sixthItemIcon.setImageResource(LayoutIds2.layoutSheet);
                binding.thirdItemIcon.setImageResource(LayoutIds2.layoutMenu);
                binding.headerIcon.setImageResource(LayoutIds2.layoutLogin);
                binding.firstItemIcon.setImageResource(LayoutIds2.layoutCashier);
                binding.fourthItemIcon.setImageResource(LayoutIds2.layoutSimple);
                binding.secondItemIcon.setImageResource(LayoutIds2.layoutNav);
                binding.fifthItemIcon.setImageResource(LayoutIds2.layoutSubmit);

                if (mineFragment == null) {
                    mineFragment = new ExerciseFragment();
                }

                if (currentFragment == null) {
                    fragmentTransaction.add(IdRes.fragmentContainer, mineFragment).commit();
                    currentFragment = mineFragment;
                } else {
                    switchFragment(currentFragment, mineFragment);
                }
                break;
            case 4:
                binding.sixthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.thirdItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.headerTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.firstItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fourthItemTitle.setTextColor(getResources().getColor(MiscIds.miscRotate));
                binding.secondItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fifthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));

                binding.sixthItemIcon.setImageResource(LayoutIds2.layoutSheet);
                binding.thirdItemIcon.setImageResource(LayoutIds2.layoutMenu);
                binding.headerIcon.setImageResource(LayoutIds2.layoutLogin);
                binding.firstItemIcon.setImageResource(LayoutIds2.layoutEdit);
                binding.fourthItemIcon.setImageResource(LayoutIds2.layoutCover);
                binding.secondItemIcon.setImageResource(LayoutIds2.layoutNav);
                binding.fifthItemIcon.setImageResource(LayoutIds2.layoutSubmit);

                if (messageFragment == null) {
                    messageFragment = new UnitListFragment();
                }

                if (currentFragment == null) {
                    fragmentTransaction.add(IdRes.fragmentContainer, messageFragment).commit();
                    currentFragment = messageFragment;
                } else {
                    switchFragment(currentFragment, messageFragment);
                }

                break;
            case 5:
                binding.sixthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.thirdItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.headerTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.firstItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fourthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.secondItemTitle.setTextColor(getResources().getColor(MiscIds.miscRotate));
                binding.fifthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));

                binding.sixthItemIcon.setImageResource(LayoutIds2.layoutSheet);
                binding.thirdItemIcon.setImageResource(LayoutIds2.layoutMenu);
                binding.headerIcon.setImageResource(LayoutIds2.layoutLogin);
                binding.firstItemIcon.setImageResource(LayoutIds2.layoutEdit);
                binding.fourthItemIcon.setImageResource(LayoutIds2.layoutSimple);
                binding.secondItemIcon.setImageResource(LayoutIds2.layoutRecord);
                binding.fifthItemIcon.setImageResource(LayoutIds2.layoutSubmit);

                if (searchFragment == null) {
                    searchFragment = new SearchFragment();
                }

                if (currentFragment == null) {
                    fragmentTransaction.add(IdRes.fragmentContainer, searchFragment).commit();
                    currentFragment = searchFragment;
                } else {
                    switchFragment(currentFragment, searchFragment);
                }
                break;
            case 6:
                binding.sixthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.thirdItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.headerTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.firstItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fourthItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.secondItemTitle.setTextColor(getResources().getColor(MiscIds.miscZoom));
                binding.fifthItemTitle.setTextColor(getResources().getColor(MiscIds.miscRotate));

                binding.sixthItemIcon.setImageResource(LayoutIds2.layoutSheet);
                binding.thirdItemIcon.setImageResource(LayoutIds2.layoutMenu);
                binding.headerIcon.setImageResource(LayoutIds2.layoutLogin);
                binding.firstItemIcon.setImageResource(LayoutIds2.layoutEdit);
                binding.fourthItemIcon.setImageResource(LayoutIds2.layoutSimple);
                binding.secondItemIcon.setImageResource(LayoutIds2.layoutNav);
                binding.fifthItemIcon.setImageResource(LayoutIds2.layoutMessage);

                if (serviceFragment == null) {
                    serviceFragment = new HomeMyFragment();
                }

                if (currentFragment == null) {
                    fragmentTransaction.add(IdRes.fragmentContainer, serviceFragment).commit();
                    currentFragment = serviceFragment;
                } else {
                    switchFragment(currentFragment, serviceFragment);
                }
                break;
            default:
                break;
        }
    }

    // 监听返回键
    @Override
    public void onBackPressed() {
        // Worked example with the field starting at 0: a press at 5000 ms shows the toast and
        // stores 5000. A press at 5600 gives 600, not above 1000, and exits. A press at 6200
        // instead gives 1200 and only shows the toast again. A gap of exactly 1000 exits.
        long currentTime = System.currentTimeMillis();

        if (currentTime - lastBackPressTime > 1000) {
            // The message text is joined with the app name string resource.
            ToastHelper.showShort("再按一次退出" + getString(RString.appName));
            lastBackPressTime = currentTime;
        } else {
            // lastBackPressTime is not reset on this path.
            MyApplication.getInstance().exitApp();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When checkAuthorized fails, the method returns before any listener is set and before any
        // tab is shown, so the container stays empty.
        if (!checkAuthorized()) {
            return;
        }

        // Each listener begins a new transaction before the index check, because showTab commits
        // on fragmentTransaction and never begins one itself. When the item is already selected,
        // that transaction is left unused and showTab is not called.
        binding.sixthItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (currentIndex != 0) {
                    currentIndex = 0;
                    showTab(currentIndex);
                }
            }
        });

        binding.thirdItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (currentIndex != 1) {
                    currentIndex = 1;
                    showTab(currentIndex);
                }
            }
        });

        binding.headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (currentIndex != 2) {
                    currentIndex = 2;
                    showTab(currentIndex);
                }
            }
        });

        binding.firstItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (currentIndex != 3) {
                    currentIndex = 3;
                    showTab(currentIndex);
                }
            }
        });

        binding.fourthItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (currentIndex != 4) {
                    currentIndex = 4;
                    showTab(currentIndex);
                }
            }
        });

        binding.secondItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (currentIndex != 5) {

                    currentIndex = 5;
                    showTab(currentIndex);
                }
            }
        });

        binding.fifthItemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                fragmentTransaction = getSupportFragmentManager().beginTransaction();

                if (currentIndex != 6) {
                    currentIndex = 6;
                    showTab(currentIndex);
                }
            }
        });

        // The three extras arrive as strings. A null or empty value, or one that parses to zero or
        // less, hides the matching item. For example "3" shows it and "0" hides it.
        // Integer.parseInt throws NumberFormatException on any other non-numeric text, and that
        // ends onCreate before a tab is shown.
        Intent intent = getIntent();
        String wrongCount = intent.getStringExtra("haskewen");
        String highCount = intent.getStringExtra("hasdiandu");
        String homeworkCount = intent.getStringExtra("haslianxi");

        if (TextUtils.isEmpty(wrongCount) || Integer.parseInt(wrongCount) <= 0) {
            // thirdItemLayout is the item for tab 1; headerLayout below is tab 2 and
            // firstItemLayout is tab 3. The other four items keep the visibility from the layout.
            binding.thirdItemLayout.setVisibility(View.GONE);
        } else {
            binding.thirdItemLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(highCount) || Integer.parseInt(highCount) <= 0) {
            binding.headerLayout.setVisibility(View.GONE);
        } else {
            binding.headerLayout.setVisibility(View.VISIBLE);
        }

        if (TextUtils.isEmpty(homeworkCount) || Integer.parseInt(homeworkCount) <= 0) {
            binding.firstItemLayout.setVisibility(View.GONE);
        } else {
            binding.firstItemLayout.setVisibility(View.VISIBLE);
        }

        // After recreation the manager has restored the tab fragments; they are dropped, so the
        // tab shown below is not added over them.
        if (savedInstanceState != null) {
            resetFragments();
        }

        // A fresh transaction is required here, because resetFragments above committed its own and
        // showTab does not begin one.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // On a new instance currentIndex still holds -1, so this selects index 0 and its fragment
        // goes in through the first-placement path.
        if (currentIndex < 0 || currentIndex > 6) {
            currentIndex = 0;
        }

        showTab(currentIndex);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Repeats the selection of the current tab. If its fragment is already current,
        // switchFragment finds it equal to the target and commits nothing. If currentFragment is
        // null, showTab adds the fragment directly. The extras of the new intent are not read
        // here, so item visibility stays as onCreate set it.
        fragmentTransaction = getSupportFragmentManager().beginTransaction();

        if (currentIndex < 0 || currentIndex > 6) {
            currentIndex = 0;
        }

        showTab(currentIndex);
    }

    @Override
    public void onResume() {
        super.onResume();

        // 碎片状态异常时重置所有碎片
        boolean needReset = false;
        // One fragment returning null from getActivity() is enough to reset all of them.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment != null && fragment.getActivity() == null) {
                needReset = true;
                break;
            }
        }

        // resetFragments only removes and forgets the fragments. No tab is shown again here, so
        // the container stays empty until showTab next runs.
        if (needReset) {
            resetFragments();
        }
    }

    /**
     * Passes every non-null fragment in the manager through remove in one transaction. Then it
     * drops all cached tab fragments, so the next showTab builds new ones. currentFragment becomes
     * null, so that showTab takes the first-placement path.
     */
    public final void resetFragments() {
        FragmentManager manager = getSupportFragmentManager();
        fragmentTransaction = manager.beginTransaction();

        // getFragments lists the fragments this activity's manager holds, including those restored
        // after recreation that the cached fields do not point to.
        for (Fragment fragment : manager.getFragments()) {
            if (fragment != null) {
                fragmentTransaction.remove(fragment);
            }
        }

        // All removals go out in this single commit, before the fields below are cleared.
        fragmentTransaction.commit();

        // currentIndex is left as it is. A later showTab call with that index builds a new
        // fragment and takes the first-placement path because currentFragment is null.
        currentFragment = null;
        homeFragment = null;
        categoryFragment = null;
        cartFragment = null;
        mineFragment = null;
        searchFragment = null;
        serviceFragment = null;
        messageFragment = null;
    }

    /**
     * Does nothing when "to" is already current. Otherwise "from" goes through hide in the same
     * chain that brings in "to". A "to" that answers false to isAdded() is placed with add into
     * the container, and one that answers true goes through show. Callers pass currentFragment as
     * "from".
     */
    public void switchFragment(Fragment from, Fragment to) {
        // The check uses currentFragment, not from. For example, moving from tab 0 to tab 1 hides
        // homeFragment and adds categoryFragment on the first visit. A later return to 0 hides
        // categoryFragment and shows homeFragment again instead of adding it a second time. A
        // second add of an added fragment would throw IllegalStateException.
        if (currentFragment != to) {
            currentFragment = to;
            // isAdded tells whether this fragment was already placed by an earlier add, so each
            // cached fragment is added only once until resetFragments drops it.
            if (!to.isAdded()) {
                fragmentTransaction.hide(from).add(IdRes.fragmentContainer, to).commit();
            } else {
                fragmentTransaction.hide(from).show(to).commit();
            }
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Inflates MainBinding, keeps it in binding and makes its root view the content view.
        // super.initLayout runs first, and the tab listeners and showTab depend on binding being
        // set here.
        setContentView((binding = MainBinding.inflate(getLayoutInflater())).getRootView());
    }
}
