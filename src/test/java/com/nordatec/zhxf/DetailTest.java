/*
 * Opens ComplainDetailActivity straight from an intent with an id and a status string, after the
 * server holds a complaint and an office step. One test checks that the detail, note and reply
 * render and that a question is sent; the other enters from the satisfaction list, rates once and
 * checks the rating shows again on reopen and blocks a second one on the server.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.nordatec.zhxf.activity.ComplainDetailActivity;
import com.nordatec.zhxf.utils.ConstantUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The complaint's detail, its progress, reply, questions and rating. */
public class DetailTest extends AppTestBase {

    private static ComplainDetailActivity open(int id, boolean fromSatisfaction) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainDetailActivity.class)
                .putExtra("id", id).putExtra("status", "108");
        if (fromSatisfaction) intent.putExtra(ConstantUtil.KEY_FROM, ConstantUtil.VALUE_FROM_SATISFACTION);
        return Robolectric.buildActivity(ComplainDetailActivity.class, intent).setup().get();
    }

    @Test
    public void showsTheComplaintItsProgressAndReplyAndTakesAQuestion() throws Exception {
        String token = login();
        int id = complaint(token, "detail", 4);
        // The Chinese note and reply are URL-encoded because call puts them straight into the
        // query string.
        call("office/process/" + id + "?status=108&note=" + java.net.URLEncoder.encode("已转交城管局", "UTF-8")
                + "&reply=" + java.net.URLEncoder.encode("路灯已修复", "UTF-8"));
        ComplainDetailActivity activity = open(id, false);
        View root = activity.getWindow().getDecorView();
        // The three texts come from separate requests, so the wait covers all of them; the a|b|c|
        // part matches title, status and content TextViews in a row.
        waitFor(() -> texts(root).contains("已转交城管局") && texts(root).contains("答复：路灯已修复")
                && texts(root).contains("detail|已办结|detail-content|"));
        assertFalse(activity.findViewById(R.id.ll_comment).isShown());

        click(root, "发送");
        assertEquals("请输入咨询内容", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_consult)).setText("何时修好？");
        click(root, "发送");
        waitFor(() -> texts(activity.findViewById(R.id.lv_progress)).contains("何时修好？"));
        // The question is stored as a progress message with messageStatus 1.
        assertTrue(call("app/feedback/progressMessage/list/" + id + "?token=" + token).contains("\"messageStatus\":1"));
    }

    @Test
    public void fromSatisfactionARatingIsGivenOnceAndShown() throws Exception {
        String token = login();
        int id = complaint(token, "rated", 4);
        process(id, 100);
        ComplainDetailActivity activity = open(id, true);
        View root = activity.getWindow().getDecorView();
        waitFor(() -> texts(root).contains("rated|"));
        // With no level chosen the submit is refused at once, without waiting.
        click(root, "提交评价");
        assertEquals("请选择满意度", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.rb_basic).performClick();
        ((EditText) activity.findViewById(R.id.et_comment)).setText("还行");
        click(root, "提交评价");
        waitForToast("评价成功");
        assertTrue(texts(root).contains("我的评价：基本满意，还行"));
        assertFalse(activity.findViewById(R.id.btn_comment).isShown());

        // A second activity loads the rating from the server, proving it was saved.
        ComplainDetailActivity again = open(id, true);
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("我的评价：基本满意，还行"));
        assertFalse(again.findViewById(R.id.btn_comment).isShown());
        assertTrue(call("app/feedback/comment/add?token=" + token + "&feedbackInfoId=" + id + "&evaluate=1").contains("已评价"));
    }
}
