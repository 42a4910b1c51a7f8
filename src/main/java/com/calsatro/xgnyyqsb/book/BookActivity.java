/*
 * Shows a picker of book categories, grouped into tabs by grade. initTitle asks AsyncHttpPost for
 * the book types, and the answer comes back on handler. Rows with what 104 become grade tabs in
 * binding.container, each followed by a divider, and each tab carries its own list of subjects as
 * its tag. TypeClickListener highlights the tapped tab and shows its subjects in binding.listView
 * through BookTypeAdapter. Tapping a subject opens BookDetailActivity. binding is null until
 * initLayout runs, so the other overrides and the handler rely on it having run first.
 */
package com.calsatro.xgnyyqsb.book;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.ui.binding.ListLayoutBinding;
import app.util.DensityUtils;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import ui.ActivityNavigator;

import java.util.ArrayList;

import org.json.JSONArray;

import adapter.BaseListAdapter;

@SuppressLint("NonConstantResourceId")
public class BookActivity extends BaseActivity {

  /**
   * Picks the tab selected at start: any grade whose name contains this text beats the first tab.
   */
  public final String keyword = "新概念";
  public ListLayoutBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    checkAuthorized();
  }

  @Override
  public void initStatusBar() {
    super.initStatusBar();
    
    
      // Reads binding, so initLayout must already have run.
      ActivityNavigator.applyStatusBarPadding(this, binding.common.toolbar);
  }

  @Override
  public void bindListeners() {
    super.bindListeners();
    binding.common.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

  }

  @Override
  public void initLayout() {
    super.initLayout();
    binding = ListLayoutBinding.inflate(getLayoutInflater());
    setContentView(binding.getRootView());
  }

  @Override
  public void initTitle() {
    super.initTitle();
    binding.common.titleView.setText("请选择类别");
    // The reply is posted to handler, and only what == 104 is treated as success.
    AsyncHttpPost instance = AsyncHttpPost.getInstance(handler);
    instance.book_type();

  }

  /**
   * Lists the subject strings of one grade tab.
   */
  public class BookTypeAdapter extends BaseListAdapter {
    /**
     * Keeps the same list that was handed to the base adapter as items, so click lookups match the
     * shown rows.
     */
    public final ArrayList types;
    public class TypeViewHolder {
      public final TextView label;

      public TypeViewHolder(TextView label) {
        this.label = label;
      }


    }

    public BookTypeAdapter(Context context, ArrayList types) {
      super(context, types);
      this.types = types;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      // Reuses the holder kept in a recycled row's tag, so findViewById runs only when a row is
      // first inflated.
      TypeViewHolder qvh = null;
      if (convertView == null) {
        convertView = inflater.inflate(LayoutIds.item_book_type, parent, false);
        final TextView label = (TextView) convertView.findViewById(IdRes.titleText);
        qvh = new TypeViewHolder(label);
        convertView.setTag(qvh);
      } else {
        qvh = (TypeViewHolder) convertView.getTag();
      }
      // Items are the subject strings collected by the handler.
      qvh.label.setText((CharSequence) items.get(position));
      // The listener is set again on every bind so that a recycled row opens its current position,
      // not an old one.
      qvh.label.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          String gradetype = (String)types.get(position);
          Intent intent = new Intent(getApplicationContext(), BookDetailActivity.class);
          // Sends the subject string; BookDetailActivity shows it as its title and passes it to
          // book_list.
          intent.putExtra("gradetype",gradetype);
          startActivity(intent);
        }
      });

      return convertView;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
  }

  /**
   * Bound to the main looper so the view changes below run on the UI thread.
   */
  public Handler handler = new Handler(Looper.getMainLooper()) {

    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null) {
        switch (msg.what) {
          case 104:
            JSONArray qiz = (JSONArray) msg.obj;
            if (qiz != null) {
              // Clears the old tabs and dividers so that a repeated reply does not add them twice.
              binding.container.removeAllViews();
              TypeClickListener listener = new TypeClickListener();
              TextView defaultType = null;
              String lastgrade = "";
              String lastsubject = "";
              // Stays null until the first tab is made.
              ArrayList types = null;
              // Rows are [grade, subject]; one tab per grade, each tab holding its subjects as tag
              for (int i = 0; i < qiz.length(); i++) {
                JSONArray row = qiz.optJSONArray(i);
                String grade = row.optString(0, "");
                String subject = row.optString(1, "");
                // Starts a new tab only when the grade changes from the row before, so rows must
                // arrive grouped by grade. For example, rows [A,x],[A,y],[B,z] give tab A{x,y} and
                // tab B{z}.
                if (!lastgrade.equals(grade)) {
                  TextView textView = new TextView(BookActivity.this);
                  textView.setText(grade);
                  textView.setBackgroundColor(
                      getResources().getColor(MiscIds.white, null));
                  textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
                  textView.setTextColor(getResources().getColor(MiscIds.dodgerblue, null));
                  textView.setGravity(Gravity.CENTER);
                  // Width 0 with weight 3 lets the tabs share the container's width evenly. The
                  // height is 50dp turned into pixels.
                  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, //宽度填满
                      DensityUtils.dp2px(BookActivity.this, 50), 3);
                  // 17 is Gravity.CENTER.
                  params.gravity = 17;
                  // These margins are raw pixels, not dp.
                  params.setMargins(5, 0, 5, 0);
                  textView.setLayoutParams(params);
                  textView.setOnClickListener(listener);
                  binding.container.addView(textView);

                  // The divider is 1px wide and 30dp tall. It has no ArrayList tag, so
                  // TypeClickListener leaves its colour alone.
                  final TextView divider = new TextView(BookActivity.this);
                  divider.setBackgroundColor(getResources().getColor(MiscIds.deepskyblue, null));
                  LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(1,
                      (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                          getResources().getDisplayMetrics()));
                  params2.gravity = 17;
                  divider.setLayoutParams(params2);
                  binding.container.addView(divider);

                  // Each grade gets a new list, held in the tab's tag. Later rows of the same
                  // grade add to it through types.
                  types = new ArrayList();
                  textView.setTag(types);
                  if (defaultType == null) {
                    defaultType = textView;
                  }
                  // This runs after the first-tab case, so the last grade containing keyword wins.
                  if(grade.contains(keyword)) defaultType = textView;
                }

                if (!lastsubject.equals(subject)) {
                  // The contains check stops a subject from being listed twice within one grade.
                  if (types != null) {
                    if (!types.contains(subject))
                      types.add(subject);
                  }

                }
                lastgrade = grade;
                lastsubject = subject;
              }
              // Clicks the default tab in code, so it is highlighted and its subjects are shown
              // without any user tap.
              if (defaultType != null) {
                listener.onClick(defaultType);
              }
            }
            break;
          default:
            // Any other what value is treated as a failed request.
            ToastHelper.showShort("获取书本分类信息出错！");
            break;
        }
      }

    }
  };

  /**
   * Shared by all grade tabs. Highlights the tapped tab and shows its subjects.
   */
  public class TypeClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
      for (int i = 0; i < binding.container.getChildCount(); i++) {
        TextView textView = (TextView) binding.container.getChildAt(i);
        // Only grade tabs carry an ArrayList tag, so dividers are skipped when colours are reset.
        if (textView.getTag() instanceof ArrayList) {
          textView.setTextColor(getResources().getColor(MiscIds.dodgerblue, null));
        }
      }
      ((TextView) v).setTextColor(getResources().getColor(MiscIds.darkcyan, null));
      ArrayList types = (ArrayList) v.getTag();
      // A tab with no subjects leaves the list showing whatever it held before.
      if (types != null && !types.isEmpty()) {
        binding.listView.setAdapter(new BookTypeAdapter(BookActivity.this, types));
      }
    }
  }
}
