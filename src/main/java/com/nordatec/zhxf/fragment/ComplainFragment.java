/*
 * Collects a complaint form, checks it and sends it to the server, with an optional attachment
 * uploaded before the complaint is sent. Every click goes through onClick. The pickers fill labels
 * and store area codes and category ids in fields. A chosen file flows from onActivityResult into
 * uploadAttachment, which stores the server's path and name. The confirm button checks the login
 * and the required fields, then commit() reads all of this shared state and sends it. A successful
 * commit resets the fields and labels it clears, and the network calls run on the io scheduler and
 * report back on the main thread.
 */
package com.nordatec.zhxf.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.coop.base.BaseFragment;
import com.coop.base.utils.TimeUtils;
import com.coop.base.utils.ToastUtils;
import com.nordatec.zhxf.App;
import com.nordatec.zhxf.R;
import com.nordatec.zhxf.activity.LoginActivity;
import com.nordatec.zhxf.activity.ProgressQueryActivity;
import com.nordatec.zhxf.bean.ComplainCommitResponse;
import com.nordatec.zhxf.bean.UploadAttachmentResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;
import com.nordatec.zhxf.utils.UriTofilePath;
import com.nordatec.zhxf.view.ComplainFormItem;
import com.lljjcoder.Interface.OnCityItemClickListener;
import com.lljjcoder.bean.CityBean;
import com.lljjcoder.bean.DistrictBean;
import com.lljjcoder.bean.ProvinceBean;
import com.lljjcoder.citywheel.CityConfig;
import com.lljjcoder.style.citypickerview.CityPickerView;
import com.lljjcoder.style.citypickerview.MDPickerView;
import com.lljjcoder.style.citypickerview.XZPickerView;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * 投诉页面fragment
 *
 */
public class ComplainFragment extends BaseFragment implements View.OnClickListener{

    private ComplainFormItem cfiWorkplace;
    private ComplainFormItem cfiEmail;
    private TextView region;//市区县
    private ComplainFormItem cfiAddress;
    private EditText etIDCard;
    private ComplainFormItem name;
    private TextView eventTime;
    private ComplainFormItem etTitle;
    private TextView tvFile;
    private ImageView ivFile;
    private Button btnCommit;
    /**
     * One picker instance serves both the own region field and the 问题发生地 field. selectRegion
     * replaces its listener before each show, so the field most recently passed in decides which
     * label is written and whether the codes change.
     */
    private CityPickerView mCityPicker = new CityPickerView();
    /**
     * 性质分类 选择器
     */
    private XZPickerView mXZPickerView = new XZPickerView();
    /**
     * 目的分类 选择器
     */
    private MDPickerView mMDPickerView= new MDPickerView();
    /**
     * Written only by the 问题发生地 picker; the own region (市区县) picker just fills its label.
     */
    private String occurAreaFirId = "";//“市”的code
    private String occurAreaSecId = "";//"区县"的code
    private String occurAreaId = "";//"街道乡镇"的code
    /**
     * Holds the province id chosen in the 目的分类 picker. commit() parses it with Integer.valueOf,
     * so the submit stops while it is empty.
     */
    private String aimType = "";
    private ComplainFormItem etAbstract;
    private TextView tvAimType;
    private TextView tvPropertyType;
    private TextView eventRegion;
    /**
     * Holds the district id chosen in the 性质分类 picker. commit() parses it with Integer.valueOf,
     * so the submit stops while it is empty.
     */
    private String contentType = "";
    private ComplainFormItem cfiEventAddress;
    private RadioButton rbYes;
    private RadioButton rbNo;
    private RadioGroup rgPublicStatus;
    /**
     * filePath and fileName are set only when an upload returns code 0. Each later successful
     * upload overwrites them, so only the last attachment is sent with the complaint; a failed
     * upload keeps them and puts fileName back on the label.
     */
    private String filePath = "";//上传文件成功后返回的路径
    private String fileName = "";//上传文件成功后返回的文件名
    /**
     * Changed only by the radio group listener set in initListener. If the checked button never
     * changes, commit() sends the starting value 1.
     */
    private int publicStatus = 1;//是否公开的状态：1：公开   0：不公开

