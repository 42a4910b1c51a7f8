/*
 * Lists the test units of the current book and starts an exercise session for the tapped unit.
 * initData asks for the unit list, and exUnitsHandler turns the reply into ExerciseUnit tiles in
 * the grid. Tapping an unlocked tile sends a second request whose reply goes to exUnitsHandler2.
 * That handler builds a list of DatalistBean questions, puts it in the static
 * DataSave.exdatalistBeens and starts ActivityExercise. The fields book (set in initData) and
 * m_curunit_id (set on tap) carry state from one step to the next, so the order is initData, then
 * tap, then reply.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.DataSave;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.exs.ActivityExercise;
import app.exercise.ExerciseUnit;
import com.calsatro.xgnyyqsb.exs.ExercisesBean;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.util.AppPrefs;
import app.toast.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 练习单元
 */
@ContentView(R.layout.fragment_exe_unit)
public class HomeExeFragment extends BaseFragment {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    private ArrayList<ExerciseUnit> units;
    /**
     * Set only on the old-user path in initData; the old-user tap path reads its Czqsb book id.
     */
    private Book book;
    private GridImgAdapterSimpleBase gridImgAdapter;
    /**
     * Written by the tap handler just before get_testlist, then read back when the 136 reply
     * arrives to stamp each question with its unit.
     */
    private String m_curunit_id;

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    public HomeExeFragment() {

    }

    @Override
    protected void initData() {

        // When the stored book JSON is empty, no request is sent and the grid stays empty.
        String book_json = AppPrefs.getBook(getActivity());
        if (!book_json.equals("")) {
            if(myuser.m_olduser) {
                book = JSON.parseObject(book_json, Book.class);
                // The old-user request needs a parsed book with a Czqsb book id; without one
                // nothing is requested.
                if (book != null && book.getCzqsb_book_id() != null) {
                    AsyncHttpPost.getInstance(exUnitsHandler)
                            .get_quiz_units(AppPrefs.getUserId(getActivity()), book.getCzqsb_book_id() + "");
                }
            }else {
                AsyncHttpPost.getInstance(exUnitsHandler)
                        .testunits(String.valueOf(myuser.curBook));
            }


        }
    }

    @Override
    protected void initView() {
        title_tv.setText("同步测验");
    }

    @Override
    protected void setListener() {

    }

