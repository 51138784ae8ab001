/*
 * Shows one complaint, identified by the id intent extra, and lets the user add follow-up
 * questions and, when opened from the satisfaction flow, a rating. initData starts independent
 * requests for the detail, the progress messages and the reply, plus the existing comment in the
 * satisfaction case. Each request subscribes on the io scheduler and updates views on the main
 * thread. Only the detail, consult and comment requests use the shared loading dialog, and each
 * closes it in onError or onComplete, whichever ends the stream. A successful consult reloads the
 * progress list, and a saved or fetched comment hides the rating form.
 */
package com.nordatec.zhxf.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.coop.base.BaseActivity;
import com.coop.base.utils.ToastUtils;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.adapter.ProgressMessageAdapter;
import com.nordatec.zhxf.bean.AddConsultResponse;
import com.nordatec.zhxf.bean.CommentInfoResponse;
import com.nordatec.zhxf.bean.FeedbackDetailResponse;
import com.nordatec.zhxf.bean.ProgressMessageResponse;
import com.nordatec.zhxf.bean.ReplyResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;
import com.nordatec.zhxf.utils.ConstantUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 投诉详情：投诉内容、办理进度、答复、咨询，从满意评价进入时可评价
 */
public class ComplainDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The index equals the rating score, so scores 1 to 3 map to labels. Slot 0 is a placeholder
     * because scores start at 1.
     */
    private static final String[] EVALUATES = {"", "满意", "基本满意", "不满意"};

    /**
     * Complaint id from the intent. It is -1 when the extra is absent, and that value is then sent
     * as is to every request.
     */
    private int id;
    /**
     * True only when the from extra equals the satisfaction value. It controls both the comment
     * area and the comment lookup.
     */
    private boolean fromSatisfaction;
    private ImageView ivBack;
    private TextView tvComplainTitle, tvStatusName, tvContent, tvOccurDate, tvAddress, tvCreateTime, tvReply, tvComment;
    private EditText etConsult, etComment;
    private Button btnSend, btnComment;
    private RadioGroup rgEvaluate;
    private View llComment, llCommentForm;
    /**
     * Starts as an empty list that the adapter is built on. Server results reach the adapter later
     * through updateData.
     */
    private List<ProgressMessageResponse.DataBean.FeedbackProgressMessageListBean> messages = new ArrayList<>();
    private ProgressMessageAdapter mAdapter;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_complain_detail);
        id = getIntent().getIntExtra("id", -1);
        fromSatisfaction = ConstantUtil.VALUE_FROM_SATISFACTION.equals(getIntent().getStringExtra(ConstantUtil.KEY_FROM));

        ((TextView) findViewById(R.id.tv_title)).setText("投诉详情");
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvComplainTitle = (TextView) findViewById(R.id.tv_complain_title);
        tvStatusName = (TextView) findViewById(R.id.tv_status_name);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvOccurDate = (TextView) findViewById(R.id.tv_occur_date);
        tvAddress = (TextView) findViewById(R.id.tv_address);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        tvReply = (TextView) findViewById(R.id.tv_reply);
        tvComment = (TextView) findViewById(R.id.tv_comment);
        etConsult = (EditText) findViewById(R.id.et_consult);
        etComment = (EditText) findViewById(R.id.et_comment);
        btnSend = (Button) findViewById(R.id.btn_send);
        btnComment = (Button) findViewById(R.id.btn_comment);
        rgEvaluate = (RadioGroup) findViewById(R.id.rg_evaluate);
        llComment = findViewById(R.id.ll_comment);
        llCommentForm = findViewById(R.id.ll_comment_form);
        // Outside the satisfaction flow, the whole comment area stays hidden.
        llComment.setVisibility(fromSatisfaction ? View.VISIBLE : View.GONE);

        mAdapter = new ProgressMessageAdapter(this, messages);
        ((ListView) findViewById(R.id.lv_progress)).setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        super.initData();
        // These requests run concurrently and may finish in any order. Each one writes only its
        // own views.
        complainDetail();
        progressMessage();
        reply();
        if (fromSatisfaction) {
            commentInfo();
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        ivBack.setOnClickListener(this);
        btnSend.setOnClickListener(this);
        btnComment.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                onBackPressed();
                break;
            case R.id.btn_send:
                // Blank or whitespace-only input is refused with a prompt, and nothing is sent.
                if (TextUtils.isEmpty(etConsult.getText().toString().trim())) {
                    ToastUtils.show(App.getContext(), "请输入咨询内容");
                    return;
                }
                addConsult(etConsult.getText().toString().trim());
                break;
            case R.id.btn_comment:
                // With nothing checked, getCheckedRadioButtonId gives -1, findViewById(-1) gives
                // null and indexOfChild(null) gives -1, so evaluate is 0. Otherwise evaluate is
                // the checked child's position plus one: the second child gives 2, which is shown
                // as 基本满意.
                int evaluate = rgEvaluate.indexOfChild(findViewById(rgEvaluate.getCheckedRadioButtonId())) + 1;
                if (evaluate <= 0) {
                    ToastUtils.show(App.getContext(), "请选择满意度");
                    return;
                }
                // The comment text may be empty; only the rating is required.
                addComment(evaluate, etComment.getText().toString().trim());
                break;
        }
    }

    private void complainDetail() {
        // The token is read fresh from App for every request.
        ApiStore.createApi(ApiService.class).complainDetail(id, App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<FeedbackDetailResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(FeedbackDetailResponse response) {
                        // A null item is dropped silently, with no toast.
                        if (response == null) return;
                        // A nonzero code or missing data shows the server message and leaves the
                        // fields unchanged.
                        if (response.getCode() != 0 || response.getData() == null) {
                            ToastUtils.show(App.getContext(), response.getMessage());
                            return;
                        }
                        FeedbackDetailResponse.DataBean data = response.getData();
                        tvComplainTitle.setText(data.getTitle());
                        tvStatusName.setText(data.getStatusName());
                        tvContent.setText(data.getContent());
                        // The labels are added here. A null field from the server shows as the
                        // text null.
                        tvOccurDate.setText("事件时间：" + data.getOccurDate());
                        tvAddress.setText("地址：" + data.getAddress());
                        tvCreateTime.setText("信访时间：" + data.getCreateTime());
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the dialog opened in onSubscribe, because onComplete does not run
                        // after an error.
                        dismissDialog();
                        showToast("服务器暂时无法连接");
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    private void progressMessage() {
        // Also called after a successful consult, which reloads the whole list.
        ApiStore.createApi(ApiService.class).progressMessage(id, App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ProgressMessageResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ProgressMessageResponse response) {
                        // Any failure, including a nonzero code, leaves the current list as it was
                        // and does not tell the user.
                        if (response == null || response.getCode() != 0 || response.getData() == null) return;
                        List<ProgressMessageResponse.DataBean.FeedbackProgressMessageListBean> list = response.getData().getFeedbackProgressMessageList();
                        if (list != null) {
                            // A null list also leaves the current entries in place.
                            mAdapter.updateData(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors here are only logged. No dialog was shown, so none needs closing.
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void reply() {
        ApiStore.createApi(ApiService.class).reply(id, App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ReplyResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ReplyResponse response) {
                        if (response == null || response.getCode() != 0 || response.getData() == null) return;
                        // tvReply is made visible only here, once a reply with data arrives.
                        tvReply.setText("答复：" + response.getData().getContent());
                        tvReply.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError(Throwable e) {
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void addConsult(String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getToken());
        // All form values are strings, so the numeric id is converted.
        params.put("feedbackInfoId", String.valueOf(id));
        params.put("content", content);
        ApiStore.createApi(ApiService.class).addConsult(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<AddConsultResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(AddConsultResponse response) {
                        if (response == null) return;
                        if (response.getCode() == 0) {
                            ToastUtils.show(App.getContext(), "提交成功");
                            etConsult.setText("");
                            // Reloads the progress messages after clearing the input.
                            progressMessage();
                        } else {
                            ToastUtils.show(App.getContext(), response.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the dialog and logs the error; no toast is shown.
                        dismissDialog();
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    private void commentInfo() {
        // Runs only in the satisfaction flow. An existing comment replaces the form.
        ApiStore.createApi(ApiService.class).getCommentInfo(id, App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommentInfoResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(CommentInfoResponse response) {
                        if (response == null || response.getCode() != 0 || response.getData() == null) return;
                        showComment(response.getData().getEvaluate(), response.getData().getContent());
                    }

                    @Override
                    public void onError(Throwable e) {
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void addComment(final int evaluate, final String content) {
        HashMap<String, String> params = new HashMap<>();
        params.put("token", App.getToken());
        params.put("content", content);
        // The text fields and the integer rating go in separate maps, and the complaint id is
        // passed on its own.
        HashMap<String, Integer> integerParams = new HashMap<>();
        integerParams.put("evaluate", evaluate);
        // The response is read as a raw map rather than a typed bean, so code and message are
        // looked up by key.
        ApiStore.createApi(ApiService.class).addSatisfactionComment(params, integerParams, id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Map<String, Object>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        showDialog();
                    }

                    @Override
                    public void onNext(Map<String, Object> response) {
                        if (response == null) return;
                        // Gson 把数字解析成 Double
                        Object code = response.get("code");
                        // A code that is absent or not numeric counts as a failure; intValue turns
                        // a parsed 0.0 into 0.
                        if (code instanceof Number && ((Number) code).intValue() == 0) {
                            ToastUtils.show(App.getContext(), "评价成功");
                            // Shows the values just submitted instead of fetching them again, and
                            // this also hides the form.
                            showComment(evaluate, content);
                        } else {
                            ToastUtils.show(App.getContext(), String.valueOf(response.get("message")));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 显示已有评价，评价只能提交一次
     */
    private void showComment(int evaluate, String content) {
        // Out-of-range scores show as the bare number: 3 gives 不满意, while 0 or 4 give "0" or "4".
        String name = evaluate > 0 && evaluate < EVALUATES.length ? EVALUATES[evaluate] : String.valueOf(evaluate);
        // The content is added after a Chinese comma only when it is non-empty: evaluate 1 with
        // content 很好 gives 我的评价：满意，很好.
        tvComment.setText("我的评价：" + name + (TextUtils.isEmpty(content) ? "" : "，" + content));
        // Hides only the input form; the comment area and its text stay visible.
        llCommentForm.setVisibility(View.GONE);
    }
}
