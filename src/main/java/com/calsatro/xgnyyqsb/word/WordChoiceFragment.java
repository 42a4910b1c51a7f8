/*
 * Shows one multiple-choice exercise for a word and checks a single answer. setData must run
 * before initData, because initData reads the chosen Word and picks its exercise by exerciseIndex.
 * createView takes the views from PageBinding. initData splits the exercise content into question
 * and explanation, loads its image and builds one SentenceItem row per option, flagging the
 * correct one. ExerciseAdapter draws those rows and shares the answered flag with the fragment:
 * the first tap locks the exercise, and every redraw then shows the correctness marks.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.base.BaseFragment;
import app.res2.AppResources;
import adapter.BaseListAdapter;
import app.ui.binding.PageBinding;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WordChoiceFragment extends BaseFragment {
	
	public PageBinding binding;
	public TextView wordText, meaningText;
	public LinearLayout audioLayout;
	public ImageView hintButton, audioImage;
	public ListView listView;
	public ExerciseAdapter adapter;
	public RelativeLayout resultLayout;
	public Button gameButton;
	public ImageOptions imageOptions;
	
	public List exercises;
	public Word word;
	public int exerciseIndex;
	public Word.Exercise exercise;
	public int index, count;
	public boolean answered;
	
	/**
	 * The Word is taken from exercises at index, while the index field stores wordIndex; later
	 * index is compared with count to detect the last word.
	 */
	public void setData(List exercises, int index, int exerciseIndex, int wordIndex, int totalWordNr) {
		this.exercises = exercises;
		this.exerciseIndex = exerciseIndex;
		this.word = (Word) exercises.get(index);
		this.index = wordIndex;
		this.count = totalWordNr;
	}
	
	@Override
	public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		binding = PageBinding.inflate(inflater, container, false);
		
		wordText = binding.titleView;
		meaningText = binding.subtitleView;
		audioLayout = binding.containerLayout;
		hintButton = binding.imageView;
		audioImage = binding.previewView;
		listView = binding.listView;
		resultLayout = binding.headerLayout;
		gameButton = binding.actionButton;
		
		return binding.getRootView();
	}
	
	@Override
	public void initData() {
		answered = false;
		
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
				.setRadius(DensityUtil.dip2px(5))
				.setImageScaleType(ImageView.ScaleType.FIT_XY)
				.setLoadingDrawableId(AppResources.LayoutIds2.layoutHeader)
				.setFailureDrawableId(AppResources.LayoutIds2.layoutHeader)
				.build();
		
		// exerciseIndex must be a valid position in this word's exercise list, or get throws.
		exercise = word.getExercises().get(exerciseIndex);
		
		// content has the form "question^explanation"
		String[] exerciseValue = exercise.getContent().split("\\^");
		// With exactly two parts both are shown; any other split, such as "a^b^c", keeps only "a"
		// as the question and leaves the explanation empty.
		if (exerciseValue.length == 2) {
			exercise.setQuestion(exerciseValue[0]);
			exercise.setExplanation(exerciseValue[1]);
			wordText.setText(exercise.getQuestion());
			meaningText.setText(exercise.getExplanation());
		} else if (exerciseValue.length > 0) {
			exercise.setQuestion(exerciseValue[0]);
			exercise.setExplanation("");
			wordText.setText(exercise.getQuestion());
			meaningText.setText(exercise.getExplanation());
		}
		
		// The image row is made visible only when the exercise names an image; otherwise it keeps
		// its layout visibility.
		if (!TextUtils.isEmpty(exercise.getImage())) {
			audioLayout.setVisibility(View.VISIBLE);
			
			// When config.loaded is set, the image comes from a fixed remote path plus the image
			// name. Otherwise a downloaded file named downloadDir + curBook + "_" + image is used,
			// falling back to a proxy URL when that file is missing.
			if (config.loaded) {
				x.image().bind(hintButton, "http://media.example/upload/exercise/mp3/" + exercise.getImage(), imageOptions, null);
			} else {
				// use the local copy if present, else load through the proxy
				String filename = MyApplication.downloadDir + config.curBook + "_" + exercise.getImage();
				File file = new File(filename);
				if (!file.exists()) {
					filename = MyApplication.getProxy().getProxyUrl(
							exercise.audioUrl + "&filename=" + exercise.getImage());
				}
				x.image().bind(hintButton, filename, imageOptions, null);
			}
		}
		
		
		String[] ss;
		// Options are separated by "\n" in the loaded case and by "\r\n" otherwise, so a
		// mismatched separator yields a single option holding all the text.
		if (config.loaded) {
			ss = exercise.getOptions().split("\n");
		} else {
			ss = exercise.getOptions().split("\r\n");
		}
		// The answer is a zero-based option index: answer "2" with options "A", "B", "C" marks
		// "C". A non-numeric answer throws NumberFormatException, and an out-of-range index leaves
		// no row marked correct.
		int answerIndex = Integer.parseInt(exercise.getAnswer());
		
		if (ss.length > 0) {
			List<SentenceItem> sentenceDatas = new ArrayList<SentenceItem>();;
			
			for (int i = 0; i < ss.length; i++) {
				SentenceItem sentenceData = new SentenceItem();
				sentenceData.setText(ss[i]);
				sentenceData.setSelected(false);
				sentenceData.setCorrect(i == answerIndex);
				
				sentenceDatas.add(sentenceData);
			}
			
			adapter = new ExerciseAdapter(this.getHostContext(), sentenceDatas);
			listView.setAdapter(adapter);
		}
		
		// Only the last word shows the result layout with the game button; with count 10 that is
		// index 9.
		if (index == count - 1) {
			resultLayout.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void setListeners() {
		// Tapping the hint hides it and loads the same image into audioImage, choosing the source
		// the same way as initData. Tapping audioImage reverses this.
		hintButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				view.setVisibility(View.GONE);
				
				if (config.loaded) {
					x.image().bind(audioImage, "http://media.example/upload/exercise/mp3/" + exercise.getImage(), imageOptions, null);
				} else {
					String filename = MyApplication.downloadDir + config.curBook + "_" + exercise.getImage();
					File file = new File(filename);
					if (!file.exists()) {
						filename = MyApplication.getProxy().getProxyUrl(
								exercise.audioUrl + "&filename=" + exercise.getImage());
					}
					x.image().bind(audioImage, filename, imageOptions, null);
				}
				
				audioImage.setVisibility(View.VISIBLE);
			}
		});
		audioImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				view.setVisibility(View.GONE);
				hintButton.setVisibility(View.VISIBLE);
			}
		});
		// Opens GameUnitListActivity from the host context.
		gameButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent;
				intent = new Intent(WordChoiceFragment.this.getHostContext(),
						GameUnitListActivity.class);
				WordChoiceFragment.this.startIntent(intent);
			}
		});
		
	}
	
	/**
	 * The fields are boxed Booleans that getView unboxes, so each must be set before a row is
	 * drawn; initData sets all three for every option.
	 */
	public static class SentenceItem {
		public Boolean selected; //选择
		public String text; //句子
		public Boolean correct; //是否正确
		
		public Boolean getSelected() {
			return selected;
		}
		public Boolean getCorrect() {
			return correct;
		}
		public String getText() {
			return text;
		}
		public void setSelected(Boolean selected) {
			this.selected = selected;
		}
		public void setText(String text) {
			this.text = text;
		}
		public void setCorrect(Boolean correct) {
			this.correct = correct;
		}
	}
	
	/**
	 * Stored in each row's tag so recycled rows reuse their looked-up views instead of calling
	 * findViewById again.
	 */
	public static class ViewHolder {
		public TextView textView;
		public ImageView imageView;
		
		public ViewHolder(TextView textView, ImageView imageView) {
			this.textView = textView;
			this.imageView = imageView;
		}
	}
	
	public class ExerciseAdapter extends BaseListAdapter {
		
		public ExerciseAdapter(Context context, @SuppressWarnings("rawtypes") List data) {
			super(context, data);
		}
		
		@Override
		public View getView(final int position, View view, ViewGroup parent) {
			ViewHolder holder;
			if (view == null) {
				view = inflater.inflate(
						AppResources.LayoutIds.sentenceItem, parent, false);
				TextView textView = (TextView) view.findViewById(AppResources.IdRes.itemText);
				ImageView imageView = (ImageView) view.findViewById(AppResources.IdRes.itemIcon);
				holder = new ViewHolder(textView, imageView);
				
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			
			final SentenceItem item = (SentenceItem) dataList.get(position);

			holder.textView.setText(item.getText());
			
			// Once answered, the chosen row shows the right or wrong icon and the correct row
			// always shows the right icon. After a wrong pick, the learner therefore sees both
			// their choice and the answer.
			if (answered) {
				if (item.getSelected()) {
					if (item.getCorrect()) {
						holder.imageView.setImageResource(AppResources.LayoutIds2.layoutTitle);
					} else {
						holder.imageView.setImageResource(AppResources.LayoutIds2.layoutWide);
					}
					holder.imageView.setVisibility(View.VISIBLE);
				} else {
					if (item.getCorrect()) {
						holder.imageView.setImageResource(AppResources.LayoutIds2.layoutTitle);
						holder.imageView.setVisibility(View.VISIBLE);
					} else {
						holder.imageView.setVisibility(View.INVISIBLE);
					}
				}
			}
			
			// The listener is re-attached on every bind so that it captures the item currently at
			// this position, since rows are recycled.
			holder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Only the first tap counts. answered is set before notifyDataSetChanged so
					// the redraw shows the marks, and the explanation is revealed before
					// onAnswerCorrect or onAnswerWrong is called.
					if (!answered) {
						item.setSelected(true);
						answered = true;
						adapter.notifyDataSetChanged();
						
						meaningText.setVisibility(View.VISIBLE);
						
						if (item.getCorrect()) {
							onAnswerCorrect();
						} else {
							onAnswerWrong();
						}
					}
				}
			});
			
			return view;
		}
		
		@Override
		public long getItemId(int position) {
			// Row ids are just positions, which holds because the option list never changes after
			// initData.
			return position;
		}
		
	}
	
	@Override
	public void destroyView() {
		super.destroyView();
		// The binding is dropped after the base class tears down the view.
		binding = null;
	}

}
