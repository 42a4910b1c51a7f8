/*
 * Runs a picture-labelling exercise: each image in a grid needs one word, and the words sit as
 * chips in a flow layout that the user long-presses and drags onto grid cells. load must be called
 * before initData, since initData reads the exercise at the stored index. initData splits the
 * caret-separated answer into per-image correct words and the CRLF-separated items into image
 * names, pairing them by index in Dragobj records that the grid adapter draws and its drop handler
 * fills. Chips hide when placed and reappear when displaced or reset, so the pool shows only
 * unused words. The submit button joins the placed words into the stored user answer and grades
 * them, and a submitted exercise is rebuilt from that stored answer with no chips.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.fragment.BaseFragment;
import app.util.DensityUtils;
import com.calsatro.xgnyyqsb.view.MyGridView;
import app.toast.ToastHelper;
import com.zhy.view.flowlayout.FlowLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_exercise6)
public class FragmentExerciseType6 extends BaseFragment {

    /**
     * Bound by xUtils view injection from the layout named in ContentView, as are the other
     * ViewInject fields; the grid shows one cell per Dragobj.
     */
    @ViewInject(R.id.gridView)
    MyGridView gridView;

    /**
     * One entry per image, index-aligned with the grid cells and, before submission, with the chip
     * children of flowlayout; the reset handler relies on that alignment.
     */
    private ArrayList<Dragobj> dragobjs;
    /**
     * Chip currently being dragged, set in the long-click handler and hidden by the drop handler;
     * the drag carries only the word, so this field is how the drop finds the chip to hide.
     */
    private TextView nowDragTextView;
    private ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises;
    private int ex_index;
    private ExercisesBean.SectionsBean.DatalistBean exercise;
    /**
     * Sorted copy of the answer words, one chip each, so the chip order differs from the cell
     * order, e.g. answer cat^apple^dog gives chips apple, cat, dog.
     */
    private List<String> quesions;
    private GridImgSimpleBaseAdapter gridImgAdapter;
    @ViewInject(R.id.rt_bt)
    private Button rt_bt;
    @ViewInject(R.id.sb_bt)
    private Button sb_bt;
    /**
     * Shared by every grid cell when binding its image.
     */
    ImageOptions imageOptions;

    @Override
    protected void initView() {
    }

    @ViewInject(R.id.flowlayout)
    private FlowLayout flowlayout;

    @Override
    protected void initData() {
        // Images are decoded at 120dp square with 5dp rounded corners, and the launcher icon
        // stands in while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        exercise = exercises.get(ex_index);

        // Two splits of the same string: answers is sorted in place below for the chips, while
        // correctAnswers keeps the per-image order used for grading.
        String[] answers = exercise.getAnswer().split("\\^");
        String[] correctAnswers = exercise.getAnswer().split("\\^");

        Arrays.sort(answers);

        quesions = Arrays.asList(answers);

        // Image names, one per line; the i-th name pairs with the i-th correct word, e.g. a.png,
        // b.png, c.png with cat^apple^dog pairs a.png with cat.
        String[] images = exercise.getItems().split("\r\n");

        if (exercise.isIf_submitted() == false) {//未作答
            // When the answer and image counts differ, no cells or chips are built and only a
            // toast is shown.
            if (correctAnswers.length == images.length) {
                // Each record starts with an empty placed word in s2, which the submit handler
                // treats as unanswered.
                dragobjs = new ArrayList<>();
                for (int i = 0; i < correctAnswers.length; i++) {
                    Dragobj dragobj = new Dragobj();
                    dragobj.setS1(images[i]);
                    dragobj.setS2("");
                    dragobj.setS3(correctAnswers[i]);
                    dragobjs.add(dragobj);
                }

                for (int i = 0; i < quesions.size(); i++) {
                    TextView textView = new TextView(getContext());
                    // The tag holds the word. The drop handler finds pool chips by comparing tags
                    // to a cell's text, and brings back one hidden chip with that tag.
                    textView.setTag(quesions.get(i));
                    textView.setTextColor(Color.parseColor("#ffffff"));
                    textView.setHeight(DensityUtils.dip2px(getContext(),38));
                    textView.setTextSize(DensityUtils.dip2px(getContext(), 7));
                    textView.setText(quesions.get(i));
                    LinearLayout.LayoutParams l = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    l.setMargins(DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 5), DensityUtils.dip2px(getContext(), 4), DensityUtils.dip2px(getContext(), 4));
                    textView.setLayoutParams(l);
                    textView.setBackgroundResource(R.drawable.word_yellow_op_bt_selector);
                    textView.setGravity(Gravity.CENTER);
                    textView.setMinWidth(DensityUtils.dip2px(getContext(), 50));
                    textView.setMinHeight(DensityUtils.dip2px(getContext(), 38));
                    textView.setPadding(DensityUtils.dip2px(getContext(), 4), 0, DensityUtils.dip2px(getContext(), 4), 0);
                    textView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            // Remembered so the drop handler can hide this chip; the clip carries
                            // the tag word as plain text, the only type cells accept in
                            // ACTION_DRAG_STARTED.
                            nowDragTextView = (TextView) view;
                            ClipData.Item item = new ClipData.Item((String) view.getTag());
                            String[] s = new String[1];
                            s[0] = ClipDescription.MIMETYPE_TEXT_PLAIN;
                            ClipData dragData = new ClipData("", s, item);
                            View.DragShadowBuilder myShadow = new View.DragShadowBuilder(view);
                            view.startDrag(dragData, myShadow, null, 0);
                            return true;
                        }
                    });
                    flowlayout.addView(textView);
                }

                // Proxy base URLs, one per line, read by grid position in getView; the list stays
                // empty when itemsurl is empty.
                ArrayList<String> arrayList = new ArrayList<>();
                if (!TextUtils.isEmpty(exercise.itemsurl)) {
                    Collections.addAll(arrayList, exercise.itemsurl.split("\r\n"));
                }
                gridImgAdapter = new GridImgSimpleBaseAdapter(getContext(), dragobjs, arrayList);
                gridView.setAdapter(gridImgAdapter);
            } else {
                ToastHelper.showShortToast("数据初始化失败!");
            }
        } else {
            // Already answered: the chip pool is not built, so nothing can be dragged, and each
            // cell shows the stored user word with its correct word.
            dragobjs = new ArrayList<>();
            // Split on the same caret the submit handler joins with; since submit writes one
            // non-empty part per record, an answer saved there has a part for each index this loop
            // reads.
            String[] allUserAnswer = exercise.getUser_answer().split("\\^");
            // Stops at the shorter of the answer and image lists, so a mismatch yields fewer cells
            // rather than the toast the unsubmitted branch shows.
            for (int i = 0; i < correctAnswers.length && i < images.length; i++) {
                Dragobj dragobj = new Dragobj();
                dragobj.setS1(images[i]);
                dragobj.setS2(allUserAnswer[i]);
                dragobj.setS3(correctAnswers[i]);
                dragobjs.add(dragobj);
            }
            ArrayList<String> arrayList = new ArrayList<>();
            if (!TextUtils.isEmpty(exercise.itemsurl)) {
                Collections.addAll(arrayList, exercise.itemsurl.split("\r\n"));
            }
            gridImgAdapter = new GridImgSimpleBaseAdapter(getContext(), dragobjs, arrayList);
            gridView.setAdapter(gridImgAdapter);
        }
    }

    @Override
    protected void setListener() {
        // Reset shows every chip again and clears every placed word; index i addresses both
        // flowlayout children and dragobjs, whose counts match because chips are built only when
        // answer and image counts are equal.
        rt_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exercise.isIf_submitted() == false) {
                    for (int i = 0; i < flowlayout.getChildCount(); i++) {
                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                        dragobjs.get(i).setS2("");
                        gridImgAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        sb_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (exercise.isIf_submitted() == false) {
                    boolean isdo = true;
                    // Any empty placed word blocks submission and shows a toast instead.
                    for (int i = 0; i < dragobjs.size(); i++) {
                        if (dragobjs.get(i).getS2().equals("")) {
                            isdo = false;
                        }
                    }
                    if (isdo) {
                        // Marked submitted before the refresh below, so getView draws the graded
                        // state.
                        exercise.setIf_submitted(true);
                        boolean isRight = true;
                        String answer = "";
                        // Joins placed words with carets in cell order and fails the whole
                        // exercise if any cell differs from its correct word, e.g. cells cat, dog,
                        // apple against cat^apple^dog store cat^dog^apple and grade it wrong.
                        for (int i = 0; i < dragobjs.size(); i++) {
                            if (i < dragobjs.size() - 1) {
                                answer += dragobjs.get(i).getS2()+"^";
                            } else {
                                answer += dragobjs.get(i).getS2();
                            }
                            if(dragobjs.get(i).getS2().equals(dragobjs.get(i).getS3())==false){
                                isRight=false;
                            }
                        }
                        exercise.setUser_answer(answer);
                        if (isRight) {
                            exercise.setIf_right(true);
                            playRightAudio();
                        } else {
                            playErrorAudio();
                            exercise.setIf_right(false);
                        }
                        // Redraw so getView shows wrong words in red and the correct word under
                        // every cell.
                        gridImgAdapter.notifyDataSetChanged();
                    } else {
                        ToastHelper.showShortToast("未作答完毕！");
                    }
                }
            }
        });
    }

    /**
     * Holder for the image and two text views of one grid item, stored as the item view's tag.
     */
    public static class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected ImageView imageView;

        public TextViewTag(TextView textView, TextView textView2, ImageView imageView) {
            this.textView = textView;
            this.textView2 = textView2;
            this.imageView = imageView;
        }
    }

    private class GridImgSimpleBaseAdapter extends SimpleBaseAdapter<Dragobj> {
        private final ArrayList<String> dataurls;

        public GridImgSimpleBaseAdapter(Context context, ArrayList<Dragobj> objs, ArrayList<String> dataurls) {
            super(context, objs);
            this.dataurls = dataurls;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Reuses the holder from a recycled view so findViewById runs only when an item is
            // inflated.
            TextViewTag textViewTag = null;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_ex6_grid_item, parent, false);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                textViewTag = new TextViewTag(textView, textView2, imageView);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }
            final Dragobj dragobj = datas.get(position);
            final TextViewTag viewTag = textViewTag;
            viewTag.textView.setText(dragobj.getS2());
            viewTag.textView2.setText(dragobj.getS3());
            // One branch builds the address from a fixed base path plus the image name; the other
            // asks the application proxy for a URL from this position's itemsurl entry plus the
            // name, so dataurls needs an entry for each position.
            if (myuser.m_olduser) {
                x.image().bind(viewTag.imageView, "http://img.example/upload/exercise/img/" + dragobj.getS1(), imageOptions, null);
            } else {
                String proxyUrl = MyApplication.getProxy().getProxyUrl(dataurls.get(position) + "&filename=" + dragobj.getS1());
                x.image().bind(viewTag.imageView, proxyUrl, imageOptions, null);
            }

            // After submission a non-empty wrong word turns red and the correct word shows in
            // every cell; before it, text is black and the correct word hidden.
            if (exercise.isIf_submitted()) {
                if (!dragobj.getS2().equals("") && !dragobj.getS2().equals(dragobj.getS3())) {
                    viewTag.textView.setTextColor(Color.RED);
                    viewTag.textView2.setVisibility(View.VISIBLE);
                } else {
                    viewTag.textView2.setVisibility(View.VISIBLE);
                }
            } else {
                viewTag.textView.setTextColor(Color.BLACK);
                viewTag.textView2.setVisibility(View.GONE);
            }

            // Empty listener; taps on a cell do nothing.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });

            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View v, DragEvent event) {
                    switch (event.getAction()) {
                        // Returning true registers this cell for the rest of the drag; only
                        // plain-text clips, as the chips send, are accepted.
                        case DragEvent.ACTION_DRAG_STARTED:
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true;
                            } else {
                                return false;
                            }
                        // Location and end events need no handling and reach the final return
                        // true.
                        case DragEvent.ACTION_DRAG_LOCATION:
                        case DragEvent.ACTION_DRAG_ENDED:
                            break;
                        // Light gray marks the cell under the dragged chip; exit and drop restore
                        // white.
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY);
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE);
                            return true;
                        case DragEvent.ACTION_DROP:
                            // The dropped word, taken from the clip's first item as built in the
                            // chip's long-click handler.
                            String source = event.getClipData().getItemAt(0).getText().toString();
                            // Put the word previously placed in this cell back into the word pool
                            if (!viewTag.textView.getText().toString().equals("")) {
                                // Only the first hidden chip whose tag matches is restored, so
                                // with duplicate words one copy returns per displaced placement.
                                for (int i = 0; i < flowlayout.getChildCount(); i++) {
                                    if (flowlayout.getChildAt(i).getVisibility() == View.GONE && flowlayout.getChildAt(i).getTag().equals(viewTag.textView.getText().toString())) {
                                        flowlayout.getChildAt(i).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                            // Both the view and the record are updated, so the word survives a
                            // redraw and is seen by submit.
                            viewTag.textView.setText(source);
                            dragobj.setS2(source);
                            v.setBackgroundColor(Color.WHITE);
                            // Hides the dragged chip, taking it out of the pool until it is
                            // displaced or reset.
                            nowDragTextView.setVisibility(View.GONE);
                            break;
                        // Any other action is refused with false.
                        default:
                            return false;
                    }
                    return true;
                }
            });
            return convertView;
        }
    }

    /**
     * Stores the list and index that initData reads; must run before initData.
     */
    public void load(ArrayList<ExercisesBean.SectionsBean.DatalistBean> exercises, int pagePosition, int itemPosition) {
        this.exercises = exercises;
        this.ex_index = pagePosition;
    }

    @Override
    public void initImmersionBar() {
        // Sets up the status bar through ImmersionBar with color transform and keyboard handling
        // turned off.
        ImmersionBar.with(this)
                .statusBarColorTransformEnable(false)
                .keyboardEnable(false)
                .init();
    }

    /**
     * Per-cell record: s1 holds the image name, s2 the word the user placed (empty when none), s3
     * the correct word.
     */
    private static class Dragobj {
        private String s1;
        private String s2;
        private String s3;

        public String getS1() {
            return s1;
        }

        public void setS1(String s1) {
            this.s1 = s1;
        }

        public String getS2() {
            return s2;
        }

        public void setS2(String s2) {
            this.s2 = s2;
        }

        public String getS3() {
            return s3;
        }

        public void setS3(String s3) {
            this.s3 = s3;
        }
    }
}
