/*
 * Fills and submits the complaint form on MainActivity's 投诉 tab against the test server, checking
 * empty-field messages in order, the login gate, the picker dialogs, the attachment upload and the
 * fields stored after a full submission. Helpers reach the form through its fragment tag, type
 * into ComplainFormItem fields through their inner et_value and drive pickers by clicking ListView
 * columns inside the latest dialog. Each test builds a fresh activity and closes the dialog it
 * opens at start before touching the tab.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.nordatec.zhxf.activity.LoginActivity;
import com.nordatec.zhxf.activity.MainActivity;
import com.nordatec.zhxf.activity.ProgressQueryActivity;
import com.nordatec.zhxf.view.ComplainFormItem;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Filing a complaint on the 投诉 tab. */
public class ComplainTest extends AppTestBase {
    private MainActivity activity;

    private View openComplainTab() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowDialog.getLatestDialog().dismiss();
        click(activity.findViewById(R.id.bnb), "投诉");
        // The tab's content appears only after a looper pass, so it waits until btn_confirm exists
        // and is shown.
        waitFor(() -> activity.findViewById(R.id.btn_confirm) != null && activity.findViewById(R.id.btn_confirm).isShown());
        return activity.getSupportFragmentManager().findFragmentByTag("ComplainFragment").getView();
    }

    private static void type(View form, int id, String text) {
        View field = form.findViewById(id);
        // Plain views such as et_idcard or tv_time are set directly, which lets a test fill a
        // picker label with text without opening its dialog.
        if (field instanceof ComplainFormItem) field = field.findViewById(R.id.et_value);
        ((TextView) field).setText(text);
    }

    private static void submit(View form) {
        form.findViewById(R.id.btn_confirm).performClick();
    }

    /** Picks the first item of each column, then confirms. */
    private static void pick(View form, int id, int... positions) {
        form.findViewById(id).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<ListView> columns = new ArrayList<>();
        collect(decor(dialog), columns);
        // positions[i] is clicked in the i-th ListView met depth-first, so picks run left to right
        // and there must be no more positions than columns.
        for (int i = 0; i < positions.length; i++) {
            columns.get(i).performItemClick(null, positions[i], positions[i]);
        }
        click(decor(dialog), "确定");
    }

    private static void collect(View v, List<ListView> out) {
        if (v instanceof ListView) out.add((ListView) v);
        else if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void withoutLoginItAsksToLogIn() {
        View form = openComplainTab();
        // The login check comes before any field check, so an empty form already gets it.
        submit(form);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    @Test
    public void eachEmptyFieldShowsItsMessageInOrder() throws Exception {
        login();
        View form = openComplainTab();
        // Each pair is the toast expected while that field is empty and the field filled next, so
        // the loop proves the checks run in exactly this order.
        String[][] steps = {{"请输入姓名", "" + R.id.cfi_name}, {"请输入身份证号码", "" + R.id.et_idcard},
                {"请选择事件时间", "" + R.id.tv_time}, {"请选择问题发生地", "" + R.id.tv_event_region},
                {"请输入反映情况的详细地址", "" + R.id.cfi_event_address}, {"请输入标题", "" + R.id.cfi_title},
                {"请输入内容摘要", "" + R.id.cfi_abstract}};
        for (String[] step : steps) {
            submit(form);
            assertEquals(step[0], ShadowToast.getTextOfLatestToast());
            // Any text passes these checks, even on the time and region labels.
            type(form, Integer.parseInt(step[1]), "x");
        }
        submit(form);
        assertEquals("请选择性质分类", ShadowToast.getTextOfLatestToast());
        // Property is the first check that needs a real pick; after it only the aim category is
        // still unset.
        pick(form, R.id.tv_property_type, 1, 0, 0);
        submit(form);
        assertEquals("请选择目的分类", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void filesAComplaintWithItsPicksAndAttachment() throws Exception {
        String token = login();
        grantPermissions();
        View form = openComplainTab();
        type(form, R.id.cfi_name, "张三");
        type(form, R.id.et_idcard, "130102199001011234");
        type(form, R.id.cfi_event_address, "和平路1号");
        type(form, R.id.cfi_title, "路灯不亮");
        type(form, R.id.cfi_abstract, "和平路路灯一个月不亮");

        form.findViewById(R.id.tv_time).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 10 shows as 11 in the label.
        date.updateDate(2026, 10, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog button reaches its listener through the main looper, so one idle lets it
        // write the label.
        idleFor(0);
        assertEquals("2026-11-05", ((TextView) form.findViewById(R.id.tv_time)).getText().toString());

        // The stored occurAreaSecId and occurAreaId checked below are the codes of these same
        // picks.
        pick(form, R.id.tv_event_region, 0, 3, 1);
        assertEquals("河北省,廊坊市,广阳区", ((TextView) form.findViewById(R.id.tv_event_region)).getText().toString());
        // the own region, picked after it, leaves the occurrence area alone
        pick(form, R.id.tv_region, 0, 0, 0);
        assertEquals("河北省,石家庄市,长安区", ((TextView) form.findViewById(R.id.tv_region)).getText().toString());
        pick(form, R.id.tv_property_type, 1, 0, 0);
        assertEquals("劳动社保,劳动关系,拖欠工资", ((TextView) form.findViewById(R.id.tv_property_type)).getText().toString());
        pick(form, R.id.tv_aim_type, 2);
        assertEquals("建议", ((TextView) form.findViewById(R.id.tv_aim_type)).getText().toString());
        // rb_no is the choice expected as publicStatus 0 in the stored record.
        form.findViewById(R.id.rb_no).performClick();

        File file = File.createTempFile("photo", ".jpg");
        // the server refuses an empty file: the label shows no attachment
        form.findViewById(R.id.tv_file).performClick();
        // The intent started by the tap is answered as if the temp file had been chosen.
        shadowOf(activity).receiveResult(nextStarted(activity), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitForToast("附件上传失败");
        assertEquals("", ((TextView) form.findViewById(R.id.tv_file)).getText().toString());

        Files.write(file.toPath(), new byte[]{1, 2, 3});
        form.findViewById(R.id.tv_file).performClick();
        Intent chooser = nextStarted(activity);
        // The second tap's intent is kept so its GET_CONTENT action can be checked.
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitForToast("附件上传成功");
        assertEquals(file.getName(), ((TextView) form.findViewById(R.id.tv_file)).getText().toString());

        submit(form);
        waitForToast("提交成功");
        // A successful submit clears both typed and picked fields and opens the progress list.
        assertEquals("", ((EditText) form.findViewById(R.id.cfi_title).findViewById(R.id.et_value)).getText().toString());
        assertEquals("", ((TextView) form.findViewById(R.id.tv_event_region)).getText().toString());
        assertEquals(ProgressQueryActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        String stored = call("app/feedback/lastFeedbackInfo?token=" + token);
        // Matched as substrings of the raw JSON; the type and contentType numbers are what the
        // picks above turned into, and fileName shows the upload went with the complaint.
        for (String expected : new String[]{"\"title\":\"路灯不亮\"", "\"occurDate\":\"2026-11-05\"", "\"occurAreaSecId\":131000",
                "\"occurAreaId\":131003", "\"type\":3", "\"contentType\":211", "\"publicStatus\":0", "\"subType\":4",
                "\"fileName\":\"" + file.getName() + "\""}) {
            assertTrue(stored, stored.contains(expected));
        }
    }
}