    @Override
    protected View initView() {
        // The view is inflated with a null parent, so the root view's layout attributes from the
        // XML are not applied; BaseFragment receives the returned view.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_complain, null);

        name = (ComplainFormItem) view.findViewById(R.id.cfi_name);
        eventTime = (TextView) view.findViewById(R.id.tv_time);
        region = (TextView) view.findViewById(R.id.tv_region);
        eventRegion = (TextView) view.findViewById(R.id.tv_event_region);//发生地
        etTitle = (ComplainFormItem)view.findViewById(R.id.cfi_title);
        etAbstract = (ComplainFormItem) view.findViewById(R.id.cfi_abstract);
        tvFile = (TextView) view.findViewById(R.id.tv_file);
        ivFile = (ImageView) view.findViewById(R.id.iv_file);
        btnCommit = (Button) view.findViewById(R.id.btn_confirm);

        // The three pickers are bound to the host activity here, before any select method calls
        // setConfig and showCityPicker on them.
        mCityPicker.init(mActivity);
        mXZPickerView.init(mActivity);
        mMDPickerView.init(mActivity);

        etIDCard = (EditText) view.findViewById(R.id.et_idcard);
        cfiAddress = (ComplainFormItem) view.findViewById(R.id.cfi_address);
        cfiEmail = (ComplainFormItem) view.findViewById(R.id.cfi_email);
        cfiWorkplace = (ComplainFormItem) view.findViewById(R.id.cfi_workplace);
        tvAimType = (TextView) view.findViewById(R.id.tv_aim_type);
        tvPropertyType = (TextView) view.findViewById(R.id.tv_property_type);
        cfiEventAddress = (ComplainFormItem) view.findViewById(R.id.cfi_event_address);
        rbYes = (RadioButton) view.findViewById(R.id.rb_yes);
        rbNo = (RadioButton) view.findViewById(R.id.rb_no);
        rgPublicStatus = (RadioGroup) view.findViewById(R.id.rg_public_status);

        return view;
    }

