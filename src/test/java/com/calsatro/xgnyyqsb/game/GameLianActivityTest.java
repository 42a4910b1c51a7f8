/*
 * Tests the game home screen, the game unit list and the matching board it opens. Lists are read
 * through shown(), which scrolls a position into view so its row view exists. The board test taps
 * unit 0, finds the card whose text matches the first card's key and taps both. It then advances
 * main-looper time so the delayed hiding runs, and checks that the action button deals a fresh
 * adapter.
 */
package com.calsatro.xgnyyqsb.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.ImageView;

import com.calsatro.xgnyyqsb.HomeGameActivity;
import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.GameCard;
import app.util.AppPrefs;

/** The game home screen (nothing in the app opens it) and the game units, which open the matching board of their words; a locked one opens payment. */
@RunWith(RobolectricTestRunner.class)
public class GameLianActivityTest extends TestSupport {

    @Before
    public void setUp() {
        AppPrefs.setThirdFlag(RuntimeEnvironment.getApplication(), "1"); // muted: no sound file is opened
    }

    /** The row or cell at the position as the list shows it, scrolled into sight. */
    private static View shown(AbsListView list, int position) {
        // setSelection scrolls; idling lays the list out so the row exists. Subtracting the first
        // visible position turns the adapter position into a child index, e.g. position 12 with
        // row 10 at the top gives child 2.
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    @Test
    public void entryOpensGameUnitsAndBackCloses() throws Exception {
        HomeGameActivity home = Robolectric.setupActivity(HomeGameActivity.class);
        // The shared title bar in contentBinding carries the screen title, and its back button
        // finishes the activity.
        assertEquals("游戏", home.binding.contentBinding.titleText.getText().toString());
        press(home.binding.unitListButton);
        assertEquals(GameUnitListActivity.class.getName(), next().getComponent().getClassName());
        press(home.binding.contentBinding.backButton);
        assertTrue(home.isFinishing());
    }

    @Test
    public void lockedUnitShowsItsLockAndOpensPayment() throws Exception {
        GameUnitListActivity units = Robolectric.setupActivity(GameUnitListActivity.class);
        // The unit adapter is set later than setup returns, so the test polls before reading rows.
        waitFor(() -> units.binding.unitList.getAdapter() != null);
        // Unit at position 1 is the locked one, and tapping its whole row opens payment.
        View locked = shown(units.binding.unitList, 1);
        ViewGroup lock = locked.findViewById(com.calsatro.xgnyyqsb.R.id.lockLayout);
        // isShown needs the lock layout and all its ancestors visible; its first child must be an
        // image with a drawable set.
        assertTrue(lock.isShown() && ((ImageView) lock.getChildAt(0)).getDrawable() != null);
        press(locked);
        assertEquals(PayDemoActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void boardMatchesTwoCards() throws Exception {
        GameUnitListActivity units = Robolectric.setupActivity(GameUnitListActivity.class);
        waitFor(() -> units.binding.unitList.getAdapter() != null);
        press(shown(units.binding.unitList, 0));
        GameLianActivity game = open(GameLianActivity.class);
        // Tapping unit 0 hands the board unit id 1011.
        assertEquals("1011", game.unitId);
        waitFor(() -> game.binding.gridView.getAdapter() != null);
        Adapter board = game.binding.gridView.getAdapter();
        GameCard first = (GameCard) board.getItem(0);
        int partner = 1;
        while (!((GameCard) board.getItem(partner)).getText().equals(first.getKey())) partner++;
        press(shown(game.binding.gridView, 0));
        press(shown(game.binding.gridView, partner));
        // The adapter's own card object is marked correct, so the board changes its cards in place
        // rather than replacing them.
        assertTrue(first.getCorrect());

        soundsLasting(100); // the unit's one pair is matched: the finishing sound plays, muted or not
        // Two seconds of simulated main-thread time let the delayed hiding of the matched pair run
        // after the finishing sound.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(first.isVisible());
        assertFalse(((GameCard) board.getItem(partner)).isVisible());
        // -1 means no card is selected once the pair is resolved.
        assertEquals(-1, game.selectedPosition);

        press(game.binding.actionButton);
        // The action button deals a new adapter rather than reusing the old one, with cards
        // visible again.
        assertNotSame(board, game.binding.gridView.getAdapter());
        assertTrue(((GameCard) game.binding.gridView.getAdapter().getItem(0)).isVisible());
    }
}
