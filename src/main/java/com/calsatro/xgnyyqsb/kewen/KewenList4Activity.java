/*
 * Shows one unit's lesson text as an expandable list of sections and sentences, plays each
 * sentence's span of the lesson audio, and lets the user play back their own recordings and see a
 * pronunciation score. onCreate requests the sentence rows; messageHandler2 turns the returned
 * JSON rows into sections (CountdownTimer.TestItem), each holding SentenceData with up to three
 * SentenceDetail entries, and then attaches SentenceListAdapter. Playback state is shared through
 * groupIndex, sentenceIndex, currentSentences, autoPlaying and lastAudioKey. playSentence loads or
 * seeks mediaPlayer2, PlaybackTicker polls the position to pause or advance at each sentence's end
 * time, and the completion listener advances after the file itself ends. Row highlighting goes
 * through flatPositionCache, which getChildView fills and getHolderAt reads.
 */
package com.calsatro.xgnyyqsb.kewen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import com.calsatro.xgnyyqsb.word.PeriodicTask;

import adapter.BaseListAdapter;

import common.Drawables;
import app.res2.HtmlUtils;
import common.Icons;
import common.Ids;
import common.Layouts;

import app.ui.binding.MainViewBinding;

import app.toast.ToastHelper;

import ui.ActivityNavigator;

import app.util.ActivityUtils;
import app.util.AppPrefs;
import app.util.AudioRecorder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * Overrides the BaseActivity hooks initLayout, initStatusBar, bindListeners and initTitle.
 * loadingDialog, session, checkAuthorized and showLoadingDialog are not declared in this class, so
 * they are inherited from BaseActivity.
 */
public class KewenList4Activity extends BaseActivity {

    // <editor-fold desc="ADAPTERS">
    public class SentenceListAdapter extends BaseExpandableListAdapter {

        /**
         * Section list as passed in, not a copy, so later changes to the same list object show
         * after notifyDataChanged. Each section's tags list supplies the children of that group.
         */
        public final ArrayList groups;

        /**
         * Inflater from the construction context, used for both the group and the sentence row
         * layouts.
         */
        public final LayoutInflater inflater;

        public SentenceListAdapter(Context context, ArrayList listData) {
            inflater = LayoutInflater.from(context);
            groups = listData;
        }

        // --------------------------------------------------
        // ExpandableListAdapter 必须重写的方法
        // --------------------------------------------------

        // 获取指定组位置的数据
        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        // 获取组的数量
        @Override
        public int getGroupCount() {
            return groups.size();
        }

        // 获取组的ID
        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        // 生成组视图
        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // A fresh view gets its three child views looked up once and stored in its tag; a
            // recycled view reuses the holder from its tag.
            GroupViewHolder holder;
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(Layouts.item_kewen_group, parent, false);
                holder.titleText = (TextView) convertView.findViewById(Ids.tv_group_title);
                holder.pageLabel = (TextView) convertView.findViewById(Ids.tv_group_page);
                holder.arrowImage = (ImageView) convertView.findViewById(Ids.iv_group_arrow);
                convertView.setTag(holder); // 存储 ViewHolder
            } else {
                holder = (GroupViewHolder) convertView.getTag(); // 复用 ViewHolder
            }

