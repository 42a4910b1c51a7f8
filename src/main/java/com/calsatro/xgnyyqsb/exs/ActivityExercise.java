/*
 * Runs a unit quiz. A fetched reply of question rows reaches loadHandler, which turns each row
 * into an ExerciseItem, stores the list in HtmlUtils.questions and calls loadData; loadData then
 * builds one fragment per question in a ViewPager. Fragments are matched to pages through the tags
 * list, whose entries share their indexes with the fragments list. Once every item is marked done,
 * the submit button counts the right answers, scores them and posts them with the elapsed time.
 * The reply reaches submitHandler, which fills the result view with a score list and a numbered
 * grid that jumps back to any question.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import adapter.BaseListAdapter;
import app.exercise.ClozeExerciseFragment;
import app.exercise.AnswerFragment;
import app.exercise.ExerciseFragment;
import app.exercise.ExerciseFragment2;
import app.exercise.ExerciseType2Fragment;
import app.exercise.FillBlankFragment;
import app.exercise.FillBlankFragment2;
import app.exercise.FillBlankFragment3;
import app.exercise.ExerciseType1Fragment;
import app.exercise.ExerciseItem;
import app.exercise.QuizFragment;
import app.exercise.ResultItem;
import app.exercise.SentencePuzzleFragment;
import app.exercise.WordOrderFragment;
import json.JsonUtil;
import app.util.AppPrefs;
import app.res2.AppResources;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.res2.TimeFormatter;
import app.toast.ToastHelper;
import app.ui.binding.ViewPagerLayoutBinding;
import ui.ActivityNavigator;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

/**
 * 练习
 */
public class ActivityExercise extends BaseActivity {

    /**
     * Inflated in initLayout; every handler and listener reaches views through it, so it must be
     * set before anything touches the screen.
     */
    public ViewPagerLayoutBinding binding;
    /**
     * Items the pager and grid show, taken by loadData from HtmlUtils.questions; the submit button
     * reads each item's enabled flag as answered and isVisible as right.
     */
    public ArrayList<ExerciseItem> questionList;
    /**
     * Set by setupPager to the item count and handed to the pager adapter, which passes it to each
     * fragment.
     */
    public int pageCount = 0;
    /**
     * Raw list of page fragments, rebuilt by loadData; entry i belongs with tags entry i and page
     * i.
     */
    public ArrayList fragments ;
    /**
     * Wall-clock milliseconds when loadData built the pager; the submit time minus this, divided
     * by 1000, gives the whole seconds sent with the answers.
     */
    public long startTime;
    public long endTime;
    /**
     * Set false by loadData and true by the submit button; while true the submit button only
     * reopens the results, and the bottom bar stays shown on every page.
     */
    public boolean submitted;
    public Book book;
    /**
     * Result rows from the last submit reply; index 0 fills the score, time and date captions.
     */
    public ArrayList<ResultItem> results;
    /**
     * One entry per item, in the form index + "_type" + body, e.g. "4_type11"; cleared by loadData
     * and read by ExercisePagerAdapter.getItem to pick the fragment class.
     */
    public final List<String> tags = new ArrayList<>();
    // The pager adapters made so far; see ExercisePagerAdapter.getItemId.
    public int rounds;

    /**
     * Receives the question fetch started by leftButton, on the main looper. For what 0x88 the
     * object is a JSONArray whose rows are themselves arrays.
     */
    public Handler loadHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                case 0x88: {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray == null) {
                        return;
                    }

                    ArrayList<ExerciseItem> temps = new ArrayList<>();

                    // idx numbers only the kept rows. With rows of type 1, 20 and 3, it becomes 1,
                    // then 2 and back to 1 on the skip, then 2, so the numbers run without gaps.
                    int idx = 0;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        idx++;
                        JSONArray itemArray = jsonArray.optJSONArray(i);
                        // Columns by position: id, type, question, answer, topic type, title3,
                        // title4, title5, sound, video, image; a missing column becomes 0 or an
                        // empty string.
                        int id = itemArray.optInt(0, 0);
                        int qtype = itemArray.optInt(1, 0);

