/*
 * Handles two DownloadManager broadcasts: a finished download starts the package installer on its
 * file, and a click on the download notification opens the system downloads list.
 */
package com.nordatec.zhxf.receiver;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.coop.base.utils.SPUtils;

/**
 * 安装包下载完成后打开安装，点击下载通知时打开下载列表
 */
public class DownloadReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            // Both defaults are -1, so without the first test a broadcast lacking an id would
            // match an unset preference.
            long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            // 只处理 MainActivity 保存的那次下载
            if (id == -1 || id != SPUtils.getLong(context, "EXTRA_DOWNLOAD_ID", -1)) return;
            DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            Uri apk = downloadManager.getUriForDownloadedFile(id);
            if (apk == null) return;
            Intent install = new Intent(Intent.ACTION_VIEW);
            install.setDataAndType(apk, "application/vnd.android.package-archive");
            // NEW_TASK is required when starting an activity from a receiver's context, and the
            // read grant lets the installer open the returned Uri.
            install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.startActivity(install);
        } else if (DownloadManager.ACTION_NOTIFICATION_CLICKED.equals(intent.getAction())) {
            Intent downloads = new Intent(DownloadManager.ACTION_VIEW_DOWNLOADS);
            downloads.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(downloads);
        }
    }
}
