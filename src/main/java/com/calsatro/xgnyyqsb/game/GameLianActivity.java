/*
 * Runs a word-matching game on a grid of cards. The Intent supplies book and unit ids, and one of
 * two word requests is sent with this activity's main-thread handler. The handler's reply cases
 * turn the received words into a filtered Word list and pass it to buildBoard. buildBoard picks up
 * to eight distinct words at random, makes an English-to-Chinese card and a Chinese-to-English
 * card for each, shuffles them and hands them to WordAdapter. Taps in the adapter pair two cards
 * through the shared selectedPosition and selectedPositions fields, mark the pair correct or
 * wrong, and after a delay either turn the pair face down or reset it.
 */
package com.calsatro.xgnyyqsb.game;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.word.Word;

import app.toast.ToastHelper;
import app.ui.binding.GridLayoutBinding;
import app.util.ActivityUtils;
import app.util.AppPrefs;
import app.res2.IdRes;
import app.res2.ItemBackgrounds;
import app.res2.LayoutBackgrounds;
import app.res2.LayoutIds;
import adapter.BaseListAdapter;
import ui.ActivityNavigator;
import app.model.GameCard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import org.json.JSONArray;

public class GameLianActivity extends BaseActivity {
    /**
     * Built on the main looper so buildBoard and the toasts run on the UI thread. Message code 3
     * carries an ArrayList of Word, code 154 carries a JSONArray of rows, and any other code shows
     * a toast saying no words were received.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 3:
                        ArrayList<Word> words = (ArrayList<Word>) msg.obj;
                        // A null or empty list leaves words unchanged and builds no board, with no
                        // toast.
                        if (words != null && !words.isEmpty()) {
                            GameLianActivity.this.words = new ArrayList<>();
                            for (int i = 0; i < words.size(); i++) {
                                // Entries whose Chinese text contains either of the two filtered
                                // substrings are dropped and never become cards; code 154 applies
                                // the same filter.
                                if (!words.get(i).getZh().contains("男名")
                                        && !words.get(i).getZh().contains("女名")) {
                                    GameLianActivity.this.words.add(words.get(i));
                                }
                            }
                            buildBoard(GameLianActivity.this.words);
                        }
                        break;
                    case 154:
                        JSONArray gameWords = (JSONArray) msg.obj;
                        if (gameWords != null) {
                            GameLianActivity.this.words = new ArrayList<>();
                            for (int i = 0; i < gameWords.length(); i++) {
                                // Each row is read by position as [id, en, zh]; a missing id
                                // becomes 0 and missing strings become empty.
                                JSONArray gameWord = gameWords.optJSONArray(i);
                                int id = gameWord.optInt(0, 0);
                                String en = gameWord.optString(1,"");
                                String zh = gameWord.optString(2,"");
                                if (!zh.contains("男名") && !zh.contains("女名")) {
                                    Word word = new Word();
                                    word.setBook_id(bookId);
                                    word.setUnit_id(unitId);
                                    word.setWord_id(String.valueOf(id));
                                    word.setEn(en);
                                    // Line breaks, pipes and <br> become full-width semicolons and
                                    // italic tags are removed. The last replace collapses a
                                    // doubled semicolon, e.g. "a|<br>b" becomes "a；；b" and then
                                    // "a；b".
                                    word.setZh(zh.replace("\r\n", "；")
                                            .replace("|", "；")
                                            .replace("<br>", "；")
                                            .replace("<i>", "")
                                            .replace("</i>", "")
                                            .replace("；；", "；"));
                                    GameLianActivity.this.words.add(word);
                                }
                            }
                            buildBoard(GameLianActivity.this.words);
                        }
                        break;
                    default:
                        ToastHelper.showShort("未获取到单词！");
                        break;
                }
            }
        }
    };

    /**
     * Set to true by every buildBoard and to false by any mismatch, so the completion sound in the
     * match reset plays only for a board finished without errors. It stays null until the first
     * build.
     */
    public Boolean boardReady;

