/*
 * Shows one picture-choice exercise for a word: a question sentence, an optional hint, a grid of
 * image options and a button that plays the exercise audio. setData picks the word and records
 * which exercise and ordinal to show. prepareState splits the exercise content into question and
 * answer text, reads the correct option, and uses currentWord and finishLayout, so it needs
 * setData and onCreateView first. bindData then fills the views and the grid. Audio goes through
 * one static MediaPlayer shared by every instance, with playerOwner naming the last fragment that
 * asked to play. Images and audio come from a fixed media server when appConfig.loaded is true,
 * otherwise from a cached local file or a proxy URL.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.res2.AppResources;
import app.ui.binding.GridPanelBinding2;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 具体单词模块
 */
public class PictureExerciseFragment extends BaseFragment {
    public GridPanelBinding2 binding;

    public TextView questionText, resultText;
    public GridView optionGrid;
    public LinearLayout audioLayout;
    public ImageView soundIcon;
    /**
     * Stays -1 when the exercise has no correct value, so any tapped option is then coloured as
     * wrong.
     */
    public int correctIndex = -1;
    public String correctAnswer = "";

    /**
     * -1 until the first tap on an option; once set, later taps are ignored until prepareState
     * resets it.
     */
    public int selectedIndex = -1;

    public RelativeLayout finishLayout;
    public Button unitListButton;


    /**
     * Holds Word objects; setData casts the chosen element to Word.
     */
    public List wordList;
    public Word currentWord;
    public Word.Exercise currentExercise;

    public int index;//第几个动词（单词）
    public int position;//第几个填空项
    public int totalCount;//单词个数


