/*
 * Shows a book's practice units in a list and, when one is tapped, fetches its questions and opens
 * the exercise screen. loadUnits starts an AsyncHttpPost request whose reply comes to unitHandler,
 * which builds ExerciseUnit rows for an ExerciseAdapter. A row click checks the VIP flag, user
 * status and row position; it then either opens PayDemoActivity or requests the unit's items,
 * whose reply comes to itemHandler. itemHandler turns the rows into ExerciseItem objects, stores
 * them in the static HtmlUtils.questions and starts ActivityExercise. appConfig.loaded picks the
 * request pair: quiz units and items by user and book id, or test units and lists by curBook and
 * unit id.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2;

import app.res2.AppResources;
import app.res2.HtmlUtils;
import app.toast.ToastHelper;
import app.util.ActivityUtils;
import app.util.AppPrefs;
import app.exercise.ExerciseItem;
import app.exercise.ExerciseUnit;

import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.exs.ActivityExercise;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import ui.ActivityNavigator;
import adapter.BaseListAdapter;
import json.JsonUtil;

import java.util.ArrayList;

import app.ui.binding.GridPanelBinding;

import org.json.JSONArray;

/**
 * The handlers share binding, book and unitId with the adapter's click code, so those fields must
 * be set before any reply that reads them arrives.
 */
