/*
 * Lists the user's video complaint records and lets each row open the complaint detail, withdraw
 * the record or submit it again. It reuses the progress-query layout with its own title. initView
 * builds the adapter around the activity's data list, initListener wires the back icon and the row
 * callbacks, and initData makes the first load. Records come from ApiService.getData with
 * positional arguments, not a parameter map. Withdraw and resubmit use the same requests and
 * result codes as the progress-query screen, and code 3 reloads the list.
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
import com.nordatec.zhxf.adapter.VideoComplainRecordAdapter;
import com.nordatec.zhxf.bean.GetDataResponse;
import com.nordatec.zhxf.bean.RecallResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频投诉记录
 */
public class VideoComplainRecordActivity extends BaseActivity implements View.OnClickListener, VideoComplainRecordAdapter.OnChildItemClick {

    private TextView tvTitle;
    private ImageView ivBack;
    /**
     * Passed to the adapter at construction; the row callbacks look up records here by adapter
     * position, so each position must be valid for this list.
     */
    private List<GetDataResponse.DataBean.AaDataBean> data = new ArrayList<>();
    private VideoComplainRecordAdapter mAdapter;
    private RecyclerView mRecyclerView;

    @Override
    protected void initView() {
        // Reuses activity_progress_query, so that layout must keep the tv_title, iv_back and
        // rv_recycler_view ids that are looked up below.
        setContentView(R.layout.activity_progress_query);

        // The light status bar flag needs API 23, and setting it this way clears any other system
        // UI flags on the decor view.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int option = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            getWindow().getDecorView().setSystemUiVisibility(option);
        }

        tvTitle = (TextView) findViewById(R.id.tv_title);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle.setText("视频投诉记录");

        mRecyclerView = (RecyclerView) findViewById(R.id.rv_recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must be assigned before initListener runs, because that method registers this activity
        // as the adapter's row listener.
        mAdapter = new VideoComplainRecordAdapter(this, data);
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
        // The only initial load; a later reload happens only after a withdraw or a resubmit
        // returns code 3.
        progressQuery();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            this.onBackPressed();
        }
    }

    /**
     * Keeps the progressQuery name but calls getData with four strings in that method's parameter
     * order: "1", "20", the token and "3". The request runs on the io scheduler and the callbacks
     * run on the main thread.
     */
    private void progressQuery() {
        ApiStore.createApi(ApiService.class).getData("1", "20", App.getToken(), "3")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<GetDataResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog opens at subscription, and it closes in onComplete or
                        // onError, whichever ends the stream.
                        showDialog();
                    }

                    @Override
                    public void onNext(GetDataResponse progressQueryResponse) {
                        // A null body or any non-zero code leaves the list unchanged, and the
                        // dialog still closes in onComplete.
                        if (progressQueryResponse == null || progressQueryResponse.getCode() != 0) return;
                        GetDataResponse.DataBean data = progressQueryResponse.getData();
                        // Only a non-empty aaData list is passed to the adapter, so an empty or
                        // missing list keeps the rows already shown.
                        if(data != null && data.getAaData() != null && data.getAaData().size() > 0){
                            mAdapter.updateData(data.getAaData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // Failures are only logged, with no message to the user.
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
        // Reads the tapped record by position from this activity's list.
        GetDataResponse.DataBean.AaDataBean bean = data.get(position);
        intent.putExtra("id", bean.getId());
        // status is sent as a String extra, so ComplainDetailActivity has to read it as a string;
        // id is an int extra.
        intent.putExtra("status", bean.getStatus() + "");
        startActivity(intent);
    }

    @Override
    public void onWithDrawClick(int position) {
        //撤回
        int id = data.get(position).getId();
        // The record id goes to the withdraw request, and the outcome is handled in
        // recallComplain.
        recallComplain(id);
    }

    @Override
    public void onCommitAgain(int position) {
        //再次提交
        int id = data.get(position).getId();
        // The record id goes to the resubmit request, and the outcome is handled in commitAgain.
        commitAgain(id);
    }

    /**
     * 撤回
     */
    private void recallComplain(int id) {
        // Withdraw request for a record id with the token. No dialog is shown while it runs.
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
                        // -4 withdraw failed, -3 the withdraw time has passed, -2 the record is
                        // already being handled, -1 insufficient permission. Code 3 shows success
                        // and reloads the list. Any other code shows nothing.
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
                        // Logged only; the list is left as it is.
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
        // Resubmit request with the record id, the token and a fixed third argument "2". No dialog
        // is shown.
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
                        // Same table as recallComplain except that -4 says "operation failed" and
                        // -3 says "timed out, cannot continue". Code 3 reloads the list.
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
                        // Logged only, with no feedback to the user.
                        printLogd("error:"+e.getMessage());

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
