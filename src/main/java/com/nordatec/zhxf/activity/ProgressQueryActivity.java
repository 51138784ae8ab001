/*
 * Shows the user's progress-query records in a vertical RecyclerView and lets each row open a
 * detail screen, withdraw the record or submit it again. BaseActivity's hooks drive setup:
 * initView builds the views and the adapter, initListener wires the back icon and the row
 * callbacks, and initData makes the first load through progressQuery. The adapter is built around
 * the activity's own data list, and the three row callbacks look records up in that same list by
 * position. When the server answers a withdraw or a resubmit with code 3, progressQuery runs again
 * and reloads the list.
 */
package com.nordatec.zhxf.activity;

import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.coop.base.BaseActivity;
import com.coop.base.utils.ToastUtils;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.adapter.ProgressQueryAdapter;
import com.nordatec.zhxf.bean.ProgressQueryResponse;
import com.nordatec.zhxf.bean.RecallResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 进度查询/投诉记录
 */
public class ProgressQueryActivity extends BaseActivity implements View.OnClickListener, ProgressQueryAdapter.OnChildItemClick {

    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Handed to the adapter when it is constructed; the row callbacks index into this list with
     * adapter positions, so a position must be valid here when a callback fires.
     */
    private List<ProgressQueryResponse.DataBean.AaDataBean> data = new ArrayList<>();
    private ProgressQueryAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_progress_query);

        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23 (M), and it gives the status bar
        // dark icons for a light background. Setting the value this way replaces any other system
        // UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("进度查询");

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // initListener registers this activity as the adapter's row listener, so mAdapter has to
        // be assigned here first.
        mAdapter = new ProgressQueryAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
        mAdapter.setOnChildItemClickListener(this);
    }

    @Override
    protected void initData() {
        super.initData();
        // This is the only place that starts the initial load; later loads come only from a
        // successful withdraw or resubmit.
        progressQuery();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the back icon uses this listener, so any other id does nothing.
        if (id == R.id.iv_back) {
            this.onBackPressed();
        }
    }

    /**
     * Sends ApiService.progressQuery a map of string values: start "1", length "50", type "4" and
     * the token from App.getToken(). The request runs on the io scheduler and the callbacks run on
     * the main thread, so the dialog and the adapter are touched only there.
     */
    private void progressQuery() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("iDisplayStart", "1");
        hashMap.put("iDisplayLength", "50");
        hashMap.put("type", "4");
        hashMap.put("token", App.getToken());
        ApiStore.createApi(ApiService.class).progressQuery(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgressQueryResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog opens when the subscription starts, and it is closed by
                        // onComplete or onError, whichever ends the stream.
                        showDialog();
                    }

                    @Override
                    public void onNext(ProgressQueryResponse progressQueryResponse) {
                        // A null body or any non-zero code stops here without changing the list,
                        // and the dialog still closes in onComplete.
                        if (progressQueryResponse == null || progressQueryResponse.getCode() != 0) return;
                        ProgressQueryResponse.DataBean data = progressQueryResponse.getData();
                        // Only a non-empty aaData list reaches the adapter, so an empty or missing
                        // list leaves the rows already shown in place.
                        if(data != null && data.getAaData() != null && data.getAaData().size() > 0){
                            mAdapter.updateData(data.getAaData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // Failures are only logged and the user sees no message.
                        printLogd("e.getMessage="+e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onDetailClick(int position) {
        Intent intent = new Intent(this, ComplainDetailActivity.class);
        // Looks up the tapped record by adapter position in this activity's list.
        ProgressQueryResponse.DataBean.AaDataBean bean = data.get(position);
        intent.putExtra("id", bean.getId());
        // Appending an empty string turns status into a String extra, so the receiver has to read
        // it with getStringExtra; id stays an int extra.
        intent.putExtra("status", bean.getStatus() + "");
        startActivity(intent);
    }

    @Override
    public void onWithDrawClick(int position) {
        //撤回
        int id = data.get(position).getId();
        // The withdraw result is handled in recallComplain's observer.
        recallComplain(id);
    }

    @Override
    public void onCommitAgain(int position) {
        //再次提交
        int id = data.get(position).getId();
        commitAgain(id);
    }

    /**
     * 撤回
     */
    private void recallComplain(int id) {
        // Sends the withdraw request with the record id and the session token, and shows no
        // loading dialog.
        ApiStore.createApi(ApiService.class).recallComplain(id, App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecallResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RecallResponse response) {
                        if (response == null) return;
                        int code = response.getCode();
                        // Maps the result code to a toast: -4 withdraw failed, -3 the withdraw
                        // time has passed, -2 the record is already being handled, -1 insufficient
                        // permission, and 3 success, which also reloads the list. Any other code,
                        // 0 included, gives no feedback.
                        switch (code) {
                            case -4:
                                ToastUtils.show(App.getContext(), "撤回操作失败");
                                break;
                            case -3:
                                ToastUtils.show(App.getContext(), "已经过了撤回时间");
                                break;
                            case -2:
                                ToastUtils.show(App.getContext(), "当前记录已经处理办理中不能操作");
                                break;
                            case -1:
                                ToastUtils.show(App.getContext(), "权限不足");
                                break;
                            case 3:
                                ToastUtils.show(App.getContext(), "操作成功");
                                progressQuery();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing errors are logged only.
                        printLogd("error:"+e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 再次提交
     * @param id id
     */
    private void commitAgain(int id) {
        // Resubmits with the record id, the token and a fixed third argument "2". It shows no
        // loading dialog.
        ApiStore.createApi(ApiService.class).commitAgain(id, App.getToken(),"2")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<RecallResponse>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(RecallResponse response) {
                        if (response == null) return;
                        int code = response.getCode();
                        // Uses the same code table as recallComplain, except that -4 reads
                        // "operation failed" and -3 reads "timed out, cannot continue". Code 3
                        // reloads the list.
                        switch (code) {
                            case -4:
                                ToastUtils.show(App.getContext(), "操作失败");
                                break;
                            case -3:
                                ToastUtils.show(App.getContext(), "已经超时无法继续操作");
                                break;
                            case -2:
                                ToastUtils.show(App.getContext(), "当前记录已经处理办理中不能操作");
                                break;
                            case -1:
                                ToastUtils.show(App.getContext(), "权限不足");
                                break;
                            case 3:
                                ToastUtils.show(App.getContext(), "操作成功");
                                progressQuery();
                                break;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are logged only, and the list is left unchanged.
                        printLogd("error:"+e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
