/*
 * Calls ApiService directly against the test server, using AppTestBase's login and complaint
 * helpers to create state and raw POSTs through call to act as the office. Each test then checks
 * the parsed answer and reads the server's stored state back to confirm the effect.
 */
package com.nordatec.zhxf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.nordatec.zhxf.bean.UploadAttachmentResponse;
import com.nordatec.zhxf.net.ApiService;
import com.nordatec.zhxf.net.ApiStore;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/** The ApiService calls that no screen makes. */
public class ApiTest extends AppTestBase {
    private final ApiService api = ApiStore.createApi(ApiService.class);

    @Test
    public void singleProgressAndUpdateCommentAnswerFromTheServer() throws Exception {
        String token = login();
        int id = complaint(token, "api", 4);
        call("office/process/" + id + "?status=108&note=noted");
        // The message id is the first numeric id in the raw progress list, created by the office
        // step just before.
        int messageId = Integer.parseInt(find("\"id\":(\\d+)", call("app/feedback/progressMessage/list/" + id + "?token=" + token)));
        Map<String, Object> message = api.singleProgress(messageId, token).blockingFirst();
        // Untyped maps hold JSON numbers as Double, hence 0.0 rather than 0.
        assertEquals(0.0, message.get("code"));
        assertEquals("noted", ((Map<?, ?>) message.get("data")).get("content"));

        Map<String, Object> params = new HashMap<>();
        params.put("token", token);
        params.put("feedbackInfoId", id);
        params.put("evaluate", 3);
        // With no rating yet the update answers code 1; after comment/add stores evaluate 1, the
        // same call answers 0 and the stored value becomes 3.
        assertEquals(1.0, api.updateComment(params).blockingFirst().get("code"));
        call("app/feedback/comment/add?token=" + token + "&feedbackInfoId=" + id + "&evaluate=1");
        assertEquals(0.0, api.updateComment(params).blockingFirst().get("code"));
        assertTrue(call("app/feedback/comment/" + id + "?token=" + token).contains("\"evaluate\":3"));
    }

    @Test
    public void bothDownloadsGiveTheStoredBytes() throws Exception {
        byte[] bytes = {7, 8, 9};
        UploadAttachmentResponse upload = api.uploadAttachment(MultipartBody.Part.createFormData("file", "a.bin",
                RequestBody.create(MediaType.parse("*/*"), bytes))).blockingFirst();
        assertArrayEquals(bytes, api.download(upload.getUrl(), upload.getData()).execute().body().bytes());
        assertFalse(api.download("missing", "a.bin").execute().isSuccessful());
        // The one-argument form returns the APK bytes AppTestBase handed the server at start.
        assertArrayEquals(APK, api.download("2").execute().body().bytes());
    }
}
