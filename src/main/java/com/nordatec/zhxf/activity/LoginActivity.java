/*
 * Login screen where the user signs in with a phone number and an SMS verification code. A tap on
 * the send label requests a code through ApiService.sendSms and starts a 60-second countdown on
 * that label. The login button checks the inputs and the consent flag, then posts the phone and
 * code. On server code 0 it stores the token in App and closes the screen. The two policy labels
 * are clickable spans that open WebViewActivity with a bundle. The click handler and both request
 * callbacks share the consent flag and one countdown timer.
 */
package com.nordatec.zhxf.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.coop.base.BaseActivity;
import com.coop.base.utils.SendSmsTimerUtils;
import com.coop.base.utils.ToastUtils;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.bean.LoginResponse;
import com.nordatec.zhxf.bean.SendSMSResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

public class LoginActivity extends BaseActivity implements View.OnClickListener{
    private Button btn_login;
    private EditText phoneNo,validateCode;
    private TextView sendSMS;
    /**
     * A single timer shared by the send-label click and both request callbacks, which reset it by
     * calling cancel and then onFinish.
     */
    private CountDownTimer countDownTimer;
    /**
     * Consent to the policy and agreement starts false, so login is refused until the point icon
     * has been tapped an odd number of times.
     */
    private boolean isSelect = false;
    private ImageView ivBack,iv_select_point;
    private TextView tv_privacy_policy,tv_user_agreement;
    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        btn_login = findViewById(R.id.btn_login);
        phoneNo = findViewById(R.id.et_phone);
        validateCode = findViewById(R.id.et_validate_code);
        sendSMS = findViewById(R.id.tv_send_sms);
        // Built once and reused by every start(): 60 * 1000 ms in total with a 1000 ms tick, which
        // gives 60 ticks on the send label.
        countDownTimer = new SendSmsTimerUtils(sendSMS, 60 * 1000, 1000);
        ivBack = findViewById(R.id.iv_back);
        iv_select_point = findViewById(R.id.iv_select_point);
        tv_privacy_policy = findViewById(R.id.tv_privacy_policy);
        tv_user_agreement = findViewById(R.id.tv_user_agreement);

