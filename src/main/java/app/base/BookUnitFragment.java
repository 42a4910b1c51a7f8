/*
 * Shows the chosen book's units as a list, an optional rotating ad pager and a word search box.
 * loadData reads the saved book, asks AsyncHttpPost for the unit list and builds the ad pages.
 * unitHandler receives the reply on the main looper, builds Unit rows, shortens their names, sums
 * word counts and sets UnitAdapter. Tapping an unlocked unit stores its id in HtmlUtils.unitId and
 * opens WordListActivity. On return, onResume asks for that unit's studied count, and message 149
 * then updates the row and the title. Search replies reach searchHandler, which builds one Word
 * and passes it to WordActivity3 through HtmlUtils statics.
 */
package app.base;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import adapter.BaseListAdapter;
import app.res2.HtmlUtils;
import common.R;
import app.ui.binding.PagerGridBinding;
import com.calsatro.xgnyyqsb.word.Unit;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import ui.ActivityNavigator;
import json.JsonUtil;

import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.book.BookActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.help.user.Ads;
import com.calsatro.xgnyyqsb.word.Word;
import com.calsatro.xgnyyqsb.word.WordActivity3;
import com.calsatro.xgnyyqsb.word.WordListActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

/**
 * The two message handlers, both adapters, the posted pager task and autoScrollTask all share this
 * state through the fields below.
 */
public class BookUnitFragment extends BaseFragment {
  public PagerGridBinding binding;
  /**
   * Holds Unit objects. Message 130 or 2 replaces the whole list. onResume and message 149 read
   * it.
   */
  public ArrayList units;
  public Book book;
  public ImageOptions unitImageOptions;
  public ImageOptions adImageOptions;
  /**
   * Sums of every unit's total and learned counts. Each unit-list reply rebuilds them, and
   * titleView shows them.
   */
  public int wordCount;
  public int learnedCount;
  /**
   * Holds one inflated page per ad, at the same index as its ad in ads. The field is final, so
   * AdPagerAdapter keeps this same list while addAdViews clears and refills it.
   */
  public final List adViews = new ArrayList<>();
  public List ads;
  /**
   * Current ad page. The start-up task posted in loadData sets it from the saved index, and
   * autoScrollTask steps it.
   */
  public int adIndex = 0;