    /**
     * Built in prepareState and read by the grid adapter for every image it binds.
     */
    public ImageOptions imageOptions;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // The player is static, so only the fragment that last started playback releases it; a
        // fragment that was not the owner leaves playback started by another fragment running.
        if (mediaPlayer != null && playerOwner == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerOwner = null;
        }
    }

    @Override
    public void setListeners() {

        /**
         * 点击播放按钮
         */
        audioLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url;
                if (appConfig.loaded) {
                    // In loaded mode the audio always comes from the media server path plus the
                    // exercise file name.
                    url = "http://media.example/upload/exercise/mp3/" + currentExercise.getFileName();
                    playAudio(PictureExerciseFragment.this, url);
                } else {
                    // The cached copy is named cacheDir + curBook + "_" + fileName, e.g. book "b1"
                    // and file "a.mp3" give cacheDir + "b1_a.mp3".
                    String localPath = MyApplication.cacheDir + appConfig.curBook + "_" + currentExercise.getFileName();
                    if (!new File(localPath).exists()) {
                        // With no cached file, the exercise's audio URL plus a filename parameter
                        // is passed through the application's proxy.
                        url = MyApplication.getInstance().getProxyUrl(currentExercise.audioUrl + "&filename=" + currentExercise.getFileName());
                    } else {
                        url = localPath;
                    }
                    playAudio(PictureExerciseFragment.this, url);
                }
            }
        });

        /**
         * 单元列表
         */
        unitListButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), GameUnitListActivity.class);
                startActivity(intent);
            }
        });

    }

    @Override
    public void onVisibilityChanged(boolean isVisible) {
        super.onVisibilityChanged(isVisible);
        if (isShown()) {
            // Auto-plays the exercise audio 500 ms after the fragment becomes shown.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The view can be destroyed during the 500 ms delay; without this check the
                    // handler would play audio for a fragment with no views.
                    if (binding == null) {
                        return;
                    }
                    if (currentExercise != null && currentExercise.getFileName() != null && !currentExercise.getFileName().equals("")) {
                        String url;
                        if (appConfig.loaded) {
                            url = "http://media.example/upload/exercise/mp3/" + currentExercise.getFileName();
                            playAudio(PictureExerciseFragment.this, url);
                        } else {
                            String localPath = MyApplication.cacheDir + appConfig.curBook + "_" + currentExercise.getFileName();
                            if (!new File(localPath).exists()) {
                                url = MyApplication.getInstance().getProxyUrl(currentExercise.audioUrl + "&filename=" + currentExercise.getFileName());
                            } else {
                                url = localPath;
                            }
                            playAudio(PictureExerciseFragment.this, url);
                        }
                    }
                }
            }, 500);
        }
    }

    @Override
    public void bindData() {
        questionText.setText(currentExercise.getQuestion());//显示问题
        if (currentExercise.getHint() != null) {
            resultText.setText(currentExercise.getHint());//显示提示信息
        }
        if (currentExercise.getFileName() != null && !currentExercise.getFileName().equals("")) {
            audioLayout.setVisibility(View.VISIBLE);
        }
        ArrayList<String> imgs = new ArrayList<>();
        ArrayList<String> proxyUrls = new ArrayList<>();
        // explanationExtra holds one proxy URL per image, matched to images by position. In local
        // mode they must be at least as many as the images.
        if (!TextUtils.isEmpty(currentExercise.explanationExtra)) {
            // Split on CRLF, so each line of explanationExtra becomes one proxy URL.
            Collections.addAll(proxyUrls, currentExercise.explanationExtra.split("\r\n"));
        }
        if (!TextUtils.isEmpty(currentExercise.getImages())) {
            // The image list delimiter depends on the mode: a plain newline when loaded, CRLF
            // otherwise.
            Collections.addAll(imgs, appConfig.loaded ? currentExercise.getImages().split("\n") : currentExercise.getImages().split("\r\n"));
        }
        optionGrid.setAdapter(new OptionGridAdapter(getContext(), imgs, proxyUrls));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GridPanelBinding2.inflate(inflater, container, false);
        questionText = binding.titleView;
        resultText = binding.subtitleView;
        optionGrid = binding.gridView;
        audioLayout = binding.audioContainer;
        soundIcon = binding.iconView;
        finishLayout = binding.footerLayout;
        unitListButton = binding.actionButton;
        return binding.getRoot();
    }

    /**
     * The parameters are renamed on storage: position picks the word, index becomes this.position
     * (the exercise), index1 becomes this.index (the word ordinal). For example setData(list, 3,
     * 1, 7, 10) shows exercise 1 of word 3 as item 7 of 10.
     */
    public void setData(List wordList, int position, int index, int index1, int totalCount) {
        this.wordList = wordList;
        this.position = index;
        currentWord = (Word) wordList.get(position);
        this.index = index1;
        this.totalCount = totalCount;
    }

    /**
     * 准备状态
     */
    @Override
    public void prepareState() {
        correctIndex = -1;
        correctAnswer = "";
        selectedIndex = -1;

        /**
         * 设置图片大小
         */
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(AppResources.LayoutIds2.layoutHeader)
                .setFailureDrawableId(AppResources.LayoutIds2.layoutHeader)
                .build();

        // this.position, set from setData's index argument, chooses the exercise within the word.
        currentExercise = currentWord.getExercises().get(position);//获取指定的填空项
        String replaceStr = currentExercise.getContent();
        // Content has the form question^answer, e.g. "I ___ home^go" gives question "I _?_ home"
        // and answer text "go".
        String splitStr[] = replaceStr.split("\\^");//按照^分开
        currentExercise.setQuestion(splitStr[0]);
        if (currentExercise.getQuestion().contains("___")) {
            // The _?_ marker is what the option click handler later replaces with correctAnswer.
            currentExercise.setQuestion(currentExercise.getQuestion().replace("___", "_?_"));
        }
        // Without a ^ the answer text is left as it was.
        if (splitStr.length >= 2) {
            currentExercise.setAnswerText(splitStr[1]);
        }

        if (currentExercise.getCorrect() != null && !currentExercise.getCorrect().equals("")) {
            // The correct value must have the form index^answer, e.g. "2^went" gives correctIndex
            // 2 and correctAnswer "went"; a value without ^ or with a non-numeric first part
            // throws here.
            correctIndex = Integer.parseInt(currentExercise.getCorrect().split("\\^")[0]);
            correctAnswer = currentExercise.getCorrect().split("\\^")[1];
        }

        // The finish panel with the unit-list button appears only on the last word of the set.
        if (index == totalCount - 1) {
            finishLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Shared by every instance, so a new play request stops whatever was playing before.
     */
    public static MediaPlayer mediaPlayer;

    private static PictureExerciseFragment playerOwner;

    /**
     * Static entry point that runs playback on the given fragment, so the listeners update that
     * fragment's icon.
     */
    public static void playAudio(PictureExerciseFragment mThis, String url) {
        mThis.preparePlayer(url);
    }

    private void preparePlayer(String url) {
        // Set on every request, so the fragment that asked last is the one that releases the
        // player in onDestroyView.
        playerOwner = this;
        // The first request creates the player; later ones reuse it after reset, which returns it
        // to the idle state that setDataSource requires.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);// 设置音频数据文件, 使用异步方式准备打开声音文件
                mediaPlayer.prepareAsync();
                // Listeners are attached after prepareAsync and replaced on each request, so the
                // icon changed is the calling fragment's.
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        // Switches the sound icon to its playing image once playback starts.
                        soundIcon.setImageResource(AppResources.LayoutIds2.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        // Restores the idle icon only while the view still exists.
                        if (binding != null) soundIcon.setImageResource(AppResources.LayoutIds2.layoutBody);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        // Returning false makes MediaPlayer also call the completion listener,
                        // which restores the icon.
                        return false;
                    }
                });
            } catch (IOException ex) {
                // A bad data source is only logged; nothing plays and the icon keeps its current
                // image.
                ex.printStackTrace();
            }
        } else {
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer player) {
                        player.start();
                        soundIcon.setImageResource(AppResources.LayoutIds2.layoutRow);
                    }
                });
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer player) {
                        if (binding != null) soundIcon.setImageResource(AppResources.LayoutIds2.layoutBody);
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer player, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException ex) {
                ex.printStackTrace();
            }

        }
    }


    /**
     * Shows the option images in the grid and colours them after the user taps one.
     */
    public class OptionGridAdapter extends BaseListAdapter<String> {
        public OptionGridAdapter(Context context, ArrayList<String> items, ArrayList<String> proxyUrls) {
            super(context, items);
            this.proxyUrls = proxyUrls;
        }

        /**
         * Parallel to the image names: entry n is the proxy URL used for image n when it is not
         * cached.
         */
        public final ArrayList<String> proxyUrls;

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ImageHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(AppResources.LayoutIds.optionItem, parent, false);
                ImageView imageView = convertView.findViewById(AppResources.IdRes.optionImage);
                holder = new ImageHolder(imageView);
                // Keeps the item's original background so each bind can start from a fresh copy; a
                // recycled view would otherwise keep green or red from another position.
                holder.background = convertView.getBackground() == null ? null : convertView.getBackground().getConstantState();
                convertView.setTag(holder);
            } else {
                holder = (ImageHolder) convertView.getTag();
            }

            if (appConfig.loaded) {
                x.image().bind(holder.imageView, "http://media.example/upload/exercise/img/" + items.get(position), imageOptions, null);
            } else {
                String localPath = MyApplication.cacheDir + appConfig.curBook + "_" + items.get(position);
                String url;
                if (!new File(localPath).exists()) {
                    url = MyApplication.getInstance().getProxyUrl(proxyUrls.get(position) + "&filename=" + items.get(position));
                } else {
                    url = localPath;
                }
                x.image().bind(holder.imageView, url, imageOptions, null);
            }

            // Resets to the original background before the answer colouring below.
            convertView.setBackground(holder.background == null ? null : holder.background.newDrawable());
            //选中后，正确答案的背景色
            if (selectedIndex != -1 && position == selectedIndex && position == correctIndex) {
                convertView.setBackgroundColor(Color.parseColor("#008000"));
            }
            //选中后，错误答案的背景色
            if (selectedIndex != -1 && position == selectedIndex && selectedIndex != correctIndex) {
                convertView.setBackgroundColor(Color.parseColor("#d83b36"));
            }
            //未选中时，正确答案的背景色
            if (selectedIndex != -1 && position == correctIndex) {
                convertView.setBackgroundColor(Color.parseColor("#008000"));
            }

            //为每个回答添加点击事件
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //如果点击之前未选择答案，则做下面操作
                    if (selectedIndex == -1) {
                        // Only the first tap counts, since selectedIndex is no longer -1
                        // afterwards.
                        selectedIndex = position;

                        // The answer is stored as the option index in text form, e.g. "0".
                        currentExercise.setUserAnswer("" + selectedIndex);//添加到用户答案当中
                        // Rebinds every item so the colouring above picks up the new selection.
                        notifyDataSetChanged();//即动态更新一下
                        resultText.setVisibility(View.VISIBLE);//显示提示信息

                        questionText.setText(questionText.getText().toString().replace("_?_", correctAnswer));//将正确答案填入句子中
                        if (selectedIndex == correctIndex) {
                            onCorrectAnswer();//正确答案
                        } else {
                            onWrongAnswer();//错误答案
                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Item ids are the positions themselves.
            return position;
        }
    }

    /**
     * Caches the option image view and the item's original background for a recycled grid cell.
     */
    public static class ImageHolder {
        public ImageView imageView;
        public Drawable.ConstantState background;

        public ImageHolder(ImageView imageView) {
            this.imageView = imageView;
        }
    }

}
