/*
 * Checks the two screens that list a user's complaints, ProgressQueryActivity and
 * VideoComplainRecordActivity, against the server that the AppTestBase helpers call. Each test
 * logs in and files complaints, each with a unique title and a type. It moves some of them to
 * other statuses through process or the recall call, then builds the screen with Robolectric and
 * reads each row's action label from tv_xin_fang_withdraw. Rows are found by title, so titles must
 * not repeat within a test. The list loads asynchronously, so each test first waits for one known
 * label, and the later checks assume the whole list has arrived.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.nordatec.zhxf.activity.ComplainDetailActivity;
import com.nordatec.zhxf.activity.ProgressQueryActivity;
import com.nordatec.zhxf.activity.VideoComplainRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The progress list and the video complaint records, with their status rule. */
public class ProgressTest extends AppTestBase {

    static View row(Activity activity, String title) {
        return row((RecyclerView) activity.findViewById(R.id.rv_recycler_view), title);
    }

    /**
     * Gives null when no row has that title, so a missing row fails an equals check instead of
     * throwing.
     */
    static String action(Activity activity, String title) {
        View row = row(activity, title);
        return row == null ? null : ((android.widget.TextView) row.findViewById(R.id.tv_xin_fang_withdraw)).getText().toString();
    }

    static void waitForAction(Activity activity, String title, String action) {
        waitFor(() -> action.equals(action(activity, title)));
    }

    @Test
    public void rowsShowTheActionOfTheirStatusAndOpenTheDetail() throws Exception {
        String token = login();
        // Type 4 complaints appear in the progress list and type 3 ones only in the video records,
        // as the assertions on "video" and "written" show.
        complaint(token, "new", 4);
        int withdrawn = complaint(token, "withdrawn", 4);
        // The recall call alone is what makes this row offer 重新提交 instead of 撤回.
        call("app/feedback/recall/" + withdrawn + "?token=" + token);
        process(complaint(token, "done", 4), 108);
        process(complaint(token, "working", 4), 5);
        complaint(token, "video", 3);

        ProgressQueryActivity activity = Robolectric.buildActivity(ProgressQueryActivity.class).setup().get();
        waitForAction(activity, "new", "撤回");
        assertEquals("重新提交", action(activity, "withdrawn"));
        assertEquals("已完结", action(activity, "done"));
        assertEquals("处理中", action(activity, "working"));
        assertNull(row(activity, "video"));

        click(row(activity, "withdrawn"), "详情");
        Intent detail = nextStarted(activity);
        assertEquals(ComplainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(withdrawn, detail.getIntExtra("id", -1));
        // The detail screen gets the complaint id as an int extra and its status as a String; the
        // recalled complaint's status arrives as "9".
        assertEquals("9", detail.getStringExtra("status"));
    }

    @Test
    public void withdrawAndResubmitReloadAndShowTheServersRefusals() throws Exception {
        String token = login();
        complaint(token, "first", 4);
        int second = complaint(token, "second", 4);
        ProgressQueryActivity activity = Robolectric.buildActivity(ProgressQueryActivity.class).setup().get();
        waitForAction(activity, "second", "撤回");

        click(row(activity, "first"), "撤回");
        waitForToast("操作成功");
        // After a successful action the list reloads, so the same row now offers the opposite
        // action.
        waitForAction(activity, "first", "重新提交");
        click(row(activity, "first"), "重新提交");
        waitForAction(activity, "first", "撤回");

        // the office took it up after the list was loaded
        process(second, 5);
        // The row still shows 撤回 from the earlier load, so the refusal can only come from the
        // server.
        click(row(activity, "second"), "撤回");
        waitForToast("当前记录已经处理办理中不能操作");

        // another user's token on a list loaded before
        login();
        click(row(activity, "first"), "撤回");
        waitForToast("权限不足");
    }

    @Test
    public void videoRecordsListTheCallsWithTheSameActions() throws Exception {
        String token = login();
        int called = complaint(token, "call-1", 3);
        process(complaint(token, "call-2", 3), 8);
        complaint(token, "written", 4);

        VideoComplainRecordActivity activity = Robolectric.buildActivity(VideoComplainRecordActivity.class).setup().get();
        waitForAction(activity, "call-1", "撤回");
        assertEquals("已完结", action(activity, "call-2"));
        assertNull(row(activity, "written"));

        click(row(activity, "call-1"), "撤回");
        waitForAction(activity, "call-1", "重新提交");
        // Processing the call after it was withdrawn makes resubmitting fail with the same refusal
        // the progress list shows.
        process(called, 20);
        click(row(activity, "call-1"), "重新提交");
        waitForToast("当前记录已经处理办理中不能操作");

        click(row(activity, "call-2"), "详情");
        assertEquals(ComplainDetailActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Opening the detail leaves this screen and its rows in place.
        assertNotNull(row(activity, "call-1"));
    }
}
