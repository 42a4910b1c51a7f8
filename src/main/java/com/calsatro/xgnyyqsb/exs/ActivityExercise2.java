/*
 * Shows a finished quiz attempt for the selected unit: it asks AsyncHttpPost for the unit's
 * questions and rebuilds them into ExerciseItem objects, with a number grid and a page per
 * question. initData starts the request and hands over the main-thread handler. Case 136 of the
 * handler turns the JSON rows into items, stores them in HtmlUtils.questions and lays the saved
 * record's answers over them by position. It then fills the result header and grid and calls
 * reloadQuestions, which builds one fragment per question for the ViewPager. The grid, the pager
 * and the title share the questions list and the parallel fragments and typeTags lists, so all
 * three must be rebuilt together.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import adapter.BaseListAdapter;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.res2.AppResources;
import app.res2.HtmlUtils;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.res2.TimeFormatter;
import core.ViewIds;
import app.ui.binding.ViewPagerLayoutBinding;
import app.exercise.ClozeExerciseFragment;
import app.exercise.ExerciseFragment;
import app.exercise.ExerciseFragment2;
import app.exercise.ExerciseType2Fragment;
import app.exercise.FillBlankFragment;
import app.exercise.FillBlankFragment2;
import app.exercise.FillBlankFragment3;
import app.exercise.AnswerFragment;
import app.exercise.ExerciseType1Fragment;
import app.exercise.ExerciseItem;
import app.exercise.QuizFragment;
import app.exercise.SentencePuzzleFragment;
import model.TestRecord;
import app.exercise.WordOrderFragment;
import json.JsonUtil;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import ui.ActivityNavigator;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class ActivityExercise2 extends BaseActivity {
    /**
     * Given its value in initLayout; every other method reads views through it, so none of them
     * can run before initLayout.
     */
    public ViewPagerLayoutBinding binding;
    /**
     * One fragment per question, in question order; getItem reads it by pager position, so it must
     * stay index-aligned with typeTags.
     */
    public ArrayList fragments;
    /**
     * Set from HtmlUtils.questions in reloadQuestions; the grid's click handler reads it for the
     * title text.
     */
    public ArrayList questions;
    /**
     * Number of pages the pager adapter reports; createPages sets it to the question count.
     */
    public int pageCount = 0;

    /**
     * One tag per question, "<index>_type<body>", rebuilt with fragments; getItem picks the
     * fragment class by testing this text.
     */
    public final List<String> typeTags = new ArrayList<>();

    /**
     * Turns a count of seconds into clock text, with each part passed through
     * TimeFormatter.twoDigits; zero or negative input gives "00:00".
     */
    public static String formatDuration(int i) {
        if(i<=0){
            return "00:00";
        }

        // Under 3600 seconds the text has two parts, minutes and seconds; 125 gives parts 2 and 5.
        int minutes = i / 60;

        if (minutes < 60) {
            int seconds = i % 60;
            return TimeFormatter.twoDigits(minutes) + ":" + TimeFormatter.twoDigits(seconds);
        } else {
            // From an hour up there are three parts; 3725 gives 62 minutes, so hours 1, minutes 2
            // and seconds 3725 - 3600 - 120 = 5.
            int hours = minutes / 60;
            // Hours above 99 (360000 seconds or more) are capped at a fixed text so the hour part
            // keeps two digits.
            if(hours>99){
                return "99:59:59";
            }
            minutes = minutes % 60;
            int seconds = i - hours * 3600 - minutes * 60;
            return TimeFormatter.twoDigits(hours) + ":" + TimeFormatter.twoDigits(minutes) + ":" + TimeFormatter.twoDigits(seconds);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        checkAuthorized();
    }

    /**
     * Bound to the main looper so replies from AsyncHttpPost may touch views; msg.what picks the
     * action.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 52: {
                        u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                        new ArrayList<>();
                        throw null;
                    }
                    case 136: {
                        // A JSON array of rows, one per question; a null array ends handling with
                        // nothing shown.
                        JSONArray tests = (JSONArray) msg.obj;

                        if(tests==null){
                            return;
                        }

                        ArrayList<ExerciseItem> tempquestions = new ArrayList<>();

                        // number is the question's 1-based place among kept rows; it rises for
                        // every row and is taken back for each row that is dropped.
                        int number = 0;
                        for (int i = 0; i < tests.length(); i++) {
                            number++;
                            // each row: id, type, topic, answer, detail, hint, item id, extra, level, audio, remark
                            JSONArray row = tests.optJSONArray(i);
                            int testId = row.optInt(0, 0);
                            int tp = row.optInt(1, 0);
                            String topic = row.optString(2, "");
                            String answer = row.optString(3, "");
                            String detail = row.optString(4, "");
                            String hint = row.optString(5, "");
                            String itemId = row.optString(6, "");
                            String extra = row.optString(7, "");
                            String level = row.optString(8, "");
                            String audio = row.optString(9, "");
                            String remark = row.optString(10, "");
                            // Type 16 is folded into type 8 before the range check, so those rows
                            // are kept and shown as type 8.
                            if (tp == 16) {
                                tp = 8;
                            }
                            // Only types 1 to 13 have a page, so other rows are not listed.
                            if (tp < 1 || tp > 13) {
                                number--;
                                continue;
                            }
                            // Each type gets its own text edit: type 4 adds the audio after a "^"
                            // in the topic, type 5 turns "##" into line breaks in the answer,
                            // types 9, 11 and 13 widen "___" blanks, and type 10 turns "^" into
                            // spaces.
                            if (tp == 4) {
                                topic = topic + "^" + audio;
                            } else if (tp == 5) {
                                answer = answer.replace("##", "\r\n");
                            } else if (tp == 9) {
                                topic = topic.replace("___", "____");
                            } else if (tp == 10) {
                                topic = topic.replace("^", " ");
                            } else if (tp == 11 || tp == 13) {
                                topic = topic.replace("___", "________");
                                // Only the part before the first "/" is kept as the hint;
                                // "go/went" becomes "go".
                                if (hint.contains("/")) {
                                    hint = hint.split("/")[0];
                                }
                            }
                            ExerciseItem question = new ExerciseItem();
                            question.setTestId(String.valueOf(testId));
                            // The user id field is filled with session.curBook, not a user id.
                            question.setUserId(String.valueOf(session.curBook));
                            question.setPaperId(AppResources.HtmlUtils.selectedUnit.getId());
                            question.setItemId(itemId);
                            question.setType(String.valueOf(tp)); //题目类型
                            // Sets a readable type name from the remapped type, so type 16 rows
                            // get the type 8 name.
                            switch (tp) {
                                case 1:
                                    question.setTypeName("选择题");
                                    break;
                                case 2:
                                    question.setTypeName("图片选择题");
                                    break;
                                case 3:
                                    question.setTypeName("排序题");
                                    break;
                                case 4:
                                    question.setTypeName("听力选择题");
                                    break;
                                case 5:
                                    question.setTypeName("匹配题");
                                    break;
                                case 6:
                                    question.setTypeName("图片匹配题");
                                    break;
                                case 7:
                                    question.setTypeName("单空格填空");
                                    break;
                                case 8:
                                    question.setTypeName("完形填空");
                                    break;
                                case 9:
                                    question.setTypeName("填空");
                                    break;
                                case 10:
                                    question.setTypeName("翻译");
                                    break;
                                case 11:
                                    question.setTypeName("提示填空");
                                    break;
                                case 12:
                                    question.setTypeName("改写句子");
                                    break;
                                case 13:
                                    question.setTypeName("完成句子");
                                    break;
                                default:
                                    question.setTypeName("其他");
                                    break;
                            }

                            question.setLevel(level);
                            question.setRemark(remark);
                            question.setTopic(topic);
                            question.setAnswer(answer);
                            question.tag = detail;
                            question.setHint(hint);
                            question.setItemKey(itemId);
                            question.title = extra;
                            question.setAudio(audio);
                            question.setIndex(String.valueOf(number));
                            // Starts unanswered; the saved record below may turn it on, and the
                            // grid colours by this flag.
                            question.setEnabled(false);

                            tempquestions.add(question);
                        }

                        if (!tempquestions.isEmpty()) {
                            // Publishes the list in shared static state; reloadQuestions reads it
                            // from there, not from the local variable.
                            HtmlUtils.questions = tempquestions;

                            if(HtmlUtils.selectedRecord.getAnswers()!=null){
                                String result = HtmlUtils.selectedRecord.getAnswers();
                                ArrayList<AnswerTest> answers = JsonUtil.parseList(result, AnswerTest.class);
                                // Saved answers are applied only when their count equals the
                                // question count, and pairing is by position, not by id search.
                                if (answers.size() == HtmlUtils.questions.size()){
                                    for (int i=0;i<HtmlUtils.questions.size();i++){
                                        // Each question's summary must equal the id of the answer
                                        // at the same place; enabled marks it answered, icon holds
                                        // the given answer and visible holds whether it was right.
                                        if(((ExerciseItem) HtmlUtils.questions.get(i)).getSummary().equals(answers.get(i).getId())){
                                            ((ExerciseItem) HtmlUtils.questions.get(i)).setEnabled(true);
                                            ((ExerciseItem) HtmlUtils.questions.get(i)).setIcon(answers.get(i).getAnswer());
                                            ((ExerciseItem) HtmlUtils.questions.get(i)).setVisible(answers.get(i).isIf_right());
                                        }else{
                                            // One mismatch shows an error, closes the screen and
                                            // stops the loop; questions before it keep their
                                            // answers.
                                            ToastHelper.showLong("记录错误！");
                                            finish();
                                            break;
                                        }
                                    }
                                }
                            }
                            // The result panel replaces the container, and the grid and header
                            // below fill it.
                            binding.container.setVisibility(View.GONE);
                            binding.resultLayout.setVisibility(View.VISIBLE);

                            final TestRecord ev = HtmlUtils.selectedRecord;
                            binding.captionStart.setText(ev.getName());
                            // getDuration is parsed as whole seconds for formatDuration; text that
                            // is not a number makes parseInt throw.
                            binding.captionEnd.setText("答题用时：" + formatDuration(Integer.parseInt(ev.getDuration())));
                            // Only the first 16 characters are shown; a shorter finish time is
                            // shown whole.
                            String finishTime = ev.getFinishTime();
                            // A null finish time is passed on as is, so the text ends in "null".
                            binding.title.setText("完成时间：" + (finishTime != null && finishTime.length() > 16 ? finishTime.substring(0,16) : finishTime));
                            // The grid gets the same list as the pager, so grid cell i and page i
                            // are the same question.
                            ActivityExercise2.NumberGridAdapter adapter = new ActivityExercise2.NumberGridAdapter(ActivityExercise2.this, HtmlUtils.questions);
                            binding.gridView.setAdapter(adapter);
                            // Builds the pages only after HtmlUtils.questions holds the new list.
                            reloadQuestions();
                        }
                    }
                    break;
                    default:
                        // Any other message code only shows a short notice.
                        ToastHelper.showShort("数据整理中！");
                        break;
                }
            }
        }

    };

    @Override
    public void initData() {
        // The reload button and tab bar stay hidden on this screen.
        binding.leftButton.setVisibility(View.GONE);
        binding.tabBar.setVisibility(View.GONE);

        String book = AppPrefs.getBook(this);
        // With no saved book nothing is requested and the screen stays empty.
        if (TextUtils.isEmpty(book)) {
            return;
        }

        // session.loaded picks the request: the quiz-items request needs user, book and unit ids,
        // while the test-list request needs only the unit id.
        if (session.loaded){
            Book book1 = JsonUtil.parseObject(book,Book.class);
            // A book that does not parse, or has no book id, closes the screen.
            if (book1 == null || book1.getCzqsb_book_id() == null) {
                finish();
                return;
            }

            // The request is made only when a record is selected and it belongs to the unit now
            // selected; otherwise the screen shows nothing.
            if (HtmlUtils.selectedRecord == null || !AppResources.HtmlUtils.selectedUnit.getId().equals(HtmlUtils.selectedRecord.getPaperId())) {
                return;
            }

            // The handler goes with the request so its reply can reach handleMessage.
            AsyncHttpPost.getInstance(handler).get_quiz_items(
                    AppPrefs.getUserId(this), book1.getCzqsb_book_id() + "", AppResources.HtmlUtils.selectedUnit.getId()
            );

        }else{
            if (HtmlUtils.selectedRecord == null || !AppResources.HtmlUtils.selectedUnit.getId().equals(HtmlUtils.selectedRecord.getPaperId())) {
                return;
            }
            AsyncHttpPost.getInstance(handler).get_testlist(AppResources.HtmlUtils.selectedUnit.getId());
        }

    }

    @Override
    public void bindListeners() {
        // Sets the title and shows the container again; nothing hides the result panel here.
        binding.rightButton.setOnClickListener(view -> {
            binding.common.titleText.setText("测验结果");
            binding.container.setVisibility(View.VISIBLE);
        });
        binding.common.historyButton.setOnClickListener((View v) -> {
            Intent book = new Intent(ActivityExercise2.this, ActivityTestHistory.class);
            startActivity(book);
        });
        binding.common.backButton.setOnClickListener((View v) -> {
            finish();
        });
        binding.leftButton.setOnClickListener((View v) -> {
            // Repeats the initData request, but the book id comes from AppPrefs.getBookId instead
            // of the parsed Book, and no record check is made.
            if (session.loaded) {
                AsyncHttpPost.getInstance(handler).get_quiz_items(
                        AppPrefs.getUserId(ActivityExercise2.this),
                        AppPrefs.getBookId(ActivityExercise2.this),
                        AppResources.HtmlUtils.selectedUnit.getId()
                );
            }else {
                AsyncHttpPost.getInstance(handler).get_testlist(AppResources.HtmlUtils.selectedUnit.getId());
            }
        });
    }

    /**
     * Holds the number button of a grid cell so a reused cell can skip findViewById.
     */
    public static class ViewHolder {
        public RadioButton radioButton;

        public ViewHolder(RadioButton rb) {
            this.radioButton = rb;
        }
    }

    /**
     * Grid of question numbers over the items list; each cell's colour shows the answer state and
     * a tap opens that question's page.
     */
    public class NumberGridAdapter extends BaseListAdapter {

        public NumberGridAdapter(Context context, ArrayList list) {
            super(context, list);
        }

        @Override
        public long getItemId(int i) {
            // The position serves as the id, since cells are only told apart by their place in the
            // list.
            return i;
        }

        @Override
        public View getView(final int i, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new cell is inflated only when none is given for reuse; the holder is kept in the
            // view tag for later calls.
            if (convertView == null) {
                convertView = this.inflater.inflate(LayoutIds.itemQuestionNumber, parent, false);
                RadioButton rb = (RadioButton) convertView.findViewById(ViewIds.rbNumber);
                holder = new ViewHolder(rb);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            ExerciseItem question = (ExerciseItem) this.items.get(i);
            // Three states: answered and right, answered and not right, and not answered, which
            // gets dark grey text.
            if (question.getEnabled()) {
                if (question.isVisible()) {
                    holder.radioButton.setBackgroundResource(LayoutIds2.layoutSidebar);
                    holder.radioButton.setTextColor(Color.WHITE);
                } else {
                    holder.radioButton.setBackgroundResource(LayoutIds2.layoutOverlay);
                    holder.radioButton.setTextColor(Color.WHITE);
                }
            } else {
                holder.radioButton.setBackgroundResource(LayoutIds2.layoutHint);
                holder.radioButton.setTextColor(Color.DKGRAY);
            }
            // Numbers are shown from 1 while positions start at 0.
            holder.radioButton.setText(String.valueOf(i + 1));

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Title is the question's link text and "n/total"; a tap on the third of 20
                    // gives link + "3/20". The text is built from the activity's questions field,
                    // set in reloadQuestions.
                    binding.common.titleText.setText(((ExerciseItem) ActivityExercise2.this.questions.get(i)).getLink() + (i + 1) + "/" + ActivityExercise2.this.questions.size());
                    // Hides the container so the pager page chosen below is in view.
                    binding.container.setVisibility(View.GONE);
                    binding.viewPager.setCurrentItem(i);

                }
            });

            return convertView;
        }

    }

    /**
     * Rebuilds the pages from HtmlUtils.questions; an empty or null list leaves the current pages
     * as they are.
     */
    public final void reloadQuestions() {
        // 检查题目数据是否有效
        if (HtmlUtils.questions == null || HtmlUtils.questions.isEmpty()) {
            return;
        }

        // fragments and typeTags start over together; an old entry left in either would shift
        // positions and getItem would cast the wrong fragment.
        fragments = new ArrayList();
        typeTags.clear();

        questions = HtmlUtils.questions;
        // 创建页面
        createPages(questions);
    }

    /**
     * Makes one fragment per question by its body value, then fits the pager and its title to the
     * list; the caller makes sure the list is not empty, which the title read of item 0 needs.
     */
    public void createPages(final ArrayList questions) {
        for (int i = 0; i < questions.size(); i++) {
            // Set on every pass to the same value, the list size.
            pageCount = questions.size();
            String type = ((ExerciseItem) questions.get(i)).getBody();
            // For example, the third question with body "11" gives the tag "2_type11". getItem
            // matches on this string, not on the ExerciseItem.
            String tag = i + "_type" + type;
            typeTags.add(tag);

            // Body "10" and "12" share one fragment class; a body outside "1" to "13" adds a tag
            // but no fragment.
            if (type.equals("1")) {
                ExerciseFragment2 fragment = new ExerciseFragment2();
                fragments.add(fragment);
            } else if (type.equals("2")) {
                ExerciseType2Fragment fragment = new ExerciseType2Fragment();
                fragments.add(fragment);
            } else if (type.equals("3")) {
                SentencePuzzleFragment fragment = new SentencePuzzleFragment();
                fragments.add(fragment);
            } else if (type.equals("4")) {//听力题
                ExerciseType1Fragment fragment = new ExerciseType1Fragment();
                fragments.add(fragment);
            } else if (type.equals("5")) {
                FillBlankFragment2 fragment = new FillBlankFragment2();
                fragments.add(fragment);
            } else if (type.equals("6")) {
                ExerciseFragment fragment = new ExerciseFragment();
                fragments.add(fragment);
            } else if (type.equals("7")) {
                FillBlankFragment3 fragment = new FillBlankFragment3();
                fragments.add(fragment);
            } else if (type.equals("8")) {
                QuizFragment fragment = new QuizFragment();
                fragments.add(fragment);
            } else if (type.equals("9")) {
                AnswerFragment fragment = new AnswerFragment();
                fragments.add(fragment);
            } else if (type.equals("10") || type.equals("12")) {
                WordOrderFragment fragment = new WordOrderFragment();
                fragments.add(fragment);
            } else if (type.equals("11")) {
                ClozeExerciseFragment fragment = new ClozeExerciseFragment();
                fragments.add(fragment);
            } else if (type.equals("13")) {
                FillBlankFragment fragment = new FillBlankFragment();
                fragments.add(fragment);
            }
        }

        // The adapter takes the fragments built above and the page count; questions are passed on
        // to each fragment in getItem.
        QuestionPagerAdapter adapter = new QuestionPagerAdapter(questions, this.getSupportFragmentManager(), this.fragments, this.pageCount);
        binding.viewPager.setAdapter(adapter);
        // On each page change the title shows the new position, in the same form the grid uses.
        binding.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                binding.common.titleText.setText(((ExerciseItem) questions.get(i)).getLink() + (i + 1) + "/" + questions.size());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // The first page is current when the adapter is set, so the title starts at "1/total".
        binding.common.titleText.setText(((ExerciseItem) questions.get(0)).getLink() + "1/" + questions.size());
    }

    /**
     * Hands the pager the fragments built in createPages, giving each one the full question list
     * and its own position.
     */
    public class QuestionPagerAdapter extends FragmentPagerAdapter {
        public final int count;
        public final List<Fragment> fragments;
        public FragmentManager fragmentManager;
        public ArrayList questions;

        public QuestionPagerAdapter(ArrayList questions, FragmentManager fm, List<Fragment> fragments, int count) {
            // Only the visible page's fragment is moved to the resumed state.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
            this.fragmentManager = fm;
            this.count = count;
            this.fragments = fragments;
            this.questions = questions;
        }

        @Override
        public Fragment getItem(int position) {
            // Tags are tested as substrings, and "type1" is also found in "type10" to "type13", so
            // those four are ruled out here and take their own branches below.
            if (ActivityExercise2.this.typeTags.get(position).contains("type1") && !ActivityExercise2.this.typeTags.get(position).contains("type10")
                    && !ActivityExercise2.this.typeTags.get(position).contains("type11")
                    && !ActivityExercise2.this.typeTags.get(position).contains("type12")
                    && !ActivityExercise2.this.typeTags.get(position).contains("type13")) {

                // The cast holds only when createPages added this class at the same position.
                ExerciseFragment2 fragment = (ExerciseFragment2) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type2")) {
                ExerciseType2Fragment fragment = (ExerciseType2Fragment) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type3")) {
                SentencePuzzleFragment fragment = (SentencePuzzleFragment) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type4")) {//听力选择题
                ExerciseType1Fragment fragment = (ExerciseType1Fragment) this.fragments.get(position);
                // Type 4, type 9 and types 10 and 12 take their data through their own setter
                // names; the rest use setData.
                fragment.setExercises(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type5")) {
                FillBlankFragment2 fragment = (FillBlankFragment2) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type6")) {
                ExerciseFragment fragment = (ExerciseFragment) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type7")) {
                FillBlankFragment3 fragment = (FillBlankFragment3) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type8")) {
                QuizFragment fragment = (QuizFragment) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type9")) {
                AnswerFragment fragment = (AnswerFragment) this.fragments.get(position);
                fragment.setQuestionData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type10") || ActivityExercise2.this.typeTags.get(position).contains("type12")) {
                WordOrderFragment fragment = (WordOrderFragment) this.fragments.get(position);
                fragment.setItemData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type11")) {
                ClozeExerciseFragment fragment = (ClozeExerciseFragment) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            } else if (ActivityExercise2.this.typeTags.get(position).contains("type13")) {
                FillBlankFragment fragment = (FillBlankFragment) this.fragments.get(position);
                fragment.setData(questions, position, count);

                return fragment;
            }

            // A tag that matches no branch gives the pager no fragment.
            return null;
        }

        @Override
        public int getCount() {
            // Fixed when the adapter is made; a new question list needs a new adapter, which
            // createPages makes.
            return this.count;
        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Applies the status bar to the view in the inflated layout, so binding must already hold
        // a value.
        ActivityNavigator.applyStatusBar(this, binding.common.statusBar);
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Inflates the pager layout and makes it the content view, which gives binding the value
        // all other methods read.
        binding = ViewPagerLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

}
