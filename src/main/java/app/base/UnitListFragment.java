/*
 * Shows the units of the current book as a list of rows, each with an icon, a title and a lock
 * badge, and opens either a word list or a payment screen when a row is tapped. loadUnits builds
 * the shared image options and sends one of two HTTP requests, and the answer comes back as a
 * Message to the main-thread handler. The handler turns either a ready list (what 2) or a JSON
 * array of rows (what 130) into Unit objects and installs a UnitAdapter on the list. The adapter
 * reads imageOptions, so loadUnits must run before rows are drawn. The tapped unit is handed on
 * through static fields in AppResources.HtmlUtils.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.listen.LWordListActivity;

import java.io.File;
import java.util.ArrayList;

import ui.ActivityNavigator;
import app.res2.AppResources;
import app.toast.ToastHelper;
import app.ui.binding.ListPanelBinding3;
import app.util.AppPrefs;
import adapter.BaseListAdapter;
import com.calsatro.xgnyyqsb.word.Unit;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * Fragment whose view binding exists only between onCreateView and onDestroyView, so every late
 * callback must check it for null.
 */
public class UnitListFragment extends BaseFragment {

    /**
     * Set in onCreateView and set back to null in onDestroyView; the handler tests it before
     * touching the list.
     */
    public ListPanelBinding3 binding;
    /**
     * Built once per loadUnits call and shared by every row's image load in getView.
     */
    public ImageOptions imageOptions;

    /**
     * Returns the field as it is, so callers get null once the view has been destroyed.
     */
    public static ListPanelBinding3 getBinding(UnitListFragment instance) {
        return instance.binding;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding lets the handler drop responses that arrive after the view is gone,
        // instead of writing to a dead list.
        binding = null;
    }

    @Override
    public void onViewCreated() {
        super.onViewCreated();
        if (getContext() != null) {
            // The empty view is only shown while a context is attached, since the navigator needs
            // one.
            ActivityNavigator.showEmpty(getContext(), binding.nestedBinding.emptyView);
        }
    }

