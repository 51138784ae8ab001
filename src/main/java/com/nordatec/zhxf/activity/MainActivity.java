/*
 * Runs the app's main screen: a three-tab bottom bar switches among home, complaint and personal
 * fragments kept in one list and shown in a shared container. On first launch a dialog that cannot
 * be dismissed asks the user to accept the privacy terms. Accepting stores a flag in SPUtils and
 * requests runtime permissions, while declining closes the activity. Once storage permission is
 * held, the activity asks the server whether a newer version exists. If the user confirms, it
 * queues the package with the system DownloadManager and registers a receiver for its broadcasts.
 * Callbacks from HomeFragment either switch to the complaint tab or, after a token check, open
 * record, login or progress screens.
 */
package com.nordatec.zhxf.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.ashokvarma.bottomnavigation.BottomNavigationBar;
import com.ashokvarma.bottomnavigation.BottomNavigationItem;
import com.coop.base.BaseActivity;
import com.coop.base.utils.SPUtils;
import com.coop.base.utils.ToastUtils;
import com.coop.base.view.SweetAlertDialog;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.bean.CheckVersionResponse;
import com.nordatec.zhxf.bean.LastFeedbackResponse;
import com.nordatec.zhxf.fragment.ComplainFragment;
import com.nordatec.zhxf.fragment.HomeFragment;
import com.nordatec.zhxf.fragment.MineFragment;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;
import com.nordatec.zhxf.receiver.DownloadReceiver;
import com.jaeger.library.StatusBarUtil;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * As the HomeFragment event listener, this activity handles the home tab's shortcut buttons
 * instead of the fragment.
 */
public class MainActivity extends BaseActivity implements HomeFragment.OnEventItemClickListener {

