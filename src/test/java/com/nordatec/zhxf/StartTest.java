/*
 * Drives MainActivity from its first start through a chain of steps. The privacy consent dialog
 * comes first, and agreeing to it leads to the permission request. The version check then shows a
 * SweetAlertDialog offering an update, and the DownloadManager download it queues starts the
 * installer when its completion broadcast arrives. Other tests cover refusals, the bottom bar's
 * pages and the pages opened by the consent text's links. Dialogs are read through
 * ShadowDialog.getLatestDialog, which keeps returning the last dialog shown even after it is
 * dismissed, so each check depends on the order in which dialogs appeared. A second start within
 * the same test reaches the version check without another 同意.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.coop.base.utils.SPUtils;
import com.coop.base.view.SweetAlertDialog;
import com.nordatec.zhxf.activity.ComplainListActivity;
import com.nordatec.zhxf.activity.MainActivity;
import com.nordatec.zhxf.activity.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The start, the tabs, the list screen and the web page. */
public class StartTest extends AppTestBase {

    /**
     * Grants every permission first, so after 同意 the activity goes straight to the version check
     * with no request to answer, as the tests using it show.
     */
    private MainActivity start() {
        grantPermissions();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Answers the activity's permission request as the system does, granting or refusing all. */
    private static void answerPermissions(MainActivity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // Android takes one request at a time, so that one must ask for all five permissions
        assertEquals(5, request.requestedPermissions.length);
        // A new int[] holds zeros, the value of PERMISSION_GRANTED, so the granting branch needs
        // no fill.
        int[] results = new int[5];
        if (grant) grantPermissions();
        else Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    @Test
    public void agreeingChecksTheVersionAndQueuesTheDownload() {
        // Built without start(), so the permissions are not granted and the request that follows
        // 同意 must be answered.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());
        String bar = texts(activity.findViewById(R.id.bnb));
        assertTrue(bar, bar.contains("首页") && bar.contains("投诉") && bar.contains("我的"));

        click(decor(privacy), "同意");
        answerPermissions(activity, true);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        Dialog update = ShadowDialog.getLatestDialog();
        // The offer names version 2; noUpdateDialogWhenTheAppIsNewest sets the installed
        // versionCode to 2 and gets no dialog.
        assertTrue(texts(decor(update)).contains("发现新版本 2"));
        click(decor(update), "确定");

        DownloadManager dm = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(dm).getRequestCount());
        // The activity keeps the id of its queued download under EXTRA_DOWNLOAD_ID, and the
        // completion broadcasts below are matched against it.
        long id = SPUtils.getLong(activity, "EXTRA_DOWNLOAD_ID", -1);
        shadowOf(shadowOf(dm).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // Clears earlier starts so that the next started activity read below can only come from a
        // broadcast.
        app.clearNextStartedActivities();
        // A completion for another download, here id + 1, must start nothing, so the receiver has
        // to compare the id before installing.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id + 1));
        idleFor(100);
        assertNull(app.getNextStartedActivity());
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        idleFor(100);
        Intent install = app.getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets the content URI of the finished download together with the package
        // archive MIME type.
        assertTrue(install.getDataString().startsWith("content://downloads/"));

        // Tapping the download notification opens the system's downloads list.
        activity.sendBroadcast(new Intent(DownloadManager.ACTION_NOTIFICATION_CLICKED));
        idleFor(100);
        assertEquals(DownloadManager.ACTION_VIEW_DOWNLOADS, app.getNextStartedActivity().getAction());
    }

    @Test
    public void refusedPermissionsCheckNoVersion() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(decor(ShadowDialog.getLatestDialog()), "同意");
        answerPermissions(activity, false);
        // Absence cannot be awaited, so the test idles long enough for a version check to have
        // shown its dialog and then checks that none did.
        idleFor(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
    }

    @Test
    public void noUpdateDialogWhenTheAppIsNewest() {
        // Robolectric's package info for the app can be changed; setting versionCode 2 before the
        // start makes the installed app as new as the offered version.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 2;
        MainActivity activity = start();
        click(decor(ShadowDialog.getLatestDialog()), "同意");
        idleFor(1500);
        assertFalse(ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        // With no update to offer, the activity stays open.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aLaterStartAsksNoConsentAndChecksTheVersion() {
        start();
        click(decor(ShadowDialog.getLatestDialog()), "同意");
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog);
        ShadowDialog.getLatestDialog().dismiss();
        start();
        // The dismissed update dialog is still the latest one, so the wait also requires isShowing
        // to catch the new one.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refusingClosesTheAppAndTheLinksOpenThePages() {
        MainActivity activity = start();
        Dialog privacy = ShadowDialog.getLatestDialog();
        // The first clickable span of tv_context starts a page whose url, read from the "data"
        // bundle, ends with /policy.
        TextView policy = privacy.findViewById(R.id.tv_context);
        ((Spanned) policy.getText()).getSpans(0, policy.length(), ClickableSpan.class)[0].onClick(policy);
        Bundle data = nextStarted(activity).getBundleExtra("data");
        assertTrue(data.getString("url").endsWith("/policy"));
        // The agreement text's first span starts WebViewActivity with the same kind of data
        // bundle.
        TextView agreement = privacy.findViewById(R.id.tv_context_two);
        ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class)[0].onClick(agreement);
        Intent intent = nextStarted(activity);
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView webView = page.findViewById(R.id.web_view);
        // WebViewActivity loads exactly the url it was given in the intent's data bundle.
        assertEquals(intent.getBundleExtra("data").getString("url"), shadowOf(webView).getLastLoadedUrl());

        click(decor(privacy), "不同意");
        // Refusing consent finishes MainActivity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theBottomBarSwitchesPagesAndXinFangOpensComplain() {
        MainActivity activity = start();
        // Dismisses the privacy dialog so that the bar can be clicked.
        ShadowDialog.getLatestDialog().dismiss();
        click(activity.findViewById(R.id.bnb), "我的");
        // The 我的 page's views may not exist until the switch completes, so the wait checks for
        // null before isShown.
        waitFor(() -> activity.findViewById(R.id.tv_login_register) != null
                && activity.findViewById(R.id.tv_login_register).isShown());
        assertFalse(activity.findViewById(R.id.iv_shipin).isShown());

        click(activity.findViewById(R.id.bnb), "首页");
        waitFor(() -> activity.findViewById(R.id.iv_xinfang).isShown());
        // The form's btn_confirm is then found among MainActivity's own views while iv_xinfang is
        // hidden, so the complaint form replaces the home page inside this activity.
        activity.findViewById(R.id.iv_xinfang).performClick();
        waitFor(() -> activity.findViewById(R.id.btn_confirm) != null && activity.findViewById(R.id.btn_confirm).isShown());
        assertFalse(activity.findViewById(R.id.iv_xinfang).isShown());
    }

    @Test
    public void complainListOpensWithItsLayout() {
        ComplainListActivity activity = Robolectric.buildActivity(ComplainListActivity.class).setup().get();
        // The list screen builds without a login and shows its title.
        assertNotNull(withText(activity.getWindow().getDecorView(), "我的申请列表"));
    }
}
