/*
 * Lists the sections of one exercise unit and opens the exercise screen for the section tapped.
 * initData takes the unit from the static AppResources.HtmlUtils.selectedUnit and the book from
 * JSON stored in AppPrefs, then requests quiz items for the user, book and unit. exUnitsHandler
 * receives an ExercisesBean and feeds its sections to ListviewSimpleBaseAdapter. A tap passes the
 * section list and the chosen index to ActivityExercise through static fields on HtmlUtils, which
 * are set before that activity starts.
 */
package com.calsatro.xgnyyqsb.exs;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.res2.AppResources;
import app.res2.HtmlUtils;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import app.exercise.ExerciseUnit;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.exercise_sub_unit_activity)
public class ActivityExerciseSubUnit extends BaseActivity {

    @ViewInject(R.id.listview)
    private ListView listview;
    private ExerciseUnit exerciseUnit;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    private Book book;

    private ExercisesBean exercisesBean;

    @Override
    protected void initData() {
        // If selectedUnit is null, nothing is requested and the title keeps its layout text.
        exerciseUnit = AppResources.HtmlUtils.selectedUnit;
        if (exerciseUnit != null) {
           title_tv.setText(exerciseUnit.getName());
            String json=AppPrefs.getBook(this);
            // An empty stored book string skips the request but leaves the activity open. Only a
            // parsed book without a czqsb book id closes it.
            if(!json.equals("")){
                book= JSON.parseObject(json,Book.class);
                if(book!=null&&book.getCzqsb_book_id()!=null){
                    // The book id is joined to "" to turn it into a String for the request.
                    AsyncHttpPost.getInstance(exUnitsHandler).get_quiz_items(AppPrefs.getUserId(this),""+book.getCzqsb_book_id(),exerciseUnit.getUnit_id());
                }else {
                    finish();
                }
            }
        }
    }


    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Bound to the main looper, so the list is built on the UI thread. what 52 carries an
     * ExercisesBean. A null bean, null sections, or what -52 all show the same "no content" toast.
     */
    Handler exUnitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 52) {
                exercisesBean=(ExercisesBean) msg.obj;
                // Kept in a field because each row's click listener reads its sections later.
                if(exercisesBean!=null&&exercisesBean.getSections()!=null){
                    ArrayList<ExercisesBean.SectionsBean> datas=exercisesBean.getSections();
                    ListviewSimpleBaseAdapter listviewSimpleBaseAdapter=new ListviewSimpleBaseAdapter(ActivityExerciseSubUnit.this,datas);
                    listview.setAdapter(listviewSimpleBaseAdapter);
                }else{
                    ToastHelper.showShortToast("没有内容");
                }
            } else if (msg.what == -52) {
                ToastHelper.showShortToast("没有内容");
            }
        }
    };


    private class ListviewSimpleBaseAdapter extends BaseListAdapter<ExercisesBean.SectionsBean> {
        public ListviewSimpleBaseAdapter(Context mcontext, ArrayList<ExercisesBean.SectionsBean> datas) {
            super(mcontext, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            TextViewTag textViewTag;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.unit_grid_item2, parent, false);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                TextView textView2 = (TextView) view.findViewById(R.id.tv2);
                LinearLayout linearLayout=(LinearLayout)view.findViewById(R.id.lock_ll);
                textViewTag = new TextViewTag(textView, textView2,linearLayout);
                view.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) view.getTag();
            }
            // Every row, new or recycled, is reset here: fixed background colour, first text
            // hidden, name in the second text. This stops values from a previous position carrying
            // over.
            view.setBackgroundColor(Color.parseColor("#0189b3"));
            textViewTag.textView.setVisibility(View.GONE);
            ExercisesBean.SectionsBean unit=items.get(position);
            textViewTag.textView2.setText(unit.getName());

            //判断是否是免费的
            if(!AppPrefs.getBookStatus(getApplicationContext()).equals("1")){ //没买的书
                //然后在判断是否是免费的，只显示锁
                if(position>0&&AppPrefs.getIfFree(getApplicationContext())!=1){  // >0 非第一个 显示解锁 并且不是免费的书
                    // Reached only when the book status is not "1", the row is not the first, and
                    // the free flag is not 1. Example: an unbought, non-free book hides the lock
                    // at position 0 and shows it at position 2. With status "1", every row hides
                    // it.
                    textViewTag.linearLayout.setVisibility(View.VISIBLE);
                }else{
                    textViewTag.linearLayout.setVisibility(View.GONE);
                }
            }else {     //买过的书
                textViewTag.linearLayout.setVisibility(View.GONE);
            }

            // Every row gets this listener, whatever its lock state. position is final, so each
            // listener keeps its own index.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //开始习题
                    HtmlUtils.sectionsBeans = exercisesBean.getSections();
                    // The section list and the index go through static HtmlUtils fields rather
                    // than Intent extras, so they must be assigned before startActivity.
                    HtmlUtils.sectionbean_index = position;
                    Intent i = new Intent(ActivityExerciseSubUnit.this, ActivityExercise.class);
                    startActivity(i);
                }
            });
            return view;
        }


    }

    /**
     * Static holder for a row's three views, stored with setTag and read back when the row is
     * reused.
     */
    public static class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2,LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.linearLayout =linearLayout;
        }
    }


}
