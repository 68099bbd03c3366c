package com.mirivo.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lidroid.xutils.http.RequestParams;
import com.mirivo.home.base.C2BHttpRequest;
import com.mirivo.home.base.Http;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class RequestRulesTest extends AppTestBase {
    @Test
    public void signatureIsMd5OfKeyTimestampAndSignKey() throws Exception {
        C2BHttpRequest http = new C2BHttpRequest(RuntimeEnvironment.getApplication(), (data, type) -> { });
        assertEquals(md5("13800000001" + "1715000000000" + C2BHttpRequest.HONGDOUKEY), http.getKey("13800000001", "1715000000000"));
        assertEquals(md5("1715000000000" + C2BHttpRequest.HONGDOUKEY), http.getKey(null, "1715000000000"));
    }

    /** Answers come back in any order; each must carry the type of its own request, failures too. */
    @Test
    public void requestsInFlightOnOneInstanceComeBackUnderTheirOwnTypes() {
        Map<Integer, String> answers = new HashMap<>();
        int[] calls = {0};
        C2BHttpRequest http = new C2BHttpRequest(RuntimeEnvironment.getApplication(), (data, type) -> {
            calls[0]++;
            answers.put(type, data);
        });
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
        assertTrue(answers.containsKey(3) && answers.containsKey(4));
        assertNull(answers.get(3));
        assertNull(answers.get(4));
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }
}
