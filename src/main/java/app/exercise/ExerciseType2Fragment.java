/*
 * Shows one picture-choice exercise: plays its audio clip and shows a grid of option images, and
 * the first tap on an image records and grades the answer. loadItem parses the item's caption and
 * header into the blank sentence and the expected answer, bindItem fills the views and builds the
 * grid adapter, and the adapter's click handler grades the tap. Audio comes from the remote server
 * when exerciseInfo.loaded is set, otherwise from a downloaded file or a proxy URL. All instances
 * share one static MediaPlayer, and playerOwner records which fragment last started it.
 */
package app.exercise;

import android.content.Context;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calsatro.xgnyyqsb.application.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.res2.Drawables;
import app.res2.Layouts;
import app.res2.ViewIds;
import app.ui.binding.GridInfoBinding;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * 图片选择题：播放音频，点击网格中的图片作答。
 */
public class ExerciseType2Fragment extends BaseFragment {

    public GridInfoBinding binding;
    public int position;
    public ArrayList items;
    public ExerciseItem item;
    //答案
    public int selectedIndex = -1;
    public String answerText = "";
    // 显示当前选中的答案
    public int currentPosition = -1;
    /**
     * Shared by every instance, so starting audio on one page replaces whatever another page was
     * playing.
     */
    public static MediaPlayer mediaPlayer;
    // The fragment whose listeners are currently attached to the shared player.
    private static ExerciseType2Fragment playerOwner;
    public ImageOptions imageOptions;