    /**
     * Grid position of the first card of the pending pair, or -1 when no card is waiting for a
     * partner.
     */
    public int selectedPosition = -1;

    /**
     * Positions tapped in the current pair, at most two while a reset is pending. Each build
     * creates a new list, and the delayed resets compare against its identity.
     */
    public ArrayList selectedPositions;

    /**
     * The filtered words from the last reply. buildBoard edits the Chinese text of picked entries
     * in place, so a rebuild reuses text that is already cleaned.
     */
    public ArrayList words;

    /**
     * Assigned in initLayout and read by initStatusBar, bindListeners and onCreate, so initLayout
     * must run before them.
     */
    public GridLayoutBinding binding;

    public String bookId;

    public String unitId;

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.layoutNav(this, binding.header.navBar);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        binding.actionButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clearing the pending first pick stops an old position from being
                        // compared against the new board. words may still be null here, and
                        // buildBoard handles that by finishing.
                        selectedPosition = -1;
                        buildBoard(words);
                    }
                }
        );
        binding.header.backButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        finish();
                    }
                }
        );
    }

    @Override
    public void initLayout() {
        super.initLayout();
        binding = GridLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRootLayout());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When checkAuthorized returns false, no title is set, no request is sent and no board is
        // ever built.
        if (checkAuthorized()) {
            Intent intent = getIntent();
            bookId = intent.getStringExtra("book_id");
            unitId = intent.getStringExtra("unit_id");
            String unitName = intent.getStringExtra("unit_name");
            if (!TextUtils.isEmpty(unitName)) {
                binding.header.title.setText(unitName);
            } else {
                binding.header.title.setText("单词连连看");
            }
            // Both requests are given this activity's handler; which reply code each one produces
            // is decided inside AsyncHttpPost.
            if (session.loaded) {
                AsyncHttpPost.getInstance(handler).words(AppPrefs.getUuid(this), bookId, unitId);
            } else {
                AsyncHttpPost.getInstance(handler).gamewords(unitId);
            }

            // Pick one of the page backgrounds at random (1..10)
            int randomResNumber = (int)(Math.random() * 10 + 1);
            if(randomResNumber == 0 || randomResNumber == 11) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutRoot);
            }

            // Only one branch below matches. For example, Math.random() returning 0.37 gives 4.7,
            // which truncates to 4 and picks layoutFooterBar.
            if(randomResNumber == 1) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutRoot);
            }

            if(randomResNumber == 2) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutAlt);
            }

            if(randomResNumber == 3) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutDefault);
            }

            if(randomResNumber == 4) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutFooterBar);
            }

            if(randomResNumber == 5) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutTip);
            }

            if(randomResNumber == 6) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutIcon);
            }

            if(randomResNumber == 7) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutEmpty);
            }

            if(randomResNumber == 8) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutGrid);
            }

            if(randomResNumber == 9) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutCaption);
            }

            if(randomResNumber == 10) {
                binding.footerLayout.setBackgroundResource(LayoutBackgrounds.layoutFooter);
            }
        }
    }

    // Adds a random index below total unless it was already picked
    public final void addRandomPosition(int total, ArrayList<Integer> randomPositions) {
        // A repeated index is discarded rather than retried, so one call adds zero or one entry.
        // total must be positive because nextInt rejects zero.
        int random = new Random().nextInt(total);
        boolean had = false;
        for (int i = 0; i < randomPositions.size(); i++) {
            if (randomPositions.get(i) == random) {
                had = true;
            }
        }
        if (!had) {
            randomPositions.add(random);
        }
    }

    /**
     * Loops until count distinct indices below total are collected, so count must not exceed total
     * or the loop never ends; buildBoard keeps count at 8 or at total minus 2. For example, count
     * 3 and total 5 might draw 4, 1, 4, 0 and return [4, 1, 0].
     */
    public final ArrayList<Integer> pickRandomPositions(int count, int total) {
        ArrayList<Integer> randomPositions = new ArrayList<>();
        while (randomPositions.size() < count) {
            addRandomPosition(total, randomPositions);
        }
        return randomPositions;
    }

    public final void buildBoard(ArrayList<Word> words) {
        boardReady = true;
        ArrayList<Integer> randomPositions = new ArrayList<>();

        // With fewer than three words the activity finishes and randomPositions stays empty, so
        // the check below skips building and no adapter is set.
        if (words == null || words.size() < 3) {
            ToastHelper.showShort("单词太少，不能完成游戏！");
            finish();
        } else if (words.size() > 8) {
            randomPositions = pickRandomPositions(8, words.size());
        } else {
            randomPositions = pickRandomPositions(words.size() - 2, words.size());
        }

        if (!randomPositions.isEmpty()) {
            // Each picked word yields two cards: English -> Chinese and Chinese -> English
            ArrayList<GameCard> board = new ArrayList<>();
            for (int i = 0; i < randomPositions.size(); i++) {
                // Markup and # are stripped from the stored Word itself before the cards copy its
                // text, so both cards of a pair carry the same cleaned Chinese.
                words.get(randomPositions.get(i)).setZh(
                        words.get(randomPositions.get(i))
                                .getZh()
                                .replaceAll("<br>","")
                                .replaceAll("#","")
                                .replaceAll("<i>","")
                                .replaceAll("</i>",""));
                GameCard card1 = new GameCard();
                card1.setFront(words.get(randomPositions.get(i)).getEn());
                card1.setBack(words.get(randomPositions.get(i)).getZh());
                // Every card starts face up and unselected, with a null correctness verdict.
                card1.setFaceUp(true);
                card1.setSelected(false);
                card1.setCorrect(null);
                GameCard card2 = new GameCard();
                card2.setFront(words.get(randomPositions.get(i)).getZh());
                card2.setBack(words.get(randomPositions.get(i)).getEn());
                card2.setFaceUp(true);
                card2.setSelected(false);
                card2.setCorrect(null);
                board.add(card1);
                board.add(card2);
            }
            // Shuffling spreads the two halves of each pair across the grid.
            Collections.shuffle(board);
            // The fresh list gives any delayed reset from the previous board a different
            // reference, so that reset skips its work.
            selectedPositions = new ArrayList<>();
            binding.gridView.setAdapter(new WordAdapter(this, board));
        }
    }

    /**
     * Stored in the row's view tag so a recycled row reuses its TextView without another
     * findViewById.
     */
    public static class ViewHolder {
        public TextView textView;

        public ViewHolder(TextView textView) {
            this.textView = textView;
        }
    }

    public class WordAdapter extends BaseListAdapter {
        /**
         * The same list that is passed to the base adapter; getView and the tap handlers read and
         * change its cards directly.
         */
        public final ArrayList board;

        public WordAdapter(Context mContext, ArrayList cards) {
            super(mContext, cards);
            board = cards;
        }

        @Override
        public long getItemId(int position) {
            // The position also serves as the id because cards carry no stable identifier.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated only when no recycled view is offered; otherwise the holder cached
            // in its tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(LayoutIds.word_item, parent, false);
                TextView textView = convertView.findViewById(IdRes.text);
                holder = new ViewHolder(textView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            GameCard card = (GameCard) board.get(position);
            holder.textView.setText(card.getText());
            // INVISIBLE keeps the cell's space, so the grid does not shift as cards disappear.
            if (card.isVisible()) {
                holder.textView.setVisibility(View.VISIBLE);
                // When isMatched is true, a non-null verdict replaces tv_corners with the success
                // or error background, and a null verdict keeps tv_corners.
                if (card.isMatched()) {
                    holder.textView.setBackgroundResource(ItemBackgrounds.tv_corners);
                    if (card.getCorrect() != null) {
                        if (card.getCorrect()) {
                            holder.textView.setBackgroundResource(ItemBackgrounds.bg);
                        } else {
                            holder.textView.setBackgroundResource(ItemBackgrounds.tv_corners_error);
                        }
                    }
                } else {
                    holder.textView.setBackgroundResource(ItemBackgrounds.item_background_selected);
                }
            } else {
                holder.textView.setVisibility(View.INVISIBLE);
            }

            // The listener is set again on every bind because a recycled row may now show another
            // position and card.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored on a card whose isMatched is true, and while two picks are
                    // waiting for their delayed reset.
                    if (card.isMatched() || selectedPositions.size() == 2) return;

                    selectedPositions.add(position);
                    card.setSelected(true);

                    // The first tap only records its position. The second tap is a match when the
                    // first card's getText equals this card's getKey.
                    if (selectedPosition == -1) {
                        selectedPosition = position;
                        notifyDataSetChanged();
                    } else if (((GameCard) board.get(selectedPosition)).getText()
                            .equals(card.getKey())){
                        ((GameCard) board.get(selectedPosition)).setCorrect(true);
                        card.setCorrect(true);
                        notifyDataSetChanged();
                        playSuccessSound();
                        // Captured so the delayed reset can tell whether buildBoard replaced the
                        // list during the wait.
                        final ArrayList pairPositions = selectedPositions;
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // The delay can outlive the activity or a rebuilt board,
                                        // so the reset runs only while the activity is alive, the
                                        // board has not been rebuilt and a first pick is still
                                        // recorded.
                                        if (ActivityUtils.isActivityAlive(GameLianActivity.this)
                                                && pairPositions == selectedPositions
                                                && selectedPosition < board.size()
                                                && selectedPosition != -1) {
                                            ((GameCard) board.get(selectedPosition)).setFaceUp(false);
                                            // After 2 seconds both matched cards are turned face
                                            // down, and the pair state is cleared so a new pair
                                            // can start.
                                            card.setFaceUp(false);
                                            notifyDataSetChanged();
                                            selectedPosition = -1;
                                            selectedPositions.clear();
                                            if (boardReady) {
                                                // The notice sound plays only when no card reports
                                                // visible and boardReady is still true, meaning no
                                                // mismatch has happened since this board was built.
                                                boolean allFaceUp = true;
                                                for (int i = 0; i < board.size(); i++) {
                                                    if (((GameCard)board.get(i)).isVisible()) {
                                                        allFaceUp = false;
                                                    }
                                                }
                                                if (allFaceUp) {
                                                    playNoticeSound();
                                                }
                                            }
                                        }
                                    }
                                },
                                2000
                        );
                    } else {
                        ((GameCard) board.get(selectedPosition)).setCorrect(false);
                        // Both cards get a false verdict, and boardReady turns false, which
                        // suppresses the completion sound for the rest of this board.
                        card.setCorrect(false);
                        notifyDataSetChanged();
                        playBgMusic();
                        boardReady = false;
                        // The same identity capture as in the matched branch, checked when the
                        // 1-second reset runs.
                        final ArrayList pairPositions = selectedPositions;
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        // After 1 second the mismatched pair is cleared back to
                                        // neutral and unselected, so both cards can be picked
                                        // again, unless the board has been rebuilt meanwhile.
                                        if (ActivityUtils.isActivityAlive(GameLianActivity.this)
                                                && pairPositions == selectedPositions
                                                && selectedPosition < board.size()
                                                && selectedPosition != -1) {
                                            ((GameCard) board.get(selectedPosition)).setCorrect(null);
                                            card.setCorrect(null);
                                            ((GameCard) board.get(selectedPosition)).setSelected(false);
                                            card.setSelected(false);
                                            // Clearing the first pick and the pending positions
                                            // lifts the two-pick block on taps.
                                            selectedPosition = -1;
                                            selectedPositions.clear();
                                            notifyDataSetChanged();
                                        }
                                    }
                                },
                                1000
                        );
                    }
                }
            });
            return convertView;
        }
    }
}
