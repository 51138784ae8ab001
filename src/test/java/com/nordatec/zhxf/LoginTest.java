/*
 * Walks LoginActivity's checks in order: phone, code, consent tick, then the server's verdict on
 * the code. The code comes from the smsCodes the base class collects, and App's token tells a
 * refused login from a successful one. The second test fires the ClickableSpan in each link text
 * and checks the WebViewActivity page it opens.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.nordatec.zhxf.activity.LoginActivity;
import com.nordatec.zhxf.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Logging in with an SMS code, and the order of the form's checks. */
public class LoginTest extends AppTestBase {

    @Test
    public void checksInOrderThenLogsInWithTheSmsCode() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        EditText phone = activity.findViewById(R.id.et_phone);
        EditText code = activity.findViewById(R.id.et_validate_code);
        TextView send = activity.findViewById(R.id.tv_send_sms);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        send.performClick();
        // Sending without a number gives the same message as logging in without one.
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());

        String number = newPhone();
        phone.setText(number);
        activity.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        send.performClick();
        waitForToast("验证码发送成功");
        // After a successful send the button counts down as digits plus "s" and stays disabled.
        assertTrue(send.getText().toString().matches("\\d+s"));
        assertFalse(send.isEnabled());

        waitFor(() -> smsCodes.containsKey(number));
        String right = smsCodes.get(number);
        code.setText(right);
        activity.findViewById(R.id.btn_login).performClick();
        // Even the right code is refused until the consent box is ticked.
        assertEquals("请先勾选同意隐私政策,用户协议", ShadowToast.getTextOfLatestToast());

        activity.findViewById(R.id.iv_select_point).performClick();
        // The wrong code is chosen so it can never equal the real one.
        code.setText(right.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.btn_login).performClick();
        waitForToast("验证码错误");
        assertFalse(activity.isFinishing());
        // A refused code re-enables sending and leaves the token empty and the screen open.
        assertTrue(send.isEnabled());
        assertEquals("", App.getToken());

        code.setText(right);
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        assertEquals(32, App.getToken().length());
    }

    @Test
    public void theLinksOpenThePolicyAndTheAgreement() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        String[] pages = {"/policy", "/agreement"};
        int[] links = {R.id.tv_privacy_policy, R.id.tv_user_agreement};
        for (int i = 0; i < 2; i++) {
            TextView link = activity.findViewById(links[i]);
            ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
            android.content.Intent page = nextStarted(activity);
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            // The URL travels in a Bundle under "data", key "url", and only its ending is checked
            // so any base URL passes.
            assertTrue(page.getBundleExtra("data").getString("url").endsWith(pages[i]));
        }
    }
}