    /**
     * Releases the shared player only when this fragment was the last to start it, so a page that
     * leaves the screen does not stop audio another page started. The listeners guard against a
     * null binding because the player can outlive the views.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        if (mediaPlayer != null && playerOwner == this) {
            mediaPlayer.release();
            mediaPlayer = null;
            playerOwner = null;
        }
    }

    /**
     * Plays the item's audio automatically about half a second after the page becomes visible.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isPageVisible()) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The delayed task can run after the view is destroyed or before loadItem ran,
                    // so it does nothing without a binding, an item or an audio name.
                    if(binding == null || item == null || TextUtils.isEmpty(item.getDescription()))return;

                    if (exerciseInfo.loaded) {
                        startPlayback("http://media.example/upload/exercise/mp3/" + item.getDescription());
                    } else {
                        // Downloaded files are named download directory + current book + "_" +
                        // file name. If that file is absent, the proxy URL built from the item
                        // title and file name is used instead.
                        String filePath = MyApplication.downloadDir + exerciseInfo.curBook+"_"+item.getDescription();
                        File localFile = new File(filePath);

                        if (!localFile.exists()) {
                            filePath = MyApplication.getProxy()
                                    .getProxyUrl(item.title + "&filename=" + item.getDescription());
                        }

                        startPlayback(filePath);
                    }

                }
            },500);
        }
    }


    /**
     * Claims the player for this fragment, then creates it or reuses it. The listeners are
     * registered again on every call, so the prepared and completion callbacks update this
     * fragment's icon and not that of the page that created the player.
     */
    public final void startPlayback(String url) {
        playerOwner = this;

        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
            try {
                mediaPlayer.setDataSource(url);
                // Preparation is asynchronous, and playback starts only in onPrepared. Registering
                // the listener right after this call still works because preparation completes
                // later through a callback.
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (binding != null) {
                            binding.icon.setImageResource(Drawables.layoutRow);
                        }
                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding != null) {
                            binding.icon.setImageResource(Drawables.layoutBody);
                        }
                    }
                });

                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false leaves the error unhandled, and MediaPlayer then calls
                        // the completion listener, which resets the icon.
                        return false;
                    }
                });
            } catch (IOException e) {
                Log.e("FragmentExerciseType2", "prepareAsync Error", e);
            }
        } else {

            try {
                // A reused player must go back to the idle state before setDataSource will accept
                // a new source.
                mediaPlayer.reset();
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();

                mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mp.start();
                        if (binding != null) {
                            binding.icon.setImageResource(Drawables.layoutRow);
                        }

                    }
                });

                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (binding != null) {
                            binding.icon.setImageResource(Drawables.layoutBody);
                        }
                    }
                });
                mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        return false;
                    }
                });
            } catch (IOException e) {
                Log.e("FragmentExerciseType2", "prepareAsync Error", e);
            }
        }
    }


    @Override
    public void loadItem() {
        selectedIndex = -1;
        answerText = "";
        currentPosition = -1;

        // Each grid image is loaded at 120dp square with 5dp rounded corners. The same placeholder
        // is used while loading and on failure.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(Drawables.layoutHeader)
                .setFailureDrawableId(Drawables.layoutHeader).build();

        item = (ExerciseItem) items.get(position);
        // 底部文字
        String[] titles = item.getCaption().split("\\^");
        item.setFooter(titles[0]);

        if (item.getFooter().contains("___")) {
            item.setFooter(item.getFooter().replace("___", "_?_"));
        }
        if (titles.length >= 2) {
            item.setSecondaryText(titles[1]);
        }

        // 格式：正确答案下标^答案文字
        if (!TextUtils.isEmpty(item.getHeader())) {
            selectedIndex = Integer.parseInt(item.getHeader().split("\\^")[0]);
            answerText = item.getHeader().split("\\^")[1];
        }
    }

    /**
     * getEnabled being true means the item was already answered. In that case the subtitle is
     * shown and the blank marker is replaced with the answer text, so the page looks the same when
     * it is rebound.
     */
    @Override
    public void bindItem() {

        binding.titleView.setText(item.getFooter());
        if (item.getRegion() != null) {
            binding.subtitleView.setText(item.getRegion());
        }
        if (!TextUtils.isEmpty(item.getDescription())) {
            binding.audioButton.setVisibility(View.VISIBLE);
        }

        if (item.getEnabled()) {

            if (!TextUtils.isEmpty(binding.subtitleView.getText().toString())) {
                binding.subtitleView.setVisibility(View.VISIBLE);
            }

            binding.titleView.setText(item.getFooter().replace("_?_", answerText));
        }

        // values holds the image file names and url holds the matching proxy prefixes from tag.
        // The adapter pairs them by grid index.
        ArrayList<String> values = new ArrayList<>();
        ArrayList<String> url = new ArrayList<>();

        if (!TextUtils.isEmpty(item.tag)) {
            Collections.addAll(url, item.tag.split("\r\n"));
        }
        if (!TextUtils.isEmpty(item.getImageNames())) {
            // Remote data separates image names with "\n", while local data uses "\r\n".
            if (exerciseInfo.loaded) {
                Collections.addAll(values, item.getImageNames().split("\n"));
            }else {
                Collections.addAll(values, item.getImageNames().split("\r\n"));
            }
        }

        binding.gridView.setAdapter(new OptionAdapter(getContext(), values, url));
    }


    @Override
    public View setupViews(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GridInfoBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    /**
     * Must be called before loadItem, which reads items at position.
     */
    public void setData(ArrayList items, int position, int type) {
        this.items = items;
        this.position = position;
    }

    @Override
    public void setupListeners() {
        binding.audioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exerciseInfo.loaded) {
                    startPlayback("http://media.example/upload/exercise/mp3/" + item.getDescription());
                }else {
                    String filePath = MyApplication.downloadDir + exerciseInfo.curBook+"_"+item.getDescription();
                    File localFile = new File(filePath);

                    if (!localFile.exists()) {
                        filePath = MyApplication.getProxy()
                                .getProxyUrl(item.title + "&filename=" + item.getDescription());
                    }

                    startPlayback(filePath);
                }
            }
        });
    }


    /**
     * Grid adapter for the option images. dataList, inherited from BaseListAdapter, holds the
     * image names, and answers holds the proxy prefixes at the same indices.
     */
    public class OptionAdapter extends BaseListAdapter {
        public final ArrayList answers;

        public OptionAdapter(Context context, ArrayList values, ArrayList aurls) {
            super(context, values);
            this.answers = aurls;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int index, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Standard view-holder reuse: a new row is inflated only when no recycled view is
            // supplied.
            if (convertView == null) {

                convertView = inflater.inflate(Layouts.ExerciseView, parent, false);
                ImageView imageView = (ImageView) convertView.findViewById(ViewIds.imageBtn);
                vh = new ViewHolder(imageView);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();

            }

            if (exerciseInfo.loaded) {
                x.image().bind(vh.imageView, "http://media.example/upload/exercise/img/" + dataList.get(index), imageOptions, null);

            } else {
                // 图片本地路径的判断
                String rui = MyApplication.downloadDir + exerciseInfo.curBook+"_"+dataList.get(index);
                File localFile = new File(rui);

                if (!localFile.exists()) {
                    rui = MyApplication.getProxy()
                            .getProxyUrl(answers.get(index) + "&filename=" + dataList.get(index));
                }
                x.image().bind(vh.imageView, rui, imageOptions, null);
            }
            // Recycled views keep their old color, so the background is cleared before the
            // answered state is applied.
            convertView.setBackgroundColor(Color.TRANSPARENT);
            // The icon field stores the tapped index as a string. Once the item is answered, the
            // correct cell always gets the first color and a wrongly tapped cell gets the second.
            // Example: selectedIndex 2 and a tap on 0 give cell 0 the second color and cell 2 the
            // first.
            if (item.getEnabled() && Integer.parseInt(item.getIcon()) != -1) {

                if (index == Integer.parseInt(item.getIcon()) && index == selectedIndex) {
                    convertView.setBackgroundColor(Color.parseColor("#008000"));
                }
                if ((index == Integer.parseInt(item.getIcon())) && Integer.parseInt(item.getIcon()) != selectedIndex) {
                    convertView.setBackgroundColor(Color.parseColor("#d83b36"));
                }

                if (index == selectedIndex) {
                    convertView.setBackgroundColor(Color.parseColor("#008000"));
                }
            }
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first tap is graded. It sets enabled, so later taps fall through
                    // and do nothing.
                    if (!item.getEnabled()) {
                        currentPosition = index;
                        item.setIcon(currentPosition + "");
                        item.setEnabled(true);
                        // Redraws every cell so the new icon value shows the correct and chosen
                        // colors.
                        notifyDataSetChanged();
                        binding.subtitleView.setVisibility(View.VISIBLE);
                        binding.titleView.setText(binding.titleView.getText()
                                .toString()
                                .replace("_?_", answerText));

                        // The answer is correct when the tapped grid index equals the index parsed
                        // from the header. The result is stored on the item before the matching
                        // callback runs.
                        if (currentPosition == selectedIndex) {
                            item.setCorrect(true);
                            onAnswerCorrect();
                            return;
                        }
                        item.setCorrect(false);
                        onAnswerWrong();
                    }

                }
            });
            return convertView;
        }

    }

    /**
     * Keeps the image view with its recycled row so getView avoids calling findViewById on each
     * bind.
     */
    public static class ViewHolder {
        public ImageView imageView;

        public ViewHolder(ImageView imageView) {
            super();
            this.imageView = imageView;
        }
    }

}