    /**
     * Assigned in initView and dereferenced in initListener and onXinFangClick, so initView must
     * run before either of them.
     */
    private BottomNavigationBar mBottomNavigationBar;
    private FragmentManager fm;
    private FragmentTransaction ft;
    /**
     * Indexes match bottom bar positions (0 home, 1 complaint, 2 mine), and the tab listener looks
     * fragments up by position. The add order in initData must therefore match the addItem order.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private HomeFragment mHomeFragment;
    private ComplainFragment mComplainFragment;
    private MineFragment mMineFragment;
    private SweetAlertDialog dialog;
    /**
     * Mirrors the persisted "isAgreeMent" flag and becomes true only when the agree button is
     * pressed.
     */
    private boolean isAgreeMent = false;
    /**
     * Stays null until the user accepts an update, and onDestroy uses that null to decide whether
     * there is a receiver to unregister.
     */
    private DownloadReceiver downloadReceiver;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_main);
        StatusBarUtil.setTranslucentForImageViewInFragment(this, null);

        // Defaults to false, so a fresh install or cleared preferences always shows the privacy
        // dialog.
        isAgreeMent = SPUtils.getBoolean(this, "isAgreeMent", false);
        // On this branch the version check runs only if storage permission was granted on an
        // earlier launch. Otherwise nothing here starts it, and on first launch it waits for the
        // permission result in initPermissions.
        if (!isAgreeMent) {
            doAgreePrivacyAgreement();
        } else if (new RxPermissions(this).isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            checkVersion();
        }

        mBottomNavigationBar = (BottomNavigationBar) findViewById(R.id.bnb);

        // Item order defines positions 0, 1 and 2, which the listener maps onto fragmentList.
        // setFirstSelectedPosition(0) matches the home fragment that initData adds first.
        mBottomNavigationBar.setMode(BottomNavigationBar.MODE_DEFAULT)
                .setBackgroundStyle(BottomNavigationBar.BACKGROUND_STYLE_DEFAULT)
                .setBarBackgroundColor("#FFFFFF")
                .setInActiveColor("#999999")
                .setActiveColor("#5EC0B9")
                .addItem(new BottomNavigationItem(R.mipmap.ic_home_selected, "首页")
                        .setInactiveIconResource(R.mipmap.ic_home_normal))

                .addItem(new BottomNavigationItem(R.mipmap.ic_complain_selected, "投诉")
                        .setInactiveIconResource(R.mipmap.ic_complain_normal))

                .addItem(new BottomNavigationItem(R.mipmap.ic_mine_selected, "我的")
                        .setInactiveIconResource(R.mipmap.ic_mine_normal))

                .setFirstSelectedPosition(0)
                .initialise();

    }

    /**
     * The dialog is non-cancelable, so back presses and outside taps cannot skip the choice. The
     * only exits are agree, which persists consent and requests permissions, and disagree, which
     * finishes the activity.
     */
    private void doAgreePrivacyAgreement() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = View.inflate(this, R.layout.dialog_agree_privacy_agreement, null);
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setView(view);
        Window window = alertDialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        alertDialog.show();
        // Views are looked up on the dialog window after show, once the inflated layout set by
        // setView has been installed in that window.
        Button btnAgree = (Button) window.findViewById(R.id.btn_agree);
        TextView tvNoAgree = (TextView) window.findViewById(R.id.tv_no_agree);
        TextView tvContext = (TextView) window.findViewById(R.id.tv_context);
        TextView tvContextTwo = (TextView) window.findViewById(R.id.tv_context_two);

        // In this string "2. " takes indices 0 to 2 and the next nine characters take 3 to 11, so
        // the opening title mark sits at index 12. The underline, colour and click spans all use
        // start 12 and end 19, with the end exclusive.
        SpannableString spannableString = new SpannableString("2. 请认真阅读并确认此《隐私政策》、");
        UnderlineSpan underlineSpan = new UnderlineSpan();
        spannableString.setSpan(underlineSpan, 12, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#00bc71"));
        spannableString.setSpan(foregroundColorSpan, 12, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Opens the policy page in WebViewActivity. The URL and type 1 travel inside a nested
        // Bundle under the "data" key, not as top-level extras.
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("url", "https://portal.example/manage/auth/policy");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

            // Replaces ClickableSpan's default drawing, which would apply the link colour and an
            // underline. This override only turns underlining off.
            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan1, 12, 19, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvContext.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        // A transparent highlight removes the coloured box LinkMovementMethod would otherwise draw
        // over the pressed span.
        tvContext.setHighlightColor(Color.TRANSPARENT);
        tvContext.setText(spannableString);

        SpannableString spannableString2 = new SpannableString("《用户协议》，我们将按照政策和协议内容为您提供服务。");
        UnderlineSpan underlineSpan2 = new UnderlineSpan();
        // Here the range 0 to 6 (end exclusive) covers the opening mark at 0, four characters at 1
        // to 4 and the closing mark at 5, which is exactly the agreement title.
        spannableString2.setSpan(underlineSpan2, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#00bc71"));
        spannableString2.setSpan(foregroundColorSpan2, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, WebViewActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putString("url", "https://portal.example/manage/auth/agreement");
                intent.putExtra("data", bundle);
                startActivity(intent);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
        spannableString2.setSpan(clickableSpan2, 0, 6, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvContextTwo.setMovementMethod(LinkMovementMethod.getInstance()); //开始响应点击事件
        tvContextTwo.setHighlightColor(Color.TRANSPARENT);
        tvContextTwo.setText(spannableString2);


        btnAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requesting permissions only from this click means no system permission prompt
                // can appear before the user has accepted the terms.
                initPermissions();
                isAgreeMent = true;
                // Once this is persisted, later launches skip the dialog and go straight to the
                // storage-permission check in initView.
                SPUtils.putBoolean(MainActivity.this, "isAgreeMent", true);
                alertDialog.dismiss();
            }
        });
        tvNoAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
                // Declining leaves the flag false, so the dialog appears again on the next launch.
                finish();
            }
        });

    }

    /**
     * Issues two RxPermissions requests back to back. The first covers camera, storage, audio and
     * phone state and only logs the outcome. The second covers just the two storage permissions
     * and starts the version check when both are granted.
     */
    private void initPermissions() {
        Log.e("TAG", "进来了吗");
        RxPermissions rxPermissions = new RxPermissions(this);

        rxPermissions.request(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_PHONE_STATE ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                // The Boolean is true only when every listed permission is granted, and a partial
                // grant takes the else branch. Neither branch changes any state.
                if (granted) {//权限全部允许以后的逻辑
                    Log.e(TAG, "全部允许了");

                } else {
                    Log.e(TAG, "部分允许了");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "{accept}");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                Log.e(TAG, "{run}");
            }
        });

        // Storage is requested again on its own so that the version check depends only on storage,
        // not on the camera, audio or phone-state answers.
        rxPermissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {//权限全部允许以后的逻辑
                    Log.e(TAG, "全部允许了");
                    // On first launch this is the only path that reaches checkVersion, right after
                    // consent.
                    checkVersion();
                } else {
                    Log.e(TAG, "部分允许了");
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                Log.e(TAG, "{accept}");
            }
        }, new Action() {
            @Override
            public void run() throws Exception {
                Log.e(TAG, "{run}");
            }
        });
    }

    /**
     * Builds the fragment list in tab order but adds only the home fragment now. The other two are
     * added the first time their tab is selected.
     */
    @Override
    protected void initData() {
        super.initData();

        //初始化fragment
        fragmentList.clear();
        // The list is cleared just before this, so a repeated initData still leaves exactly three
        // entries in tab order.
        fragmentList.add(new HomeFragment());
        fragmentList.add(new ComplainFragment());
        fragmentList.add(new MineFragment());

        fm = getSupportFragmentManager();
        ft = fm.beginTransaction();
        // commitAllowingStateLoss does not throw if the commit arrives after the activity's state
        // has been saved, unlike commit.
        ft.add(R.id.fl_container, fragmentList.get(0)).show(fragmentList.get(0)).commitAllowingStateLoss();

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Selection and reselection run the same logic. The chosen fragment is added on its first
        // visit, tagged with its simple class name, and shown if hidden. Every other already-added
        // fragment is then hidden. Example: going from tab 0 to tab 2 for the first time adds
        // MineFragment and hides HomeFragment, while ComplainFragment, never added, is skipped.
        mBottomNavigationBar.setTabSelectedListener(new BottomNavigationBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int position) {
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                //先判断是否被add过
                if (!fragmentList.get(position).isAdded()) {
                    //添加fragment
                    ft.add(R.id.fl_container, fragmentList.get(position), fragmentList.get(position).getClass().getSimpleName()).show(fragmentList.get(position)).commitAllowingStateLoss();
                } else {
                    if (fragmentList.get(position).isHidden()) {
                        ft.show(fragmentList.get(position)).commitAllowingStateLoss();
                    }
                }

                for (int i = 0; i < fragmentList.size(); i++) {
                    //隐藏fragment
                    if (position != i && fragmentList.get(i).isAdded()) {
                        ft.hide(fragmentList.get(i));
                    }
                }
            }

            @Override
            public void onTabUnselected(int position) {
            }

            @Override
            public void onTabReselected(int position) {
                // Reselecting the current tab repeats the selection steps and shows the fragment
                // again if it had been hidden.
                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
                //先判断是否被add过
                if (!fragmentList.get(position).isAdded()) {
                    //添加fragment
                    ft.add(R.id.fl_container, fragmentList.get(position), fragmentList.get(position).getClass().getSimpleName()).show(fragmentList.get(position)).commitAllowingStateLoss();
                } else {
                    if (fragmentList.get(position).isHidden()) {
                        ft.show(fragmentList.get(position)).commitAllowingStateLoss();
                    }
                }

                for (int i = 0; i < fragmentList.size(); i++) {
                    //隐藏fragment
                    if (position != i && fragmentList.get(i).isAdded()) {
                        ft.hide(fragmentList.get(i));
                    }
                }
            }
        });
    }

    /**
     * 不调用父类方法，不保存页面状态
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * selectTab also fires onTabSelected, so the complaint fragment is added or shown through the
     * normal tab path and the bar highlight stays in sync.
     */
    @Override
    public void onXinFangClick() {
        mBottomNavigationBar.selectTab(1);
    }

    /**
     * 进度&投诉记录
     */
    @Override
    public void onJinDuClick() {
        getLastFeedbackInfo();
    }

    /**
     * 满意度
     */
    @Override
    public void onManYiDuClick() {
        // Routed to the video complaint record flow, which first requires a login token.
        getVideoComplainRecord();
    }

    private void getVideoComplainRecord() {
        // A null or empty token counts as logged out, so a prompt and the login screen replace the
        // record list.
        if (TextUtils.isEmpty(App.getToken())) {
            ToastUtils.show(App.getContext(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
        } else {
            startActivity(new Intent(this, VideoComplainRecordActivity.class));
        }
    }

    /**
     * Chooses where the progress shortcut lands based on the user's latest feedback. With a record
     * it opens ComplainDetailActivity, with none it opens ProgressQueryActivity, and without a
     * token it goes to login before any request is sent.
     */
    private void getLastFeedbackInfo() {
        if (TextUtils.isEmpty(App.getToken())) {
            ToastUtils.show(App.getContext(), "请先登录");
            startActivity(new Intent(this, LoginActivity.class));
            return;
        }
        // The request runs on the io scheduler and the result is delivered on the main thread, so
        // the callbacks can start activities and show toasts.
        ApiStore.createApi(ApiService.class).lastFeedbackInfo(App.getToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<LastFeedbackResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(LastFeedbackResponse response) {
                        // A null response or a non-zero code ends here silently, with no toast and
                        // no navigation.
                        if (response != null && response.getCode() == 0) {
                            LastFeedbackResponse.DataBean data = response.getData();
                            if (data != null) {
                                int id = data.getId();
                                Intent intent = new Intent(MainActivity.this, ComplainDetailActivity.class);
                                intent.putExtra("id", id);
                                // Status is appended to an empty string, so an int status of 2
                                // arrives as the string "2", while the id stays an int extra.
                                intent.putExtra("status", data.getStatus() + "");
                                startActivity(intent);
                            } else {
                                // A successful reply with no data means there is no latest
                                // feedback, so the general progress query screen opens instead.
                                startActivity(new Intent(MainActivity.this, ProgressQueryActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every network or parsing failure shows the same server-unreachable toast
                        // and logs the message.
                        showToast("服务器暂时无法连接");
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Sends the installed version code to the server. When the reply asks for an update, it shows
     * a confirm dialog whose positive button downloads the version string the server returned.
     */
    private void checkVersion() {
        // A version code of -1 skips the check entirely, and no request is sent.
        if (App.getAppVersionCode() == -1) return;
        ApiStore.createApi(ApiService.class).checkVersion(String.valueOf(App.getAppVersionCode()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CheckVersionResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(CheckVersionResponse response) {
                        if (response != null && response.getCode() == 0) {
                            final CheckVersionResponse.DataBean data = response.getData();
                            if (data != null) {
                                if (data.isIsUpdate()) {//是否升级
                                    // A new dialog is built only when none exists or the previous
                                    // one is no longer showing, so repeated checks never stack two
                                    // update prompts.
                                    if (dialog == null || (!dialog.isShow())) {
                                        dialog = new SweetAlertDialog.Builder(MainActivity.this)
                                                .setCancelable(true)
                                                .setOnOutSideClick(true)
                                                .setMessage(data.getMessage())
                                                .setPositiveButton("确定", new SweetAlertDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, int which) {
                                                        // The version passed here comes from the server
                                                        // reply, not the installed app, and becomes the
                                                        // query parameter of the download URL.
                                                        downloadFile(data.getVersion());
                                                        dialog.dismiss();
                                                    }
                                                })
                                                .setNegativeButton("取消", new SweetAlertDialog.OnDialogClickListener() {
                                                    @Override
                                                    public void onClick(Dialog dialog, int which) {
                                                        dialog.dismiss();
                                                    }
                                                }).show();
                                    }
                                }
                            }
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        showToast("服务器暂时无法连接");
                        printLogd("e:" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Registers a DownloadReceiver for completion and notification-click broadcasts, then queues
     * the package with DownloadManager. It saves the returned id in SPUtils under
     * "EXTRA_DOWNLOAD_ID".
     */
    public void downloadFile(String version) {
        long downloadId = -1;
        downloadReceiver = new DownloadReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        registerReceiver(downloadReceiver, intentFilter);

        //创建一个下载的请求
        DownloadManager mDownloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadManager.Request requestApk = new DownloadManager.Request(
                Uri.parse("https://portal.example/app/feedback/download?version=" + version));
        requestApk.setTitle("廊坊智慧信访");
        requestApk.setDescription("正在下载...");
        requestApk.setMimeType("application/vnd.android.package-archive");
        requestApk.allowScanningByMediaScanner();
        //设置在下载管理界面中可见
        requestApk.setVisibleInDownloadsUi(true);
        //设置漫游状态下是否允许下载
        requestApk.setAllowedOverRoaming(false);
        // The file always lands at DownloadFile/xhxf.apk under the external storage root, which is
        // why storage permission gates checkVersion.
        requestApk.setDestinationUri(Uri.fromFile(new File(Environment.getExternalStorageDirectory() + "/DownloadFile/" + "xhxf.apk")));

        // The next setNotificationVisibility call overrides this one, so the notification stays
        // visible both during the download and after it completes.
        requestApk.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_ONLY_COMPLETION);

        //设置通知栏可见
        requestApk.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

        //将请求放到队列中
        downloadId = mDownloadManager.enqueue(requestApk);

        //保存下载队列id
        SPUtils.putLong(MainActivity.this, "EXTRA_DOWNLOAD_ID", downloadId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers sessions where no update was downloaded, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        if (downloadReceiver != null)
            unregisterReceiver(downloadReceiver);
    }

}
