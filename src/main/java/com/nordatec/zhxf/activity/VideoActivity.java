/*
 * Entry screen for video inspection. Tapping the video button requests camera, storage, microphone
 * and phone-state permissions, then fetches room details and calls makeMessage for that room
 * before handing over to FaceActivity. Control moves through a chain of callbacks: a granted
 * permission result calls getRoomInfo, a successful reply there calls enterRoom, and a successful
 * makeMessage reply starts FaceActivity and finishes this screen. An empty token sends the user to
 * LoginActivity instead, and the back area simply finishes the activity.
 */
package com.nordatec.zhxf.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.coop.base.BaseActivity;
import com.coop.base.utils.LogUtils;
import com.coop.base.utils.ToastUtils;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.bean.EnterRoomResponse;
import com.nordatec.zhxf.bean.MakeMessageResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

//视频纠察页面
public class VideoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The button that starts the permission request and then the room flow.
     */
    private ImageView iv_video_button;
    private LinearLayout ll_back;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_video);

        iv_video_button = (ImageView) findViewById(R.id.iv_video_button);
        ll_back = (LinearLayout) findViewById(R.id.ll_back);

        //把顶部状态栏透明
        StatusBarUtil.setTranslucent(this);
    }

    @Override
    protected void initListener() {
        super.initListener();

        iv_video_button.setOnClickListener(this);
        ll_back.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_video_button:
                //进入视频纠察
                //1、申请权限
                @SuppressLint("CheckResult") RxPermissions rxPermissions = new RxPermissions(this);
                // RxPermissions emits one Boolean that is true only when every listed permission
                // is granted, so a single denial leads to the else branch and its toast.
                rxPermissions.request(
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.RECORD_AUDIO,
                        Manifest.permission.READ_PHONE_STATE)
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean granted) throws Exception {
                                if (granted) {
                                    //允许权限，加入房间
                                    //获取房间相关信息，然后进入视频聊天
                                    getRoomInfo();
                                } else {
                                    //拒绝权限申请
                                    Toast.makeText(VideoActivity.this, "您没有授权该权限，请在设置中打开授权", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from the permission stream and its completion are logged
                                // under TAG with fixed text only, not the throwable's message.
                                Log.e(TAG, "{accept}");
                            }
                        }, new Action() {
                            @Override
                            public void run() throws Exception {
                                Log.e(TAG, "{run}");
                            }
                        });
                break;
            case R.id.ll_back:
                // Finishes without a result, so the previous screen in the back stack comes back.
                VideoActivity.this.finish();
                break;
        }

    }

    /**
     * Fetches the room details needed to join a video session, after checking that there is a
     * session token.
     */
    private void getRoomInfo() {

        String token = App.getToken();
        // Stops before any network call when the token is empty: it asks the user to log in and
        // opens LoginActivity without finishing this screen.
        if (TextUtils.isEmpty(token)) {
            ToastUtils.show(App.getContext(), "请先登录");
            Intent loginIntent = new Intent(this, LoginActivity.class);
            startActivity(loginIntent);
            return;
        }

        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("token", token);

        // Sends the token in a map to enterRoom; the callbacks run on the main thread.
        ApiStore.createApi(ApiService.class).enterRoom(hashMap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<EnterRoomResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(EnterRoomResponse enterRoomResponse) {
                        if (enterRoomResponse == null) return;
                        // Code 0 with a data body gives the room id, user signature and
                        // identifier, which go straight to enterRoom. Null data returns quietly,
                        // and any other code only logs the server message.
                        if (enterRoomResponse.getCode() == 0) {
                            EnterRoomResponse.DataBean data = enterRoomResponse.getData();
                            if (data == null) return;
                            int roomId = data.getRoomId();
                            String userSig = data.getUserSig();
                            String identifier = data.getIdentifier();
                            // enterRoom subscribes its own request from inside this onNext, so its
                            // onSubscribe and showDialog run before this request's onComplete
                            // calls dismissDialog.
                            enterRoom(roomId, userSig, identifier);
                        } else {
                            LogUtils.d(TAG, "enterRoom" + enterRoomResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors close the dialog without telling the user.
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 进入房间
     *
     * @param roomId     房间id
     * @param userSig    用户签名
     * @param identifier 用户id
     */
    public void enterRoom(final int roomId, final String userSig, final String identifier) {
        // The token is read again here and is not checked, because getRoomInfo has already
        // required it to be non-empty.
        String token = App.getToken();

        ApiStore.createApi(ApiService.class).makeMessage(roomId, token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<MakeMessageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(MakeMessageResponse messageResponse) {
                        // This log runs before the null and code checks, so it is printed for any
                        // response that arrives.
                        LogUtils.d(TAG, "makeMessage:success");
                        if (messageResponse == null) return;
                        // Only code 0 moves on. Any other code leaves the user on this screen with
                        // no message once the dialog closes.
                        if (messageResponse.getCode() == 0) {
                            //成功后进入房间
                            Intent intent = new Intent(VideoActivity.this, FaceActivity.class);
                            // The three parameters are final so that this anonymous observer can
                            // pass them on as FaceActivity extras.
                            intent.putExtra("roomId", roomId);
                            intent.putExtra("userSig", userSig);
                            intent.putExtra("identifier", identifier);
                            startActivity(intent);

                            // Finishing here takes this screen off the back stack, so leaving
                            // FaceActivity does not return to it.
                            VideoActivity.this.finish();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Logs the whole throwable and closes the dialog; the user is not told.
                        LogUtils.d(TAG, "makeMessage:" + e.toString());
                        dismissDialog();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }
}
