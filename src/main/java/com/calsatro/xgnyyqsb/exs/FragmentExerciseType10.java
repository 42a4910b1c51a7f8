/*
 * Shows one word-ordering exercise: the answer is split into pieces that become empty slots, plus
 * a sorted row of buttons, one per distinct piece, which fill the slots in order. load supplies
 * the exercise list and index before initData builds the views; ifWriteList tracks which slots are
 * filled, index for index with the slot views in iflowlayout. Submit requires every slot to be
 * filled, compares each slot with the piece at the same position, stores the slot texts joined by
 * "^" and marks the exercise submitted. A submitted exercise is rebuilt from that stored answer,
 * with colored slots and buttons that have no click handlers.
 */
package com.calsatro.xgnyyqsb.exs;

import android.graphics.Color;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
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

@ContentView(R.layout.fragment_exercise10)
public class FragmentExerciseType10 extends BaseFragment {
    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;
    @ViewInject(R.id.iflowlayout)
    private FlowLayout iflowlayout;
    @ViewInject(R.id.submit_bt)
    private Button submit_bt;
    @ViewInject(R.id.clear_bt)
    private Button clear_bt;
    @ViewInject(R.id.word_ts_bt)
    private Button word_ts_bt;
    @ViewInject(R.id.tish_tv)
    private TextView tish_tv;
    @ViewInject(R.id.zh_tv)
    private TextView zh_tv;

    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    /**
     * One flag per slot, true once a button has filled it. Slot i is child i of iflowlayout, so
     * this list and the children must stay in the same order. It is filled only on the unsubmitted
     * path and stays empty for a submitted exercise.
     */
    private List<Boolean> ifWriteList;
    /**
     * keys and options receive the same pieces; options gives the expected piece for each slot
     * position.
     */
    private String[] keys;
    private String[] options;
    /**
     * The full answer text, shown by the hint button, after a wrong submission and when reopening
     * a submitted exercise.
     */
    private String tishi;
    private int ex_index;

