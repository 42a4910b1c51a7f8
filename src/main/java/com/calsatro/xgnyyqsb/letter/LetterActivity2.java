/*
 * Builds a paged letter study screen from a word list passed as JSON in the launching intent.
 * initData parses the list and the start index, then initFragemntData creates a detail, a read and
 * a spell page for each word from that index to the end and hands them to the inner adapter. When
 * the pager asks for a page, the adapter looks up that page's positionlist tag (such as "3_read")
 * to get the word index and fragment type, then loads the fragment with the shared word list. The
 * three listener callbacks let any fragment replace that word list, and the adapter passes the new
 * list to pages it loads afterwards.
 */
package com.calsatro.xgnyyqsb.letter;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.fragment.BaseFragmentPageAdapter;
import app.toast.ToastHelper;
import com.calsatro.xgnyyqsb.word.Word;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 字母学习
 */
@ContentView(R.layout.activity_letter_main)
public class LetterActivity2 extends BaseActivity implements LetterDetailFragment.OnDetailBundleDataChangeListener,LetterReadFragment.OnReadBundleDataChangeListener,LetterSpellFragment.OnSpellBundleDataChangeListener{

	@ViewInject(R.id.viewPager) ViewPager viewPager;
	private MyFragmentAdapter myFragmentAdapter;
	private ArrayList<Fragment> mFragments;
	private List<Word> wordArrayList;
	/**
	 * Index of the first word to show; words before it get no pages.
	 */
	private int _position;
	Bundle bundle;
	/**
	 * Parallel to mFragments: entry i is "<wordIndex>_<type>" for page i, so the adapter can
	 * recover both from a page position.
	 */
	private List<String> positionlist = new ArrayList<String>();
	/**
	 * Total page count, grown by three for each word that gets pages.
	 */
	private int fragment_length=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initImmersionBar() {

		ImmersionBar.with(this)
				.titleBar(R.id.toolbar)
				.keyboardEnable(true)
				.init();
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@Override
	protected void initData() {
		// 获得当前的位置
		bundle = this.getIntent().getExtras();
		// Defaults to 0, so without the extra the pager starts at the first word.
		_position = bundle.getInt("_position", 0);
		// 获取当前的单词列表
		String json = bundle.getString("words");
		// Null and empty JSON are both treated as bad data; then no fragments or adapter are
		// created and only a toast is shown.
		if(json!=null && !json.equals("")) {
			wordArrayList = JSON.parseArray(json, Word.class);
			mFragments = new ArrayList<Fragment>();
			// mFragments must exist before this call because initFragemntData appends to it.
			initFragemntData(_position, wordArrayList);
		}else{
			ToastHelper.showLongToast("数据错误！");
		}
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void setListener() {

	}

	public void initFragemntData(final int position, List<Word> words) {
		// Example: position 2 with 5 words loops j = 2, 3, 4, giving 9 pages tagged 2_detail,
		// 2_read, 2_spell through 4_spell.
		for (int j = position; j < words.size(); j++) {
			LetterDetailFragment fg1 = new LetterDetailFragment();
			mFragments.add(fg1);
			LetterReadFragment fg2 = new LetterReadFragment();
			mFragments.add(fg2);
			LetterSpellFragment fg3 = new LetterSpellFragment();
			mFragments.add(fg3);
			// Tags are added in the same order as the fragments above, so index i in both lists
			// refers to the same page.
			positionlist.add(j + "_detail");
			positionlist.add(j + "_read");
			positionlist.add(j + "_spell");
			fragment_length = fragment_length + 3;
		}
		// page count is the number of fragments actually created from the start position
		myFragmentAdapter = new MyFragmentAdapter(words,getSupportFragmentManager(), mFragments, fragment_length);
		viewPager.setAdapter(myFragmentAdapter);
	}

	public class MyFragmentAdapter extends BaseFragmentPageAdapter {
		private List<Fragment> mFragments;
		private int length;
		private FragmentTransaction ft;
		FragmentManager fm;
		List<Word> words;

		public MyFragmentAdapter(List<Word> words,FragmentManager fm, List<Fragment> mFragments, int length) {
			super(fm);
			this.fm = fm;
			this.length = length;
			this.mFragments = mFragments;
			this.words = words;
			ft = fm.beginTransaction();
		}

		/**
		 * Only swaps the reference; pages already loaded keep the list they were given, and only
		 * later getItem calls see the new one.
		 */
		public void refreshWords(List<Word> words){
			this.words = words;
		}

		@Override
		public Fragment getItem(final int position) {
			// The type comes from the tag text, and the word index is the part before the
			// underscore; in the example above page 4 is "3_read", giving word 3 of the full list,
			// not of the range that got pages.
			if (positionlist.get(position).contains("detail")) {
				LetterDetailFragment fragment = (LetterDetailFragment) mFragments.get(position);
				fragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]), position, viewPager);
				return fragment;
			} else if (positionlist.get(position).contains("read")) {
				LetterReadFragment fragment = (LetterReadFragment) mFragments.get(position);
				fragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]));
				return fragment;
			} else if (positionlist.get(position).contains("spell")) {
				LetterSpellFragment fragment =(LetterSpellFragment) mFragments.get(position);
				fragment.load(words, Integer.parseInt(positionlist.get(position).split("_")[0]));
				return fragment;
			}
			// Reached only for a tag with none of the three suffixes, which initFragemntData never
			// produces.
			return null;
		}

		@Override
		public int getCount() {
			// Equals mFragments.size() when built by initFragemntData.
			return length;
		}
	}


	/**
	 * All three callbacks do the same thing: keep the activity's and the adapter's copies of the
	 * word list in step.
	 */
	@Override
	public void OnDetailDataChanged( List<Word> words) {
		this.wordArrayList = words;
		myFragmentAdapter.refreshWords(words);
	}

	@Override
	public void OnReadDataChanged(List<Word> words) {
		this.wordArrayList = words;
		myFragmentAdapter.refreshWords(words);
	}

	@Override
	public void OnSpellDataChanged(List<Word> words) {
		this.wordArrayList = words;
		myFragmentAdapter.refreshWords(words);
	}
}
