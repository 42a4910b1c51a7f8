/*
 * Shows the words of one unit in a list and launches the word screens from it. onCreate sends an
 * AsyncHttpPost request whose result arrives in handler on the main thread. handler builds Word
 * objects, parsing positional JSON rows in case 131, and passes them to classifyWords, which sorts
 * them into three progress buckets and installs a WordListAdapter. Select mode lets the user tick
 * rows, and confirm narrows checkedWords to the ticked ones. The play, practice and lr buttons
 * serialize checkedWords, or allWords as a fallback, into the static HtmlUtils.wordsJson before
 * starting the next screen, which passes the list through shared state rather than intent extras.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;

import appres.Drawables;
import app.res2.HtmlUtils;
import appres.Ids;
import appres.Layouts;
import adapter.BaseListAdapter;
import app.ui.binding.ButtonListBinding;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import ui.ActivityNavigator;
import json.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 单词列表
 */
public class WordListActivity extends BaseActivity {

	/**
	 * List delivered by the last successful load; it stays null until then, which is why the
	 * select button refuses to act without it.
	 */
	public ArrayList<Word> words;
	/**
	 * Filled by confirm with the ticked words; it is cleared and reused on later confirms rather
	 * than reallocated.
	 */
	public ArrayList<Word> selectedWords;
	/**
	 * Copy of words shown outside select mode, and the fallback source for the three action
	 * buttons when checkedWords is empty.
	 */
	public ArrayList<Word> allWords;
	/**
	 * In select mode this is the list the adapter shows and ticks; after a confirm with ticks it
	 * holds only those words, and whenever it is non-empty it takes precedence over allWords.
	 */
	public ArrayList<Word> checkedWords;
	/**
	 * These three buckets are rebuilt from scratch by every classifyWords call.
	 */
	public ArrayList<Word> unstartedWords; // 未开始
	public ArrayList<Word> inProgressWords; // 正在学习
	public ArrayList<Word> finishedWords; // 学完
	
	public Button playButton;
	public Button practiceButton;
	public Button lrButton;

	public TextView closeButton;
	public TextView selectButton;  // 选词
	public TextView confirmButton;  // 确认选择
	public RelativeLayout tipLayout;
	public RelativeLayout selectBar;
	public LinearLayout headerLayout;
	public LinearLayout backButton;
	public TextView titleView;
	public ListViewForScrollView listView;

	public ImageOptions imageOptions;
	public WordListAdapter adapter;

	/**
	 * Drives both the adapter's rendering (tick icons shown or hidden) and what a row click does
	 * (toggle tick or open the word).
	 */
	public Boolean selectMode = false;

	public String bookId;
	public String unitId;
	
	public ButtonListBinding binding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When authorization fails nothing below runs, so no views are configured and no load
		// starts.
		if (!checkAuthorized()) return;
		
		// Thumbnails are 50dp square, fit-centred, with the same drawable shown while loading and
		// on failure.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
				.setImageScaleType(ImageView.ScaleType.FIT_CENTER)
				.setLoadingDrawableId(Drawables.headerLayout)
				.setFailureDrawableId(Drawables.headerLayout)
				.build();
		
		// The views used here are the fields assigned in initLayout, so they must be bound before
		// this point; the default title is replaced below by unit_name when that extra is
		// non-empty.
		titleView.setText("单词趣背");
		// INVISIBLE rather than GONE, so the header still occupies its layout space.
		headerLayout.setVisibility(View.INVISIBLE);
		selectButton.setText("选词");
		allWords = new ArrayList<>();
		checkedWords = new ArrayList<>();
		
		// 获取参数
		Intent intent = getIntent();
		bookId = intent.getStringExtra("book_id");
		unitId = intent.getStringExtra("unit_id");

		String topic = intent.getStringExtra("unit_name");
		if (topic != null && !topic.equals("")) {
			titleView.setText(topic);
		}
		
