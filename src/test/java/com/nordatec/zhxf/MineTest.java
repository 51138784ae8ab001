/*
 * Covers the 我的 tab of MainActivity: its login entry, the user's complaint list and the 满意评价 list
 * of ratings. Complaints are filed and moved to known statuses on the server before the screen
 * opens, and openMine builds the activity, closes its start dialog, switches tab and waits for the
 * tab's content.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordatec.zhxf.activity.ComplainDetailActivity;
import com.nordatec.zhxf.activity.LoginActivity;
import com.nordatec.zhxf.activity.MainActivity;
import com.nordatec.zhxf.adapter.ProgressQueryAdapter;
import com.nordatec.zhxf.adapter.SatisfactionCommentAdapter;
import com.nordatec.zhxf.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 我的 tab, its login entry and its two lists. */
public class MineTest extends AppTestBase {

    private static RecyclerView list(View v, Class<?> adapter) {
        // Matched by adapter class because both lists live in the same tree; unlike the base
        // helpers it also enters hidden groups.
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter())) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView found = list(((ViewGroup) v).getChildAt(i), adapter);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Takes the controller so a test can later pause and resume the same activity.
     */
    private static MainActivity openMine(ActivityController<MainActivity> controller) {
        MainActivity activity = controller.setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        click(activity.findViewById(R.id.bnb), "我的");
        waitFor(() -> activity.findViewById(R.id.tv_login_register) != null);
        return activity;
    }

    @Test
    public void loginEntryOpensLoginAndReadsLoggedInAfterIt() throws Exception {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        MainActivity activity = openMine(controller);
        click(activity.findViewById(R.id.tv_login_register), "登录/注册");
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        login();
        // The label is expected to read the new login state after a pause and resume, without
        // rebuilding the activity.
        controller.pause().resume();
        assertEquals("已登录", ((TextView) activity.findViewById(R.id.tv_login_register)).getText().toString());
    }

    @Test
    public void myComplaintsListTheUsersComplaintsWithTheirActions() throws Exception {
        String token = login();
        complaint(token, "mine-open", 4);
        // Status 18 is expected to turn the row's action label into 已完结.
        process(complaint(token, "mine-done", 4), 18);
        MainActivity activity = openMine(Robolectric.buildActivity(MainActivity.class));
        RecyclerView list = list(activity.getWindow().getDecorView(), ProgressQueryAdapter.class);
        // Both rows must be attached before either is read, since row searches only attached
        // children.
        waitFor(() -> row(list, "mine-open") != null && row(list, "mine-done") != null);
        assertEquals("已完结", ((TextView) row(list, "mine-done").findViewById(R.id.tv_xin_fang_withdraw)).getText().toString());

        click(row(list, "mine-open"), "撤回");
        // The label changes only after the server answers the recall, hence the wait.
        waitFor(() -> "重新提交".equals(((TextView) row(list, "mine-open").findViewById(R.id.tv_xin_fang_withdraw)).getText().toString()));
    }

    @Test
    public void onlyConcludedComplaintsOpenForRating() throws Exception {
        String token = login();
        int concluded = complaint(token, "rate-100", 4);
        process(concluded, 100);
        process(complaint(token, "rate-108", 4), 108);
        process(complaint(token, "rate-8", 4), 8);
        // A rating is stored directly so the concluded complaint reads as rated.
        call("app/feedback/comment/add?token=" + token + "&feedbackInfoId=" + concluded + "&evaluate=1&content=good");
        MainActivity activity = openMine(Robolectric.buildActivity(MainActivity.class));
        click(activity.findViewById(R.id.tabLayout), "满意评价");
        RecyclerView list = list(activity.getWindow().getDecorView(), SatisfactionCommentAdapter.class);
        // Waits for one row, then reads all three at once, so all must be on screen together.
        waitFor(() -> row(list, "rate-8") != null);
        assertEquals("已办结", ((TextView) row(list, "rate-100").findViewById(R.id.tv_status)).getText().toString());
        assertEquals("已评价", ((TextView) row(list, "rate-100").findViewById(R.id.tv_status_comment)).getText().toString());
        assertEquals("处理中", ((TextView) row(list, "rate-8").findViewById(R.id.tv_status)).getText().toString());
        assertEquals("满意度评价", ((TextView) row(list, "rate-108").findViewById(R.id.tv_status_comment)).getText().toString());

        row(list, "rate-8").performClick();
        // A complaint still in progress only shows a toast and starts nothing.
        assertEquals("正在处理中", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
        row(list, "rate-108").performClick();
        row(list, "rate-100").performClick();
        // Both clicks start the detail screen, and the intents come back later click first: the
        // rated rate-100 with KEY_FROM set, then rate-108 with status "108".
        Intent detail = nextStarted(activity);
        assertEquals(ComplainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(concluded, detail.getIntExtra("id", -1));
        assertEquals(ConstantUtil.VALUE_FROM_SATISFACTION, detail.getStringExtra(ConstantUtil.KEY_FROM));
        assertEquals("108", nextStarted(activity).getStringExtra("status"));
    }
}
