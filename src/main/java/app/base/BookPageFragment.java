/*
 * Shows a book's table of contents as an expandable list, with chapters as groups and their
 * sections as children, and opens the reader screen at a tapped section. When appConfig.loaded is
 * set, loadPageData posts a catalogue request whose reply reaches catalogueHandler (what 49),
 * which then calls fetchPages; that reply reaches pagesHandler (what 50), which fills pageList and
 * binds the adapter. Otherwise a single reply (what 128) is parsed from nested JSON arrays into
 * Chapter and PageMain objects cached on appConfig, which later calls reuse. The click listener
 * searches pageList and writes the chosen indices and the page list as JSON into static HtmlUtils
 * fields before starting DianduMainActivity.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.catalog.Chapter;
import json.JsonUtil;
import app.res2.DimenIds;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.toast.ToastHelper;
import ui.ActivityNavigator;
import app.ui.binding.ExpandableListBinding;
import app.util.AppPrefs;
import app.util.ActivityUtils;

import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.diandu.DianduMainActivity;
import com.calsatro.xgnyyqsb.diandu.PageMain;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.http.RequestParams;

/**
 * Fragment whose list contents come from one of two loading paths, chosen by appConfig.loaded, and
 * are shared with its inner adapter through the groups and pageList fields.
 */
public class BookPageFragment extends BaseFragment {

    /**
     * Set in onCreateView and cleared in onDestroyView; the reply handlers for what 128 and 50
     * return early when it is null, because replies can arrive after the view is gone.
     */
    public ExpandableListBinding binding;
    public Book book;
    /**
     * Raw list of Chapter objects, taken either from the catalogue reply or from
     * appConfig.cachedPages; the adapter is given this same list reference.
     */
    public ArrayList groups;
    /**
     * Flat list of PageMain for the whole book, not per chapter; click handling searches it by
     * page id or by page index, so its positions are book-wide.
     */
    public ArrayList pageList;
    /**
     * Created once, on the first data that arrives; later data only swaps its list through
     * updateGroups.
     */
    public ChapterAdapter adapter;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding is how late handler messages detect that the view no longer exists.
        binding = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is not attached here because the fragment framework adds the returned view to
        // the container itself.
        binding = ExpandableListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void initData() {
        binding.headerBinding.titleText.setText("课本点读");
        // 设置标题

        book = (Book) JsonUtil.fromJson(AppPrefs.getBookJson(MyApplication.getInstance()), Book.class);

        // Removes the default group arrow; getGroupView draws its own expand icon instead.
        binding.listView.setGroupIndicator(null);

        // Must run after book is read above, since loadPageData dereferences book on every path.
        loadPageData();
        // 加载数据
    }

    /**
     * Starts loading for the current mode or, in the non-loaded mode, rebinds from the cache; it
     * returns at once if the fragment is detached, because the requests and dialogs need an
     * activity.
     */
    public void loadPageData() {

        if (getActivity() == null) {
            return;
        }

        if (appConfig.loaded) {

            // Without another book id no request is made and the list stays empty.
            if (!TextUtils.isEmpty(book.getOther_book_id())) {
                loadingDialog = showLoadingDialog(getHostContext(),
                        "加载中...", true, null);
                // 显示加载提示

                RequestParams params = new RequestParams();
                params.setUri("http://api.example/index.php/api/kuybook_catalogues");

                // user_id and book_id are sent as form body fields; the reply arrives on
                // catalogueHandler as what 49.
                params.addBodyParameter("user_id", AppPrefs.getUserId(MyApplication.getInstance()));
                params.addBodyParameter("book_id", book.getOther_book_id());
                // 添加请求参数

                AsyncHttpPost.getInstance(catalogueHandler).kuybook_catalogues(getActivity(), params);
                // 发起异步请求
            }

        } else {

            // has_diandu must be an integer string; a value of "0" or below skips loading
            // entirely, and a non-numeric value makes parseInt throw.
            if (Integer.parseInt(book.has_diandu) > 0) {

                // The cache is reused when either list is non-null, so a page with a cached
                // catalogue makes no network request.
                if (appConfig.cachedPages != null
                        || appConfig.cachedLines != null) {

                    groups = appConfig.cachedPages;
                    pageList = appConfig.cachedLines;

                    // The first bind creates the adapter and expands group 0 when there is at
                    // least one chapter; later binds only replace the adapter's list.
                    if (adapter == null) {
                        adapter = new ChapterAdapter(getActivity(), groups);
                        binding.listView.setAdapter(adapter);
                        if (groups.size() > 0) binding.listView.expandGroup(0);
                    } else {
                        adapter.updateGroups(groups);
                    }

                } else {

                    // Requests the full book data by book.id; the reply is handled below as what
                    // 128.
                    loadingDialog = showLoadingDialog(getActivity(),
                            "加载中...", true, null);
                    // 显示加载提示

                    AsyncHttpPost.getInstance(catalogueHandler)
                            .new_dddatas(book.id);
                    // 发起新请求
                }
            }

        }

    }

