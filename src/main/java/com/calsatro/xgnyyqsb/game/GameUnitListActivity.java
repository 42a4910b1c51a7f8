/*
 * Fetches the game units of the current book over HTTP, lists them, and opens the game screen for
 * unlocked rows or the payment screen for locked ones. onCreate sends one of two requests, and the
 * reply comes back to the main-thread handler either as message 2 (a list of Unit) or as message
 * 153 (a JSON array of rows). The handler shortens unit names where needed and installs a
 * UnitAdapter on the binding's unitList. The binding is inflated in initLayout and read by
 * onCreate, initStatusBar, bindListeners and the handler, so it must exist before any of them
 * runs. Only the first row is always unlocked; the others unlock through the pay flag or the
 * member type.
 */
package com.calsatro.xgnyyqsb.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import app.toast.ToastHelper;
import app.util.ActivityUtils;
import app.util.AppPrefs;
import app.res2.IdRes;
import app.res2.LayoutIds;
import com.calsatro.xgnyyqsb.word.Unit;
import app.ui.binding.GridHeaderBinding;

import ui.ActivityNavigator;
import json.JsonUtil;
import adapter.BaseListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;

public class GameUnitListActivity extends BaseActivity {

    /**
     * The handler is bound to the main looper so the adapter is installed on the UI thread, and it
     * is passed to AsyncHttpPost as the reply target of both requests.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A null message is ignored. Any code other than 2 or 153 shows the error toast, while
            // codes 2 and 153 return without one.
            if (msg != null) {
                if (2 == msg.what) {
                    // msg.obj is expected to be an ArrayList of Unit; an empty list leaves the
                    // screen unchanged.
                    ArrayList<Unit> units = (ArrayList<Unit>) msg.obj;
                    if (!units.isEmpty()) {
                        // The list is shown only when a saved book JSON exists, and nothing is
                        // shown if it is empty. A grade without "初" shows names as received; a
                        // grade containing it gets names trimmed in place first.
                        if (!AppPrefs.getBookJson(GameUnitListActivity.this).isEmpty()) {
                            Book bookInfo = JsonUtil.fromJson(AppPrefs.getBookJson(GameUnitListActivity.this), Book.class);
                            if (!bookInfo.getGrade().contains("初")) {
                                GameUnitListActivity.getBinding(GameUnitListActivity.this).unitList.setAdapter(new UnitAdapter(getBaseContext(), units));
                            } else {
                                for (int i = 0; i < units.size(); i++) {
                                    Unit unitItem = units.get(i);
                                    String resultString = unitItem.getUnitName();
                                    // Each branch keeps the first N characters when the name is
                                    // exactly N long, which leaves it unchanged, and otherwise
                                    // keeps N+1. For example, "Unit 12 My family" matches only the
                                    // last branch and becomes "Unit 12". Branch order matters: a
                                    // name with both "Starter" and "Module" never reaches the
                                    // plain "Module" branch. Only the Starter branch also accepts
                                    // lowercase "unit".
                                    if (resultString.contains("Starter") && resultString.contains("Module") && resultString.length() >= 16) {
                                        if (resultString.length() == 16)
                                            resultString = resultString.substring(0, 16);
                                        else
                                            resultString = resultString.substring(0, 17);
                                    } else if (resultString.contains("Starter") && (resultString.contains("unit") || resultString.contains("Unit")) && resultString.length() >= 14) {
                                        if (resultString.length() == 14)
                                            resultString = resultString.substring(0, 14);
                                        else
                                            resultString = resultString.substring(0, 15);
                                    } else if (resultString.contains("Module") && resultString.length() >= 8) {
                                        // Example: "Module 3 Sports" is longer than 8, so
                                        // substring(0, 9) yields "Module 3 " with its trailing
                                        // space kept.
                                        if (resultString.length() == 8)
                                            resultString = resultString.substring(0, 8);
                                        else
                                            resultString = resultString.substring(0, 9);
                                    } else if (resultString.contains("Unit") && resultString.length() >= 6) {
                                        if (resultString.length() == 6)
                                            resultString = resultString.substring(0, 6);
                                        else
                                            resultString = resultString.substring(0, 7);
                                    }
                                    // This writes the shortened name back into the Unit objects
                                    // that came in msg.obj, so that list is changed as well as
                                    // shown.
                                    unitItem.setUnitName(resultString);
                                }
                                GameUnitListActivity.getBinding(GameUnitListActivity.this).unitList.setAdapter(new UnitAdapter(getBaseContext(), units));
                            }
                        }
                    }
                    return;
                } else if (153 == msg.what) {
                    // Each element is expected to be an inner array read by position: id, book id,
                    // name, then three ints. Missing fields fall back to 0 or "". A null array
                    // changes nothing and shows no toast.
                    JSONArray jsonArray = (JSONArray) msg.obj;

                    if (jsonArray != null) {
                        ArrayList<Unit> units = new ArrayList<>();
                        Unit unitItem;
                        for (int i = 0; i < jsonArray.length(); i++) {
                            unitItem = new Unit();

                            JSONArray json = jsonArray.optJSONArray(i);
                            int id = json.optInt(0, 0);
                            int bookID = json.optInt(1, 0);
                            String resultString = json.optString(2, "");
                            int load = json.optInt(3, 0);
                            int autoTag = json.optInt(4, 0);
                            int status = json.optInt(5, 0);
                            //转化新版unit名称显示(约定原unit名称中有"unit"或"Unit"字符）
                            if (resultString.contains("Starter") && resultString.contains("Module") && resultString.length() >= 16) {
                                // Unlike message 2, this path trims names for every book and does
                                // not consult the saved book JSON.
                                if (resultString.length() == 16)
                                    resultString = resultString.substring(0, 16);
                                else
                                    resultString = resultString.substring(0, 17);
                            } else if (resultString.contains("Starter") && (resultString.contains("unit") || resultString.contains("Unit")) && resultString.length() >= 14) {
                                if (resultString.length() == 14)
                                    resultString = resultString.substring(0, 14);
                                else
                                    resultString = resultString.substring(0, 15);
                            } else if (resultString.contains("Module") && resultString.length() >= 8) {
                                if (resultString.length() == 8)
                                    resultString = resultString.substring(0, 8);
                                else
                                    resultString = resultString.substring(0, 9);
                            } else if (resultString.contains("Unit") && resultString.length() >= 6) {
                                if (resultString.length() == 6)
                                    resultString = resultString.substring(0, 6);
                                else
                                    resultString = resultString.substring(0, 7);
                            }
                            unitItem.setBookId(String.valueOf(bookID));
                            // Every row gets its own parsed id as its unit id, and that
                            // id is what GameLianActivity receives as "unit_id".
                            unitItem.setUnitId(String.valueOf(id));
                            unitItem.setUnitName(resultString);
                            units.add(unitItem);

                        }

                        // The adapter is replaced even when the array had no rows, which leaves an
                        // empty list on screen.
                        GameUnitListActivity.getBinding(GameUnitListActivity.this).unitList.setAdapter(new UnitAdapter(getBaseContext(), units));
                    }
                    return;
                } else {
                    ToastHelper.showShort("获取游戏单元信息出错！");
                }
            }
        }
    };

    public GridHeaderBinding binding;

    @Override
    public void onCreate(Bundle saveBundle) {
        super.onCreate(saveBundle);
        // When checkAuthorized returns false, neither the title nor any request is set up.
        if (!checkAuthorized()) {
            return;
        }
        binding.item.titleText.setText("游戏");
        // With session.loaded set, units are requested by saved grade and token; otherwise game
        // units are requested by the current book id with a second argument of 0. Either reply
        // reaches the handler above.
        if (session.loaded) {
            AsyncHttpPost.getInstance(handler).units(AppPrefs.getGrade(this), AppPrefs.getToken(getBaseContext()));
        } else {
            AsyncHttpPost.getInstance(handler).gameunits(String.valueOf(session.curBook), 0);
        }
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.setupTitle(this, binding.item.titleBar);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        // The back button only finishes this activity, with no result set.
        binding.item.backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                GameUnitListActivity.this.finish();
            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        // Until this runs the binding field is null, and getBinding and the other lifecycle hooks
        // depend on it.
        binding = GridHeaderBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootView());
    }

    /**
     * The handler reaches the binding through this static accessor.
     */
    public static GridHeaderBinding getBinding(GameUnitListActivity activity) {
        return activity.binding;
    }

