/*
 * Shows one single-choice exercise, picked by index from a list, and lets the user answer it once.
 * load must run first to supply the list and index. initData then splits the question into up to
 * two text lines, binds an optional image, and turns the answer items into DataObj rows for
 * ListViewSimpleBaseAdapter. A row click records the chosen index in the shared exercise object,
 * marks it submitted and redraws the list, after which getView paints correct and error marks.
 * Tapping the image swaps it with a second image view bound to the same source.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.DataSave;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_exercise1)
public class FragmentExerciseType1 extends BaseFragment {

    @ViewInject(R.id.tv1)
    TextView tv1;
    @ViewInject(R.id.tv2)
    TextView tv2;
    @ViewInject(R.id.tv3)
    TextView tv3;
    @ViewInject(R.id.listview)
    private ListView listview;
    @ViewInject(R.id.iv)
    ImageView iv;
    @ViewInject(R.id.iv2)
    ImageView iv2;
    @ViewInject(R.id.iv_ll)
    LinearLayout iv_ll;

    /**
     * One DataObj per answer item, in item order, so a row's list position equals its item index
     * and can be compared directly with the numeric answer.
     */
    private ArrayList<DataObj> dataObjs;
    private ListViewSimpleBaseAdapter listViewAdpater;

    /**
     * Set by load before initData runs; initData reads element ex_index without a bounds check, so
     * an index outside the list throws.
     */
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    private int ex_index;

    ImageOptions imageOptions;

    @Override
    protected void initData() {
        // Images load at 120x120 dp with a 5 dp corner radius, stretched to fit, with the launcher
        // icon shown while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();


        exercise = exercises.get(ex_index);
        // question text is "english^chinese" or english only
        String[] ss = exercise.getQuestion().split("\\^");


        // Exactly two parts fill both lines, so "A^B" puts "A" in tv1 and "B" in tv2. Any other
        // count keeps only the first part as the English line, renders it through
        // DataSave.fromHtml and hides tv2; with three parts the rest is dropped. A question made
        // only of separators splits to an empty array and leaves both lines untouched.
        if (ss.length == 2) {
            exercise.setQuestion_en(ss[0]);
            exercise.setQuestion_zh(ss[1]);
            tv1.setText(exercise.getQuestion_en());
            tv2.setText(exercise.getQuestion_zh());
        } else if (ss.length > 0) {
            exercise.setQuestion_en(ss[0]);
            exercise.setQuestion_zh("");
            tv1.setText(DataSave.fromHtml(exercise.getQuestion_en()));
            tv2.setVisibility(View.GONE);
        }

        // On entry the explanation is shown only for an already submitted exercise; otherwise the
        // row click reveals it after answering.
        if (exercise.getNote() != null && !exercise.getNote().equals("")) {
            if (exercise.isIf_submitted()) {
                tv3.setText("解析：" + exercise.getNote());
                tv3.setVisibility(View.VISIBLE);
            }
        }

        // A missing or empty media name leaves iv_ll at its layout visibility. When
        // myuser.m_olduser is set the URL is a fixed prefix plus the media name; otherwise it goes
        // through the application proxy, built from exercise.mediaurl with the media name appended
        // as a filename parameter.
        if (exercise.getMedia() != null && !exercise.getMedia().equals("")) {
            iv_ll.setVisibility(View.VISIBLE);
            if (myuser.m_olduser) {
                x.image().bind(iv, "http://media.example/upload/exercise/mp3/" + exercise.getMedia(), imageOptions, null);
            } else {
                String proxy_url = null;
                proxy_url = MyApplication.getProxy().getProxyUrl(exercise.mediaurl + "&filename=" + exercise.getMedia());
                x.image().bind(iv, proxy_url, imageOptions, null);
            }
        }

        // Items are one per line; the separator is "\n" or "\r\n" depending on myuser.m_olduser.
        String[] ss1;
        if (myuser.m_olduser) {
            ss1 = exercise.getItems().split("\n");

        } else {
            ss1 = exercise.getItems().split("\r\n");
        }
        // The answer is a zero-based item index, so "2" marks the third line correct. A
        // non-numeric answer throws NumberFormatException here before any row is built; an index
        // past the last item leaves no row marked as the answer.
        int s = Integer.parseInt(exercise.getAnswer());
        // Items made only of line breaks split to an empty array, and then no adapter is set.
        if (ss1.length > 0) {
            dataObjs = new ArrayList<>();
            for (int i = 0; i < ss1.length; i++) {
                DataObj dataObj = new DataObj();
                dataObj.setItem_(ss1[i]);
                dataObj.setIf_select(false);
                dataObj.setIf_answer(i == s ? true : false);
                dataObjs.add(dataObj);
            }
            listViewAdpater = new ListViewSimpleBaseAdapter(getContext(), dataObjs);
            listview.setAdapter(listViewAdpater);
        }
    }

    @Override
    protected void setListener() {
        // Tapping either image hides it and shows the other; iv2 is bound again to the same
        // source, with the same options, on each tap of iv.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageView) v).setVisibility(View.GONE);
                if (myuser.m_olduser) {
                    x.image().bind(iv2, "http://media.example/upload/exercise/mp3/" + exercise.getMedia(), imageOptions, null);
                } else {
                    String proxy_url = null;
                    proxy_url = MyApplication.getProxy().getProxyUrl(exercise.mediaurl + "&filename=" + exercise.getMedia());

                    x.image().bind(iv2, proxy_url, imageOptions, null);
                }

                iv2.setVisibility(View.VISIBLE);
            }
        });
        iv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ImageView) v).setVisibility(View.GONE);
                iv.setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false).init();
    }

    @Override
    protected void initView() {

    }

    /**
     * The adapter reads the outer exercise, tv2 and tv3, so its rows depend on this fragment's
     * state.
     */
    private class ListViewSimpleBaseAdapter extends SimpleBaseAdapter<DataObj> {

        public ListViewSimpleBaseAdapter(Context context, List<DataObj> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            // Rows are recycled: a new row is inflated only when there is no view to reuse, and
            // its views are kept in a TextViewTag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_option_item, parent, false);
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                ImageView img = (ImageView) convertView.findViewById(R.id.img);
                holder = new TextViewTag(tv, img);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            final DataObj dataObj = datas.get(position);
            holder.textView.setText(dataObj.getItem_());
            // After submission the stored user answer index decides the marks. The picked row
            // shows correct or error depending on whether it is the answer, the answer row always
            // shows correct, and other rows hide their mark. Example: answer 1, user 3 gives row 3
            // an error mark and row 1 a correct mark. The selection flags are rewritten from the
            // stored answer on each bind.
            if (exercise.isIf_submitted()) {
                int s = Integer.parseInt(exercise.getUser_answer());
                if (position == s) {
                    dataObj.setIf_select(true);
                } else {
                    dataObj.setIf_select(false);
                }
                if (dataObj.getIf_select()) {
                    if (dataObj.getIf_answer()) {
                        holder.imageView.setImageResource(R.mipmap.correct);
                    } else {
                        holder.imageView.setImageResource(R.mipmap.error);
                    }
                    holder.imageView.setVisibility(View.VISIBLE);
                } else {
                    if (dataObj.getIf_answer()) {
                        holder.imageView.setImageResource(R.mipmap.correct);
                        holder.imageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageView.setVisibility(View.INVISIBLE);
                    }
                }
            }

            // A new listener is set on each bind so it captures this row's position and DataObj.
            // Only the first click counts: it stores the position as a string and marks the
            // exercise submitted, and notifyDataSetChanged redraws every row through the submitted
            // branch above. It then shows tv2 and the note, records whether the answer was right
            // and plays the matching sound.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!exercise.isIf_submitted()) {

                                dataObj.setIf_select(true);
                                exercise.setIf_submitted(true);
                                exercise.setUser_answer("" + position);
                                listViewAdpater.notifyDataSetChanged();
                                tv2.setVisibility(View.VISIBLE);
                                if (exercise.getNote() != null && !exercise.getNote().equals("")) {
                                    tv3.setText("解析：" + exercise.getNote());
                                    tv3.setVisibility(View.VISIBLE);
                                }
                                if (dataObj.getIf_answer()) {
                                    exercise.setIf_right(true);
                                    playRightAudio();
                                } else {
                                    exercise.setIf_right(false);
                                    playErrorAudio();
                                }
                            }
                        }
                    }
            );
            return convertView;
        }
    }

    /**
     * Holds a row's text and mark views in the row's tag so reused rows skip findViewById.
     */
    private static class TextViewTag {
        public TextView textView;
        public ImageView imageView;

        public TextViewTag(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }

    /**
     * One answer item: its text, whether the user picked it, and whether it is the correct answer.
     * The flags are boxed Booleans and stay null until set; initData sets both for each item.
     */
    private static class DataObj {
        private String item_;
        private Boolean if_select;
        private Boolean if_answer;

        public String getItem_() {
            return item_;
        }

        public void setItem_(String item_) {
            this.item_ = item_;
        }

        public Boolean getIf_select() {
            return if_select;
        }

        public void setIf_select(Boolean if_select) {
            this.if_select = if_select;
        }

        public Boolean getIf_answer() {
            return if_answer;
        }

        public void setIf_answer(Boolean if_answer) {
            this.if_answer = if_answer;
        }

    }

    /**
     * Must be called before initData runs, since initData reads these fields. course_number
     * becomes the index into exercises; chapter_number is not stored.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int course_number, int chapter_number) {
        this.exercises = exercises;
        this.ex_index = course_number;
    }
}
