/*
 * Runs the word-study home screen. `initView` reads the saved book from preferences, shows its
 * title and requests the book's unit list over HTTP. When the ad conditions hold, it also builds
 * an image pager that a self-reposting Runnable rotates. `unitsHandler` takes the unit replies on
 * the main thread, shortens unit names, sums word counts into `summary_tv` and fills the grid
 * through `ListImgAdapter`. The dictionary button switches to a search box, and `wordsHandler`
 * turns a search reply into a one-word list stored in `DataSave` before opening `WordActivity3`. A
 * grid tap stores the unit id in `DataSave.unit_id`, which `onResume` later uses to request that
 * unit's studied count.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.DataSave;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.book.BookDetailActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.help.user.Ads;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.view.MyGridView;
import app.toast.ToastHelper;
import com.calsatro.xgnyyqsb.word.Unit;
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
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_word_home)
public class HomeWordFragment extends BaseFragment {

    /**
     * `ll1` is the normal header row and `ll2` the search row; the `right_ll` click handler keeps
     * exactly one of them visible.
     */
    @ViewInject(R.id.ll1)
    private LinearLayout ll1;

    @ViewInject(R.id.ll2)
    private LinearLayout ll2;
    /**
     * The grid receives a new `ListImgAdapter` each time a unit list reply arrives, and the
     * code-149 branch casts its adapter back to `ListImgAdapter`.
     */
    @ViewInject(R.id.gridView)
    MyGridView gridView;

    @ViewInject(R.id.tv1)
    TextView tv1;
    /**
     * Shows the book-wide word total and learned count, rewritten by every `unitsHandler` branch
     * that carries unit data.
     */
    @ViewInject(R.id.summary_tv)
    private TextView summary_tv;

    @ViewInject(R.id.et_tv)
    private EditText et_tv;

    @ViewInject(R.id.viewPager)
    private ViewPager viewPager;

    @ViewInject(R.id.left_tv)
    TextView left_tv;

    @ViewInject(R.id.right_tv)
    private TextView right_tv;

    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;

    @ViewInject(R.id.right_ll)
    private LinearLayout right_ll;

    /**
     * 50dp FIT_CENTER options for unit thumbnails in the grid.
     */
    private ImageOptions imageOptions;
    /**
     * 120dp FIT_XY options for the ad pager images.
     */
    private ImageOptions imageOptions2;

    /**
     * Stays null unless the ad conditions in `initView` hold; the pager adapter and the rotation
     * task both index into it.
     */
    private List<Ads> adsList;
    /**
     * Holds one inflated page per ad, index-aligned with `adsList`; `createPageItems` only appends
     * to it and nothing here clears it.
     */
    private final List<View> viewList=new ArrayList<>();

    /**
     * Current ad page index, shared by the delayed start Runnable and `task`; it is seeded from
     * the value saved in `AppPrefs`.
     */
    private int now_ad_num=0;

    /**
     * Book-wide totals summed from each unit's word_total and word_completed_total.
     */
    private int wordSum,learned;

    /**
     * Filled by `unitsHandler`; `onResume` only asks for a studied-count refresh once this list is
     * non-empty.
     */
    private ArrayList<Unit> unitArrayList;

    /**
     * Parsed from the saved book JSON in `initView`; the code-130 branch of `unitsHandler`
     * dereferences it.
     */
    private Book book;

    /**
     * Receives search replies on the main looper. Code 92 carries a `Word` object and code 139
     * carries a `JSONArray` of rows. Any other code, or an empty payload, shows the not-found
     * toast.
     */
    Handler wordsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {

            } else {
                if (msg.what == 92) {
                    Word word = (Word) msg.obj;
                    if (word != null) {
                        ArrayList<Word> lstWord = new ArrayList<Word>();
                        // Removes every '#' and turns each "<br>" into two spaces. The phonetic is
                        // then bracketed only when non-empty, so "ab" becomes "[ab]".
                        String zh = word.getZh().replaceAll("#", "").replaceAll("<br>", "  ");
                        word.setZh(zh);
                        if (word.getPhonetic() != null && !word.getPhonetic().equals("")) {
                            word.setPhonetic("[" + word.getPhonetic() + "]");
                        }
                        lstWord.add(word);
                        Intent intent = new Intent(getActivity(), WordActivity3.class);
                        Bundle bundle = new Bundle();
                        // The word list travels to `WordActivity3` through the static `DataSave`
                        // fields as fastjson text; the intent itself carries only the position, 0
                        // for the single word.
                        DataSave.word_info = JSON.toJSONString(lstWord);
                        DataSave.wcome = "0";
                        bundle.putInt("_position", 0);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                } else if (msg.what == 139) {
                    // Only the first row is used, and its columns are read by fixed index; a
                    // missing column falls back to 0 or "" through the opt getters.
                    JSONArray array = (JSONArray) msg.obj;
                    if (array != null) {
                        JSONArray jsonArray = array.optJSONArray(0);
                        if (jsonArray != null) {
                            int id = jsonArray.optInt(0, 0);
                            String en = jsonArray.optString(1, "");
                            String zh =jsonArray.optString(2, "");
                            String phonetic = jsonArray.optString(3, "");
                            String audio_0 = jsonArray.optString(4, "");
                            String audio0_url=jsonArray.optString(5, "");
                            String audio_1 = jsonArray.optString(6, "");
                            String audio1_url=jsonArray.optString(7, "");
                            String video = jsonArray.optString(8, "");
                            String video_url = jsonArray.optString(9, "");
                            String	photo = jsonArray.optString(10, "");
                            String	photo_url = jsonArray.optString(11, "");
                            String	antonym = jsonArray.optString(12, "");
                            String synonym = jsonArray.optString(13, "");
                            String collocation = jsonArray.optString(14, "");
                            String example = jsonArray.optString(15, "");
                            String example_audio = jsonArray.optString(16, "");
                            String example_audio_url = jsonArray.optString(17, "");
                            String spelling = jsonArray.optString(18, "");
                            String forms = jsonArray.optString(19, "");
                            String notes = jsonArray.optString(20, "");
                            String difference= jsonArray.optString(21, "");
                            String letter = jsonArray.optString(22, "");
                            int postion=jsonArray.optInt(23, 0);
                            int word_len=jsonArray.optInt(24, 0);
                            String homonym= jsonArray.optString(25, "");
                            int unit_id = jsonArray.optInt(26, 0);
                            int book_id=jsonArray.optInt(27, 0);

                            Word word = new Word();
                            // The book id comes from the user's current book, and the unit and
                            // word ids are turned into strings.
                            word.setBook_id(""+myuser.curBook);
                            word.setUnit_id(unit_id+"");
                            word.setWord_id(id+"");
                            word.setEn(en);
                            // A '|' in the Chinese meaning becomes a line break, while in the
                            // example text it is simply removed.
                            word.setZh(zh.replace("|", "\r\n"));
                            word.setPhonetic(phonetic);
                            word.setAudio_0(audio_0);
                            word.audio0url=audio0_url;
                            word.setAudio_1(audio_1);
                            word.audio1url=audio1_url;
                            word.setVideo(video);
                            word.videourl=video_url;
                            word.setPhoto(photo);
                            word.photourl=photo_url;
                            word.setAntonym(antonym);
                            word.setSynonym(synonym);
                            word.setCollocation(collocation);
                            word.setExample(example.replace("|", ""));
                            // "##" separators in the example audio fields become CRLF line breaks.
                            word.setExample_audio(example_audio.replace("##", "\r\n"));
                            word.example_audiourl=example_audio_url.replace("##", "\r\n");
                            word.setSpelling(spelling);
                            word.forms=forms;
                            word.notes=notes;
                            word.setDifference(difference);
                            word.setHomonym(homonym);
                            ArrayList<Word> lstWord = new ArrayList<Word>();
                            lstWord.add(word);
                            Intent intent = new Intent(getActivity(), WordActivity3.class);
                            Bundle bundle = new Bundle();
                            DataSave.word_info = JSON.toJSONString(lstWord);
                            DataSave.wcome = "0";
                            bundle.putInt("_position", 0);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        } else {
                            // A reply whose first row is missing, or whose payload is null, ends
                            // in the same not-found toast.
                            ToastHelper.showShortToast("没有查询到您的单词！");
                        }
                    } else {
                        ToastHelper.showShortToast("没有查询到您的单词！");
                    }
                } else {
                    ToastHelper.showShortToast("没有查询到您的单词！");
                }

            }
        }
    };

    @Override
    protected void initView() {
        // Giving `left_tv` focus at start keeps the initial focus off the search `EditText`.
        left_tv.setFocusable(true);
        left_tv.setFocusableInTouchMode(true);
        left_tv.requestFocus();
        left_tv.requestFocusFromTouch();
        // Both option sets use the launcher icon while loading and on failure, and differ only in
        // size and scale type.
        imageOptions= new ImageOptions.Builder()
                //设置图片大小
                .setSize(DensityUtil.dip2px(50), DensityUtil.dip2px(50))
                //如果ImageView的大小不是定义为wrap_content, 不要crop.
                .setImageScaleType(ImageView.ScaleType.FIT_CENTER)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                //设置加载失败的图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        imageOptions2 = new ImageOptions.Builder()
                //设置图片大小
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                //设置加载过程中的图片
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                //设置加载失败的图片
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        // Old users see the book body, or the name when the body is null; other users see the name
        // followed by the grade.
        String str_book = AppPrefs.getBook(getActivity());
        if (str_book != null && !str_book.equals("")) {
            book = JSON.parseObject(str_book, Book.class);
            if (myuser.m_olduser) {
                if (book.getBody() != null) {
                    tv1.setText(book.getBody());
                } else {
                    tv1.setText(book.getName());
                }
            } else {
                tv1.setText(book.getName() + " " + book.getGrade());
            }
        }
        // Without a saved book id the screen opens the book picker instead of loading units.
        if (AppPrefs.getBookId(getActivity()).length() > 0) {
            // Resetting to "0" keeps `onResume` from asking for a studied count before any unit
            // has been tapped, because it requires an id above 0.
            DataSave.unit_id = "0";
            // The wait dialog is dismissed by `unitsHandler` in its code 2, code 130 and error
            // branches.
            dialog = showWaitDialog2(getActivity(), "加载中...", true, null);
            // Old users request units by user id and book id; others request them by the current
            // book number. Both replies go to `unitsHandler`.
            if (myuser.m_olduser) {
                AsyncHttpPost.getInstance(unitsHandler)
                        .units(AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));
            } else {
                AsyncHttpPost.getInstance(unitsHandler)
                        .wordunits("" + myuser.curBook);
            }
            String adsStr = AppPrefs.getAppAds(getActivity());
            String bookStatus = AppPrefs.getBookStatus(getActivity());
            boolean adsShown = false;
            // Ads are built only when the stored ads text is longer than 10 characters, book
            // status is "1" and `m_checkstatus` is false.
            if (adsStr.length() > 10 && "1".equals(bookStatus)&&!myuser.m_checkstatus){
                adsList = new ArrayList<>();
                // Old users' ads are parsed as `Ads` objects and kept only when their info equals
                // "b".
                if (myuser.m_olduser){
                    List<Ads> ads = JSON.parseArray(adsStr, Ads.class);

                    if (ads != null && ads.size() > 0) {
                        for (int i = 0; i < ads.size(); i++) {
                            if (ads.get(i).getInfo() != null && ads.get(i).getInfo().equals("b")) {
                                adsList.add(ads.get(i));
                            }
                        }
                    }
                }else{
                    // A parse failure leaves `jsonArray` null, so no ad is added and the pager
                    // ends up GONE.
                    JSONArray jsonArray=null;
                    try {
                        jsonArray=new JSONArray(adsStr);
                    } catch (JSONException ignored) {
                    }
                    if (jsonArray!=null){
                        for(int i=0;i<jsonArray.length();i++){
                            JSONArray jArray= jsonArray.optJSONArray(i);
                            String photo=jArray.optString(0, "");
                            String link=jArray.optString(1, "");
                            int type=jArray.optInt(2, 1);
                            int isshow=jArray.optInt(3, -1);
                            String photourl=jArray.optString(4, "");
                            // Rows are read as [photo, link, type, isshow, photourl]. A row is
                            // kept only when type is 100 to 199 and isshow is 0: type 150 with
                            // isshow 0 is kept, while type 200, or a row missing isshow (default
                            // -1), is dropped.
                            if(type>=100&&type<200&&isshow==0){
                                Ads ad=new Ads();
                                ad.setPhoto(photo);
                                ad.setLink(link);
                                ad.setInfo("b");
                                ad.photourl=photourl;
                                adsList.add(ad);
                            }
                        }
                    }
                }

                // The pager starts INVISIBLE and appears after 500 ms on a page chosen from the
                // saved index.
                if (adsList.size() > 0) {
                    createPageItems(adsList);
                    viewPager.setAdapter(new MyPagerAdapter(viewList, adsList));
                    viewPager.setVisibility(View.INVISIBLE);
                    viewPager.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            viewPager.setVisibility(View.VISIBLE);
                            now_ad_num = AppPrefs.getHomeAd(getActivity());
                            // The saved index moves forward by one per visit and wraps. With 3
                            // ads: saved 0 gives page 1 and saves 1, saved 1 gives page 2, and
                            // saved 2 fails 3-2>1, so it shows page 0 and saves 0.
                            if (adsList.size() - now_ad_num > 1) {
                                AppPrefs.putHomeAd(getActivity(), now_ad_num + 1);
                                viewPager.setCurrentItem(now_ad_num + 1, false);
                            } else {
                                AppPrefs.putHomeAd(getActivity(), 0);
                                viewPager.setCurrentItem(0, false);
                            }
                        }
                    }, 500);

                    viewPager.setPageTransformer(true, new ZoomOutPageTransformer());
                    // Posting `task` at once starts the 5-second rotation; `onDestroyView` removes
                    // it.
                    handler.post(task);
                    adsShown = true;
                }
            }
            // The ad pager is hidden when the free flag is set or no ads were shown
            if (AppPrefs.getIfFree(MyApplication.getInstance())==1 || !adsShown){
                viewPager.setVisibility(View.GONE);
            }
        } else {
            // The picker opens with the same three fixed extras that the `left_ll` click handler
            // sends.
            Intent intent = new Intent(getContext(), BookDetailActivity.class);
            intent.putExtra("gradetype", "新概念");
            intent.putExtra("publisher", "新概念英语青少版");
            intent.putExtra("type", "1");
            startActivity(intent);
        }

    }

    @Override
    protected void setListener() {
        // Tapping the left header opens the book picker so the user can change the current book.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtra("gradetype", "新概念");
                intent.putExtra("publisher", "新概念英语青少版");
                intent.putExtra("type", "1");
                startActivity(intent);
            }
        });
        // The right button works in two steps. The first tap swaps in the search row and relabels
        // the button; the second tap sends the query and restores the header.
        right_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ll1.isShown()) {
                    right_tv.setText("搜  索");
                    ll1.setVisibility(View.GONE);
                    ll2.setVisibility(View.VISIBLE);
                } else {
                    // Empty input keeps the search row open and shows a toast asking for an
                    // English word.
                    String s = et_tv.getText().toString();
                    if (s.length() > 0) {
                        // Old users search by user id; others search within the current book.
                        // Either reply arrives in `wordsHandler`.
                        if (myuser.m_olduser) {
                            AsyncHttpPost.getInstance(wordsHandler)
                                    .wordSearch(AppPrefs.getUserId(getActivity()), s);
                        } else {
                            AsyncHttpPost.getInstance(wordsHandler)
                                    .oneword(s, "" + myuser.curBook);
                        }
                        // The keyboard is hidden through the `EditText`'s window token before the
                        // header row returns.
                        InputMethodManager inputMethodManager = (InputMethodManager) getActivity()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        inputMethodManager.hideSoftInputFromWindow(et_tv.getWindowToken(), 0);
                        ll1.setVisibility(View.VISIBLE);
                        ll2.setVisibility(View.GONE);
                        right_tv.setText("词  典");
                    } else {
                        ToastHelper.showShortToast("请输入正确的英文单词");
                    }
                }
            }
        });
    }

    /**
     * The no-argument `Handler` binds to the looper of the thread that constructs the fragment.
     */
    private final Handler handler=new Handler();

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            // The Runnable reschedules itself before advancing, so rotation continues until its
            // callbacks are removed.
            handler.postDelayed(this, 5000);
            // Wraps from the last ad back to 0; with 3 ads the index runs 0, 1, 2, 0. It reads
            // `adsList`, so it is only posted after that list is filled.
            if (now_ad_num < adsList.size() - 1){
                now_ad_num++;
            }else{
                now_ad_num = 0 ;
            }
            viewPager.setCurrentItem(now_ad_num, false);
        }
    };

    /**
     * Handles the unit list replies (codes 2 and 130) and the studied-count reply (code 149) on
     * the main looper. Any other code dismisses the dialog and shows an error toast.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {

            } else {
                // Code 2 carries a ready `ArrayList<Unit>`. Each name is cut to a prefix chosen by
                // keyword, and the first matching rule wins.
                if (msg.what == 2) {
                    unitArrayList = (ArrayList<Unit>) msg.obj;
                    if (unitArrayList.size() > 0) {


                        for (int i = 0; i < unitArrayList.size(); i++) {
                            Unit unit = unitArrayList.get(i);

                            // "Starter" with "Module" keeps 17 chars, "Starter" with "unit" or
                            // "Unit" keeps 15, "Revision" is left whole, "Module" keeps 9 and
                            // "Unit" keeps 7. For example, "Unit 3 Animals" becomes "Unit 3 ".
                            if(unit.getName().contains("Starter")&&unit.getName().contains("Module")){
                                if(unit.getName().length()>=17){
                                    unit.setName(unit.getName().substring(0, 17));
                                }else{
                                    unit.setName(unit.getName());
                                }
                            }else if(unit.getName().contains("Starter")&&(unit.getName().contains("unit")||unit.getName().contains("Unit"))){
                                if(unit.getName().length()>=15){
                                    unit.setName(unit.getName().substring(0, 15));
                                }else{
                                    unit.setName(unit.getName());
                                }
                            }else if(unit.getName().contains("Revision")){
                                unit.setName(unit.getName());
                            }else if(unit.getName().contains("Module")){
                                if(unit.getName().length()>=9){
                                    unit.setName(unit.getName().substring(0, 9));
                                }else{
                                    unit.setName(unit.getName());
                                }
                            }else if(unit.getName().contains("Unit")){
                                if(unit.getName().length()>=7){
                                    unit.setName(unit.getName().substring(0, 7));
                                }else{
                                    unit.setName(unit.getName());
                                }
                            }

                            // The counts are stored as strings, so `parseInt` throws
                            // `NumberFormatException` on non-numeric text. Each unit's counts are
                            // added onto the current field values.
                            wordSum += Integer.parseInt(unit.getWord_total());
                            learned += Integer.parseInt(unit.getWord_completed_total());
                        }
                        summary_tv.setText("本册共" + wordSum + "个词，已学" + learned + "个。");
                        ListImgAdapter listImgAdapter = new ListImgAdapter(getContext(), unitArrayList);
                        gridView.setAdapter(listImgAdapter);


                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (msg.what==130){
                    JSONArray array = (JSONArray) msg.obj;
                    if (array != null) {
                        // The list and both totals start fresh here, so a repeated reply replaces
                        // the grid rather than adding to it.
                        unitArrayList = new ArrayList<>();
                        wordSum = 0;
                        learned = 0;
                        for (int i = 0, k = 0; i < array.length(); i++) {
                            Unit unit = new Unit();
                            ++k;
                            JSONArray jsonArray = array.optJSONArray(i);
                            int id = jsonArray.optInt(0, 0);
                            // The unit id comes from column 1, not column 0, and the sort order is
                            // the 1-based row position k.
                            String unitid = jsonArray.optInt(1, 0) + "";
                            String name = jsonArray.optString(2, "");
                            String tips = jsonArray.optString(3, "");
                            String name_zh = jsonArray.optString(4, "");
                            int word_completed_total = jsonArray.optInt(5, 0);
                            int word_total = jsonArray.optInt(6, 0);
                            int word33 = jsonArray.optInt(7, 0);
                            int word44 = jsonArray.optInt(8, 0);
                            int word64 = jsonArray.optInt(9, 0);
                            int word138 = jsonArray.optInt(10, 0);
                            int wordeb = jsonArray.optInt(11, 0);
                            String photo = jsonArray.optString(12, "");
                            String photourl=jsonArray.optString(13, "");
                            // Trimming matches code 2's rules, except that "Revision" has no rule
                            // of its own. The length test sits in the same condition, so a short
                            // "Starter Module" name can still fall through to the plain "Module"
                            // rule.
                            if (name.contains("Starter") && name.contains("Module") && name.length() >= 17) {
                                name = name.substring(0, 17);
                            } else if (name.contains("Starter") && (name.contains("unit") || name.contains("Unit"))
                                    && name.length() >= 15) {
                                name = name.substring(0, 15);
                            } else if (name.contains("Module") && name.length() >= 9) {
                                name = name.substring(0, 9);
                            } else if (name.contains("Unit") && name.length() >= 7) {
                                name = name.substring(0, 7);
                            }
                            unit.setId(unitid + "");
                            unit.setBook_id(myuser.curBook + "");
                            unit.setName(name);
                            unit.setName_zh(name_zh);
                            unit.setPhoto(photo);
                            unit.photourl=photourl;
                            unit.setSort_order(k + "");
                            unit.setWord_total(word_total + "");
                            unit.setWord_completed_total(word_completed_total + "");
                            unitArrayList.add(unit);
                            wordSum += word_total;
                            learned += word_completed_total;
                        }
                        // A null semester on the saved book is replaced with "".
                        if (book.getSemester() == null) {
                            book.setSemester("");
                        }
                        summary_tv.setText("本册共" + wordSum + "个词，已学" + learned + "个。");
                        ListImgAdapter listImgAdapter = new ListImgAdapter(getContext(), unitArrayList);
                        gridView.setAdapter(listImgAdapter);

                    }
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                } else if (msg.what == 149) {
                    JSONArray jsonArray = (JSONArray) msg.obj;
                    if (jsonArray != null && jsonArray.length()>0) {
                        // A count of 0 or less changes nothing.
                        int learned = jsonArray.optInt(0, 0);
                        if (learned > 0) {
                            if (unitArrayList != null && unitArrayList.size() > 0) {
                                // These locals shadow the fields, so the recount updates only the
                                // text. With totals 20 and 30, completed 5 and 0, and a reply of
                                // 12 for the second unit, the summary shows 50 words and 17
                                // learned.
                                int wordSum = 0, learnedSum = 0;
                                for (int i = 0; i < unitArrayList.size(); i++) {
                                    Unit unit = unitArrayList.get(i);

                                    // The matching unit's completed count is replaced and the grid
                                    // adapter is told to redraw.
                                    if (unit.getId().equals(DataSave.unit_id)) {
                                        unit.setWord_completed_total(learned + "");
                                        ListImgAdapter listImgAdapter = (ListImgAdapter) gridView.getAdapter();
                                        listImgAdapter.notifyDataSetChanged();
                                    }
                                    wordSum += Integer.parseInt(unit.getWord_total());
                                    learnedSum += Integer.parseInt(unit.getWord_completed_total());
                                }
                                summary_tv.setText("本册共" + wordSum + "个词，已学" + learnedSum + "个。");
                            }
                        }
                    }
                } else {
                    // Unknown codes close the dialog; a code-149 reply never touches it.
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ToastHelper.showShortToast("获取单词单元信息出错！");
                }

            }
        }
    };

    /**
     * Inflates one `viewpage_item` per ad with no parent, so each page is attached later by
     * `instantiateItem`.
     */
    public void createPageItems(List<Ads> ads) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        for (int i = 0; i < ads.size(); i++) {
            View pageView = inflater.inflate(R.layout.viewpage_item, null);
            viewList.add(pageView);
        }
    }


    /**
     * Makes the toolbar the title bar under the immersive status bar; `keyboardEnable` lets the
     * layout adjust while the search keyboard is open.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(HomeWordFragment.this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    /**
     * Gives a looping pager whose list has a copy at each end. When a scroll settles on the first
     * page it jumps to the second-last, and on the last page it jumps to index 1, both without
     * animation; with 5 views, 0 goes to 3 and 4 goes to 1.
     */
    public static class CycleScrollOnPageChangeListener implements ViewPager.OnPageChangeListener {

        private final List<View> viewList;

        private final ViewPager viewPager;

        public CycleScrollOnPageChangeListener(List<View> viewList, ViewPager viewPager) {
            this.viewList = viewList;
            this.viewPager = viewPager;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            // An offset of exactly 0 means the scroll has settled on a page, so the jump happens
            // only after motion ends.
            if (positionOffset == 0.0f) {
                //往左滑动到达边界
                if (position == 0) {
                    viewPager.setCurrentItem(viewList.size() - 2, false);
                    //往右滑动到达边界
                } else if (position == viewList.size() - 1) {
                    viewPager.setCurrentItem(1, false);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }

    /**
     * Serves the pre-inflated ad pages. Position n uses `viewList[n]` and `datas[n]`, so the two
     * lists must stay the same length and order.
     */
    public class MyPagerAdapter extends PagerAdapter {

        private final List<View> viewList;
        private final List<Ads> datas;

        public MyPagerAdapter(List<View> views, List<Ads> datas) {
            this.viewList = views;
            this.datas = datas;
        }

        @Override
        public int getCount() {
            return viewList.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View view = viewList.get(position);
            final ImageView iv = (ImageView) view.findViewById(R.id.image_view);
            if(myuser.m_olduser){
                // Old users load the ad photo by file name from a fixed server path; others load
                // it through the app's proxy URL built from photourl plus "&filename=" and the
                // photo name.
                x.image().bind(iv, "http://images.example/upload/ad/"+ datas.get(position).getPhoto(), imageOptions2, new CustomBitmapLoadCallBack2(iv));
            }else{
                String url=MyApplication.getProxy().getProxyUrl(datas.get(position).photourl+"&filename="+datas.get(position).getPhoto());
                x.image().bind(iv, url, imageOptions2, new CustomBitmapLoadCallBack2(iv));
            }

            TextView indexView = (TextView) view.findViewById(R.id.text_view);
            // Index label, 1-based: the third of 4 ads reads "3/4".
            indexView.setText((position + 1) + "/" + datas.size());
            container.addView(view);
            //每个页面的Click事件
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the image opens the ad's link with `ACTION_VIEW`.
                    Uri uri = Uri.parse(datas.get(position).getLink());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                }
            });
            return view;
        }
        /**
         * Removes the same pre-inflated view, so it can be re-added when the page comes back.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(viewList.get(position));
        }
        /**
         * `instantiateItem` returns the view itself as the key, so identity comparison is enough.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }


    /**
     * Ad image load callback: on success it plays the small_to_big2 animator on the bound view,
     * and every other callback is a no-op.
     */
    public class CustomBitmapLoadCallBack2 implements org.xutils.common.Callback.ProgressCallback<Drawable> {

        private final ImageView iv;

        public CustomBitmapLoadCallBack2(ImageView imageView) {
            this.iv = imageView;
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        /**
         * The animator is created fresh for each successful load, so every page animates on its
         * own.
         */
        @Override
        public void onSuccess(Drawable result) {
            Animator animator = AnimatorInflater.loadAnimator(getContext(),
                    R.animator.small_to_big2);

            iv.invalidate();
            animator.setTarget(iv);
            animator.start();
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }
    }

    /**
     * Grid adapter for units, using `TextViewTag` as the row holder. The first unit is always
     * open, and the rest open only for a book status of "1" or a free flag of 1.
     */
    private class ListImgAdapter extends SimpleBaseAdapter<Unit> {

        public ListImgAdapter(Context context, ArrayList<Unit> dataArrayList) {
            super(context, dataArrayList);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final TextViewTag tag;
            // A new row is inflated only when there is no recycled view; otherwise its cached
            // holder is reused.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.unit_grid_item4, parent, false);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView textView3 = (TextView) convertView.findViewById(R.id.tv);
                TextView textView4 = (TextView) convertView.findViewById(R.id.tv2);
                final LinearLayout textView5 = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                LinearLayout linearLayout2 = (LinearLayout) convertView.findViewById(R.id.linearLayout2);
                tag = new TextViewTag(textView3, textView4, imageView, textView5, linearLayout2);
                convertView.setTag(tag);
            } else {
                tag = (TextViewTag) convertView.getTag();
            }
            // Old users load the thumbnail from a fixed server path by photo name.
            final Unit thisunit = datas.get(position);
            if(myuser.m_olduser){
                x.image().bind(tag.imageView,"http://images.example/upload/unit/"+ thisunit.getPhoto(), imageOptions, null);
            }else{
                // Other users first try a cached file named cachepath + current book + "_" +
                // photo, for example book 5 with "a.png" gives "…5_a.png".
                String filePath= MyApplication.m_cachepath +myuser.curBook+ "_" +thisunit.getPhoto();
                File file = new File(filePath);
                if (file.exists()) {
                    tag.imageView.setImageBitmap(BitmapFactory.decodeFile(filePath));
                }else{
                    // Without a cached file, a proxy load is tried only when photourl is longer
                    // than 3 chars and the photo name longer than 6; otherwise the recycled row
                    // keeps its old image.
                    if (thisunit.photourl.length()>3&&thisunit.getPhoto().length()>6){
                        String url=MyApplication.getProxy().getProxyUrl(thisunit.photourl+"&filename="+thisunit.getPhoto());
                        x.image().bind(tag.imageView,url, imageOptions, null);
                    }
                }
            }
            tag.textView.setText(thisunit.getName());
            // Progress reads completed/total, for example "12/30".
            tag.textView2.setText(thisunit.getWord_completed_total()+"/"+thisunit.getWord_total());

            // The lock overlay is hidden for a book status of "1", for position 0 or with the free
            // flag at 1. The same test in the click handler decides between the word list and the
            // pay screen.
            if (AppPrefs.getBookStatus(MyApplication.getInstance()).equals("1")||position<=0||AppPrefs.getIfFree(MyApplication.getInstance())==1) {
                tag.lockLLayout.setVisibility(View.GONE);
            } else {
                tag.lockLLayout.setVisibility(View.VISIBLE);
            }

            tag.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A unit id must parse to a number above 0 before any navigation; `parseInt`
                    // throws on non-numeric ids.
                    if (thisunit.getId() != null && !"".equals(thisunit.getId()) && Integer.parseInt(thisunit.getId()) > 0) {
                        if (AppPrefs.getBookStatus(MyApplication.getInstance()).equals("1")||position<=0||AppPrefs.getIfFree(MyApplication.getInstance())==1) {
                            // Storing the id lets `onResume` fetch this unit's studied count when
                            // the user comes back.
                            DataSave.unit_id = thisunit.getId();
                            Intent intent = new Intent(getActivity(), WordListActivity.class);
                            intent.putExtra("book_id", thisunit.getBook_id());
                            intent.putExtra("unit_id", thisunit.getId());
                            intent.putExtra("unit_name", thisunit.getName());
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(),
                                    PayDemoActivity.class);
                            startActivity(intent);
                        }
                    } else {
                        ToastHelper.showShortToast("请等待读入单元列表！");
                    }
                }
            });
            return convertView;
        }


    }

    /**
     * Row view holder: two labels, the thumbnail, the lock overlay and the clickable row layout.
     */
    public static class TextViewTag {
        protected TextView textView, textView2;
        protected ImageView imageView;
        protected LinearLayout lockLLayout,ll;

        public TextViewTag(TextView textView3, TextView textView4, ImageView imageView, LinearLayout lockLLayout,LinearLayout ll) {
            this.textView = textView3;
            this.textView2 = textView4;
            this.imageView = imageView;
            this.lockLLayout = lockLLayout;
            this.ll=ll;
        }


    }

    /**
     * Removes the rotation Runnable so it stops moving the pager once the view is gone.
     */
    @Override
    public void onDestroyView() {
        handler.removeCallbacks(task);
        super.onDestroyView();
    }

    /**
     * On return, asks for the studied count of the last opened unit, and `unitsHandler` code 149
     * applies it.
     */
    @Override
    public void onResume() {
        super.onResume();
        // `DataSave.unit_id` must hold a number; `initView` sets "0", which skips the request
        // until a unit is tapped.
        if (unitArrayList != null && unitArrayList.size() > 0 && Integer.parseInt(DataSave.unit_id) > 0) {
            AsyncHttpPost.getInstance(unitsHandler)
                    .unitwordstudied(DataSave.unit_id);
        }
    }
}
