/*
 * Gives fragments the same initView, initData and initListener sequence as BaseActivity, run
 * inside onCreateView so that the view initView builds is the one the fragment returns. The host
 * activity saved in onAttach backs the dialog, toast and log helpers.
 */
package com.coop.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.coop.base.utils.LogUtils;
import com.coop.base.utils.ToastUtils;

/**
 * Fragment 基类：onCreateView 返回 initView()，再调用 initData、initListener
 */
public abstract class BaseFragment extends Fragment {

    protected final String TAG = getClass().getSimpleName();
    protected Activity mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Kept so the helpers can reach the host. It is null until onAttach runs.
        mActivity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // initData and initListener run before this view is returned, so getView() is still null
        // for them and they must work through the view initView built.
        View view = initView();
        initData();
        initListener();
        return view;
    }

    protected abstract View initView();

    protected void initData() {
    }

    protected void initListener() {
    }

    public void showDialog() {
        // Delegates to the host's shared dialog. A host that is not a BaseActivity gets no dialog.
        if (mActivity instanceof BaseActivity) ((BaseActivity) mActivity).showDialog();
    }

    public void dismissDialog() {
        if (mActivity instanceof BaseActivity) ((BaseActivity) mActivity).dismissDialog();
    }

    public void showToast(String message) {
        ToastUtils.show(mActivity, message);
    }

    public void printLogd(String message) {
        LogUtils.d(TAG, message);
    }
}
