/*
 * Shows a swipeable run of word-study pages, three per word (detail, pronunciation, spelling),
 * starting at the word index passed in the launching intent. initData parses the shared word JSON
 * and calls addWordPages, which fills the parallel tags and fragments lists, drops fragments the
 * manager restored, and installs WordPagerAdapter. When the pager asks for a page, the adapter
 * hands that prebuilt fragment the word list and the word index parsed from its tag. Tags also
 * drive the page title and back handling: on a detail page the back button and back key go to the
 * fragment's onBackPressed instead of closing the activity.
 */
package com.calsatro.xgnyyqsb.word;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import app.ui.binding.PagerBinding;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.view.CustomViewPager;
import app.res2.HtmlUtils;
import app.word.detail.WordDetailFragment;
import app.word.detail.WordFillFragment;
import json.JsonUtil;
import app.toast.ToastHelper;
import ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

public class WordActivity3 extends BaseActivity {
    public CustomViewPager viewPager;
    /**
     * Parsed Word objects; its size is the total shown in every title, even when pages start from
     * a later word.
     */
    public List words;
    public Bundle bundle;
    /**
     * Index of the first word to show, read from the "_position" extra, 0 when absent.
     */
    public int position;
    //页面总数，每个单词三个页面
    public int itemCount=0;
    //按顺序记录每个位置的页面（detail、read、spell）
    public List tags=new ArrayList();
    /**
     * Parallel to tags: the fragment at index p is the page whose tag is tags.get(p), and getItem
     * and the back handlers cast it by the kind named in that tag.
     */
    public ArrayList fragments;
    public WordPagerAdapter adapter;
    public TextView titleView;
    public LinearLayout backLayout;
    public PagerBinding binding;

    @Override
    public void initLayout() {
        super.initLayout();
        binding=PagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
        // addWordPages uses viewPager and titleView, so these must be set before initData builds
        // the pages.
        viewPager=binding.viewPager;
        titleView=binding.includedBinding.titleView;
        backLayout=binding.includedBinding.backLayout;
    }

    @Override
    public void initData() {
        bundle=getIntent().getExtras();
        position=bundle.getInt("_position",0);
        String dataset= HtmlUtils.wordJson;
        // On missing or empty data only a toast is shown and tags stay empty, which the back
        // handlers check for.
        if (dataset == null ||
                dataset.equals("")){
            ToastHelper.showLong("数据错误！");
        }else {
            words= JsonUtil.parseArray(dataset,Word.class);
            fragments=new ArrayList();
            addWordPages(position,words);
        }
    }

    public void addWordPages(int startPosition,List posList){
        // Pages begin at startPosition, so page p belongs to word startPosition + p/3; for example
        // startPosition 2 with 5 words gives 9 pages, and page 4 has tag "3_read".
        for(int i=startPosition;i<posList.size();i++) {
            tags.add(i + "_detail");
            tags.add(i + "_read");
            tags.add(i + "_spell");

            //每个单词依次添加详情、发音、拼写三个页面
            Fragment wordDetail = new WordDetailFragment();
            fragments.add(wordDetail);
            Fragment speechFragment = new WordSpeechFragment();
            fragments.add(speechFragment);
            Fragment fillFragment = new WordFillFragment();
            fragments.add(fillFragment);
            itemCount+=3;
        }
        // Pages the manager restored would be reused without getItem, so without their word data;
        // they are removed and the new ones above take their place.
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            removal.remove(restored);
        }
        removal.commitNow();
        // The adapter shares this fragments list and reads tags by the same index, so both lists
        // must be appended in the same order.
        adapter = new WordActivity3.WordPagerAdapter(posList,getSupportFragmentManager(),fragments,itemCount);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The number before the underscore is the word index and adding 1 makes it
                // 1-based, so tag "3_read" with 5 words shows 单词发音4/5.
                if (((String) tags.get(position)).contains("detail")){
                    titleView.setText("单词趣背" + (Integer.parseInt(((String) tags.get(position)).split("_")[0]) + 1) + "/" + words.size());
                }
                else if (((String) tags.get(position)).contains("read")){
                    titleView.setText("单词发音" + (Integer.parseInt(((String) tags.get(position)).split("_")[0]) + 1) + "/" + words.size());
                }
                else if (((String) tags.get(position)).contains("spell")){
                    titleView.setText("单词拼写" + (Integer.parseInt(((String) tags.get(position)).split("_")[0]) + 1) + "/" + words.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The title for the starting page is set directly here; tags.get(0) is always the detail
        // page of the starting word.
        titleView.setText("单词趣背" + (Integer.parseInt(((String) tags.get(0)).split("_")[0]) + 1) + "/" + words.size());
    }
    /**
     * Serves the prebuilt fragments by position instead of creating new ones, injecting the word
     * data each time getItem is called.
     */
    public class WordPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager fragmentManager;
        public int pageCount;
        public List pageFragments;
        public List pageWords;
        public WordPagerAdapter(List posList, FragmentManager fm, List fragmentList, int itemCount) {
            // behavior flag 1: only the current page is resumed
            super(fm, 1);
            fragmentManager=fm;
            // Three pages per word added, the same count as the tags and fragments lists.
            pageCount=itemCount;
            pageFragments=fragmentList;
            pageWords=posList;
        }

        @Override
        public Fragment getItem(int position) {
            if (((String) tags.get(position)).contains("detail")){
                WordDetailFragment detailFragment= (WordDetailFragment)pageFragments.get(position);
                // Detail pages also receive their page position and the pager, spell pages receive
                // the position and page total, and read pages receive only the words and word
                // index.
                detailFragment.setData(pageWords,Integer.parseInt(((String) tags.get(position)).split("_")[0]),position,viewPager);
                return detailFragment;
            }
            else if (((String) tags.get(position)).contains("read")){
                WordSpeechFragment speechFragment = (WordSpeechFragment) pageFragments.get(position);
                speechFragment.setWord(pageWords,Integer.parseInt(((String) tags.get(position)).split("_")[0]));
                return speechFragment;
            }
            else if (((String) tags.get(position)).contains("spell")){
                WordFillFragment fillFragment = (WordFillFragment) pageFragments.get(position);
                fillFragment.selectWord(pageWords,Integer.parseInt(((String) tags.get(position)).split("_")[0]),position,pageCount);
                return fillFragment;
            }
            return null;
        }

        @Override
        public int getCount() {
            return pageCount;
        }
    }
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Uses binding, which initLayout inflates, so it relies on that having run first.
        ActivityNavigator.applyStatusBar(this, binding.includedBinding.statusBar);
    }

    @Override
    public void bindListeners() {
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position=viewPager.getCurrentItem();
                // tags is empty when the word data failed to load; then there is no page to ask
                // and the activity just closes.
                if (!tags.isEmpty() && ((String)tags.get(position)).contains("detail")) {
                    WordDetailFragment detailFragment = (WordDetailFragment) fragments.get(position);
                    detailFragment.onBackPressed();
                } else {
                    finish();
                }
            }
        });
    }

    @Override
    public void initTitle() {}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int position=viewPager.getCurrentItem();
            if (!tags.isEmpty() && ((String)tags.get(position)).contains("detail")) {
                WordDetailFragment detailFragment = (WordDetailFragment) fragments.get(position);
                detailFragment.onBackPressed();
                // Returning true consumes the key so the activity stays open; on other pages, or
                // for other keys, the default handling runs.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAuthorized();
    }
}