            // 设置箭头图标
            holder.arrowImage.setImageResource(isExpanded
                    ? Drawables.ic_group_expanded : Drawables.ic_group_collapsed);
            // 设置文本内容
            holder.pageLabel.setVisibility(View.VISIBLE);
            // With a page set, the page marker is stripped from the title by the regex and the
            // page goes to the label. For example "Lesson 2(第3-4页)" with page "3" shows "Lesson 2"
            // and "page 3". The pattern allows one optional digit, an optional hyphen, then one
            // optional digit, so "(第12页)" is removed too, but "(第10-12页)" stays in the title.
            if (((CountdownTimer.TestItem) groups.get(groupPosition)).getPage() != null) {
                String aa = ((CountdownTimer.TestItem) groups.get(groupPosition))
                        .getText().replaceAll("\\(第\\d?-?\\d?页\\)", "");
                holder.titleText.setText(aa);
                holder.pageLabel.setText("page " + ((CountdownTimer.TestItem) groups.get(groupPosition)).getPage());
            } else {
                // Without a page the label stays visible but is emptied, and the title text is
                // shown unchanged.
                holder.pageLabel.setText("");
                holder.titleText.setText(((CountdownTimer.TestItem) groups.get(groupPosition)).getText());
            }
            return convertView;
        }

        // 判断组和子项的 id 是否稳定（是否会改变）
        @Override
        public boolean hasStableIds() {
            return true;
        }

        // 获取子项的数量
        @Override
        public int getChildrenCount(int groupPosition) {
            // Every group must be a CountdownTimer.TestItem, or these casts throw ClassCastException.
            return ((CountdownTimer.TestItem) groups.get(groupPosition)).getTags().size();
        }

        // 获取指定子项的数据
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // Returns the SentenceData at that child position; an index outside the tags list
            // throws from the list.
            return ((CountdownTimer.TestItem) groups.get(groupPosition)).getTags().get(childPosition);
        }

        // 获取子项的ID
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        // 生成子项视图
        @Override
        public View getChildView(final int groupPosition, final int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // Each child row keeps its views in this holder. The highlight code later recolors
            // sentenceText through the same holder via flatPositionCache, without rebinding the
            // list.
            final ChildViewHolder holder;
            if (convertView == null) {
                holder = new ChildViewHolder();
                convertView = inflater.inflate(Layouts.item_kewen_sentence, parent, false);

                // 初始化子项视图控件
                holder.layoutRow = (LinearLayout) convertView.findViewById(Ids.layout_sentence);
                holder.sentenceText = (TextView) convertView.findViewById(Ids.tv_sentence);
                holder.titleView = (TextView) convertView.findViewById(Ids.tv_original);
                holder.subText = (TextView) convertView.findViewById(Ids.tv_translation);
                holder.txtTranslation = (TextView) convertView.findViewById(Ids.tv_remark);
                holder.layoutExtra = (LinearLayout) convertView.findViewById(Ids.layout_remark);
                holder.listChildren = (ListViewForScrollView) convertView.findViewById(Ids.list_details);
                convertView.setTag(holder); // 存储 ViewHolder
            } else {
                holder = (ChildViewHolder) convertView.getTag(); // 复用 ViewHolder
            }
            // The click listener below is created again on every bind, so it captures this bind's
            // groupPosition and childPosition.
            final CountdownTimer.TestItem.SentenceData sentenceData = (CountdownTimer.TestItem.SentenceData)
                    ((CountdownTimer.TestItem) groups.get(groupPosition)).getTags().get(childPosition);
            // 设置点击事件
            holder.layoutRow.setOnClickListener(new View.OnClickListener() {
                // Tapping a row makes it the current sentence. The old indices are saved so the
                // previous row can be turned black, currentSentences is reloaded only when the
                // group changes, and playSentence then starts this sentence.
                @Override
                public void onClick(View v) {
                    // 记录之前句子的位置
                    int xGroupIndex = groupIndex;
                    int xSentenceIndex = sentenceIndex;
                    // 更新句子索引
                    if (groupIndex != groupPosition) {
                        // Changing group also swaps currentSentences, because the ticker and the
                        // completion listener index it with sentenceIndex.
                        groupIndex = groupPosition;
                        currentSentences = ((CountdownTimer.TestItem) lessonSections.get(groupIndex)).getTags();
                    }
                    sentenceIndex = childPosition;
                    // getHolderAt returns null when no row has been bound at that flat position,
                    // hence the null checks before recoloring.
                    ChildViewHolder xHolder = getHolderAt(xGroupIndex, xSentenceIndex);
                    if (xHolder != null) {
                        xHolder.sentenceText.setTextColor(Color.BLACK); // 显示黑色文本
                    }
                    ChildViewHolder nHolder = getHolderAt(groupIndex, sentenceIndex);
                    if (nHolder != null) {
                        nHolder.sentenceText.setTextColor(Color.RED); // 更新当前句子的颜色为红色
                    }
                    // Running audio is paused and autoPlaying cleared first; playSentence then
                    // sets autoPlaying to true again unless loading throws IOException.
                    if (mediaPlayer2.isPlaying()) {
                        mediaPlayer2.pause(); // 暂停音频
                        autoPlaying = false; // 停止自动播放
                    }
                    playSentence(mediaPlayer2);
                }
            });
            // 按翻译模式显示原文/译文
            if (translateMode == 1) { // 显示原文
                // translateMode chooses what sentenceText shows. subText carries the translation
                // only in mode 0, so it is hidden in modes 1 and 2.
                holder.subText.setVisibility(View.GONE);
                holder.sentenceText.setText(sentenceData.getOriginal());
            } else if (translateMode == 2) { // 显示翻译
                holder.subText.setVisibility(View.GONE);
                holder.sentenceText.setText(sentenceData.getTranslation());
            } else { // 显示全部
                holder.subText.setVisibility(View.VISIBLE);
                holder.sentenceText.setText(sentenceData.getOriginal());
                holder.subText.setText(sentenceData.getTranslation());
            }
            // Color is set on every bind because a recycled row keeps its old color. Only the row
            // matching both groupIndex and sentenceIndex turns red, and sentenceIndex -1, with
            // nothing chosen yet, leaves every row black.
            if (sentenceIndex != -1 && sentenceIndex == childPosition && groupIndex == groupPosition) {
                holder.sentenceText.setTextColor(Color.RED);
            } else {
                holder.sentenceText.setTextColor(Color.BLACK);
            }
            String tmpStr = sentenceData.getAnnotation(); // 标注
            // The annotation shows only in reading mode and only when it is not empty. Text
            // containing "<" is parsed as HTML; anything else is set as plain text.
            if (bilingualMode && !TextUtils.isEmpty(tmpStr)) {
                if (tmpStr.contains("<")) {
                    holder.txtTranslation.setText(HtmlUtils.fromHtml(tmpStr));
                } else {
                    holder.txtTranslation.setText(tmpStr);
                }
                holder.layoutExtra.setVisibility(View.VISIBLE);
            } else {
                holder.layoutExtra.setVisibility(View.GONE);
            }
            // 绑定子数据（详解列表）
            if (!bilingualMode || sentenceData.getDetails() == null) {
                holder.listChildren.setVisibility(View.GONE);
            } else {
                // Each bind builds a fresh TranslationListAdapter over this sentence's
                // SentenceDetail list. The list is shown only in reading mode and only when
                // details is not null.
                holder.listChildren.setAdapter(new TranslationListAdapter(
                        KewenList4Activity.this, sentenceData.getDetails()));
                holder.listChildren.setVisibility(View.VISIBLE);
            }
            // 缓存 ChildViewHolder
            long packedPosition = ExpandableListView.getPackedPositionForChild(groupPosition, childPosition);
            // The holder is stored under its flat list position, with group header rows counted,
            // which is the same key getHolderAt computes. For example, with group 0 open, child 2
            // of group 0 is at flat position 3, since the header takes position 0. Each bind
            // overwrites whatever holder was stored at that position.
            int flatPosition = expandableList.getFlatListPosition(packedPosition);
            flatPositionCache.put(flatPosition, holder);

            return convertView;
        }

        // 子项是否可选
        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Wrapper over notifyDataSetChanged. The activity's mode switches and group changes
         * refresh the list through it, and the rebind is what applies the new highlight and
         * visibility rules.
         */
        public void notifyDataChanged() {
            // 通知 ListView 数据更新
            notifyDataSetChanged();
        }

        /**
         * 分组 ViewHolder
         */
        public class GroupViewHolder {
            public TextView pageLabel;
            public TextView titleText;
            public ImageView arrowImage;
        }

        /**
         * 子项 ViewHolder
         */
        public class ChildViewHolder {
            /**
             * txtTranslation is bound to tv_remark and shows the annotation. The translation
             * itself goes to subText.
             */
            public TextView titleView;
            public TextView sentenceText;
            public TextView subText;
            public LinearLayout layoutExtra;
            public ListViewForScrollView listChildren;
            public LinearLayout layoutRow;
            public TextView txtTranslation;
        }
    }

    /**
     * Holds the views of one detail row; it is built once per inflated item_kewen_detail view and
     * stored in that view's tag. Several fields are bound to differently named ids, for example
     * textStars to tv_remark and layoutOriginal to layout_extra, so check the lookups in getView
     * before renaming anything.
     */
    public static class ReadingItemViewHolder {

        public TextView textNumber; //序号
        public TextView textOriginal; //原文
        public TextView textTranslation; //翻译
        public TextView textStars; //推荐
        public LinearLayout layoutTranslation; //翻译布局
        public LinearLayout layoutOriginal; //原文布局
        public LinearLayout layoutPinyin; //拼音布局
        public LinearLayout layoutContent; //详解布局
        public LinearLayout layoutMeaning; //区分布局
        public LinearLayout layoutLabel; //备注布局
        public LinearLayout layoutRef; //关联布局
        public LinearLayout layoutLink; //来源布局
        public TextView textExtra; //拼音左侧
        public TextView textPinyin; //拼音
        public TextView textMeaning; //区分
        public TextView textContent; //详解
        public TextView textLabel; //备注
        public TextView textRef; //关联
        public TextView textLink; //来源
        public TextView textHint; //提示
        public TextView markView; //常考

        public ReadingItemViewHolder(TextView textNumber, TextView textOriginal, TextView textTranslation,
                                     TextView textStars, LinearLayout layoutTranslation, LinearLayout layoutOriginal,
                                     LinearLayout layoutPinyin, LinearLayout layoutContent, LinearLayout layoutMeaning,
                                     LinearLayout layoutLabel, LinearLayout layoutRef, LinearLayout layoutLink,
                                     TextView textExtra, TextView textPinyin, TextView textMeaning, TextView textContent,
                                     TextView textLabel, TextView textRef, TextView textLink, TextView textHint, TextView markImage) {
            this.textNumber = textNumber;
            this.textOriginal = textOriginal;
            this.textTranslation = textTranslation;
            this.textStars = textStars;
            this.layoutTranslation = layoutTranslation;
            this.layoutOriginal = layoutOriginal;
            this.layoutPinyin = layoutPinyin;
            this.layoutContent = layoutContent;
            this.layoutMeaning = layoutMeaning;
            this.layoutLabel = layoutLabel;
            this.layoutRef = layoutRef;
            this.layoutLink = layoutLink;
            this.textExtra = textExtra;
            this.textPinyin = textPinyin;
            this.textMeaning = textMeaning;
            this.textContent = textContent;
            this.textLabel = textLabel;
            this.textRef = textRef;
            this.textLink = textLink;
            this.textHint = textHint;
            this.markView = markImage;
        }
    }

    /**
     * Adapter for one sentence's detail list. items and inflater come from BaseListAdapter, and
     * items must hold SentenceDetail objects because getView casts each one.
     */
    public class TranslationListAdapter extends BaseListAdapter {
        public TranslationListAdapter(Context mContext, ArrayList data) {
            super(mContext, data);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * 绘制全部子项的列表
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The holder is created once per inflated view with all of its lookups and is reused
            // from the tag after that.
            ReadingItemViewHolder holder;

            if (convertView == null) {
                convertView = this.inflater.inflate(Layouts.item_kewen_detail, parent, false);
                // 初始化子项视图控件
                TextView textNumber = (TextView) convertView.findViewById(Ids.tv_number);
                TextView textOriginal = (TextView) convertView.findViewById(Ids.tv_original);
                TextView textTranslation = (TextView) convertView.findViewById(Ids.tv_translation);
                TextView textStars = (TextView) convertView.findViewById(Ids.tv_remark);
                LinearLayout layoutTranslation = (LinearLayout) convertView.findViewById(Ids.layout_translation);
                LinearLayout layoutOriginal = (LinearLayout) convertView.findViewById(Ids.layout_extra);
                LinearLayout layoutPinyin = (LinearLayout) convertView.findViewById(Ids.layout_pinyin);
                LinearLayout layoutContent = (LinearLayout) convertView.findViewById(Ids.layout_note);
                LinearLayout layoutMeaning = (LinearLayout) convertView.findViewById(Ids.layout_meaning);
                LinearLayout layoutLabel = (LinearLayout) convertView.findViewById(Ids.layout_label);
                LinearLayout layoutRef = (LinearLayout) convertView.findViewById(Ids.layout_ref);
                LinearLayout layoutLink = (LinearLayout) convertView.findViewById(Ids.layout_link);
                TextView textExtra = (TextView) convertView.findViewById(Ids.tv_extra);
                TextView textPinYin = (TextView) convertView.findViewById(Ids.tv_pinyin);
                TextView textContent = (TextView) convertView.findViewById(Ids.tv_note);
                TextView textMeaning = (TextView) convertView.findViewById(Ids.tv_meaning);
                TextView textLabel = (TextView) convertView.findViewById(Ids.tv_label);
                TextView textRef = (TextView) convertView.findViewById(Ids.tv_ref);
                TextView textLink = (TextView) convertView.findViewById(Ids.tv_link);
                TextView textHint = (TextView) convertView.findViewById(Ids.tv_hint);
                TextView markView = (TextView) convertView.findViewById(Ids.tv_mark);

                holder = new ReadingItemViewHolder(textNumber, textOriginal, textTranslation, textStars,
                        layoutTranslation, layoutOriginal, layoutPinyin, layoutContent, layoutMeaning, layoutLabel,
                        layoutRef, layoutLink, textExtra, textPinYin, textMeaning, textContent, textLabel,
                        textRef, textLink, textHint, markView);

                convertView.setTag(holder);
            } else {
                holder = (ReadingItemViewHolder) convertView.getTag();
            }

            // Each optional field follows one rule: an empty or null value hides its view or
            // layout, otherwise the text is set and shown. Most fields are parsed as HTML, but
            // note, ref and link are set as plain text, and meaning is parsed as HTML only when it
            // contains "<".
            CountdownTimer.TestItem.SentenceData.SentenceDetail sentenceDetail
                    = (CountdownTimer.TestItem.SentenceData.SentenceDetail) this.items.get(position);
            // 设置文本内容
            if (!TextUtils.isEmpty(sentenceDetail.getNumber())) {
                // setNumber always receives String.valueOf of an int column, so a missing number
                // becomes "0" and is shown rather than hidden.
                holder.textNumber.setText(HtmlUtils.fromHtml(sentenceDetail.getNumber()));
                holder.textNumber.setVisibility(View.VISIBLE);
            } else {
                holder.textNumber.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getContent())) {
                holder.textOriginal.setText(HtmlUtils.fromHtml(sentenceDetail.getContent()));
                holder.textOriginal.setVisibility(View.VISIBLE);
            } else {
                holder.textOriginal.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getTranslation())) {
                holder.textTranslation.setText(HtmlUtils.fromHtml(sentenceDetail.getTranslation()));
                // Translation text goes into textTranslation, but its visibility is controlled on
                // the surrounding layoutTranslation. extra, pinyin and the later fields follow the
                // same pattern.
                holder.layoutTranslation.setVisibility(View.VISIBLE);
            } else {
                holder.layoutTranslation.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getExtra())) {
                holder.textExtra.setText(HtmlUtils.fromHtml(sentenceDetail.getExtra()));
                holder.layoutOriginal.setVisibility(View.VISIBLE);
            } else {
                holder.layoutOriginal.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getPinyin())) {
                holder.textPinyin.setText(HtmlUtils.fromHtml(sentenceDetail.getPinyin()));
                holder.layoutPinyin.setVisibility(View.VISIBLE);
            } else {
                holder.layoutPinyin.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getNote())) {
                holder.textContent.setText(sentenceDetail.getNote());
                holder.layoutContent.setVisibility(View.VISIBLE);
            } else {
                holder.layoutContent.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getMeaning())) {
                if (sentenceDetail.getMeaning().contains("<")){
                    holder.textMeaning.setText(HtmlUtils.fromHtml(sentenceDetail.getMeaning()));
                }else{
                    holder.textMeaning.setText(sentenceDetail.getMeaning());
                }
                holder.layoutMeaning.setVisibility(View.VISIBLE);
            } else {
                holder.layoutMeaning.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getLabel())) {
                holder.textLabel.setText(HtmlUtils.fromHtml(sentenceDetail.getLabel()));
                holder.layoutLabel.setVisibility(View.VISIBLE);
            } else {
                holder.layoutLabel.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.getRef())) {
                holder.textRef.setText(sentenceDetail.getRef());
                holder.layoutRef.setVisibility(View.VISIBLE);
            } else {
                holder.layoutRef.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(sentenceDetail.linkText)) {
                holder.textLink.setText(sentenceDetail.linkText);
                holder.layoutLink.setVisibility(View.VISIBLE);
            } else {
                holder.layoutLink.setVisibility(View.GONE);
            }
            // “常考”标记符
            if (sentenceDetail.getMark() != null && sentenceDetail.getMark().equals("1")) {
                // The mark appears only for the exact string "1"; null or any other value hides
                // it.
                holder.markView.setVisibility(View.VISIBLE);
            } else {
                holder.markView.setVisibility(View.GONE);
            }
            // "推荐学习"或"重点单词"
            if (sentenceDetail.getStar() != null && sentenceDetail.getStar().equals("1")) {
                // The star label depends on the activity's groupIndex, not on the detail's own
                // chapter. In group 0 a star of "1" gives " ★★★(重点单词)" and any other value gives "
                // ★★(推荐学习单词)". Other groups get only the stars, and the two-star form there has no
                // leading space.
                if (groupIndex == 0) {
                    holder.textStars.setText(" ★★★(重点单词)");
                } else {
                    holder.textStars.setText(" ★★★");
                }
            } else {
                if (groupIndex == 0) {
                    holder.textStars.setText(" ★★(推荐学习单词)");
                } else {
                    holder.textStars.setText("★★");
                }
            }

            return convertView;
        }
    }
    // </editor-fold>

    // <editor-fold desc="TASKS">
    public class PlaybackTicker implements Runnable {

        /**
         * Polls mediaPlayer2 and acts once playback passes the current sentence's end time. It
         * reposts itself after each run: every 200 ms while reading mode or the lesson list is
         * showing, and every 77 ms otherwise.
         */
        @Override
        public void run() {
            // Returning without reposting ends the polling loop once ActivityUtils.isActivityAlive
            // reports false.
            if (!ActivityUtils.isActivityAlive(KewenList4Activity.this)) {
                return;
            }
            // In reading mode, or while the lesson list layout is shown, the ticker only pauses at
            // the sentence end and never moves on to another sentence.
            if (bilingualMode || layoutLessonList.isShown()) {
                if (mediaPlayer2.isPlaying()) {
                    // Whenever the player is playing, sentenceIndex must be a valid index into
                    // currentSentences, or get throws.
                    CountdownTimer.TestItem.SentenceData sentenceData =
                            (CountdownTimer.TestItem.SentenceData) currentSentences.get(sentenceIndex);
                    // 当前播放位置
                    int tmpPos = mediaPlayer2.getCurrentPosition();
                    // endTime is in seconds and is truncated to whole milliseconds, so 12.34 gives
                    // 12340. An end of 100 ms or less, such as the 0.0 default for a missing
                    // column, disables the end check and the audio runs on.
                    int endPos = (int) (sentenceData.endTime * 1000);
                    if (endPos > 100 && tmpPos > endPos) {
                        // 到达句尾，直接暂停
                        mediaPlayer2.pause();
                        autoPlaying = false;
                        btnPlayPause.setText("开始播放");
                    }
                }
                mainHandler.postDelayed(this, 200L); // 每 200 ms 刷新一次
                return;
            }

            // In study mode, once the position passes the end, the ticker does one of four things:
            // step to the next sentence in the group, move to the next group, wrap to group 0, or
            // stop. Which one depends on the position in the list, speakingEnabled and
            // autoPlaying.
            if (mediaPlayer2.isPlaying()) {
                // 当前播放的句子
                CountdownTimer.TestItem.SentenceData sentenceData =
                        (CountdownTimer.TestItem.SentenceData) currentSentences.get(sentenceIndex);
                // 当前播放位置
                int tmpPos = mediaPlayer2.getCurrentPosition();
                // 句尾位置 = 句尾时间×1000
                int endPos = (int) (sentenceData.endTime * 1000);
                // Example: at 12400 ms with endTime 12.34 the check fires; at 12300 ms it waits
                // for a later tick.
                if (endPos > 100 && tmpPos > endPos) {
                    // 当前句已经播放结束，播放下一句
                    if (sentenceIndex >= currentSentences.size() - 1) { // 本组的最后一句
                        // With speakingEnabled off, playback stops after the last sentence of the
                        // current group instead of moving to another group.
                        if (speakingEnabled) {
                            // At the last sentence of the last group with autoPlaying set,
                            // playback wraps to the first sentence of group 0. With autoPlaying
                            // cleared nothing changes here, and the same branch is checked again
                            // on each later tick while the player keeps playing.
                            if (groupIndex >= lessonSections.size() - 1) { // 全辑结束
                                if (autoPlaying) {
                                    // 播放第1组的第1句
                                    groupIndex = 0;
                                    currentSentences =
                                            ((CountdownTimer.TestItem) lessonSections.get(groupIndex)).getTags();
                                    sentenceIndex = 0;
                                    // 展开第1组，刷新数据
                                    expandableList.expandGroup(groupIndex);
                                    // notifyDataChanged rebinds the rows so the red highlight
                                    // follows the new indices. The list then scrolls to position
                                    // groupIndex plus sentenceIndex, ending 200 px from the top
                                    // after a 300 ms scroll.
                                    adapter.notifyDataChanged();

                                    mediaPlayer2.pause();
                                    playSentence(mediaPlayer2);
                                    expandableList.smoothScrollToPositionFromTop(
                                            groupIndex + sentenceIndex, 200, 300);
                                }
                            } else { // 本组结束, 播放下一组
                                if (autoPlaying) {
                                    groupIndex++;
                                    currentSentences =
                                            ((CountdownTimer.TestItem) lessonSections.get(groupIndex)).getTags();
                                    sentenceIndex = 0;

                                    // 展开该组，刷新数据
                                    expandableList.expandGroup(groupIndex);
                                    adapter.notifyDataChanged();

                                    // The player is pointed at the new group's first sentence
                                    // through playSentence only when the finished sentence ended a
                                    // run of rows sharing a sentence key. Otherwise the audio
                                    // keeps running, and only the indices and the list change.
                                    if (sentenceData.endsGroup) {
                                        mediaPlayer2.pause();
                                        playSentence(mediaPlayer2);
                                    }
                                    expandableList.smoothScrollToPositionFromTop(
                                            groupIndex + sentenceIndex, 200, 300);
                                }
                            }
                        } else {
                            mediaPlayer2.pause(); // 最后一句播放结束
                            autoPlaying = false;
                            btnPlayPause.setText("开始播放");
                        }
                    } else {// 播放下一句
                        // Stepping within a group turns the current row black, increments
                        // sentenceIndex and turns the next row red through the cache, without
                        // rebinding the list.
                        SentenceListAdapter.ChildViewHolder xHolder = getHolderAt(groupIndex, sentenceIndex);
                        if (xHolder != null) {
                            xHolder.sentenceText.setTextColor(Color.BLACK); // 恢复原色
                        }
                        sentenceIndex++;
                        SentenceListAdapter.ChildViewHolder nHolder = getHolderAt(groupIndex, sentenceIndex);
                        if (nHolder != null) {
                            nHolder.sentenceText.setTextColor(Color.RED); // 更新颜色
                        }
                        // The player is repointed only when the finished sentence ended its key
                        // run and autoPlaying is set. Inside a run the same audio keeps playing
                        // past the boundary.
                        if (sentenceData.endsGroup) { // 组尾
                            if (autoPlaying) {
                                mediaPlayer2.pause();
                                playSentence(mediaPlayer2);
                            }
                        }
                        expandableList.smoothScrollToPositionFromTop(groupIndex + sentenceIndex, 200, 300);
                    }
                }
            }
            // Every path that does not return earlier reschedules the ticker here.
            mainHandler.postDelayed(this, 77L); // 每 77 ms 刷新一次
        }
    }
    // </editor-fold>

    public AudioRecorder playbackTask; // recorder_player
    /**
     * Assigned in initLayout; all the view fields below are taken from it there.
     */
    public MainViewBinding binding;
    /**
     * Kept separate from mediaPlayer2. playLocalAudio releases and replaces it for each play from
     * the start, and onDestroy releases it.
     */
    public MediaPlayer recordingPlayer; // 录音播放器
    /**
     * Null until the first playSentence call; onDestroy removes it from mainHandler and sets it
     * back to null.
     */
    public PlaybackTicker progressTicker; // 播放进度检查任务

    public ExpandableListView expandableList; // 课文列表
    /**
     * btnPlay is a TextView showing the recording timer; resetPlayerState writes 00:00 into it.
     */
    public TextView txtTitle, btnPlay, txtLoading, txtSentence; // 顶部课文名称，计时器
    public ImageView imgToggle, imgPlayAudio; // 录音图标，播放录音图标
    public Button btnPlayPause, btnToggleOriginal, btnExitReading, //播放开关，原文开关
            btnBackToList, btnReadMode; //返回阅读界面，阅读/学习模式
    public LinearLayout layoutLessonList, layoutReading;
    public LinearLayout layoutBilingual, btnClose; // 评分结果，返回
    public ImageView imgTextA, imgTextB, imgTextC, imgTextD, imgTextE, imgTextF; // 评分图标
    /**
     * Built by messageHandler2 and null until the sentence list arrives, which is why the button
     * handlers check it first.
     */
    public ArrayList lessonSections; // 全部章节
    public PeriodicTask wordLesson; // 定时器
    /**
     * Reassigned wherever groupIndex changes, so that it stays the tags list of
     * lessonSections.get(groupIndex).
     */
    public List currentSentences; // 当前章节的所有句子
    public SentenceListAdapter adapter; // 课文列表适配器
    /**
     * Plays the lesson audio. It is created once in onCreate and released in onDestroy.
     */
    public MediaPlayer mediaPlayer2; // 课文播放器

    /**
     * Both indices stay -1 until the list loads; playSentence resets both to 0 if either is still
     * negative.
     */
    public int sentenceIndex = -1; // 当前播放的句子编号
    public int groupIndex = -1; // 当前选中的组编号
    /**
     * Audio name currently loaded into mediaPlayer2. A match lets playSentence seek instead of
     * reloading, and it is cleared on load errors so the next call loads the file again.
     */
    public String lastAudioKey = ""; // 上一个音频文件名

    public int translateMode = 0; // 翻译模式：0-显示全部, 1-只显示原文, 2-只显示翻译
    public boolean bilingualMode = false; // 阅读模式：显示备注与详解
    public Handler mainHandler; // 定时器
    public final long refreshDelayMs = 1000L;
    public String bookId, unitId, unitName; // 教材ID，单元ID，单元名称
    public boolean autoPlaying = false; // 音频是否正在播放
    /**
     * Set in onCreate from AppPrefs; it is false only when the stored speak mode is "0".
     */
    public boolean speakingEnabled = true; // 播放完是否自动播放下一节
    /**
     * Within this class it is read and written only through getPendingScore and setPendingScore.
     */
    public int pendingScore; // 跟读评分

    /**
     * Maps a flat list position to the ChildViewHolder most recently bound there; getChildView
     * fills it and getHolderAt reads it.
     */
    public SparseArray flatPositionCache = new SparseArray<>(); // 缓存

    /**
     * Receives the sentence-list response on the main thread. what 134 carries a JSONArray of
     * rows, and each row is itself a JSONArray read by column index; any other what counts as a
     * load failure.
     */
    public Handler messageHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 134:
                        JSONArray jsonArray = (JSONArray) msg.obj;
                        // A null payload only shows a "data being prepared" toast and leaves the
                        // screen unchanged.
                        if (jsonArray == null) {
                            ToastHelper.showShort("数据整理中....");
                            return;
                        }

                        // bookId and unitId must be numeric strings here, because Integer.parseInt
                        // throws NumberFormatException on null or non-digit input.
                        CountdownTimer currentSection = new CountdownTimer();
                        currentSection.setTotalSeconds(Integer.parseInt(bookId));
                        currentSection.setRemainingSeconds(Integer.parseInt(unitId));
                        currentSection.setTitle(unitName);
                        lessonSections = new ArrayList<>();
                        currentSection.setItems(lessonSections);

                        // previousSentenceKey and previousSentence carry state from row to row,
                        // even across chapter boundaries, to set the startsGroup and endsGroup
                        // flags.
                        String previousSentenceKey = "";
                        int currentChapter = -1;
                        CountdownTimer.TestItem lesson = null;
                        CountdownTimer.TestItem.SentenceData previousSentence = null;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // 按列号取值
                            JSONArray arr = jsonArray.optJSONArray(i);
                            // Each element must itself be a JSONArray, otherwise optJSONArray
                            // returns null and this read throws. Columns 0 to 8 are: sentence id,
                            // chapter id, chapter title, sentence key, audio URL, original,
                            // translation, then start and end seconds. Columns 11 and 12 are the
                            // annotation and the show-comment flag. Missing columns take the
                            // defaults given.
                            int sentenceId = arr.optInt(0, 0);
                            int chapterId = arr.optInt(1, 0);
                            String chapterTitle = arr.optString(2, "");
                            String sentenceKey = arr.optString(3, "");
                            String downloadUrl = arr.optString(4, "");
                            String originalText = arr.optString(5, "");
                            String translation = arr.optString(6, "");
                            double startTime = arr.optDouble(7, 0.0);
                            double endTime = arr.optDouble(8, 0.0);
                            // Column 9, column 10 and the other bare optString calls are read and
                            // then discarded.
                            arr.optString(9, "");
                            arr.optString(10, "");
                            String commentText = arr.optString(11, "");
                            int showComment = arr.optInt(12, 0);

                            // Columns 13 to 15 hold the content of detail slots 1 to 3. Each slot
                            // then has ten columns (16-25, 26-35, 36-45), six more (47-52, 53-58,
                            // 59-64), and one link column (66-68).
                            String content1 = arr.optString(13, "");
                            String content2 = arr.optString(14, "");
                            String content3 = arr.optString(15, "");

                            String ref1 = arr.optString(16, "");
                            String extra1 = arr.optString(17, "");
                            arr.optString(18, "");
                            String pinyin1 = arr.optString(19, "");
                            String audioName1 = arr.optString(20, "");
                            String htmlText1 = arr.optString(21, "");
                            String translation1 = arr.optString(22, "");
                            String note1 = arr.optString(23, "");
                            String text1 = arr.optString(24, "");
                            arr.optString(25, "");

                            String ref2 = arr.optString(26, "");
                            String extra2 = arr.optString(27, "");
                            arr.optString(28, "");
                            String pinyin2 = arr.optString(29, "");
                            String audioName2 = arr.optString(30, "");
                            String htmlText2 = arr.optString(31, "");
                            String translation2 = arr.optString(32, "");
                            String note2 = arr.optString(33, "");
                            String text2 = arr.optString(34, "");
                            arr.optString(35, "");

                            String ref3 = arr.optString(36, "");
                            String extra3 = arr.optString(37, "");
                            arr.optString(38, "");
                            String pinyin3 = arr.optString(39, "");
                            String audioName3 = arr.optString(40, "");
                            String htmlText3 = arr.optString(41, "");
                            String translation3 = arr.optString(42, "");
                            String note3 = arr.optString(43, "");
                            String text3 = arr.optString(44, "");
                            arr.optString(45, "");
                            arr.optString(46, "");

                            int detailId1 = arr.optInt(47, 0);
                            String hint1 = arr.optString(48, "");
                            String meaning1 = arr.optString(49, "");
                            String label1 = arr.optString(50, "");
                            arr.optString(51, "");
                            int number1 = arr.optInt(52, 0);

                            int detailId2 = arr.optInt(53, 0);
                            String hint2 = arr.optString(54, "");
                            String meaning2 = arr.optString(55, "");
                            String label2 = arr.optString(56, "");
                            arr.optString(57, "");
                            int number2 = arr.optInt(58, 0);

                            int detailId3 = arr.optInt(59, 0);
                            String hint3 = arr.optString(60, "");
                            String meaning3 = arr.optString(61, "");
                            String label3 = arr.optString(62, "");
                            arr.optString(63, "");
                            int number3 = arr.optInt(64, 0);

                            // Defaults to -1, in which case neither the section nor the sentence
                            // gets a question or index value.
                            int questionId = arr.optInt(65, -1);

                            String link1 = arr.optString(66, "");
                            String link2 = arr.optString(67, "");
                            String link3 = arr.optString(68, "");

                            // True when this row's sentence key differs from the key of the row
                            // before it.
                            boolean newSentenceKey = !sentenceKey.equals(previousSentenceKey);

                            // 更新当前章节编号
                            if (currentChapter != chapterId) {

                                // A new section starts whenever the chapter id differs from the
                                // previous row's, so rows must arrive grouped by chapter. A
                                // chapter id that comes back after a different one produces a
                                // second section.
                                lesson = new CountdownTimer.TestItem();
                                lesson.setAnswer(String.valueOf(chapterId));
                                if (questionId >= 0) {
                                    lesson.setQuestion(String.valueOf(questionId));
                                }
                                // A blank title (after trim) becomes "第N节" built from the chapter
                                // id, with chapter 0 also labeled "第1节". So chapters 0 and 1 both
                                // read "第1节", and chapter 3 reads "第3节".
                                if (TextUtils.isEmpty(chapterTitle.trim())) {
                                    if (chapterId == 0) {
                                        lesson.setText("第1节");
                                    } else {
                                        lesson.setText("第" + chapterId + "节");
                                    }
                                } else {
                                    lesson.setText(chapterTitle);
                                }
                                lesson.setTags(new ArrayList<>());

                                lessonSections.add(lesson);
                                currentChapter = chapterId;
                            }

                            // lesson is still null only while every row so far has had chapter id
                            // -1, equal to the initial currentChapter; such rows are dropped.
                            if (lesson != null) {
                                CountdownTimer.TestItem.SentenceData sentenceData =
                                        new CountdownTimer.TestItem.SentenceData();
                                sentenceData.setId(String.valueOf(sentenceId));
                                sentenceData.setGroupKey(sentenceKey);
                                sentenceData.audioUrl = downloadUrl;
                                sentenceData.startTime = startTime;
                                // A sentence's endsGroup is known only once the next row arrives,
                                // so it is written on previousSentence, and the final row's
                                // sentence never gets it set here. Example: keys A, A, B give the
                                // two A rows endsGroup false then true, while the second A row
                                // gets startsGroup false and the B row true.
                                sentenceData.endTime = endTime;

                                // 标记句子的组首和组末，方便切换
                                if (previousSentence != null) {
                                    // 上一句的末尾标记
                                    previousSentence.endsGroup = newSentenceKey;
                                }
                                // 这一句的首句标志
                                sentenceData.startsGroup = newSentenceKey;

                                sentenceData.setOriginal(originalText);
                                sentenceData.setTranslation(translation);
                                // The show-comment column counts as true when it is above 0.
                                sentenceData.setHasDetail(showComment > 0);
                                if (questionId >= 0) {
                                    sentenceData.setIndex(String.valueOf(questionId));
                                }
                                sentenceData.setAnnotation(commentText);
                                // Up to three detail slots. A slot is added only when its detail
                                // id is positive, so the 0 default for a missing column skips it.
                                // The list may end up empty, but it is never null.
                                ArrayList sentenceDetailList = new ArrayList<>();
                                if (detailId1 > 0) {
                                    CountdownTimer.TestItem.SentenceData.SentenceDetail sentenceDetail =
                                            new CountdownTimer.TestItem.SentenceData.SentenceDetail();
                                    sentenceDetail.setDetailId(String.valueOf(detailId1));
                                    sentenceDetail.setBookId(bookId);
                                    sentenceDetail.setUnitId(unitId);
                                    sentenceDetail.setChapter(String.valueOf(chapterId));
                                    sentenceDetail.setSentenceId(String.valueOf(sentenceId));
                                    // Type records which slot, "1" to "3", the detail came from.
                                    sentenceDetail.setType("1");
                                    sentenceDetail.setContent(content1);
                                    sentenceDetail.setRef(ref1);
                                    sentenceDetail.setExtra(extra1);
                                    sentenceDetail.setPinyin(pinyin1);
                                    sentenceDetail.audioName = audioName1;
                                    sentenceDetail.setTranslation(translation1);
                                    sentenceDetail.setNote(note1);
                                    sentenceDetail.setHint(hint1);
                                    sentenceDetail.setMeaning(meaning1);
                                    // The plain text drops every "##", while the HTML text below
                                    // turns "##" into &nbsp;.
                                    sentenceDetail.setText(text1.replace("##", ""));
                                    sentenceDetail.setLabel(label1);
                                    // Pipes become line breaks, backslashes are removed, runs of
                                    // breaks are squeezed, breaks become <br>, "##" becomes
                                    // &nbsp;, and underlined spans get a colored font. Example:
                                    // "a|b||c##<u>x</u>" becomes "a<br>b<br>c&nbsp;<u><font
                                    // color="#F96037">x</font></u>". Each replace is a single
                                    // pass, so five pipes in a row still leave two <br>.
                                    sentenceDetail.setHtmlText(htmlText1
                                            .replace("|", "\r\n")
                                            .replace("\\", "")
                                            .replace("\r\n\r\n\r\n", "\r\n")
                                            .replace("\r\n\r\n", "\r\n")
                                            .replace("\r\n", "<br>")
                                            .replace("##", "&nbsp;")
                                            .replace("<u>", "<u><font color=\"#F96037\">")
                                            .replace("</u>", "</font></u>"));
                                    // Number columns default to 0, so a missing number becomes
                                    // "0", which the detail row shows because it is not empty.
                                    sentenceDetail.setNumber(String.valueOf(number1));
                                    sentenceDetail.linkText = link1;
                                    sentenceDetailList.add(sentenceDetail);
                                }
                                // Slot 2 repeats slot 1 using columns 14, 26-35, 53-58 and 67.
                                if (detailId2 > 0) {
                                    CountdownTimer.TestItem.SentenceData.SentenceDetail sentenceDetail =
                                            new CountdownTimer.TestItem.SentenceData.SentenceDetail();
                                    sentenceDetail.setDetailId(String.valueOf(detailId2));
                                    sentenceDetail.setBookId(bookId);
                                    sentenceDetail.setUnitId(unitId);
                                    sentenceDetail.setChapter(String.valueOf(chapterId));
                                    sentenceDetail.setSentenceId(String.valueOf(sentenceId));
                                    sentenceDetail.setType("2");
                                    sentenceDetail.setContent(content2);
                                    sentenceDetail.setRef(ref2);
                                    sentenceDetail.setExtra(extra2);
                                    sentenceDetail.setPinyin(pinyin2);
                                    sentenceDetail.audioName = audioName2;
                                    sentenceDetail.setTranslation(translation2);
                                    sentenceDetail.setNote(note2);
                                    sentenceDetail.setHint(hint2);
                                    sentenceDetail.setMeaning(meaning2);
                                    sentenceDetail.setText(text2.replace("##", ""));
                                    sentenceDetail.setLabel(label2);
                                    sentenceDetail.setHtmlText(htmlText2
                                            .replace("|", "\r\n")
                                            .replace("\\", "")
                                            .replace("\r\n\r\n\r\n", "\r\n")
                                            .replace("\r\n\r\n", "\r\n")
                                            .replace("\r\n", "<br>")
                                            .replace("##", "&nbsp;")
                                            .replace("<u>", "<u><font color=\"#F96037\">")
                                            .replace("</u>", "</font></u>"));
                                    sentenceDetail.setNumber(String.valueOf(number2));
                                    sentenceDetail.linkText = link2;
                                    sentenceDetailList.add(sentenceDetail);
                                }
                                // Slot 3 repeats slot 1 using columns 15, 36-45, 59-64 and 68.
                                if (detailId3 > 0) {
                                    CountdownTimer.TestItem.SentenceData.SentenceDetail sentenceDetail =
                                            new CountdownTimer.TestItem.SentenceData.SentenceDetail();
                                    sentenceDetail.setDetailId(String.valueOf(detailId3));
                                    sentenceDetail.setBookId(bookId);
                                    sentenceDetail.setUnitId(unitId);
                                    sentenceDetail.setChapter(String.valueOf(chapterId));
                                    sentenceDetail.setSentenceId(String.valueOf(sentenceId));
                                    sentenceDetail.setType("3");
                                    sentenceDetail.setContent(content3);
                                    sentenceDetail.setRef(ref3);
                                    sentenceDetail.setExtra(extra3);
                                    sentenceDetail.setPinyin(pinyin3);
                                    sentenceDetail.audioName = audioName3;
                                    sentenceDetail.setTranslation(translation3);
                                    sentenceDetail.setNote(note3);
                                    sentenceDetail.setHint(hint3);
                                    sentenceDetail.setMeaning(meaning3);
                                    sentenceDetail.setText(text3.replace("##", ""));
                                    sentenceDetail.setLabel(label3);
                                    sentenceDetail.setHtmlText(htmlText3
                                            .replace("|", "\r\n")
                                            .replace("\\", "")
                                            .replace("\r\n\r\n\r\n", "\r\n")
                                            .replace("\r\n\r\n", "\r\n")
                                            .replace("\r\n", "<br>")
                                            .replace("##", "&nbsp;")
                                            .replace("<u>", "<u><font color=\"#F96037\">")
                                            .replace("</u>", "</font></u>"));
                                    sentenceDetail.setNumber(String.valueOf(number3));
                                    sentenceDetail.linkText = link3;
                                    sentenceDetailList.add(sentenceDetail);
                                }
                                // Sentences are appended in row order, which becomes the child
                                // order inside the group.
                                sentenceData.setDetails(sentenceDetailList);
                                lesson.getTags().add(sentenceData);
                                previousSentence = sentenceData;
                            }
                            previousSentenceKey = sentenceKey;
                        }

                        // With no sections, no adapter is set and the reading layout stays as it
                        // was; the buttons keep showing their wait toast.
                        if (!lessonSections.isEmpty()) {
                            // Loading starts in reading mode, so playback pauses at each sentence
                            // end until the play button or the mode button switches to study mode.
                            bilingualMode = true; // 初始为阅读模式
                            btnReadMode.setText("阅读模式");
                            // 设置当前播放的索引
                            groupIndex = 0;
                            currentSentences =
                                    ((CountdownTimer.TestItem) lessonSections.get(groupIndex)).getTags();
                            sentenceIndex = 0;

                            // 设置 Adapter
                            if (adapter == null) {
                                // The adapter is created on the first load and holds a reference
                                // to this lessonSections list.
                                adapter = new SentenceListAdapter(KewenList4Activity.this, lessonSections);
                                expandableList.setAdapter(adapter);
                            } else {
                                adapter.notifyDataChanged(); // 更新数据
                            }

                            // 设置 Group 点击事件
                            expandableList.setOnGroupClickListener
                                    (new ExpandableListView.OnGroupClickListener() {
                                        // Runs before the list toggles the group, so
                                        // isGroupExpanded reports the state before the tap;
                                        // returning false lets the default expand or collapse go
                                        // ahead. Collapsing the playing group pauses playback, and
                                        // opening another group makes it current at sentence 0.
                                        @Override
                                        public boolean onGroupClick(ExpandableListView parent,
                                                                    View v, int groupPosition, long id) {
                                            if (parent.isGroupExpanded(groupPosition)) {
                                                if (mediaPlayer2.isPlaying() &&
                                                        groupPosition == groupIndex) {
                                                    // 当前播放的章节被用户关闭，暂停播放
                                                    mediaPlayer2.pause();
                                                    autoPlaying = false;
                                                    btnPlayPause.setText("开始播放");
                                                }
                                            } else {
                                                groupIndex = groupPosition;
                                                currentSentences =
                                                        ((CountdownTimer.TestItem) lessonSections.get(groupIndex)).getTags();
                                                sentenceIndex = 0;
                                                //重置播放
                                                if (mediaPlayer2.isPlaying() &&
                                                        groupPosition == groupIndex) {
                                                    mediaPlayer2.pause();
                                                    autoPlaying = false;
                                                    btnPlayPause.setText("开始播放");
                                                }
                                                // 更新数据
                                                adapter.notifyDataChanged();
                                            }
                                            return false;
                                        }
                                    });
                            // 设置 Group 展开事件
                            expandableList.setOnGroupExpandListener
                                    (new ExpandableListView.OnGroupExpandListener() {
                                        // Collapses every other group, so at most one group stays
                                        // open at a time.
                                        @Override
                                        public void onGroupExpand(int groupPosition) {
                                            for (int i = 0,
                                                 count =
                                                         expandableList.getExpandableListAdapter().getGroupCount();
                                                 i < count; i++) {
                                                if (i != groupPosition) {
                                                    expandableList.collapseGroup(i);
                                                }
                                            }
                                        }
                                    });
                            // 隐藏 Group 的指示器（默认箭头）
                            expandableList.setGroupIndicator(null);

                            // 切换到阅读界面
                            layoutReading.setVisibility(View.VISIBLE);
                            // 展开第1组
                            if (!expandableList.isGroupExpanded(0)) {
                                // Group 0 is opened after the listeners are attached, so the
                                // expand listener runs for it as well.
                                expandableList.expandGroup(0);
                            }
                        }
                        break;
                    default:
                        // Any message other than 134 shows a load-error toast and hides the
                        // reading layout.
                        ToastHelper.showShort("读取课文数据出错");
                        layoutReading.setVisibility(View.GONE);
                        break;
                }
            }
        }
    };

    /**
     * Receives the scoring response. For every message, the loading dialog opened by
     * submitAudioScore is dismissed first.
     */
    public Handler scoreHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (loadingDialog != null &&
                    loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            switch (msg.what) {
                case 48:
                    androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                    break;
                case 129:
                    // 返回值
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    // 评分
                    String tmpStr = jsonArray.optString(0, "-1");
                    // The score string is parsed as a float and floored. "87.6" gives 87, which is
                    // 80 or more and shows icons E, D and B. 65 shows E, D and F. Anything below
                    // 60, including the "-1" default for a missing value, shows E, F and A. A
                    // non-numeric string throws NumberFormatException.
                    int score = (int) Math.floor(Float.parseFloat(tmpStr));
                    if (score >= 80) {
                        imgTextE.setVisibility(View.VISIBLE);
                        imgTextD.setVisibility(View.VISIBLE);
                        imgTextB.setVisibility(View.VISIBLE);
                    } else {
                        if (score >= 60) {
                            imgTextE.setVisibility(View.VISIBLE);
                            imgTextD.setVisibility(View.VISIBLE);
                            imgTextF.setVisibility(View.VISIBLE);
                        } else {
                            imgTextE.setVisibility(View.VISIBLE);
                            imgTextF.setVisibility(View.VISIBLE);
                            imgTextA.setVisibility(View.VISIBLE);
                        }
                    }
                    // The score panel is shown after its icons are set; btnExitReading hides the
                    // panel and the icons again.
                    layoutBilingual.setVisibility(View.VISIBLE);
                    break;
                default:
                    // Any other message shows the same icons as a score below 60.
                    imgTextE.setVisibility(View.VISIBLE);
                    imgTextF.setVisibility(View.VISIBLE);
                    imgTextA.setVisibility(View.VISIBLE);
                    layoutBilingual.setVisibility(View.VISIBLE);
                    break;
            }
        }
    };

    /**
     * Converts a group and child index into a flat list position the same way getChildView does,
     * then looks up the holder cached there. It returns null if no row has been bound at that
     * position. Example: with group 0 collapsed and group 1 open, child 0 of group 1 is at flat
     * position 2.
     */
    public SentenceListAdapter.ChildViewHolder getHolderAt(int group, int child) {
        long packedPosition = ExpandableListView.getPackedPositionForChild(group, child);
        int flatPosition = expandableList.getFlatListPosition(packedPosition);
        // 从缓存中获取 ChildViewHolder
        return (SentenceListAdapter.ChildViewHolder) flatPositionCache.get(flatPosition);
    }

    /**
     * Reads the unit from the intent extras book_id, unit_id and unit_name, requests its sentence
     * list (answered in messageHandler2), and creates mediaPlayer2 and mainHandler, which
     * playSentence needs.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without authorization, setup stops here; onDestroy makes the same check before it
        // touches the player.
        if (!checkAuthorized()) {
            return;
        }

        // txtTitle must already be assigned by initLayout at this point.
        txtTitle.setText("课文朗读");
        Intent intent = getIntent();
        // The extras are strings. bookId and unitId are later parsed as ints when the list
        // arrives.
        bookId = intent.getStringExtra("book_id");
        unitId = intent.getStringExtra("unit_id");
        unitName = intent.getStringExtra("unit_name");
        speakingEnabled = !AppPrefs.getSpeakMode(this)
                .equals("0"); // 自动播放下一节
        if (!TextUtils.isEmpty(unitName)) {
            txtTitle.setText(unitName);
        }
        // 加载课文数据
        AsyncHttpPost.getInstance(messageHandler2).sentancelist(unitId);
        // 创建一个 MediaPlayer 实例
        if (mediaPlayer2 == null) {
            mediaPlayer2 = new MediaPlayer();
        }
        // 初始化 Handler，关联到主线程
        mainHandler = new Handler(Looper.getMainLooper());

        // This prompt stays until playSentence replaces it with the original text of the sentence
        // being played.
        txtSentence.setText("请选择需要跟读的句子。");
    }

    /**
     * Stops the ticker, pauses and releases mediaPlayer2, releases the recording player, then
     * stops the timer and recorder through resetPlayerState.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (!checkAuthorized()) {
            return;
        }

        if (mainHandler != null && progressTicker != null) {
            mainHandler.removeCallbacks(progressTicker); // 停止Handler
            progressTicker = null;
        }
        if (mediaPlayer2.isPlaying()) {
            mediaPlayer2.pause();
            autoPlaying = false;
        }
        // mediaPlayer2 is released but not set to null, so it must not be used after this point.
        mediaPlayer2.release();
        if (recordingPlayer != null) {
            recordingPlayer.release();
            recordingPlayer = null;
        }
        resetPlayerState();
    }

    /**
     * Reads binding, so it relies on initLayout having assigned it first.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setStatusBarColor(this, binding.includedBinding.statusBarColor);
    }

    /**
     * Attaches click handlers for play and pause, the translation toggle, the mode toggle, leaving
     * and returning to the reading screen, recording, recording playback and closing. Most of them
     * first require lessonSections to be loaded.
     */
    @Override
    public void bindListeners() {
        super.bindListeners();

        // 开始/暂停播放
        btnPlayPause.setOnClickListener(new View.OnClickListener() {
            // After the load check, starting playback switches to study mode, so sentences advance
            // automatically. If the player already has a position, sentence 0 goes through
            // playSentence and any other sentence resumes by seeking within the loaded file.
            @Override
            public void onClick(View v) {
                if (!mediaPlayer2.isPlaying()) { // 未播放或播放暂停，启动播放
                    // 课文列表未读入
                    if (lessonSections == null || lessonSections.size() <= 0) {
                        ToastHelper.showShort("请等待读入课文列表！");
                        return;
                    }
                    if (bilingualMode) { // 阅读模式，切换到学习模式
                        bilingualMode = false;
                        btnReadMode.setText("学习模式");
                        // The list is rebound so that annotations and detail lists disappear in
                        // study mode.
                        adapter.notifyDataChanged();
                    }

                    if (groupIndex >= 0) {
                        if (!expandableList.isGroupExpanded(groupIndex)) {
                            expandableList.expandGroup(groupIndex);
                        }
                        if (mediaPlayer2.getCurrentPosition() > 0) { // 游标不为空
                            if (sentenceIndex == 0) {
                                // 从0号句子开始播放
                                playSentence(mediaPlayer2);
                            } else {// 继续播放
                                CountdownTimer.TestItem.SentenceData sentenceData =
                                        (CountdownTimer.TestItem.SentenceData) currentSentences.get(sentenceIndex);
                                // This path keeps the loaded source and only seeks to the sentence
                                // start; for example, startTime 4.5 seeks to 4500 ms.
                                mediaPlayer2.seekTo((int) (sentenceData.startTime * 1000));
                                mediaPlayer2.start();
                                btnPlayPause.setText("暂停播放");

                                autoPlaying = true;
                            }
                        } else {// 游标为空，重新载入文件再播放
                            playSentence(mediaPlayer2);
                        }
                    } else { // 未设置播放的组号
                        // With no group chosen, group 0 is opened and playSentence sets both
                        // indices to 0.
                        expandableList.expandGroup(0);
                        playSentence(mediaPlayer2);
                    }
                } else { // 播放中，暂停播放
                    mediaPlayer2.pause();
                    autoPlaying = false;
                    btnPlayPause.setText("开始播放");
                }
            }
        });

        // 原文/译文/关闭
        btnToggleOriginal.setOnClickListener(new View.OnClickListener() {
            // Cycles translateMode from 0 to 1 to 2 and back to 0. The button text names the state
            // the next tap leads to.
            @Override
            public void onClick(View v) {
                if (lessonSections == null || lessonSections.isEmpty()) {
                    ToastHelper.showShort("请等待读入课文列表！");
                    return;
                }
                if (translateMode == 1) { // 只显示原文
                    translateMode = 2;
                    btnToggleOriginal.setText("同时显示");
                } else if (translateMode == 2) { // 只显示译文
                    translateMode = 0;
                    btnToggleOriginal.setText("关闭翻译");
                } else { // 全部显示
                    translateMode = 1;
                    btnToggleOriginal.setText("关闭原文");
                }
                // Rebinding is what applies the new mode, because getChildView reads translateMode
                // on each bind.
                adapter.notifyDataChanged();
            }
        });

        // 阅读/学习模式切换
        btnReadMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lessonSections == null || lessonSections.size() <= 0) {
                    ToastHelper.showShort("请等待读入课文列表！");
                    return;
                }
                // Leaving reading mode only changes the flag and the label. Entering it also opens
                // the current group so its annotations and details become visible.
                if (bilingualMode) {
                    bilingualMode = false;
                    btnReadMode.setText("学习模式");
                } else {
                    bilingualMode = true;
                    btnReadMode.setText("阅读模式");
                    // 当前 Group 非展开状态，则展开
                    if (groupIndex >= 0) {
                        if (!expandableList.isGroupExpanded(groupIndex)) {
                            expandableList.expandGroup(groupIndex);
                        }
                    }
                }
                adapter.notifyDataChanged();
            }
        });

        // 离开阅读界面
        btnExitReading.setOnClickListener(new View.OnClickListener() {
            // Switches to the lesson-list layout, clears the score panel and its six icons, pauses
            // the lesson audio and leaves reading mode. While the lesson list is shown, the ticker
            // and the completion listener stop at sentence ends instead of advancing.
            @Override
            public void onClick(View view) {
                layoutReading.setVisibility(View.GONE); // 隐藏阅读界面
                layoutLessonList.setVisibility(View.VISIBLE);
                layoutBilingual.setVisibility(View.GONE); // 隐藏评分界面

                // 评分界面初始化
                imgTextF.setVisibility(View.GONE);
                imgTextA.setVisibility(View.GONE);
                imgTextC.setVisibility(View.GONE);
                imgTextE.setVisibility(View.GONE);
                imgTextD.setVisibility(View.GONE);
                imgTextB.setVisibility(View.GONE);
                imgPlayAudio.setVisibility(View.VISIBLE);

                if (mediaPlayer2.isPlaying()) {
                    mediaPlayer2.pause();
                    autoPlaying = false;
                    btnPlayPause.setText("开始播放");
                }

                bilingualMode = false;
                btnReadMode.setText("学习模式");
                adapter.notifyDataChanged();
            }
        });

        // 返回阅读界面
        btnBackToList.setOnClickListener(new View.OnClickListener() {
            // Restores the reading layout and resets the recording timer and recorder without
            // touching lesson playback.
            @Override
            public void onClick(View arg0) {
                // 切换可见界面
                layoutReading.setVisibility(View.VISIBLE);
                layoutLessonList.setVisibility(View.GONE);
                // 重置播放器
                resetPlayerState();
            }
        });

        // 发音评分: records the selected sentence, then plays and scores the take
        imgToggle.setOnClickListener(new KewenList4Activity$5(this));

        // 播放录音
        imgPlayAudio.setOnClickListener(new View.OnClickListener() {
            // Toggles playback of the user's recording for the current sentence: pause if it is
            // playing, resume if it is paused mid-file, otherwise start from the beginning.
            // Nothing happens when no file exists for the sentence.
            @Override
            public void onClick(View view) {
                // 1.正在播放：暂停播放
                if (recordingPlayer != null && recordingPlayer.isPlaying()) {
                    recordingPlayer.pause();
                    imgPlayAudio.setImageResource(Icons.ic_record_play);
                    return;
                }

                // 2.暂停状态：继续播放
                if (currentSentences != null && sentenceIndex < currentSentences.size()) {

                    CountdownTimer.TestItem.SentenceData sentenceData
                            = (CountdownTimer.TestItem.SentenceData) currentSentences.get(sentenceIndex);
                    // Recordings are stored as filesDir/kewen_stt/textrecord_<recordKey>.wav; for
                    // example, record key 12 gives textrecord_12.wav.
                    String recordingKey = "textrecord_" + sentenceData.getRecordKey();
                    String recordingPath = MyApplication.getAppContext().getFilesDir().getAbsolutePath()
                            + "/kewen_stt/" + recordingKey + ".wav";

                    File file = new File(recordingPath);
                    if (file.exists()) {
                        // 检查播放器状态，如果暂停则继续播放
                        if (recordingPlayer != null && recordingPlayer.getCurrentPosition() > 0) {
                            recordingPlayer.start();
                            imgPlayAudio.setVisibility(View.VISIBLE);
                            imgPlayAudio.setImageResource(Icons.ic_record_pause);
                        } else { // 3.从头开始播放
                            playLocalAudio(recordingPath);
                        }
                    }
                }
            }
        });

        // 关闭课文
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a loading dialog and posts the PCM file with the reference text for scoring;
     * scoreHandler receives the reply and dismisses the dialog.
     */
    public void submitAudioScore(File pcmFile, String textToScore) {
        loadingDialog = showLoadingDialog("评分中...", true, null);
        AsyncHttpPost.getInstance(scoreHandler).audioscore(pcmFile, textToScore, "pcm");
    }

    /**
     * Plays sentence sentenceIndex of currentSentences on the given player. If its audio name
     * matches lastAudioKey, it seeks to the start time and starts at once. Otherwise it resets the
     * player, picks a cached file, a proxy URL or an empty source, and prepares asynchronously
     * with listeners that start playback at the sentence start and drive auto-advance on
     * completion. The first call also starts PlaybackTicker.
     */
    public final void playSentence(MediaPlayer player) {
        try {
            // Unset indices fall back to group 0, sentence 0. lessonSections must not be empty
            // here: get(0) would throw IndexOutOfBoundsException, which the IOException catch does
            // not handle.
            if (groupIndex <= -1 ||
                    sentenceIndex <= -1) { // 未设置播放的组号或句号
                groupIndex = 0;
                currentSentences =
                        ((CountdownTimer.TestItem) lessonSections.get(0)).getTags();
                sentenceIndex = 0;
            }

            // Only one ticker is created; after that it keeps itself running by reposting.
            if (progressTicker == null) {
                progressTicker = new PlaybackTicker();
                mainHandler.postDelayed(progressTicker, 0L); // 立即执行
            }

            // 获取当前句子
            final CountdownTimer.TestItem.SentenceData sentenceData =
                    (CountdownTimer.TestItem.SentenceData) currentSentences.get(sentenceIndex);

            // 显示当前句子的原文
            if (sentenceData.getOriginal() != null) {
                // The prompt view shows the original text of the sentence being played; a null
                // original leaves the previous text in place.
                txtSentence.setText(sentenceData.getOriginal());
            }

            String audioName = sentenceData.getFileName();
            String fullFilePath;

            // A non-empty audio name equal to the last loaded one means the player already holds
            // that source, so it only seeks; for example, startTime 3.2 seeks to 3200 ms.
            if (!TextUtils.isEmpty(audioName) && lastAudioKey.equals(audioName)) {
                player.seekTo((int) (sentenceData.startTime * 1000));
                player.start();
            } else {
                // lastAudioKey is set before loading. The error listener and the IOException catch
                // clear it, so a failed load is tried again on the next call.
                lastAudioKey = audioName;
                player.reset();
                // The cached copy is looked up under MyApplication.cacheDir as
                // session.selectedPage, an underscore and the audio name; for example, page 5 and
                // name a.mp3 give cacheDir + "5_a.mp3".
                String fullPath = MyApplication.cacheDir +
                        session.selectedPage + "_" + audioName; // 文件路径
                File tmpFile = new File(fullPath);
                if (tmpFile.exists()) { // 本地文件已下载
                    fullFilePath = fullPath;
                } else {
                    // 判断文件名是否存在
                    if (TextUtils.isEmpty(audioName) ||
                            TextUtils.isEmpty(sentenceData.audioUrl)) {
                        fullFilePath = "";
                    } else {
                        // 通过代理缓存播放网络音频
                        String tmpUrl = sentenceData.audioUrl + "&filename=" + audioName;
                        // Without a cached file, the audio name is appended to the sentence URL as
                        // "&filename=" plus the name, and the result is routed through the
                        // application's proxy server.
                        fullFilePath = MyApplication.getProxyServer().getProxyUrl(tmpUrl);
                    }
                }
                player.setDataSource(fullFilePath); // 设置音频源
                player.prepareAsync(); // 异步加载音频
                player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        // Returning false leaves error handling to MediaPlayer's default behavior,
                        // which then calls the completion listener.
                        lastAudioKey = ""; // 加载失败，下次重新载入
                        return false;
                    }
                });
                player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // Start positions of 100 ms or less play from the beginning of the file;
                        // for example, startTime 0.05 gives 50 ms and no seek.
                        int startPos = (int) (sentenceData.startTime * 1000);
                        if (startPos > 100) {
                            mp.seekTo(startPos); // 移动游标
                        }
                        mp.start();

                        autoPlaying = true;
                        btnPlayPause.setText("暂停播放");
                    }
                });
                // Fires when the file itself ends. In reading mode, or with the lesson list shown,
                // it only resets the button. Otherwise it waits 1 s and then steps to the next
                // sentence, the next group or group 0, or stops, much as PlaybackTicker does at
                // sentence end times.
                player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (!ActivityUtils.isActivityAlive(KewenList4Activity.this)) {
                            return;
                        }

                        if (layoutLessonList.isShown() || bilingualMode == true) {
                            autoPlaying = false;
                            btnPlayPause.setText("开始播放");
                            return;
                        }

                        // If this is not the group's last sentence, it advances one sentence after
                        // 1 s and plays it. The delayed task checks autoPlaying and the activity
                        // again, so a pause or exit during the wait cancels the step.
                        if (sentenceIndex < currentSentences.size() - 1) {
                            // 当前播放的不是本组的末句，播放下一句

                            // 播放下一句前暂停1秒
                            if (autoPlaying) {
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ActivityUtils.isActivityAlive(KewenList4Activity.this) || !autoPlaying) {
                                            return;
                                        }
                                        // 更新颜色
                                        SentenceListAdapter.ChildViewHolder xHolder = getHolderAt(groupIndex, sentenceIndex);
                                        if (xHolder != null) {
                                            xHolder.sentenceText.setTextColor(Color.BLACK); // 恢复原色
                                        }
                                        sentenceIndex++;
                                        SentenceListAdapter.ChildViewHolder nHolder = getHolderAt(groupIndex, sentenceIndex);
                                        if (nHolder != null) {
                                            nHolder.sentenceText.setTextColor(Color.RED); // 更新颜色
                                        }

                                        playSentence(mp);// 播放下一句
                                        // 滚动到子项位置
                                        expandableList.smoothScrollToPositionFromTop(
                                                groupIndex + sentenceIndex, 200, 300);
                                    }
                                }, 1000L);
                            }

                            return;
                        }
                        // 当前播放的是本组的末句
                        if (sentenceIndex == currentSentences.size() - 1) {
                            // 暂停1秒再播放下一节
                            if (autoPlaying) {
                                // For the last sentence: after 1 s, with speakingEnabled it moves
                                // to the next group or wraps to group 0; without it, playback
                                // stops, sentenceIndex goes back to 0 and the list is rebound.
                                mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (!ActivityUtils.isActivityAlive(KewenList4Activity.this) || !autoPlaying) {
                                            return;
                                        }
                                        // 循环播放
                                        if (speakingEnabled) {
                                            if (groupIndex < lessonSections.size() - 1) {
                                                // 本组结束，播放下一组（下一组的第1句）
                                                if (autoPlaying) {
                                                    groupIndex++;
                                                    currentSentences =
                                                            ((CountdownTimer.TestItem) lessonSections.get(groupIndex)).getTags();
                                                    sentenceIndex = 0;
                                                    // 展开当前组，刷新数据
                                                    expandableList.expandGroup(groupIndex);
                                                    adapter.notifyDataChanged();

                                                    playSentence(mp);
                                                    // 滚动到子项位置
                                                    expandableList.smoothScrollToPositionFromTop(
                                                            groupIndex + sentenceIndex, 200, 300);
                                                }
                                            } else { // 全辑结束
                                                if (autoPlaying) { // 播放第1组的第1句
                                                    groupIndex = 0;
                                                    currentSentences =
                                                            ((CountdownTimer.TestItem) lessonSections.get(groupIndex)).getTags();
                                                    sentenceIndex = 0;
                                                    // 展开第1组，刷新数据
                                                    expandableList.expandGroup(groupIndex);
                                                    adapter.notifyDataChanged();

                                                    // 播放第1节
                                                    playSentence(mp);
                                                    expandableList.smoothScrollToPositionFromTop(
                                                            groupIndex + sentenceIndex, 200, 300);
                                                }
                                            }
                                        } else if (autoPlaying) {
                                            // 停止循环
                                            autoPlaying = false;
                                            btnPlayPause.setText("开始播放");
                                            // sentenceIndex returns to 0 while groupIndex stays,
                                            // so the next play restarts the same group from its
                                            // first sentence.
                                            sentenceIndex = 0;
                                            adapter.notifyDataChanged();
                                        }
                                    }
                                }, 1000L);
                            }
                        } else {
                            // 停止播放
                            autoPlaying = false;
                            btnPlayPause.setText("开始播放");
                        }
                    }
                });
            }
            // 更新播放状态
            autoPlaying = true;
            // These run right after the seek or right after prepareAsync is issued, before the
            // audio has actually started; onPrepared sets them again once playback begins.
            btnPlayPause.setText("暂停播放");
        } catch (IOException e) {
            lastAudioKey = "";
            e.printStackTrace(); // 捕获异常
        }
    }

    /**
     * Plays a recording file from the start on a new recordingPlayer, releasing any earlier one
     * first. Preparation is synchronous, the completion listener switches the icon back to play,
     * and any exception is only printed.
     */
    public final void playLocalAudio(String filePath) {
        // 创建新的录音播放器
        if (recordingPlayer != null) {
            recordingPlayer.release();
        }
        recordingPlayer = new MediaPlayer();
        try {
            // 设置音频文件的路径
            recordingPlayer.setDataSource(filePath);
            // 准备音频
            recordingPlayer.prepare();

            // 设置音频准备完成后的监听
            recordingPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // 显示暂停图标
                    imgPlayAudio.setVisibility(View.VISIBLE);
                    imgPlayAudio.setImageResource(Icons.ic_record_pause);
                }
            });
            // 开始播放音频
            recordingPlayer.start();

            // 设置音频播放完成后的监听
            recordingPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // 播放完成后的处理
                    if (!ActivityUtils.isActivityAlive(KewenList4Activity.this)) {
                        return;
                    }

                    imgPlayAudio.setVisibility(View.VISIBLE);
                    imgPlayAudio.setImageResource(Icons.ic_record_play);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and drops the timer and the recorder when they exist, writes 00:00 to the timer view
     * and sets the record icon to idle. Each part is null-checked and then nulled, so repeated
     * calls do nothing extra.
     */
    public final void resetPlayerState() {
        if (wordLesson != null) { // 定时器
            wordLesson.stop();
            wordLesson = null;
        }
        if (playbackTask != null) { // 录音播放器
            playbackTask.release();
            playbackTask = null;
        }
        btnPlay.setText("00:00");
        imgToggle.setImageResource(Icons.ic_record_idle);
    }

    /**
     * Inflates MainViewBinding, sets it as the content view and copies its views into the fields.
     * Several fields take differently named views: btnPlay is binding.titleView while txtTitle is
     * includedBinding.titleView, and txtSentence is countView.
     */
    @Override
    public void initLayout() {
        super.initLayout();

        binding = MainViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());

        expandableList = binding.expandableList;
        txtTitle = binding.includedBinding.titleView;
        btnPlayPause = binding.firstButton;
        btnToggleOriginal = binding.secondButton;
        btnExitReading = binding.thirdButton;
        btnBackToList = binding.fourthButton;
        btnReadMode = binding.fifthButton;
        btnPlay = binding.titleView;
        imgToggle = binding.imageView;
        imgPlayAudio = binding.seventhImage;
        txtLoading = binding.labelView;
        txtSentence = binding.countView;
        layoutLessonList = binding.layoutA;
        layoutReading = binding.contentLayout;
        layoutBilingual = binding.footerLayout;
        imgTextF = binding.firstImage;
        imgTextA = binding.secondImage;
        imgTextC = binding.thirdImage;
        imgTextE = binding.fourthImage;
        imgTextD = binding.fifthImage;
        imgTextB = binding.sixthImage;
        btnClose = binding.includedBinding.backLayout; // 导航栏-返回
    }

    @Override
    public void initTitle() {
        super.initTitle();
    }

    // The members the recording listener (KewenList4Activity$5 and its callbacks) reaches.
    public static int getGroupIndex(KewenList4Activity a) { return a.groupIndex; }
    /**
     * These getters and setters read or write fields directly, with no checks.
     */
    public static int getSentenceIndex(KewenList4Activity a) { return a.sentenceIndex; }
    public static List getCurrentSentences(KewenList4Activity a) { return a.currentSentences; }
    public static MediaPlayer getMediaPlayer(KewenList4Activity a) { return a.mediaPlayer2; }
    public static MediaPlayer getRecordingPlayer(KewenList4Activity a) { return a.recordingPlayer; }
    public static Button getBtnPlay(KewenList4Activity a) { return a.btnPlayPause; }
    /**
     * The delayed advance tasks and the ticker's auto-advance branches test autoPlaying, so
     * clearing it here stops them from moving on.
     */
    public static void setAutoPlaying(KewenList4Activity a, boolean playing) { a.autoPlaying = playing; }
    public static ImageView getImgPlayAudio(KewenList4Activity a) { return a.imgPlayAudio; }
    public static ImageView getImgToggle(KewenList4Activity a) { return a.imgToggle; }
    public static TextView getTxtLoading(KewenList4Activity a) { return a.txtLoading; }
    public static TextView getTxtTimer(KewenList4Activity a) { return a.btnPlay; }
    public static LinearLayout getLayoutBilingual(KewenList4Activity a) { return a.layoutBilingual; }
    public static ImageView getImgTextA(KewenList4Activity a) { return a.imgTextA; }
    public static ImageView getImgTextB(KewenList4Activity a) { return a.imgTextB; }
    public static ImageView getImgTextC(KewenList4Activity a) { return a.imgTextC; }
    public static ImageView getImgTextD(KewenList4Activity a) { return a.imgTextD; }
    public static ImageView getImgTextE(KewenList4Activity a) { return a.imgTextE; }
    public static ImageView getImgTextF(KewenList4Activity a) { return a.imgTextF; }
    public static int getPendingScore(KewenList4Activity a) { return a.pendingScore; }
    public static void setPendingScore(KewenList4Activity a, int seconds) { a.pendingScore = seconds; }
    public static AudioRecorder getPlaybackTask(KewenList4Activity a) { return a.playbackTask; }
    public static void setPlaybackTask(KewenList4Activity a, AudioRecorder recorder) { a.playbackTask = recorder; }
    public static PeriodicTask getWordLesson(KewenList4Activity a) { return a.wordLesson; }
    public static void setWordLesson(KewenList4Activity a, PeriodicTask timer) { a.wordLesson = timer; }
    /**
     * Only resets the timer and the recorder; unlike btnExitReading, it does not change which
     * layout is visible.
     */
    public static void returnToLessonList(KewenList4Activity a) { a.resetPlayerState(); }
    /**
     * Delegates to playLocalAudio, which releases any earlier recording player before opening the
     * file.
     */
    public static void playAudioFile(KewenList4Activity a, String path) { a.playLocalAudio(path); }
}