                        String q = itemArray.optString(2, "");
                        String answer = itemArray.optString(3, "");
                        String topic_type = itemArray.optString(4, "");
                        String title3 = itemArray.optString(5, "");
                        String title4 = itemArray.optString(6, "");
                        String title5 = itemArray.optString(7, "");
                        String sound = itemArray.optString(8, "");
                        String video = itemArray.optString(9, "");
                        String img = itemArray.optString(10, "");

                        // Type 16 rows are handled as type 8, so they get the type 8 label and
                        // fragment.
                        if (qtype == 0x10) {
                            qtype = 8;
                        }
                        // Only types 1 to 13 have a page, so other rows are not listed.
                        if (qtype < 1 || qtype > 13) {
                            idx--;
                            continue;
                        }

                        // Type 4 carries its video after a caret in the question text.
                        if (qtype == 4) {
                            q += "^" + video;
                        } else if (qtype == 5) {
                            // Type 5 answers are split at each ## onto separate lines.
                            answer = answer.replace("##", "\r\n");
                        } else if (qtype == 9) {
                            // Types 9, 11 and 13 widen each three-underscore blank, to four
                            // underscores here and to eight for 11 and 13.
                            q = q.replace("___", "____");
                        } else if (qtype == 10) {
                            q = q.replace("^", " ");
                        } else if ((qtype == 11) || (qtype == 13)) {
                            q = q.replace("___", "________");
                            // Keeps only the text before the first slash, e.g. "went/goes" becomes
                            // "went".
                            if (title3.contains("/")) {
                                String[] wrongs = title3.split("/");
                                title3 = wrongs[0];
                            }
                        }

