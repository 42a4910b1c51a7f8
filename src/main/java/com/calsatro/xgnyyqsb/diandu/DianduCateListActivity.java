/*
 * Shows a book's table of contents as an expandable list of chapters and their sections, and opens
 * the reader at the page of a tapped section. Data arrives in two network stages. The catalogue
 * result reaches cateHandler as what 49 (or -49 on failure) and is stored in cateList; a non-empty
 * catalogue then triggers loadPages. The page list reaches pageHandler as what 50 (or -50) and is
 * stored in pageMains before cateList goes to the adapter. Both handlers run on the main looper
 * and share the inherited loadingDialog. A tap on a section either records page positions in
 * HtmlUtils static fields and starts DianduMainActivity, or starts PayDemoActivity when the
 * section is locked.
 */
package com.calsatro.xgnyyqsb.diandu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.book.Book;
import app.catalog.Chapter;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.util.ArrayList;

import org.xutils.http.RequestParams;

import res.ColorRes;

import app.util.AppPrefs;
import app.util.ActivityUtils;

import app.toast.ToastHelper;

import json.JsonUtil;

import res.ContainerIds;
import res.ToolsTabFragment;
import res.DrawableRes;
import res.MipmapRes;
import app.res2.HtmlUtils;

/**
 * Inherits loadingDialog and showLoadingDialog; every dialog accessor below reads that single
 * inherited field.
 */
public class DianduCateListActivity extends BaseActivity {

    /**
     * Set only from pageHandler, and only once both cateList and pageMains are non-empty; later
     * page results refresh it through setGroups.
     */
    public DianduCateListActivity.CateAdapter adapter;

    public Book book;
    /**
     * Raw list filled from the catalogue message; the adapter treats its elements as Chapter.
     */
    public ArrayList cateList;
    /**
     * Raw list of pages; the click handler casts each element to PageMain, and positions in this
     * list are the indices written to HtmlUtils.
     */
    public ArrayList pageMains;

