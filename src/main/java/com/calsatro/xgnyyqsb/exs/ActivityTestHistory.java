/*
 * Lists a user's past attempts at the selected unit's quiz and opens one for review when tapped.
 * initData takes the quiz id from the selected unit and asks AsyncHttpPost for the history: the
 * user's own attempts, sent with the user token, when the session is loaded, or a test history by
 * quiz id otherwise. The reply comes back as a message to the main-thread handler. The handler
 * turns it into TestRecord objects, which RecordAdapter shows as date and title rows, or closes
 * the screen when there is nothing to show. A tapped record is passed on through a static field of
 * HtmlUtils.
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
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import ui.ActivityNavigator;

import model.TestRecord;

import app.toast.ToastHelper;

import adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.List;

import app.ui.binding.ListHeaderBinding;

import org.json.JSONArray;

import app.util.AppPrefs;

import app.res2.AppResources;
import app.res2.HtmlUtils;

import app.res2.IdRes;

import app.res2.LayoutIds;

import json.JsonUtil;

public class ActivityTestHistory extends BaseActivity {

    public ListHeaderBinding binding;
    /**
     * Set only by the handler; stays null until a reply arrives.
     */
    public ArrayList<TestRecord> records;
    /**
     * Quiz id of the selected unit, copied into every record built from a JSON reply.
     */
    public String quizId;

    /**
     * Rows reuse recycled views through a ViewHolder stored as the view's tag, so findViewById
     * runs only when a row is first inflated.
     */
    public class RecordAdapter extends BaseListAdapter {

        public RecordAdapter(final Context context, final List dataList) {
            super(context, dataList);
        }

        @Override
        public View getView(final int i, View itemView, final ViewGroup viewGroup) {
            ViewHolder holder = null;
            if (itemView == null) {
                itemView = inflater.inflate(LayoutIds.itemRecord, viewGroup, false);
                TextView timeView = (TextView) itemView.findViewById(IdRes.timeId);
                TextView titleView = (TextView) itemView.findViewById(IdRes.titleId);
                holder = new ViewHolder(timeView, titleView);
                itemView.setTag(holder);
            } else {
                holder = (ViewHolder) itemView.getTag();
            }
            final TestRecord record = (TestRecord) items.get(i);
            // Only the first 16 characters of the date are shown; a shorter date is shown whole.
            String date = record.getDate();
            holder.timeView.setText(date != null && date.length() > 16 ? date.substring(0, 16) : date);
            // Only the text before the first dot is kept; a name such as "Unit 3.quiz" shows as
            // "Unit 3".
            if (record.getName().contains(".")) {
                holder.titleView.setText(record.getName().split("\\.")[0]);
            } else {
                holder.titleView.setText(record.getName());
            }

            // The listener is set again on each bind because a recycled row must point at the
            // record it now shows.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The record goes through a static field rather than the intent, so it has to
                    // be set before the exercise screen starts.
                    HtmlUtils.selectedRecord = record;
                    Intent intent = new Intent(ActivityTestHistory.this, ActivityExercise2.class);
                    startActivity(intent);
                }
            });

            return itemView;
        }

        @Override
        public long getItemId(final int i) {
            // The position serves as the id.
            return i;
        }
    }

    /**
     * Bound to the main looper, so the list and toast updates made from network replies run on the
     * UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            switch (msg.what) {
                // Each row is a positional array of id, name, score, submit status, date and the
                // submitted answers, which the review restores. Missing fields fall back to 0 or "".
                case 137: {

                    JSONArray array = (JSONArray) msg.obj;

                    // If the array is null, records keeps any earlier value, which is null on the
                    // first reply, so the screen shows the empty toast and closes.
                    if (array != null) {
                        int len = array.length();
                        records = new ArrayList<>();

                        for (int i = 0; i < len; ++i) {
                            JSONArray row = array.optJSONArray(i);
                            int index = row.optInt(0, 0);
                            String name = row.optString(1, "");
                            int score = row.optInt(2, 0);
                            int submit = row.optInt(3, 0);
                            String date = row.optString(4, "");

                            TestRecord testRecord = new TestRecord();
                            testRecord.setId(String.valueOf(index));
                            // The user id is filled from session.selectedPage, not from the reply.
                            testRecord.setUserId(String.valueOf(session.selectedPage));
                            testRecord.setQuizId(quizId);
                            testRecord.setStatus(String.valueOf(submit));
                            testRecord.setScore(String.valueOf(score));
                            testRecord.setDate(date);
                            testRecord.setName(name);
                            // Answers default to null, not "", when the sixth field is absent.
                            testRecord.setAnswers(row.optString(5, null));

                            records.add(testRecord);
                        }
                    }

                    if (records == null || records.isEmpty()) {
                        ToastHelper.showShort("暂无记录！");
                        finish();
                    } else {
                        RecordAdapter adapter = new RecordAdapter(ActivityTestHistory.this, records);
                        binding.recordList.setAdapter(adapter);
                    }
                    break;
                }
                case 61: {
                    // This reply already carries a list of TestRecord, so it is shown as is
                    // without parsing.
                    records = (ArrayList<TestRecord>) msg.obj;
                    if (records == null || records.isEmpty()) {
                        ToastHelper.showShort("暂无记录！");
                        finish();
                    } else {
                        RecordAdapter adapter = new RecordAdapter(ActivityTestHistory.this, records);
                        binding.recordList.setAdapter(adapter);
                    }
                    break;
                }
                // Any other message code is handled like an empty history.
                default:
                    ToastHelper.showShort("暂无记录！");
                    finish();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkAuthorized fails, onCreate returns without any further setup here.
        if (!checkAuthorized()) {
            return;
        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        // Reads binding, so initLayout must have run before this.
        ActivityNavigator.setTitleBar(this, binding.searchBinding.statusBar);
    }

    @Override
    public void initData() {
        binding.searchBinding.titleText.setText("测验结果");
        // With no stored book data no request is sent, and the screen stays open with an empty
        // list.
        String book = AppPrefs.getBookData(this);

        if (!TextUtils.isEmpty(book)) {
            if (session.loaded) {
                Book selectedBook = JsonUtil.parseObject(book, Book.class);
                // A book that fails to parse or has no book id closes the screen before any
                // request is sent.
                if (selectedBook == null || selectedBook.getCzqsb_book_id() == null) {
                    finish();
                    return;
                }
                quizId = AppResources.HtmlUtils.selectedUnit.getQuizId();
                // An empty quiz id shows an error but leaves the screen open with no request sent.
                if (TextUtils.isEmpty(quizId)) {
                    ToastHelper.showLong("数据错误！");
                    return;
                }
                // Both requests answer through handler, which fills the list or closes the screen.
                AsyncHttpPost.getInstance(handler).user_quiz(AppPrefs.getUserToken(this), quizId);
            } else {
                quizId = AppResources.HtmlUtils.selectedUnit.getQuizId();
                if (TextUtils.isEmpty(quizId)) {
                    ToastHelper.showLong("数据错误！");
                    return;
                }
                AsyncHttpPost.getInstance(handler).testhistory(quizId);
            }
        }
    }

    @Override
    public void bindListeners() {
        binding.searchBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        binding = ListHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
    }

    public static class ViewHolder {
        public TextView timeView;
        public TextView titleView;

        public ViewHolder(TextView timeView, TextView titleView) {
            this.timeView = timeView;
            this.titleView = titleView;
        }
    }
}
