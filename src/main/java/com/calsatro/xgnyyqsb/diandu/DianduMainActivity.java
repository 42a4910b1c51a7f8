/*
 * Shows a book's pages in a swipeable pager, one fragment per page, starting at a page chosen
 * earlier. The start page, the page JSON and the unlocked count are read from static fields of
 * HtmlUtils. initData parses the JSON and passes the list to initPages. initPages builds the
 * fragments and a parallel list of page-index keys, removes fragments the manager restored, then
 * installs an adapter that hands each fragment its page data when the pager asks for it. When
 * pages are capped, a scroll listener opens the payment page from the last page.
 */
package com.calsatro.xgnyyqsb.diandu;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;

import app.toast.ToastHelper;

import app.ui.binding.PagerLayoutBinding;

import app.util.AppPrefs;

import app.res2.HtmlUtils;

import json.JsonUtil;

import java.util.ArrayList;
import java.util.List;

public class DianduMainActivity extends BaseActivity {

    public PagerLayoutBinding binding;
    public Bundle data;
    public ArrayList<Fragment> fragments;
    /**
     * Page index up to which pages are free, copied from HtmlUtils.currentIndex; together with
     * HtmlUtils.pageCount it caps how many pages are built.
     */
    public int unlockedCount;
    /**
     * One key per built fragment, in pager order, of the form "<page index>_domain"; getItem reads
     * the page index back from it.
     */
    public final List<String> domainsList = new ArrayList<>();
    /**
     * True once the pager has settled or gone idle, false while the user is dragging; the listener
     * uses it to spot a drag that did not change page.
     */
    public boolean isIdle = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!checkAuthorized()) {
            return;
        }
        // The tip flag is a static field, so clearing it shows the toast once per process rather
        // than once per activity.
        if (HtmlUtils.showSwipeTip) {
            HtmlUtils.showSwipeTip = false;
            ToastHelper.showShort("左右滑动屏幕翻页。");
        }
    }

    @Override
    public void initLayout() {
        super.initLayout();
        binding = PagerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    @Override
    public void initData() {
        data = getIntent().getExtras();
        int startPagePosition = HtmlUtils.selectedIndex;
        String jsonData = HtmlUtils.pagesJson;
        unlockedCount = HtmlUtils.currentIndex;
        // With no JSON no pages are built and fragments stays null, so the pager never gets an
        // adapter.
        if (TextUtils.isEmpty(jsonData)) {
            ToastHelper.showLong("数据错误！");
        } else {
            List<PageMain> pageMainList = JsonUtil.parseList(jsonData, PageMain.class);
            fragments = new ArrayList<>();
            initPages(startPagePosition, pageMainList);
        }
    }

    /**
     * 初始化界面
     *
     * @param pagePosition   头页
     * @param pageMainList data list
     */
    public void initPages(int pagePosition, final List<PageMain> pageMainList) {

        // All remaining pages are built when the book status is "1", the free level is 1, or the
        // start page already lies past the unlocked count; otherwise the loop below caps them.
        if (AppPrefs.getBookStatus(this).equals("1") || unlockedCount < pagePosition || AppPrefs.getFreeLevel(getApplicationContext()) == 1) {

            for (int i = pagePosition; i < pageMainList.size(); i++) {
                domainsList.add(i + "_domain");
                DianduMainFragment fragment = new DianduMainFragment();
                fragments.add(fragment);
            }
        } else {

            // Example: start 2, unlockedCount 3, pageCount 4 and ten pages give indices 2 to 6,
            // five fragments, so the last pager item is page 6.
            for (int i = pagePosition; i < unlockedCount + HtmlUtils.pageCount && i < pageMainList.size(); i++) {
                domainsList.add(i + "_domain");
                DianduMainFragment fragment = new DianduMainFragment();
                fragments.add(fragment);
            }
        }
        // Pages the manager restored would be reused without getItem, so without their page data;
        // they are removed and the new ones above take their place.
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored instanceof DianduMainFragment) {
                removal.remove(restored);
            }
        }
        // commitNow applies the removal at once, so it is finished before the adapter is attached
        // and the pager asks for items.
        removal.commitNow();
        // The count passed equals the number of fragments built, so every position getItem
        // receives has both a fragment and a key; behavior 1 resumes only the current fragment.
        final PageAdapter adapter = new PageAdapter(pageMainList, getSupportFragmentManager(), fragments, fragments.size());
        binding.viewPager.setAdapter(adapter);

        // This is the first test negated, so the listener is attached only when pages were capped.
        if (!AppPrefs.getBookStatus(this).equals("1") && unlockedCount >= pagePosition && AppPrefs.getFreeLevel(getApplicationContext()) != 1) {
            binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                // Opens the payment page when the user drags past the last unlocked page
                @Override
                public void onPageScrollStateChanged(int state) {
                    // States 0, 1 and 2 are idle, dragging and settling. A swipe that changes page
                    // goes dragging, settling, idle, so isIdle is already true on reaching idle
                    // and nothing opens. A drag on the last item that cannot move goes from
                    // dragging straight to idle with isIdle still false, which opens the payment
                    // page.
                    switch (state) {
                        case 0: {
                            if (binding.viewPager.getCurrentItem() == adapter.getCount() - 1 && !isIdle) {
                                startActivity(new Intent(DianduMainActivity.this, PayDemoActivity.class));
                            }
                            isIdle = true;
                            break;
                        }
                        case 1: {
                            isIdle = false;
                            break;
                        }
                        case 2: {
                            isIdle = true;
                            break;
                        }
                    }
                }

                @Override
                public void onPageSelected(int position) {

                }
            });
        }
    }

    /**
     * Fragment主要数据适配器
     */
    public class PageAdapter extends FragmentPagerAdapter {

        public final List fragmentList;
        public final int count;
        public FragmentManager fragmentManager;
        public List<PageMain> domains;

        public PageAdapter(final List<PageMain> pageMainList, final FragmentManager manager, final List list, final int counts) {
            super(manager, 1);
            fragmentManager = manager;
            count = counts;
            fragmentList = list;
            domains = pageMainList;
        }

        @Override
        public Fragment getItem(final int i) {
            DianduMainFragment fragment = (DianduMainFragment) fragmentList.get(i);
            // Position i maps to the page index stored in its key; with start page 2, position 0
            // holds "2_domain", so that fragment shows page 2 of the full list.
            fragment.setPageData(getApplicationContext(), domains, Integer.parseInt(domainsList.get(i).split("_")[0]), binding.viewPager);
            return fragment;
        }

        @Override
        public int getCount() {
            return count;
        }
    }
}
