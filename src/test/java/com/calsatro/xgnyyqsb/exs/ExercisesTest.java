/*
 * Drives the exercises tab and the screens it opens under Robolectric against the server: the unit
 * list, a test's pages, scoring, history and review. unitList hosts the tab in a bare activity,
 * shown and page wait until a row or page is really laid out, and answer and submitted combine
 * them into a submitted free unit that several tests start from. paidUnit marks the book bought
 * before opening a locked unit. Results are read from each question's ExerciseItem: getIcon holds
 * the given answer with parts joined by ^, and in these tests isVisible is true for a right answer
 * and getEnabled false while a question is unanswered.
 */
package com.calsatro.xgnyyqsb.exs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.graphics.Rect;
import android.os.Looper;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;

import app.base.ExerciseFragment;
import app.exercise.AnswerFragment;
import app.exercise.ClozeExerciseFragment;
import app.exercise.ExerciseFragment2;
import app.exercise.ExerciseItem;
import app.exercise.ExerciseType1Fragment;
import app.exercise.ExerciseType2Fragment;
import app.exercise.ExerciseUnit;
import app.exercise.FillBlankFragment;
import app.exercise.FillBlankFragment2;
import app.exercise.FillBlankFragment3;
import app.exercise.QuizFragment;
import app.exercise.SentencePuzzleFragment;
import app.exercise.WordOrderFragment;
import app.res2.AppResources;
import app.res2.HtmlUtils;
import app.res2.IdRes;
import app.res2.LayoutIds2;
import app.ui.binding.FlowDetailBinding;
import app.ui.binding.SearchPanelBinding;
import app.util.AppPrefs;
import androidx.viewpager.widget.ViewPager;

