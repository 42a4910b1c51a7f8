/*
 * Runs a read-aloud exercise for one word: it shows the word's text, phonetic and meaning, plays
 * up to two reference recordings, records the learner, converts the recording to WAV, plays it
 * back and sends it for scoring. Scores come back as messages to the main-thread handler h, which
 * sets the word's task-2 star level, reports it to the server, may show a reward overlay and asks
 * the host activity to reload the word list. setWordData must run before onCreateView, because
 * populateViews reads currentWord at once. The two reference players are static, so every instance
 * shares them; playerOwner records which instance used them last, and only that instance releases
 * them.
 */
package com.calsatro.xgnyyqsb.word;

import android.Manifest;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import app.util.ActivityUtils;
import app.util.AudioRecorder;
import app.base.BaseFragment;
import app.ui.binding.WordReadBinding;
import app.res2.HtmlUtils;
import app.res2.LayoutIds2;
import app.toast.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

public class WordReadFragment extends BaseFragment {
	
	/**
	 * Null whenever no recording is set up; onStop and resetRecording both release it and clear
	 * the field.
	 */
	public AudioRecorder recorder;
	/**
	 * Drives the elapsed-time label while recording and is stopped before every reset so ticks do
	 * not continue after a recording ends.
	 */
	public PeriodicTask countDownTimer;
	/**
	 * Seconds shown by the timer; resetRecording sets it back to zero.
	 */
	public int recordSeconds;
	/**
	 * Set to null in onDestroyView, so delayed and asynchronous callbacks check it before touching
	 * views.
	 */
	public WordReadBinding binding;
	public List wordList;
	public Word currentWord;
	public WordListCallback listener;
	public String wavPath;
	/**
	 * Static, so a player created by one instance is reused by the next one through reset() rather
	 * than being created again.
	 */
	public static MediaPlayer audio0Player;
	public static MediaPlayer audio1Player;
	private static WordReadFragment playerOwner;
	/**
	 * Bound to the main looper, so handleMessage may update views. Each message first dismisses
	 * the loading dialog shown by submitAudioScore. What 129 carries a JSONArray of scores, 48
	 * hands its object to dua3ewddk2h3ehj, and any other value counts as a scoring error.
	 */
	public Handler h = new Handler(Looper.getMainLooper()){
		@Override
		public void handleMessage(Message msg) {
			if (dialog != null && dialog.isShowing()) {
				dialog.dismiss();
			}
			switch (msg.what) {
			case 48:
				u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
				break;
			case 129:
				if (binding == null) break;
				JSONArray scoreArray = (JSONArray) msg.obj;
				// The first array entry is parsed and floored, so "87.6" gives 87; a missing entry
				// gives -1, which is below every threshold and awards nothing.
				int score = (int) Math.floor(Float.parseFloat(scoreArray.optString(0, "-1")));
				binding.textTwo.setText(new StringBuilder().append("得分").append(score));
				// Stars only rise: 80 or more sets 3, 60 or more sets 2 only if fewer were held,
				// and 30 or more sets 1 only if none were held. For example, holding 2 stars and
				// scoring 65 changes nothing and sends nothing.
				if(currentWord.getItask2() != 3)
				{
					if (score >= 80) {
						currentWord.setItask2(3);
						currentWord.setTask2("3");
						ToastHelper.showShort("恭喜您在此环节已获得三颗星!");
						// Reports the new level together with unit id, word id and exercount, with
						// the level passed as the task2 string.
						AsyncHttpPost.getInstance(null).completed_task2(
								currentWord.getUnit_id(),
								currentWord.getWord_id(),
								String.valueOf(currentWord.exercount),
								currentWord.getTask2());
						// The larger reward needs three stars on all three tasks and must not have
						// been shown for this word; otherwise the smaller reward needs at least
						// one star on tasks 1 and 3.
						if (currentWord.getItask1() == 3
								&& currentWord.getItask2() == 3
								&& currentWord.getItask3() == 3
								&& currentWord.getIf_show_jiangbei2() == null) {
							binding.layoutOne.setVisibility(View.VISIBLE);
							binding.layoutThree.setVisibility(View.VISIBLE);
							binding.layoutTwo.setVisibility(View.VISIBLE);
							DialogJiangbei2();
							// Called on the main thread, so this Handler also posts there; after
							// 3000 ms the overlay is hidden, the reward is marked as shown so it
							// is not repeated, and the list reloads.
							new Handler().postDelayed(
									new Runnable() {
										@Override
										public void run() {
											// The view may have been destroyed during the
											// three-second delay.
											if(binding == null) return;
											binding.layoutOne.setVisibility(View.GONE);
											binding.layoutThree.setVisibility(View.GONE);
											binding.layoutTwo.setVisibility(View.GONE);
											currentWord.setIf_show_jiangbei2(true);
											listener.loadWordList(wordList);
										}
									}, 3000);
						} else if (currentWord.getItask1() > 0
								&& currentWord.getItask3() > 0 && currentWord.getIf_show_jiangbei1()==null) {
							binding.layoutOne.setVisibility(View.VISIBLE);
							binding.layoutThree.setVisibility(View.GONE);
							binding.layoutTwo.setVisibility(View.VISIBLE);
							DialogJiangbei1();
							new Handler().postDelayed(
									new Runnable() {
										@Override
										public void run() {
											if(binding == null) return;
											binding.layoutOne.setVisibility(View.GONE);
											binding.layoutThree.setVisibility(View.GONE);
											binding.layoutTwo.setVisibility(View.GONE);
											currentWord.setIf_show_jiangbei1(true);
											listener.loadWordList(wordList);
										}
									}, 3000);
						} else {
							// Only the three-star path reloads the list when no reward is due; in
							// the two- and one-star paths the reload happens only through the
							// reward runnable.
							listener.loadWordList(wordList);
						}
					} else if (score >= 60) {
						if(currentWord.getItask2() < 2) {
							currentWord.setItask2(2);
							currentWord.setTask2("2");
							ToastHelper.showShort("恭喜您在此环节已获得两颗星!");
							AsyncHttpPost.getInstance(null).completed_task2(
									currentWord.getUnit_id(),
									currentWord.getWord_id(),
									String.valueOf(currentWord.exercount),
									currentWord.getTask2());
							if (currentWord.getItask1() > 0
									&& currentWord.getItask3() > 0 && currentWord.getIf_show_jiangbei1()==null) {
								binding.layoutOne.setVisibility(View.VISIBLE);
								binding.layoutThree.setVisibility(View.GONE);
								binding.layoutTwo.setVisibility(View.VISIBLE);
								DialogJiangbei1();
								new Handler().postDelayed(
										new Runnable() {
											@Override
											public void run() {
												if(binding == null) return;
												binding.layoutOne.setVisibility(View.GONE);
												binding.layoutThree.setVisibility(View.GONE);
												binding.layoutTwo.setVisibility(View.GONE);
												currentWord.setIf_show_jiangbei1(true);
												listener.loadWordList(wordList);
											}
										}, 3000);
							}
						}
					} else if (score >= 30) {
						if(currentWord.getItask2() < 1){
							currentWord.setItask2(1);
							currentWord.setTask2("1");
							ToastHelper.showShort("恭喜您在此环节已获得一颗星!");
							AsyncHttpPost.getInstance(null).completed_task2(
									currentWord.getUnit_id(),
									currentWord.getWord_id(),
									String.valueOf(currentWord.exercount),
									currentWord.getTask2());
							if (currentWord.getItask1() > 0
									&& currentWord.getItask3() > 0 && currentWord.getIf_show_jiangbei1()==null) {
								binding.layoutOne.setVisibility(View.VISIBLE);
								binding.layoutThree.setVisibility(View.GONE);
								binding.layoutTwo.setVisibility(View.VISIBLE);
								DialogJiangbei1();
								new Handler().postDelayed(
										new Runnable() {
											@Override
											public void run() {
												if(binding == null) return;
												binding.layoutOne.setVisibility(View.GONE);
												binding.layoutThree.setVisibility(View.GONE);
												binding.layoutTwo.setVisibility(View.GONE);
												currentWord.setIf_show_jiangbei1(true);
												listener.loadWordList(wordList);
											}
										}, 3000);
							}
						}
					}
				}
				// The playback button hidden by toggleRecording is shown again once a score
				// arrives.
				updateTaskIcons();
				binding.imageThree.setVisibility(View.VISIBLE);
				break;
			default:
				ToastHelper.showShort("语音评分出错。");
				// Same reason as above: the playback button comes back even when scoring fails, so
				// the last recording can still be replayed.
				if (binding != null) binding.imageThree.setVisibility(View.VISIBLE);
				break;
			}
		}
		
		
	};
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if(countDownTimer != null) {
			countDownTimer.stop();
			countDownTimer = null;
		}
		binding = null;
		if (playerOwner == this) {
			if (audio0Player != null) audio0Player.release();
			if (audio1Player != null) audio1Player.release();
			audio0Player = null;
			audio1Player = null;
			playerOwner = null;
		}
	}

	@Override
	public void initListeners() {
		binding.imageOne.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playFirstAudio();
			}
		});

		binding.imageTwo.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				playSecondAudio();
			}
		});

		binding.imageFour.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Recording starts only after RECORD_AUDIO is granted for request code 1; a
				// refusal only shows a toast.
				BaseActivity activity = (BaseActivity) getActivity();
				if(activity != null)
				{
					activity.requestPermissions(1, new BaseActivity.PermissionCallback() {
						@Override
						public void onResult(int requestCode, int[] grantResults) {
							if(requestCode == 1)
							{
								if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
								{
									binding.textOne.setVisibility(View.VISIBLE);
									toggleRecording();
								}
								else
								{
									Toast.makeText(activity, "没有录音权限，无法录音。", Toast.LENGTH_SHORT).show();
								}
							}
						}
					}, Manifest.permission.RECORD_AUDIO);
				}
			}
		});

		binding.imageThree.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Replays the WAV from the most recent finished recording.
				playSoundFile(wavPath);

			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		if(recorder != null)
		{
			recorder.release();
			recorder = null;
		}
	}

	/**
	 * Marks this instance as owner, then builds the player on the first call or resets it on later
	 * calls. When settings.loaded is set, the file comes from the server by its audio_0 name.
	 * Otherwise a cached file named audioCachePath + curBook + "_" + audio_0 is used when present
	 * (book "b3" and name "apple.mp3" give a name ending "b3_apple.mp3"), or else a proxy URL
	 * built from audio0url.
	 */
	public void playFirstAudio() {
		playerOwner = this;
		if (audio0Player == null) {
			audio0Player = new MediaPlayer();
			audio0Player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				if (MyApplication.settings.loaded) {
					audio0Player.setDataSource("http://api.wordapp.example/upload/word/mp3/" + currentWord.getAudio_0());
				} else {
					String localFilePath = MyApplication.audioCachePath + MyApplication.settings.curBook + "_" + currentWord.getAudio_0();
					String audioPath;
					if (new File(localFilePath).exists()) {
					    audioPath = localFilePath;
					} else {
					    audioPath = MyApplication.getProxyServer().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
					}
					audio0Player.setDataSource(audioPath);
				}
				// Preparation is asynchronous; playback starts and the icon switches in
				// onPrepared, and onCompletion restores the icon.
				audio0Player.prepareAsync();
				audio0Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						if(binding != null) {
							binding.imageOne.setImageResource(LayoutIds2.layoutTitle);
						}
					}
				});
				audio0Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(binding != null) {
							binding.imageOne.setImageResource(LayoutIds2.layoutCompact);
						}
					}
				});
			} catch (IOException e) {
				Log.e("WordReadFragment", "mediaPlayer prepareAsync Error", e);
			}
		} else {
			// reset returns the reused player to idle, which setDataSource requires; if the source
			// fails, the method returns before preparing.
			audio0Player.reset();
			try {
				if (MyApplication.settings.loaded) {
					audio0Player.setDataSource("http://api.wordapp.example/upload/word/mp3/" + currentWord.getAudio_0());
				} else {
					String localFilePath = MyApplication.audioCachePath + MyApplication.settings.curBook + "_" + currentWord.getAudio_0();
					String audioPath;
					if (new File(localFilePath).exists()) {
						audioPath = localFilePath;
					} else {
						audioPath = MyApplication.getProxyServer().getProxyUrl(currentWord.audio0url + "&filename=" + currentWord.getAudio_0());
					}
					audio0Player.setDataSource(audioPath);
				}
			} catch (IOException e) {
				Log.e("WordReadFragment", "mPlayer setDataSource Error", e);
				return;
			}
			audio0Player.prepareAsync();
			audio0Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					if(binding != null) {
						binding.imageOne.setImageResource(LayoutIds2.layoutTitle);
					}
				}
			});
			audio0Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(binding != null) {
						binding.imageOne.setImageResource(LayoutIds2.layoutCompact);
					}
				}
			});
		}
	}

	/**
	 * Same flow as playFirstAudio, but it uses the audio_1 name, audio1url and the imageTwo icons.
	 */
	public void playSecondAudio() {
		playerOwner = this;
		if (audio1Player == null) {
			audio1Player = new MediaPlayer();
			audio1Player.setAudioStreamType(AudioManager.STREAM_MUSIC);
			try {
				if (MyApplication.settings.loaded) {
					audio1Player.setDataSource("http://api.wordapp.example/upload/word/mp3/" + currentWord.getAudio_1());
				} else {
					String localFilePath = MyApplication.audioCachePath + MyApplication.settings.curBook + "_" + currentWord.getAudio_1();
					String audioPath;
					if (new File(localFilePath).exists()) {
					    audioPath = localFilePath;
				    } else {
					    audioPath = MyApplication.getProxyServer().getProxyUrl(currentWord.audio1url + "&filename=" + currentWord.getAudio_1());
				    }
					audio1Player.setDataSource(audioPath);
				}
				audio1Player.prepareAsync();
				audio1Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

					@Override
					public void onPrepared(MediaPlayer mp) {
						mp.start();
						if(binding != null) {
							binding.imageTwo.setImageResource(LayoutIds2.layoutButton);
						}
					}
				});
				audio1Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						if(binding != null) {
							binding.imageTwo.setImageResource(LayoutIds2.layoutSearch);
						}
					}
				});

			} catch (IOException e) {
				Log.e("WordReadFragment", "mediaPlayer2 prepareAsync Error", e);
			}
		} else {
			audio1Player.reset();
			try {
				if (MyApplication.settings.loaded) {
					audio1Player.setDataSource("http://api.wordapp.example/upload/word/mp3/" + currentWord.getAudio_1());
				} else {
					String localFilePath = MyApplication.audioCachePath + MyApplication.settings.curBook + "_" + currentWord.getAudio_1();
					String audioPath;
					if (new File(localFilePath).exists()) {
						audioPath = localFilePath;
					} else {
						audioPath = MyApplication.getProxyServer().getProxyUrl(currentWord.audio1url + "&filename=" + currentWord.getAudio_1());
					}
					audio1Player.setDataSource(audioPath);
				}
			} catch (IOException e) {
				Log.e("WordReadFragment", "mediaPlayer2 setDataSource Error", e);
				return;
			}
			audio1Player.prepareAsync();
			audio1Player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					if(binding != null) {
						binding.imageTwo.setImageResource(LayoutIds2.layoutButton);
					}
				}
			});
			audio1Player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(binding != null) {
						binding.imageTwo.setImageResource(LayoutIds2.layoutSearch);
					}
				}
			});
		}
	}

	/**
	 * Builds a fresh player for each call, prepares it synchronously and starts it at once. The
	 * player releases itself when playback completes, or straight away if any step throws.
	 */
	private void playSoundFile(String path) {
		MediaPlayer player = new MediaPlayer();
		try {
			player.setDataSource(path);
			player.prepare();
			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					binding.imageThree.setImageResource(LayoutIds2.layoutActive);
				}
			});
			player.start();
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					if(binding != null) {
						binding.imageThree.setImageResource(LayoutIds2.layoutReplay);
					}
					mp.release();
				}
			});
		} catch (Exception e) {
			Log.e("WordReadFragment", "mPlayer setDataSource Error", e);
			player.release();
		}
	}

	/**
	 * A second call while recording is running only stops the timer and the recorder; the merge
	 * callback then carries on from there. Any other call sets up a new recording.
	 */
	private void toggleRecording() {
		if (getContext() == null) return;
		if (recorder != null && recorder.getStatus() == AudioRecorder.Status.STATUS_START) {
			binding.textThree.setText("Stop");
			countDownTimer.stop();
			recorder.stopRecord();
			return;
		}
		resetRecording();
		recorder = AudioRecorder.getInstance();
		binding.imageThree.setVisibility(View.GONE);
		binding.textOne.setVisibility(View.VISIBLE);
		binding.textThree.setText("Recording");
		binding.textTwo.setText("得分？");
		// The file name is the current time in milliseconds, so each recording gets a new base
		// path under filesDir/wtrecorder/.
		String fileName = String.valueOf(new Date().getTime());
		String dirPath = MyApplication.getInstance().getFilesDir().getAbsolutePath() + "/wtrecorder/";
		File dir = new File(dirPath);
		// If the directory is missing and cannot be created, the method returns without recording.
		if (!dir.exists() && !dir.mkdirs()) return;
		final String basePath = dir.getAbsolutePath() + "/" + fileName;
		// After the merge, basePath + "_out.pcm" is converted to basePath + ".wav". Views are then
		// touched on the UI thread, where the WAV is played back and submitted for scoring only if
		// it exists, and the recording state is reset.
		recorder.init(getContext(), basePath, new AudioRecorder.MergeListener() {
			@Override
			public void onMergeComplete() {
				if(binding == null) return;
				String pcmPath = basePath + "_out.pcm";
				final String wavFilePath = basePath + ".wav";
				wavPath = wavFilePath;
				ActivityUtils.pcmToWav(pcmPath, wavFilePath, true);
				getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						File wavFile = new File(wavFilePath);
						if (wavFile.exists()) {
							playSoundFile(wavPath);
							submitAudioScore(wavFile, currentWord.getEn());
						}
						resetRecording();
					}
				});
			}
		});
		recorder.startRecord(null);
		binding.imageFour.setImageResource(LayoutIds2.layoutActive);

		// ticks every second to show the elapsed recording time
		countDownTimer = new PeriodicTask(1000L, new PeriodicTask.TickListener() {
			@Override
			public void onTick() {
				if(binding == null) return;
				// The value is read before the increment, so the first tick shows 00:00 and a
				// count of 65 shows "01:05".
				int elapsed = recordSeconds;
				int minutes = elapsed / 60;
				int seconds = elapsed % 60;
				String minuteText = minutes < 10 ? "0" + minutes : "" + minutes;
				String secondText = seconds < 10 ? "0" + seconds : "" + seconds;
				binding.textOne.setText(minuteText + ":" + secondText);
				recordSeconds++;
				// stop automatically once three seconds have been recorded
				if (elapsed == 3 && getContext() != null && recorder != null) {
					try {
						if (recorder.getStatus() == AudioRecorder.Status.STATUS_START) {
							binding.textThree.setText("Stop");
							countDownTimer.stop();
							recorder.stopRecord();
						}
					} catch (IllegalStateException e) {
						Log.e("WordReadFragment", "m_wavRecorder stopRecord Error", e);
					}
				}
			}
		});
	}

	/**
	 * Needs a live binding, because it also resets the time label to 00:00 and the record icon.
	 */
	private void resetRecording() {
		if(countDownTimer != null) {
			countDownTimer.stop();
			countDownTimer = null;
		}
		if(recorder != null) {
			recorder.release();
			recorder = null;
		}
		recordSeconds = 0;
		binding.textOne.setText("00:00");
		binding.imageFour.setImageResource(LayoutIds2.layoutRecord);
	}

	/**
	 * The loading dialog is stored in the inherited dialog field so h can dismiss it. With
	 * settings.loaded set, a multipart request sends the audio file, the word text and format
	 * "amr"; otherwise audioscore is called with "pcm". Both paths hand h the result.
	 */
	public void submitAudioScore(File audioFile, String text) {
		if(getActivity() == null) return;
		dialog = showLoadingDialog(getActivity(), "评分中...", true, null);
		
		if(MyApplication.settings.loaded){
			RequestParams params = new RequestParams();  
			params.setUri("http://api.wordapp.example/index.php/api/stt");
			params.setMultipart(true);
			params.addBodyParameter("audio", audioFile);
			params.addBodyParameter("text", text);
			params.addBodyParameter("format", "amr");
			AsyncHttpPost.getInstance(h).stt2(getActivity(), params);
		}else{
			AsyncHttpPost.getInstance(h).audioscore(audioFile, text, "pcm");
		}
	}

	
	@Override
	public void onShow() {
		updateTaskIcons();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater,ViewGroup parent,Bundle savedInstanceState) {
		// Inflates without attaching to the parent, since the fragment manager adds the returned
		// root itself.
		binding = WordReadBinding.inflate(inflater, parent,false);
		populateViews();
		return binding.getRoot();
	}

	/**
	 * position must be a valid index into wordList, and the element at it must be a Word.
	 */
	public void setWordData(List wordList, int position) {
		this.wordList = wordList;
		this.currentWord = (Word) wordList.get(position);
	}

	public void populateViews() {
		// The host activity must implement WordListCallback, or this cast throws.
		listener = (WordListCallback)getActivity();
		binding.textFour.setText(currentWord.getEn());
		binding.textFive.setText(currentWord.getPhonetic());
		if (currentWord.getZh() != null) {
			String originString = currentWord.getZh();
			// Both "|" and CRLF become line breaks before HTML parsing, so "a|b" shows as two
			// lines.
			originString = originString.replace("|", "<br>").replace("\r\n", "<br>");
			Spanned chineseMeaning = HtmlUtils.fromHtml(originString);
			binding.textSix.setText(chineseMeaning);
		}
		// A word with no audio name for a slot has that slot's play button hidden.
		if (TextUtils.isEmpty(currentWord.getAudio_0())) {
			binding.imageOne.setVisibility(View.GONE);
		}
		if (TextUtils.isEmpty(currentWord.getAudio_1())) {
			binding.imageTwo.setVisibility(View.GONE);
		}
	}

	/**
	 * Sets filled stars on imageFive to imageSeven up to the itask2 level; a level of 0 or any
	 * other value leaves the icons as they are, and icons are never cleared.
	 */
	public void updateTaskIcons() {
		int itask2 = currentWord.getItask2();
		if (itask2 == 1) {
			binding.imageFive.setImageResource(LayoutIds2.layoutStar);
		} else if (itask2 == 2) {
			binding.imageFive.setImageResource(LayoutIds2.layoutStar);
			binding.imageSix.setImageResource(LayoutIds2.layoutStar);
		} else if (itask2 == 3) {
			binding.imageFive.setImageResource(LayoutIds2.layoutStar);
			binding.imageSix.setImageResource(LayoutIds2.layoutStar);
			binding.imageSeven.setImageResource(LayoutIds2.layoutStar);
		}
	}

	/**
	 * Implemented by the host activity; the score handler calls it with the same list to refresh
	 * the words after a star or reward update.
	 */
	public interface WordListCallback {
        void loadWordList(List<Word> wordList);
    }


}
