/*
 * Loads a book's read-along catalogue and shows it as an expandable list, with one group per
 * chapter and one child per section. Tapping a child either opens the payment screen, or stores
 * the page list and a start index in DataSave and opens DianduMainActivity. For old users,
 * initView asks for catalogues by the book's other id, and the reply reaches KewenCateHandler. For
 * others it asks new_dddatas for the book's id, or reuses the lists already kept on myuser. A
 * message with what 49 then asks for pages, whose reply DaindupageHandler turns into the list. The
 * adapter builds rows from duCateMains and resolves taps through pageMains, so both must be set
 * before a tap can open a page.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.DataSave;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.diandu.DianduMainActivity;
import com.calsatro.xgnyyqsb.diandu.DuCateMain;
import com.calsatro.xgnyyqsb.diandu.PageMain;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.util.ActivityUtils;
import app.util.AppPrefs;
import app.toast.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Fragment whose layout and views xUtils injects; initView runs the first load once the views are
 * bound.
 */
@ContentView(R.layout.fragment_diandu_cata_list)
public class HomeDianduFragment extends BaseFragment {

    @ViewInject(R.id.expandablelist)
    ExpandableListView myExpandableListView;
    /**
     * Chapter groups shown by the adapter; each one's getDatas() list supplies that group's child
     * rows.
     */
    private ArrayList<DuCateMain> duCateMains;
    /**
     * Every page of the book in one flat list, across all chapters; DataSave.page_index and
     * first_pages are positions in this list.
     */
    private ArrayList<PageMain> pageMains;
    private ExPandableListViewAdapter adapter;

