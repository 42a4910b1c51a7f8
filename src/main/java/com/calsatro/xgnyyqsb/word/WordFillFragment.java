/*
 * Shows one fill-in exercise: a grid of image blanks, plus a flow of word chips that the user
 * long-presses and drags onto a blank. setWordData must run before initData, because initData
 * reads the word, exercise index, position and total that it stores. initData also relies on the
 * views captured in onCreateView. It turns the exercise's caret-separated options and
 * CRLF-separated image names into BlankItem rows and chip TextViews. The reset and submit buttons
 * toggle the shared showResult flag, which tells the adapter whether to colour answers and reveal
 * the correct ones. dragSource carries the chip being dragged from its long-click handler to the
 * drop handler of the blank that receives it.
 */
package com.calsatro.xgnyyqsb.word;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;
import com.calsatro.xgnyyqsb.view.MyGridView;
import com.zhy.view.flowlayout.FlowLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.ui.binding.GridMenuBinding;
import res.ColorIds;
import res.DrawableIds;
import res.ImageIds;
import app.res2.LayoutIds;
import res.ViewIds;
import app.toast.ToastHelper;
import app.util.DensityUtils;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class WordFillFragment extends BaseFragment {
    /**
     * Total number of questions, taken from setWordData's size argument and compared with index to
     * decide when the result panel appears.
     */
    public int count; // 问题总数
    /**
     * When true, the adapter shows the correct answers and colours the user's answers, and submit
     * ignores further presses.
     */
    public boolean showResult = false;
    public GridMenuBinding binding; // 布局绑定
    public RelativeLayout resultPanel; // 结果面板

    public MyGridView optionGrid;
    public com.zhy.view.flowlayout.FlowLayout optionFlow;
    public android.widget.Button resetButton;
    public android.widget.Button submitButton;
    public android.widget.Button listButton;
    public BlankOptionAdapter optionAdapter;
    /**
     * One entry per image blank, in image order; stays unset when initData finds a count mismatch,
     * which submit checks for.
     */
    public ArrayList<BlankItem> blankItems;
    public List words;
    public int exerciseIndex; // 当前练习索引
    public Word word; // 单词对象
    public ImageOptions imageOptions; // 图片加载选项
    /**
     * Zero-based position of this question, taken from setWordData's count argument.
     */
    public int index; // 问题序号
    /**
     * Chip most recently long-pressed; the drop handler hides it once its text lands in a blank.
     */
    public TextView dragSource; // 拖动源视图
    @Override
    public void initListeners(){
        // Reset returns the exercise to its unanswered state: results are hidden, every chip is
        // shown again and the blanks are emptied. Chips and blanks are walked with one shared
        // index.
        resetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重置按钮
                WordFillFragment.this.showResult = false;
                for (int i = 0; i < optionFlow.getChildCount(); i++) {
                    optionFlow.getChildAt(i).setVisibility(View.VISIBLE);
                    blankItems.get(i).setUserAnswer(""); // 清空用户答案
                    optionAdapter.notifyDataSetChanged(); // 更新适配器
                }
            }
        });
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Returns once results are already shown, so a second press does not re-evaluate,
                // and also when initData never built blankItems.
                if (WordFillFragment.this.showResult || blankItems == null) {
                    return; // 防止重复提交
                }
                boolean allFilled = true;
                // Every blank is scanned; any empty user answer stops submission with a toast and
                // leaves showResult false.
                for (int i = 0; i < blankItems.size(); i++) {
                    if (blankItems.get(i).getUserAnswer().equals("")) {
                        allFilled = false; // 有空白项未填写
                    }
                }
                if (!allFilled) {
                    ToastHelper.showShort("未作答完毕！");
                    return;
                }
                // The flag is set before the redraw at the end, so getView renders colours and the
                // answer text. With answers "cat","dog", the input "cat","dog" is all correct,
                // while "dog","cat" fails on the first blank and the loop stops.
                WordFillFragment.this.showResult = true; // 显示结果
                boolean allCorrect = true;
                for (int i = 0; i < blankItems.size(); i++) {
                    if (!blankItems.get(i).getUserAnswer().equals(blankItems.get(i).getAnswer())) {
                        allCorrect = false; // 有错误答案
                        break;
                    }
                }
                if (allCorrect) {
                    // 所有答案都正确
                    showCorrectResult();
                } else {
                    // 有错误答案
                    showWrongResult();
                }
                // Rebinds every blank so the result styling from getView takes effect.
                optionAdapter.notifyDataSetChanged(); // 更新适配器以显示结果
            }
        });
        listButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 跳转到列表活动
                Intent intent = new Intent(getHostContext(), GameUnitListActivity.class);
                launchActivity(intent);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        // 加载布局
        binding = GridMenuBinding.inflate(inflater, parent, false);
        // The generic binding views are given their roles here: firstButton resets, secondButton
        // submits, thirdButton opens the unit list, gridView holds the blanks, tagLayout holds the
        // chips, and footerLayout is the result panel.
        optionGrid = binding.gridView;
        resetButton = binding.firstButton;
        submitButton = binding.secondButton;
        optionFlow = binding.tagLayout;
        resultPanel = binding.footerLayout;
        listButton = binding.thirdButton;
        return binding.getRootView();
    }
    @Override
    public void initData() {
        // Cleared so a re-run of initData starts with answers hidden.
        this.showResult = false;
        // 初始化图片加载选项
        this.imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120.0f), DensityUtil.dip2px(120.0f))
                .setRadius(DensityUtil.dip2px(5.0f))
                .setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(ImageIds.placeholderImage)
                .setFailureDrawableId(ImageIds.placeholderImage).build();

        // 处理单词数据并填充页面
        Word.Exercise exercise = word.getExercises().get(exerciseIndex); // 获取当前问题
        // The caret is escaped because split takes a regex, where ^ is an anchor.
        String[] optionsArray = exercise.getOption().split("\\^"); // 选项列表
        // Split from the same string but never sorted, so entry i stays aligned with image line i.
        String[] answersArray = exercise.getOption().split("\\^"); // 答案列表
        // Only the chip order changes. For "dog^cat^bird" the chips read bird, cat, dog, while the
        // answers stay dog, cat, bird; String sorting puts uppercase before lowercase.
        Arrays.sort(optionsArray); // 排序选项

        // Fixed-size list view over the sorted array.
        List<String> options = Arrays.asList(optionsArray);

        // 获取图片文件名
        String[] imageNames = exercise.getImageNames().split("\r\n");
        // Blanks are built only when each answer has an image line. Three answers with two image
        // lines give the failure toast and no grid.
        if (answersArray.length == imageNames.length) { // 检查答案和图片数量匹配
            // 创建空白项列表
            this.blankItems = new ArrayList<>();
            for (int i = 0; i < answersArray.length; i++) {
                // Blank i pairs image line i with answer i and starts empty, which the submit
                // check treats as unanswered.
                BlankItem blankItem = new BlankItem();
                blankItem.setOption(imageNames[i]); // 设置图片文件名
                blankItem.setUserAnswer(""); // 初始化用户答案
                blankItem.setAnswer(answersArray[i]); // 设置正确答案
                blankItems.add(blankItem); // 添加到列表
            }

            // 创建选项视图
            for (int j = 0; j < options.size(); j++) {
                // The tag holds the option text; it is what a drag carries and what a drop
                // compares against when returning a chip.
                TextView optionView = new TextView(getHostContext());
                optionView.setTag(options.get(j)); // 设置标签为选项
                optionView.setTextColor(android.graphics.Color.parseColor("#ffffff"));
                optionView.setHeight(DensityUtils.dp2px(getHostContext(), 40.0f));
                optionView.setTextSize(DensityUtils.dp2px(getHostContext(), 8.0f));
                optionView.setText(options.get(j)); // 设置显示文本

                // LinearLayout params extend MarginLayoutParams, so the chip's margins are
                // available to the flow layout.
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                );
                layoutParams.setMargins(
                        DensityUtils.dp2px(getHostContext(), 4.0f),
                        DensityUtils.dp2px(getHostContext(), 5.0f),
                        DensityUtils.dp2px(getHostContext(), 4.0f),
                        DensityUtils.dp2px(getHostContext(), 4.0f)
                );
                optionView.setLayoutParams(layoutParams);
                // 设置背景和样式
                optionView.setBackgroundResource(DrawableIds.optionBackground); // 选项背景
                optionView.setGravity(Gravity.CENTER);
                optionView.setMinWidth(DensityUtils.dp2px(getHostContext(), 50)); // 最小宽度
                optionView.setMinHeight(DensityUtils.dp2px(getHostContext(), 40)); // 最小高度
                optionView.setPadding(DensityUtils.dp2px(getHostContext(), 4), 0, DensityUtils.dp2px(getHostContext(), 4), 0);
                // 设置长按拖动逻辑
                optionView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Recorded before the drag starts because the drop handler has no other
                        // reference to the chip it must hide.
                        WordFillFragment.this.dragSource = (TextView) v; // 记录拖动源

                        ClipData.Item item = new ClipData.Item((String) v.getTag());
                        // Labelled text/plain so the blanks' DRAG_STARTED check accepts it.
                        ClipData dragData = new ClipData("", new String[]{"text/plain"}, item);
                        View.DragShadowBuilder dragShadowBuilder = new View.DragShadowBuilder(v);
                        View.OnDragListener dragListener = null;
                        v.startDrag(dragData, dragShadowBuilder, dragListener, 0);
                        return true; // 表示事件已处理
                    }
                });

                optionFlow.addView(optionView); // 将选项视图添加到流布局
            }

            ArrayList<String> imageUrls = new ArrayList<>(); // 图片地址列表
            // explanationExtra holds CRLF-separated URLs matched to blanks by position; when it is
            // empty the list stays empty and the adapter never takes its proxy branch.
            if (!TextUtils.isEmpty(exercise.explanationExtra)) {
                Collections.addAll(imageUrls, exercise.explanationExtra.split("\r\n"));
            }

            this.optionAdapter = new BlankOptionAdapter(getHostContext(), blankItems, imageUrls);
            optionGrid.setAdapter(optionAdapter); // 设置适配器

            // With 5 questions, index 4 is the last and reveals the panel.
            if (index == count - 1) {
                // 如果是最后一个问题，显示结果面板
                resultPanel.setVisibility(View.VISIBLE);
            }
        } else {
            ToastHelper.showShort("数据初始化失败!");
        }
    }

    // 定义空白项 Bean 类
    public static class BlankItem {
        public String userAnswer; // 用户答案
        /**
         * Holds the image file name for the blank, not the chip text.
         */
        public String option; // 图片文件名
        public String answer; // 正确答案

        // Getter 方法
        public String getUserAnswer() {
            return userAnswer;
        }

        public String getOption() {
            return option;
        }

        public String getAnswer() {
            return answer;
        }

        // Setter 方法
        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setOption(String option) {
            this.option = option;
        }

        public BlankItem() {}
    }

    // 定义适配器
    public class BlankOptionAdapter extends BaseListAdapter {
        public final ArrayList imageUrls; // 图片地址列表

        public BlankOptionAdapter(Context context, ArrayList items, ArrayList imageUrls) {
            super(context, items);
            this.imageUrls = imageUrls; // 初始化图片地址列表
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            BlankOptionHolder holder;
            // Holder pattern: views are looked up once per inflated row and reused when a row is
            // recycled.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.itemBlankOption, parent, false);
                ImageView imageView = (ImageView) convertView.findViewById(ViewIds.blankImage);
                TextView userAnswerView = (TextView) convertView.findViewById(ViewIds.userAnswerText);
                TextView answerView = (TextView) convertView.findViewById(ViewIds.answerText);
                holder = new BlankOptionHolder(userAnswerView, answerView, imageView);
                convertView.setTag(holder);
            } else {
                holder = (BlankOptionHolder) convertView.getTag();
            }
            final BlankItem item = (BlankItem) dataList.get(position);
            holder.userAnswerView.setText(item.getUserAnswer()); // 显示用户答案
            holder.answerView.setText(item.getAnswer()); // 显示正确答案

            // The loaded flag selects a remote URL built from the file name. Otherwise the local
            // path is downloadPath + curBook + "_" + name: book "b1" and image "a.png" give
            // downloadPath + "b1_a.png".
            if (WordFillFragment.this.resourceInfo.loaded) {
                // 加载网络图片
                x.image().bind(holder.imageView, "http://files.example/upload/exercise/img/" + item.getOption(), imageOptions, null);
            } else {
                // 加载本地图片，不存在时经代理加载
                String localFilePath = MyApplication.downloadPath + WordFillFragment.this.resourceInfo.curBook + "_" + item.getOption();
                if (!new File(localFilePath).exists() && position < imageUrls.size()) {
                    // Used only when the local file is missing and imageUrls has an entry at this
                    // position; otherwise the missing local path is bound and shows the failure image.
                    localFilePath = MyApplication.getProxy().getProxyUrl((String) imageUrls.get(position) +
                            "&filename=" + item.getOption()); // 从服务器获取图片
                }
                x.image().bind(holder.imageView, localFilePath, imageOptions, null);
            }

            // Both branches set colour and visibility, because a recycled row may still carry the
            // other state.
            if (WordFillFragment.this.showResult) {
                // Colour applies only when both strings are non-empty; an empty answer keeps
                // whatever colour the row already had.
                if (!TextUtils.isEmpty(item.getUserAnswer()) && !TextUtils.isEmpty(item.getAnswer())) {
                    if (item.getUserAnswer().equals(item.getAnswer())) {
                        holder.userAnswerView.setTextColor(WordFillFragment.this.getResources().getColor(ColorIds.correctColor)); // 答案正确的颜色
                    } else {
                        holder.userAnswerView.setTextColor(WordFillFragment.this.getResources().getColor(ColorIds.wrongColor)); // 答案错误的颜色
                    }
                }
                holder.answerView.setVisibility(View.VISIBLE); // 显示正确答案
            } else {
                holder.userAnswerView.setTextColor(0xFF000000); // 默认黑色
                holder.answerView.setVisibility(View.GONE); // 隐藏正确答案
            }

            // 设置拖放监听器
            final BlankOptionHolder finalHolder = holder; // 创建 holder 的最终引用
            // Attached on every bind so the listener captures this row's item and holder rather
            // than those of a recycled one.
            convertView.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(final View v, final DragEvent event) {
                    switch (event.getAction()){
                        case DragEvent.ACTION_DRAG_STARTED:
                            // Returning false here means this view receives no further events for
                            // that drag, so only text/plain drags can be dropped.
                            if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true; // 接受拖动事件
                            }
                            return false; // 拒绝拖动事件
                        case DragEvent.ACTION_DRAG_ENTERED:
                            v.setBackgroundColor(Color.LTGRAY); // 拖动进入时高亮
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                            // Falls through to the final return true, keeping the view subscribed
                            // while the drag moves over it.
                            break;
                        case DragEvent.ACTION_DRAG_EXITED:
                            v.setBackgroundColor(Color.WHITE); // 拖动离开时恢复
                            return true;
                        case DragEvent.ACTION_DROP:
                            // Only the first clip item is read; the chip's long-click handler puts
                            // exactly one there.
                            ClipData.Item dragData = event.getClipData().getItemAt(0); // 获取拖动数据
                            String droppedText = dragData.getText().toString(); // 获取拖动数据文本
                            // A filled blank gives its previous option back: one hidden chip whose
                            // tag equals the old text is shown again before the new text replaces it.
                            if (!finalHolder.userAnswerView.getText().toString().equals("")) { // 判断是否已有答案
                                // 恢复之前的选项
                                for (int k = 0; k < optionFlow.getChildCount(); k++) {
                                    if (optionFlow.getChildAt(k).getTag().equals(finalHolder.userAnswerView.getText().toString())
                                            && optionFlow.getChildAt(k).getVisibility() != View.VISIBLE) {
                                        optionFlow.getChildAt(k).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                            // Both the row view and the BlankItem are updated, so submit sees the
                            // answer and a later rebind shows it.
                            finalHolder.userAnswerView.setText(droppedText); // 设置答案
                            item.setUserAnswer(droppedText); // 更新用户答案
                            v.setBackgroundColor(Color.WHITE); // 恢复背景
                            // The chip is hidden rather than removed, so reset or a later drop
                            // onto a filled blank can show it again.
                            WordFillFragment.this.dragSource.setVisibility(View.GONE); // 隐藏拖动源

                            return true;

                        case DragEvent.ACTION_DRAG_ENDED:
                            // Accepted so the view keeps receiving events for any later drag.
                            return true;

                        default:
                            return false; // 拒绝其他情况的拖动事件
                    }
                    return true;
                }
            });

            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // Row position serves as the id, since the items carry none of their own.
            return position; // 返回项目 ID
        }
    }

    // 定义空白项的视图引用类
    public static class BlankOptionHolder {
        public TextView userAnswerView; // 用户答案视图
        public TextView answerView; // 正确答案视图
        public ImageView imageView; // 图片视图

        public BlankOptionHolder(TextView userAnswerView, TextView answerView, ImageView imageView) {

            this.userAnswerView = userAnswerView;
            this.answerView = answerView;
            this.imageView = imageView;
        }
    }

    /**
     * The argument names shift: count becomes the position index and size becomes the total.
     * setWordData(list, 2, 0, 4, 5) selects the third word's first exercise as question 5 of 5.
     */
    public void setWordData(List words, int wordIndex, int exerciseIndex, int count, int size) {
        this.words = words; // 设置单词列表
        this.exerciseIndex = exerciseIndex; // 设置当前练习索引
        this.word = (Word) words.get(wordIndex); // 获取当前单词
        this.index = count; // 设置问题序号
        this.count = size; // 设置问题总数
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 释放绑定
        binding = null;
    }
}
