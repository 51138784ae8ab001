/*
 * Declares the Retrofit endpoints of the feedback and complaint back end, from login and SMS codes
 * through submitting, listing, recalling and commenting on complaints, to chat rooms and file
 * transfer. ApiStore turns this interface into a working client, and each relative path here is
 * resolved against its base URL. Arguments travel as query parameters even on POST, except the
 * multipart upload and the path ids. Most calls return an RxJava Observable that sends the request
 * on subscribe. The two download overloads return a raw Call with @Streaming, so the body is read
 * as a stream rather than buffered. Several paths are shared: getData and progressQuery hit one
 * endpoint with different response types, and recallComplain and commitAgain hit another, with
 * commitAgain also sending type.
 */
package com.nordatec.zhxf.net;

import com.nordatec.zhxf.bean.AddConsultResponse;
import com.nordatec.zhxf.bean.CancleExitResponse;
import com.nordatec.zhxf.bean.CheckVersionResponse;
import com.nordatec.zhxf.bean.CommentInfoResponse;
import com.nordatec.zhxf.bean.ComplainCommitResponse;
import com.nordatec.zhxf.bean.EnterRoomResponse;
import com.nordatec.zhxf.bean.FeedbackDetailResponse;
import com.nordatec.zhxf.bean.GetDataResponse;
import com.nordatec.zhxf.bean.LastFeedbackResponse;
import com.nordatec.zhxf.bean.LoginResponse;
import com.nordatec.zhxf.bean.MakeMessageResponse;
import com.nordatec.zhxf.bean.ProgressMessageResponse;
import com.nordatec.zhxf.bean.ProgressQueryResponse;
import com.nordatec.zhxf.bean.RecallResponse;
import com.nordatec.zhxf.bean.ReplyResponse;
import com.nordatec.zhxf.bean.SendSMSResponse;
import com.nordatec.zhxf.bean.UploadAttachmentResponse;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Streaming;

/**
 * 请求接口
 */
public interface ApiService {
    /**
     * 登录
     * @param params
     * @return
     */
    @POST("app/feedback/login")
    Observable<LoginResponse> login(@QueryMap Map<String, String> params);

    /**
     * 发送短信验证码
     * @param phoneNumber
     * @return
     */
    @POST("auth/sms/send")
    Observable<SendSMSResponse> sendSms(@Query("phone") String phoneNumber);

    /**
     * 合并进度查询、历史申诉列表
     */
    @POST("app/feedback/getData")
    Observable<GetDataResponse> getData(@Query("iDisplayStart") String iDisplayStart, @Query("iDisplayLength") String iDisplayLength,
                                        @Query("token") String token, @Query("type") String type);

    /**
     * 进度查询2
     * @return
     */
    @POST("app/feedback/getData")
    Observable<ProgressQueryResponse> progressQuery(@QueryMap Map<String, String> params);

    /**
     * 投诉提交
     * @param params
     * @return
     */
    @POST("app/feedback/newAdd")
    Observable<ComplainCommitResponse> complainCommit(@QueryMap Map<String, String> params,
                                                      @Query("type") int type, @Query("contentType") int contentType,
                                                      @Query("publicStatus") int publicStatus, @Query("subType") int subType);

    /**
     * 上传附件
     * @param file
     * @return
     */
    @Multipart
    @POST("file/upload")
    Observable<UploadAttachmentResponse> uploadAttachment(@Part MultipartBody.Part file);

    /**
     * 获取投诉详情
     * @param id
     * @return
     */
    @POST("app/feedback/feedbackDetail/{id}")
    Observable<FeedbackDetailResponse> complainDetail(@Path("id") int id,
                                                                 @Query("token") String token);

    /**
     * 撤销投诉
     * @param id
     * @return
     */
    @POST("app/feedback/recall/{id}")
    Observable<RecallResponse> recallComplain(@Path("id") int id,
                                                         @Query("token") String token);

    /**
     * 重新提交
     * @param id
     * @return
     */
    @POST("app/feedback/recall/{id}")
    Observable<RecallResponse> commitAgain(@Path("id") int id,
                                                      @Query("token") String token,
                                                      @Query("type") String type);

    /**
     * 检查版本
     * @param version
     * @return
     */
    @Streaming
    @POST("app/feedback/checkVersion")
    Observable<CheckVersionResponse> checkVersion(@Query("version") String version);


    /**
     * 下载版本
     * @param version
     * @return
     */
    @Streaming
    @GET("app/feedback/download")
    Call<ResponseBody> download(@Query("version") String version);


    /**
     * 下载附件
     * @return
     */
    @Streaming
    @POST("file/downloadFile")
    Call<ResponseBody> download(@Query("filePath") String filePath, @Query("fileName") String fileName);

    /**
     * 进度详情
     * @param id
     * @param token
     * @return
     */
    @POST("app/feedback/progressMessage/list/{id}")
    Observable<ProgressMessageResponse> progressMessage(@Path("id") int id,
                                                                   @Query("token") String token);

    /**
     * Fetches one progress entry by id, filling the {id} placeholder from the int argument, with
     * the token as a query parameter. No bean type is declared, so Gson builds a generic map of
     * the JSON object. With Gson's default handling of Object values, nested objects become maps
     * and JSON numbers arrive as Double, so an id of 5 reads back as 5.0. Callers must cast each
     * value themselves.
     */
    @POST("app/feedback/progressMessage/{id}")
    Observable<Map<String, Object>> singleProgress(@Path("id") int id, @Query("token") String token);


    /**
     * 查看反馈
     * @param id
     * @param token
     * @return
     */
    @POST("app/feedback/reply/{infoId}")
    Observable<ReplyResponse> reply(@Path("infoId") int id,
                                                 @Query("token") String token);

    /**
     * 最后一条反馈
     * @return
     */
    @POST("app/feedback/lastFeedbackInfo")
    Observable<LastFeedbackResponse> lastFeedbackInfo(@Query("token") String token);

    /**
     * 评论
     * @param params
     * @return
     */
    @POST("app/feedback/comment/add")
    Observable<Map<String, Object>> addSatisfactionComment(@QueryMap Map<String, String> params,
                                                           @QueryMap Map<String, Integer> integerParams,
                                                           @Query("feedbackInfoId") long feedbackInfoId);

    /**
     * 更新
     * @param params
     * @return
     */
    @POST("app/feedback/comment/updateComment")
    Observable<Map<String, Object>> updateComment(@QueryMap Map<String, Object> params);

    /**
     * 通过反馈信息id查询对应的评价信息
     * @param infoId
     * @return
     */
    @POST("app/feedback/comment/{infoId}")
    Observable<CommentInfoResponse> getCommentInfo(@Path("infoId") int infoId, @Query("token") String token);

    /**
     * 进入聊天室
     * @param params
     * @return
     */
    @POST("app/chat/enterRoom")
    Observable<EnterRoomResponse> enterRoom(@QueryMap Map<String, String> params);

    /**
     * 虚拟人呼入
     * @param roomId
     * @return
     */
    @POST("app/chat/makeMessage/{roomId}")
    Observable<MakeMessageResponse> makeMessage(@Path("roomId") int roomId,
                                                         @Query("token") String token);

    /**
     * 退出聊天室
     * @param roomId
     * @return
     */
    @GET("app/chat/cancleExit/{roomId}")
    Observable<CancleExitResponse> cancleExit(@Path("roomId") int roomId);

    /**
     * 咨询
     * @param params
     * @return
     */
    @POST("app/feedback/progressMessage/add")
    Observable<AddConsultResponse> addConsult(@QueryMap Map<String, String> params);
}
