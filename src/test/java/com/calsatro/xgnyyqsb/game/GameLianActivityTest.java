package com.calsatro.xgnyyqsb.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Adapter;

import com.calsatro.xgnyyqsb.HomeGameActivity;
import com.calsatro.xgnyyqsb.TestSupport;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.GameCard;
import app.util.AppPrefs;

/** The game home screen (nothing in the app opens it) and the game units, which open the matching board of their words. */
@RunWith(RobolectricTestRunner.class)
public class GameLianActivityTest extends TestSupport {

    @Before
    public void setUp() {
        AppPrefs.setThirdFlag(RuntimeEnvironment.getApplication(), "1"); // muted: no sound file is opened
    }

    @Test
    public void entryOpensGameUnitsAndBackCloses() throws Exception {
        HomeGameActivity home = Robolectric.setupActivity(HomeGameActivity.class);
        assertEquals("游戏", home.binding.contentBinding.titleText.getText().toString());
        home.binding.unitListButton.performClick();
        assertEquals(GameUnitListActivity.class.getName(), next().getComponent().getClassName());
        home.binding.contentBinding.backButton.performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void boardMatchesTwoCards() throws Exception {
        GameUnitListActivity units = Robolectric.setupActivity(GameUnitListActivity.class);
        waitFor(() -> units.binding.unitList.getAdapter() != null);
        units.binding.unitList.getAdapter().getView(0, null, units.binding.unitList).performClick();
        GameLianActivity game = open(GameLianActivity.class);
        waitFor(() -> game.binding.gridView.getAdapter() != null);
        Adapter board = game.binding.gridView.getAdapter();
        GameCard first = (GameCard) board.getItem(0);
        int partner = 1;
        while (!((GameCard) board.getItem(partner)).getText().equals(first.getKey())) partner++;
        board.getView(0, null, game.binding.gridView).performClick();
        board.getView(partner, null, game.binding.gridView).performClick();
        assertTrue(first.getCorrect());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(first.isVisible());
        assertFalse(((GameCard) board.getItem(partner)).isVisible());
        assertEquals(-1, game.selectedPosition);
    }
}