        //隐私政策
        SpannableString str1 = new SpannableString("隐私政策");
        // Each span covers indices 0 to 4, which is the whole four-character label.
        str1.setSpan(new UnderlineSpan(),0,4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str1.setSpan(new ForegroundColorSpan(Color.parseColor("#00bc71")),0,4,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // A tap opens WebViewActivity with a Bundle under the key "data" that holds type 1 and the
        // policy URL.
        str1.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(LoginActivity.this,WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                bundle.putString("url","https://portal.example/manage/auth/policy");
                intent1.putExtra("data", bundle);
                startActivity(intent1);
            }
            // super is not called, so the default ClickableSpan styling, including the theme link
            // colour, is not applied here; the colour comes from the ForegroundColorSpan.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // ClickableSpan only receives taps when LinkMovementMethod is set, and the transparent
        // highlight hides the pressed-state background.
        tv_privacy_policy.setMovementMethod(LinkMovementMethod.getInstance());
        tv_privacy_policy.setHighlightColor(Color.TRANSPARENT);
        tv_privacy_policy.setText(str1);

        //用户协议
        SpannableString str2 = new SpannableString("用户协议");
        str2.setSpan(new UnderlineSpan(),0,4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        str2.setSpan(new ForegroundColorSpan(Color.parseColor("#00bc71")),0,4,Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        // Same as the privacy-policy span, but it loads the agreement URL.
        str2.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent1 = new Intent(LoginActivity.this,WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type",1);
                bundle.putString("url","https://portal.example/manage/auth/agreement");
                intent1.putExtra("data", bundle);
                startActivity(intent1);
            }
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        }, 0, 4, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_user_agreement.setMovementMethod(LinkMovementMethod.getInstance());
        tv_user_agreement.setHighlightColor(Color.TRANSPARENT);
        tv_user_agreement.setText(str2);
    }

    @Override
    protected void initListener() {
        // The two policy labels are not registered here because their clicks are handled by their
        // ClickableSpans.
        super.initListener();
        btn_login.setOnClickListener(this);
        sendSMS.setOnClickListener(this);
        ivBack.setOnClickListener(this);
        iv_select_point.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_login:
                // Checks run in a fixed order: phone, then code, then consent, all on trimmed
                // text. For example, phone "13800000000" with code "  " shows the enter-code toast
                // and sends no request.
                if (TextUtils.isEmpty(phoneNo.getText().toString().trim())) {
                    ToastUtils.show(App.getContext(),"请输入手机号");
                }else if(TextUtils.isEmpty(validateCode.getText().toString().trim())) {
                    ToastUtils.show(App.getContext(),"请输入验证码");
                }else{
                    if (isSelect)
                        login();
                    else
                        ToastUtils.show(App.getContext(),"请先勾选同意隐私政策,用户协议");
                }
                break;
            case R.id.tv_send_sms:
                // Only the phone number is checked before a code is requested.
                if (TextUtils.isEmpty(phoneNo.getText().toString().trim())) {
                    ToastUtils.show(App.getContext(),"请输入手机号");
                }else{
                    sendSMS();
                    // The countdown starts as soon as the request is sent, not when the server
                    // confirms; a failed request stops it again.
                    countDownTimer.start();
                }
                break;
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.iv_select_point:
                // Each tap flips the flag and then sets the icon from the new value, so the image
                // stays in step with isSelect.
                isSelect = !isSelect;
                if (isSelect){
                    iv_select_point.setImageResource(R.mipmap.rb_xz);
                }else{
                    iv_select_point.setImageResource(R.mipmap.rb_nor);
                }
        }
    }

    private void sendSMS() {
        // The request runs on the io scheduler and the callbacks run on the main thread, so the
        // dialog and toast calls happen on the UI thread.
        ApiStore.createApi(ApiService.class).sendSms(phoneNo.getText().toString().trim())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SendSMSResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // The loading dialog opens when the request subscribes and is closed in
                        // onError or onComplete.
                        showDialog();
                    }

                    @Override
                    public void onNext(SendSMSResponse sendSMSResponse) {
                        // Only code 0 shows the success toast; any other code shows nothing, and
                        // the countdown keeps running.
                        if (sendSMSResponse.getCode() == 0){
                            ToastUtils.show(App.getContext(),"验证码发送成功");
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                        showToast("服务器暂时无法连接");
                        // CountDownTimer.cancel does not call onFinish, so onFinish is called
                        // directly to run the end-of-countdown handling at once.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    private void login() {
        // The body has exactly two keys, "phone" and "code", both taken from trimmed input.
        HashMap<String,String> map = new HashMap<>();
        map.put("phone",phoneNo.getText().toString().trim());
        map.put("code",validateCode.getText().toString().trim());
        ApiStore.createApi(ApiService.class).login(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LoginResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        showDialog();
                    }

                    @Override
                    public void onNext(LoginResponse loginResponse) {
                        // Code 0 stores the returned token through App.setToken and finishes the
                        // activity; any other code shows the server message as a toast and leaves
                        // the screen open.
                        if (loginResponse.getCode() == 0){
                            App.setToken(loginResponse.getData().getToken());
                            finish();
                        }else{
                            ToastUtils.show(App.getContext(),loginResponse.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        dismissDialog();
                        showToast("服务器暂时无法连接");
                        // The SMS countdown is stopped after any login attempt ends, whether it
                        // succeeded or failed, and the send label can be tapped again.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                        // onComplete follows onNext for either outcome, so a rejected code also
                        // ends the countdown.
                        countDownTimer.cancel();
                        countDownTimer.onFinish();
                    }
                });
    }


}