		// 读取单词
		HtmlUtils.wordsJson = "";
        loadingDialog = showLoadingDialog("加载中...", true, null);
		// session.loaded chooses between two requests (words with login info, book and unit, or
		// wordlist with unit and 1); handler is passed in so the result is posted back to it.
		if (session.loaded) {
			AsyncHttpPost.getInstance(handler).words(AppPrefs.getLoginInfo(this), bookId, unitId);
		} else {
			AsyncHttpPost.getInstance(handler).wordlist(unitId, 1);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void initStatusBar() {
		super.initStatusBar();
		// Uses binding, so initLayout must already have run when this is called.
		ActivityNavigator.applyStatusBar(this, binding.panel.statusBar);
	}

	@Override
	public void bindListeners() {
		super.bindListeners();
		
		// Source precedence: ticked or narrowed checkedWords, then allWords, else a toast and no
		// navigation; e.g. after confirming 2 of 10 words only those 2 are serialized. The other
		// two action buttons follow the same rule.
		playButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (checkedWords.size() > 0) {
					HtmlUtils.wordsJson = JsonUtil.toJson(checkedWords);
				} else if (allWords.size() > 0) {
					HtmlUtils.wordsJson = JsonUtil.toJson(allWords);
				} else {
					ToastHelper.showShort("请等待读入单词列表！");
					return;
				}
				
				Intent intent = new Intent(WordListActivity.this, WordOrderPlayActivity.class);
				startActivity(intent);
			}
		});
		
		practiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (checkedWords.size() > 0) {
					HtmlUtils.wordsJson = JsonUtil.toJson(checkedWords);
				} else if (allWords.size() > 0) {
					HtmlUtils.wordsJson = JsonUtil.toJson(allWords);
				} else {
					ToastHelper.showShort("请等待读入单词列表！");
					return;
				}
				
				// The practice screen is opened at index 0 of the serialized list.
				Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
				Bundle bd = new Bundle();
				bd.putInt("_position", 0);
				intent.putExtras(bd);

				startActivity(intent);
			}
		});
		
		lrButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				
				if (checkedWords.size() > 0) {
					HtmlUtils.wordsJson = JsonUtil.toJson(checkedWords);
				} else if (allWords.size() > 0) {
					HtmlUtils.wordsJson = JsonUtil.toJson(allWords);
				} else {
					ToastHelper.showShort("请等待读入单词列表！");
					return;
				}
				
				// Clears the shared lr data as well before opening the LR screen.
				HtmlUtils.lrData = "";
				Intent intent = new Intent(WordListActivity.this, WordLRActivity.class);
				startActivity(intent);
			}
		});
		
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hides the tip panel only; nothing else depends on it.
				tipLayout.setVisibility(View.GONE);
			}
		});
		
		selectButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nothing can be selected before a load has set words.
				if (words == null) {
					ToastHelper.showShort("请等待读入单词列表！");
					return;
				}
				for (int i = 0; i < words.size(); i++) {
					// Every tick flag is reset to null on both entering and leaving select mode,
					// so each selection session starts unticked.
					words.get(i).setIf_selelct(null);
				}
				
				if (!isSelectMode()) {
					selectButton.setText("取消");
					selectMode = true;
					selectBar.setVisibility(View.VISIBLE);

					// Entering select mode shows a fresh copy of all words as checkedWords, so
					// ticks are collected there.
					checkedWords = new ArrayList<Word>(words);
					adapter = new WordListAdapter(getBaseContext(), checkedWords);
					listView.setAdapter(adapter);
				} else {
					// Cancelling empties checkedWords, so the action buttons fall back to
					// allWords.
					if (checkedWords != null &&checkedWords.size() > 0) checkedWords.clear();
					
					selectButton.setText("选词");
					selectMode = false;
					selectBar.setVisibility(View.GONE);

					allWords = new ArrayList<Word>(words);
					adapter = new WordListAdapter(getBaseContext(), allWords);
					listView.setAdapter(adapter);
				}
			}
		});
		
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (selectedWords != null && selectedWords.size() > 0) {
					selectedWords.clear();
				}
				// Gathers the ticked words of checkedWords; a null flag counts as unticked. For
				// example, with 10 words and ticks on the 3rd and 7th, selectedWords becomes those
				// 2 and the list shows only them.
				for (int i = 0; i < checkedWords.size(); i++) {
					if (checkedWords.get(i).getIf_selelct() != null &&checkedWords.get(i).getIf_selelct()) {
						if (selectedWords == null) selectedWords = new ArrayList<>();
						selectedWords.add(checkedWords.get(i));
					}
				}
				if (selectedWords != null && selectedWords.size() > 0) {
					// checkedWords now refers to the same list object as selectedWords, not a
					// copy.
					checkedWords = selectedWords;
					adapter = new WordListAdapter(getBaseContext(), selectedWords);
				} else {
					// With nothing ticked the full list is shown again; checkedWords still holds
					// the copy made when select mode was entered.
					allWords = new ArrayList<Word>(words);
					adapter = new WordListAdapter(getBaseContext(), allWords);
				}
				listView.setAdapter(adapter);
				
				selectBar.setVisibility(View.GONE);
				selectButton.setText("选词");
				selectMode = false;
			}
		});
		
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	public void initLayout() {
		super.initLayout();
		
		binding = ButtonListBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		
		confirmButton = binding.buttonFour;
		tipLayout = binding.layoutTwo;
		closeButton = binding.textOne;
		headerLayout = binding.panel.headerLayout;
		backButton = binding.panel.backButton;
		selectButton = binding.panel.selectButton;
		selectBar = binding.layoutThree; 
		listView = binding.listView;
		titleView = binding.panel.titleView;
		playButton = binding.buttonOne;
		practiceButton = binding.buttonTwo;
		lrButton = binding.buttonThree;
	}

	/**
	 * Renders the adapter's dataList as word rows; it reads the activity's selectMode and session
	 * each time a row is bound.
	 */
	public class WordListAdapter extends BaseListAdapter {

		public WordListAdapter(Context context, ArrayList<?> list) {
			super(context, list);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final WordViewHolder holder;
			// Views are looked up once per inflated row and cached in its tag, so recycled rows
			// skip findViewById.
			if (convertView == null) {
				convertView = inflater.inflate(Layouts.wordItem, parent, false);
				TextView wordText = (TextView) convertView.findViewById(Ids.wordText);
				TextView phoneticText = (TextView) convertView.findViewById(Ids.phoneticText);
				TextView meaningText = (TextView) convertView.findViewById(Ids.meaningText);
				ImageView photoView = (ImageView) convertView.findViewById(Ids.photoView);
				ImageView selectIcon = (ImageView) convertView.findViewById(Ids.selectIcon);
				ImageView extraView = (ImageView) convertView.findViewById(Ids.extraView);
				holder = new WordViewHolder(wordText, phoneticText, meaningText, photoView, selectIcon, extraView);

				convertView.setTag(holder);
			} else {
				holder = (WordViewHolder) convertView.getTag();
			}

			final Word word = (Word) dataList.get(position);
			holder.wordText.setText(word.getEn());
			if (word.getPhonetic() != null) {
				holder.phoneticText.setText(word.getPhonetic());
			}
			if (word.getZh() != null) { //替换特殊字符
				// Pipes, CRLF and <br> become full-width semicolons, <i> tags are dropped, and one
				// pass collapses doubled semicolons; e.g. a zh of "a|b" is stored as "a<br>b" in
				// case 131 and displayed as "a；b".
				String s = word.getZh().replace("\r\n", "；").replace("|", "；").replace("<br>", "；").replace("<i>", "").replace("</i>", "").replace("；；", "；");
				holder.meaningText.setText(s);
			}
			
			// When session.loaded, the photo comes from a fixed remote path plus the file name.
			// Otherwise a cached file named imageCacheDir + selectedPage + "_" + photo is used if
			// it exists, and if not, a proxy URL built from photourl and the file name.
			if (session.loaded) {
				x.image().bind(holder.photoView, "http://words.example/upload/word/img/" + word.getPhoto(), imageOptions, null);
			} else {
				String logoUrl = MyApplication.imageCacheDir + session.selectedPage + "_" + word.getPhoto();
				File photoFile = new File(logoUrl);
				if (!photoFile.exists()) {
					logoUrl = MyApplication.getInstance().getProxyUrl(word.photourl + "&filename=" + word.getPhoto());
				}
				x.image().bind(holder.photoView, logoUrl, imageOptions, null);
			}

			// The icon is visible only in select mode and shows one drawable for ticked words and
			// another for unticked or null.
			if (isSelectMode() != null &&isSelectMode()) {
				holder.selectIcon.setVisibility(View.VISIBLE);
				if (word.getIf_selelct() != null && word.getIf_selelct()) {
					holder.selectIcon.setImageResource(Drawables.layoutLarge);
				} else {
					holder.selectIcon.setImageResource(Drawables.layoutRowItem);
				}
			} else {
				holder.selectIcon.setVisibility(View.GONE);
			}
			
			// The listener is reattached on every bind so it captures this row's word and
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isSelectMode()) { //check选择
						if (word.getIf_selelct() != null && word.getIf_selelct()) {
							word.setIf_selelct(false);
						} else {
							word.setIf_selelct(true);
						}
						// Redraws all rows so the tick icon reflects the toggled flag.
						notifyDataSetChanged();
					} else {
						// The bounds check guards against dataList changing after this row was
						// bound.
						if (dataList != null && dataList.size() > 0 && position < dataList.size()) {
							Intent intent = new Intent(WordListActivity.this, WordActivity2.class);
							Bundle bd = new Bundle();
							// The whole displayed list is serialized, and the position tells
							// WordActivity2 which entry to open.
							HtmlUtils.wordsJson = JsonUtil.toJson(dataList);
							bd.putInt("_position", position);
							intent.putExtras(bd);

							startActivity(intent);
						}
					}

				}
			});

			return convertView;
		}

		@Override
		public long getItemId(int position) {
			// Row ids are simply positions.
			return position;
		}
	}
	
		/**
		 * Bound to the main looper, so the list and dialog can be touched directly. Code 3 carries
		 * a ready ArrayList of Word, code 131 a JSONArray of positional rows, and any other code
		 * shows a "no words" toast; the loading dialog is dismissed in all three branches.
		 */
		public Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
	
				if (msg != null) {
					switch (msg.what) {
					case 3:
						words = (ArrayList<Word>) msg.obj;
						// An empty list replaces words but skips classification, so the adapter is
						// not rebuilt.
						if (words.size() > 0) {
							classifyWords(words);
						}
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						break;
					case 131:
						JSONArray jsonArray = (JSONArray) msg.obj;
						// A null array leaves words as it was and only dismisses the dialog.
						if (jsonArray != null) {
							words = new ArrayList<>();
							// Each row is a positional array whose indexes fix the meaning of each
							// field (0 id, 1 en, 2 zh, 3 phonetic, and so on); index 13 is never
							// read, and a missing entry yields 0 or "".
							for (int i = 0; i < jsonArray.length(); i ++) {
								Word word = new Word();
								JSONArray row = jsonArray.optJSONArray(i);
								int wordId = row.optInt(0, 0);
								String en = row.optString(1, "");
								String zh = row.optString(2, "");
								String phonetic = row.optString(3, "");
								String audio_0 = row.optString(4, "");
								String audio_0url = row.optString(5, "");
								String audio_1 = row.optString(6, "");
								String audio_1url = row.optString(7, "");

								String video = row.optString(8, "");
								String videourl = row.optString(9, "");
								String photo = row.optString(10, "");
								String photourl = row.optString(11, "");

								String animate = row.optString(12, "");  // 备用
								String antonym = row.optString(14, "");
								String synonym = row.optString(15, "");
								String derived = row.optString(16, "");
								
								String collocation = row.optString(17, "");
								String example = row.optString(18, "");
								String example_audio = row.optString(19, "");
								String example_audiourl = row.optString(20, "");
								
								String spelling = row.optString(21, "");
								String textbook = row.optString(22, "");
								String textbook_audio = row.optString(23, "");
								String textbook_audiourl = row.optString(24, "");
								
								String forms = row.optString(25, "");
								String notes = row.optString(26, "");
								String difference = row.optString(27, "");
								String entity = row.optString(28, "");
								int if_show_jiangbei1 = row.optInt(29, 0);
								int if_show_jiangbei2 = row.optInt(30, 0);
								int if_show_jiangbei3 = row.optInt(31, 0);
								int if_show_jiangbei4 = row.optInt(32, 0);
								int task2 = row.optInt(33, 0);
								int task2_infinitely = row.optInt(34, 0);
								int task3 = row.optInt(35, 0);
								int task3_infinitely = row.optInt(36, 0);
								int task4 = row.optInt(37, 0);
								int task4_infinitely = row.optInt(38, 0);
								int task5 = row.optInt(39, 0);
								int task5_infinitely = row.optInt(40, 0);
								int task1 = row.optInt(41, 0);

								JSONArray examples = row.optJSONArray(42); // 练习列表
								String homonym = row.optString(43, "");
								int sound_unit_id = row.optInt(44, 0);

								// 处理练习列表
								List<Word.Exercise> exes = new ArrayList<>();
								// Exercises sit at index 42 as an array of positional arrays with
								// 11 fields each; a missing array yields an empty list.
								for (int j = 0; examples != null && j < examples.length(); j ++) {
									JSONArray exArray = examples.optJSONArray(j);
									int exid = exArray.optInt(0, 0);
									int extype = exArray.optInt(1, 0);
									String exlabel = exArray.optString(2, "");
									String exprompt = exArray.optString(3, "");

									String exanswer = exArray.optString(4, "");
									String exanswerextra = exArray.optString(5, "");
									String exhint = exArray.optString(6, "");
									String exexplanation = exArray.optString(7, "");
									
									String exexplanationextra = exArray.optString(8, "");
									String expromptextra = exArray.optString(9, "");
									String expromptaudiourl = exArray.optString(10, "");
									
									// Type 4 joins prompt and extra prompt with "^" (e.g. "I __
									// it" and "like" give "I __ it^like"); type 5 turns "##" in
									// the answer into CRLF.
									if (extype == 4) {
										exprompt = exprompt + "^" + expromptextra;
									} else if (extype == 5) {
										exanswer = exanswer.replace("##", "\r\n");
									}

									Word.Exercise exercise = new Word.Exercise();
									exercise.setId(String.valueOf(exid));
									exercise.setType(String.valueOf(extype));
									exercise.setPrompt(exprompt);
									exercise.setAnswer(exanswer);
									exercise.setHint(exhint);
									exercise.setExplanation(exexplanation);
									exercise.answerExtra = exanswerextra;
									exercise.explanationExtra = exexplanationextra;
									exercise.promptExtra = expromptextra;
									exercise.audioUrl = expromptaudiourl;
									exercise.label = exlabel;
									exes.add(exercise);
								}
								
								// Book and unit ids come from the intent extras, not from the row.
								word.setBook_id(bookId);
								word.setUnit_id(unitId);
								word.setWord_id(String.valueOf(wordId));

								word.setEn(en);
								word.setPhonetic(phonetic);
								word.setAudio_0(audio_0);
								word.audio0url = audio_0url;
								
								word.setAudio_1(audio_1);
								word.audio1url = audio_1url;
								word.setVideo(video);
								word.videourl = videourl;
								word.setAnimate(animate);
								
								word.setPhoto(photo);
								word.photourl = photourl;
								word.setAntonym(antonym);
								word.setSynonym(synonym);
								word.setHomonym(homonym);
								word.setDerived(derived);
								
								word.setCollocation(collocation); // 搭配
								word.setDifference(difference);
								word.setSpelling(spelling);
								
								word.textbook = textbook;
								word.textbook_audio = textbook_audio;
								word.textbook_audiourl = textbook_audiourl;
								
								word.forms = forms;
								word.notes = notes;
								
								// Tasks 1 to 3 are stored both as strings and as ints;
								// classifyWords reads the string forms.
								word.setTask1(String.valueOf(task1));
								word.setItask1(task1);
								word.setTask2(String.valueOf(task2));
								word.setItask2(task2);
								word.setTask3(String.valueOf(task3));
								word.setItask3(task3);

								// 合并例句
								if (example.length() > 3) {
									if (textbook.length() > 3) example = example + "\r\n" + textbook;
								} else if (textbook.length() > 3){
									example = textbook;
								} else {
									example = "";
								}
								
								// 合并音频
								if (example_audio.length() > 3) {
									if (textbook_audio.length() > 3) example_audio = example_audio + "\r\n" + textbook_audio;
								} else if (textbook_audio.length() > 3) {
									example_audio = textbook_audio;
								} else {
									example_audio = "";
								}

								// 合并音频链接
								if (example_audiourl.length() > 3) {
									if (textbook_audiourl.length() > 3) example_audiourl = example_audiourl + "\r\n" + textbook_audiourl;
								} else if (textbook_audiourl.length() > 3) {
									example_audiourl = textbook_audiourl;
								} else {
									example_audiourl = "";
								}
								
								// Pipes are removed from the merged example, and "##" becomes CRLF
								// in both audio fields.
								word.setExample(example.replace("|", ""));
								word.setExample_audio(example_audio.replace("##", "\r\n"));
								word.example_audiourl = example_audiourl.replace("##", "\r\n");

								// Pipes become <br> here; the adapter later shows <br> as a
								// semicolon.
								word.setZh(zh.replace("|", "<br>"));
								word.setExercises(exes);
								// Uses the merged example before its pipes are removed: longer
								// than 5 characters gives 3, otherwise 2 (an empty example gives
								// 2).
								word.exercount = example.length() > 5 ? 3 : 2;  // 例句长度
								words.add(word);
							}
							if (words.size() > 0) {
								classifyWords(words);
							}
						}
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						break;
					default:
						ToastHelper.showShort("未获取到单词！");
						if (loadingDialog != null && loadingDialog.isShowing()) {
							loadingDialog.dismiss();
						}
						break;
					}
				}
			}
		};
	
	// 分类
	private void classifyWords(ArrayList<Word> words) {
		// Each word starts as started and finished, then is downgraded. A missing task or any task
		// equal to "0" means unstarted, all three equal to 3 means finished (with the second
		// jiangbei flag set), and anything else means in progress; e.g. tasks "3","2","3" go to
		// inProgressWords. Integer.parseInt needs numeric task strings, which case 131 always
		// supplies through String.valueOf.
		unstartedWords = new ArrayList<Word>();
		inProgressWords = new ArrayList<Word>();
		finishedWords = new ArrayList<Word>();
		
		for (int i = 0; i < words.size(); i ++) {
			// 判断是否做过任务
			words.get(i).setIf_do(true); // 是否开始过答题
			words.get(i).setIf_finish(true); // 是否完成
			
			if (words.get(i).getZh() != null) { //替换特殊字符
				// Strips every "#" from the meaning.
				words.get(i).setZh(words.get(i).getZh().replaceAll("#", ""));
			}
			
			if (words.get(i).getPhonetic() != null && !words.get(i).getPhonetic().equals("")) {
				// A phonetic with neither "[" nor "/" is wrapped in slashes: "ˈæpl" becomes
				// "/ˈæpl/".
				if (!words.get(i).getPhonetic().contains("[") &&!words.get(i).getPhonetic().contains("/")) {
					words.get(i).setPhonetic("/" + words.get(i).getPhonetic() + "/");
				}
			}

			if (words.get(i).getTask1() == null || words.get(i).getTask1().length() <= 0) {
				words.get(i).setTask1(words.get(i).getTask1());
			} 
			
			if (words.get(i).getTask2() == null || words.get(i).getTask2().length() <= 0) {
				words.get(i).setTask2(words.get(i).getTask2());
			} 
			
			if (words.get(i).getTask3() == null || words.get(i).getTask3().length() <= 0) {
				words.get(i).setTask3(words.get(i).getTask3());
			} 
			
			if (words.get(i).getTask1() != null && words.get(i).getTask2() != null && words.get(i).getTask3() != null) {
				if (words.get(i).getTask1().equals("0") || words.get(i).getTask2().equals("0") || words.get(i).getTask3().equals("0")) {
					words.get(i).setIf_do(false);
					words.get(i).setIf_finish(false);
				} else {
					if (Integer.parseInt(words.get(i).getTask1()) == 3 && Integer.parseInt(words.get(i).getTask2()) == 3 &&
							Integer.parseInt(words.get(i).getTask3()) == 3) {
						// 全掌握
						words.get(i).setIf_finish(true);
						words.get(i).setIf_show_jiangbei2(true);
					} else {
						words.get(i).setIf_finish(false);
					}
				}
			} else {
				words.get(i).setIf_do(false);
				words.get(i).setIf_finish(false);
			}

			if (words.get(i).getIf_do() &&words.get(i).getIf_finish()) { // 是否全部完成
				finishedWords.add(words.get(i));
			} else if (words.get(i).getIf_do() &&!words.get(i).getIf_finish()) { // 开始做过
				inProgressWords.add(words.get(i));
			} else {
				unstartedWords.add(words.get(i));
			}
		}
		
		// allWords is a copy, while the adapter below is bound to the list passed in itself.
		allWords = new ArrayList<Word>(words);
		
		adapter = new WordListAdapter(getBaseContext(), words);
		listView.setAdapter(adapter);
	};
	
	/**
	 * Caches one row's views in its tag so getView can skip the lookups on recycled rows.
	 */
	public static class WordViewHolder {
		public TextView wordText;
		public TextView phoneticText;
		public TextView meaningText;
		public ImageView photoView;
		public ImageView selectIcon;
		public ImageView extraView;

		public WordViewHolder(TextView wordText, TextView phoneticText,
				TextView meaningText, ImageView photoView, ImageView selectIcon,
				ImageView extraView) {
			this.wordText = wordText;
			this.phoneticText = phoneticText;
			this.meaningText = meaningText;
			this.photoView = photoView;
			this.selectIcon = selectIcon;
			this.extraView = extraView;
		}
	}

	/**
	 * Returns the Boolean box; the adapter null-checks it in one place, while the other callers
	 * unbox it directly.
	 */
	private Boolean isSelectMode() {
		return selectMode;
	}

}
