/*
 * Shows the user's complaint records in a list, and lets each row open its detail, withdraw the
 * record or submit it again. progressQuery fetches the records with the saved token and passes
 * them to ProgressQueryAdapter. It runs from initData, again on every onResume, and after a
 * withdraw or resubmit succeeds. The row callbacks read the record at the given position from the
 * local data list to get its id. Every request's Disposable goes into one CompositeDisposable that
 * onDestroy clears, so responses that arrive late are not delivered to a destroyed fragment.
 */
package com.nordatec.zhxf.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.coop.base.BaseFragment;
import com.coop.base.utils.ToastUtils;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.activity.ComplainDetailActivity;
import com.nordatec.zhxf.adapter.ProgressQueryAdapter;
import com.nordatec.zhxf.bean.ProgressQueryResponse;
import com.nordatec.zhxf.bean.RecallResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的投诉，"我的信访"页面
 */
public class MyComplainFragment extends BaseFragment implements ProgressQueryAdapter.OnChildItemClick {
    private RecyclerView mRecyclerView;
    private ProgressQueryAdapter mAdapter;
    /**
     * This same list instance is handed to the adapter in initView, and the row callbacks index
     * into it by adapter position.
     */
    private List<ProgressQueryResponse.DataBean.AaDataBean> data = new ArrayList<>();
    private View clToolbar;
    /** The running requests, disposed when the fragment is destroyed. */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected View initView() {
        View view = LayoutInflater.from(mActivity).inflate(R.layout.activity_progress_query, null);
        mRecyclerView = view.findViewById(R.id.rv_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));

        mAdapter = new ProgressQueryAdapter(mActivity, data);
        mRecyclerView.setAdapter(mAdapter);
        clToolbar = view.findViewById(R.id.cl_tool_bar);
        // The inflated layout carries its own toolbar, which this page hides as soon as the view
        // is built.
        clToolbar.setVisibility(View.GONE);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        printLogd("getUserVisibleHint" + getUserVisibleHint());
        // The visibility hint is only logged, not checked, so every resume reloads the list even
        // when this page is not the selected tab.
        progressQuery();

    }

    @Override
    protected void initData() {
        // onResume also calls progressQuery, so both paths send a request to the server.
        progressQuery();//进度查询


    }

    @Override
    protected void initListener() {
        // Through this listener the adapter calls back into onDetailClick, onWithDrawClick and
        // onCommitAgain with a row position.
        mAdapter.setOnChildItemClickListener(this);
    }


    /**
     * Sends iDisplayStart "1", iDisplayLength "50" and the token; unlike the recall request, it
     * shows no loading dialog.
     */
    private void progressQuery() {
        HashMap<String, String> params = new HashMap<>();
        params.put("iDisplayStart", "1");
        params.put("iDisplayLength", "50");
        params.put("token", App.getToken());
        ApiService service = ApiStore.createApi(ApiService.class);
        service.progressQuery(params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgressQueryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Added so that onDestroy can dispose a request that has not finished.
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(ProgressQueryResponse progressQueryResponse) {
                        // Only code 0 is accepted; a null body, any other code, or missing data
                        // returns early and leaves the list as it was.
                        if (progressQueryResponse == null || progressQueryResponse.getCode() != 0) {
                            return;
                        }
                        ProgressQueryResponse.DataBean data = progressQueryResponse.getData();
                        if (data == null || data.getAaData() == null) {
                            return;
                        }
                        List<ProgressQueryResponse.DataBean.AaDataBean> aaData = data.getAaData();//进度列表
                        // The new rows go to the adapter through updateData, which is responsible
                        // for refreshing the RecyclerView.
                        mAdapter.updateData(aaData);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only logged; the user gets no message and the old rows stay
                        // on screen.
                        printLogd("e.getMessage=" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * 跳转详情页面
     */
    @Override
    public void onDetailClick(int position) {
        Intent intent = new Intent(mActivity, ComplainDetailActivity.class);
        ProgressQueryResponse.DataBean.AaDataBean aaDataBean = data.get(position);
        intent.putExtra("id", aaDataBean.getId());
        // Appending "" turns the int status into a String extra; for example, a status of 3 is
        // sent as "3".
        intent.putExtra("status", aaDataBean.getStatus() + "");
        startActivity(intent);
    }

    /**
     * 处理撤回事件
     *
     */
    @Override
    public void onWithDrawClick(int position) {
        // Looks up the record's id by position in data and starts the withdraw request.
        recallComplain(data.get(position).getId());
    }

    /**
     * 再次提交
     *
     */
    @Override
    public void onCommitAgain(int position) {
        commitAgain(data.get(position).getId());
    }

    /**
     * 撤回
     *
     * @param id
     */
    private void recallComplain(int id) {
        // Shows the dialog on subscribe and dismisses it in both onError and onComplete, so it
        // closes on either outcome.
        ApiService service = ApiStore.createApi(ApiService.class);
        service.recallComplain(id, App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecallResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                        showDialog();
                    }

                    @Override
                    public void onNext(RecallResponse recallResponse) {
                        if (recallResponse == null) {
                            return;
                        }
                        int code = recallResponse.getCode();
                        // Code 3 means success and triggers progressQuery so the list reflects the
                        // withdrawal; -1 to -4 each show their own message, and any other code
                        // shows nothing.
                        switch (code) {
                            case -4:
                                //撤回失败
                                ToastUtils.show(App.getContext(), "撤回操作失败");
                                break;
                            case 3:
                                //撤回成功
                                ToastUtils.show(App.getContext(), "操作成功");
                                progressQuery();//刷新列表
                                break;
                            case -1:
                                //权限不足
                                ToastUtils.show(App.getContext(), "权限不足");
                                break;
                            case -2:
                                //当前记录已经处理办理中不能操作
                                ToastUtils.show(App.getContext(), "当前记录已经处理办理中不能操作");
                                break;
                            case -3:
                                //已经过了撤回时间
                                ToastUtils.show(App.getContext(), "已经过了撤回时间");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        showToast("服务器暂时无法连接");
                        printLogd("error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 再次提交
     *
     * @param id
     */
    private void commitAgain(int id) {
        ApiService service = ApiStore.createApi(ApiService.class);
        // Sends the record id, the token and a fixed "2" as the third argument.
        service.commitAgain(id, App.getToken(), "2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecallResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        disposables.add(d);
                    }

                    @Override
                    public void onNext(RecallResponse recallResponse) {
                        if (recallResponse == null) {
                            return;
                        }
                        int code = recallResponse.getCode();
                        // Uses the same code table as recallComplain: 3 reloads the list, -1 to -4
                        // show a message, and other codes are ignored.
                        switch (code) {
                            case -4:
                                //再次提交失败
                                ToastUtils.show(App.getContext(), "操作失败");
                                break;
                            case 3:
                                //再次提交成功
                                ToastUtils.show(App.getContext(), "操作成功");
                                progressQuery();
                                break;
                            case -1:
                                //权限不足
                                ToastUtils.show(App.getContext(), "权限不足");
                                break;
                            case -2:
                                //当前记录已经处理办理中不能操作
                                ToastUtils.show(App.getContext(), "当前记录已经处理办理中不能操作");
                                break;
                            case -3:
                                //已经超时
                                ToastUtils.show(App.getContext(), "已经超时无法继续操作");
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // No dialog is dismissed here because this request's onSubscribe never
                        // shows one.
                        showToast("服务器暂时无法连接");
                        printLogd("error:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void onDestroy() {
        // clear() disposes every tracked request before the superclass tears the fragment down.
        disposables.clear();
        super.onDestroy();
    }
}