    /**
     * Runs on the main looper so it can touch views; it dismisses the loading dialog for every
     * message before looking at the code.
     */
    public Handler catalogueHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            switch (msg.what) {
                // The catalogue alone is not shown: an empty or null list ends with a toast,
                // otherwise fetchPages is chained and the list appears only once the pages arrive
                // on pagesHandler.
                case 49:
                    // 处理外部课程章节

                    ArrayList chapters = (ArrayList) msg.obj;
                    groups = chapters;
                    // 赋值章节

                    if (groups == null || groups.isEmpty()) {
                        ToastHelper.showShort("内容整理中");
                        return;
                    }

                    fetchPages();
                    // 拉取所有页面

                    return;

                // Each element of allPages is expected to be an array laid out as [title, type,
                // sections, pages, unused int, pageSize], where a missing type defaults to 3 and a
                // missing pageSize to 1.
                case 128:
                    // 处理线上点读数据

                    JSONArray allPages = (JSONArray) msg.obj;

                    if (allPages != null) {

                        // Fresh lists replace the previous cache, so parsing a second reply does
                        // not append duplicates.
                        appConfig.cachedPages = new ArrayList<>();
                        appConfig.cachedLines = new ArrayList<>();

                        for (int i = 0; i < allPages.length(); i++) {

                            JSONArray page = allPages.optJSONArray(i);

                            String title = page.optString(0, "");
                            int type = page.optInt(1, 3);
                            JSONArray sections = page.optJSONArray(2);
                            JSONArray pages = page.optJSONArray(3);
                            page.optInt(4, 0);
                            int pageSize = page.optInt(5, 1);

                            // Only sizes above 1 overwrite the static HtmlUtils.pageCount, so the
                            // last chapter with such a size wins; for chapter sizes 2, 1 and 4 in
                            // that order the final value is 4.
                            if (pageSize > 1) {
                                HtmlUtils.pageCount = pageSize;
                            }

                            Chapter chapter = new Chapter();
                            chapter.setTitle(title);
                            chapter.type = type;

                            List<Chapter.Section> sectionList = new ArrayList<>();

                            if (sections != null) {
                                for (int j = 0; j < sections.length(); j++) {
                                    // Each section is an array [title, pageIndex, pageNumber];
                                    // missing numbers default to -1.
                                    JSONArray section = sections.optJSONArray(j);
                                    String titleTwo = section.optString(0, "");
                                    int pageIndex = section.optInt(1, -1);
                                    int pageNumber = section.optInt(2, -1);

                                    Chapter.Section sectionModel = new Chapter.Section();
                                    sectionModel.setTitle(titleTwo);

                                    sectionModel.pageIndex = pageIndex;
                                    sectionModel.pageNumber = pageNumber;

                                    sectionList.add(sectionModel);
                                }
                            }

                            // Pages from every chapter are appended to the one cachedLines list,
                            // so a page's position there counts across the whole book.
                            if (pages != null) {

                                for (int j = 0; j < pages.length(); j++) {
                                    PageMain model = new PageMain();
                                    JSONArray item = pages.optJSONArray(j);
                                    // Each page is an array [id, index, name, photo, photoUrl,
                                    // tracks]; numeric fields default to 0 and strings to empty.
                                    int page_id = item.optInt(0, 0);
                                    int page_index = item.optInt(1, 0);
                                    String page_name = item.optString(2, "");
                                    String photo = item.optString(3, "");
                                    String photoUrl = item.optString(4, "");
                                    JSONArray trackJa = item.optJSONArray(5);

                                    model.setPage_id(String.valueOf(page_id));
                                    model.setPage_name(page_name);
                                    model.pageindex = page_index;

                                    model.photo = photo;
                                    model.photourl = photoUrl;

                                    // Type 3, which is also the default when the chapter omits it,
                                    // marks every page of that chapter as free.
                                    if (type == 3) {
                                        model.if_free = true;
                                    } else {
                                        model.if_free = false;
                                    }

                                    List<PageMain.Track> trackList = new ArrayList<>();

                                    if (trackJa != null) {
                                        // Each track is an array of fourteen positions; string
                                        // positions default to empty except the id, which defaults
                                        // to "0".
                                        for (int k = 0; k < trackJa.length(); k++) {
                                            PageMain.Track track = new PageMain.Track();
                                            JSONArray trackItem = trackJa.optJSONArray(k);
                                            String trackId = trackItem.optString(0, "0");
                                            String trackName = trackItem.optString(1, "");
                                            String audioUrl = trackItem.optString(2, "");
                                            String duration = trackItem.optString(3, "");
                                            String size = trackItem.optString(4, "");
                                            String format = trackItem.optString(5, "");
                                            String path = trackItem.optString(6, "");
                                            String cover = trackItem.optString(7, "");
                                            String note = trackItem.optString(8, "");
                                            String status = trackItem.optString(9, "");
                                            String extra = trackItem.optString(10, "");
                                            int order = trackItem.optInt(11, 0);
                                            String tag = trackItem.optString(12, "");
                                            String extraTag = trackItem.optString(13, "");

                                            // The book id comes from appConfig.curBook, not from
                                            // the reply.
                                            track.setBookId(String.valueOf(appConfig.curBook));
                                            // 手动设置

                                            track.setTrackId(trackId);
                                            track.setTrackName(trackName);
                                            track.setAudioUrl(audioUrl);
                                            track.setDuration(duration);
                                            track.setSize(size);
                                            track.setFormat(format);
                                            track.setPath(path);
                                            track.setCover(cover);
                                            track.setNote(note);
                                            track.setStatus(status);
                                            track.setExtra(extra);
                                            // Positions 11 to 13 go straight into public fields
                                            // rather than through setters.
                                            track.scoreFlag = order;
                                            track.refText = tag;
                                            track.audioUrl = extraTag;

                                            trackList.add(track);
                                        }
                                    }

                                    model.setTracks(trackList);

                                    appConfig.cachedLines.add(model);
                                }

                            }

                            chapter.setSections(sectionList);
                            appConfig.cachedPages.add(chapter);
                        }

                        // groups and pageList share references with the cache, so a later cache
                        // reuse shows these same objects.
                        groups = appConfig.cachedPages;
                        pageList = appConfig.cachedLines;

                        // The cache is already filled at this point, so even if the view is gone
                        // the next loadPageData call can bind without a request.
                        if (binding == null) {
                            return;
                        }

                        if (adapter == null) {
                            adapter = new ChapterAdapter(getActivity(), groups);
                            binding.listView.setAdapter(adapter);
                            if (groups.size() > 0) binding.listView.expandGroup(0);
                        } else {
                            adapter.updateGroups(groups);
                        }

                    }

                    return;

                // Any other code, including failure codes, ends in a toast after the dialog was
                // dismissed above.
                default:
                    ToastHelper.showShort("内容整理中");
                    break;
            }

        }
    };

    /**
     * Second step of the loaded mode: sends the book id, user id, a fixed flag and a token made by
     * ActivityUtils.md5 over a fixed prefix joined to the user id, all as query parameters in the
     * URL.
     */
    public void fetchPages() {

        if (getActivity() == null) {
            return;
        }

        if (TextUtils.isEmpty(book.getOther_book_id())) {
            return;
        }

        loadingDialog = showLoadingDialog(getHostContext(),
                "加载中...", true, null);
        // 显示加载提示

        RequestParams params = new RequestParams();
        String pagesURL = "http://api.example/api/kuybook_pages2?book_id=" + book.getOther_book_id()
                + "&user_id=" + AppPrefs.getUserId(getActivity()) + "&is_qn=1"
                + "&token=" + ActivityUtils.md5("uyu" + AppPrefs.getUserId(getActivity()));

        params.setUri(pagesURL);

        // The reply arrives on pagesHandler as what 50 on success or -50 on failure.
        AsyncHttpPost.getInstance(pagesHandler).kuybook_pages(getActivity(), params);

    }

    /**
     * Completes the loaded mode; it needs groups from the catalogue step, so a pages reply
     * received before any catalogue only produces a toast.
     */
    public Handler pagesHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (msg == null) {
                return;
            }

            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }

            switch (msg.what) {
                // Both the chapters and the pages must be non-empty before binding, so group 0 is
                // known to exist when it is expanded below.
                case 50:
                    // 处理外部课程页面

                    ArrayList pages = (ArrayList) msg.obj;
                    pageList = pages;
                    // 赋值页面

                    if (groups == null || groups.isEmpty() || pageList == null || pageList.isEmpty()) {
                        ToastHelper.showShort("内容整理中");
                        return;
                    }

                    if (binding == null) {
                        return;
                    }

                    if (adapter == null) {
                        adapter = new ChapterAdapter(getActivity(), groups);
                        binding.listView.setAdapter(adapter);
                        binding.listView.expandGroup(0);
                    } else {
                        adapter.updateGroups(groups);
                    }

                    return;

                // Any other code only dismisses the dialog, with no toast.
                case -50:
                    ToastHelper.showShort("内容整理中");
                    break;
            }
        }
    };

    /**
     * Reads each element of chapters as a Chapter group whose sections are the children; the list
     * is shared with the fragment's groups field.
     */
    public class ChapterAdapter extends BaseExpandableListAdapter {

        public final Context context;
        public ArrayList chapters;
        public final LayoutInflater inflater;

        public ChapterAdapter(Context context, ArrayList chapters) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.chapters = chapters;
        }

        /**
         * Replaces the list reference and asks the list view to redraw with it.
         */
        public void updateGroups(ArrayList newGroups) {
            this.chapters = newGroups;
            notifyDataSetChanged();
        }

        @Override
        public int getGroupCount() {
            return chapters.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            // Casts each element to Chapter, so the list must hold only Chapter objects.
            return ((Chapter) chapters.get(groupPosition)).getSections().size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return chapters.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return ((Chapter) chapters.get(groupPosition)).getSections().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions within the list.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {

            GroupViewHolder holder;

            // Child views are looked up once when a row is inflated and kept in the holder, so
            // recycled rows skip findViewById.
            if (convertView == null) {
                holder = new GroupViewHolder();
                convertView = inflater.inflate(LayoutIds.groupLayout, parent, false);
                holder.title = (TextView) convertView.findViewById(IdRes.title);
                holder.priceLabel = (TextView) convertView.findViewById(IdRes.物品价格);
                holder.icon = (ImageView) convertView.findViewById(IdRes.iconal);
                convertView.setTag(holder);
            } else {
                holder = (GroupViewHolder) convertView.getTag();
            }

            // The group icon switches with the expansion state.
            if (isExpanded) {
                holder.icon.setImageResource(DimenIds.dimenHeight);
            } else {
                holder.icon.setImageResource(DimenIds.dimenInset);
            }

            // The label appears only on the first group, and only for users whose member state is
            // not "1" and whose account type is not 1; every other group gets an empty label.
            if (!AppPrefs.getMemberState(MyApplication.getInstance()).equals("1")
                    && groupPosition == 0
                    && AppPrefs.getAccountType(MyApplication.getInstance()) != 1) {
                holder.priceLabel.setText("免费体验");
            } else {
                holder.priceLabel.setText("");
            }

            holder.title.setText(((Chapter) chapters.get(groupPosition)).getTitle());
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, final int childPosition, boolean isLastChild,
                                 View convertView, ViewGroup parent) {

            PageViewHolder holder;

            if (convertView == null) {
                holder = new PageViewHolder();
                convertView = inflater.inflate(LayoutIds.childLayout, parent, false);
                holder.title = (TextView) convertView.findViewById(IdRes.childTitle);
                holder.pageLabel = (TextView) convertView.findViewById(IdRes.物品价格);
                holder.icon = (ImageView) convertView.findViewById(IdRes.childIcon);
                convertView.setTag(holder);
            } else {
                holder = (PageViewHolder) convertView.getTag();
            }

            final Chapter chapter = (Chapter) chapters.get(groupPosition);
            final Chapter.Section section =
                    chapter.getSections().get(childPosition);

            holder.title.setText(section.getTitle());
            // 设置章节标题

            if (!AppPrefs.getMemberState(context).equals("1")
                    && groupPosition > 0
                    && AppPrefs.getAccountType(MyApplication.getInstance()) != 1) {
                // The first image is used for groups after the first when the user is neither a
                // member nor of account type 1, the same rule the loaded-mode click uses to send
                // users to PayDemoActivity.
                holder.icon.setImageResource(LayoutIds2.layoutDetail);
            } else {
                holder.icon.setImageResource(LayoutIds2.layoutGroup);
            }
            // 设置价格标签

            if (appConfig.loaded) {
                // The loaded mode shows the section's page number, while the parsed mode shows
                // pageIndex, which came from position 1 of the section array.
                holder.pageLabel.setText("第" + section.getPageNumber() + "页");
            } else {
                holder.pageLabel.setText("第" + section.pageIndex + "页");
            }

            // The listener is set again on every bind so a recycled row acts on the section it now
            // shows, captured through the final locals above.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The branch is chosen again at click time from appConfig.loaded, matching the
                    // mode used to load the data.
                    if (appConfig.loaded) {
                        // 处理外部课程点击

                        if ((!AppPrefs.getMemberState(context).equals("1"))
                                && groupPosition > 0
                                && AppPrefs.getAccountType(MyApplication.getInstance()) != 1) {

                            // In this mode the payment gate depends on the group position, while
                            // the other mode checks chapter.type instead.
                            Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                            startActivity(intent);
                            // 跳转支付宝支付页面

                            return;
                        }

                        // Only the first of a comma-separated id list is used; for "12,13,14" this
                        // gives "12".
                        String sectionPageId = section.getPageIds().split(",")[0];

                        // The first page of the chapter's last section marks where the chapter
                        // ends; if no page matches, HtmlUtils.currentIndex keeps its previous
                        // value.
                        Chapter.Section lastSection = chapter.getSections()
                                .get(chapter.getSections().size() - 1);
                        String lastSectionPageId = lastSection.getPageIds().split(",")[0];

                        if (pageList == null || pageList.isEmpty()) {
                            return;
                        }

                        // Pages are matched by their string page id.
                        for (int i = 0; i < pageList.size(); i++) {
                            if (((PageMain) pageList.get(i)).getPage_id().equals(lastSectionPageId)) {
                                HtmlUtils.currentIndex = i;
                                break;
                            }
                        }
                        // 获取当前章节所有的页面数组中的index

                        if (sectionPageId == null) return;

                        if (pageList == null || pageList.isEmpty()) {
                            return;
                        }

                        // The reader screen opens only when the tapped section's page is found;
                        // otherwise the tap changes nothing beyond possibly currentIndex.
                        for (int i = 0; i < pageList.size(); i++) {
                            if (((PageMain) pageList.get(i)).getPage_id().equals(sectionPageId)) {
                                HtmlUtils.selectedIndex = i;
                                // 找到目标页面index

                                HtmlUtils.pagesJson = JsonUtil.toJson(pageList);
                                // 将页面转为Json字符串

                                Intent intent = new Intent(getActivity(), DianduMainActivity.class);
                                startActivity(intent);
                                return;
                            }
                        }

                    } else {

                        // In this mode only chapters of type 2 are gated, for users who are
                        // neither members nor of account type 1.
                        if (AppPrefs.getAccountType(context) != 1
                                && !AppPrefs.getMemberState(context).equals("1") && chapter.type == 2) {
                            Intent intent = new Intent(getActivity(),
                                    PayDemoActivity.class);
                            startActivity(intent);
                            return;
                        }
                        // 跳转支付宝支付页面

                        if (pageList == null || pageList.isEmpty()) {
                            return;
                        }

                        Chapter.Section lastSection = chapter.getSections()
                                .get(chapter.getSections().size() - 1);

                        // Pages are matched by the integer pageindex parsed from the same reply,
                        // not by id.
                        for (int i = 0; i < pageList.size(); i++) {
                            if (((PageMain) pageList.get(i)).pageindex == lastSection.pageIndex) {
                                HtmlUtils.currentIndex = i;
                                break;
                            }
                        }
                        // 获取当前章节所有的页面数组中的index

                        for (int i = 0; i < pageList.size(); i++) {
                            // The first page whose index equals the section's pageIndex becomes
                            // selectedIndex, and the whole page list is serialized before the
                            // reader opens.
                            if (((PageMain) pageList.get(i)).pageindex == section.pageIndex) {
                                HtmlUtils.selectedIndex = i;
                                // 找到目标页面index

                                HtmlUtils.pagesJson = JsonUtil.toJson(pageList);
                                // 将页面转为Json字符串

                                Intent intent = new Intent(getActivity(), DianduMainActivity.class);
                                startActivity(intent);
                                return;
                            }
                        }

                    }

                }
            });

            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        /**
         * Holds the group row's child views so getGroupView can reuse them.
         */
        public class GroupViewHolder {
            public TextView title;
            public TextView priceLabel;
            public ImageView icon;
        }

        /**
         * Holds the child row's child views so getChildView can reuse them.
         */
        public class PageViewHolder {
            public TextView title;
            public TextView pageLabel;
            public ImageView icon;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {
            // The header panel is passed on each resume, which relies on the binding still
            // existing while the activity is attached.
            ActivityNavigator.navigate(getActivity(), binding.headerBinding.headerPanel);
        }
    }
}
