/*
 * Checks where the home page's 进度, 满意度 and 视频 icons lead as login state and the user's complaints
 * change. started takes the next started intent and gives its class name, or null when nothing was
 * started.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.nordatec.zhxf.activity.ComplainDetailActivity;
import com.nordatec.zhxf.activity.LoginActivity;
import com.nordatec.zhxf.activity.MainActivity;
import com.nordatec.zhxf.activity.ProgressQueryActivity;
import com.nordatec.zhxf.activity.VideoActivity;
import com.nordatec.zhxf.activity.VideoComplainRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The 进度, 满意度 and 视频 entries on the home page. */
public class HomeTest extends AppTestBase {

    private MainActivity home() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        return activity;
    }

    private static String started(MainActivity activity) {
        Intent intent = nextStarted(activity);
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void jinDuLogsInOpensTheLastComplaintOrTheList() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.iv_jindu).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), started(activity));

        String token = login();
        activity.findViewById(R.id.iv_jindu).performClick();
        // Once logged in the target depends on a server request, so the test waits for a start;
        // peek leaves the intent for started to take.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // With no complaints yet the icon falls back to the progress list.
        assertEquals(ProgressQueryActivity.class.getName(), started(activity));

        complaint(token, "older", 4);
        // Two complaints are filed so the test proves the newest one, not the first, is opened.
        int last = complaint(token, "newest", 4);
        activity.findViewById(R.id.iv_jindu).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent detail = nextStarted(activity);
        assertEquals(ComplainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(last, detail.getIntExtra("id", -1));
        // The status extra is the string "0" for a complaint no office step has touched.
        assertEquals("0", detail.getStringExtra("status"));
    }

    @Test
    public void manYiDuAndShiPinOpenTheirScreens() throws Exception {
        MainActivity activity = home();
        activity.findViewById(R.id.iv_manyidu).performClick();
        assertEquals(LoginActivity.class.getName(), started(activity));
        login();
        activity.findViewById(R.id.iv_manyidu).performClick();
        // Logged in, both icons start their screens at once with no request to wait for.
        assertEquals(VideoComplainRecordActivity.class.getName(), started(activity));
        activity.findViewById(R.id.iv_shipin).performClick();
        assertEquals(VideoActivity.class.getName(), started(activity));
    }
}