    @Override
    public void setTitle() {
        binding.nestedBinding.titleView.setText("听写助手");
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself.
        binding = ListPanelBinding3.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void loadUnits() {
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(AppResources.LayoutIds2.layoutHeader)
                .setFailureDrawableId(AppResources.LayoutIds2.layoutHeader)
                .build();

        // Resets the shared selected count before a new list loads; tapping an open row sets it
        // again.
        AppResources.HtmlUtils.selectedCount = "0";
        // When the config is loaded the list is requested with the user's id and token, otherwise
        // by the current book number.
        if (appConfig.loaded) {
            AsyncHttpPost.getInstance(handler).units(AppPrefs
                            .getUserId(MyApplication.getAppContext()),
                    AppPrefs.getToken(MyApplication.getAppContext()));
        } else {
            AsyncHttpPost.getInstance(handler).wordunits(String.valueOf(appConfig.curBook));
        }
    }

    /**
     * Bound to the main looper so the adapter is always set on the UI thread, whichever request
     * answers.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                int msgType = msg.what;
                if (msgType == 2) {
                    // A what-2 reply already carries the row objects, so the list is given to the
                    // adapter unchanged.
                    ArrayList<?> items = (ArrayList<?>) msg.obj;
                    if (!items.isEmpty() && binding != null) {
                        UnitAdapter adapter = new UnitAdapter(getContext(), items);
                        binding.listView.setAdapter(adapter);
                    }
                } else if (msgType == 130) {
                    Object data = msg.obj;
                    if (data != null) {
                        JSONArray jsonArray = (JSONArray) data;
                        ArrayList<Unit> items = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String fileName = "";
                            String imageUrl = "";
                            String title = "";
                            int sortNo = 0;
                            int count = 0;
                            int unitId = 0;
                            String isFreeReading = "";
                            String isStartListening = "";
                            int isEnglishWriting = 0;
                            int isChineseWriting = 0;
                            int isTestWriting = 0;
                            int isWritingPractice = 0;
                            int isEnglishReadInRecitation = 0;

                            Unit item = new Unit();
                            // Each JSON row is a positional array; missing or mistyped slots fall
                            // back to 0 or "", e.g. a row of only [5, 2, "Unit 2"] gives sort
                            // number 2, title "Unit 2", count 0 and an empty file name.
                            JSONArray array = jsonArray.optJSONArray(i);
                            unitId = array.optInt(0, 0);
                            sortNo = array.optInt(1, 0);
                            title = array.optString(2, "");
                            isFreeReading = array.optString(3, "");
                            isStartListening = array.optString(4, "");
                            isEnglishWriting = array.optInt(5, 0);
                            isChineseWriting = array.optInt(6, 0);
                            isTestWriting = array.optInt(7, 0);
                            isWritingPractice = array.optInt(8, 0);
                            isEnglishReadInRecitation = array.optInt(9, 0);
                            count = array.optInt(10, 0);
                            // The id stored is the one at index 11, because it replaces the value
                            // read from index 0.
                            unitId = array.optInt(11, 0);
                            fileName = array.optString(12, "");
                            imageUrl = array.optString(13, "");
                            item.setUnitId(String.valueOf(unitId));
                            item.setTotal(String.valueOf(count));
                            item.setSortNo(String.valueOf(sortNo));
                            // The course id comes from the current book, not from the row.
                            item.setCourseId(String.valueOf(appConfig.curBook));
                            item.setTitle(title);
                            item.setFileName(fileName);
                            item.imageUrl = imageUrl;
                            items.add(item);
                        }
                        // An empty result leaves any adapter already on the list in place.
                        if (!items.isEmpty() && binding != null) {
                            UnitAdapter adapter = new UnitAdapter(getContext(), items);
                            binding.listView.setAdapter(adapter);
                        }
                    }
                } else {
                    // Any message code other than 2 or 130 is treated as a failed unit request.
                    ToastHelper.showShort("获取听写单元信息出错！");
                }
            }
        }
    };

    /**
     * Holds the four row views found once per inflated row, so a recycled row skips the
     * findViewById lookups.
     */
    public static class ViewHolder {
        public TextView titleView;
        public ImageView iconView;
        public LinearLayout badgeLayout;
        public LinearLayout clickLayout;

        public ViewHolder(TextView textView, ImageView imageView, LinearLayout linearLayout, LinearLayout layout) {
            this.titleView = textView;
            this.iconView = imageView;
            this.badgeLayout = linearLayout;
            this.clickLayout = layout;
        }
    }

    public class UnitAdapter extends BaseListAdapter {

        public UnitAdapter(Context context, ArrayList<?> objects) {
            super(context, objects);
        }

        @Override
        public long getItemId(int i) {
            // Rows have no stable ids, so the position serves as the id.
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Only a fresh row is inflated and tagged; a recycled one reuses its tagged holder.
            if (convertView == null) {
                convertView = inflater.inflate(AppResources.LayoutIds.unitItem, parent, false);

                ImageView iconView = convertView.findViewById(AppResources.IdRes.iconId);
                TextView titleView = convertView.findViewById(AppResources.IdRes.titleId);
                LinearLayout badgeView = convertView.findViewById(AppResources.IdRes.badgeId);
                LinearLayout clickLayout = convertView.findViewById(AppResources.IdRes.clickId);

                holder = new ViewHolder(titleView, iconView, badgeView, clickLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Unit item = (Unit) objects.get(position);
            // Loaded config fetches the icon remotely by file name; otherwise a cached file named
            // by book and file is tried first.
            if (appConfig.loaded) {
                x.image().bind(holder.iconView, "http://images.example/upload/unit/" + item.getFileName(), imageOptions, null);
            } else {
                // Cached images are named by book and file, e.g. curBook 7 and file "a.png" give
                // cacheDir + "7_a.png".
                String fileUrl = MyApplication.cacheDir + appConfig.curBook + "_" + item.getFileName();
                File imgFile = new File(fileUrl);
                if (imgFile.exists()) {
                    Bitmap myBitmap = BitmapFactory.decodeFile(fileUrl);
                    holder.iconView.setImageBitmap(myBitmap);
                } else {
                    // With no cached file, an icon is only fetched when imageUrl is over 3
                    // characters and the file name over 6; the proxy URL appends the file name as
                    // a query parameter, and when both are too short the row keeps whatever image
                    // the recycled view had.
                    if (item.imageUrl.length() > 3 && item.getFileName().length() > 6) {
                        String url = MyApplication.cacheDir + appConfig.curBook + "_" + item.getFileName();
                        File voiceFile = new File(url);
                        if (!voiceFile.exists()) {
                            url = MyApplication.getProxyServer().getProxyUrl(item.imageUrl + "&filename=" + item.getFileName());
                        }
                        x.image().bind(holder.iconView, url, imageOptions, null);
                    }
                }
            }

            holder.titleView.setText(item.getTitle());

            // Only the first unit is open to users without a paid account
            if (AppPrefs.getUserType(MyApplication.getAppContext()).equals("1") || position <= 0 || AppPrefs.getUserLevel(MyApplication.getAppContext())==1) {
                // The badge is hidden on row 0 for everyone, and on every row when the user type
                // is "1" or the user level is 1; e.g. type "0", level 2 shows it from row 1 on.
                holder.badgeLayout.setVisibility(View.GONE);
            } else {
                holder.badgeLayout.setVisibility(View.VISIBLE);
            }

            holder.clickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap does nothing but warn until the unit's count text is a positive
                    // number; Integer.parseInt throws on text that is not numeric.
                    if (item.getCount() != null && !"".equals(item.getCount()) && Integer.parseInt(item.getCount()) > 0) {
                        // Uses the same three tests as the badge, so exactly the badged rows open
                        // the payment screen.
                        if (!AppPrefs.getUserType(MyApplication.getAppContext()).equals("1") && position > 0 && AppPrefs.getUserLevel(MyApplication.getAppContext())!=1) {
                            Intent intent = new Intent(getContext(), PayDemoActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getContext(), LWordListActivity.class);
                            // The selection travels to the word list through static fields rather
                            // than Intent extras, so it stays in place until the next tap or
                            // loadUnits call overwrites it.
                            AppResources.HtmlUtils.selectedUnitId = item.getUnitId();
                            AppResources.HtmlUtils.selectedCount = item.getCount();
                            AppResources.HtmlUtils.selectedTitle = item.getTitle();
                            startActivity(intent);
                        }
                    } else {
                        ToastHelper.showShort("请等待读入单元列表！");
                    }
                }
            });

            return convertView;
        }
    }
}
