/*
 * Opens the notes screen directly with an intent carrying book 101 and a unit id, then checks
 * either its list or its toast. open waits until the caller's condition holds or the list has an
 * adapter, so a unit with notes passes a condition that is never true, and a unit without notes
 * waits for the toast instead.
 */
package com.calsatro.xgnyyqsb.bj;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.TestSupport;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


/** The notes of a unit (nothing opens the screen): titles over their HTML text; a unit without notes says so. */
@RunWith(RobolectricTestRunner.class)
public class BijiMainActivityTest extends TestSupport {

    private static BijiMainActivity open(String unitId, BooleanSupplier done) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BijiMainActivity.class)
                .putExtra("book_id", "101").putExtra("unit_id", unitId).putExtra("unit_name", "Unit " + unitId);
        BijiMainActivity screen = Robolectric.buildActivity(BijiMainActivity.class, intent).setup().get();
        waitFor(() -> done.getAsBoolean() || screen.listview2.getAdapter() != null);
        return screen;
    }

    @Test
    public void unitNotesShowTitleAndText() throws Exception {
        BijiMainActivity screen = open("1011", () -> false);
        assertEquals("Unit 1011", screen.title_tv.getText().toString());
        // Unit 1011 has two notes; the second is built straight from the adapter with no recycled
        // view.
        assertEquals(2, screen.listview2.getAdapter().getCount());
        View note = screen.listview2.getAdapter().getView(1, null, screen.listview2);
        assertEquals("介绍自己", ((TextView) note.findViewById(R.id.tv)).getText().toString());
        assertEquals("I'm ... = I am ...，例如 I'm Sarah.", ((TextView) note.findViewById(R.id.tv2)).getText().toString().trim());
    }

    @Test
    public void unitWithoutNotesSaysSo() throws Exception {
        BijiMainActivity screen = open("1013", () -> ShadowToast.getLatestToast() != null);
        assertEquals("暂无数据！", toast());
        // A unit without notes leaves the list with no adapter at all.
        assertEquals(null, screen.listview2.getAdapter());
    }
}