    /**
     * Runs on the main looper so the grid can be updated in handleMessage.
     */
    Handler exUnitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // what 51 carries a list that is already built (old-user reply).
                if (msg.what == 51) {
                    units = (ArrayList<ExerciseUnit>) msg.obj;
                    gridImgAdapter = new GridImgAdapterSimpleBase(getActivity(), units);
                    gridView.setAdapter(gridImgAdapter);
                }else if( msg.what == 135 ) //1: unit_id 2: unit_name
                {
                    JSONArray resultlist =  (JSONArray)msg.obj;
                    if( resultlist != null )
                    {
                        units = new ArrayList<ExerciseUnit>();
                        // idx is i + 1, so units are numbered from 1.
                        int idx = 0;
                        for( int i = 0;i<resultlist.length();i++) {
                            idx++;
                            ExerciseUnit unit = new ExerciseUnit();
                            JSONArray ja = (JSONArray) resultlist.optJSONArray(i);

                            // Column 1 feeds both unit_id and xx_unit_id, and both book ids come
                            // from myuser.curBook. For example, the first row [7, 42, "Unit 1
                            // Hello", …] gives index 1, unit id "42" and name "Unit 1 Hello".
                            int id0 = ja.optInt(0,-1);
                            int id1 = ja.optInt(1,0);
                            String unit_name = ja.optString(2,"");
                            String strvolume = ja.optString(3,"");
                            String str00 = ja.optString(4,"");
                            int id5 = ja.optInt(5,0);
                            String str6 = ja.optString(6,"0.0%");
                            String str7 = ja.optString(7,"0.0%");
                            String str8 = ja.optString(8,"0.0%");
                            unit.setUnit_index(idx);
                            unit.setName(unit_name);
                            unit.setBook_id(myuser.curBook);
                            unit.setUnit_id(String.valueOf(id1));
                            unit.setXx_book_id(myuser.curBook);
                            unit.setXx_unit_id(String.valueOf(id1));
                            units.add(unit);
                        }
                        // An empty result only shows a toast and keeps the current adapter.
                        if( units.size() > 0 ) {
                            gridImgAdapter = new GridImgAdapterSimpleBase(getActivity(), units);
                            gridView.setAdapter(gridImgAdapter);
                        }else
                            ToastHelper.showShortToast("数据整理中..");

                    }else
                        ToastHelper.showShortToast("数据整理中...");
                }
                else
                    ToastHelper.showShortToast("获取练习单元信息出错！");

            }

        }
    };

    /**
     * Handles the question list for a tapped unit: what 52 is the old-user structured bean, and
     * what 136 is raw JSON rows from get_testlist.
     */
    Handler exUnitsHandler2 = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 52) {
                    ExercisesBean bean = (ExercisesBean) msg.obj;
                    ArrayList<ExercisesBean.SectionsBean.DatalistBean> list = new ArrayList<ExercisesBean.SectionsBean.DatalistBean>();
                    // Sections are flattened in order, and null sections are skipped. Each item's
                    // type_name is overwritten with its section's name. Once 20 items are
                    // collected, later items are passed over but the loops still run to the end.
                    for (int i = 0; i < bean.getSections().size(); i++) {
                        if (bean.getSections().get(i) != null) {
                            for (int j = 0; j < bean.getSections().get(i).getDatalist().size(); j++) {
                                if (list.size() < 20) {
                                    bean.getSections().get(i).getDatalist().get(j).setType_name(bean.getSections().get(i).getName());
                                    list.add(bean.getSections().get(i).getDatalist().get(j));
                                }
                            }
                        }
                    }
                    // The questions are handed to ActivityExercise through the static DataSave
                    // field, not through intent extras. Nothing starts when the list is empty.
                    if (list.size() > 0) {
                        DataSave.exdatalistBeens = list;
                        Intent intent = new Intent(getActivity(), ActivityExercise.class);
                        startActivity(intent);
                    }
                }else if (msg.what == 136) {
                    JSONArray resultlist =  (JSONArray)msg.obj; //0 id 1: type 2:question 3: items 4: items_url 5: answer 6:photo 7: mediaurl 8: instruction 9: note 10: prompt
                    if( resultlist != null )
                    {
                        // idx gives each question a sort order counted from 1, in row order.
                        int idx = 0;
                        ArrayList<ExercisesBean.SectionsBean.DatalistBean> list =
                                new ArrayList<ExercisesBean.SectionsBean.DatalistBean>();
                        for( int i = 0;i<resultlist.length();i++) {
                            idx++;
                            JSONArray ja = (JSONArray) resultlist.optJSONArray(i);

                            int id0 = ja.optInt(0,0);
                            int type = ja.optInt(1,0);
                            String question = ja.optString(2,"");
                            String item = ja.optString(3,"");
                            String strurl = ja.optString(4,"");
                            String answer = ja.optString(5,"");
                            String photo = ja.optString(6,"");
                            String media_url = ja.optString(7,"");
                            String instruction = ja.optString(8,"");
                            String note = ja.optString(9,"");
                            String prompt = ja.optString(10,"");

                            // For listening questions, red font tags become "@" and "$" markers,
                            // e.g. "a <font color=\"red\">b</font>" becomes "a @b$". The note is
                            // then appended to the question after "^", with "&nbsp;" turned into
                            // "#".
                            if( type == 4 )
                            {
                                item = item.replace("<font color=\"red\">", "@");
                                item = item.replace("</font>", "$");
                                question += "^" + note.replace("<font color=\"red\">", "@").replace("</font>", "$").replace("&nbsp;", "#");
                            }else if( type == 5 )//连线题
                            {
                                // For matching questions, "##" separators become CRLF line breaks,
                                // e.g. "a##b" becomes "a", a line break, then "b".
                                item = item.replace("##", "\r\n");
                            }else if( type == 9 ) //单词填空
                            {
                                // Every three-underscore blank in a fill-in question becomes four
                                // underscores.
                                question = question.replace("___", "____");
                            }else if( type == 10 )//翻译
                            {
                                // Every "^" in a translation question becomes a space.
                                question = question.replace("^", " ");
                            }else if( type == 11||type ==13 )
                            {
                                // Types 11 and 13 widen each "___" blank to eight underscores. An
                                // answer listing alternatives with "/" keeps only the first, e.g.
                                // "is/'s" becomes "is".
                                question = question.replace("___", "________");
                                if (answer.contains("/")) {
                                    answer = answer.split("/")[0];
                                }
                            }
                            ExercisesBean.SectionsBean.DatalistBean bean0 = new ExercisesBean.SectionsBean.DatalistBean();

                            bean0.setId(String.valueOf(id0));
                            bean0.setBook_id(String.valueOf(myuser.curBook));
                            // The unit id comes from m_curunit_id, the value stored by the tap
                            // that sent this request.
                            bean0.setUnit_id(m_curunit_id);
                            bean0.setPhoto(photo);
                            bean0.setType(String.valueOf(type));
                            // Types 7 and 8, and any number outside 1–6 and 9–13, get the default
                            // label.
                            switch (type){
                                case 1:
                                    bean0.setType_name("选择题");
                                    break;
                                case 2:
                                    bean0.setType_name("图片选择题");
                                    break;
                                case 3:
                                    bean0.setType_name("排序题");
                                    break;
                                case 4:
                                    bean0.setType_name("听力选择题");
                                    break;
                                case 5:
                                    bean0.setType_name("匹配题");
                                    break;
                                case 6:
                                    bean0.setType_name("图片匹配题");
                                    break;
                                case 9:
                                    bean0.setType_name("填空");
                                    break;
                                case 10:
                                    bean0.setType_name("翻译");
                                    break;
                                case 12:
                                    bean0.setType_name("改写句子");
                                    break;
                                case 11:
                                    bean0.setType_name("提示填空");
                                    break;
                                case 13:
                                    bean0.setType_name("完成句子");
                                    break;
                                default:
                                    bean0.setType_name("其他");

                            }

                            bean0.setInstruction(instruction);
                            bean0.setPrompt(prompt);
                            bean0.setQuestion(question);
                            bean0.setItems(item); //选项
                            // itemsurl and mediaurl are assigned as public fields rather than
                            // through setters.
                            bean0.itemsurl = strurl;
                            bean0.setAnswer(answer);
                            // media receives the photo column (6); the media URL column (7) goes
                            // only to mediaurl.
                            bean0.setMedia(photo); //照片
                            bean0.mediaurl = media_url;
                            bean0.setNote(note)
                            ;
                            bean0.setSort_order(String.valueOf(idx));
                            // Every question starts unsubmitted.
                            bean0.setIf_submitted(false);
                            list.add(bean0);
                        }
                        // Same static handoff as the what 52 branch. A null or empty row list
                        // starts nothing and shows no toast.
                        if (list.size() > 0) {
                            DataSave.exdatalistBeens = list;
                            Intent intent = new Intent(getActivity(), ActivityExercise.class);
                            startActivity(intent);
                        }
                    }


                } else
                    ToastHelper.showShortToast("数据整理中！");


            }
        }
    };

    /**
     * this class used for grid view
     */
    private class GridImgAdapterSimpleBase extends SimpleBaseAdapter {

        public GridImgAdapterSimpleBase(Context context, ArrayList<ExerciseUnit> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            TextViewTag tag = null;
            if (view == null) {
                // Inflates once per recycled view and caches the three child views in a
                // TextViewTag.
                view = layoutInflater.inflate(R.layout.unit_grid_item2, null);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                TextView textView2 = (TextView) view.findViewById(R.id.tv2);
                LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.lock_ll);
                tag = new TextViewTag(textView, textView2, linearLayout);
                view.setTag(tag);
            } else {
                tag = (TextViewTag) view.getTag();
            }

            // Each tile gets the same fixed background colour every time it is bound.
            view.setBackgroundColor(Color.parseColor("#0189b3"));
            final ExerciseUnit u = datas.get(position);
            // The name is split on spaces: the first word goes to tv and the second to tv2, and
            // the rest is dropped. "Unit 1 Hello" shows "Unit" and "1". A null name, or one
            // without a space, goes whole into tv.
            if (u.getName() != null && u.getName().indexOf(" ") >=0 && u.getName().split(" ").length > 1 ) {
                tag.textView.setText(u.getName().split(" ")[0]);
                tag.textView2.setText(u.getName().split(" ")[1]);
            } else {
                tag.textView.setText(u.getName());
                tag.textView2.setText("");
            }

            // Same lock rule as in the reading grid: position 0 is always open, and the free flag
            // is read through the application context.
            if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(MyApplication.getInstance()) != 1) {
                tag.linearLayout.setVisibility(View.VISIBLE);
            } else {
                tag.linearLayout.setVisibility(View.GONE);
            }
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For old users, a unit without sections shows a "no data" toast before the
                    // lock is checked. Otherwise the request uses the book parsed in initData
                    // together with the unit id.
                    if(myuser.m_olduser) {

                        if (u.getSections() == null) {
                            ToastHelper.showShortToast("暂无数据！");
                        } else if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(MyApplication.getInstance()) != 1) {
                            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                            startActivity(intent);
                        } else {
                            // The tapped unit is put in the static DataSave.exerciseUnit before
                            // its questions are requested.
                            DataSave.exerciseUnit = u;
                            AsyncHttpPost.getInstance(exUnitsHandler2)
                                    .get_quiz_items(AppPrefs.getUserId(getActivity()),book.getCzqsb_book_id()+"",u.getUnit_id());
                        }
                    } else
                    {
                        if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(MyApplication.getInstance()) != 1) {
                            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                            startActivity(intent);
                        } else {
                            DataSave.exerciseUnit = u;
                            // Stored so the 136 reply can fill in each question's unit id.
                            m_curunit_id = u.getUnit_id();
                            AsyncHttpPost.getInstance(exUnitsHandler2)
                                    .get_testlist(m_curunit_id);
                        }

                    }
                }
            });
            return view;
        }

    }

    /**
     * View holder for GridImgAdapterSimpleBase; this layout has no image and no extra container.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView tv, TextView tv2, LinearLayout l) {
            this.textView = tv;
            this.textView2 = tv2;
            this.linearLayout = l;
        }
    }

    /**
     * ImmersionBar lays the toolbar out below the status bar and turns on keyboard handling.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }
}
