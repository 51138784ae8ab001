/*
 * Lists the user's complaint records for satisfaction rating and opens the detail screen in a
 * satisfaction mode only for rows whose status allows it. progressQuery loads the records,
 * replaces the contents of mData in place and notifies the adapter. It runs from initData and
 * again on every onResume. Requests are tracked in a CompositeDisposable that onDestroy clears.
 */
package com.nordatec.zhxf.fragment;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.coop.base.BaseFragment;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.activity.ComplainDetailActivity;
import com.nordatec.zhxf.adapter.SatisfactionCommentAdapter;
import com.nordatec.zhxf.bean.ProgressQueryResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;
import com.nordatec.zhxf.view.DividerItemDecoration;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 满意评价
 */
public class SatisfactionCommentFragment extends BaseFragment {

    private RecyclerView mRecyclerView;
    private SatisfactionCommentAdapter mAdapter;
    /**
     * Shared with SatisfactionCommentAdapter from initView; it is cleared and refilled in place so
     * the adapter keeps seeing the same instance.
     */
    private List<ProgressQueryResponse.DataBean.AaDataBean> mData = new ArrayList<>();
    /** The running requests, disposed when the fragment is destroyed. */
    private CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected View initView() {
        View root = LayoutInflater.from(mActivity).inflate(R.layout.fragment_satification_commnet, null);
        mRecyclerView = root.findViewById(R.id.rv_recycler_view);
        // The vertical divider drawn between rows uses the bg_divider_recycler drawable.
        DividerItemDecoration itemDecoration = new DividerItemDecoration(mActivity,LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(R.drawable.bg_divider_recycler);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter = new SatisfactionCommentAdapter(R.layout.adapter_item_satisfaction_comment, mData);
        mRecyclerView.setAdapter(mAdapter);

        return root;
    }

    @Override
    protected void initData() {
        progressQuery();
    }

    @Override
    public void onResume() {
        super.onResume();
        printLogd("getUserVisibleHint" + getUserVisibleHint());
        // The visibility hint is only logged, so each resume reloads the list whether or not this
        // tab is showing.
        progressQuery();
    }

    @Override
    protected void initListener() {
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Only a status of 100 or 108 opens the detail screen; for example, status 105
                // fails both tests, shows "正在处理中" and returns before any Intent is built.
                int status = mData.get(position).getStatus();
                if (100 != status && 108 != status) {
                    showToast("正在处理中");
                    return;
                }

                Intent intent = new Intent(mActivity, ComplainDetailActivity.class);
                ProgressQueryResponse.DataBean.AaDataBean aaDataBean = mData.get(position);
                intent.putExtra("id", aaDataBean.getId());
                // Besides id and status, this launch adds a "from" extra of "satisfaction", which
                // MyComplainFragment's detail launch does not send.
                intent.putExtra("from", "satisfaction");
                intent.putExtra("status", status + "");
                startActivity(intent);

            }
        });
    }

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
                        // The dialog shown here is dismissed in onError or onComplete, whichever
                        // ends the stream.
                        disposables.add(d);
                        showDialog();
                    }

                    @Override
                    public void onNext(ProgressQueryResponse progressQueryResponse) {
                        // A null body, a non-zero code, or missing data returns early and keeps
                        // the current rows.
                        if (progressQueryResponse == null || progressQueryResponse.getCode() != 0) {
                            return;
                        }
                        ProgressQueryResponse.DataBean data = progressQueryResponse.getData();
                        if (data == null || data.getAaData() == null) {
                            return;
                        }
                        List<ProgressQueryResponse.DataBean.AaDataBean> aaData = data.getAaData();//进度列表
                        // Clearing and then adding in place on the main thread keeps mData and the
                        // adapter in step; an empty aaData leaves the list empty.
                        mData.clear();
                        mData.addAll(aaData);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        // Unlike MyComplainFragment's list query, a failure here also shows a
                        // toast to the user.
                        showToast("服务器暂时无法连接");
                        printLogd("e.getMessage=" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Disposes any unfinished request before the superclass destroys the fragment.
        disposables.clear();
        super.onDestroy();
    }
}
