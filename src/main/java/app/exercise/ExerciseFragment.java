/*
 * Runs a drag-and-drop fill-in exercise: each blank in a grid shows an image, and the answer chips
 * in a flow layout are dragged onto those blanks. The setData call stores the exercise list and
 * index, and setupContent then reads that item's caret-separated answers and line-separated image
 * names into BlankItem rows and builds one chip per answer. BlankAdapter draws each row and takes
 * drops, writing the dropped chip text into the row's BlankItem and hiding the dragged chip. The
 * two buttons clear or submit the answers. Submitting sets the item's enabled flag, stores the
 * joined user answers as its icon, and switches the grid to show the correct answers.
 */
package app.exercise;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.DragEvent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.res2.AppResources;
import app.toast.ToastHelper;
import app.ui.binding.FlowGridBinding2;
import app.util.DensityUtils;

import com.calsatro.xgnyyqsb.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ExerciseFragment extends BaseFragment {

    /**
     * View binding created in onCreateView and set to null in onDestroyView; the listeners and
     * setupContent dereference it, so they only work while the view exists.
     */
    public FlowGridBinding2 binding;
    public ArrayList dataList;
    public int position;
    /**
     * Exercise at the stored index in dataList, cast when setupContent runs; its enabled flag
     * marks whether the answers have been submitted.
     */
    public ExerciseItem currentItem;
    /**
     * One BlankItem per answer, kept in the original header order; the adapter, the drop handler
     * and both buttons all read and write these same objects.
     */
    public ArrayList blanks;
    public BlankAdapter blankAdapter;
    public ImageOptions imageOptions;

    /**
     * Caches the three child views of one grid row so a recycled row is rebound without looking
     * them up again.
     */
    public static class BlankViewHolder {
        public TextView answerView;
        public TextView markView;
        public ImageView imageView;

        public BlankViewHolder(TextView answerView, TextView markView, ImageView imageView) {
            this.answerView = answerView;
            this.markView = markView;
            this.imageView = imageView;
        }
    }


    /**
     * State of one blank: the image shown, the expected answer and what the user has dropped on
     * it, which is empty until a drop.
     */
    public static class BlankItem {
        public String userAnswer;//用户答案
        public String imageName;//图片名称
        public String answer;//正确答案

        public String getUserAnswer() {
            return userAnswer;
        }

        public String getImageName() {
            return imageName;
        }


        public String getAnswer() {
            return answer;
        }


        public void setUserAnswer(String userAnswer) {
            this.userAnswer = userAnswer;
        }

        public void setAnswer(String answer) {
            this.answer = answer;
        }

        public void setImageName(String imageName) {
            this.imageName = imageName;
        }


    }

    /**
     * Grid adapter for the blanks; proxyUrls is indexed by row position, parallel to the blank
     * list.
     */
    public class BlankAdapter extends BaseListAdapter {
        public final ArrayList proxyUrls;
        public BlankAdapter(Context context, ArrayList dataList, ArrayList proxyUrlList) {
            super(context, dataList);
            this.proxyUrls = proxyUrlList;
        }

        /**
         * Positions serve as ids because the blank list is rebuilt on each setupContent call and
         * never reordered.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {

            // A ViewHolder keeps references to children views to avoid unneccessary calls
            // to findViewById() on each row.
            BlankViewHolder viewHolder;

            // When view is not null, we can reuse it directly, there is no need to re-inflate it.
            // We only inflate a new View when the view supplied by ListView is null.
            if (view == null) {
                view = inflater.inflate(AppResources.LayoutIds.itemExerciseBlank, parent, false);

                // Creates a ViewHolder and store references to the child views
                // we want to bind data to.
                ImageView imageView = view.findViewById(AppResources.IdRes.idImage);
                TextView answerView = view.findViewById(AppResources.IdRes.idAnswer);
                TextView markView = view.findViewById(AppResources.IdRes.idMark);

                viewHolder = new BlankViewHolder(answerView, markView, imageView);

                view.setTag(viewHolder);
            } else {
                // Get the ViewHolder back to get fast access to the TextView
                // and the ImageView.
                viewHolder = (BlankViewHolder) view.getTag();
            }

            // Bind the data efficiently with the holder.
            final BlankItem item = (BlankItem) items.get(position);

            // Shows the current user answer and the expected answer on every bind, because
            // recycled rows keep the text of the row they last showed.
            viewHolder.answerView.setText(item.getUserAnswer());
            viewHolder.markView.setText(item.getAnswer());

            // With exerciseInfo.loaded set, the image is bound from a fixed remote path plus the
            // image name; otherwise the local lookup below is used.
            if (exerciseInfo.loaded) {
                x.image().bind(viewHolder.imageView,
                        ("http://exercise.example/upload/exercise/img/" + item.getImageName()), imageOptions, null);
            }
            else {
                // Local images are looked up in the cache as cachePath + folder + "_" + imageName.
                // When that file is missing and a proxy URL exists for this position, that URL is
                // used, with the file name appended.
                String url = MyApplication.cachePath + exerciseInfo.curBook + "_" + item.getImageName();
                File file = new File(url);
                // The bounds check lets the proxy list be shorter than the blanks; rows past its
                // end, or any row when the tag was empty, keep the cache path even if the file is
                // missing.
                if (!file.exists() && position < proxyUrls.size())
                    url = MyApplication.getProxy().getProxyUrl(proxyUrls.get(position) +
                            "&filename=" + item.getImageName());
                x.image().bind(viewHolder.imageView, url, imageOptions, null);
            }

            // if user answered
            if (currentItem.getEnabled()) {
                // Colouring only happens when both strings are non-empty, so a submitted blank
                // with no expected answer keeps whatever colour the recycled view had.
                if (!TextUtils.isEmpty(item.getUserAnswer()) && !TextUtils.isEmpty(item.getAnswer())) {
                    if (item.getUserAnswer().equals(item.getAnswer()))
                        viewHolder.answerView.setTextColor(getResources().getColor(AppResources.MiscIds.miscSpin));
                    else
                        viewHolder.answerView.setTextColor(getResources().getColor(AppResources.MiscIds.miscPulse));
                }
                viewHolder.markView.setVisibility(View.VISIBLE);


            } else {
                // Resets the colour and hides the expected answer so a recycled row from a
                // submitted state shows nothing extra before submission.
                viewHolder.answerView.setTextColor(Color.BLACK);
                viewHolder.markView.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                }
            });
            final BlankViewHolder dragHolder = viewHolder;
            // Every row is a drop target; returning true for location and ended events keeps this
            // listener receiving the rest of the drag.
            view.setOnDragListener(new View.OnDragListener() {
                @Override
                public boolean onDrag(View view, DragEvent dragEvent) {
                    switch (dragEvent.getAction()){
                        case DragEvent.ACTION_DRAG_ENTERED:
                            view.setBackgroundColor(Color.LTGRAY);
                            return true;
                        // Only plain-text drags are accepted, matching the clip the chips build on
                        // long-click; returning false here drops this row from the rest of that
                        // drag.
                        case DragEvent.ACTION_DRAG_STARTED:
                            if (dragEvent.getClipDescription().hasMimeType
                                    (ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                                return true;
                            }
                            return false;
                        case DragEvent.ACTION_DROP:
                            // Reads the first clip item, which holds the dragged chip's tag, i.e.
                            // its answer text.
                            ClipData.Item i = dragEvent.getClipData().getItemAt(0);
                            String s = i.getText().toString();
                            // When the blank already holds an answer, the chip whose tag equals
                            // that answer is shown again, so replacing an answer returns the old
                            // chip to the pool. Only one hidden chip with an equal tag is
                            // restored.
                            if (!dragHolder.answerView.getText().toString().isEmpty()) {
                                for (int j = 0; j < binding.flowLayout.getChildCount(); j++) {
                                    // Chips are compared by tag, not by visible text, so this
                                    // relies on each chip's tag and text being the same answer
                                    // string.
                                    if (binding.flowLayout.getChildAt(j).getTag().equals(dragHolder.answerView.getText().toString())
                                            && binding.flowLayout.getChildAt(j).getVisibility() != View.VISIBLE) {
                                        binding.flowLayout.getChildAt(j).setVisibility(View.VISIBLE);
                                        break;
                                    }
                                }
                            }
                            dragHolder.answerView.setText(s);
                            item.setUserAnswer(s);
                            view.setBackgroundColor(Color.WHITE);
                            // hintView is the chip last long-clicked; hiding it removes the used
                            // answer from the pool until it is restored by a replacement or the
                            // clear button.
                            hintView.setVisibility(View.GONE);
                            return true;
                        case DragEvent.ACTION_DRAG_LOCATION:
                        case DragEvent.ACTION_DRAG_ENDED:
                            return true;
                        case DragEvent.ACTION_DRAG_EXITED:
                            view.setBackgroundColor(Color.WHITE);
                            return true;
                    }
                    return false;
                }
            });
            return view;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * Only stores the list and index; the views are built later in setupContent, which checks that
     * the index is within range.
     */
    public void setData(ArrayList dataList, int position, int navType) {
        this.dataList = dataList;
        this.position = position;
    }

    /**
     * Chip currently being dragged, set on long-click and hidden when a drop lands.
     */
    public TextView hintView;

    @Override
    public void setupListeners() {
        // Clear button, active only before submission. Chip i and blank i are paired by index,
        // which works because setupContent creates one chip per answer and one blank per answer,
        // so both counts are equal.
        binding.firstButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!currentItem.getEnabled()) {
                    for (int i = 0; i < binding.flowLayout.getChildCount(); i++) {
                        binding.flowLayout.getChildAt(i).setVisibility(View.VISIBLE);
                        ((BlankItem)blanks.get(i)).setUserAnswer("");
                        blankAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
        binding.secondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit button, ignored after submission so the stored answers cannot be
                // overwritten.
                if (!currentItem.getEnabled()) {
                    boolean isFilled = true;
                    for (int i = 0; i < blanks.size(); i++) {
                        // Blanks start with an empty string rather than null, so isEmpty is enough
                        // to detect an unfilled blank.
                        if (((BlankItem)blanks.get(i)).getUserAnswer().isEmpty())
                            isFilled = false;
                    }
                    if (!isFilled) {
                        ToastHelper.showShort("未作答完毕！");
                        return;
                    }

                    // Marks the item as submitted before grading, so the refresh at the end shows
                    // the expected answers and the colours.
                    currentItem.setEnabled(true);

                    boolean isCorrect = true;
                    String newIcon = "";
                    // Joins the user answers with carets in blank order and compares each one
                    // exactly. For expected b^a^c and answers b, c, a, the icon becomes "b^c^a"
                    // and isCorrect is false because the second blank differs.
                    for (int i = 0; i < blanks.size(); i++) {
                        if (i < (blanks.size() - 1))
                            newIcon += ((BlankItem)blanks.get(i)).getUserAnswer() + "^";
                        else
                            newIcon += ((BlankItem)blanks.get(i)).getUserAnswer();

                        if (!(((BlankItem) blanks.get(i)).getUserAnswer())
                                .equals(((BlankItem) blanks.get(i)).getAnswer()))
                            isCorrect = false;
                    }

                    // The icon holds the submitted answers so that reopening a submitted item can
                    // rebuild the blanks from it in setupContent.
                    currentItem.setIcon(newIcon);
                    if (isCorrect) {
                        currentItem.setVisible(true);
                        playCorrectAudio();
                    }
                    else {
                        playWrongAudio();
                        currentItem.setVisible(false);
                    }
                    blankAdapter.notifyDataSetChanged();

                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FlowGridBinding2.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void setupContent() {
        // Rejects a missing list or an out-of-range index before any view is built, leaving the
        // grid empty.
        if (dataList == null || position < 0 || position >= dataList.size()) {
            ToastHelper.showLong("数据下标错误！");
            return;
        }

        int dip = 120;
        // Images are requested at a 120dp square with 5dp rounded corners, scaled to fit inside,
        // and the same drawable is used while loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(dip), DensityUtil.dip2px(dip))
                .setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.CENTER_INSIDE)
                .setLoadingDrawableId(AppResources.LayoutIds2.layoutHeader).setFailureDrawableId(AppResources.LayoutIds2.layoutHeader)
                .build();

        currentItem = (ExerciseItem)dataList.get(position);

        // The header is split twice because Arrays.sort works in place: the sorted copy orders the
        // chips, while the unsorted one keeps each answer lined up with its image. For header
        // "b^a^c" the chips read a, b, c and the blanks expect b, a, c.
        String []answerStack1 = currentItem.getHeader().split("\\^");
        String []answerStack = currentItem.getHeader().split("\\^");

        Arrays.sort(answerStack1);
        List answerStackSorted = Arrays.asList(answerStack1);
        // Image names are separated by CRLF, one per blank, in the same order as the answers.
        String []imageNameStack = currentItem.getImageNames().split(("\r\n"));

        if (!currentItem.getEnabled()) {
            // Before submission, answers and images must pair one to one; on a mismatch the method
            // returns with blanks unset and no adapter attached.
            if (answerStack.length != imageNameStack.length) {
                ToastHelper.showShort("数据初始化失败!");
                return;
            }
            blanks = new ArrayList();
            for (int i = 0; i < answerStack.length; i++) {
                BlankItem blank = new BlankItem();
                blank.setImageName(imageNameStack[i]);
                blank.setUserAnswer("");
                blank.setAnswer(answerStack[i]);
                blanks.add(blank);
            }

            // Each chip's tag holds its answer; the drag clip and the drop-side restore loop both
            // use that tag. Duplicate answers give duplicate chips with equal tags.
            for (int i = 0; i < answerStackSorted.size(); i++) {
                TextView textView = new TextView(getContext());
                textView.setTag(answerStackSorted.get(i));
                textView.setTextColor(Color.parseColor("#ffffff"));

                textView.setHeight(DensityUtils.dpToPx(getContext(), 38));
                textView.setTextSize(DensityUtils.dpToPx(getContext(), 7));

                textView.setText((String) answerStackSorted.get(i));

                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 5), DensityUtils.dpToPx(getContext(), 4), DensityUtils.dpToPx(getContext(), 4));
                textView.setLayoutParams(layoutParams);
                textView.setBackgroundResource(AppResources.DimenIds.dimenElevation);
                textView.setGravity(Gravity.CENTER);
                textView.setMinWidth(DensityUtils.dpToPx(getContext(), 50));
                textView.setMinHeight(DensityUtils.dpToPx(getContext(), 38));
                textView.setPadding(DensityUtils.dpToPx(getContext(), 4), 0,  DensityUtils.dpToPx(getContext(), 4), 0);

                // A long press starts the drag with a plain-text clip of the chip's tag and
                // records the chip in hintView so the drop can hide it.
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        hintView = (TextView)view;
                        ClipData.Item item = new ClipData.Item((String) view.getTag());
                        ClipData dragData = new ClipData("", new String[] {ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
                        view.startDrag(dragData, new View.DragShadowBuilder(view), null, 0);

                        return true;
                    }
                });

                binding.flowLayout.addView(textView);
            }

        }
        else {
            // After submission no chips are built; user answers come from the caret-joined icon
            // and are paired with the header answers by index, so the icon must hold at least as
            // many parts as the header.
            blanks = new ArrayList();
            String []answerStack2 = currentItem.getIcon().split("\\^");
            for (int i = 0; i < answerStack.length; i++) {
                BlankItem blank = new BlankItem();
                blank.setImageName(imageNameStack[i]);
                blank.setUserAnswer(answerStack2[i]);
                blank.setAnswer(answerStack[i]);
                blanks.add(blank);
            }
        }

        // source URLs of the blank images, one per line
        ArrayList proxyUrlList = new ArrayList();

        // An empty tag leaves the proxy list empty, so the adapter never swaps a missing local
        // image for a proxy URL.
        if (!TextUtils.isEmpty(currentItem.tag))
            Collections.addAll(proxyUrlList, currentItem.tag.split("\r\n"));

        // The adapter is created after blanks is filled, since it keeps the list it is given and
        // reads it on every bind.
        blankAdapter = new BlankAdapter(getContext(), blanks, proxyUrlList);
        binding.gridView.setAdapter(blankAdapter);
    }

}
