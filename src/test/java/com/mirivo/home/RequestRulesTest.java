/*
 * Pins down rules of C2BHttpRequest: how it signs requests, that several requests in flight on one
 * instance are each answered under the type number passed with them, failures included with null
 * data, and that its loading dialog belongs to the screen that made the request. Answers come
 * through the callback given to the constructor, which receives the response text and the type.
 */
package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;

import com.lidroid.xutils.http.RequestParams;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.Http;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class RequestRulesTest extends AppTestBase {
    @Test
    public void signatureIsMd5OfKeyTimestampAndSignKey() throws Exception {
        // The callback is never reached here, as only getKey is called.
        C2BHttpRequest http = new C2BHttpRequest(RuntimeEnvironment.getApplication(), (data, type) -> { });
        // The signature is the lowercase hex MD5 of key, timestamp and HONGDOUKEY joined in that
        // order; a null key leaves just timestamp and HONGDOUKEY.
        assertEquals(md5("13800000001" + "1715000000000" + C2BHttpRequest.HONGDOUKEY), http.getKey("13800000001", "1715000000000"));
        assertEquals(md5("1715000000000" + C2BHttpRequest.HONGDOUKEY), http.getKey(null, "1715000000000"));
    }

    /** Answers come back in any order; each must carry the type of its own request, failures too. */
    @Test
    public void requestsInFlightOnOneInstanceComeBackUnderTheirOwnTypes() {
        // Answers are stored by type, so a mixed-up type would put text under the wrong key.
        Map<Integer, String> answers = new HashMap<>();
        // A one-element array lets the lambda change the count.
        int[] calls = {0};
        C2BHttpRequest http = new C2BHttpRequest(RuntimeEnvironment.getApplication(), (data, type) -> {
            calls[0]++;
            answers.put(type, data);
        });
        // Types 0 to 2 go to paths the backend serves; types 3 and 4 go to a path it does not,
        // once by GET and once by POST.
        http.getHttpResponse(Http.GETNOTICE + "COMMUNITYID=1", 0);
        http.getHttpResponse(Http.REGISTERJPUSH + "ALIAS=1&TYPE=2", 1);
        RequestParams params = new RequestParams();
        params.addBodyParameter("uid", "1");
        http.postHttpResponse(Http.GET_YUN_XIN_TOKEN, params, 2);
        http.getHttpResponse(Http.HOST + "/hodo/v1/owner/noSuchThing?", 3);
        http.postHttpResponse(Http.HOST + "/hodo/v1/owner/noSuchThing", new RequestParams(), 4);
        waitUntil(() -> calls[0] == 5);
        assertTrue(answers.get(0).contains("电梯年检公告"));
        assertTrue(answers.get(1).contains("注册成功"));
        assertTrue(answers.get(2).contains("\"token\""));
        // containsKey shows that the callback ran for 3 and 4, and the null values show that
        // failures report null data.
        assertTrue(answers.containsKey(3) && answers.containsKey(4));
        assertNull(answers.get(3));
        assertNull(answers.get(4));
    }

    @Test
    public void aLoaderCancelledByBackIsNotReusedByTheNextScreen() {
        int[] answers = {0};
        Activity first = Robolectric.buildActivity(Activity.class).setup().get();
        new C2BHttpRequest(first, (data, type) -> answers[0]++).getHttpResponse(Http.GETNOTICE + "COMMUNITYID=1", 0);
        // Cancels the first screen's loading dialog, as the back key would; the request still
        // answers once.
        ShadowDialog.getLatestDialog().cancel();
        waitUntil(() -> answers[0] == 1);
        Activity second = Robolectric.buildActivity(Activity.class).setup().get();
        new C2BHttpRequest(second, (data, type) -> answers[0]++).getHttpResponse(Http.GETNOTICE + "COMMUNITYID=1", 1);
        Dialog loader = ShadowDialog.getLatestDialog();
        // The second request must show a loader built on the second activity, not reuse the
        // cancelled one.
        assertTrue(loader.isShowing());
        // The dialog's context is a wrapper, so its base context is compared.
        assertSame(second, ((ContextWrapper) loader.getContext()).getBaseContext());
        waitUntil(() -> answers[0] == 2);
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        // Lowercase hex, padded to 32 digits because BigInteger drops leading zero bytes.
        return String.format("%032x", new BigInteger(1, d));
    }
}
