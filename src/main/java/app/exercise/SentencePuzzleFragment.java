/*
 * Runs a word-ordering exercise for one ExerciseItem: the item's header is split on '^' into the
 * target words, one empty slot is built per word, and the distinct words are shown as sorted tiles
 * that fill the first empty slot when tapped. setData must run before refreshView, which validates
 * the index and sets currentItem, words, displayAnswer and wordChecked; the click handlers read
 * those fields when clicked. Submitting grades each slot, stores the joined answer with setIcon
 * and the result with setVisible, and calls setEnabled(true), after which every handler stops
 * acting and a later refresh shows the read-only result.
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
import app.res2.R;
import app.toast.ToastHelper;
import app.ui.binding.FlowFilterBinding;
import app.util.DensityUtils;

public class SentencePuzzleFragment extends BaseFragment {

    /**
     * Set to null in onDestroyView, so any delayed callback must check it before use.
     */
    public FlowFilterBinding binding;
    /**
     * Holds the caller's list itself rather than a copy, as given to setData.
     */
    public ArrayList<ExerciseItem> items;
    public int position;
    public ExerciseItem currentItem;
    public String displayAnswer;
    /**
     * Target word for each slot; index i matches child i of secondFlowLayout.
     */
    public String[] words;
    /**
     * One Boolean per slot, true once a tile has filled it; read back with a cast to boolean.
     */
    public List wordChecked;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void bindClickListeners() {
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only while unanswered: empties every slot back to the two-space placeholder and
                // clears all fill flags.
                if(!currentItem.getEnabled()){
                    for(int i=0;i<words.length;i++){
                        wordChecked.set(i,false);
                        TextView choice2 = (TextView)binding.secondFlowLayout.getChildAt(i);
                        choice2.setText("  ");
                        choice2.setTextColor(getResources().getColor(R.color.flip,null));
                    }
                }

            }
        });
        binding.thirdButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                binding.firstTextView.setVisibility(View.VISIBLE);
                binding.firstTextView.setText(displayAnswer);
                // Shows the full sentence for 3000 ms, then hides it again unless the item has
                // been submitted.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        // binding is null if the view was destroyed during the delay; a submitted
                        // item keeps the sentence shown.
                        if(binding == null || currentItem.getEnabled()) return;
                        binding.firstTextView.setVisibility(View.GONE);
                    }
                }, 3*1000);
            }
        });

        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Grading needs every slot filled; the first empty one shows a toast and returns
                // with nothing changed.
                if(!currentItem.getEnabled()){
                    for(int i=0;i<wordChecked.size();i++){
                        if(!(boolean) wordChecked.get(i)){
                            ToastHelper.showShort("还未完成！");
                            return;
                        }
                    }
                    // Marking the item answered first turns off the tile, slot and clear handlers
                    // for this item.
                    currentItem.setEnabled(true);
                    String selectedAnswers = "";
                    boolean isCorrect = true;
                    for(int i=0;i<words.length;i++){
                        TextView answerNow = (TextView)binding.secondFlowLayout.getChildAt(i);
                        if(i<words.length-1){
                            // Slot texts are joined with '^', e.g. "I^am^here", the same format as
                            // the header. The answered branch of refreshView splits it again.
                            selectedAnswers += answerNow.getText().toString()+"^";
                        }
                        else selectedAnswers += answerNow.getText().toString();
                        // isCorrect stays true only if every slot equals its target word; each
                        // slot is coloured pulse on a mismatch and spin on a match.
                        if(!answerNow.getText().equals(words[i])){
                            isCorrect = false;
                            answerNow.setTextColor(getResources().getColor(R.color.pulse,null));
                        }
                        else answerNow.setTextColor(getResources().getColor(R.color.spin,null));
                    }
                    // The joined string is what the answered branch of refreshView reads back
                    // through getIcon.
                    currentItem.setIcon(selectedAnswers);
                    // setVisible records whether the whole sentence was right.
                    if(isCorrect){
                        currentItem.setVisible(true);
                        showCorrect();
                    }
                    else {
                        currentItem.setVisible(false);
                        showIncorrect();
                    }
                    // After submitting, the full sentence stays visible.
                    binding.firstTextView.setText(displayAnswer);
                    binding.firstTextView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment returns the root as its view.
        binding = FlowFilterBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Only the list and item index are stored; radio_pos is not kept.
     */
    public void setData(ArrayList<ExerciseItem> items,int item_pos,int radio_pos){
        this.items = items;
        this.position = item_pos;
    }


    @Override
    public void refreshView() {
        // A null list or out-of-range index shows a toast and leaves the view as it was.
        if(items == null || position < 0 || position >= items.size()){
            ToastHelper.showLong("数据下标错误！");
            return;
        }
        currentItem = items.get(position);
        binding.secondTextView.setText(currentItem.getCaption());
        // the header holds the sentence's words separated by '^'
        displayAnswer = currentItem.getHeader().replace("^", " ");
        // The regex needs '^' escaped; "I^am^here" gives ["I", "am", "here"], one slot per
        // element.
        words = currentItem.getHeader().split("\\^");
        // Rebuilt on each refresh so its size matches the current word count.
        wordChecked = new ArrayList<Boolean>();
        // Collects each distinct word once, in first-seen order, for the tiles.
        List<String> word = new ArrayList<>();
        // Unanswered items get interactive slots and tiles; answered items get a read-only result
        // view.
        if(!currentItem.getEnabled()){
            for(int word_pos=0;word_pos< words.length;word_pos++){
                // Inserting at word_pos appends, since indices arrive in order from 0.
                wordChecked.add(word_pos,false);
                TextView choice2 = new TextView(getContext());
                choice2.setTextColor(getResources().getColor(R.color.flip,null));
                choice2.setHeight(DensityUtils.dp(requireContext(),40));
                choice2.setTextSize(DensityUtils.dp(requireContext(),10));
                choice2.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5,0,5,0);
                choice2.setLayoutParams(layoutParams);
                choice2.setBackgroundResource(R.drawable.item_panel);
                choice2.setPadding(0,0,0,5);
                choice2.setMinHeight(DensityUtils.dp(requireContext(), 50));
                // The slot keeps its own index so its click handler can reset the matching flag.
                choice2.setTag(word_pos);
                choice2.setText("  ");
                choice2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a filled slot while unanswered empties it and frees it for the
                        // next tile tap.
                        if(!currentItem.getEnabled() && choice2.getText().length()>0){
                            choice2.setText("  ");
                            choice2.setTextColor(getResources().getColor(R.color.flip,null));
                            wordChecked.set((int)choice2.getTag(),false);
                        }
                    }
                });
                binding.secondFlowLayout.addView(choice2);
                // Repeated words share one tile: "the^cat^saw^the^dog" makes 5 slots but 4 tiles,
                // and the "the" tile can be tapped twice since tiles are never removed.
                if(!word.contains(words[word_pos])) word.add(words[word_pos]);
            }
            String[] wordsDisplay = word.toArray(new String[0]);
            // Natural String order, so tile order does not follow sentence order; uppercase sorts
            // before lowercase.
            Arrays.sort(wordsDisplay);
            for(int i=0;i<wordsDisplay.length; i++){
                TextView choice1 = new TextView(requireContext());
                choice1.setTag(i);
                choice1.setTextColor(Color.parseColor("#ffffff"));
                choice1.setHeight(DensityUtils.dp(requireContext(),38));
                choice1.setTextSize(DensityUtils.dp(requireContext(),8));
                choice1.setText(wordsDisplay[i]);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dp(requireContext(),4),DensityUtils.dp(requireContext(),4),
                        DensityUtils.dp(requireContext(),4),DensityUtils.dp(requireContext(),4));
                choice1.setLayoutParams(layoutParams);
                choice1.setBackgroundResource(R.mipmap.silver_dp4);
                choice1.setGravity(Gravity.CENTER);
                choice1.setMinWidth(DensityUtils.dp(requireContext(),50));
                choice1.setMinHeight(DensityUtils.dp(requireContext(),38));
                choice1.setPadding(DensityUtils.dp(requireContext(),4),0,DensityUtils.dp(requireContext(),4),0);
                choice1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(!currentItem.getEnabled()){
                            // Fills the lowest-index empty slot; when all slots are filled, the
                            // tap changes nothing.
                            for(int i=0;i<wordChecked.size();i++){
                                if(!(boolean) wordChecked.get(i)){
                                    TextView choice2 = (TextView)binding.secondFlowLayout.getChildAt(i);
                                    choice2.setText(choice1.getText());
                                    wordChecked.set(i,true);
                                    break;
                                }
                            }
                        }
                    }
                });
                binding.firstFlowLayout.addView(choice1);
            }
        }
        else {
            // Answered item: show the sentence and rebuild each slot from the stored answer.
            binding.firstTextView.setText(displayAnswer);
            binding.firstTextView.setVisibility(View.VISIBLE);
            // Splits the '^'-joined string saved on submit back into one entry per slot.
            String[] selectedAnswers = currentItem.getIcon().split("\\^");
            for(int i=0;i<words.length;i++){
                TextView choice = new TextView(getContext());
                choice.setHeight(DensityUtils.dp(requireContext(),40));
                choice.setTextSize(DensityUtils.dp(requireContext(),10));
                choice.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
                ViewGroup.MarginLayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(5,0,5,0);
                choice.setLayoutParams(layoutParams);
                choice.setBackgroundResource(R.drawable.item_panel);
                choice.setPadding(0,0,0,5);
                choice.setMinHeight(DensityUtils.dp(requireContext(), 50));
                choice.setTag(i);
                choice.setText(selectedAnswers[i]);
                // Same colouring as at submit time: spin for a match, pulse for a mismatch.
                if(selectedAnswers[i].equals(words[i])){
                    choice.setTextColor(getResources().getColor(R.color.spin,null));
                }
                else {
                    choice.setTextColor(getResources().getColor(R.color.pulse,null));
                }
                // These slots get no click handler, so the result cannot be edited.
                binding.secondFlowLayout.addView(choice);
            }
        }
    }

}
