/*
 * Checks NetworkSecurity.generateHeader for three requests at a fixed date, recomputing the
 * expected values on its own with MessageDigest and Mac. A JSON POST must carry content-md5 as the
 * Base64 MD5 of its body and sign it as the last line of the signed text. A GET signs its path
 * with the query still encoded and has no content-md5. A POST with an empty body gets no
 * content-md5 either.
 */
package com.prirovan.connector.sdk.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.util.Pair;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The request signature: signed text, signed header list and content-md5. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkSecurityTest {
    /**
     * A fixed date keeps the Date header, and with it the signature, the same on every run.
     */
    private static final Date DATE = new Date(1714552200000L); // Wed, 01 May 2024 08:30:00 GMT

    @Test
    public void postSignsBodyDigestAndGetSignsQuery() throws Exception {
        String json = "{\"login_ticket\":\"LT-1\"}";
        // The port 18080 must not appear in the expected Host header, which carries only the host.
        Request post = new Request.Builder().url("http://127.0.0.1:18080/c1/sessions")
                .post(RequestBody.create(json, MediaType.get("application/json"))).build();
        Map<String, String> headers = map(NetworkSecurity.generateHeader(post, "key", "secret", DATE));

        // The digest covers the body's UTF-8 bytes and is Base64-encoded with padding.
        String md5 = Base64.getEncoder().encodeToString(MessageDigest.getInstance("MD5").digest(json.getBytes(StandardCharsets.UTF_8)));
        assertEquals(md5, headers.get("content-md5"));
        assertEquals("127.0.0.1", headers.get("Host"));
        assertEquals("Wed, 01 May 2024 08:30:00 GMT", headers.get("Date"));
        // The signed text is the request line, then lowercase host, date and content-md5, joined
        // by a newline with none at the end, and headers= lists them in that same order. The
        // string is compared exactly, with one space after keyId's comma and none after the
        // others.
        assertEquals("Signature keyId=key, algorithm=hmac-sha256,headers=request-line host date content-md5,signature="
                        + hmac("secret", "POST /c1/sessions HTTP/1.1\nhost: 127.0.0.1\ndate: Wed, 01 May 2024 08:30:00 GMT\ncontent-md5: " + md5),
                headers.get("Authorization"));

        // The query is signed in its encoded form, %20 and not a space.
        Request get = new Request.Builder().url("http://127.0.0.1:18080/c1/offers?filter=a%20b").build();
        headers = map(NetworkSecurity.generateHeader(get, "key", "secret", DATE));
        assertNull(headers.get("content-md5"));
        assertEquals("Signature keyId=key, algorithm=hmac-sha256,headers=request-line host date,signature="
                        + hmac("secret", "GET /c1/offers?filter=a%20b HTTP/1.1\nhost: 127.0.0.1\ndate: Wed, 01 May 2024 08:30:00 GMT"),
                headers.get("Authorization"));

        Request emptyPost = new Request.Builder().url("http://127.0.0.1:18080/c1/login_tickets")
                .post(RequestBody.create(new byte[0], null)).build();
        assertNull(map(NetworkSecurity.generateHeader(emptyPost, "key", "secret", DATE)).get("content-md5"));
    }

    /**
     * A later pair with the same name overwrites an earlier one; the assertions only look headers
     * up by name.
     */
    private static Map<String, String> map(List<Pair<String, String>> headers) {
        Map<String, String> map = new HashMap<>();
        for (Pair<String, String> header : headers) {
            map.put(header.first, header.second);
        }
        return map;
    }

    /**
     * Key and text are both UTF-8, and the MAC is Base64-encoded the same way the Authorization
     * header expects.
     */
    private static String hmac(String secret, String text) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }
}
