/*
 * Drives a guest login through turning on debug mode, entering server 1001 and opening the member
 * centre, then checks that the centre's info button leads to a debug screen listing the SDK calls
 * made. Every check reads the checklist's adapter directly, building group and child views on
 * demand rather than scrolling or expanding the list.
 */
package com.gd.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import com.cocos.game.Sdk;
import com.gd.platform.activity.GdDebugActivity;
import com.gd.platform.activity.GdMemberCenterActivity;
import com.pellalix.ui.MainActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** IXBEVEL.gamedreamerDebug, then the member centre's message button opens the debug screen. */
@RunWith(RobolectricTestRunner.class)
public class DebugModeTest {

    @Test
    public void debugModeTurnsTheMessageButtonIntoTheDebugChecklist() {
        MainActivity main = Sdk.loginAsGuest();
        IXBEVEL.gamedreamerDebug(main);
        // Idling the main looper runs the work posted so far, so a toast raised while turning on
        // debug mode is shown before its text is read.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("警告"));
        Sdk.enterServer(main, "1001");
        // The server was entered before this message so that a server code is on record; group 5
        // of the checklist must later show it.
        MainActivity.OnMessage("{\"type\":\"MemberCenter\",\"msg\":\"\"}");
        GdMemberCenterActivity center = Sdk.open(main, GdMemberCenterActivity.class);
        Sdk.view(center.getWindow().getDecorView(), "gd_member_btn_info").performClick();
        GdDebugActivity debug = Sdk.open(center, GdDebugActivity.class);
        ExpandableListView list = Sdk.view(debug.getWindow().getDecorView(), "gd_listview");
        // The checklist has 18 groups; group 0 holds the app's info, and its first row is the
        // package name.
        assertEquals(18, list.getExpandableListAdapter().getGroupCount());
        assertEquals("包名:com.pellalix.channelagent", row(list, 0));
        View info = list.getExpandableListAdapter().getChildView(0, 0, true, null, list);
        assertEquals(View.VISIBLE, Sdk.view(info, "gd_child8").getVisibility()); // all nine entries of the app's info
        // Group 5's header names the SDK call it records, and its first row must carry the server
        // code entered above; the row text is also the assertion message, so a failure shows what
        // was recorded.
        assertEquals("gamedreamerCheckServer", Sdk.<TextView>view(
                list.getExpandableListAdapter().getGroupView(5, false, null, list), "gd_method").getText().toString());
        assertTrue(row(list, 5), row(list, 5).contains("serverCode:1001"));
    }

    /** The first recorded row under a group of the checklist. */
    private static String row(ExpandableListView list, int group) {
        // Child 0 is built with no convert view, so the row is made fresh even though the group
        // was never expanded.
        View child = list.getExpandableListAdapter().getChildView(group, 0, true, null, list);
        return Sdk.<TextView>view(child, "gd_child0").getText().toString();
    }
}
