package com.calsatro.xgnyyqsb.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.Adapter;

import com.calsatro.xgnyyqsb.application.MyApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.model.GameCard;
import app.util.AppPrefs;
import stubserver.StubServer;

/** The game units open the matching board of their words. */
@RunWith(RobolectricTestRunner.class)
public class GameLianActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        MyApplication.session.selectedPage = 1;
        MyApplication.session.curBook = 101;
        AppPrefs.setThirdFlag(RuntimeEnvironment.getApplication(), "1"); // muted: no sound file is opened
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void boardMatchesTwoCards() throws Exception {
        GameUnitListActivity units = Robolectric.setupActivity(GameUnitListActivity.class);
        for (int i = 0; i < 250 && units.binding.unitList.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        units.binding.unitList.getAdapter().getView(0, null, units.binding.unitList).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        GameLianActivity game = Robolectric.buildActivity(GameLianActivity.class, open).setup().get();
        for (int i = 0; i < 250 && game.binding.gridView.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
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
