/*
 * Shows a list of textbook units and opens a unit's lesson screen, or a payment screen for locked
 * units. loadUnits starts a request through AsyncHttpPost and passes it the main-thread handler.
 * The handler turns the message payload into Unit objects and installs a UnitAdapter on the bound
 * list view. The adapter loads each cover image with xUtils and decides from stored VIP and
 * purchase flags whether a unit is open. The binding field is shared by the handler, the lifecycle
 * methods and the adapter, and is null once the view is destroyed.
 */
package app.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.calsatro.xgnyyqsb.kewen.KewenList4Activity;

import java.io.File;
import java.util.ArrayList;

import adapter.BaseListAdapter;
import app.util.AppPrefs;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.toast.ToastHelper;
import app.ui.binding.GridListBinding;
import ui.ActivityNavigator;
import com.calsatro.xgnyyqsb.word.Unit;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

public class UnitListFragment2 extends BaseFragment {

    public GridListBinding binding;
    public ImageOptions imageOptions;

    /**
     * Runs on the main looper so it can update views directly. Message code 2 carries a ready list
     * of units, code 133 a JSON array of rows, and any other code shows an error toast.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            super.handleMessage(message);
            if (message != null) {
                switch (message.what) {
                    case 2:
                        ArrayList units = (ArrayList) message.obj;
                        if (!units.isEmpty() && binding != null) {
                            // An empty list leaves the current adapter in place, and so does a
                            // destroyed view.
                            binding.listView.setAdapter(new UnitAdapter(getHostContext(), units));
                        }
                        break;
                    default:
                        ToastHelper.showShort("读取单元数据出错。");
                        break;
                    case 133:
                        JSONArray jsonArray = (JSONArray) message.obj;
                        if (null != jsonArray) {
                            ArrayList<Unit> items = new ArrayList<>();
                            // Each row is read by position: 0 is the unit id, 1 and 2 the two name
                            // parts, 5 the picture name and 6 the media URL. Missing cells fall
                            // back to 0 or an empty string.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                Unit aUnit = new Unit();
                                JSONArray row = jsonArray.optJSONArray(i);
                                int id = row.optInt(0, 0);
                                String name_cn1 = row.optString(1, "");
                                String name_cn2 = row.optString(2, "");
                                String name_en1 = row.optString(3, "");
                                int chapter_number = row.optInt(4, 0);
                                String unitpicurl = row.optString(5, "");
                                String media_url = row.optString(6, "");

                                aUnit.setBookId(String.valueOf(book.curBook));
                                aUnit.setUnitId(String.valueOf(id));
                                // The two name parts are joined by a space, so "A" and "B" give "A
                                // B".
                                aUnit.setName(name_cn1 + " " + name_cn2);
                                aUnit.setPicName(unitpicurl);
                                aUnit.mediaUrl = media_url;
                                items.add(aUnit);
                            }
                            // The rows are still parsed after the view is gone, but nothing is
                            // shown.
                            if (binding == null) {
                                break;
                            }
                            if (!items.isEmpty()) {
                                binding.listView.setAdapter(new UnitAdapter(getHostContext(), items));
                            } else {
                                ToastHelper.showShort("数据整理中...");
                            }
                        } else {
                            ToastHelper.showShort("数据整理中....");
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding makes late handler messages skip the list update instead of
        // touching a dead view.
        binding = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getHostContext() != null) {
            ActivityNavigator.navigate(getHostContext(), binding.item.listView);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = GridListBinding.inflate(inflater, container, false);
        return binding.getRootView();
    }

    @Override
    public void loadUnits() {
        // Covers are drawn 120dp square with 5dp rounded corners. The same drawable is used while
        // loading and on failure.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                .setLoadingDrawableId(LayoutIds2.layoutHeader)
                .setFailureDrawableId(LayoutIds2.layoutHeader)
                .build();
        binding.item.titleView.setText("课文朗读");

        // The book's loaded flag picks the request: the units call takes the series and level
        // stored in AppPrefs, while textunits takes the current book number.
        if (book.loaded) {
            AsyncHttpPost.getInstance(handler).units(AppPrefs.getBookSeries(MyApplication.getAppContext()), AppPrefs.getBookLevel(MyApplication.getAppContext()));
        } else {
            AsyncHttpPost.getInstance(handler).textunits(String.valueOf(book.curBook));
        }
    }

    /**
     * Caches the four child views of a row so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView titleView;
        public ImageView coverView;
        public LinearLayout priceLayout;
        public LinearLayout itemLayout;

        public ViewHolder(TextView titleView, ImageView coverView, LinearLayout priceLayout, LinearLayout itemLayout) {
            this.titleView = titleView;
            this.coverView = coverView;
            this.priceLayout = priceLayout;
            this.itemLayout = itemLayout;
        }
    }

    public class UnitAdapter extends BaseListAdapter {

        public UnitAdapter(Context context, ArrayList listData) {
            super(context, listData);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the id, so ids follow list order rather than unit ids.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated only when there is no view to recycle. A recycled row carries
            // its holder as its tag.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.unitItem, parent, false);
                ImageView coverView = convertView.findViewById(IdRes.coverImage);
                TextView titleView = convertView.findViewById(IdRes.titleText);
                LinearLayout priceLayout = convertView.findViewById(IdRes.priceLayoutId);
                LinearLayout itemLayout = convertView.findViewById(IdRes.itemLayoutId);
                holder = new ViewHolder(titleView, coverView, priceLayout, itemLayout);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final Unit unit = (Unit) dataList.get(position);

            // Local cover path, for example downloadDir plus "5_u1.png" for book 5 and picture
            // "u1.png".
            String localico = MyApplication.downloadDir + book.curBook + "_" + unit.getPicName();

            // Loaded books fetch the cover from a fixed image host by picture name. Otherwise a
            // cover is shown only when the media URL is longer than 3 characters and the picture
            // name longer than 6.
            if (book.loaded) {
                x.image().bind(holder.coverView, "http://images.unitpics.example/upload/unit/" + unit.getPicName(), imageOptions, new ImageLoadCallback());
            } else {
                if ((unit.mediaUrl.length() > 3) && (unit.getPicName().length() > 6)) {
                    File file = new File(localico);
                    String imgUrl = unit.mediaUrl + "&filename=" + unit.getPicName();
                    // A downloaded file is used as is. If there is none, the media URL with the
                    // file name appended is routed through the application's proxy.
                    if (!file.exists()) {
                        imgUrl = MyApplication.getProxy().getProxyUrl(imgUrl);
                    } else {
                        imgUrl = localico;
                    }
                    x.image().bind(holder.coverView, imgUrl, imageOptions, new ImageLoadCallback());
                }
            }
            holder.titleView.setText(unit.getName());

            // The price badge is hidden when the VIP flag is "1", the purchase state is 1, or the
            // row is the first one. This leaves the first unit always free.
            if (AppPrefs.getVipFlag(MyApplication.getAppContext()).equals("1") || position <= 0 || AppPrefs.getPurchaseState(MyApplication.getAppContext()) == 1) {
                holder.priceLayout.setVisibility(View.GONE);
            } else {
                holder.priceLayout.setVisibility(View.VISIBLE);
            }

            holder.itemLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same test runs again at click time, so a purchase made after the row was
                    // drawn takes effect without rebinding. Open units pass book, unit id and name
                    // to the lesson list. Locked units go to the payment screen.
                    if (AppPrefs.getVipFlag(MyApplication.getAppContext()).equals("1") || position <= 0 || AppPrefs.getPurchaseState(MyApplication.getAppContext()) == 1) {
                        Intent intent = new Intent(getHostContext(), KewenList4Activity.class);
                        intent.putExtra("book_id", unit.getBookId());
                        intent.putExtra("unit_id", unit.getUnitId());
                        intent.putExtra("unit_name", unit.getName());
                        openActivity(intent);
                    } else {
                        Intent intent = new Intent(getHostContext(), PayDemoActivity.class);
                        openActivity(intent);
                    }
                }
            });

            return convertView;
        }
    }

    /**
     * Every callback is empty, so load results are ignored and failures only show the failure
     * drawable from imageOptions.
     */
    public static class ImageLoadCallback implements Callback.ProgressCallback<Drawable> {
        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onSuccess(Drawable result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }
    }
}
