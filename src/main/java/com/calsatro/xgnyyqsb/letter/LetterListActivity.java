/*
 * Shows the words of one unit in a list and opens the letter study screen for them. onCreate sets
 * the title from the unit_name extra when one is given. It then asks AsyncHttpPost for the unit's
 * words using book_id, unit_id and the stored user id, and the reply comes back through
 * unitsHandler, which stores the list and installs ListViewAdapter. Tapping a row opens
 * LetterActivity at that row's index, and bt3 opens it at index 0; both pass the whole list as
 * JSON under the words and _position keys. show_reading highlights the visible row for the word at
 * play_index by comparing the word ids kept in each row's TextViewTag.
 */
package com.calsatro.xgnyyqsb.letter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.word.Word;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_letter_list)
public class LetterListActivity extends BaseActivity {
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.bt1)
    Button bt1;
    @ViewInject(R.id.bt2)
    Button bt2;
    @ViewInject(R.id.bt3)
    Button bt3;
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    private String unit_id;
    private String book_id;
    private String unit_name;
    /**
     * Set by unitsHandler from the network reply and serialized whole into each launch intent.
     */
    ArrayList<Word> wordArrayList;

    /**
     * Index into wordArrayList of the word that show_reading highlights.
     */
    private int play_index = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Default title, replaced below only when unit_name is non-empty.
        title_tv.setText("趣学英文字母");
        Intent mIntent = getIntent();
        book_id = mIntent.getStringExtra("book_id");
        unit_id = mIntent.getStringExtra("unit_id");
        unit_name = mIntent.getStringExtra("unit_name");
        if(unit_name!=null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }
        // The request runs asynchronously, and results arrive as a Message on unitsHandler, so the
        // list stays empty until then.
        AsyncHttpPost.getInstance(unitsHandler).words(AppPrefs.getUserId(this), book_id ,unit_id);
    }

    @Override
    protected void initImmersionBar() {

        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
                .init();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();

        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LetterListActivity.this, LetterActivity.class);
                Bundle bundle = new Bundle();
                // Always starts at the first word, unlike a row tap, which passes its own index.
                bundle.putString("words", JSON.toJSONString(wordArrayList));
                bundle.putInt("_position", 0);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public void show_reading(ListView listView) {
        // Number of rows now on screen; getChildAt indexes only these children, with 0 being the
        // first visible row, not adapter position 0.
        int count = listView.getLastVisiblePosition() - listView.getFirstVisiblePosition() + 1;
        for (int i = 0; i < count; i++) {
            // Relies on getView tagging each row with a TextViewTag holding the current word id;
            // the matching row turns yellow and every other visible row is reset to white, so an
            // earlier highlight is cleared.
            if (TextUtils.equals(((TextViewTag) (listView.getChildAt(i).getTag())).getWordId(), wordArrayList.get(play_index).getWord_id())) {
                listView.getChildAt(i).setBackgroundColor(Color.parseColor("#fff000"));
            } else {
                listView.getChildAt(i).setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }
    }

    Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is 3 are handled, with the word list taken from obj; others
            // are ignored.
            if (msg != null && msg.what == 3) {
                wordArrayList = (ArrayList<Word>) msg.obj;
                // An empty list leaves the adapter unset, so the list view shows nothing.
                if (wordArrayList.size() > 0) {
                    listview.setAdapter(new ListViewAdapter(getBaseContext(), wordArrayList));
                }
            }
        }
    };

    private class ListViewAdapter extends BaseListAdapter {
        public ListViewAdapter(Context context, ArrayList<Word> datas) {
            super(context, datas);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            if (convertView == null) {
                // A new row looks up its three text views once and stores them in its tag;
                // recycled rows reuse that tag and skip the lookups.
                convertView = layoutInflater.inflate(R.layout.word_list_item, null);
                TextView name = convertView.findViewById(R.id.tv);
                TextView tv2 = convertView.findViewById(R.id.tv2);
                TextView tv3 = convertView.findViewById(R.id.tv3);
                textViewTag = new TextViewTag(name, tv2, tv3);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }
            // Reset on every bind because a recycled row may have shown a different word, and
            // show_reading reads this id.
            textViewTag.setWordId(((Word) items.get(position)).getWord_id());
            textViewTag.textView.setText(((Word) items.get(position)).getEn());// 英文
            textViewTag.textView2.setText(((Word) items.get(position)).getPhonetic());// 音标
            textViewTag.textView3.setText(((Word) items.get(position)).getZh());// 汉语
            // A new listener is set on each bind so it captures this row's position; for example,
            // tapping the row at position 4 opens the study screen with _position 4.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(LetterListActivity.this, LetterActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("words", JSON.toJSONString(wordArrayList));
                    bundle.putInt("_position", position);
                    intent.putExtras(bundle);
                    startActivity(intent);

                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The row id is simply the adapter position.
            return position;
        }
    }

    /**
     * View holder for a word row: the English, phonetic and Chinese text views plus the id of the
     * word currently bound.
     */
    public class TextViewTag {
        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public String wordId;

        public String getWordId() {
            return wordId;
        }

        public void setWordId(String wordId) {
            this.wordId = wordId;
        }

        public TextViewTag(TextView t1, TextView t2, TextView t3) {
            this.textView = t1;
            this.textView2 = t2;
            this.textView3 = t3;
        }
    }
}
