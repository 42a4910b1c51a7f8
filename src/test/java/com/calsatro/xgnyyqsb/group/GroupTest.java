/*
 * Runs one flow over study groups as a logged-in user with a nickname. A group is created and then
 * found at position 1 of the group home grid, after one group already there. Tapping it opens the
 * member ranking, whose first entry carries the user's nickname. The ranking's action text opens
 * group settings, and its member row opens member editing.
 */
package com.calsatro.xgnyyqsb.group;

import static org.junit.Assert.assertEquals;

import com.calsatro.xgnyyqsb.TestSupport;
import com.calsatro.xgnyyqsb.application.MyApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.util.AppPrefs;

/** Study groups are kept by the stand-in: one made here is listed and ranked. */
@RunWith(RobolectricTestRunner.class)
public class GroupTest extends TestSupport {

    @Before
    public void setUp() throws Exception {
        transformLogin();
        // The nickname set here is expected as the summary of the first ranked member.
        AppPrefs.putUser(MyApplication.getInstance(), "{\"id\":\"1\",\"unionid\":\"u1\",\"nickname\":\"小明\"}");
    }

    @Test
    public void aGroupIsCreatedListedAndRanked() throws Exception {
        GroupCreateActivity create = Robolectric.buildActivity(GroupCreateActivity.class).setup().get();
        // Empty permission and result arrays model an interrupted camera request; the screen must
        // stay usable and still create the group.
        create.onRequestPermissionsResult(1, new String[0], new int[0]); // the camera request was interrupted
        create.et_tv.setText("三年级一班");
        press(create.bt);
        // Creation finishes the activity once it completes, which happens off the main test flow,
        // hence the polling.
        waitFor(create::isFinishing);

        GroupHomeActivity home = Robolectric.buildActivity(GroupHomeActivity.class).setup().get();
        // Waits for exactly two groups: one already present at 0 and the new one at 1.
        waitFor(() -> home.gridView.getAdapter() != null && home.gridView.getAdapter().getCount() == 2);
        assertEquals("三年级一班", ((SGroup) home.gridView.getAdapter().getItem(1)).getName());
        press(home.gridView.getChildAt(1));

        GroupMemberSortActivity rank = open(GroupMemberSortActivity.class);
        waitFor(() -> rank.listview.getAdapter() != null);
        assertEquals("小明", ((GroupMembers.MembersBean) rank.listview.getAdapter().getItem(0)).getSummary());
        // The ranking's action text must read as group info, and the next press on it opens group
        // settings.
        assertEquals("群信息", rank.caoz_tv.getText().toString());

        press(rank.caoz_tv);
        GroupMemberSetActivity settings = open(GroupMemberSetActivity.class);
        press(settings.member_ll);
        assertEquals(MemberUpdateActivity.class.getName(), next().getComponent().getClassName());
    }
}