    /**
     * Book parsed from the JSON kept in AppPrefs; it supplies the ids and the has_diandu flag that
     * choose the request.
     */
    private Book thisbook;
    /**
     * Runs on the main looper, so the list and toasts change on the UI thread whichever thread
     * sends the reply.
     */
    Handler KewenCateHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // Every reply closes the loading dialog first, including empty or unknown ones, so
                // the spinner never stays up.
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(msg.what == 49) {
                    // A ready-made chapter list; the pages are still missing, so kuybook_pages
                    // asks for them next.
                    duCateMains = (ArrayList<DuCateMain>) msg.obj;
                    if (duCateMains != null && duCateMains.size() > 0) {
                        kuybook_pages();
                    }else {
                        ToastHelper.showShortToast("内容整理中");
                    }
                } else if(msg.what == 128){
                    // The reply is a nested JSON array read by position; each entry is [name, paid
                    // flag, sections, pages].
                    JSONArray catalogues = (JSONArray) msg.obj;
                    if(catalogues != null){
                        // Fresh lists replace whatever myuser held, so catalogue data from an
                        // earlier book is dropped rather than merged.
                        myuser.myduCateMains = new ArrayList<>();
                        myuser.mypageMains = new ArrayList<>();

                        // 添加父类
                        for(int i = 0; i < catalogues.length(); i ++){
                            JSONArray arr_tem = catalogues.optJSONArray(i);
                            // A missing name becomes "", and a missing flag becomes 3, which marks
                            // the chapter free.
                            String catalogue_name = arr_tem.optString(0, "");
                            int isdiandu = arr_tem.optInt(1, 3);  // 2付费 3免费
                            // The sections or pages array may be absent; the null checks below
                            // then leave that chapter with no children or adds no pages.
                            JSONArray datas = arr_tem.optJSONArray(2);
                            JSONArray pages = arr_tem.optJSONArray(3);

                            DuCateMain duCateMain_tem = new DuCateMain();
                            duCateMain_tem.setCatalogue_name(catalogue_name);
                            duCateMain_tem.isdiandu = isdiandu;

                            List<DuCateMain.DatasBean> datasBeanList = new ArrayList<>();

                            //添加子类
                            if(datas != null) {
                                for (int j = 0; j < datas.length(); j++) {
                                    JSONArray datatem = datas.optJSONArray(j);
                                    String title = datatem.optString(0, "");
                                    // A missing page bound becomes -1; pagestart is what a tap
                                    // matches against a page's pageindex.
                                    int pagestart = datatem.optInt(1, -1);
                                    int pageend = datatem.optInt(2, -1);

                                    DuCateMain.DatasBean datasBean = new DuCateMain.DatasBean();
                                    datasBean.setTitle(title);
                                    datasBean.pagestart = pagestart;
                                    datasBean.pageend = pageend;

                                    datasBeanList.add(datasBean);
                                }
                            }
                            // Pages from every chapter go into the one myuser.mypageMains list in
                            // reply order, so a page's position counts across all chapters before
                            // it.
                            if(pages != null){
                                for(int k = 0; k < pages.length(); k ++) {

                                    PageMain pageMain = new PageMain();
                                    JSONArray page = pages.optJSONArray(k);
                                    // Page rows are [id, index, name, photo, photo url, tracks],
                                    // with 0 or "" filling any missing slot.
                                    int page_id = page.optInt(0, 0);
                                    int pageindex = page.optInt(1, 0);
                                    String page_name = page.optString(2, "");
                                    String photo = page.optString(3, "");
                                    String photourl = page.optString(4, "");
                                    JSONArray track_ids = page.optJSONArray(5);
                                    pageMain.setPage_id(String.valueOf(page_id));
                                    pageMain.setPage_name(page_name);
                                    pageMain.pageindex = pageindex;
                                    pageMain.photo = photo;
                                    pageMain.photourl = photourl;
                                    // Free follows the chapter flag: with isdiandu 3 (or absent)
                                    // if_free is true, and with 2 it is false.
                                    pageMain.if_free = isdiandu == 3;
                                    List<PageMain.TracksBean> tracksBeans = new ArrayList<>();
                                    if(track_ids != null) {
                                        for (int l = 0; l < track_ids.length(); l++) {
                                            PageMain.TracksBean tracksBean = new PageMain.TracksBean();
                                            // Each track row holds fourteen values read by
                                            // position 0 to 13; a missing track id becomes "0", a
                                            // missing if_read becomes 0, and any other missing
                                            // text becomes "".
                                            JSONArray track_id_arr = track_ids.optJSONArray(l);
                                            String track_id = track_id_arr.optString(0, "0");
                                            String austart = track_id_arr.optString(1, "");
                                            String auend = track_id_arr.optString(2, "");
                                            String genre = track_id_arr.optString(3, "");
                                            String left = track_id_arr.optString(4, "");
                                            String right = track_id_arr.optString(5, "");
                                            String top = track_id_arr.optString(6, "");
                                            String bottom = track_id_arr.optString(7, "");
                                            String txt = track_id_arr.optString(8, "");
                                            String sort = track_id_arr.optString(9, "");
                                            String mp3name = track_id_arr.optString(10, "");
                                            int if_read = track_id_arr.optInt(11, 0);
                                            String read_txt = track_id_arr.optString(12, "");
                                            String trackurl = track_id_arr.optString(13, "");

                                            // Every track is stamped with the current book from
                                            // myuser.curBook, not with an id taken from the reply.
                                            tracksBean.setBook_id(String.valueOf(myuser.curBook));
                                            tracksBean.setTrack_id(track_id);
                                            tracksBean.setTrack_austart(austart);
                                            tracksBean.setTrack_auend(auend);
                                            tracksBean.setTrack_genre(genre);
                                            tracksBean.setTrack_left(left);
                                            tracksBean.setTrack_right(right);
                                            tracksBean.setTrack_top(top);
                                            tracksBean.setTrack_bottom(bottom);
                                            tracksBean.setTrack_txt(txt);
                                            tracksBean.setTrack_sort(sort);
                                            tracksBean.setMp3name(mp3name);
                                            tracksBean.if_read = if_read;
                                            tracksBean.read_txt = read_txt;
                                            tracksBean.trackurl = trackurl;

                                            tracksBeans.add(tracksBean);
                                        }
                                    }

                                    pageMain.setTracks(tracksBeans);
                                    myuser.mypageMains.add(pageMain);
                                }
                            }

                            duCateMain_tem.setDatas(datasBeanList);

                            myuser.myduCateMains.add(duCateMain_tem);
                        }

                        // The fragment's fields point at the same lists stored on myuser, not at
                        // copies.
                        duCateMains = myuser.myduCateMains;
                        pageMains = myuser.mypageMains;

                        // The adapter is created only once; on later loads flashData swaps in the
                        // new list. Group 0 is opened only when it exists, because expandGroup on
                        // an empty list would have no group to open.
                        if(adapter == null) {
                            adapter = new ExPandableListViewAdapter(getActivity(), duCateMains);
                            myExpandableListView.setAdapter(adapter);
                            if (duCateMains.size() > 0) myExpandableListView.expandGroup(0);
                        }else{
                            adapter.flashData(duCateMains);
                        }
                    }
                }else {
                    ToastHelper.showShortToast("内容整理中");
                }
            }
        }
    };

    @Override
    public void initImmersionBar() {
        // Pads the toolbar under the status bar and lets the layout move up when the keyboard
        // shows.
        ImmersionBar.with(this).titleBar(R.id.toolbar)
                .keyboardEnable(true).init();
    }

    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @Override
    protected void initView() {
        title_tv.setText("课本点读");

        // A book must already be saved in AppPrefs; kuybook_catalogues reads thisbook without a
        // null check.
        thisbook = JSON.parseObject(AppPrefs.getBook(MyApplication.getInstance()), Book.class);

        // 点读目录界面
        myExpandableListView.setGroupIndicator(null);

        // 刷新可视化数据
        kuybook_catalogues();
    }


    /**
     * Chooses the load path. Old users with no other book id get no request, and the list stays
     * empty.
     */
    public void kuybook_catalogues() {
        if(myuser.m_olduser){
            if(thisbook.getOther_book_id() != null && !thisbook.getOther_book_id().equals("")) {
                // The dialog is kept in the shared field so whichever handler receives the reply
                // can dismiss it.
                dialog = showWaitDialog2(getContext(), "加载中...", true, null);
                RequestParams rp = new RequestParams();
                rp.setUri("http://api.reader.example/index.php/api/kuybook_catalogues");
                rp.addBodyParameter("user_id", AppPrefs.getUserId(MyApplication.getInstance()));
                rp.addBodyParameter("book_id", thisbook.getOther_book_id());
                AsyncHttpPost.getInstance(KewenCateHandler).kuybook_catalogues(getActivity(), rp);
            }
        }else {
            // has_diandu must hold an integer string, since parseInt throws on anything else; a
            // value of 0 or less skips loading.
            if (Integer.parseInt(thisbook.has_diandu) > 0) {
                // The request is sent only when both lists on myuser are null; otherwise the lists
                // kept from an earlier load are shown at once with no network call.
                if (myuser.myduCateMains == null && myuser.mypageMains == null) {
                    dialog = showWaitDialog2(getActivity(), "加载中...", true, null);
                    AsyncHttpPost.getInstance(KewenCateHandler).new_dddatas(thisbook.id);
                }else{
                    duCateMains = myuser.myduCateMains;
                    pageMains = myuser.mypageMains;
                    if(adapter == null) {
                        adapter = new ExPandableListViewAdapter(getActivity(), duCateMains);
                        myExpandableListView.setAdapter(adapter);
                        if (duCateMains.size() > 0) myExpandableListView.expandGroup(0);
                    }else{
                        adapter.flashData(duCateMains);
                    }
                }
            }
        }
    }

    /**
     * Receives the page list asked for by kuybook_pages and builds the list only when both
     * chapters and pages are non-empty. A what of -50, or either list being empty, only shows the
     * "内容整理中" toast.
     */
    Handler DaindupageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                if(msg.what == 50) {
                    pageMains = (ArrayList<PageMain>) msg.obj;
                    if (duCateMains != null && duCateMains.size() > 0 && pageMains != null && pageMains.size() > 0) {
                        if(adapter == null) {
                            adapter = new ExPandableListViewAdapter(getActivity(), duCateMains);
                            myExpandableListView.setAdapter(adapter);
                            // No size check here, because the condition above has already required
                            // duCateMains to be non-empty.
                            myExpandableListView.expandGroup(0);
                        }else{
                            adapter.flashData(duCateMains);
                        }
                    }else {
                        ToastHelper.showShortToast("内容整理中");
                    }
                } else if(msg.what == -50) {
                    ToastHelper.showShortToast("内容整理中");
                }
            }
        }
    };

    public void kuybook_pages() {
        // Only a book with a non-empty other id can load pages; otherwise the chapters from
        // message 49 stay unshown.
        if (thisbook.getOther_book_id() != null && !thisbook.getOther_book_id().equals("")) {
            dialog = showWaitDialog2(getContext(), "加载中...", true, null);
            RequestParams rp = new RequestParams();
            // The query carries the book id, the user id, is_qn=1, and a token made by
            // ActivityUtils.md5 from a fixed prefix joined with the user id.
            rp.setUri("http://api.reader.example/api/kuybook_pages2?book_id=" + thisbook.getOther_book_id() + "&user_id=" + AppPrefs.getUserId(getActivity()) + "&is_qn=1&token=" + ActivityUtils.md5("YOUR_TOKEN_SALT" + AppPrefs.getUserId(getActivity())));
            AsyncHttpPost.getInstance(DaindupageHandler).kuybook_pages(getActivity(), rp);
        }
    }

    /**
     * Inner class so that click handlers can read pageMains and myuser from the fragment at tap
     * time, not when the row is bound.
     */
    public class ExPandableListViewAdapter extends BaseExpandableListAdapter {
        private ArrayList<DuCateMain> data_list;
        private final Context context;
        private final LayoutInflater mInflater;

        //构造方法中实例化数据对象
        public ExPandableListViewAdapter(Context context, ArrayList<DuCateMain> data_list) {
            this.context = context;
            mInflater = LayoutInflater.from(context);
            this.data_list = data_list;
        }

        /**
         * Replaces the backing list and redraws; the caller passes the new chapter list, which may
         * be the same object.
         */
        public void flashData(ArrayList<DuCateMain> data_list){
            this.data_list = data_list;
            this.notifyDataSetChanged();
        }
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return data_list.get(groupPosition).getDatas().get(childPosition);
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        /**
         * Reuses row views through a tagged holder. The click listener is set again on every bind,
         * so a recycled row always opens the section it now shows.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            HolderView holder;
            if (convertView == null) {
                holder = new HolderView();
                convertView = mInflater.inflate(R.layout.word_list_item5, parent, false);
                holder.textView = (TextView)convertView.findViewById(R.id.tv);
                holder.textView2 = (TextView)convertView.findViewById(R.id.tv2);
                holder.imageView = (ImageView)convertView.findViewById(R.id.right_iv);
                convertView.setTag(holder);
            }else{
                holder = (HolderView) convertView.getTag();
            }
            final DuCateMain thisDuCateMain = data_list.get(groupPosition);
            final DuCateMain.DatasBean datasBean = thisDuCateMain.getDatas().get(childPosition);
            holder.textView.setText(datasBean.getTitle());


            // Group 0 always shows the arrow icon. Any other group shows a lock only when book
            // status is not "1" and IfFree is not 1, e.g. status "0", IfFree 0, group 2 gives the
            // lock.
            if(!(AppPrefs.getBookStatus(context).equals("1")) && groupPosition > 0 && AppPrefs.getIfFree(MyApplication.getInstance()) != 1){
                holder.imageView.setImageResource(R.mipmap.lock_03);
            }else{
                holder.imageView.setImageResource(R.mipmap.more);
            }
            // Old users' sections carry a page label from getPage(); others show pagestart, e.g. 5
            // gives "第5页".
            if(myuser.m_olduser){
                holder.textView2.setText("第" + datasBean.getPage() + "页");
            }else {
                holder.textView2.setText("第" + datasBean.pagestart + "页");
            }


            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 跳转到点读界面
                    String first_page;
                    if(myuser.m_olduser == true){
                        // Old-user access uses the same test as the lock icon: a bought book,
                        // group 0, or a free account opens the page, and anything else opens
                        // payment.
                        if(AppPrefs.getBookStatus(context).equals("1") || groupPosition <= 0 || AppPrefs.getIfFree(MyApplication.getInstance()) == 1) {
                            // page_id may list several ids separated by commas; only the first is
                            // used, e.g. "12,13" gives "12".
                            first_page = datasBean.getPage_id().split(",")[0];

                            // first_pages records where this chapter's last section begins in
                            // pageMains. If no page matches, the value left from an earlier tap
                            // stays.
                            DuCateMain.DatasBean datasBean_tem = thisDuCateMain.getDatas().get(thisDuCateMain.getDatas().size() - 1);

                            for(int i = 0; i < pageMains.size(); i ++){
                                if(pageMains.get(i).getPage_id().equals(datasBean_tem.getPage_id().split(",")[0])){
                                    DataSave.first_pages = i;
                                    break;
                                }
                            }

                            // 遍历找到pageId对应的book_page页面
                            if (first_page != null && pageMains != null && pageMains.size() > 0) {
                                // Finds the tapped section's first page and passes its position
                                // and the whole page list, as JSON, to the reader. If no id
                                // matches, the tap does nothing.
                                for (int j = 0; j < pageMains.size(); j++) {
                                    if (pageMains.get(j).getPage_id().equals(first_page)) {
                                        DataSave.page_index = j;
                                        DataSave.page_main_info = JSON.toJSONString(pageMains);
                                        Intent intent = new Intent(getActivity(), DianduMainActivity.class);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }else{
                            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        // For new users, payment is asked only for chapters marked 2 (paid), and
                        // only when the account is not free and the book status is not "1". Group
                        // position plays no part here, unlike the lock icon.
                        if (!(AppPrefs.getIfFree(context) == 1) && !(AppPrefs.getBookStatus(context).equals("1")) && thisDuCateMain.isdiandu == 2) {//付费
                            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                            startActivity(intent);
                        } else {
                            // 遍历找到页码对应的book_page页面
                            if (pageMains != null && pageMains.size() > 0) {
                                // Matching is by page number rather than id. If the last section
                                // starts at page 20 and the page with pageindex 20 sits at
                                // position 17, then first_pages becomes 17.
                                DuCateMain.DatasBean datasBean_tem = thisDuCateMain.getDatas().get(thisDuCateMain.getDatas().size() - 1);

                                for(int i = 0; i < pageMains.size(); i ++){
                                    if (pageMains.get(i).pageindex == datasBean_tem.pagestart) {
                                        DataSave.first_pages = i;
                                        break;
                                    }
                                }

                                // E.g. a section with pagestart 5, where the page with pageindex 5
                                // sits at position 4, sets page_index 4 and opens the reader. With
                                // no match, nothing opens.
                                for (int j = 0; j < pageMains.size(); j++) {
                                    if (pageMains.get(j).pageindex == datasBean.pagestart) {
                                        DataSave.page_index = j;
                                        DataSave.page_main_info = JSON.toJSONString(pageMains);
                                        Intent intent = new Intent(getActivity(), DianduMainActivity.class);
                                        startActivity(intent);
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Assumes getDatas() is non-null for every chapter; the parser above always sets at
            // least an empty list.
            return data_list.get(groupPosition).getDatas().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return data_list.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            return data_list.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            HodlerViewFather father;
            if (convertView == null) {
                father = new HodlerViewFather();
                convertView = mInflater.inflate(R.layout.activity_main_father2, parent, false);
                father.titlev = (TextView) convertView.findViewById(R.id.alarm_clock_father_tv);
                father.tv2 = (TextView) convertView.findViewById(R.id.tv2);
                father.group_state = (ImageView) convertView.findViewById(R.id.group_state);
                convertView.setTag(father);
            }else{
                father = (HodlerViewFather) convertView.getTag();
            }


            // The arrow image follows the expanded state on every bind, since recycled headers
            // keep their old image.
            if (isExpanded) {
                father.group_state.setImageResource(R.drawable.group_down);
            } else {
                father.group_state.setImageResource(R.drawable.group_up);
            }
            // Only the first chapter gets the "免费体验" label, which matches group 0 never being
            // locked in getChildView.
            if(groupPosition == 0){
                father.tv2.setText("免费体验");
            }else{
                father.tv2.setText("");
            }
            father.titlev.setText(data_list.get(groupPosition).getCatalogue_name());
            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        //复用父类节点
        private class HodlerViewFather{
            /**
             * Cached views of a chapter header: its name, the free-trial label, and the expand
             * arrow.
             */
            TextView titlev;
            TextView tv2;
            ImageView group_state;
        }

        //复用子节点
        private class HolderView{
            /**
             * Cached views of a section row: its title, page label, and lock or arrow icon.
             */
            public TextView textView;
            public TextView textView2;
            public ImageView imageView;
        }

    }
}
