/*
 * Shows a video chat room's number and user, both taken from intent extras, and leaves the room
 * through the server before closing. The hang-up control and the back key both call cancleExit.
 * That method shows the loading dialog, posts the exit for roomId, and finishes the activity when
 * the request ends, whether it succeeds or fails.
 */
package com.nordatec.zhxf.activity;

import android.view.View;
import android.widget.TextView;

import com.coop.base.BaseActivity;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.bean.CancleExitResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 视频聊天室：显示房间，挂断或返回时退出聊天室
 */
public class FaceActivity extends BaseActivity implements View.OnClickListener {

    private int roomId;
    private TextView tvHangUp;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_face);
        // -1 when the extra is missing. That value is both shown and sent with the exit request.
        roomId = getIntent().getIntExtra("roomId", -1);
        String identifier = getIntent().getStringExtra("identifier");
        ((TextView) findViewById(R.id.tv_room)).setText("房间号：" + roomId);
        ((TextView) findViewById(R.id.tv_identifier)).setText("用户：" + identifier);
        tvHangUp = (TextView) findViewById(R.id.tv_hang_up);
    }

    @Override
    protected void initListener() {
        super.initListener();
        tvHangUp.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_hang_up) {
            cancleExit();
        }
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behaviour, so the page closes only once the exit request ends.
        cancleExit();
    }

    /**
     * 退出聊天室，成功与否都关闭页面
     */
    private void cancleExit() {
        ApiStore.createApi(ApiService.class).cancleExit(roomId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CancleExitResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(CancleExitResponse response) {
                        // The result is only logged, so a nonzero code still closes the page.
                        printLogd("cancleExit:" + (response == null ? null : response.getCode()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        printLogd("cancleExit:" + e.getMessage());
                        dismissDialog();
                        // finish runs here as well, so a failed request still closes the page.
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                        finish();
                    }
                });
    }
}