    @Override
    protected void initListener() {
        // Views must already be found by initView, because each listener below is set on those
        // fields.
        super.initListener();
        tvFile.setOnClickListener(this);
        ivFile.setOnClickListener(this);
        btnCommit.setOnClickListener(this);
        eventTime.setOnClickListener(this);
        region.setOnClickListener(this);
        eventRegion.setOnClickListener(this);
        tvPropertyType.setOnClickListener(this);
        tvAimType.setOnClickListener(this);
        // Maps the checked radio id to publicStatus. Any other id leaves the previous value in
        // place.
        rgPublicStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_yes:
                        publicStatus = 1;
                        break;
                    case R.id.rb_no:
                        publicStatus = 0;
                        break;
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:
                // The checks run in form order and stop at the first failure, so at most one toast
                // shows. Without a token the user is sent to the login screen and nothing is
                // submitted.
                if (TextUtils.isEmpty(App.getToken())) {
                    ToastUtils.show(App.getContext(), "请先登录");
                    startActivity(new Intent(mActivity, LoginActivity.class));
                    return;
                }

                if (TextUtils.isEmpty(name.getEditTextValue())) {
                    ToastUtils.show(App.getContext(), "请输入姓名");
                    return;
                }

                if (TextUtils.isEmpty(etIDCard.getText().toString().trim())) {
                    ToastUtils.show(App.getContext(), "请输入身份证号码");
                    return;
                }

                if (TextUtils.isEmpty(eventTime.getText().toString().trim())) {
                    ToastUtils.show(App.getContext(), "请选择事件时间");
                    return;
                }

                if (TextUtils.isEmpty(eventRegion.getText().toString().trim())) {
                    ToastUtils.show(App.getContext(), "请选择问题发生地");
                    return;
                }

                if (TextUtils.isEmpty(cfiEventAddress.getEditTextValue())) {
                    ToastUtils.show(App.getContext(), "请输入反映情况的详细地址");
                    return;
                }

                if (TextUtils.isEmpty(etTitle.getEditTextValue())) {
                    ToastUtils.show(App.getContext(), "请输入标题");
                    return;
                }

                if (TextUtils.isEmpty(etAbstract.getEditTextValue())) {
                    ToastUtils.show(App.getContext(), "请输入内容摘要");
                    return;
                }

                // These two are checked through the stored ids rather than the labels, because
                // commit() parses the ids with Integer.valueOf and an empty string would throw
                // there.
                if (TextUtils.isEmpty(contentType)) {
                    ToastUtils.show(App.getContext(), "请选择性质分类");
                    return;
                }

                if (TextUtils.isEmpty(aimType)) {
                    ToastUtils.show(App.getContext(), "请选择目的分类");
                    return;
                }

                commit();
                break;
            case R.id.iv_file:
            case R.id.tv_file:
                //上传附件
                RxPermissions permissions = new RxPermissions(ComplainFragment.this);
                permissions.request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new
                        Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean granted) throws Exception {
                        if (granted) {
                            Log.e(TAG,"全部允许了");
                            Intent intent = new Intent(
                                    Intent.ACTION_GET_CONTENT);
                            intent.setType("*/*");//无类型限制
                            intent.addCategory(Intent.CATEGORY_OPENABLE);
                            // The result arrives in onActivityResult, which checks only resultCode
                            // and not this request code 1.
                            startActivityForResult(intent, 1);
                        } else {
                            ToastUtils.show(App.getContext(), "拒绝该权限将影响附件上传,请在设置中打开授权");
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.e(TAG,"{accept}");
                    }
                }, new Action() {
                    @Override
                    public void run() throws Exception {
                        Log.e(TAG,"{run}");
                    }
                });
                break;
            case R.id.tv_time:
                //事件时间选择
                TimePickerView pickerView = new TimePickerBuilder(mActivity,
                        new OnTimeSelectListener() {
                            @Override
                            public void onTimeSelect(Date date, View v) {//选中事件回调
                                eventTime.setText(TimeUtils.formatDate(date));
                            }
                        }).build();
                pickerView.show();
                break;
            case R.id.tv_region:
                //市区县
                selectRegion(region);
                break;
            case R.id.tv_event_region:
                //事件发生地-市区县
                selectRegion(eventRegion);
                break;
            case R.id.tv_property_type:
                //性质分类
                selectPropertiesType(tvPropertyType);
                break;
            case R.id.tv_aim_type:
                //目的分类
                selectAimType(tvAimType);
                break;
        }
    }

    /**
     * 投诉信息提交方法
     */
    private void commit() {
        // Each value is read from the views or fields at the moment of the call. Optional fields
        // such as address, email and work place may be sent as empty strings.
        HashMap<String, String> params = new HashMap<>();
        params.put("name",name.getEditTextValue());
        params.put("areaId","130000");
        params.put("address",cfiAddress.getEditTextValue());
        params.put("idCard",etIDCard.getText().toString().trim());
        params.put("email",cfiEmail.getEditTextValue());
        params.put("workPlace",cfiWorkplace.getEditTextValue());
        params.put("occurDate",eventTime.getText().toString().trim());
        params.put("occurAreaFirId",occurAreaFirId);
        params.put("occurAreaSecId",occurAreaSecId);
        params.put("occurAreaId",occurAreaId);
        params.put("addressInfo",cfiEventAddress.getEditTextValue());
        params.put("title",etTitle.getEditTextValue());
        params.put("content",etAbstract.getEditTextValue());
        // Both are empty unless an upload succeeded, and then they hold the values returned by the
        // last successful upload.
        params.put("filePath",filePath);
        params.put("fileName",fileName);

        // onClick has already checked that the token is not empty before commit() is reached.
        params.put("token",App.getToken());

        // aimType and contentType hold numeric ids from the pickers (onClick checks that both were
        // picked), since they are parsed to Integer here. The request runs on the io scheduler and
        // results return on the main thread so views can be updated.
        ApiStore.createApi(ApiService.class).complainCommit(params, Integer.valueOf(aimType), Integer.valueOf(contentType), publicStatus, 4)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<ComplainCommitResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ComplainCommitResponse response) {
                        Log.d("ComplainFragment", "response=" + response);
                        // A null response or any non-zero code leaves the form and all stored ids
                        // untouched, so the user can submit again without re-entering anything. No
                        // message is shown in that case.
                        if (response != null) {
                            if (response.getCode() == 0) {
                                ToastUtils.show(App.getContext(), "提交成功");
                                // The visible fields are cleared here, and with them the stored area
                                // codes, category ids and attachment, so none is sent again.
                                name.setEditTextValue("");
                                eventTime.setText("");
                                region.setText("");
                                etTitle.setEditTextValue("");
                                etAbstract.setEditTextValue("");
                                tvAimType.setText("");
                                tvPropertyType.setText("");

                                etIDCard.setText("");
                                cfiAddress.setEditTextValue("");
                                cfiEmail.setEditTextValue("");
                                cfiWorkplace.setEditTextValue("");
                                cfiEventAddress.setEditTextValue("");
                                eventRegion.setText("");
                                tvFile.setText("");
                                occurAreaFirId = occurAreaSecId = occurAreaId = "";
                                aimType = contentType = filePath = fileName = "";

                                // After the reset the user is taken to the progress query screen.
                                startActivity(new Intent(mActivity,ProgressQueryActivity.class));
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a connection or parsing failure the form is kept exactly as it was,
                        // so nothing needs to be re-entered.
                        showToast("服务器暂时无法连接");
                        Log.d("ComplainFragment", "error=" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 上传附件
     * @param filePath
     */
    private void uploadAttachment(String filePath) {
        File file = new File(filePath);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("*/*"), file);

        MultipartBody.Part body = null;
        try {
            // The name goes into the multipart header URL-encoded as UTF-8, so a name with a
            // space, such as "a b.pdf", is sent as "a+b.pdf". If the encoding were unsupported,
            // the method would return without uploading or showing a dialog.
            body = MultipartBody.Part.createFormData("file", URLEncoder.encode(file.getName(), "UTF-8"), requestFile);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }

        ApiStore.createApi(ApiService.class).uploadAttachment(body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<UploadAttachmentResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // The dialog opens on subscribe and is closed in onError or onComplete,
                        // whichever one ends the call.
                        showDialog();
                    }

                    @Override
                    public void onNext(UploadAttachmentResponse response) {
                        // On success the response data becomes fileName and the url becomes
                        // filePath, both for commit(). The label keeps the local name that
                        // onActivityResult set.
                        if (response != null && response.getCode() == 0) {
                            fileName = response.getData();
                            ComplainFragment.this.filePath = response.getUrl();
                            showToast("附件上传成功");
                        } else {
                            // Restores the label to the last name that uploaded successfully, or
                            // to blank if there is none, so it matches what commit() would send.
                            tvFile.setText(fileName);
                            showToast("附件上传失败");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissDialog();
                        tvFile.setText(fileName);
                        showToast("附件上传失败");
                        printLogd("error=" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        dismissDialog();
                    }
                });
    }

    /**
     * 市-区县 选择
     */
    public void selectRegion(final TextView editText) {
        // The config is rebuilt on each call, and the listener is replaced so that it captures the
        // TextView passed in.
        CityConfig cityConfig = new CityConfig.Builder().title("河北省").provinceCyclic(false)
                .cityCyclic(false).districtCyclic(false).build();
        mCityPicker.setConfig(cityConfig);

        mCityPicker.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Only the 问题发生地 field sets the occurrence codes, all three together.
                if (editText == eventRegion) {
                    occurAreaFirId = province.getId();
                    occurAreaSecId = city.getId();
                    occurAreaId = district.getId();
                }
                // The label joins the three names with commas. For example, names A, B and C show
                // as "A,B,C".
                editText.setText(province.getName() + "," + city.getName() + "," + district.getName());
            }

            @Override
            public void onCancel() {
                // Cancelling hides the picker and keeps the label and the codes from any earlier
                // pick.
                mCityPicker.hide();
                ToastUtils.show(App.getContext(), "已取消");
            }
        });

        mCityPicker.showCityPicker();
    }

    /**
     * 性质分类选择
     * @param textView
     */
    public void selectPropertiesType(final TextView textView) {
        CityConfig cityConfig = new CityConfig.Builder().title("性质分类").provinceCyclic(false)
                .cityCyclic(false).districtCyclic(false).build();
        mXZPickerView.setConfig(cityConfig);

        mXZPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                // Only the district id is stored, and commit() parses it as an integer. The label
                // shows all three names.
                contentType = district.getId();
                textView.setText(province.getName() + "," + city.getName() + "," + district.getName());
            }

            @Override
            public void onCancel() {
                mXZPickerView.hide();
                ToastUtils.show(App.getContext(), "已取消");
            }
        });

        mXZPickerView.showCityPicker();
    }

    /**
     * 目的分类
     * @param tvAimType 目的分类展示组件
     */
    private void selectAimType(final TextView tvAimType) {
        // WheelType.PRO limits this picker to its first level, so only the province value is used
        // and the city and district arguments are ignored.
        CityConfig cityConfig = new CityConfig.Builder().title("目的分类").setCityWheelType(CityConfig.WheelType.PRO)
                .provinceCyclic(false).build();
        mMDPickerView.setConfig(cityConfig);

        mMDPickerView.setOnCityItemClickListener(new OnCityItemClickListener() {
            @Override
            public void onSelected(ProvinceBean province, CityBean city, DistrictBean district) {
                aimType = province.getId();
                tvAimType.setText(province.getName());
            }

            @Override
            public void onCancel() {
                mMDPickerView.hide();
                ToastUtils.show(App.getContext(), "已取消");
            }
        });

        mMDPickerView.showCityPicker();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick is ignored, and the label and any uploaded attachment stay as they
        // were.
        if (resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            // The content Uri is turned into a file path by UriTofilePath. An empty result skips
            // both the label update and the upload.
            String path = UriTofilePath.getFilePathByUri(mActivity, uri);
            Log.d("ComplainFragment", "path=" + path);
            if (!TextUtils.isEmpty(path)) {
                // The text after the last slash becomes the label. For example,
                // "/sdcard/docs/b.pdf" gives pos 14 and "b.pdf". With no slash, lastIndexOf
                // returns -1, pos becomes 0 and the whole path shows.
                int pos = path.lastIndexOf("/") + 1;
                tvFile.setText(path.substring(pos));
                uploadAttachment(path);
            }
        }
    }
}