    /**
     * The adapter renders Unit rows, and getItemId returns the position itself as the id.
     */
    public class UnitAdapter extends BaseListAdapter {

        public UnitAdapter(Context context, ArrayList itemList) {
            super(context, itemList);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                // A row view is inflated once and its three child views are cached in a ViewHolder
                // kept in the view's tag. Recycled views reuse that holder instead of calling
                // findViewById again.
                view = inflater.inflate(LayoutIds.itemGameUnit, parent, false);
                TextView firstLineView = view.findViewById(IdRes.textFirstLine);
                TextView secondLineView = view.findViewById(IdRes.textSecondLine);
                LinearLayout lockLayout = view.findViewById(IdRes.lockLayout);
                holder = new ViewHolder(firstLineView, secondLineView, lockLayout);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Unit unit = (Unit) items.get(position);
            // With one part, only the first line is filled. With two or three parts, the first two
            // go on the two lines and any third is not shown. With zero or more than three parts,
            // the whole name goes on the first line.
            ArrayList<String> names = ActivityUtils.splitName(unit.getUnitName());
            if (names.size() == 1) {
                holder.firstLine.setText(names.get(0));
                holder.secondLine.setText("");
            } else if (names.size() == 2 ||names.size() == 3) {
                holder.firstLine.setText(names.get(0));
                holder.secondLine.setText(names.get(1));
            }else {
                holder.firstLine.setText(unit.getUnitName());
                holder.secondLine.setText("");
            }

            // A row is unlocked when the pay flag is "1", when it is the first row (position never
            // goes below 0, so this means position 0), or when the member type is 1. An unlocked
            // row hides its lock overlay.
            if (AppPrefs.getPayFlag(GameUnitListActivity.this).equals("1") || position <= 0 || AppPrefs.getMemberType(MyApplication.getAppContext()) == 1)//都是解锁了的情况
            {
                holder.lockLayout.setVisibility(View.GONE);
            } else {
                holder.lockLayout.setVisibility(View.VISIBLE);
            }

            // The listener is attached again on each bind, so it uses this row's position and
            // unit. It checks the unlock condition again at tap time, so a pref change after
            // binding takes effect on the next tap.
            view.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (AppPrefs.getPayFlag(GameUnitListActivity.this).equals("1") || position <= 0 || AppPrefs.getMemberType(MyApplication.getAppContext()) == 1) {
                        // The game screen receives the book id, unit id and the possibly shortened
                        // unit name, all as strings.
                        Intent intent = new Intent(getApplicationContext(), GameLianActivity.class);
                        intent.putExtra("book_id", unit.getBookId());
                        intent.putExtra("unit_id", unit.getUnitId());
                        intent.putExtra("unit_name", unit.getUnitName());
                        startActivity(intent);

                    } else {
                        // Locked rows open the payment screen with no extras, so it is given no
                        // unit context.
                        Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return view;
        }
    }

    /**
     * The holder is static and keeps only references to the row's views, so it carries no
     * reference to the activity.
     */
    public static class ViewHolder {
        public TextView firstLine;
        public TextView secondLine;
        public LinearLayout lockLayout;

        public ViewHolder(TextView firstLineView, TextView secondLineView, LinearLayout lockLayout) {
            firstLine = firstLineView;
            secondLine = secondLineView;
            this.lockLayout = lockLayout;
        }
    }
}