    @Override
    protected void initData() {

        // The index comes from load; one outside the list throws here.
        exercise = exercises.get(ex_index);
        zh_tv.setText(exercise.getQuestion());

        tishi = exercise.getAnswer();
        // answers with spaces are split into words, otherwise into single characters
        if(exercise.getAnswer().indexOf(" ")>=0){
            keys = exercise.getAnswer().split(" ");
            options = exercise.getAnswer().split(" ");
        } else {
            keys = new String[exercise.getAnswer().length()];
            options = new String[exercise.getAnswer().length()];
            for (int i = 0; i < exercise.getAnswer().length(); i++) {
                keys[i] = exercise.getAnswer().substring(i, i + 1);
                options[i] = exercise.getAnswer().substring(i, i + 1);
            }
        }

        ifWriteList = new ArrayList<>();
        List<String> options_list = new ArrayList<>();

        if (!exercise.isIf_submitted()) {

            // Each slot starts as two spaces, so its text length is never zero and a tap always
            // resets it. Its tag is its index, which the tap handler uses to clear the matching
            // ifWriteList flag.
            for (int i = 0; i < options.length; i++) {
                ifWriteList.add(i, false);
                final TextView xxText = new TextView(getActivity());
                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                xxText.setHeight(DensityUtils.dip2px(getContext(), 38));
                xxText.setTextSize(DensityUtils.dip2px(getContext(), 7));
                xxText.setGravity(Gravity.BOTTOM | Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                xxText.setLayoutParams(params);
                xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
                xxText.setPadding(0, 0, 0, 5);
                xxText.setMinHeight(DensityUtils.dip2px(getContext(), 38));
                xxText.setTag(i);
                xxText.setText("  ");


                xxText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!exercise.isIf_submitted()) {
                            // Tapping a slot clears it back to two spaces and marks it empty, so
                            // the next button tap refills the lowest empty slot, which may be this
                            // one.
                            if(xxText.getText().length()>0){
                                xxText.setText("  ");
                                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                                ifWriteList.set((int)xxText.getTag(),false);
                            }
                        }
                    }
                });
                iflowlayout.addView(xxText);
                // Buttons show each distinct piece once: "a b a" gives three slots but only the
                // buttons "a" and "b", and one button can fill several slots.
                if (!options_list.contains(options[i])) {
                    options_list.add(options[i]);
                }
            }

            String[] options_sort = options_list.toArray(new String[]{});
            // Arrays.sort uses String natural order, comparing UTF-16 code units, so the buttons
            // do not follow the answer order and uppercase sorts before lowercase.
            Arrays.sort(options_sort);

            for (int i = 0; i < options_sort.length; i++) {
                final TextView btTextView = new TextView(getContext());
                btTextView.setTag(i);
                btTextView.setTextColor(Color.parseColor("#ffffff"));
                btTextView.setHeight(DensityUtils.dip2px(getContext(), 38));
                btTextView.setTextSize(DensityUtils.dip2px(getContext(), 8));
                btTextView.setText(options_sort[i]);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4),
                        DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4));
                btTextView.setLayoutParams(params);
                btTextView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btTextView.setGravity(Gravity.CENTER);
                btTextView.setMinWidth(DensityUtils.dip2px(getContext(), 50));
                btTextView.setMinHeight(DensityUtils.dip2px(getContext(), 38));
                btTextView.setPadding(DensityUtils.dip2px(getContext(), 4), 0, DensityUtils.dip2px(getContext(), 4), 0);

                btTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The scan runs from the lowest index, so pieces land left to right and a
                        // cleared middle slot is refilled before later ones; when all slots are
                        // full the tap does nothing.
                        if (!exercise.isIf_submitted()) {
                            // fill the first empty slot
                            for (int i = 0; i < ifWriteList.size(); i++) {
                                if (!ifWriteList.get(i)) {
                                    TextView xxText = (TextView) iflowlayout.getChildAt(i);
                                    xxText.setText(btTextView.getText());
                                    ifWriteList.set(i, true);
                                    break;
                                }

                            }

                        }
                    }
                });

                flowlayout.addView(btTextView);
            }
        } else {
            // The stored answer must hold one "^"-separated part per piece, in slot order; with
            // fewer parts, user_answers[i] throws ArrayIndexOutOfBoundsException.
            tish_tv.setText(tishi);
            tish_tv.setVisibility(View.VISIBLE);
            String[] user_answers = exercise.getUser_answer().split("\\^");

            for (int i = 0; i < options.length; i++) {
                final TextView xxText = new TextView(getActivity());

                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                xxText.setHeight(DensityUtils.dip2px(getContext(), 40));
                xxText.setTextSize(DensityUtils.dip2px(getContext(), 10));
                xxText.setGravity(Gravity.BOTTOM | Gravity.CENTER);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(5, 0, 5, 0);
                xxText.setLayoutParams(params);
                xxText.setBackgroundResource(R.mipmap.word_line_bg_03);
                xxText.setPadding(0, 0, 0, 5);
                xxText.setMinHeight(DensityUtils.dip2px(getContext(), 50));
                xxText.setTag(i);
                xxText.setText(user_answers[i]);

                // Each slot is compared with the piece at its own position: matches stay green and
                // mismatches turn red.
                if (user_answers[i].equals(options[i])) {
                    xxText.setTextColor(Color.parseColor("#4c8e2b"));
                } else {
                    xxText.setTextColor(Color.RED);
                }
                iflowlayout.addView(xxText);
                if (!options_list.contains(options[i])) {
                    options_list.add(options[i]);
                }
            }

            String[] options_sort = options_list.toArray(new String[]{});
            Arrays.sort(options_sort);

            // On this path the buttons are built without click listeners, so they only display the
            // pieces.
            for (int i = 0; i < options_sort.length; i++) {
                final TextView btTextView = new TextView(getContext());
                btTextView.setTag(i);
                btTextView.setTextColor(Color.parseColor("#ffffff"));
                btTextView.setHeight(DensityUtils.dip2px(getContext(), 38));
                btTextView.setTextSize(DensityUtils.dip2px(getContext(), 8));
                btTextView.setText(options_sort[i]);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4),
                        DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4));
                btTextView.setLayoutParams(params);
                btTextView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                btTextView.setGravity(Gravity.CENTER);
                btTextView.setMinWidth(DensityUtils.dip2px(getContext(), 50));
                btTextView.setMinHeight(DensityUtils.dip2px(getContext(), 38));
                btTextView.setPadding(DensityUtils.dip2px(getContext(), 4), 0, DensityUtils.dip2px(getContext(), 4), 0);

                flowlayout.addView(btTextView);
            }

        }
    }

    @Override
    protected void setListener() {

        word_ts_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hint shows the full answer at once, whatever has been filled in so far.
                tish_tv.setVisibility(View.VISIBLE);
                tish_tv.setText(tishi);
                // Shows the answer for three seconds, unless the exercise has been submitted. The
                // Handler posts to the looper of the creating thread, which is the UI thread for a
                // click.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // If the exercise is submitted before the delay ends, the answer stays
                        // visible as it does after a wrong submission.
                        if (!exercise.isIf_submitted()) {
                            tish_tv.setVisibility(View.GONE);
                        }
                    }
                }, 3000);
            }
        });
        clear_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted()) {
                    // options.length equals the number of slots and of ifWriteList entries on the
                    // unsubmitted path, so each slot is emptied and its flag cleared.
                    for (int i = 0; i < options.length; i++) {
                        ifWriteList.set(i,false);
                        TextView xxText = (TextView) iflowlayout.getChildAt(i);
                        xxText.setText("  ");
                        xxText.setTextColor(Color.parseColor("#4c8e2b"));
                    }
                }
            }
        });
        submit_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!exercise.isIf_submitted()) {
                    boolean ifso = true;
                    // The submission goes ahead only if no flag is still false, that is, if every
                    // slot was filled by a button.
                    for (int i = 0; i < ifWriteList.size(); i++) {
                        if (!ifWriteList.get(i)) {
                            ifso = false;
                            break;
                        }
                    }
                    if (ifso) {
                        exercise.setIf_submitted(true);
                        boolean ifRight = true;
                        // the user's answer is stored joined by "^"
                        String user_answers = "";
                        // Example: slots "I", "am", "fine" give "I^am^fine", with no separator
                        // after the last part; the same loop recolors each slot.
                        for (int i = 0; i < options.length; i++) {
                            TextView xxText = (TextView) iflowlayout.getChildAt(i);
                            if(i < options.length-1){
                                user_answers = user_answers + xxText.getText().toString() + "^";
                            } else {
                                user_answers = user_answers + xxText.getText().toString();
                            }

                            // One mismatch marks the whole answer wrong and turns that slot red;
                            // matching slots are set back to green.
                            if (!xxText.getText().equals(options[i])) {
                                xxText.setTextColor(Color.RED);
                                ifRight = false;
                            } else {
                                xxText.setTextColor(Color.parseColor("#4c8e2b"));
                            }
                        }
                        exercise.setUser_answer(user_answers);
                        if (ifRight){
                            exercise.setIf_right(true);
                            playRightAudio();
                        }else{
                            exercise.setIf_right(false);
                            playErrorAudio();
                            // A wrong answer leaves the full answer shown.
                            tish_tv.setText(tishi);
                            tish_tv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When any slot is empty a short toast is shown and nothing is recorded,
                        // so the user can keep filling.
                        ToastHelper.showShortToast("还未完成！");
                    }

                }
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
     * Must be called before initData runs, since initData reads these fields. course_number
     * becomes the index into exercises; chapter_number is not stored.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int course_number, int chapter_number) {
        this.exercises = exercises;
        this.ex_index = course_number;
    }
}
