package com.calsatro.xgnyyqsb.exs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.exercise.ExerciseUnit;
import app.res2.AppResources;
import app.res2.IdRes;
import app.util.AppPrefs;
import stubserver.StubServer;

/** The sections of a unit (nothing in the app opens this screen) against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class ActivityExerciseSubUnitTest {

    @Before
    public void setUp() throws Exception {
        StubServer.start();
        MyApplication.session.selectedPage = 1;
        MyApplication.session.curBook = 101;
        AppPrefs.saveBook(RuntimeEnvironment.getApplication(), "{\"id\":\"101\",\"czqsb_book_id\":101}");
    }

    @After
    public void tearDown() {
        StubServer.stop();
    }

    private static ActivityExerciseSubUnit open(String unitId) throws Exception {
        ExerciseUnit unit = new ExerciseUnit();
        unit.setUnit_id(unitId);
        unit.setName("Unit 2 Colours");
        AppResources.HtmlUtils.selectedUnit = unit;
        ActivityExerciseSubUnit screen = Robolectric.setupActivity(ActivityExerciseSubUnit.class);
        ListView list = screen.findViewById(R.id.listview);
        for (int i = 0; list.getAdapter() == null && ShadowToast.getLatestToast() == null; i++) {
            assertTrue(i < 250);
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return screen;
    }

    @Test
    public void sectionsListedByTypeWithLocksAndTapOpensTest() throws Exception {
        ActivityExerciseSubUnit screen = open("1012");
        assertEquals("Unit 2 Colours", ((TextView) screen.findViewById(R.id.title_tv)).getText().toString());
        ListView list = screen.findViewById(R.id.listview);
        assertEquals(7, list.getAdapter().getCount());
        View first = list.getAdapter().getView(0, null, list), second = list.getAdapter().getView(1, null, list);
        assertEquals("选择题", ((TextView) first.findViewById(R.id.tv2)).getText().toString());
        assertEquals("图片选择题", ((TextView) second.findViewById(R.id.tv2)).getText().toString());
        // The book is not bought and not free: every section but the first shows the lock.
        assertEquals(View.GONE, first.findViewById(R.id.lock_ll).getVisibility());
        assertEquals(View.VISIBLE, second.findViewById(R.id.lock_ll).getVisibility());
        second.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(ActivityExercise.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void unknownUnitShowsNoContent() throws Exception {
        ListView list = open("9999").findViewById(R.id.listview);
        assertEquals(null, list.getAdapter());
        assertTrue(ShadowToast.showedCustomToast("没有内容", IdRes.toastTitle));
    }
}
