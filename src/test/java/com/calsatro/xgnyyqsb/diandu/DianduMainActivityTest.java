package com.calsatro.xgnyyqsb.diandu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.book.Book;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.base.BookPageFragment;
import app.res2.IdRes;
import app.util.AppPrefs;
import json.JsonUtil;
import player.Anchor;

/** Point reading: the catalogue, its pages, their anchors, playing, repeating and recording. */
@RunWith(RobolectricTestRunner.class)
public class DianduMainActivityTest extends TestSupport {
    private BookPageFragment tab;
    private DianduMainActivity screen;
    private DianduMainFragment page;

    @Before
    public void setUp() throws Exception {
        Book book = new Book();
        book.setId("101");
        book.setHas_diandu("1");
        AppPrefs.saveBook(RuntimeEnvironment.getApplication(), JsonUtil.toJson(book));
        soundsLasting(5000);
        // In front, its window has the focus, without which a list runs no tapped row's click.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().windowFocusChanged(true).get();
        tab = new BookPageFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        waitFor(() -> tab.adapter != null);
    }

    /** The catalogue's row at the packed position, once the list is laid out. */
    private View row(long packed) {
        shadowOf(Looper.getMainLooper()).idle();
        ExpandableListView list = tab.binding.listView;
        return list.getChildAt(list.getFlatListPosition(packed) - list.getFirstVisiblePosition());
    }

    /** Opens the free chapter's section and waits for its first page. */
    private void openFreeChapter() throws Exception {
        press(row(ExpandableListView.getPackedPositionForChild(0, 0)));
        screen = open(DianduMainActivity.class);
        page = (DianduMainFragment) screen.fragments.get(0);
        waitFor(() -> page.loaded);
    }

    @Test
    public void recreatedScreenLoadsItsPages() throws Exception {
        press(row(ExpandableListView.getPackedPositionForChild(0, 0)));
        ActivityController<DianduMainActivity> controller = Robolectric.buildActivity(DianduMainActivity.class, next()).setup();
        controller.recreate();
        page = (DianduMainFragment) controller.get().fragments.get(0);
        waitFor(() -> page.loaded);
    }

    private void tapAnchor(int index) {
        Anchor anchor = (Anchor) page.anchors.get(index);
        float x = anchor.x + anchor.w / 2f, y = anchor.y + anchor.h / 2f;
        long now = SystemClock.uptimeMillis();
        page.binding.anchorImage.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.binding.anchorImage.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the page's audio run on for the given time, then waits for the player's timer (a real-time thread) to bring the page to the state. */
    private void play(int millis, BooleanSupplier state) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        waitFor(state);
    }

    @Test
    public void freeChapterOpensItsPagesWithAnchorsLockedChapterAsksForPayment() throws Exception {
        assertEquals(2, tab.adapter.getGroupCount());
        press(row(ExpandableListView.getPackedPositionForGroup(1)));
        // The list runs a row's click once the row has shown pressed for a moment.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        press(row(ExpandableListView.getPackedPositionForChild(1, 0)));
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());

        openFreeChapter();
        // Two of the book's four pages: the chapter's section spans pageSize (2) pages.
        assertEquals(2, screen.binding.viewPager.getAdapter().getCount());
        // Anchors from the track ratios: left 40/480 of the width, top 220/640 of the height.
        Anchor second = (Anchor) page.anchors.get(1);
        int width = page.binding.anchorImage.getWidth(), height = page.binding.anchorImage.getHeight();
        assertEquals((int) (width * 40 / 480.0), second.x);
        assertEquals((int) (height * 220 / 640.0), second.y);
        assertEquals((int) (width * 380 / 480.0), second.w);
        assertEquals("Hi! I'm Sarah.", second.text);
    }

    @Test
    public void tappedAnchorPlaysItsSentenceAndShowsItsTexts() throws Exception {
        openFreeChapter();
        tapAnchor(1);
        assertTrue(page.player.mediaPlayer.isPlaying());
        assertEquals(2400, page.player.mediaPlayer.getCurrentPosition());
        assertEquals("Hi! I'm Sarah.", page.binding.priceText.getText().toString());
        View toast = ShadowToast.getLatestToast().getView();
        assertEquals("嗨！我是萨拉。", ((TextView) toast.findViewById(IdRes.toastBody)).getText().toString());
        play(2400, () -> !page.player.mediaPlayer.isPlaying());
        assertFalse(page.player.mediaPlayer.isPlaying());
    }

    @Test
    public void repeatLoopsOneSentenceContinuousPlayRunsOnAndWraps() throws Exception {
        openFreeChapter();
        tapAnchor(0);
        press(page.binding.primaryButton);
        assertEquals("停止复读", page.binding.primaryButton.getText().toString());
        play(2500, () -> page.player.mediaPlayer.isPlaying() && page.player.mediaPlayer.getCurrentPosition() < 2400);
        assertTrue(page.player.mediaPlayer.isPlaying());
        assertTrue(page.player.mediaPlayer.getCurrentPosition() < 2400);

        press(page.binding.secondaryButton);
        assertEquals("单句复读", page.binding.primaryButton.getText().toString());
        assertEquals("停止播放", page.binding.secondaryButton.getText().toString());
        play(2500, () -> page.currentIndex == 1);
        assertEquals(1, page.currentIndex);
        play(2300, () -> page.currentIndex == 0 && page.player.mediaPlayer.isPlaying());
        assertEquals(0, page.currentIndex);
        assertTrue(page.player.mediaPlayer.isPlaying());
    }

    @Test
    public void recordedSentenceIsScoredAndItsTierShown() throws Exception {
        // 2.4 s of 16 kHz 16-bit silence, the length of the sentence, then no more input.
        AtomicBoolean full = recordSilence(76800);
        // Scoring is for a bought book, also on the free chapter's pages; only this test sets it.
        AppPrefs.putBookStatus(RuntimeEnvironment.getApplication(), "1");
        openFreeChapter();
        tapAnchor(0);
        press(page.binding.tertiaryButton);
        assertEquals(View.VISIBLE, page.binding.bodyLayout.getVisibility());
        press(page.binding.starImage);
        assertEquals("Recording", page.binding.subtitleText.getText().toString());
        waitFor(full::get);
        // The countdown (2 s of sentence + 2) runs out and stops the recording.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(7));
        waitFor(() -> page.binding.infoLayout.isShown());
        assertEquals(View.VISIBLE, page.binding.closeImage.getVisibility());
        assertEquals(View.GONE, page.binding.thumbImage.getVisibility());
        assertTrue(page.mediaPlayer.isPlaying());
        // The take's button pauses it; back to the page, whose back button leaves the book.
        press(page.binding.logoImage);
        assertFalse(page.mediaPlayer.isPlaying());
        press(page.binding.quaternaryButton);
        assertEquals(View.VISIBLE, page.binding.topLayout.getVisibility());
        press(page.binding.footerLayout);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void swipingPastTheLastOpenPageAsksForPayment() throws Exception {
        openFreeChapter();
        screen.binding.viewPager.setCurrentItem(1, false);
        shadowOf(Looper.getMainLooper()).idle();
        View pager = screen.binding.viewPager;
        long now = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f;
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 250, y, 0));
        for (int x = 230; x >= 50; x -= 20) {
            pager.dispatchTouchEvent(MotionEvent.obtain(now, now += 10, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 50, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());
    }
}