/** The exercises tab against the stand-in server: unit list, test pages, submit, history, review. */
@RunWith(RobolectricTestRunner.class)
public class ExercisesTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        // The book is saved as JSON with only its id; HtmlUtils.questions is a static field and is
        // emptied so each test starts with no questions.
        transformLogin();
        AppPrefs.saveBook(RuntimeEnvironment.getApplication(), "{\"id\":101}");
        HtmlUtils.questions = null;
    }

    /** Tab 3 in a screen of its own, with its unit rows loaded. */
    private static ExerciseFragment unitList() throws Exception {
        ActivityController<AppCompatActivity> host = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set on the built activity before setup creates it, so the tab's views
        // inflate with the app's theme.
        host.get().setTheme(R.style.AppTheme);
        ExerciseFragment tab = new ExerciseFragment();
        host.setup().get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> tab.binding.listView.getAdapter() != null);
        return tab;
    }

    /** The row at the position as the list shows it on the screen. */
    private static View shown(AdapterView<?> list, int i) throws Exception {
        // getChildAt counts from the first visible row, so position 3 with first visible 1 is
        // child 2; the wait lasts until that child exists.
        waitFor(() -> list.getChildCount() > i - list.getFirstVisiblePosition());
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** The view shows whole on the screen. */
    private static boolean whole(View view) {
        Rect seen = new Rect();
        // getGlobalVisibleRect gives the part left after clipping, so equal sizes mean nothing is
        // cut off; a view of zero height counts as not shown.
        return view.getHeight() > 0 && view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight()
                && seen.width() == view.getWidth();
    }

    /** A paid unit's questions (1: unit 2, 2: unit 3), opened from the tab with the book bought; only the test sets it. */
    private static ActivityExercise paidUnit(int position) throws Exception {
        // The status has to be saved before unitList builds the tab, which reads it when its rows
        // are pressed.
        AppPrefs.putBookStatus(RuntimeEnvironment.getApplication(), "1");
        press(shown(unitList().binding.listView, position));
        return open(ActivityExercise.class);
    }

    private static <T extends Fragment> T page(ActivityExercise test, int i) throws Exception {
        return page(test.binding.viewPager, test.fragments, i);
    }

    /** The page, swiped to. */
    @SuppressWarnings("unchecked")
    private static <T extends Fragment> T page(ViewPager pager, List<?> fragments, int i) throws Exception {
        // Jumps without smooth scrolling, then waits until the page's view exists and has a width.
        pager.setCurrentItem(i, false);
        // The cast is unchecked; a page of another type fails with ClassCastException where the
        // caller assigns it.
        T page = (T) fragments.get(i);
        waitFor(() -> page.getView() != null && page.getView().getWidth() > 0);
        return page;
    }

    private static ExerciseItem item(ActivityExercise test, int i) {
        // The tests use the same index for a page and its question item.
        return test.questionList.get(i);
    }

    /** Long-presses the chip with the text and drops it on the row. */
    private static void drag(ViewGroup chips, String text, View row) {
        for (int i = 0; i < chips.getChildCount(); i++) {
            View chip = chips.getChildAt(i);
            // Chips are matched by tag, not by shown text; with no matching tag nothing happens.
            if (text.equals(chip.getTag())) {
                chip.performLongClick();
                // The long press lets the chip run its own drag start; the drop is then given
                // straight to the row's drag listener, read by reflection from the view's listener
                // info, with the text as clip data.
                View.OnDragListener target = ReflectionHelpers.getField(
                        ReflectionHelpers.callInstanceMethod(row, "getListenerInfo"), "mOnDragListener");
                target.onDrag(row, DragEvent.obtain(DragEvent.ACTION_DROP, 0, 0, 0, 0, 0, null, null,
                        ClipData.newPlainText("", text), null, null, false));
                return;
            }
        }
    }

    /** Answers the free unit's three pages: the first and the third right, the second with the option at the position (1 is right). */
    private static void answer(ActivityExercise test, int second) throws Exception {
        ExerciseFragment2 first = page(test, 0);
        press(shown(first.binding.listView, 0).findViewById(IdRes.optionText));
        ExerciseFragment2 choice = page(test, 1);
        press(shown(choice.binding.listView, second).findViewById(IdRes.optionText));
        SentencePuzzleFragment third = page(test, 2);
        // The third page takes its words tapped in order and is checked by its second button.
        tap(third.binding.firstFlowLayout, "I", "am", "Mike.");
        press(third.binding.secondButton);
    }

    /** The free unit opened from the tab, answered (two right of three) and submitted. */
    private static ActivityExercise submitted() throws Exception {
        ExerciseFragment units = unitList();
        press(shown(units.binding.listView, 0));
        ActivityExercise test = open(ActivityExercise.class);
        // Option 0 on the second page is wrong, giving two right of three.
        answer(test, 0);
        press(test.binding.rightButton);
        // Submitting is asynchronous; results is filled once the server's reply has been handled.
        waitFor(() -> test.results != null);
        return test;
    }

    @Test
    public void lockedUnitOpensPaymentAndTheFreeOneItsQuestions() throws Exception {
        ExerciseFragment units = unitList();
        // Three units, of which row 1 is locked and row 0 free.
        assertEquals(3, units.binding.listView.getAdapter().getCount());
        press(shown(units.binding.listView, 1));
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());
        press(shown(units.binding.listView, 0));
        ActivityExercise test = open(ActivityExercise.class);
        assertEquals(3, test.questionList.size());
        assertEquals("选择题1/3", test.binding.common.titleText.getText().toString());
    }

    @Test
    public void answeredTestIsScoredAndItsPagesOpenFromTheNumbers() throws Exception {
        ActivityExercise test = submitted();
        // Two right of three is 66.7 percent, shown as 67.
        assertEquals("67", test.binding.captionStart.getText().toString());
        assertEquals("测验结果", test.binding.common.titleText.getText().toString());
        assertFalse(item(test, 1).isVisible());
        // Grid cell 1 opens the second of the three pages.
        press(shown(test.binding.gridView, 1));
        assertEquals("选择题2/3", test.binding.common.titleText.getText().toString());
        ExerciseFragment2 second = (ExerciseFragment2) test.fragments.get(1);
        // The pager moves to the page frame by frame, as the screen draws.
        waitFor(Duration.ofMillis(50), () -> {
            // Each poll advances the pager's scroller one step, since nothing drives it otherwise.
            test.binding.viewPager.computeScroll();
            return second.getView() != null && second.binding.listView.getChildCount() > 1
                    && whole(second.binding.listView.getChildAt(1));
        });
        // While a page is reviewed the results container is hidden; the right button brings the
        // score back fully in view.
        assertFalse(test.binding.container.isShown());
        press(test.binding.rightButton);
        assertTrue(whole(test.binding.captionStart));
    }

    @Test
    public void redoShowsNewPagesAndScoresThemAgain() throws Exception {
        ActivityExercise test = submitted();
        Object answered = test.fragments.get(0);
        press(test.binding.leftButton);
        // Redo replaces the fragments, so a different object at index 0 shows the new pages are in
        // place.
        waitFor(() -> test.fragments.get(0) != answered);
        ExerciseFragment2 first = page(test, 0);
        assertFalse(test.binding.container.isShown());
        // The new first question is unanswered again.
        assertFalse(item(test, 0).getEnabled());
        assertTrue(whole(shown(first.binding.listView, 0)));
        // This time option 1 on the second page, so all three are right and the score is 100.
        answer(test, 1);
        press(test.binding.rightButton);
        waitFor(() -> test.binding.captionStart.getText().toString().equals("100"));
        assertTrue(test.binding.gridView.isShown());
    }

    @Test
    public void historyListsTheSubmittedTest() throws Exception {
        ActivityExercise test = submitted();
        press(test.binding.common.historyButton);
        ActivityTestHistory history = open(ActivityTestHistory.class);
        waitFor(() -> history.binding.recordList.getAdapter() != null);
        // One record, titled with the submitted score.
        assertEquals(1, history.binding.recordList.getAdapter().getCount());
        assertEquals("67", ((TextView) shown(history.binding.recordList, 0).findViewById(IdRes.titleId)).getText().toString());
    }

    @Test
    public void reviewShowsThePagesWithTheAnswers() throws Exception {
        ActivityExercise test = submitted();
        press(test.binding.common.historyButton);
        ActivityTestHistory history = open(ActivityTestHistory.class);
        waitFor(() -> history.binding.recordList.getAdapter() != null);
        press(shown(history.binding.recordList, 0));
        ActivityExercise2 review = open(ActivityExercise2.class);
        waitFor(() -> review.questions != null);
        // The review shows the score as a decimal, 67.0, unlike the results' 67.
        assertEquals("67.0", review.binding.captionStart.getText().toString());
        ExerciseItem wrong = (ExerciseItem) review.questions.get(1), ordered = (ExerciseItem) review.questions.get(2);
        assertTrue(wrong.getEnabled() && ordered.getEnabled());
        // Item 1 holds the chosen option 0, marked wrong; item 2 holds the tapped words joined by
        // ^ and is right.
        assertEquals("0", wrong.getIcon());
        assertFalse(wrong.isVisible());
        assertEquals("I^am^Mike.", ordered.getIcon());
        assertTrue(ordered.isVisible());
        // The second page marks the pupil's option wrong and the right one.
        ExerciseFragment2 choice = page(review.binding.viewPager, review.fragments, 1);
        View chosen = shown(choice.binding.listView, 0), right = shown(choice.binding.listView, 1);
        assertTrue(whole(chosen) && whole(right));
        // The wrong choice and the right option are told apart by the resource each icon's
        // drawable was created from.
        assertEquals(LayoutIds2.layoutWide, mark(chosen));
        assertEquals(LayoutIds2.layoutTitle, mark(right));
        // The third shows the pupil's words in order and the sentence.
        SentencePuzzleFragment sentence = page(review.binding.viewPager, review.fragments, 2);
        View last = sentence.binding.secondFlowLayout.getChildAt(2);
        assertEquals("Mike.", ((TextView) last).getText().toString());
        assertEquals("I am Mike.", sentence.binding.firstTextView.getText().toString());
        assertTrue(whole(last) && whole(sentence.binding.firstTextView));
    }

    @Test
    public void historyRowWithoutADateIsListed() throws Exception {
        AppResources.HtmlUtils.selectedUnit = new ExerciseUnit();
        ActivityTestHistory history = Robolectric.buildActivity(ActivityTestHistory.class).setup().get();
        // A reply is handed straight to the screen's handler with what 137; the row's last field
        // is an empty string and the row must still be listed.
        history.handler.handleMessage(history.handler.obtainMessage(137, new JSONArray("[[1,\"67\",67,10,\"\"]]")));
        assertEquals("67", ((TextView) shown(history.binding.recordList, 0).findViewById(IdRes.titleId)).getText().toString());
    }

    private static int mark(View option) {
        // Fails unless the icon is shown, then returns the resource its drawable came from, as
        // recorded by the Robolectric shadow.
        ImageView icon = option.findViewById(IdRes.optionIcon);
        assertTrue(icon.isShown());
        return shadowOf(icon.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void emptyHistoryClosesTheScreen() throws Exception {
        ExerciseUnit unit = new ExerciseUnit();
        // Unit 1011 has no records at the server, so the screen shows a toast and finishes itself.
        unit.setUnit_id("1011");
        AppResources.HtmlUtils.selectedUnit = unit;
        ActivityTestHistory history = Robolectric.buildActivity(ActivityTestHistory.class).setup().get();
        waitFor(history::isFinishing);
        assertTrue(ShadowToast.showedCustomToast("暂无记录！", IdRes.toastTitle));
    }

    @Test
    public void unfinishedTestIsNotSubmitted() throws Exception {
        ExerciseFragment units = unitList();
        press(shown(units.binding.listView, 0));
        ActivityExercise test = open(ActivityExercise.class);
        // The submit button is not shown on the first page; on the third, pressing it with pages
        // unanswered gives a toast and leaves submitted false.
        assertFalse(test.binding.rightButton.isShown());
        page(test, 2);
        press(test.binding.rightButton);
        assertTrue(ShadowToast.showedCustomToast("还有题目没有完成！", IdRes.toastTitle));
        assertFalse(test.submitted);
    }

    @Test
    public void choicePagesMarkTheChosenOption() throws Exception {
        ActivityExercise test = paidUnit(1);
        ExerciseFragment2 choice = page(test, 0);
        // Unit 2's first page: option 2; the picture page takes grid cell 1 and the listening page
        // option 0.
        press(shown(choice.binding.listView, 2).findViewById(IdRes.optionText));
        ExerciseType2Fragment picture = page(test, 1);
        press(shown(picture.binding.gridView, 1));
        ExerciseType1Fragment listening = page(test, 2);
        press(shown(listening.binding.listView, 0).findViewById(IdRes.itemText));
        QuizFragment cloze = page(test, 5);
        // The cloze page at index 5 has two gaps, each given its first option and recorded as 0^0.
        for (int i = 0; i < 2; i++) {
            press(((ViewGroup) shown(cloze.listView, i).findViewById(IdRes.optionsLayout)).getChildAt(0));
        }
        press(cloze.submitButton);
        assertTrue(item(test, 0).isVisible());
        assertTrue(item(test, 1).isVisible());
        assertEquals("1", item(test, 1).getIcon());
        assertFalse(item(test, 2).isVisible());
        assertEquals("0", item(test, 2).getIcon());
        assertFalse(item(test, 5).isVisible());
        // In this unit only the answers to items 0 and 1 count as right.
        assertEquals("0^0", item(test, 5).getIcon());
    }

    @Test
    public void dragPagesCheckEachBlank() throws Exception {
        ActivityExercise test = paidUnit(1);
        FillBlankFragment2 match = page(test, 3);
        drag(match.binding.tagFlow, "blue", shown(match.binding.optionList, 0));
        drag(match.binding.tagFlow, "green", shown(match.binding.optionList, 1));
        press(match.binding.secondaryButton);
        app.exercise.ExerciseFragment pictures = page(test, 4);
        drag(pictures.binding.flowLayout, "blue", shown(pictures.binding.gridView, 0));
        drag(pictures.binding.flowLayout, "red", shown(pictures.binding.gridView, 1));
        press(pictures.binding.secondButton);
        AnswerFragment gaps = page(test, 6);
        SearchPanelBinding binding = ReflectionHelpers.getField(gaps, "binding");
        // Checking the gaps page before anything is dropped leaves item 6 unanswered.
        press(binding.secondaryButton);
        assertFalse(item(test, 6).getEnabled());
        drag(binding.tagFlow, "red", shown(binding.answerList, 0));
        drag(binding.tagFlow, "blue", shown(binding.answerList, 1));
        press(binding.secondaryButton);
        // Dropped words are recorded in row order, joined by ^.
        assertEquals("blue^green", item(test, 3).getIcon());
        assertTrue(item(test, 3).isVisible());
        assertEquals("blue^red", item(test, 4).getIcon());
        assertFalse(item(test, 4).isVisible());
        assertTrue(item(test, 6).isVisible());
    }

    @Test
    public void tilePagesCheckTheOrder() throws Exception {
        ActivityExercise test = paidUnit(2);
        WordOrderFragment order = page(test, 2);
        FlowDetailBinding binding = ReflectionHelpers.getField(order, "binding");
        // Confirming with no tiles placed comes first; then the tiles are tapped in a wrong order
        // and checked with cancelButton.
        press(binding.confirmButton);
        tap(binding.optionLayout, "is", "This", "my", "face.");
        press(binding.cancelButton);
        // The message appears only after the main looper has run three seconds of delayed work.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(binding.messageView.isShown());
        assertEquals("is^This^my^face.", item(test, 2).getIcon());
        assertFalse(item(test, 2).isVisible());
    }

    @Test
    public void keypadPagesCheckTheSpelling() throws Exception {
        ActivityExercise test = paidUnit(2);
        FillBlankFragment3 hinted = page(test, 1);
        // Submitting the empty page leaves the item unanswered.
        press(hinted.submitButton);
        assertFalse(item(test, 1).getEnabled());
        tap(hinted.optionFlow, "n", "o", "s", "e");
        press(hinted.submitButton);
        ClozeExerciseFragment cloze = page(test, 3);
        tap(cloze.binding.firstFlowLayout, "e", "y", "e", "e");
        press(cloze.binding.secondButton);
        FillBlankFragment sentence = page(test, 4);
        tap(sentence.binding.answerFlow, "m", "o", "u", "t", "h");
        press(sentence.binding.clearButton);
        // Letters are recorded without separators: nose is right, eyee is wrong.
        assertEquals("nose", item(test, 1).getIcon());
        assertTrue(item(test, 1).isVisible());
        assertEquals("eyee", item(test, 3).getIcon());
        assertFalse(item(test, 3).isVisible());
        assertTrue(item(test, 4).isVisible());
        // Two blanks and one answer word: the second blank is text and takes no letter.
        FillBlankFragment twoBlanks = page(test, 5);
        // Five letters are tapped for a four-letter word and the answer still counts as right.
        tap(twoBlanks.binding.answerFlow, "f", "a", "c", "e", "a");
        press(twoBlanks.binding.clearButton);
        assertTrue(item(test, 5).isVisible());
    }

    /** The sections of a unit (nothing in the app opens this screen), of the book as its own server names it. */
    private static ActivityExerciseSubUnit sections(String unitId) throws Exception {
        AppPrefs.saveBook(RuntimeEnvironment.getApplication(), "{\"id\":\"101\",\"czqsb_book_id\":101}");
        ExerciseUnit unit = new ExerciseUnit();
        unit.setUnit_id(unitId);
        unit.setName("Unit 2 Colours");
        AppResources.HtmlUtils.selectedUnit = unit;
        // Waits for either a list or a toast, because an unknown unit gives only the toast.
        ActivityExerciseSubUnit screen = Robolectric.setupActivity(ActivityExerciseSubUnit.class);
        ListView list = screen.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter() != null || ShadowToast.getLatestToast() != null);
        return screen;
    }

    @Test
    public void sectionsListedByTypeWithLocksAndTapOpensTest() throws Exception {
        ActivityExerciseSubUnit screen = sections("1012");
        assertEquals("Unit 2 Colours", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        ListView list = screen.findViewById(R.id.listview);
        // Unit 1012 lists seven sections, labelled by their question type.
        assertEquals(7, list.getAdapter().getCount());
        View first = shown(list, 0), second = shown(list, 1);
        assertEquals("选择题", ((TextView) first.findViewById(R.id.tv2)).getText().toString());
        assertEquals("图片选择题", ((TextView) second.findViewById(R.id.tv2)).getText().toString());
        // The book is not bought and not free: every section but the first shows the lock.
        assertEquals(View.GONE, first.findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lock_ll).getVisibility());
        // From this screen even a locked section starts the test screen instead of the payment
        // screen.
        press(second);
        assertEquals(ActivityExercise.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void unknownUnitShowsNoContent() throws Exception {
        ListView list = sections("9999").findViewById(R.id.listview);
        // An unknown unit leaves the list without an adapter and shows the custom toast.
        assertEquals(null, list.getAdapter());
        assertTrue(ShadowToast.showedCustomToast("没有内容", IdRes.toastTitle));
    }
}
