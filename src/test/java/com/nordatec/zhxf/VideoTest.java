/*
 * Covers VideoActivity's call button and the FaceActivity room it opens. The button asks for five
 * permissions and then needs a login. With both in place, it starts FaceActivity with a roomId and
 * a userSig and finishes itself. Leaving the room, by hanging up or by going back, closes it on
 * the server, and the tests read that back through call.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;

import com.nordatec.zhxf.activity.FaceActivity;
import com.nordatec.zhxf.activity.LoginActivity;
import com.nordatec.zhxf.activity.VideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Starting a video complaint and the video room. */
public class VideoTest extends AppTestBase {

    @Test
    public void refusedPermissionsShowTheirMessageAndNoLoginAsksToLogIn() {
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        activity.findViewById(R.id.iv_video_button).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(5, request.requestedPermissions.length);
        int[] results = new int[5];
        // One denied result among the five is enough for the refusal message; the other entries
        // stay 0, which is PERMISSION_GRANTED.
        results[0] = PackageManager.PERMISSION_DENIED;
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        assertEquals("您没有授权该权限，请在设置中打开授权", ShadowToast.getTextOfLatestToast());

        grantPermissions();
        activity.findViewById(R.id.iv_video_button).performClick();
        // No login() was called in this test, so with the permissions granted the button stops at
        // the login prompt and starts LoginActivity.
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        activity.findViewById(R.id.ll_back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theCallOpensTheRoomAndHangingUpLeavesIt() throws Exception {
        String token = login();
        grantPermissions();
        VideoActivity activity = Robolectric.buildActivity(VideoActivity.class).setup().get();
        activity.findViewById(R.id.iv_video_button).performClick();
        // VideoActivity finishes after starting the room, so waiting for that ensures the room
        // intent is there to read.
        waitFor(activity::isFinishing);
        Intent room = nextStarted(activity);
        assertEquals(FaceActivity.class.getName(), room.getComponent().getClassName());
        int roomId = room.getIntExtra("roomId", -1);
        assertTrue(room.getStringExtra("userSig").length() > 0);
        // The call also files a type 3 complaint whose listing names the room as "房间 " followed by
        // its id.
        assertTrue(call("app/feedback/getData?iDisplayStart=1&iDisplayLength=20&type=3&token=" + token).contains("房间 " + roomId));

        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, room).setup().get();
        assertTrue(texts(face.getWindow().getDecorView()).contains("房间号：" + roomId));
        click(face.getWindow().getDecorView(), "挂断");
        waitFor(face::isFinishing);
        assertTrue(call("app/chat/makeMessage/" + roomId + "?token=" + token).contains("已关闭"));
    }

    @Test
    public void backInTheRoomLeavesItToo() throws Exception {
        String token = login();
        // Enters a room straight through the server and starts FaceActivity with only a roomId,
        // with no VideoActivity and no userSig.
        int roomId = Integer.parseInt(find("\"roomId\":(\\d+)", call("app/chat/enterRoom?token=" + token)));
        Intent room = new Intent(RuntimeEnvironment.getApplication(), FaceActivity.class).putExtra("roomId", roomId);
        FaceActivity face = Robolectric.buildActivity(FaceActivity.class, room).setup().get();
        face.onBackPressed();
        waitFor(face::isFinishing);
        assertTrue(call("app/chat/cancleExit/" + roomId).contains("已关闭"));
    }
}
