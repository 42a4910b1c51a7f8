/*
 * Runs a paged word-study screen. It parses a word list from the shared JSON in
 * HtmlUtils.wordsJson. For each word from the start index it builds a detail, a pronunciation and
 * a spelling page, plus one page per distinct exercise type, and shows them all in a ViewPager.
 * tabKeys and fragments are parallel lists filled together in buildPages. Each key encodes the
 * word index, the page kind and the exercise index, and both the adapter and the page listener
 * parse it. Fragment callbacks swap in a new word list and write it back to the shared JSON, and
 * back presses on a detail page go to that fragment.
 */
package com.calsatro.xgnyyqsb.word;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.calsatro.xgnyyqsb.BaseActivity;

import app.ui.binding.PagerBinding;
import app.res2.HtmlUtils;
import json.JsonUtil;
import app.toast.ToastHelper;
import ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Implements the three fragment callbacks so pages can report an updated word list back; all three
 * handle it the same way.
 */
public class WordActivity2 extends BaseActivity implements WordDetailFragment.ExerciseListener, WordReadFragment.WordListCallback, WordSpellFragment.SpellListener {

    /**
     * Set in initLayout; buildPages, initStatusBar and the back-button listener all read its
     * views, so initLayout has to run before them.
     */
    public PagerBinding binding;
    public List<Word> words;
    /**
     * Total page count; buildPages keeps it equal to tabKeys.size() and fragments.size(), because
     * an exercise with a type outside 1 to 6 adds neither a key nor a fragment and is subtracted
     * again.
     */
    public int itemCount = 0;
    public WordPagerAdapter pagerAdapter;
    /**
     * One key per page in page order, shaped wordIndex_detail, wordIndex_read, wordIndex_spell or
     * wordIndex_typeT_exerciseIndex; the key at index k describes the fragment at index k in
     * fragments.
     */
    public final List<String> tabKeys = new ArrayList<>();
    /**
     * Pre-built page fragments, index-aligned with tabKeys; the adapter hands these out instead of
     * creating new ones.
     */
    public ArrayList fragments;
    public Bundle intentExtras;


