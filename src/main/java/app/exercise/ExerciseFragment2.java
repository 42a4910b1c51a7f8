/*
 * Shows one multiple-choice exercise from a shared list at a stored index and records the first
 * option the user taps. setData must run before refreshView, which reads the item, splits its
 * caption into title parts, loads its image and builds one OptionItem per answer line for
 * ExerciseAdapter. Answer state lives on the ExerciseItem itself: the enabled flag marks it
 * answered and the icon field holds the chosen row index as text, so getView can redraw the marks
 * after notifyDataSetChanged. Tapping the image hides it and shows the play view, and tapping that
 * view switches back.
 */
package app.exercise;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.application.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import adapter.BaseListAdapter;
import app.base.BaseFragment;
import app.ui.binding.ListDetailBinding;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class ExerciseFragment2 extends BaseFragment {

    /**
     * Elements are cast to ExerciseItem when read, so the list must hold only that type.
     */
    public ArrayList items;

    public int position;

    public ListDetailBinding binding;

    /**
     * One OptionItem per answer line, rebuilt on every refreshView call.
     */
    public ArrayList lineItems;

    public ExerciseAdapter adapter;

    /**
     * Set in refreshView and then read by the listeners and the adapter, so they depend on
     * refreshView having run first.
     */
    public ExerciseItem currentItem;

    /**
     * Built in refreshView and reused by the image click listener, so that listener relies on a
     * prior refresh.
     */
    public ImageOptions imageOptions;

    @Override
    public View inflateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ListDetailBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    /**
     * Keeps the caller's list reference and index for refreshView to read later.
     */
    public void setData(ArrayList items, int position, int pageSize) {
        this.items = items;
        this.position = position;
    }

    @Override
    public void setupListeners() {
        binding.avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped image is hidden and the play view shown in its place; the play view's
                // own listener reverses this swap.
                v.setVisibility(View.GONE);
                if (courseInfo.loaded) {
                    x.image().bind(binding.playButton, "http://media.example/upload/exercise/mp3/" + currentItem.getDescription(), imageOptions, null);
                } else {
                    // Prefer the downloaded file, otherwise load through the proxy cache
                    final String PATH = MyApplication.cacheDir + courseInfo.curBook + "_" + currentItem.getDescription();
                    // Uses the same path formula as refreshView, so a file already stored there is
                    // shown instead of going through the proxy.
                    File mFile = new File(PATH);
                    String url = "";
                    if (!mFile.exists()) {
                        // The proxy key joins the item title with the description as a filename
                        // parameter.
                        url = MyApplication.getProxyCache().getProxyUrl(currentItem.title + "&filename=" + currentItem.getDescription());
                    } else {
                        url = PATH;
                    }
                    x.image().bind(binding.playButton, url, imageOptions, null);
                }
                binding.playButton.setVisibility(View.VISIBLE);
            }
        });

        binding.playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.setVisibility(View.GONE);
                binding.avatar.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void refreshView() {
        // Options give a 120dp square with 5dp corners and use one drawable for both the loading
        // and failure states.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setLoadingDrawableId(LayoutIds2.layoutHeader)
                .setFailureDrawableId(LayoutIds2.layoutHeader)
                .build();
        currentItem = (ExerciseItem) items.get(position);
        // The caption holds two parts separated by '^'
        final String[] titleArray = currentItem.getCaption().split("\\^");
        // For caption "A^B" the footer becomes "A" and the secondary text "B"; the title shows the
        // footer and the subtitle shows the region. A caption with no '^' gives one part, so the
        // title is HTML-formatted and the subtitle stays hidden until an answer is tapped. A
        // caption made only of '^' splits to an empty array, so neither branch runs.
        if (titleArray.length == 2) {
            currentItem.setFooter(titleArray[0]);
            currentItem.setSecondaryText(titleArray[1]);
            binding.titleView.setText(currentItem.getFooter());
            binding.subtitleView.setText(currentItem.getRegion());
        } else if (titleArray.length > 0) {
            currentItem.setFooter(titleArray[0]);
            currentItem.setSecondaryText("");
            binding.titleView.setText(HtmlUtils.formatText(currentItem.getFooter()));
            binding.subtitleView.setVisibility(View.GONE);
        }
        // Only an already answered item shows its analysis here, so returning to an answered item
        // restores the explanation.
        if (!TextUtils.isEmpty(currentItem.getCategory())) {
            if (currentItem.getEnabled()) {
                binding.footerView.setText("解析：" + currentItem.getCategory());
                binding.footerView.setVisibility(View.VISIBLE);
            }
        }
        if (!TextUtils.isEmpty(currentItem.getDescription())) {
            binding.container.setVisibility(View.VISIBLE);
            if (courseInfo.loaded) {
                final String url = "http://media.example/upload/exercise/mp3/" + currentItem.getDescription();
                x.image().bind(binding.avatar, url, imageOptions, null);
            } else {
                // Same file-or-proxy choice as the image click listener, binding into the main
                // image view instead.
                final String PATH = MyApplication.cacheDir + courseInfo.curBook + "_" + currentItem.getDescription();
                File mFile = new File(PATH);
                String url = "";
                if (!mFile.exists()) {
                    final String saveFilename = currentItem.title + "&filename=" + currentItem.getDescription();
                    url = MyApplication.getProxyCache().getProxyUrl(saveFilename);
                } else {
                    url = PATH;
                }
                x.image().bind(binding.avatar, url, imageOptions, null);
            }
        }
        final String[] lineArray;
        // Which separator splits the answer lines depends on the loaded flag, "\n" when set and
        // "\r\n" otherwise.
        if (courseInfo.loaded) {
            lineArray = currentItem.getLines().split("\n");
        } else {
            lineArray = currentItem.getLines().split("\r\n");
        }
        // parseInt throws NumberFormatException on non-numeric text. With answer index "2" and
        // three lines, the third row becomes the correct one; an index outside the rows marks none
        // as correct.
        int currentIndex = Integer.parseInt(currentItem.getAnswerIndex());
        if (lineArray.length > 0) {
            lineItems = new ArrayList();
            for (int ii = 0; ii < lineArray.length; ii++) {
                OptionItem mLineItem = new OptionItem();
                mLineItem.setText2(lineArray[ii]);
                mLineItem.setSelected(false);
                mLineItem.setCurrent(ii == currentIndex);
                lineItems.add(mLineItem);
            }
            // A new adapter is attached on each refresh, replacing any earlier one.
            adapter = new ExerciseAdapter(getHostContext(), lineItems);
            binding.listView.setAdapter(adapter);
        }
    }

    public class ExerciseAdapter extends BaseListAdapter {

        public ExerciseAdapter(Context context, List data) {
            super(context, data);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {
            ViewHolder holder = null;
            // Inflates and caches the two child views only for a fresh row; recycled rows reuse
            // the holder stored in their tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.itemOption, viewGroup, false);
                TextView title = (TextView) convertView.findViewById(IdRes.optionText);
                ImageView icon = (ImageView) convertView.findViewById(IdRes.optionIcon);
                holder = new ViewHolder(title, icon);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final OptionItem item = (OptionItem) data.get(position);
            holder.title.setText(item.getText());
            // Marks are drawn only once the item is answered; before that the icon's visibility is
            // left as it is.
            if (currentItem.getEnabled()) {
                // The icon field holds the chosen row as text. If row 0 was chosen and row 2 is
                // correct, row 0 gets the wide drawable, row 2 the title drawable, and row 1 is
                // invisible.
                item.setSelected(position == Integer.parseInt(currentItem.getIcon()));
                if (item.getSelected()) {
                    if (item.isCurrent()) {
                        holder.icon.setImageResource(LayoutIds2.layoutTitle);
                    } else {
                        holder.icon.setImageResource(LayoutIds2.layoutWide);
                    }
                    holder.icon.setVisibility(View.VISIBLE);
                } else {
                    // The correct row is always marked after answering, even when the user picked
                    // another.
                    if (item.isCurrent()) {
                        holder.icon.setImageResource(LayoutIds2.layoutTitle);
                        holder.icon.setVisibility(View.VISIBLE);
                    } else {
                        holder.icon.setVisibility(View.INVISIBLE);
                    }
                }
            }
            holder.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the first choice counts
                    if (!currentItem.getEnabled()) {
                        // Enabled and the chosen index are stored before notifyDataSetChanged so
                        // the redraw in getView sees the answer and marks every row.
                        item.setSelected(true);
                        currentItem.setEnabled(true);
                        currentItem.setIcon(position + "");
                        adapter.notifyDataSetChanged();
                        binding.subtitleView.setVisibility(View.VISIBLE);
                        if (!TextUtils.isEmpty(currentItem.getCategory())) {
                            binding.footerView.setText("解析：" + currentItem.getCategory());
                            binding.footerView.setVisibility(View.VISIBLE);
                        }
                        // A correct choice sets visible and calls onAnswerCorrect. A wrong one
                        // clears visible and calls onAnswerWrong.
                        if (item.isCurrent()) {
                            currentItem.setVisible(true);
                            onAnswerCorrect();
                        } else {
                            currentItem.setVisible(false);
                            onAnswerWrong();
                        }
                    }
                }
            });
            return convertView;
        }
    }

    public static class ViewHolder {
        public TextView title;
        public ImageView icon;

        public ViewHolder(TextView title, ImageView icon) {
            this.title = title;
            this.icon = icon;
        }
    }

    /**
     * Holds one answer line with its selected and correct flags as Boolean objects; isCurrent and
     * getSelected are unboxed in conditions, so both must be set before getView runs, as
     * refreshView and the enabled branch of getView do.
     */
    public static class OptionItem {
        public String text;

        public Boolean selected;

        public Boolean current;

        public Boolean getSelected() {
            return selected;
        }

        public Boolean isCurrent() {
            return current;
        }

        public String getText() {
            return text;
        }

        public void setSelected(Boolean selected) {
            this.selected = selected;
        }

        public void setText2(String text) {
            this.text = text;
        }

        public void setCurrent(Boolean current) {
            this.current = current;
        }
    }

    @Override
    public void onViewDestroyed() {
        super.onViewDestroyed();
        // Drops the binding reference once the view is gone; listeners that touch binding
        // afterwards would find it null.
        binding = null;
    }
}
