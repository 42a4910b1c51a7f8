package com.calsatro.xgnyyqsb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.game.GameUnitListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** The game home screen (nothing in the app opens it): its entry opens the game units, back closes it. */
@RunWith(RobolectricTestRunner.class)
public class HomeGameActivityTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        MyApplication.session.selectedPage = 1;
        MyApplication.session.curBook = 101;
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    @Test
    public void entryOpensGameUnitsAndBackCloses() {
        HomeGameActivity home = Robolectric.setupActivity(HomeGameActivity.class);
        assertEquals("游戏", home.binding.contentBinding.titleText.getText().toString());
        home.binding.unitListButton.performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(GameUnitListActivity.class.getName(), open.getComponent().getClassName());
        home.binding.contentBinding.backButton.performClick();
        assertTrue(home.isFinishing());
    }
}
