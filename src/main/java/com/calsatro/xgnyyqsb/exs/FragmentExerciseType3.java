/*
 * Word-ordering exercise: the answer, split on "^", gives the correct words in order. initData
 * builds one blank per word and, if unanswered, one button per distinct word in sorted order.
 * Tapping a word puts it in the first empty blank, tapping a blank empties it, and clear empties
 * every blank. Submit works only when all blanks are filled: it joins them with "^" into the
 * bean's user answer, colours each blank against the word at the same position, records if_right
 * and plays a sound. An exercise already submitted is rebuilt read-only from the stored user
 * answer, with the hint shown.
 */
package com.calsatro.xgnyyqsb.exs;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import app.util.DensityUtils;
import app.toast.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 题型3
 */
@ContentView(R.layout.fragment_exercise3)
public class FragmentExerciseType3 extends BaseFragment {

    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.submit_bt)
    private Button submit_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;

    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private int ex_index;
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    /**
     * One flag per blank, true when filled; index i matches iflowlayout child i and options[i].
     */
    private List<Boolean> ifWriteList;
    /**
     * Correct words in answer order.
     */
    private String[] options;
    private String tishi;

    @Override
    protected void initData() {
        // Needs load to have run first; the views are filled here, so initData must follow view
        // injection.
        exercise = exercises.get(ex_index);
        zh_tv.setText(exercise.getQuestion());// 获取中文显示
        tishi = exercise.getAnswer();
        tishi = tishi.replace("^", " ");
        // For "I^like^apples", options is {"I","like","apples"} and three blanks are built.
        options = exercise.getAnswer().split("\\^");
        ifWriteList = new ArrayList<>();
        final List<String> optionsList = new ArrayList<>();
        //未回答
        if (!exercise.isIf_submitted()) {
            //动态生成填空
            for (int i = 0; i < options.length; i++) {
                ifWriteList.add(i, false);
                final TextView xxText = new TextView(getActivity());
                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                xxText.setHeight(DensityUtils.dip2px(getContext(), 40));
                xxText.setTextSize(DensityUtils.dip2px(getContext(), 10));
                xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 0, 5, 0);
                xxText.setLayoutParams(lp);
                xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
                xxText.setPadding(0, 0, 0, 5);
                xxText.setMinHeight(DensityUtils.dip2px(getContext(), 50));
                xxText.setTag(i);
                xxText.setText("  ");
                xxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!exercise.isIf_submitted()) {
                            // The placeholder "  " also has length 2, so any tap before submission
                            // resets the blank and its flag.
                            if (xxText.getText().length() > 0) {
                                xxText.setText("  ");
                                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                                // The tag gives the blank's index, so the flag cleared is the one
                                // for this blank.
                                ifWriteList.set((int) xxText.getTag(), false);
                            }
                        }
                    }
                });
                iflowlayout.addView(xxText);
                String option = options[i];
                // Duplicates collapse into one button: "the^cat^the" gives three blanks but only
                // the buttons "cat" and "the". Buttons are never disabled, so one word can fill
                // several blanks.
                if (!optionsList.contains(option)) {
                    optionsList.add(option);
                }
            }
            //动态生成选项
            String[] optionsLists = optionsList.toArray(new String[0]);
            // Natural String order, where uppercase sorts before lowercase, so buttons do not
            // follow the answer order.
            Arrays.sort(optionsLists);
            for (int i = 0; i < optionsLists.length; i++) {
                final TextView btText = new TextView(getContext());
                btText.setTag(i);
                btText.setTextColor(Color.parseColor("#ffffff"));
                btText.setHeight(DensityUtils.dip2px(getContext(), 38));
                btText.setTextSize(DensityUtils.dip2px(getContext(), 8));
                btText.setText(optionsLists[i]);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4),
                        DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4));
                btText.setLayoutParams(lp);

                btText.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);


                btText.setGravity(Gravity.CENTER);
                btText.setMinWidth(DensityUtils.dip2px(getContext(), 50));
                btText.setMinHeight(DensityUtils.dip2px(getContext(), 38));
                btText.setPadding(DensityUtils.dip2px(getContext(), 4), 0,
                        DensityUtils.dip2px(getContext(), 4), 0);
                btText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!exercise.isIf_submitted()) {
                            // Fills the leftmost empty blank; when all blanks are full the tap
                            // does nothing.
                            for (int i = 0; i < ifWriteList.size(); i++) {
                                if (!ifWriteList.get(i)) {
                                    //显示在空中
                                    TextView xxText = (TextView) iflowlayout.getChildAt(i);
                                    xxText.setText(btText.getText());
                                    ifWriteList.set(i, true);
                                    break;
                                }
                            }
                        }
                    }
                });
                flowlayout.addView(btText);
            }
        }
        //已回答
        else {
            tish_tv.setText(tishi);
            tish_tv.setVisibility(View.VISIBLE);
            // The stored answer uses the same "^" format that submit writes, so userAnswers[i]
            // lines up with options[i] and must have at least as many parts.
            String[] userAnswers = exercise.getUser_answer().split("\\^");
            //动态生成填空
            for (int i = 0; i < options.length; i++) {
                final TextView xxText = new TextView(getActivity());
                xxText.setHeight(DensityUtils.dip2px(getContext(), 40));
                xxText.setTextSize(DensityUtils.dip2px(getContext(), 10));
                xxText.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.setMargins(5, 0, 5, 0);
                xxText.setLayoutParams(lp);
                xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
                xxText.setPadding(0, 0, 0, 5);
                xxText.setMinHeight(DensityUtils.dip2px(getContext(), 50));
                xxText.setTag(i);
                xxText.setText(userAnswers[i]);
                // Blanks are coloured per position, the same way submit colours them.
                if (userAnswers[i].equals(options[i])) {
                    xxText.setTextColor(Color.parseColor("#4c8e2b"));
                } else {
                    xxText.setTextColor(Color.RED);
                }
                iflowlayout.addView(xxText);
            }
        }
    }

    @Override
    protected void initView() {

        // Empties every blank and clears every flag; it does nothing once the exercise is
        // submitted.
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted()) {
                    for (int i = 0; i < options.length; i++) {
                        ifWriteList.set(i, false);
                        TextView xxText = (TextView) iflowlayout.getChildAt(i);
                        xxText.setText("  ");
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                    }
                }
            }
        });

        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Showing the hint works even after submission; only the delayed hide checks the
                // submitted flag.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                // The hint hides after 3000 ms each time this is tapped, unless the exercise has
                // been submitted.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!exercise.isIf_submitted()) {
                            tish_tv.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });

        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted()) {
                    boolean ifAllWrite = true;
                    // One empty blank is enough to block submission and show the "not finished"
                    // toast.
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (!ifWriteList.get(i)) {
                            ifAllWrite = false;
                            break;
                        }
                    }
                    if (ifAllWrite) {
                        // The flag is set first, so every tap handler ignores input from here on.
                        exercise.setIf_submitted(true);
                        boolean allRight = true;
                        String answer = "";
                        for (int i = 0; i < options.length; i++) {
                            TextView xxText = (TextView) iflowlayout.getChildAt(i);
                            // The blanks "I","apples","like" join to "I^apples^like"; against
                            // options "I","like","apples", blanks 1 and 2 turn red and allRight
                            // becomes false.
                            if (i < (options.length - 1)) {
                                answer += xxText.getText().toString() + "^";
                            } else {
                                answer += xxText.getText().toString();
                            }
                            if (xxText.getText().equals(options[i])) {
                                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                            } else {
                                xxText.setTextColor(Color.RED);
                                allRight = false;
                            }
                        }
                        exercise.setUser_answer(answer);
                        if (allRight) {
                            exercise.setIf_right(true);
                            playRightAudio();
                        } else {
                            exercise.setIf_right(false);
                            playErrorAudio();
                            // On a wrong answer the hint stays visible, because the hint button's
                            // delayed hide skips submitted exercises.
                            tish_tv.setText(tishi);
                            tish_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        ToastHelper.showShortToast("还未完成！");
                    }
                }
            }
        });
    }

    @Override
    protected void setListener() {

    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Stores the shared list and this page's index for initData.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int ex_index, int
            examCount) {
        this.exercises = exercises;
        this.ex_index = ex_index;
    }
}
