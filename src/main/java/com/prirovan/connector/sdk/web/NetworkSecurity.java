/*
 * Builds signed request headers for okhttp requests. generateHeader assembles a string from the
 * request line, host, date and, when there is a body, an MD5 of the content. It signs that string
 * with HMAC-SHA256 under the secret and returns the headers the server needs to check the
 * signature again. generateMD5 and generateHMacSHA256 both return Base64 without line breaks, the
 * form placed in header values.
 */
package com.prirovan.connector.sdk.web;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

public class NetworkSecurity {

    public static final String KEY = "API Key";
    public static final String SECRET = "Secret";
    public static final String ALGORITHM_HMAC_SHA256 = "HmacSHA256";

    /**
     * Returns the Base64 HMAC-SHA256 of input keyed with key, both encoded in the platform default
     * charset, or null if the algorithm or the key is rejected.
     */
    static String generateHMacSHA256(String key, String input) {
        try {
            Mac mac = Mac.getInstance(ALGORITHM_HMAC_SHA256);
            mac.init(new SecretKeySpec(key.getBytes(Charset.defaultCharset()), ALGORITHM_HMAC_SHA256));
            return Base64.encodeToString(mac.doFinal(input.getBytes(Charset.defaultCharset())), Base64.NO_WRAP);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
        return null;
    }

    private static String convertByteArrayToString(byte[] byteArr) {
        BigInteger bigInteger = new BigInteger(1, byteArr);
        String hashText = bigInteger.toString(16);
        // Left-pad with zeros to 64 hex characters.
        while (hashText.length() < 64) {
            hashText = "0" + hashText;
        }
        return hashText;
    }

    /**
     * Hashes the message bytes in the default charset and returns the 16-byte digest as 24 Base64
     * characters.
     */
    public static String generateMD5(String message) {

        MessageDigest messageDigest = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");

        } catch (NoSuchAlgorithmException e) {
            C1Logger.error("Algorithm not available.", e);
        }

        messageDigest.update(message.getBytes());

        return Base64.encodeToString(messageDigest.digest(), Base64.NO_WRAP);
    }

    /**
     * The signed string joins the request line, a "host: " line and a "date: " line with newlines.
     * A "content-md5: " line is added only for POST, PUT or PATCH with a body of positive known
     * length. For GET /a?b=1 on host h, it begins "GET /a?b=1 HTTP/1.1\nhost: h\ndate: ". The
     * headers= list in Authorization names those same parts in the same order, so the two must
     * change together.
     */
    public static List<Pair<String, String>> generateHeader(Request request, String key, String secret, Date currentDate) {


        List<Pair<String, String>> headers = new ArrayList<>();


        String httpMethod = request.method();
        String uriQuery = request.url().encodedQuery();
        String uriPath = request.url().encodedPath();
        // The encoded query is kept as sent, so the signed resource matches what goes on the wire.
        // With no query, the path stands alone.
        String resource = TextUtils.isEmpty(uriQuery) ? uriPath : (uriPath + "?" + uriQuery);
        String httpVersion = "HTTP/1.1";

        String requestLine = httpMethod + " " + resource + " " + httpVersion;
        String host = "host: " + request.url().host();
        // Locale.US and GMT keep day names, month names and the hour fixed whatever the device
        // settings. The same xDate, with its " GMT" suffix, goes into both the signed string and
        // the Date header.
        SimpleDateFormat sdf = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        String xDate = sdf.format(currentDate)+" GMT";
        String date = "date: " + xDate;
        String content = "";
        String contentMD5 = "";

        if (httpMethod.equals("POST") || httpMethod.equals("PUT") || httpMethod.equals("PATCH")) {

            RequestBody body = request.body();
            try {

                // contentLength returns -1 when the length is unknown, so such bodies and empty
                // ones are signed without a content hash. An IOException is logged and likewise
                // leaves the hash out.
                if (body != null && body.contentLength() > 0) {
                    String jsonString = bodyToString(body);

                    contentMD5 = " content-md5";

                    headers.add(new Pair<String, String>("content-md5", generateMD5(jsonString)));

                    content = "\n" + "content-md5: " + generateMD5(jsonString);
                }


            } catch (IOException e) {
                C1Logger.verbose(e.getMessage());
            }

        }

        String stringToSign = requestLine + "\n" + host + "\n" + date + content;
        String signature = generateHMacSHA256(secret, stringToSign);
        String headersList = "request-line host date" + contentMD5;
        String algorithm = "hmac-sha256";
        String authHeader = String.format(Locale.US, "Signature keyId=%s, algorithm=%s," +
                "headers=%s,signature=%s", key, algorithm, headersList, signature);
        // The returned list holds content-md5 first when present, then Host, Date, Content-Type
        // and Authorization.
        headers.add(new Pair<String, String>("Host", request.url().host()));
        headers.add(new Pair<String, String>("Date", xDate));
        headers.add(new Pair<String, String>("Content-Type", "application/json"));
        headers.add(new Pair<String, String>("Authorization", authHeader));


        return headers;
    }

    /**
     * Writes the body into an okio buffer and reads it back as UTF-8 text for hashing.
     */
    private static String bodyToString(final RequestBody request) {
        try {
            final Buffer buffer = new Buffer();
            request.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            return "did not work";
        }
    }

}