    @Override
    public void initData() {
        intentExtras = getIntent().getExtras();
        // Index of the first word to show; earlier words get no pages, but titles still count
        // against the full list size.
        int position = getIntent().getIntExtra("_position", 0);

        // The word list comes from static shared JSON rather than from the intent; the three
        // callbacks below write updated lists back into it.
        String wordsJson = HtmlUtils.wordsJson;

        // With a null or empty string nothing is built and the pager never gets an adapter, so
        // only the toast appears.
        if (!TextUtils.isEmpty(wordsJson)) {
            words = JsonUtil.fromJson(wordsJson, Word.class);
            fragments = new ArrayList<>();
            buildPages(position, words);
        } else {
            ToastHelper.showLong("数据错误！");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.checkAuthorized();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // On a detail page the key is consumed and passed to the fragment's handleBack; on any
        // other page, or when no pages were built and tabKeys is empty, default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            int currentIndex = binding.viewPager.getCurrentItem();
            if (currentIndex < tabKeys.size() && tabKeys.get(currentIndex).contains("detail")) {
                WordDetailFragment fragment = (WordDetailFragment) fragments.get(currentIndex);
                fragment.handleBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Order is preserved and only the first exercise of each type survives, e.g. types [1, 3, 1,
     * 2] become [1, 3, 2]; an empty input gives an empty list.
     */
    public static List<Word.Exercise> dedupeExercises(List<Word.Exercise> exercises) {
        List<Word.Exercise> result = new ArrayList<>();
        java.util.Set<String> seen = new LinkedHashSet<>();

        for (Word.Exercise exercise : exercises) {
            // 每种类型只保留第一道练习
            if (seen.add(exercise.getType())) {
                result.add(exercise);
            }
        }
        return result;
    }

    public void buildPages(int position, List<Word> words) {
        // 去重
        for (int i = position; i < words.size(); i++) {
            if (words.get(i).getExercises() != null && !words.get(i).getExercises().isEmpty()) {
                words.get(i).setExercises(dedupeExercises(words.get(i).getExercises()));
            }
        }

        // Keys keep the absolute word index i, not an index relative to position, so titles and
        // fragments address the right entry in the full words list.
        for (int i = position; i < words.size(); i++) {
            tabKeys.add(i + "_detail");
            tabKeys.add(i + "_read");
            tabKeys.add(i + "_spell");

            // 单词详情
            WordDetailFragment wordDetailFragment = new WordDetailFragment();
            fragments.add(wordDetailFragment);

            // 单词发音
            WordReadFragment wordReadFragment = new WordReadFragment();
            fragments.add(wordReadFragment);

            // 单词拼写
            WordSpellFragment wordSpellFragment = new WordSpellFragment();
            fragments.add(wordSpellFragment);

            if (words.get(i).getExercises() != null && !words.get(i).getExercises().isEmpty()) {
                // 详情/发音/拼写/所有练习
                itemCount += 3 + words.get(i).getExercises().size();
                for (int j = 0; j < words.get(i).getExercises().size(); j++) {
                    Word.Exercise exercise = words.get(i).getExercises().get(j);
                    String type = exercise.getType();
                    // Only a single character 1 to 6 passes, so a type such as 7 or 12 adds no key
                    // and no fragment, keeping both lists aligned with itemCount.
                    if (!type.matches("[1-6]")) {
                        itemCount--;
                        continue;
                    }
                    tabKeys.add(i + "_type" + type + "_" + j);

                    if (type.equals("1")) {
                        WordChoiceFragment wordChoiceFragment = new WordChoiceFragment();
                        fragments.add(wordChoiceFragment);

                    } else if (type.equals("2")) {
                        PictureExerciseFragment pictureExerciseFragment = new PictureExerciseFragment();
                        fragments.add(pictureExerciseFragment);

                    } else if (type.equals("3")) {
                        WordExerciseFragment wordExerciseFragment = new WordExerciseFragment();
                        fragments.add(wordExerciseFragment);

                    } else if (type.equals("4")) {
                        WordExerciseFragment2 wordExerciseFragment2 = new WordExerciseFragment2();
                        fragments.add(wordExerciseFragment2);

                    } else if (type.equals("5")) {
                        WordBankFragment wordBankFragment = new WordBankFragment();
                        fragments.add(wordBankFragment);

                    } else if (type.equals("6")) {
                        WordFillFragment wordFillFragment = new WordFillFragment();
                        fragments.add(wordFillFragment);
                    }
                }
            } else {
                // 详情/发音/拼写
                itemCount += 3;
            }
        }
        // Pages the manager restored would be reused without getItem, so without their word data;
        // they are removed and the new ones above take their place.
        FragmentTransaction removal = getSupportFragmentManager().beginTransaction();
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            removal.remove(restored);
        }
        // commitNow applies the removal synchronously, so it is complete before setAdapter lets
        // the adapter look up existing pages by tag.
        removal.commitNow();
        // The adapter gets the same fragments list and the final itemCount; neither is rebuilt
        // later, so later word list changes never alter the page layout.
        pagerAdapter = new WordPagerAdapter(words, getSupportFragmentManager(), fragments, itemCount);
        binding.viewPager.setAdapter(pagerAdapter);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Exercise keys contain none of detail, read or spell and fall through to the last
                // branch; e.g. key 4_type3_1 in a ten-word list shows the exercise prefix with
                // 5/10.
                if (tabKeys.get(position).contains("detail")) {
                    // 当前标题改变
                    binding.includedBinding.titleText.setText("单词趣背"+(Integer.parseInt(tabKeys.get(position).split("_")[0]) + 1) + "/" + WordActivity2.this.words.size());
                } else if (tabKeys.get(position).contains("read")) {
                    // 当前标题改变
                    binding.includedBinding.titleText.setText("单词发音"+(Integer.parseInt(tabKeys.get(position).split("_")[0]) + 1) + "/" + WordActivity2.this.words.size());
                } else if (tabKeys.get(position).contains("spell")) {
                    // 当前标题改变
                    binding.includedBinding.titleText.setText("单词拼写"+(Integer.parseInt(tabKeys.get(position).split("_")[0]) + 1) + "/" + WordActivity2.this.words.size());
                } else {
                    // 当前标题改变
                    binding.includedBinding.titleText.setText("单词练习" + (Integer.parseInt(tabKeys.get(position).split("_")[0]) + 1) + "/" + WordActivity2.this.words.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // 初始化标题
        if (!tabKeys.isEmpty()) {
            // Page 0 is always the detail page of the start word, so the detail prefix is used;
            // e.g. position 2 in a five-word list shows 3/5.
            binding.includedBinding.titleText.setText("单词趣背"+(Integer.parseInt(tabKeys.get(0).split("_")[0]) + 1) + "/" + this.words.size());
        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.applyStatusBar(this, binding.includedBinding.statusBar);
    }

    @Override
    public void bindListeners() {
        binding.includedBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors onKeyDown: a detail page handles back itself, and every other page
                // closes the activity.
                int currentIndex = binding.viewPager.getCurrentItem();
                if (currentIndex < tabKeys.size() && tabKeys.get(currentIndex).contains("detail")) {
                    WordDetailFragment fragment = (WordDetailFragment) fragments.get(currentIndex);
                    fragment.handleBack();
                } else {
                    finish();
                }
            }
        });
    }

    /**
     * Stores the list and writes it back to the shared JSON so a later initData parses the updated
     * words, then gives it to the adapter; the other two callbacks below do exactly the same.
     */
    @Override
    public void loadWordList(List<Word> loadedWords) {
        this.words = loadedWords;
        HtmlUtils.wordsJson = JsonUtil.toJson(this.words);
        pagerAdapter.setWords(this.words);
    }

    @Override
    public void onWordsRefreshed(List<Word> refreshedWords) {
        this.words = refreshedWords;
        HtmlUtils.wordsJson = JsonUtil.toJson(this.words);
        pagerAdapter.setWords(this.words);
    }

    @Override
    public void onExerciseFinished(List<Word> finishedWords) {
        this.words = finishedWords;
        HtmlUtils.wordsJson = JsonUtil.toJson(this.words);
        pagerAdapter.setWords(this.words);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        binding = PagerBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    /**
     * Serves the pre-built fragments by position, first passing each one the word list and the
     * indices parsed from its key.
     */
    public class WordPagerAdapter extends FragmentPagerAdapter {
        public FragmentManager fragmentManager;
        public List<Word> words;
        public final int count;
        public final List fragments;

        public WordPagerAdapter(List<Word> words, FragmentManager fragmentManager, List fragments, int itemCount) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the visible page is
            // moved to the resumed state.
            super(fragmentManager, 1);
            this.fragmentManager = fragmentManager;
            this.count = itemCount;
            this.fragments = fragments;
            this.words = words;
        }

        /**
         * Only affects getItem calls made after this; the page count and keys stay as built.
         */
        public void setWords(List<Word> words) {
            this.words = words;
        }

        @Override
        public int getCount() {
            // Fixed at construction and equal to tabKeys.size(), since buildPages keeps the two in
            // step.
            return count;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            if (tabKeys.get(position).contains("detail")) {
                // 单词详情
                WordDetailFragment wordDetailFragment = (WordDetailFragment) fragments.get(position);
                wordDetailFragment.setWordData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), position);
                fragment = wordDetailFragment;
            } else if (tabKeys.get(position).contains("read")) {
                // 单词发音
                WordReadFragment wordReadFragment = (WordReadFragment) fragments.get(position);
                wordReadFragment.setWordData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]));
                fragment = wordReadFragment;
            } else if (tabKeys.get(position).contains("spell")) {
                // 单词拼写
                WordSpellFragment wordSpellFragment = (WordSpellFragment) fragments.get(position);
                wordSpellFragment.setWordData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), position, count);
                fragment = wordSpellFragment;
            } else {
                // contains cannot confuse type1 with another type here, because only single-digit
                // types 1 to 6 ever get a key.
                if (tabKeys.get(position).contains("type1")) {
                    WordChoiceFragment wordChoiceFragment = (WordChoiceFragment) fragments.get(position);
                    wordChoiceFragment.setData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), Integer.parseInt(tabKeys.get(position).split("_")[2]), position, count);
                    fragment = wordChoiceFragment;
                } else if (tabKeys.get(position).contains("type2")) {
                    PictureExerciseFragment pictureExerciseFragment = (PictureExerciseFragment) fragments.get(position);
                    pictureExerciseFragment.setData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), Integer.parseInt(tabKeys.get(position).split("_")[2]), position, count);
                    fragment = pictureExerciseFragment;
                } else if (tabKeys.get(position).contains("type3")) {
                    WordExerciseFragment wordExerciseFragment = (WordExerciseFragment) fragments.get(position);
                    wordExerciseFragment.setExercise(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), Integer.parseInt(tabKeys.get(position).split("_")[2]), position, count);
                    fragment = wordExerciseFragment;
                } else if (tabKeys.get(position).contains("type4")) {
                    WordExerciseFragment2 wordExerciseFragment2 = (WordExerciseFragment2) fragments.get(position);
                    wordExerciseFragment2.setExerciseData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), Integer.parseInt(tabKeys.get(position).split("_")[2]), position, count);
                    fragment = wordExerciseFragment2;
                } else if (tabKeys.get(position).contains("type5")) {
                    WordBankFragment wordBankFragment = (WordBankFragment) fragments.get(position);
                    wordBankFragment.setExerciseData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), Integer.parseInt(tabKeys.get(position).split("_")[2]), position, count);
                    fragment = wordBankFragment;
                } else if (tabKeys.get(position).contains("type6")) {
                    WordFillFragment wordFillFragment = (WordFillFragment) fragments.get(position);
                    wordFillFragment.setWordData(words, Integer.parseInt(tabKeys.get(position).split("_")[0]), Integer.parseInt(tabKeys.get(position).split("_")[2]), position, count);
                    fragment = wordFillFragment;
                } else {
                    fragment = null;
                }
            }
            return fragment;
        }
    }
}