                        // Body holds the type as text, which setupPager and getItem later use;
                        // link holds the type label shown in page titles.
                        ExerciseItem item = new ExerciseItem();
                        item.setUrl(String.valueOf(id));
                        item.setSummary(String.valueOf(session.curBook));
                        item.setOwner(AppResources.HtmlUtils.selectedUnit.getSessionId());
                        item.setComment(title4);
                        item.setBody(String.valueOf(qtype));
                        switch (qtype) {
                            case 1:
                                item.setLink("选择题");
                                break;
                            case 2:
                                item.setLink("图片选择题");
                                break;
                            case 3:
                                item.setLink("排序题");
                                break;
                            case 4:
                                item.setLink("听力选择题");
                                break;
                            case 5:
                                item.setLink("匹配题");
                                break;
                            case 6:
                                item.setLink("图片匹配题");
                                break;
                            case 7:
                                item.setLink("单空格填空");
                                break;
                            case 8:
                                item.setLink("完形填空");
                                break;
                            case 9:
                                item.setLink("填空");
                                break;
                            case 10:
                                item.setLink("翻译");
                                break;
                            case 11:
                                item.setLink("提示填空");
                                break;
                            case 12:
                                item.setLink("改写句子");
                                break;
                            case 13:
                                item.setLink("完成句子");
                                break;
                            default:
                                item.setLink("其他");
                                break;
                        }
                        item.setCaption(sound);
                        item.setPath(img);
                        item.setLabel(q);
                        item.setNote(answer);
                        item.tag = topic_type;
                        item.setHeader(title3);
                        item.setDescription(title4);
                        item.title = title5;
                        item.setCategory(video);
                        item.setSubtitle(String.valueOf(idx));
                        // Every item starts not done; the submit button refuses to post while any
                        // item still has enabled false.
                        item.setEnabled(false);
                        temps.add(item);
                    }

                    // A reply with no rows, or only skipped rows, leaves the current quiz as it
                    // is.
                    if (temps.isEmpty()) return;

                    // Shared static list that loadData reads back, so it must be set before the
                    // call. Hiding the result container and bottom bar returns the screen to
                    // question mode.
                    HtmlUtils.questions = temps;
                    binding.container.setVisibility(View.GONE);
                    binding.bottomBar.setVisibility(View.GONE);
                    loadData();
                    break;
                }

                case 0x34: {
                    u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                    new ArrayList<>();
                    throw null;
                }

                default: {
                    ToastHelper.showShort("数据整理中！");
                    break;
                }
            }
        }
    };

    /**
     * Receives the reply to the answer post. For what 0x3c the object is a ready list of
     * ResultItem. For 0x8a it is a JSONArray of rows (id, score, total, correct, time), turned
     * into ResultItems here. Any other what shows an error toast.
     */
    public Handler submitHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }

            switch (msg.what) {
                case 0x3c: {
                    binding.common.titleText.setText("测验结果");
                    binding.subtitle.setText(AppResources.HtmlUtils.selectedUnit.getLabel());

                    results = (ArrayList<ResultItem>) msg.obj;
                    if (results == null || results.isEmpty()) {
                        ToastHelper.showShort("提交失败！");
                        return;
                    }

                    ResultItem item = results.get(0);
                    // Shows only the whole part of the score: "85.5" shows as "85".
                    if (item.getScore().contains(".")) {
                        String[]strings = item.getScore().split("\\.");
                        binding.captionStart.setText(strings[0]);
                    } else {
                        binding.captionStart.setText(item.getScore());
                    }
                    // The duration is whole seconds held as text, and completedAt is cut to its
                    // first 16 characters.
                    binding.captionEnd.setText("答题用时：" + formatDuration(Integer.parseInt(item.getDuration())));
                    binding.title.setText("完成时间：" + item.getCompletedAt().substring(0, 16));
                    ResultListAdapter adapter = new ResultListAdapter(ActivityExercise.this, results);
                    binding.listView.setAdapter(adapter);
                    binding.container.setVisibility(View.VISIBLE);

                    // One grid cell per question, coloured by its done and right state; tapping a
                    // cell goes back to that page.
                    NumberGridAdapter gridAdapter = new NumberGridAdapter(ActivityExercise.this, questionList);
                    binding.gridView.setAdapter(gridAdapter);
                    break;
                }

                case 0x8a: {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null) {
                        results = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray itemArray = jsonArray.optJSONArray(i);
                            int id = itemArray.optInt(0, 0);
                            String score = itemArray.optString(1, "");
                            int total = itemArray.optInt(2, 0);
                            int correct = itemArray.optInt(3, 0);
                            String dateTime = itemArray.optString(4, "");

                            ResultItem item = new ResultItem();
                            item.setId(String.valueOf(id));
                            item.setBookId(String.valueOf(session.curBook));
                            item.setUserId(AppResources.HtmlUtils.selectedUnit.getSessionId());
                            item.setCorrectCount(String.valueOf(correct));
                            item.setTotalCount(String.valueOf(total));
                            item.setCompletedAt(dateTime);
                            item.setScore(score);
                            results.add(item);
                        }
                    }

                    if (results == null || results.isEmpty()) {
                        ToastHelper.showShort("提交失败！");
                        return;
                    }

                    binding.common.titleText.setText("测验结果");
                    binding.subtitle.setText(AppResources.HtmlUtils.selectedUnit.getLabel());

                    ResultItem item = results.get(0);
                    // Unlike case 0x3c, the score is shown as received, with no cut at the decimal
                    // point.
                    binding.captionStart.setText(item.getScore());
                    binding.captionEnd.setText("答题用时：" + formatDuration(Integer.parseInt(item.getDuration())));
                    binding.title.setText("完成时间：" + item.getCompletedAt().substring(0, 16));
                    ResultListAdapter adapter = new ResultListAdapter(ActivityExercise.this, results);
                    binding.listView.setAdapter(adapter);
                    binding.container.setVisibility(View.VISIBLE);

                    NumberGridAdapter gridAdapter = new NumberGridAdapter(ActivityExercise.this, questionList);
                    binding.gridView.setAdapter(gridAdapter);
                    break;
                }

                default: {
                    ToastHelper.showShort("提交做题结果出错，请重新测试！");
                    break;
                }
            }
        }
    };

    /**
     * Lists each ResultItem as its completion time and the whole part of its score. Row views are
     * reused through a ResultHolder kept in the view tag.
     */
    public static class ResultListAdapter extends BaseListAdapter {

        public ResultListAdapter(Context context, List<ResultItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ResultHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.resultItem, parent, false);
                TextView date = convertView.findViewById(IdRes.dateText);
                TextView score = convertView.findViewById(IdRes.scoreText);
                holder = new ResultHolder(date, score);
                convertView.setTag(holder);
            } else {
                holder = (ResultHolder) convertView.getTag();
            }

            ResultItem item = (ResultItem) items.get(position);
            holder.date.setText(item.getCompletedAt().substring(0, 16));
            if (item.getScore().contains(".")) {
                String[]strings = item.getScore().split("\\.");
                holder.score.setText(strings[0]);
            } else {
                holder.score.setText(item.getScore());
            }

            return convertView;
        }
    }

    /**
     * Caches the two text views of a result row so recycled rows skip findViewById.
     */
    public static class ResultHolder {
        public TextView date;
        public TextView score;

        public ResultHolder(TextView date, TextView score) {
            this.date = date;
            this.score = score;
        }
    }

    /**
     * Inner, not static, because cell clicks use the activity's binding and questionList. Cells
     * show question numbers counted from 1.
     */
    public class NumberGridAdapter extends BaseListAdapter {
        public NumberGridAdapter(Context context, ArrayList<ExerciseItem> items) {
            super(context, items);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            NumberHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.numberItem, parent, false);
                RadioButton button = convertView.findViewById(IdRes.numberButton);
                holder = new NumberHolder(button);
                convertView.setTag(holder);
            } else {
                holder = (NumberHolder) convertView.getTag();
            }

            ExerciseItem item = (ExerciseItem) items.get(position);
            // Three states: done and right uses layoutSidebar, done and wrong uses layoutOverlay,
            // both with white text; not done uses layoutHint with dark grey text.
            if (item.getEnabled()) {
                if (item.isVisible()) {
                    holder.button.setBackgroundResource(LayoutIds2.layoutSidebar);
                    holder.button.setTextColor(0xffffffff);
                } else {
                    holder.button.setBackgroundResource(LayoutIds2.layoutOverlay);
                    holder.button.setTextColor(0xffffffff);
                }
            } else {
                holder.button.setBackgroundResource(LayoutIds2.layoutHint);
                holder.button.setTextColor(0xff444444);
            }

            holder.button.setText(String.valueOf(position + 1));
            // A new listener on every bind captures this position, so a recycled cell jumps to the
            // question it now shows. The third of ten sets the title to the label plus "3/10" and
            // hides the result container.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    binding.common.titleText.setText(questionList.get(position).getLink() + String.valueOf(position + 1) + "/" + questionList.size());
                    binding.container.setVisibility(View.GONE);
                    binding.viewPager.setCurrentItem(position);
                }
            });

            return convertView;
        }
    }

    /**
     * Caches a grid cell's button in the view tag.
     */
    public static class NumberHolder {
        public RadioButton button;
        public NumberHolder(RadioButton button) {
            this.button = button;
        }
    }

    /**
     * Page adapter
     */
    public class ExercisePagerAdapter extends FragmentPagerAdapter {
        // Page count
        public final int pageCount;
        public FragmentManager fragmentManager;
        /**
         * The same list the activity built, so index i here is the fragment setupPager made for
         * item i.
         */
        public final List fragments;

        public ExercisePagerAdapter(ArrayList<ExerciseItem> items, FragmentManager fm, List fragments, int pageCount) {
            // Behavior 1 is BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, so only the page on screen is
            // resumed.
            super(fm, 1);
            this.fragmentManager = fm;
            this.pageCount = pageCount;
            this.fragments = fragments;
            this.questions = items;
        }

        public ArrayList<ExerciseItem> questions;

        // Each adapter (each round: a redo makes a new one) numbers its pages apart from the last
        // round's, so the fragment manager, which finds a page by its id, gives the new pages and not
        // the old, answered ones.
        public final long round = ++rounds;

        @Override
        public long getItemId(int position) {
            // The round sits in the high 32 bits and the position in the low: round 2, position 3
            // gives 2·2^32 + 3 = 8589934595.
            return (round << 32) + position;
        }

        @Override
        public Fragment getItem(int position) {
            // "type1" also matches the tags of types 10 to 13, so those are excluded here and
            // reach their own branches below. Later checks need no such guard, since "type12"
            // holds neither "type2" nor "type3". Each branch casts the fragment setupPager made
            // for this index, so that fragment's class must match the tag's type.
            if (tags.get(position).contains("type1") && !tags.get(position).contains("type10") && !tags.get(position).contains("type11") && !tags.get(position).contains("type12") && !tags.get(position).contains("type13")) {
                ExerciseFragment2 f = (ExerciseFragment2) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type2")) {
                ExerciseType2Fragment f = (ExerciseType2Fragment) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type3")) {
                SentencePuzzleFragment f = (SentencePuzzleFragment) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type4")) {
                // 听力
                ExerciseType1Fragment f = (ExerciseType1Fragment) fragments.get(position);
                f.setExercises(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type5")) {
                // 匹配题
                FillBlankFragment2 f = (FillBlankFragment2) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type6")) {
                // 图片匹配题
                ExerciseFragment f = (ExerciseFragment) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type7")) {
                // 单空格填空
                FillBlankFragment3 f = (FillBlankFragment3) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type8")) {
                // 完形填空
                QuizFragment f = (QuizFragment) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type9")) {
                // 填空
                AnswerFragment f = (AnswerFragment) fragments.get(position);
                f.setQuestionData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type10") || tags.get(position).contains("type12")) {
                // 改写句子翻译
                WordOrderFragment f = (WordOrderFragment) fragments.get(position);
                f.setItemData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type11")) {
                // 提示填空
                ClozeExerciseFragment f = (ClozeExerciseFragment) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else if (tags.get(position).contains("type13")) {
                // 完成句子
                FillBlankFragment f = (FillBlankFragment) fragments.get(position);
                f.setData(questions, position, pageCount);
                return f;
            } else {
                // 其他
                return null;
            }
        }

        @Override
        public int getCount() {
            // Fixed at construction; a new quiz gets a new adapter rather than a changed count.
            return pageCount;
        }
    }

    /**
     * Static accessors that take the activity as an argument; several listeners below read and
     * write quiz state through them.
     */
    public static long getStartTime(ActivityExercise exercise) {
        return exercise.startTime;
    }

    public static long getEndTime(ActivityExercise exercise) {
        return exercise.endTime;
    }

    public static void setEndTime(ActivityExercise exercise, long endTime) {
        exercise.endTime = endTime;
    }

    public static boolean isSubmitted(ActivityExercise exercise) {
        return exercise.submitted;
    }

    public static void setSubmitted(ActivityExercise exercise, boolean submitted) {
        exercise.submitted = submitted;
    }

    public static void setResults(ActivityExercise exercise, ArrayList<ResultItem> results) {
        exercise.results = results;
    }

    public static ArrayList<ResultItem> getResults(ActivityExercise exercise) {
        return exercise.results;
    }

    public static ArrayList<ExerciseItem> getQuestionList(ActivityExercise exercise) {
        return exercise.questionList;
    }

    public static Book getBook(ActivityExercise exercise) {
        return exercise.book;
    }

    public static ViewPagerLayoutBinding getBinding(ActivityExercise exercise) {
        return exercise.binding;
    }

    public static List<String> getTags(ActivityExercise exercise) {
        return exercise.tags;
    }

    /**
     * Under an hour gives minutes and seconds, e.g. 125 gives 2 and 5. From 3600 on it gives
     * hours, minutes and seconds, e.g. 3725 gives 1, 2 and 5. Zero or less gives "00:00", and
     * 360000 or more (over 99 hours) gives "99:59:59". Each part goes through
     * TimeFormatter.twoDigits.
     */
    public static String formatDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }

        // seconds / 60 < 60 holds exactly when seconds is under 3600.
        if (seconds / 60 < 60) {
            int minutes = seconds / 60;
            seconds %= 60;
            return TimeFormatter.twoDigits(minutes) + ":" + TimeFormatter.twoDigits(seconds);
        }

        int hours = seconds / 3600;
        if (hours > 99) {
            return "99:59:59";
        }

        int minutes = (seconds - hours * 3600) / 60;
        seconds = seconds - hours * 3600 - minutes * 60;
        return TimeFormatter.twoDigits(hours) + ":" + TimeFormatter.twoDigits(minutes) + ":" + TimeFormatter.twoDigits(seconds);
    }

    /**
     * Float division, so a total of 0 yields a non-finite quotient instead of an exception. 2 of 3
     * gives "0.67" under the two-decimal pattern.
     */
    public static String formatRatio(int correct, int total) {
        return new DecimalFormat("0.00").format((float)correct / total);
    }

    /**
     * Expects a non-empty list whose bodies are 1 to 13, as loadHandler keeps them; each item then
     * gets one tag and one fragment at the same index.
     */
    public void setupPager(ArrayList<ExerciseItem> items) {

        for (int i = 0;i < items.size();i++) {
            pageCount = items.size();
            String s = items.get(i).getBody();
            // E.g. item 4 with body "11" gets the tag "4_type11".
            tags.add(i + "_type" + s);
            if (s.equals("1")) {
                //选择题
                ExerciseFragment2 f = new ExerciseFragment2();
                fragments.add(f);
            }  else if (s.equals("2")) {
                // 图片选择题
                ExerciseType2Fragment f = new ExerciseType2Fragment();
                fragments.add(f);
            }  else if (s.equals("3")) {
                // 排序题
                SentencePuzzleFragment f = new SentencePuzzleFragment();
                fragments.add(f);
            }  else if (s.equals("4")) {
                // 听力选择题
                ExerciseType1Fragment f = new ExerciseType1Fragment();
                fragments.add(f);
            }  else if (s.equals("5")) {
                // 匹配题
                FillBlankFragment2 f = new FillBlankFragment2();
                fragments.add(f);
            }  else if (s.equals("6")) {
                // 图片匹配题
                ExerciseFragment f = new ExerciseFragment();
                fragments.add(f);
            }  else if (s.equals("7")) {
                // 单空格填空
                FillBlankFragment3 f = new FillBlankFragment3();
                fragments.add(f);
            }  else if (s.equals("8")) {
                // 完形填空
                QuizFragment f = new QuizFragment();
                fragments.add(f);
            }  else if (s.equals("9")) {
                // 填空
                AnswerFragment f = new AnswerFragment();
                fragments.add(f);
            }  else if (s.equals("10") || s.equals("12")) {
                // 改写句子翻译
                WordOrderFragment f = new WordOrderFragment();
                fragments.add(f);
            }  else if (s.equals("11")) {
                // 提示填空
                ClozeExerciseFragment f = new ClozeExerciseFragment();
                fragments.add(f);
            }  else if (s.equals("13")) {
                // 完成句子
                FillBlankFragment f = new FillBlankFragment();
                fragments.add(f);
            }
        }

        // Constructing the adapter bumps rounds, so a rebuilt quiz gets page ids distinct from the
        // previous quiz's.
        ExercisePagerAdapter adapter = new ExercisePagerAdapter(items, getSupportFragmentManager(), fragments, pageCount);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                binding.common.titleText.setText(items.get(position).getLink() + String.valueOf(position + 1) + "/" + items.size());
                if (position == items.size() - 1 || isSubmitted(ActivityExercise.this)) {
                    binding.bottomBar.setVisibility(View.VISIBLE);
                } else {
                    binding.bottomBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The listener is attached after setAdapter, so the first page's title is set here.
        binding.common.titleText.setText(items.get(0).getLink() + "1/" + items.size());
    }

    @Override
    public void initTitle() {
    }

    /**
     * Rebuilds the quiz from HtmlUtils.questions. A fresh fragment list and cleared tags are
     * needed because setupPager appends to both, and the clock and the submitted flag restart.
     */
    @Override
    public void loadData() {
        if (HtmlUtils.questions == null || HtmlUtils.questions.isEmpty()) return;
        fragments = new ArrayList();
        tags.clear();
        setupPager(questionList = HtmlUtils.questions);       // 启动，设置Pager
        startTime = System.currentTimeMillis();
        binding.common.historyButton.setVisibility(View.VISIBLE);
        binding.common.historyLabel.setText("刷题记录");
        submitted = false;

        // With session.loaded, reads the saved book JSON and closes the screen if it does not
        // parse or has no czqsb book id; an empty saved string leaves book as it was.
        if (session.loaded) {
            String string = AppPrefs.getBookJson(this);
            if (!TextUtils.isEmpty(string)) {
                book = JsonUtil.fromJson(string, Book.class);
                if (book == null) {
                    finish();
                    return;
                }
                if (book.getCzqsb_book_id() == null) {
                    finish();
                    return;
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAuthorized();
    }

    /**
     * Uses binding.common.toolbar, so initLayout must have inflated binding first.
     */
    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setupStatusBar(this, binding.common.toolbar);
    }

    /**
     * Makes the inflated binding's root the content view; every other method reaches views through
     * binding.
     */
    @Override
    public void initLayout() {
        super.initLayout();
        binding = ViewPagerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    @Override
    public void bindListeners() {
        // Submit button. After submission it only reopens the results. Otherwise it stops at the
        // first item whose enabled flag is false, and if none remain it shows the result container
        // and posts the answers.
        binding.rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isSubmitted(ActivityExercise.this)) {
                    binding.common.titleText.setText("测验结果");
                    binding.container.setVisibility(View.VISIBLE);
                    return;
                }

                for (int i = 0; i < getQuestionList(ActivityExercise.this).size(); i++) {
                    if (!getQuestionList(ActivityExercise.this).get(i).getEnabled()) {
                        ToastHelper.showShort("还有题目没有完成！");
                        return;
                    }
                }

                binding.common.titleText.setText("测验结果");
                binding.container.setVisibility(View.VISIBLE);

                // Each answer entry takes the item's summary as its id, its icon as the answer and
                // isVisible as right, and the same loop counts the right answers.
                List<AnswerTest> answerTest_list = new ArrayList();
                int correct = 0;
                for (int i = 0; i < getQuestionList(ActivityExercise.this).size(); i++){
                    AnswerTest answerTest = new AnswerTest();
                    answerTest.setId(getQuestionList(ActivityExercise.this).get(i).getSummary());
                    answerTest.setAnswer(getQuestionList(ActivityExercise.this).get(i).getIcon());
                    answerTest.setIf_right(getQuestionList(ActivityExercise.this).get(i).isVisible());
                    answerTest_list.add(answerTest);
                    if (getQuestionList(ActivityExercise.this).get(i).isVisible())
                        correct++;
                }

                // The percentage as text, cut to four characters. 1 of 1 gives 1.00, then 100.0,
                // then "100."; 4 of 7 gives 0.57, then 56.99999999999999 from double arithmetic,
                // then "56.9".
                String result = (Double.parseDouble(formatRatio(correct, (getQuestionList(ActivityExercise.this).size()))) * 100) + "";
                if (result.length() > 4) {
                    result = result.substring(0, 4);
                }
                setEndTime(ActivityExercise.this, System.currentTimeMillis());
                // Whole seconds since loadData: 95400 ms gives 95.
                long time = (getEndTime(ActivityExercise.this) - getStartTime(ActivityExercise.this)) / 1000;
                double score_1 = Double.parseDouble(formatRatio(correct, (getQuestionList(ActivityExercise.this).size()))) * 100;
                // Rounds the same percentage to an int, so 56.99999999999999 becomes 57.
                String score = String.valueOf((int) Math.round(score_1));
                // Loaded sessions post through add_user_test with the unrounded score_1; others
                // post through submittest with the rounded score. Both replies go to
                // submitHandler.
                if (session.loaded) {
                    AsyncHttpPost.getInstance(submitHandler).add_user_test(AppPrefs.getUserId(ActivityExercise.this), AppResources.HtmlUtils.selectedUnit.getSessionId(), JsonUtil.toJson(answerTest_list), result, time+"", score_1+"");
                } else {
                    AsyncHttpPost.getInstance(submitHandler).submittest(String.valueOf(session.curBook), AppResources.HtmlUtils.selectedUnit.getSessionId(), JsonUtil.toJson(answerTest_list), result, String.valueOf(time), score);
                }

                // Set as soon as the post starts, before any reply, so a second tap only reopens
                // the results.
                setSubmitted(ActivityExercise.this, true);
            }
        });

        // Opens the test history screen without closing this one.
        binding.common.historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityExercise.this, ActivityTestHistory.class);
                startActivity(intent);
            }
        });
        binding.common.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });
        binding.leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In user mode with a loaded book the questions are fetched for that book. Otherwise
                // the general test list is fetched. Both replies go to loadHandler.
                if (session.loaded && getBook(ActivityExercise.this) != null) {
                    // The book id is sent as text along with the user and unit ids; the reply goes
                    // to loadHandler.
                    AsyncHttpPost.getInstance(loadHandler).get_quiz_items(AppPrefs.getUserId(ActivityExercise.this), getBook(ActivityExercise.this).getCzqsb_book_id()+"", AppResources.HtmlUtils.selectedUnit.getSessionId());
                } else {
                    AsyncHttpPost.getInstance(loadHandler).get_testlist(AppResources.HtmlUtils.selectedUnit.getSessionId());
                }
            }
        });
    }
}
