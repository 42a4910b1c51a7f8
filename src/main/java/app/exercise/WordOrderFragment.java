/*
 * Runs a word-ordering exercise for one item of a list. populateQuiz splits the item's header into
 * expected tokens. It builds one blank answer slot per token and one option tile per distinct
 * token, in sorted order. Picking a tile fills the first slot whose flag in pickedFlags is false,
 * and clicking a slot empties it again. Submitting requires every flag to be set; it then marks
 * the item enabled, colours each slot against the expected token at the same index, and stores the
 * slot texts joined by "^" as the item's icon. An item already enabled is rebuilt read-only from
 * that stored text, and setItemData must run before populateQuiz, whose fields every listener
 * reads.
 */
package app.exercise;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.base.BaseFragment;
import app.res2.AppResources;
import app.toast.ToastHelper;
import app.ui.binding.FlowDetailBinding;
import app.util.DensityUtils;

/**
 * 词序练习：依次点选备选词填入答案位
 **/
public class WordOrderFragment extends BaseFragment {

    /**
     * Set in onCreateView and nulled in onDestroyView, so code that can run later, such as the
     * delayed hide, must check it for null.
     */
    private FlowDetailBinding binding;
    /**
     * Raw list whose entries are cast to ExerciseItem in populateQuiz.
     */
    private ArrayList items;
    private ExerciseItem currentItem;
    /**
     * Index into items; populateQuiz rejects values below 0 or at or past the list size.
     */
    private int position;
    /**
     * The item's header text, shown in messageView by the confirm button, after submission and for
     * finished items.
     */
    private String answer;

