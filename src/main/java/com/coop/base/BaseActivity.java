/*
 * Supplies the common activity skeleton: onCreate runs initView, initData and initListener in that
 * order, so subclasses set their layout and find views first, then load data, then wire listeners.
 * It also owns one lazily built loading dialog that every request in a subclass shares, plus toast
 * and debug-log shortcuts.
 */
package com.coop.base;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ProgressBar;

import com.coop.base.utils.LogUtils;
import com.coop.base.utils.ToastUtils;

/**
 * Activity 基类：依次调用 initView、initData、initListener
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Holds the runtime subclass name, so each screen logs under its own tag.
     */
    protected final String TAG = getClass().getSimpleName();
    private Dialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initListener();
    }

    protected abstract void initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    public void showDialog() {
        // Skips a finishing activity, whose window can no longer host a new dialog.
        if (isFinishing()) return;
        // The dialog is built once and reused, so repeated calls show the same instance rather
        // than stacking new ones.
        if (loadingDialog == null) {
            loadingDialog = new Dialog(this);
            loadingDialog.setContentView(new ProgressBar(this));
            loadingDialog.setCanceledOnTouchOutside(false);
        }
        if (!loadingDialog.isShowing()) loadingDialog.show();
    }

    public void dismissDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) loadingDialog.dismiss();
    }

    public void showToast(String message) {
        ToastUtils.show(this, message);
    }

    public void printLogd(String message) {
        LogUtils.d(TAG, message);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left attached to the destroyed
        // window.
        dismissDialog();
        super.onDestroy();
    }
}