    // 目录
    public Handler cateHandler = new Handler(getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // The dialog is closed before the switch, so a success, a failure or an unknown
                // code all end the loading state.
                if (loadingDialog != null && getLoadingDialogForCheck(DianduCateListActivity.this).isShowing()) {
                    getLoadingDialogForCate(DianduCateListActivity.this).dismiss();
                }
                switch (msg.what) {
                    case 49:
                        // The result is stored even when it is null or empty, so the check below
                        // and pageHandler both see the real outcome.
                        setCateList(DianduCateListActivity.this, (ArrayList) msg.obj);
                        if (getCateList(DianduCateListActivity.this) == null || getCateList(DianduCateListActivity.this).isEmpty()) {
                            ToastHelper.show("内容整理中");
                        } else {
                            // Pages are requested only after a non-empty catalogue, because
                            // pageHandler needs cateList to build the list.
                            loadPages();
                        }
                        break;
                    // The failure code is the success code negated, and it shows the same "content
                    // being prepared" toast as an empty result.
                    case -49:
                        ToastHelper.show("内容整理中");
                        break;
                }
            }
        }
    };


    // 书内容
    public Handler pageHandler = new Handler(getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (loadingDialog != null && getLoadingDialogForPages(DianduCateListActivity.this).isShowing()) {
                    getLoadingDialogForDismiss(DianduCateListActivity.this).dismiss();
                }
                switch (msg.what) {
                    case 50:
                        setPageMains(DianduCateListActivity.this, (ArrayList) msg.obj);
                        // Both lists must be non-empty; a page result that arrives while cateList
                        // is empty only shows the toast.
                        if (getCateList(DianduCateListActivity.this) == null || getCateList(DianduCateListActivity.this).isEmpty()
                            || getPageMains(DianduCateListActivity.this) == null || getPageMains(DianduCateListActivity.this).isEmpty()) {
                            ToastHelper.show("内容整理中");
                        } else {



                            if (getAdapter(DianduCateListActivity.this) == null) {
                                setAdapter(DianduCateListActivity.this,
                                        new CateAdapter(DianduCateListActivity.this, getCateList(DianduCateListActivity.this)));

                                getAdapterOrNull(DianduCateListActivity.this);
                                throw null;
                            }
                            // setGroups also calls notifyDataSetChanged, so the visible list
                            // redraws with the new chapters.
                            getAdapter(DianduCateListActivity.this).setGroups(getCateList(DianduCateListActivity.this));


                        }
                        break;
                    case -50:
                        ToastHelper.show("内容整理中");
                        break;
                }
            }
        }
    };

    /**
     * The accessors below are plain static getters and setters over instance fields; the dialog
     * getters differ only in name.
     */
    public static Dialog getLoadingDialogForPagesNullCheck(DianduCateListActivity activity) {
        return activity.loadingDialog;
    }

    public static Dialog getLoadingDialogForCate(DianduCateListActivity activity) {
        return activity.loadingDialog;
    }

    public static ArrayList getCateList(DianduCateListActivity activity) {
        return activity.cateList;
    }

    /**
     * Returns null whatever the argument.
     */
    public static ColorRes getAdapterOrNull(DianduCateListActivity activity) {
        return null;
    }

    public static Dialog getLoadingDialogForCheck(DianduCateListActivity activity) {
        return activity.loadingDialog;
    }

    public static void setAdapter(DianduCateListActivity activity, DianduCateListActivity.CateAdapter adapter) {
        activity.adapter = adapter;
    }

    public static void setPageMains(DianduCateListActivity activity, ArrayList pageMains) {
        activity.pageMains = pageMains;
    }

    public static Dialog getLoadingDialogForDismiss(DianduCateListActivity activity) {
        return activity.loadingDialog;
    }

    public static void setCateList(DianduCateListActivity activity, ArrayList cateList) {
        activity.cateList = cateList;
    }

    public static ArrayList getPageMains(DianduCateListActivity activity) {
        return activity.pageMains;
    }

    public static DianduCateListActivity.CateAdapter getAdapter(DianduCateListActivity activity) {
        return activity.adapter;
    }

    public static Dialog getLoadingDialogForPages(DianduCateListActivity activity) {
        return activity.loadingDialog;
    }

    public static Dialog getLoadingDialogForCateNullCheck(DianduCateListActivity activity) {
        return activity.loadingDialog;
    }

    /**
     * Does nothing when the book has no other_book_id: no dialog is shown and no request is sent.
     * The query carries the book id, the user id, is_qn=1 and a token, which is the MD5 of a fixed
     * prefix followed by the user id.
     */
    public void loadPages() {
        if (!TextUtils.isEmpty(book.getOther_book_id())) {
            // Stored in the shared field so that pageHandler can dismiss it when the result
            // arrives.
            loadingDialog = showLoadingDialog("加载中...", true, null);
            RequestParams params = new RequestParams();
            params.setUri("https://api.example/api/kuybook_pages2?book_id=" + book.getOther_book_id()
                    + "&user_id=" + AppPrefs.getUserId(this) + "&is_qn=1&token=" + ActivityUtils.md5("TOKEN_SALT" + AppPrefs.getUserId(this)));
            // The response is posted to pageHandler as what 50 or -50.
            AsyncHttpPost.getInstance(pageHandler).kuybook_pages(this, params);
        }
    }

    @Override
    public void initView() {
        super.initView();
        throw null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        throw null;
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData() {
        super.initData();
        throw null;
    }

    /**
     * The groups are Chapter entries, and each group's children are its Chapter.Section entries.
     */
    public class CateAdapter extends BaseExpandableListAdapter {

        public final LayoutInflater inflater;

        /**
         * Each Chapter is one group, and its getItems() sections are that group's children.
         */
        public ArrayList<Chapter> groups = new ArrayList<>();

        public CateAdapter(Context context, ArrayList<Chapter> groups) {
            this.inflater = LayoutInflater.from(context);

            this.groups = groups;
        }

        /**
         * Static accessor the child click listener uses to reach the current groups.
         */
        public static ArrayList<Chapter> getGroups(DianduCateListActivity.CateAdapter adapter) {
            return adapter.groups;
        }

        /**
         * Replaces the list reference itself rather than copying it, then asks the view to rebind.
         */
        public void setGroups(ArrayList<Chapter> groups) {
            this.groups = groups;
            notifyDataSetChanged();
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        /**
         * Caches a group row's child views in the row's tag so that recycled rows skip
         * findViewById.
         */
        public class GroupHolder {
            public TextView groupTitleView;
            public TextView tipView;
            public ImageView indicatorView;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            final GroupHolder holder;


            // A null convertView means a new row: inflate it and build the holder. Otherwise the
            // holder is read back from the tag.
            if (convertView == null) {

                holder = new GroupHolder();


                convertView = inflater.inflate(ToolsTabFragment.groupLayout, parent, false);

                holder.groupTitleView = (TextView) convertView.findViewById(ContainerIds.groupTitle);
                holder.tipView = (TextView) convertView.findViewById(ContainerIds.subtitle);
                holder.indicatorView = (ImageView) convertView.findViewById(ContainerIds.groupIndicator);

                convertView.setTag(holder);
            } else {
                holder = (GroupHolder) convertView.getTag();
            }

            // The arrow icon follows the expanded state on every bind, so recycled rows never keep
            // a stale arrow.
            if (isExpanded) {
                holder.indicatorView.setImageResource(MipmapRes.arrowExpanded);
            } else {
                holder.indicatorView.setImageResource(MipmapRes.arrowCollapsed);
            }

            // Only the first group gets the free-trial tip. Other positions clear it, because a
            // recycled row may still carry the tip text.
            if (groupPosition == 0) {
                holder.tipView.setText("免费体验");
            } else {
                holder.tipView.setText("");
            }
            holder.groupTitleView.setText(groups.get(groupPosition).getTitle());
            return convertView;
        }

        public class ChildHolder {
            public TextView titleView;
            public TextView pageView;
            public ImageView lockView;
        }

        @Override
        public View getChildView(final int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ChildHolder holder;
            if (convertView == null) {
                holder = new ChildHolder();
                convertView = inflater.inflate(ToolsTabFragment.childLayout, parent, false);
                holder.titleView = (TextView) convertView.findViewById(ContainerIds.childTitle);
                holder.pageView = (TextView) convertView.findViewById(ContainerIds.subtitle);
                holder.lockView = (ImageView) convertView.findViewById(ContainerIds.childLock);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
            }
            // The section that this row shows, looked up by group and child position.
            final Chapter.Section item = groups.get(groupPosition).getItems().get(childPosition);
            holder.titleView.setText(item.getTitle());
            // 第一组免费，其余组需解锁
            if (AppPrefs.getFreeFlag(DianduCateListActivity.this).equals("1") || groupPosition <= 0
                    || AppPrefs.getNetworkType(getApplicationContext()) == 1) {
                // A section is unlocked when the free flag is "1", or it is in the first group, or
                // the network type equals 1. For example, group 2 with flag "0" and network type 0
                // shows the locked icon, and a tap opens the payment screen.
                holder.lockView.setImageResource(DrawableRes.iconUnlocked);
            } else {
                holder.lockView.setImageResource(DrawableRes.iconLocked);
            }
            // Shows "page N" using the section's page number, e.g. 12 becomes 第12页.
            holder.pageView.setText("第" + item.getPageNum() + "页");
            // The listener is set again on every bind so that a recycled row captures the current
            // item and groupPosition.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same unlock test as the icon above, so what the icon shows matches what a
                    // tap does.
                    if (AppPrefs.getFreeFlag(DianduCateListActivity.this).equals("1") || groupPosition <= 0
                            || AppPrefs.getNetworkType(getApplicationContext()) == 1) {
                        // pageIds is a comma-separated list; the first entry is the page to open,
                        // e.g. "12,13,14" gives "12".
                        String pageId[] = item.getPageIds().split(",");
                        String first = pageId[0];
                        // The last section of the tapped section's group, whatever child was
                        // tapped.
                        Chapter.Section cateItem = getGroups(CateAdapter.this).get(groupPosition).getItems().
                                get(getGroups(CateAdapter.this).get(groupPosition).getItems().size() - 1);
                        // 记录本组最后一项的起始页位置
                        for (int i = 0; i < getPageMains(DianduCateListActivity.this).size(); i++) {
                            // Each element is cast to PageMain and compared by page id with the
                            // first id of that last section; the first match wins.
                            if (((PageMain) getPageMains(DianduCateListActivity.this).get(i)).getPage_id().equals(cateItem.getPageIds().split(",")[0])) {
                                // If nothing matches, currentIndex keeps whatever value it
                                // had before.
                                HtmlUtils.currentIndex = i;
                                break;
                            }
                        }
                        if (first != null && getPageMains(DianduCateListActivity.this) != null && !getPageMains(DianduCateListActivity.this).isEmpty()) {
                            for (int i = 0; i < getPageMains(DianduCateListActivity.this).size(); i++) {
                                // Scans for the tapped section's first page id. On the first
                                // match, the index and the whole page list as JSON go into
                                // HtmlUtils statics before the reader starts. If no page matches,
                                // nothing opens.
                                if (((PageMain) getPageMains(DianduCateListActivity.this).get(i)).getPage_id().equals(first)) {
                                    HtmlUtils.selectedIndex = i;
                                    HtmlUtils.pagesJson = JsonUtil.toJson(getPageMains(DianduCateListActivity.this));
                                    Intent intent = new Intent(DianduCateListActivity.this, DianduMainActivity.class);
                                    startActivity(intent);
                                    break;
                                }
                            }
                        }
                    } else {
                        // A locked section leads to the payment screen instead of the reader.
                        Intent i = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(i);
                    }
                }
            });

            return convertView;
        }

        @Override
        public int getGroupCount() {
            return groups.size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return groups.get(groupPosition);
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // A group's child count is its section count, so getChildView positions index into
            // getItems().
            return groups.get(groupPosition).getItems().size();
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {

            return groups.get(groupPosition).getItems().get(childPosition);
        }

        @Override
        public long getGroupId(final int groupPosition) {
            // Group ids are positions; child ids are positions within their group, so equal child
            // ids repeat across groups.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

    }

}