public class ExerciseFragment extends BaseFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. unitHandler checks it for null, but
     * onResume and initTitle assume it is set.
     */
    public GridPanelBinding binding;
    /**
     * Filled only by loadUnits when appConfig.loaded is true. The loaded-mode click path reads its
     * book id through getBook.
     */
    public Book book;
    /**
     * Set only on the non-loaded click path, just before get_testlist. itemHandler copies it into
     * each item's owner.
     */
    public String unitId;
    /**
     * Bound to the main looper, so replies from the HTTP helper can touch views safely from here.
     */
    public Handler unitHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that arrives after onDestroyView finds binding null and is dropped, so the
            // list of a destroyed view is never touched.
            if(msg!=null && getBinding(ExerciseFragment.this) != null){
                int msgType = msg.what;
                // Code 51 carries a ready-made list. The cast is unchecked, so the sender must put
                // an ArrayList of ExerciseUnit in obj.
                if(msgType == 51){
                    ArrayList<ExerciseUnit> mItems = (ArrayList<ExerciseUnit>) msg.obj;
                    ExerciseAdapter mAdapter = new ExerciseAdapter(getContext(), mItems);
                    getBinding(ExerciseFragment.this).listView.setAdapter(mAdapter);
                    return;
                }else if(msgType == 135){
                    JSONArray array = (JSONArray) msg.obj;
                    if(array!=null){
                        ArrayList<ExerciseUnit> mItems = new ArrayList<>();
                        // Rows are numbered from 1 in array order, so three rows get indexes 1, 2
                        // and 3.
                        int index = 0;
                        for(int i=0;i<array.length();i++){
                            ExerciseUnit item = new ExerciseUnit();
                            index++;

                            JSONArray js = array.optJSONArray(i);
                            int tid = js.optInt(0,-1);
                            int stype = js.optInt(1,0);
                            String title = js.optString(2,"");
                            String url = js.optString(3,"");
                            String img = js.optString(4,"");
                            int index0 = js.optInt(5,0);
                            String data5 = js.optString(6,"0.0%");
                            String data6 = js.optString(7,"0.0%");
                            String data7 = js.optString(8,"0.0%");
                            item.setIndex(index);
                            // Title and url are joined with one space. The adapter later splits
                            // this text with ActivityUtils.splitParts to fill the title and
                            // subtitle views.
                            item.setTitle(title + " " + url);
                            // Book id and course id both take appConfig.curBook. Type and kind
                            // both take stype as text, so row [5, 2, "U1", "Intro"] gives type and
                            // kind "2" and title "U1 Intro".
                            item.setBookId(appConfig.curBook);
                            item.setType(String.valueOf(stype));
                            item.setCourseId(appConfig.curBook);
                            item.setKind(String.valueOf(stype));
                            mItems.add(item);
                        }
                        // An empty result keeps whatever adapter the list already has and only
                        // shows a toast. A null array shows a slightly different toast.
                        if(!mItems.isEmpty()){
                            ExerciseAdapter mAdapter = new ExerciseAdapter(getContext(), mItems);
                            getBinding(ExerciseFragment.this).listView.setAdapter(mAdapter);
                        }else{
                            ToastHelper.showShort("数据整理中..");
                        }
                    }else{
                        ToastHelper.showShort("数据整理中...");
                    }
                    return;
                }
                // Any other what code falls through to this error toast.
                ToastHelper.showShort("获取练习单元信息出错！");
            }
        }
    };
    /**
     * Unlike unitHandler, this handler does not check binding. It only builds data and starts an
     * activity.
     */
    public Handler itemHandler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                int msgType = msg.what;
                if(msgType == 52){
                    u580cu55f2u7a11u6c1bu5e7cu526du9bd7u5268u72e4u6690u5928u85d3_2.dua3ewddk2h3ehj(msg.obj);
                    ArrayList<ExerciseItem> exerItems = new ArrayList<>();
                    throw null;
                }else if(msgType == 136){
                    JSONArray array = (JSONArray) msg.obj;
                    if(array!=null){
                        ArrayList<ExerciseItem> exerItems = new ArrayList<>();
                        // index counts only the rows that are kept. With row types 1, 20 and 3,
                        // the kept rows get subtitles "1" and "2".
                        int index = 0;
                        for(int i=0;i<array.length();i++){
                            index++;
                            JSONArray js = array.optJSONArray(i);
                            int id = js.optInt(0,0);
                            int stype = js.optInt(1,0);
                            String snum = js.optString(2,"");
                            String body = js.optString(3,"");
                            String title = js.optString(4,"");
                            String link = js.optString(5,"");
                            String detail = js.optString(6,"");
                            String kind = js.optString(7,"");
                            String direction = js.optString(8,"");
                            String tag = js.optString(9,"");
                            String sound = js.optString(10,"");

                            // Text is adjusted per type before the range filter. Type 4 appends
                            // the tag after "^", type 5 turns "##" into CRLF, and type 9 widens
                            // "___" to four underscores. Type 10 turns "^" into spaces, and types
                            // 11 and 13 widen "___" to eight underscores.
                            if(stype == 4){
                                snum = snum + "^" + tag;
                            }else if(stype == 5){
                                body = body.replace("##","\r\n");
                            }else if(stype == 9){
                                snum = snum.replace("___","____");
                            }else if(stype == 10){
                                snum = snum.replace("^"," ");
                            }else if(stype == 11 || stype == 13){
                                snum = snum.replace("___","________");
                                // For types 11 and 13, only the part of link before the first "/"
                                // is kept, so "a/b" becomes "a" and "/b" becomes "".
                                if(link.contains("/")){
                                    String[] lks = link.split("/");
                                    link = lks[0];
                                }
                            }
                            // The remap comes after the text changes, so type 16 rows get none of
                            // them but are then listed and labelled as type 8.
                            if(stype == 16){
                                stype = 8;
                            }
                            // Only types 1 to 13 have a page, so other rows are not listed.
                            if(stype < 1 || stype > 13){
                                // Takes back this row's increment so the next kept row reuses the
                                // number.
                                index--;
                                continue;
                            }
                            ExerciseItem item = new ExerciseItem();
                            // The setters are used as a column mapping. The url field holds the
                            // question id, summary holds the book id, and body holds the type
                            // number as text.
                            item.setUrl(String.valueOf(id));
                            item.setSummary(String.valueOf(appConfig.curBook));
                            item.setOwner(unitId);
                            item.setComment(detail);
                            item.setBody(String.valueOf(stype));
                            // The labels cover exactly the types 1 to 13 that pass the range check
                            // above.
                            switch (stype){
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
                            }
                            // The remaining columns map as direction to caption, sound to path,
                            // snum to label and body to note. Title goes to the public tag field
                            // and kind to the public title field.
                            item.setCaption(direction);
                            item.setPath(sound);
                            item.setLabel(snum);
                            item.setNote(body);
                            item.tag = title;
                            item.setHeader(link);
                            item.setDescription(detail);
                            item.title = kind;
                            item.setCategory(tag);
                            item.setSubtitle(String.valueOf(index));
                            // Each item starts disabled.
                            item.setEnabled(false);
                            exerItems.add(item);
                        }
                        // The list reaches ActivityExercise only through the static
                        // HtmlUtils.questions, not through the Intent. An empty or null result
                        // opens nothing and shows no message.
                        if(!exerItems.isEmpty()){
                            HtmlUtils.questions = exerItems;
                            Intent intent = new Intent(getContext(),ActivityExercise.class);
                            startActivity(intent);
                        }
                    }
                }else{
                    ToastHelper.showShort("数据整理中！");
                }
            }
        }
    };

    /**
     * Clearing binding here is what lets unitHandler ignore replies that arrive after the view is
     * gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    /**
     * This uses binding without a null check, so it relies on onCreateView having run first.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(getContext() != null){
            ActivityNavigator.navigate(getContext(), binding.toolbarBinding.path);
        }
    }

    /**
     * Sets the toolbar title and needs the binding from onCreateView.
     */
    @Override
    public void initTitle() {
        binding.toolbarBinding.titleView.setText("同步测验");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned root to the
        // container itself.
        binding = GridPanelBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    /**
     * Nothing is requested when no book JSON is stored. Book mode asks for quiz units by user and
     * book id; otherwise units come from appConfig.curBook. Both answer through unitHandler.
     */
    @Override
    public void loadUnits() {
        String json = AppPrefs.getBookJson(MyApplication.getContext());
        if(!TextUtils.isEmpty(json)){
            // The branch chosen here also decides which item request a row click makes later.
            if(appConfig.loaded){
                book = (Book) JsonUtil.fromJson(json, Book.class);
                // A book that fails to parse, or has no id, sends no request and shows no message,
                // so the list stays empty.
                if(book!=null && book.getCzqsb_book_id()!=null){
                    AsyncHttpPost.getInstance(unitHandler).get_quiz_units(AppPrefs.getUserId(MyApplication.getContext()),"" + book.getCzqsb_book_id());
                }
            }else{
                AsyncHttpPost.getInstance(unitHandler).testunits("" + appConfig.curBook);
            }
        }
    }

    /**
     * Holds one row's three views so a reused row skips the findViewById lookups.
     */
    public static class ViewHolder {
        public TextView titleView;
        public TextView subtitleView;
        public LinearLayout container;
        public ViewHolder(TextView t, TextView s, LinearLayout l){
            titleView = t;
            subtitleView = s;
            container = l;
        }
    }
    /**
     * Binds ExerciseUnit rows from the inherited items list using the inherited inflater.
     */
    public class ExerciseAdapter extends BaseListAdapter{

        public ExerciseAdapter(Context context, ArrayList<ExerciseUnit> list){
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            // Uses the row position as the id, since units carry no stable numeric id here.
            return position;
        }

        @Override
        public View getView(final int position, View itemView, ViewGroup parent) {
            ViewHolder viewHolder;
            // Check if an existing view is being reused, otherwise inflate the view
            if (itemView == null) {
                itemView = inflater.inflate(AppResources.LayoutIds.itemLayout, parent, false);
                TextView titleView = itemView.findViewById(AppResources.IdRes.titleId);
                TextView subtitleView = itemView.findViewById(AppResources.IdRes.subtitleId);
                LinearLayout container = itemView.findViewById(AppResources.IdRes.containerId);
                viewHolder = new ViewHolder(titleView, subtitleView, container);
                itemView.setTag(viewHolder);  // view lookup 缓存即视图容器功能，提升列表滑动性能
            } else {
                viewHolder = (ViewHolder) itemView.getTag();
            }
            // The background is set again on every bind, including reused rows.
            itemView.setBackgroundColor(Color.parseColor("#0189b3"));
            // 浅蓝神秘色
            final ExerciseUnit unit = (ExerciseUnit) items.get(position);
            // One part fills only the title. Two or three parts fill the title and subtitle, and
            // any third part is not shown. No parts or four or more parts put the whole joined
            // title in the title view.
            ArrayList<String> parts = ActivityUtils.splitParts(unit.getTitle());
            if(parts.size() == 1){
                viewHolder.titleView.setText(parts.get(0));
            }else if(parts.size() >1 && parts.size() < 4){
                viewHolder.titleView.setText(parts.get(0));
                viewHolder.subtitleView.setText(parts.get(1));
            }else{
                viewHolder.titleView.setText(unit.getTitle());
            }
            // The container is hidden for VIP flag "1", user status 1 or the first row, so row 0
            // never shows it. For a non-VIP user with status 0, row 2 shows it.
            if(AppPrefs.getVipFlag(MyApplication.getContext()).equals("1") || position <= 0 || AppPrefs.getUserStatus(MyApplication.getContext()) == 1){
                viewHolder.container.setVisibility(View.GONE);
            }else{
                viewHolder.container.setVisibility(View.VISIBLE);
            }
            // A new listener is set on every bind so it holds this row's final position and unit,
            // even on a reused view.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In loaded mode, a unit whose item list is null only shows a toast, before
                    // any VIP check is made.
                    if(appConfig.loaded){
                        if(unit.getItems() == null){
                            ToastHelper.showShort("暂无数据！");
                        }else{
                            // The same test as the container visibility sends locked rows to
                            // PayDemoActivity instead of loading items.
                            if(!AppPrefs.getVipFlag(MyApplication.getContext()).equals("1") && position > 0 && AppPrefs.getUserStatus(MyApplication.getContext()) != 1){
                                Intent intent = new Intent(getContext(),PayDemoActivity.class);
                                startActivity(intent);
                            }else{
                                AppResources.HtmlUtils.selectedUnit = unit;
                                // The selected unit is stored statically before the request.
                                // getBook must not be null here, which holds only if loadUnits
                                // parsed the book in loaded mode.
                                AsyncHttpPost.getInstance(itemHandler).get_quiz_items(AppPrefs.getUserId(MyApplication.getContext()),"" + getBook(ExerciseFragment.this).getCzqsb_book_id(),unit.getId());
                            }
                        }
                    }else{
                        if(!AppPrefs.getVipFlag(MyApplication.getContext()).equals("1") && position > 0 && AppPrefs.getUserStatus(MyApplication.getContext()) != 1){
                            Intent intent = new Intent(getContext(),PayDemoActivity.class);
                            startActivity(intent);
                        }else{
                            AppResources.HtmlUtils.selectedUnit = unit;
                            // unitId is set before the request because itemHandler copies it into
                            // every item it builds.
                            setUnitId(ExerciseFragment.this,unit.getId());
                            AsyncHttpPost.getInstance(itemHandler).get_testlist(getUnitId(ExerciseFragment.this));
                        }
                    }
                }
            });
            return itemView;
        }
    }

    /**
     * Static accessors let the handler and adapter code reach the fragment's fields through an
     * explicit instance.
     */
    public static String getUnitId(ExerciseFragment fragment){
        return fragment.unitId;
    }

    public static GridPanelBinding getBinding(ExerciseFragment fragment){
        return fragment.binding;
    }

    public static Book getBook(ExerciseFragment fragment){
        return fragment.book;
    }

    public static void setUnitId(ExerciseFragment fragment,String unitId) {
        fragment.unitId = unitId;
    }
}