    /**
     * Filled with the same tokens as expectedTokens, split the same way.
     */
    private String[] tokenPool;
    /**
     * One entry per answer slot; entry i is compared with child i of selectedFlowLayout, so both
     * must stay in the same order and count.
     */
    private String[] expectedTokens;
    /**
     * One Boolean per answer slot, true once an option tile has filled that slot; rebuilt with the
     * same length as expectedTokens on each populateQuiz.
     */
    private List pickedFlags;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToParent is false because the fragment returns the root and the framework attaches
        // it to the container itself.
        binding = FlowDetailBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views; listeners and delayed callbacks that fire after this must not touch
        // binding.
        binding = null;
    }

    @Override
    public void setupListeners() {
        // Shows the answer on demand, even before the item is submitted, and hides it again three
        // seconds later.
        binding.confirmButton.setOnClickListener(view -> {
            // 显示答案
            binding.messageView.setVisibility(View.VISIBLE);
            binding.messageView.setText(answer);
            // 延时隐藏
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // binding is null once onDestroyView has run. The delayed hide can fire after
                    // that, so it must stop here. A finished item keeps its answer shown.
                    if(binding == null || currentItem.getEnabled()) return;
                    binding.messageView.setVisibility(View.GONE);
                }
            }, 3000);

        });

        // Clears every answer slot back to blank and unpicked without touching the option tiles.
        binding.actionButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 当前题目已完成时不可清空
                if(currentItem.getEnabled()) return;
                // Relies on selectedFlowLayout holding exactly expectedTokens.length children in
                // slot order, as populateQuiz builds them.
                for (int i = 0; i < expectedTokens.length; i++) {
                    // 选择状态 -> False
                    pickedFlags.set(i, false);
                    TextView opt = (TextView) binding.selectedFlowLayout.getChildAt(i);
                    // 答案填充清空
                    opt.setText("  ");
                    // 答案填充位：文字颜色 -> miscFlip
                    opt.setTextColor(getResources().getColor(AppResources.MiscIds.miscFlip, null));
                }
            }
        });

        // Submits the answer: rejects it if any slot is empty, otherwise checks and records it.
        binding.cancelButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // 当前题目已完成时不可再提交
                if(currentItem.getEnabled()) return;
                // 遍历所有选项，检查是否都被选择过
                for (int i = 0; i < pickedFlags.size(); i++) {
                    // 只要有一个选项为空
                    if (!(boolean) pickedFlags.get(i)) {
                        // Returns at the first empty slot, so nothing is marked, coloured or
                        // stored.
                        ToastHelper.showShort("还未完成！");
                        return;
                    }
                }
                // Marked done before checking, so every slot, tile and button listener returns
                // early from now on.
                currentItem.setEnabled(true); // 完成当前题目
                // Starts true and turns false at the first mismatching slot, though the loop keeps
                // going to colour every slot.
                boolean isCorrect = true;
                // 记录答案的文本
                String text = "";
                // 遍历所有选项，检查是否都符合预期的答案
                for (int i=0; i < expectedTokens.length; i++) {
                    TextView opt = (TextView) binding.selectedFlowLayout.getChildAt(i);
                    // Joins with "^" between slots and none after the last: slots "I", "am",
                    // "here" give "I^am^here", which populateQuiz later splits back by index.
                    if(i < expectedTokens.length-1){ // 要加分隔符
                        text = text + opt.getText().toString() + "^";
                    }else{
                        text = text + opt.getText().toString();
                    }
                    // 判断答案是否正确
                    if (!opt.getText().equals(expectedTokens[i])) {
                        // 替换颜色，答案错误 -> miscPulse
                        opt.setTextColor(getResources().getColor(AppResources.MiscIds.miscPulse, null));
                        isCorrect = false;
                    } else {
                        // 替换颜色，答案正确 -> miscSpin
                        opt.setTextColor(getResources().getColor(AppResources.MiscIds.miscSpin, null));
                    }
                }
                // 当前题目已完成，记录正确性和选项内容
                currentItem.setIcon(text);
                // The item's visible flag records the outcome, true for a correct order and false
                // otherwise.
                if (isCorrect) {
                    currentItem.setVisible(true);  // 对错的标记
                    onCorrectAnswer();
                }else{
                    currentItem.setVisible(false);
                    onWrongAnswer();
                }
                // 显示答案
                binding.messageView.setText(answer);
                // Stays shown after submission, since the confirm button's delayed hide skips
                // finished items.
                binding.messageView.setVisibility(View.VISIBLE);
            }
        });

    }

    /** 设置题目列表和当前题目下标 */
    public void setItemData(ArrayList items, int position, int paperId) {
        // Only stores the list and index; populateQuiz validates them when it runs.
        this.items = items;
        this.position = position;
    }

    /** 加载布局数据 */
    @Override
    public void populateQuiz() {
        // A null list or an index outside 0 to size minus 1 shows a toast and leaves the views
        // untouched.
        if((items==null)||(position<0||position>=items.size())){
            ToastHelper.showLong("数据下标错误！");
            return;
        }
        // 获取当前项的测试内容
        currentItem = (ExerciseItem) items.get(position);
        // The caption is the prompt; the header is the full answer and is split into tokens below.
        binding.hintView.setText(currentItem.getCaption()); // 问题
        answer = currentItem.getHeader(); // 完整答案
        // currentItem.getHeader()： 题目原文（完整答案）
        // currentItem.getCaption()： 题目提示
        // currentItem.getIcon()： 已填入的答案，用“^”分隔

        /** 初始化答案 */
        // 不含空格 -> 按单字拆分
        if(!currentItem.getHeader().contains(" ")){
            // Without a space the header is split into single characters: "ABC" gives slots "A",
            // "B", "C".
            tokenPool = new String[currentItem.getHeader().length()]; // 选项容量
            expectedTokens = new String[currentItem.getHeader().length()]; // 正确答案容量
            for (int i = 0; i < currentItem.getHeader().length(); i++) {
                tokenPool[i]=currentItem.getHeader().substring(i, i + 1);
                expectedTokens[i]=currentItem.getHeader().substring(i, i + 1);
            }
        }else{
            // 含空格 -> 按空格拆分
            tokenPool = currentItem.getHeader().split(" ");
            expectedTokens = currentItem.getHeader().split(" ");
        }

        // Created fresh so flags from an earlier item never carry over.
        pickedFlags = new ArrayList<>();
        // Distinct tokens in first-seen order; "ABA" gives slots A, B, A but tiles A and B only,
        // since a tile is never used up and can fill several slots.
        List sorOpts=new ArrayList<String>(); // 不重复的备选词

        // 如果当前项的测试内容未填写
        if(currentItem.getEnabled()==false){
            // 为每个答案位创建TextView，添加到答案填充布局
            for (int i = 0; i < expectedTokens.length; i++) {
                // i always equals the list size here, so this appends.
                pickedFlags.add(i,false);
                // 创建TextView
                TextView tile = new TextView(getContext());
                // 设置颜色、高度和字号
                tile.setTextColor(getResources().getColor(AppResources.MiscIds.miscFlip, null));
                // 数字转换，dp转为px
                tile.setHeight(DensityUtils.dpToPx(requireContext(),38));
                tile.setTextSize(DensityUtils.dpToPx(requireContext(),7));
                tile.setGravity(Gravity.BOTTOM|Gravity.CENTER);

                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置布局参数
                layoutParams.setMargins(5, 0, 5, 0);
                tile.setLayoutParams(layoutParams);

                // 背景图片，使用 setBackgroundResource()
                tile.setBackgroundResource(AppResources.LayoutIds2.layoutPanel);
                // 文本框属性，使用 setPadding() 和 setMinHeight()
                tile.setPadding(0, 0, 0, 5);
                tile.setMinHeight(DensityUtils.dpToPx(requireContext(),38));
                // Lets the slot's click listener find its own entry in pickedFlags.
                tile.setTag(i); // 记录答案位下标
                // 空白占位
                tile.setText("  ");
                // 点击清空该答案位
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // After submission the slots are fixed and ignore clicks.
                        if(currentItem.getEnabled()) return;
                        // A blank slot holds two spaces, so this also runs on an empty slot and
                        // just resets it to the same state.
                        if (tile.getText().length() > 0) {
                            tile.setText("  ");
                            // 替换TextView的颜色 -> miscFlip
                            tile.setTextColor(getResources().getColor(AppResources.MiscIds.miscFlip, null));
                            // 更新选择状态，待选
                            pickedFlags.set((int)tile.getTag(), false);
                        }
                    }
                });
                // 答案填充布局的子视图中添加TextView子控件
                binding.selectedFlowLayout.addView(tile);
                // 去除重复，结果：sorOpts
                if(!sorOpts.contains(expectedTokens[i])){
                    // Keeps only the first occurrence of each token.
                    sorOpts.add(expectedTokens[i]);
                }
            }

            // 选项列表排序
            String[]  sort= (String[]) sorOpts.toArray(new String[0]);
            // Natural String order compares UTF-16 code units, so uppercase comes before
            // lowercase: "here", "I", "am" sort to "I", "am", "here".
            Arrays.sort(sort);
            // 循环选项列表，添加TextView到选项布局的子视图中
            for (int i = 0; i < sort.length; i++) {
                // 创建新的 TextView
                TextView tile = new TextView(requireContext());
                // 设置 TextView 的布局参数
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                tile.setTag(i); // 选项记录
                tile.setTextColor(Color.parseColor("#ffffff"));
                // 数字转换，dp转为px
                tile.setHeight(DensityUtils.dpToPx(requireContext(),38));
                tile.setTextSize(DensityUtils.dpToPx(requireContext(),8));
                tile.setText(sort[i]); // 选项，排序后
                // 设置布局参数
                layoutParams.setMargins(
                        DensityUtils.dpToPx(requireContext(),4),
                        DensityUtils.dpToPx(requireContext(),4),
                        DensityUtils.dpToPx(requireContext(),4),
                        DensityUtils.dpToPx(requireContext(),4)
                );
                tile.setLayoutParams(layoutParams);
                // 设置背景图片等属性
                tile.setBackgroundResource(AppResources.DimenIds.dimenElevation);
                tile.setGravity(Gravity.CENTER);
                tile.setMinWidth(DensityUtils.dpToPx(requireContext(),50));
                tile.setMinHeight(DensityUtils.dpToPx(requireContext(),38));
                tile.setPadding(DensityUtils.dpToPx(requireContext(),4), 0,
                        DensityUtils.dpToPx(requireContext(),4), 0);
                // 点击侦听，选中字符
                tile.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // Fills the leftmost empty slot with this tile's text; when every slot is
                        // full the click does nothing.
                        if(currentItem.getEnabled()) return;
                        // 找到下一个可用的索引
                        for (int i = 0; i < pickedFlags.size(); i++) {
                            // 未被选择
                            if (!(boolean)pickedFlags.get(i)) {
                                // 填充单词
                                TextView opt = (TextView) binding.selectedFlowLayout.getChildAt(i);
                                // 设置选项为被选中的按钮文本
                                opt.setText(tile.getText());
                                // 选择状态，已经选择
                                pickedFlags.set(i, true);
                                // Stops after one slot so a single click fills only one position.
                                break;
                            }
                        }
                    }
                });
                // 添加备选单词位置
                binding.optionLayout.addView(tile);
            }
        }else{ // 已完成
            // 显示答案
            binding.messageView.setText(answer);
            binding.messageView.setVisibility(View.VISIBLE);
            // split takes a regular expression, so the caret is escaped; entry i is the text
            // submitted for slot i.
            String[] arr = currentItem.getIcon().split("\\^"); // ^字符前是反斜杠 \\
            //  currentItem.getIcon() -> Icon存储答案
            for (int i = 0; i < expectedTokens.length; i++) {
                // 创建TextView
                TextView tile = new TextView(getContext());
                // Default colour, replaced below by the right or wrong colour once the stored text
                // is compared.
                tile.setTextColor(getResources().getColor(AppResources.MiscIds.miscFlip, null));
                // 数字转换，dp转为px
                tile.setHeight(DensityUtils.dpToPx(requireContext(),40));
                tile.setTextSize(DensityUtils.dpToPx(requireContext(),10));
                tile.setGravity(Gravity.BOTTOM|Gravity.CENTER);

                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // 设置布局参数
                layoutParams.setMargins(5, 0, 5, 0);
                tile.setLayoutParams(layoutParams);

                // 背景图片，使用 setBackgroundResource()
                tile.setBackgroundResource(AppResources.LayoutIds2.layoutPanel);
                // 文本框属性，使用 setPadding() 和 setMinHeight()
                tile.setPadding(0, 0, 0, 5);
                tile.setMinHeight(DensityUtils.dpToPx(requireContext(),50));
                // Built like the open-item slots but with no click listener, so a finished answer
                // cannot be edited.
                tile.setTag(i); // 记录答案位下标
                // 显示已填入的答案
                tile.setText(arr[i]);
                // 测试正确性，设置颜色
                if (arr[i].equals(expectedTokens[i])) {
                    tile.setTextColor(getResources().getColor(AppResources.MiscIds.miscSpin, null));
                } else {
                    tile.setTextColor(getResources().getColor(AppResources.MiscIds.miscPulse, null));
                }
                // 答案填充布局的子视图中添加TextView子控件
                binding.selectedFlowLayout.addView(tile);
                // 去除重复，结果：sorOpts
                if(!sorOpts.contains(expectedTokens[i])){
                    // Same de-duplication as the open branch, so the finished item shows the same
                    // tile set.
                    sorOpts.add(expectedTokens[i]);
                }

            }

            // 选项列表排序
            String[]  sort= (String[]) sorOpts.toArray(new String[0]);
            // Sorted the same way so the tile order matches what was shown before submission.
            Arrays.sort(sort);
            // 循环选项列表，添加TextView到选项布局的子视图中
            for (int i = 0; i < sort.length; i++) {
                // 创建新的 TextView
                TextView tile = new TextView(requireContext());
                // 设置 TextView 的布局参数
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                tile.setTag(i); // 选项记录
                tile.setTextColor(Color.parseColor("#ffffff"));
                // 数字转换，dp转为px
                tile.setHeight(DensityUtils.dpToPx(requireContext(),38));
                tile.setTextSize(DensityUtils.dpToPx(requireContext(),8));
                tile.setText(sort[i]); // 选项，排序后
                // 设置布局参数
                layoutParams.setMargins(
                        DensityUtils.dpToPx(requireContext(),4),
                        DensityUtils.dpToPx(requireContext(),4),
                        DensityUtils.dpToPx(requireContext(),4),
                        DensityUtils.dpToPx(requireContext(),4)
                );
                tile.setLayoutParams(layoutParams);
                // 设置背景图片等属性
                tile.setBackgroundResource(AppResources.DimenIds.dimenElevation);
                tile.setGravity(Gravity.CENTER);
                tile.setMinWidth(DensityUtils.dpToPx(requireContext(),50));
                tile.setMinHeight(DensityUtils.dpToPx(requireContext(),38));
                tile.setPadding(DensityUtils.dpToPx(requireContext(),4), 0,
                        DensityUtils.dpToPx(requireContext(),4), 0);

                // 添加备选单词位置
                binding.optionLayout.addView(tile);
            }
        }

    }

}