  /**
   * Keeps a unit row's child views in the row's tag, so getView looks them up only when it
   * inflates a new row.
   */
  public static class UnitViewHolder
  {
    public TextView nameView;
    public TextView progressView;
    public ImageView coverView;
    public LinearLayout lockLayout;
    public LinearLayout unitLayout;
    public TextView statusView;
    public UnitViewHolder(TextView nameView, TextView progressView, ImageView coverView, LinearLayout lockLayout, LinearLayout unitLayout, TextView statusView)
    {
      this.nameView = nameView;
      this.progressView = progressView;
      this.coverView = coverView;
      this.lockLayout = lockLayout;
      this.unitLayout = unitLayout;
      this.statusView = statusView;
    }
  }

  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    // Drops the pending rotation, which would otherwise keep rescheduling itself. Nulling binding
    // lets late callbacks detect the destroyed view.
    autoScrollHandler.removeCallbacks(autoScrollTask);
    binding = null;
  }
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // Every other method reaches its views through this binding, so it must exist before
    // setClickListeners or loadData use it.
    binding = PagerGridBinding.inflate(inflater, container, false);
    return binding.getRootView();
  }

  @Override
  public void onResume()
  {
    super.onResume();
    // Runs only after a unit list has loaded and a unit was tapped. loadData resets unitId to "0"
    // and the row click sets it to a positive id. The reply returns as message 149.
    if (units != null && !units.isEmpty() && Integer.parseInt(HtmlUtils.unitId) > 0)
    {
      AsyncHttpPost.getInstance(unitHandler).unitwordstudied(HtmlUtils.unitId);
    }
  }
  @SuppressLint("SetTextI18n")
  @Override
  public void setClickListeners()
  {
    // Opens BookActivity so the user can pick a book.
    binding.item.bookButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        Intent iBook = new Intent(getActivity(), BookActivity.class);
        startActivity(iBook);
      }
    });
    binding.item.searchButton.setOnClickListener(new View.OnClickListener()
    {
      @Override
      public void onClick(View v)
      {
        // The button toggles. While the result layout is visible, a press returns to the normal
        // layout and restores the label. Otherwise it submits the typed word.
        if (binding.item.searchLayout.isShown())
        {
          binding.item.buttonLabel.setText("搜  索");
          binding.item.searchLayout.setVisibility(View.GONE);
          binding.item.normalLayout.setVisibility(View.VISIBLE);
        }
        else
        {
          String word = binding.item.searchInput.getText().toString();
          if (!word.isEmpty())
          {
            // Two request forms. With appConfig.loaded the query sends the user id and the word.
            // Otherwise it sends the word and the current book id. Both reply to searchHandler.
            if (appConfig.loaded)
              AsyncHttpPost.getInstance(searchHandler).wordSearch(AppPrefs.getUserId(MyApplication.getContext()), word);
            else
              AsyncHttpPost.getInstance(searchHandler).oneword(word, String.valueOf(appConfig.curBook));
            
            // Hides the soft keyboard that typing the word opened.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.item.searchInput.getWindowToken(), 0);
            
            // The layouts switch at once, before any reply arrives.
            binding.item.searchLayout.setVisibility(View.VISIBLE);
            binding.item.normalLayout.setVisibility(View.GONE);
            binding.item.buttonLabel.setText("词  典");
          }
          else
          {
            // An empty input only shows a toast and leaves the layouts as they were.
            ToastHelper.showShort("请输入正确的英文单词");
          }
        }
      }
    });
  }
  
  @Override
  public void onStart()
  {
    super.onStart();
    // Skipped while the fragment is detached, because the header needs an activity.
    if (getActivity() != null)
      ActivityNavigator.setupHeader(getActivity(), binding.item.headerView);
  }

  
  @Override
  public void loadData()
  {
    // Everything below needs an attached activity, so a detached fragment loads nothing.
    if (getActivity() == null)
    {
      return;
    }
    // Gives focusHolder the focus, away from the other focusable views such as the search input.
    binding.item.focusHolder.setFocusable(true);
    binding.item.focusHolder.setFocusableInTouchMode(true);
    binding.item.focusHolder.requestFocus();
    binding.item.focusHolder.requestFocusFromTouch();
    
    // Unit covers load at a 50 dp square, fit inside it, with the same placeholder for loading and
    // for failure.
    unitImageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(50),
        DensityUtil.dip2px(50)).setImageScaleType(ImageView.ScaleType.FIT_CENTER).setLoadingDrawableId(R.drawable.layoutHeader).setFailureDrawableId(R.drawable.layoutHeader).build();
    // Ad images have no fixed size and are stretched with FIT_XY to fill the page.
    adImageOptions = new ImageOptions.Builder()
      .setImageScaleType(ImageView.ScaleType.FIT_XY)
      .setLoadingDrawableId(R.drawable.layoutHeader)
      .setFailureDrawableId(R.drawable.layoutHeader)
      .build();
    
    // The title comes from the saved book JSON. With loaded, body is used, or name when body is
    // null. Otherwise the title is name, a space and grade.
    String bookJson = AppPrefs.getBookJson(getActivity());
    if (!TextUtils.isEmpty(bookJson))
    {
      book = (Book) JsonUtil.fromJson(bookJson, Book.class);
      if (appConfig.loaded)
        binding.item.titleText.setText(book.getBody() != null ? book.getBody() : book.getName());
      else
        binding.item.titleText.setText(book.getName() + " " +  book.getGrade());
    }
    // With no saved book id, the user is sent to pick a book and nothing is requested. The pager
    // keeps whatever visibility it already had.
    if (TextUtils.isEmpty(AppPrefs.getBookId(MyApplication.getContext())))
    {
      startActivity(new Intent(getContext(), BookActivity.class));
      return;
    }
    // Resetting to "0" stops onResume from asking for a studied count until a unit is tapped
    // again.
    HtmlUtils.unitId = "0";
    // unitHandler dismisses this dialog in the 130, 2 and error branches. Message 149 leaves it
    // alone.
    loadingDialog = showLoadingDialog(getActivity(), "加载中...", true, null);
    if (appConfig.loaded)
      AsyncHttpPost.getInstance(unitHandler).units(AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));
    else
      AsyncHttpPost.getInstance(unitHandler).wordunits(String.valueOf(appConfig.curBook));
    
    // Ads come from the string AppPrefs.getUnitsJson returns. They are built only when that string
    // is longer than 10 characters, the user type is "1" and appConfig.enabled is false.
    String adJson = AppPrefs.getUnitsJson(getActivity());
    boolean hasContent = false;
    
    if (adJson.length() > 10 && "1".equals(AppPrefs.getUserType(getActivity())))
    {
      if (!appConfig.enabled)
      {
        ads = new ArrayList<>();
        if (appConfig.loaded)
        {
          // Only entries whose info equals "b" become ads. Entries with null info are skipped.
          List adsList = JsonUtil.fromJsonList(adJson, Ads.class);
          if (adsList != null && !adsList.isEmpty())
          {
            for (int i = 0; i < adsList.size(); i++)
            {
              if (((Ads)adsList.get(i)).getInfo() != null && ((Ads)adsList.get(i)).getInfo().equals("b"))
              {
                ads.add((Ads)adsList.get(i));
              }
            }
          }
        }
        else
        {
          // If parsing fails, jar stays null and the ad list stays empty.
          JSONArray jar = null;
          try
          {
            jar = new JSONArray(adJson);
          }
          catch (JSONException ignored)
          {
          }
          if (jar != null)
          {
            for (int i = 0; i < jar.length(); i++)
            {
              // Each row is an array of photo, link, online, status and url. A row is kept only
              // when online is 100 to 199 and status is 0. For example, online 150 with status 0
              // is kept. A row missing online gets the default 1 and is dropped. A row missing
              // status gets -1 and is also dropped.
              JSONArray o = jar.optJSONArray(i);
              String photo = o.optString(0, "");
              String link = o.optString(1, "");
              int online = o.optInt(2, 1);
              int status = o.optInt(3, -1);
              String url = o.optString(4, "");
              if (online >= 100 && online < 200 && status == 0)
              {
                Ads ad = new Ads();
                ad.setPhoto(photo);
                ad.setLink(link);
                // Tags the ad with info "b", the same value the loaded branch filters on.
                ad.setInfo("b");
                ad.photourl = url;
                ads.add(ad);
              }
            }
          }
        }
        // With at least one ad, the saved index is reset, one page per ad is inflated, the adapter
        // is attached, and the pager is hidden until the posted task shows it.
        if (!ads.isEmpty())
        {
          AppPrefs.saveAdIndex(getActivity(), 0);
          addAdViews(ads);
          binding.pager.setAdapter(new AdPagerAdapter(adViews, ads));
          binding.pager.setVisibility(View.INVISIBLE);
          // The posted task shows the pager and moves one page past the saved index. With 3 ads
          // and a saved 0, it saves 1 and shows page 1. With a saved 2, 3 - 2 is not above 1, so
          // it saves 0 and shows page 0. With a single ad it always shows page 0.
          binding.pager.postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              // The task may run after onDestroyView, when binding is already null. A pager that
              // loadData hid stays hidden.
              if (binding == null || binding.pager.getVisibility() == View.GONE)
                return;
              
              binding.pager.setVisibility(View.VISIBLE);
              adIndex = AppPrefs.getSavedAdIndex(MyApplication.getContext());
              if (ads.size() - adIndex > 1)
              {
                AppPrefs.saveAdIndex(MyApplication.getContext(), adIndex+1);
                binding.pager.setCurrentItem(adIndex + 1, false);
              }
              else
              {
                AppPrefs.saveAdIndex(MyApplication.getContext(), 0);
                binding.pager.setCurrentItem(0, false);
              }
            }
          }, 0);
          // The true argument makes ViewPager draw pages in reverse order while DeviceAppUtils
          // transforms them.
          binding.pager.setPageTransformer(true, new DeviceAppUtils());
          // Removing the task before posting keeps repeated loadData calls from running two
          // rotation chains at once.
          autoScrollHandler.removeCallbacks(autoScrollTask);
          autoScrollHandler.post(autoScrollTask);
          hasContent = true;
        }
      }
    }
    // VIP users never see the ad pager
    boolean isVip = AppPrefs.getVipLevel(MyApplication.getContext()) == 1;
    // A pager hidden here makes the posted start-up task return without showing it.
    if (isVip || !hasContent)
    {
      binding.pager.setVisibility(View.GONE);
    }
 
  }

  /**
   * Pages are views inflated in advance. position indexes both views and ads, and each item's key
   * object is the page view itself.
   */
  public class AdPagerAdapter extends PagerAdapter
  {
    public final List views;
    public final List ads;

    public AdPagerAdapter(List views, List ads)
    {
      this.views = views;
      this.ads = ads;
    }

    @Override
    public int getCount()
    {
      return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object)
    {
      // This matches because instantiateItem returns the page view as the key.
      return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object)
    {
      // Detaches the page. The view stays in views, so the pager can add it again later.
      container.removeView((View) views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position)
    {
      View page = (View) views.get(position);
      ImageView adView = page.findViewById(R.id.adImage);
      adView.setScaleType(ImageView.ScaleType.FIT_XY);
      // Image source by mode. With loaded, the remote path is followed by the photo name.
      // Otherwise the code uses the local file imageDir + curBook + "_" + photo when it exists, or
      // else a proxy URL made from photourl plus a filename parameter.
      if (appConfig.loaded)
      {
        x.image().bind(
          adView,
          "http://media.example/upload/ad/" + ((Ads) ads.get(position)).getPhoto(),
          adImageOptions,
          new ImageLoadCallback(adView)
        );
      }
      else
      {
        final String imageName = MyApplication.imageDir + appConfig.curBook + "_" + ((Ads) ads.get(position)).getPhoto();
        String imageUrl = null;
        if (!new File(imageName).exists())
          imageUrl = MyApplication.getProxy().getProxyUrl(((Ads) ads.get(position)).photourl + "&filename=" + ((Ads) ads.get(position)).getPhoto());
        else
          imageUrl = imageName;
        x.image().bind(
          adView,
          imageUrl,
          adImageOptions,
          new ImageLoadCallback(adView)
        );
      }
      // 设置页码指示器
      TextView indicator = page.findViewById(R.id.pageIndicator);
      // The indicator is 1-based, so position 0 of 3 ads reads "1/3".
      indicator.setText((position + 1) + "/" + ads.size());
      container.addView(page);
      // Opens the ad's link with ACTION_VIEW. A toast shows one message when no activity handles
      // the link and another for any other failure.
      adView.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          Uri address = Uri.parse(((Ads)ads.get(position)).getLink());
          Intent intent = new Intent(Intent.ACTION_VIEW, address);
          // NEW_TASK lets the viewer start as a separate task.
          intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
          try {
              startActivity(intent);
          } catch (ActivityNotFoundException ex) {
            ToastHelper.showShort("您的系统没有可用浏览器。");
          } catch (Exception e) {
            ToastHelper.showShort("打开链接失败");
          }
        }
      });
      return page;
    }
  }
  
  /**
   * Inflates one page per ad. The pager serves only as the layout parent and the pages are not
   * attached yet. Clearing first keeps the page count equal to the ad count. It returns without
   * touching adViews when the fragment is detached or its view is gone.
   */
  public void addAdViews(List ads)
  {
    if (getActivity() == null || binding == null) return;
    LayoutInflater inflater = LayoutInflater.from(getActivity());
    adViews.clear();
    for (int i = 0; i < ads.size(); i++)
    {
      View pageView = inflater.inflate(R.layout.adPage, binding.pager, false);
      adViews.add(pageView);
    }
  }

  /**
   * Runs on the main looper. Only message 139 whose first row is an array opens a word. Every
   * other reply shows the not-found toast.
   */
  public Handler searchHandler = new Handler(Looper.getMainLooper())
  {
    @SuppressLint("SetTextI18n")
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      if (msg == null)
        return;
      if (msg.what == 139)
      {
        JSONArray ja = (JSONArray)msg.obj;
        if (ja != null)
        {
          // Only the first row is used. Fields are read by fixed column index, and several columns
          // are read without their values being kept.
          JSONArray wo = ja.optJSONArray(0);
          if (wo != null)
          {
            Word w = null;
            int word_id = wo.optInt(0, 0);
            String word = wo.optString(1, "");
            String body = wo.optString(2, "");
            String phonetic = wo.optString(3, "");
            String mp3 = wo.optString(4, "");
            String mp3url = wo.optString(5, "");
            String aud = wo.optString(6, "");
            String audurl = wo.optString(7, "");
            String vide = wo.optString(8, "");
            String video = wo.optString(9, "");
            String phot = wo.optString(10, "");
            String picture = wo.optString(11, "");
            wo.optString(12, "");
            String anton = wo.optString(14, "");
            String synon = wo.optString(15, "");
            wo.optString(16, "");
            String colloc = wo.optString(17, "");
            String example = wo.optString(18, "");
            String sentmp3 = wo.optString(19, "");
            String sentmp3url = wo.optString(20, "");
            String spelling = wo.optString(21, "");
            wo.optString(22, "");
            wo.optString(23, "");
            wo.optString(24, "");
            String form = wo.optString(25, "");
            String notes = wo.optString(26, "");
            String diff = wo.optString(27, "");
            wo.optString(28, "");
            wo.optInt(29, 0);
            wo.optInt(30, 0);
            wo.optInt(31, 0);
            wo.optInt(32, 0);
            wo.optInt(33, 0);
            wo.optInt(34, 0);
            wo.optInt(35, 0);
            wo.optInt(36, 0);
            String homo = wo.optString(37, "");
            wo.optInt(38, 0);
            wo.optString(39, "");
            wo.optString(40, "");
            wo.optString(41, "");
            w = new Word();
            w.setBook_id(String.valueOf(appConfig.curBook));
            w.setWord_id(String.valueOf(word_id));
            w.setEn(word);
            // In the meaning text "|" becomes "<br>", and in the example it is removed. In the
            // sentence audio name and URL, "##" becomes CRLF.
            w.setZh(body.replace("|", "<br>"));
            w.setPhonetic(phonetic);
            w.setAudio_0(mp3);
            w.audio0url = mp3url;
            w.setAudio_1(aud);
            w.audio1url = audurl;
            w.setVideo(vide);
            w.videourl = video;
            w.setPhoto(phot);
            w.photourl = picture;
            w.setAntonym(anton);
            w.setSynonym(synon);
            w.setCollocation(colloc);
            w.setExample(example.replace("|", ""));
            w.setExample_audio(sentmp3.replace("##", "\r\n"));
            w.example_audiourl = sentmp3url.replace("##", "\r\n");
            w.setSpelling(spelling);
            w.forms = form;
            w.notes = notes;
            w.setDifference(diff);
            w.setHomonym(homo);

            // The word goes to WordActivity3 as a one-item JSON list in HtmlUtils.wordJson with
            // wordIndex "0". The intent bundle carries only _position 0.
            ArrayList al = new ArrayList<>();
            al.add(w);
            Intent intent = new Intent(getActivity(), WordActivity3.class);
            Bundle bundle = new Bundle();
            HtmlUtils.wordJson = JsonUtil.toJson(al);
            HtmlUtils.wordIndex = "0";
            bundle.putInt("_position", 0);
            intent.putExtras(bundle);
            startActivity(intent);
            return;
          }
        }
        ToastHelper.showShort("没有查询到您的单词！");
      }
      else
      {
        ToastHelper.showShort("没有查询到您的单词！");
      }
    }
  };

  /**
   * Created without a Looper argument, so it uses the looper of the thread that builds the
   * fragment.
   */
  public final Handler autoScrollHandler = new Handler();
  /**
   * Steps through the ads in a cycle. With 3 ads, adIndex goes 1, 2, 0, 1 on each 5000 ms tick. It
   * is posted only after ads has been filled with at least one entry.
   */
  public final Runnable autoScrollTask = new Runnable() {
    @Override
    public void run() {
      // The task schedules its next run before the binding check, so the 5000 ms cycle keeps going
      // until its callbacks are removed.
      autoScrollHandler.postDelayed(this, 5000); // 轮播间隔
      if (binding == null) return;

      // 按 ads 总数循环传非负 index
      if (adIndex < ads.size() - 1) {
        adIndex++;
      } else {
        adIndex = 0;
      }
      // Jumps to the page without a smooth scroll.
      binding.pager.setCurrentItem(adIndex, false);
    }
  };
  
  
  @SuppressLint("HandlerLeak") 
  public Handler unitHandler = new Handler(Looper.getMainLooper())
  {
    @SuppressLint("SetTextI18n")
    @Override
    public void handleMessage(Message msg)
    {
      super.handleMessage(msg);
      if (msg == null)
        return;
      if (msg.what == 130)
      {
        JSONArray ja = (JSONArray)msg.obj;
        // binding is checked because the reply can arrive after onDestroyView. The loading dialog
        // is still dismissed below.
        if (ja != null && binding != null)
        {
          // The list and both totals are rebuilt from scratch, so a repeated reply never adds to
          // the old counts.
          units = new ArrayList<>();
          wordCount = 0;
          learnedCount = 0;
          int order = 0;
          for(int i = 0; i < ja.length(); i++)
          {
            Unit unit = new Unit();
            // Columns used: 1 unit id, 2 name, 4 second name, 5 learned count, 6 total, 12 photo,
            // 13 photo URL and 14 status. A missing number defaults to 0 and a missing string to
            // "".
            JSONArray jar = ja.optJSONArray(i);
            int id = jar.optInt(0, 0);
            int unitId = jar.optInt(1, 0);
            String unitname = jar.optString(2, "");
            String keyword = jar.optString(3, "");
            String unitnamezh = jar.optString(4, "");
            int memoried = jar.optInt(5, 0);
            int total = jar.optInt(6, 0);
            int listed = jar.optInt(7, 0);
            int spelled = jar.optInt(8, 0);
            int listen = jar.optInt(9, 0);
            int exercise = jar.optInt(10, 0);
            int sorton = jar.optInt(11, 0);
            String photo = jar.optString(12, "");
            String photurl = jar.optString(13, "");
            int status = jar.optInt(14, 0);
            // order gives a 1-based sort index taken from the row's position in the reply.
            order++;
            String un = unitname;
            // Keeps only the label prefix. The Starter tests come first because those names also
            // contain Module or Unit. A name of exactly the threshold length is kept whole. For
            // example, "Unit 12 Food" becomes "Unit 12" and "Module 1 Hello" becomes "Module 1 ".
            // Names shorter than the threshold stay unchanged.
            if (unitname.contains("Starter") && unitname.contains("Module") && unitname.length() >= 16)
            {
              if (unitname.length() == 16)
                un = unitname.substring(0, 16);
              else
                un = unitname.substring(0, 17);
            }
            else if (unitname.contains("Starter") && (unitname.contains("unit") || unitname.contains("Unit")) && unitname.length() >= 14)
            {
              if (unitname.length() == 14)
                un = unitname.substring(0, 14);
              else
                un = unitname.substring(0, 15);
            }
            else if (unitname.contains("Module") && unitname.length() >= 8)
            {
              if (unitname.length() == 8)
                un = unitname.substring(0, 8);
              else
                un = unitname.substring(0, 9);
            }
            else if (unitname.contains("Unit") && unitname.length() >= 6)
            {
              if (unitname.length() == 6)
                un = unitname.substring(0, 6);
              else
                un = unitname.substring(0, 7);
            }
            
            unit.setUnitId(String.valueOf(unitId));
            unit.setBookId(String.valueOf(appConfig.curBook));
            unit.setName(un);
            unit.setEnglishName(unitnamezh);
            unit.setImage(photo);
            unit.url = photurl;
            unit.setSortIndex(String.valueOf(order));
            unit.setTotal(String.valueOf(total));
            unit.setLearned(String.valueOf(memoried));
            unit.setStatus(status);
            units.add(unit);
            wordCount += total;
            learnedCount += memoried;
          }
          // The title reports the book's total words and words learned.
          binding.titleView.setText("本册共" + wordCount + "个词，已学" + learnedCount + "个。");
          UnitAdapter adapter = new UnitAdapter(getContext(), units);
          binding.unitList.setAdapter(adapter);
        }
        // The dialog closes whether or not the rows could be shown.
        if (loadingDialog != null && loadingDialog.isShowing())
          loadingDialog.dismiss();
      }
      else if (msg.what == 2)
      {
        // Unit objects arrive ready-made, and their total and learned strings are parsed as
        // integers. Any value that is not numeric throws here.
        units = (ArrayList)msg.obj;
        wordCount = 0;
        learnedCount = 0;
        if (!units.isEmpty() && binding != null)
        {
          for(int i = 0; i < units.size(); i++)
          {
            Unit unit = (Unit)units.get(i);
            String un = unit.getName();
            // Same name cut as for message 130, applied to Unit objects that arrive already
            // built.
            if (un.contains("Starter") && un.contains("Module") && un.length() >= 16)
            {
              if (un.length() == 16)
                un = un.substring(0, 16);
              else
                un = un.substring(0, 17);
            }
            else if (un.contains("Starter") && (un.contains("unit") || un.contains("Unit")) && un.length() >= 14)
            {
              if (un.length() == 14)
                un = un.substring(0, 14);
              else
                un = un.substring(0, 15);
            }
            else if (un.contains("Module") && un.length() >= 8)
            {
              if (un.length() == 8)
                un = un.substring(0, 8);
              else
                un = un.substring(0, 9);
            }
            else if (un.contains("Unit") && un.length() >= 6)
            {
              if (un.length() == 6)
                un = un.substring(0, 6);
              else
                un = un.substring(0, 7);
            }
            unit.setName(un);
            wordCount += Integer.parseInt(unit.getTotal());
            learnedCount += Integer.parseInt(unit.getLearned());
          }
          binding.titleView.setText("本册共" + wordCount + "个词，已学" + learnedCount + "个。");
          UnitAdapter adapter = new UnitAdapter(getContext(), units);
          binding.unitList.setAdapter(adapter);
        }
        if (loadingDialog != null && loadingDialog.isShowing())
          loadingDialog.dismiss();
      }
      else if (msg.what == 149)
      {
        // The reply's first number is the studied count for HtmlUtils.unitId. Only a positive
        // count is applied. The matching unit is updated and both totals are recomputed over every
        // unit.
        JSONArray ja = (JSONArray)msg.obj;
        if (ja != null && ja.length() > 0)
        {
          int learned = ja.optInt(0, 0);
          if (learned > 0 && units != null && !units.isEmpty() && binding != null)
          {
            int totalWords = 0;
            int totalLearned = 0;
            for (int j = 0; j < units.size(); j++)
            {
              Unit item = (Unit)units.get(j);
              if (item.getUnitId().equals(HtmlUtils.unitId))
              {
                item.setLearned(String.valueOf(learned));
                ((UnitAdapter)binding.unitList.getAdapter()).notifyDataSetChanged();
              }
              totalWords += Integer.parseInt(item.getTotal());
              totalLearned += Integer.parseInt(item.getLearned());
            }
            binding.titleView.setText("本册共" + totalWords + "个词，已学" + totalLearned + "个。");
          }
        }
      }
      else
      {
        // An unknown message code also closes the loading dialog, so it is not left open.
        ToastHelper.showShort("获取单词单元信息出错！");
        if (loadingDialog != null && loadingDialog.isShowing())
          loadingDialog.dismiss();
      }
    }
  };

  /**
   * On success the image fades in using the fadeIn animator. The other callbacks do nothing, so a
   * failed load keeps the failure drawable from the image options.
   */
  public class ImageLoadCallback implements org.xutils.common.Callback.ProgressCallback
  {
    public final ImageView imageView;
    public ImageLoadCallback(ImageView imageView)
    {
      this.imageView = imageView;
    }
    public void onSuccess(Drawable result)
    {
      Animator fadeAnimator = AnimatorInflater.loadAnimator(getContext(), R.anim.fadeIn);
      imageView.invalidate();
      fadeAnimator.setTarget(imageView);
      fadeAnimator.start();
    }
    @Override
    public void onSuccess(Object result)
    {
      // Forwards the generic callback result to the Drawable overload.
      onSuccess((Drawable) result);
    }
    @Override
    public void onWaiting()
    {
    }
    @Override
    public void onStarted()
    {
    }
    @Override
    public void onLoading(long total, long current, boolean isDownloading)
    {
    }
    @Override
    public void onFinished()
    {
    }
    @Override
    public void onError(Throwable ex, boolean isOnCallback)
    {
    }
    @Override
    public void onCancelled(org.xutils.common.Callback.CancelledException cex)
    {
    }
  }
  
  
  /**
   * Builds rows over the Unit list through BaseListAdapter's items and inflater, and uses each
   * row's position as its id.
   */
  public class UnitAdapter extends BaseListAdapter
  {
    public UnitAdapter(Context context, ArrayList list)
    {
      super(context, list);
    }
    @Override
    public long getItemId(int position)
    {
      return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
      UnitViewHolder holder;
      // A new row is inflated only when no recycled view is given. A recycled view gets its holder
      // back from the tag.
      if (convertView == null)
      {
        convertView = inflater.inflate(R.layout.unitItem, parent, false);
        
        ImageView imageView = convertView.findViewById(R.id.unitCover);
        TextView unitName = convertView.findViewById(R.id.unitName);
        TextView status = convertView.findViewById(R.id.unitStatus);
        TextView unitText = convertView.findViewById(R.id.unitProgress);
        LinearLayout unitLocked = convertView.findViewById(R.id.unitLock);
        LinearLayout unitLayout = convertView.findViewById(R.id.unitLayout);
        
        holder = new UnitViewHolder(unitName, unitText, imageView, unitLocked, unitLayout, status);
        convertView.setTag(holder);
      }
      else
        holder = (UnitViewHolder)convertView.getTag();
      
      final Unit unit = (Unit)items.get(position);
      
      // Cover source by mode. With loaded, the image comes from the remote path. Otherwise a local
      // file is decoded directly. If the file is missing, a proxy URL is used, but only when the
      // unit URL is longer than 3 characters and the image name longer than 6.
      if (appConfig.loaded)
      {
        x.image().bind(holder.coverView, "http://media.example/upload/unit/" + unit.getImage(), unitImageOptions, null);
      }
      else
      {
        final String imageName = MyApplication.imageDir + appConfig.curBook + "_" + unit.getImage();
        if (new File(imageName).exists())
        {
          Bitmap bm = BitmapFactory.decodeFile(imageName);
          holder.coverView.setImageBitmap(bm);
        }
        else
        {
          if (unit.url.length() > 3 && unit.getImage().length() > 6)
          {
            String proxy = MyApplication.imageDir + appConfig.curBook + "_" + unit.getImage();
            if (!new File(proxy).exists())
              proxy = MyApplication.getProxy().getProxyUrl(unit.url + "&filename=" + unit.getImage());
            
            x.image().bind(holder.coverView, proxy, unitImageOptions, null);
          }
        }
      }
      holder.nameView.setText(unit.getName());
      // A status above 0 shows the status label. INVISIBLE keeps its space, so rows stay aligned.
      if (unit.getStatus() > 0)
      {
        holder.statusView.setVisibility(View.VISIBLE);
      }
      else
      {
        holder.statusView.setVisibility(View.INVISIBLE);
      }
      holder.progressView.setText(unit.getLearned() + "/" + unit.getTotal());
      
      // The first row is always unlocked. Later rows lock when the user type is not "1" and the
      // VIP level is not 1. For example, with type "2" and VIP 0, position 0 is open and position
      // 3 is locked.
      if ((!AppPrefs.getUserType(MyApplication.getContext()).equals("1") && position > 0 && AppPrefs.getVipLevel(MyApplication.getContext()) != 1))
      {
        holder.lockLayout.setVisibility(View.VISIBLE);
      }
      else {
        holder.lockLayout.setVisibility(View.GONE);
      }
      // 设置点击事件
      holder.unitLayout.setOnClickListener(new View.OnClickListener()
      {
        @Override
        public void onClick(View view)
        {
          // The click needs a positive numeric unit id. Until the list has such ids, a toast asks
          // the user to wait.
          if (unit.getUnitId() != null && !"".equals(unit.getUnitId()) && Integer.parseInt(unit.getUnitId()) > 0)
          {
            // The lock rule is checked again at click time. A locked row opens PayDemoActivity
            // instead of the word list.
            if ((!AppPrefs.getUserType(MyApplication.getContext()).equals("1") && position > 0 && AppPrefs.getVipLevel(MyApplication.getContext()) != 1))
            {
              Intent iy = new Intent(getActivity(), PayDemoActivity.class);
              startActivity(iy);
              return;
            }
            // Storing the id makes onResume ask for this unit's studied count when the user comes
            // back.
            HtmlUtils.unitId = unit.getUnitId();
            Intent i = new Intent(getActivity(), WordListActivity.class);
            i.putExtra("book_id", unit.getBookId());
            i.putExtra("unit_id", unit.getUnitId());
            i.putExtra("unit_name", unit.getName());
            startActivity(i);
          }
          else
          {
            ToastHelper.showShort("请等待读入单元列表！");
          }
        }
      });
      return convertView;
    }
  }
}
