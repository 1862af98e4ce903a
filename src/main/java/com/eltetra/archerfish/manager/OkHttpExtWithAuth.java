/*
 * Lazily creates one shared OkHttp client configured with timeouts, a token header, logging,
 * Stetho inspection and certificate pinning for the hosts returned by APIConstants.getDomains().
 * Each request passes through AuthInterceptor, which reads the token from the application object
 * on every call, then through logging and a final interceptor that logs the outcome for each host.
 * reInit rebuilds the client from the current domain list. The static helpers build a pinner from
 * the fixed pin map, load the matching certificate files from assets, and compute pins from
 * certificate bytes. TokenAuthenticator clears the stored token, logs in again and saves the new
 * token.
 */
package com.eltetra.archerfish.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.facebook.stetho.okhttp3.StethoInterceptor;
import com.eltetra.apprtc.ServerChoose;
import com.eltetra.apprtc.VideoConstants;
import com.eltetra.archerfish.common.APIConstants;
import com.eltetra.archerfish.common.Logger;
import com.eltetra.archerfish.core.network.config.NetworkConfig;
import com.eltetra.archerfish.http.OkHttpExtensionAbstract;
import com.eltetra.archerfish.ui.ChronicApplication;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.Authenticator;
import okhttp3.CertificatePinner;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONException;
import org.json.JSONObject;

public final class OkHttpExtWithAuth extends OkHttpExtensionAbstract {
    private static final Logger logger = new Logger(OkHttpExtWithAuth.class.getSimpleName(), true);

    /**
     * Shared instance; getInstance and initInstance are both synchronized on the class, so
     * concurrent first calls create it only once.
     */
    private static OkHttpExtWithAuth instance;
    private static synchronized void initInstance() {
        instance = new OkHttpExtWithAuth();
    }
    public static synchronized OkHttpExtWithAuth getInstance() {
        if (instance == null) {
            initInstance();
        }
        return instance;
    }
        
    private OkHttpExtWithAuth() {
    }
    
    /**
     * Builds a new client, so the pinner picks up whatever APIConstants.getDomains() returns at
     * the time of the call.
     */
    public void reInit(){
        initHttpClient();
    }
    
    @Override
    protected void initHttpClient(){
        // This array feeds the certificate pinner and is logged, so the set of pinned hosts can be
        // checked in the logs.
        String[] domains = APIConstants.getDomains().toArray(new String[0]);
        logger.d("domains = " + Arrays.toString(domains));
        
        // Application interceptors run in the order they are added: AuthInterceptor adds the
        // header, logging records the request line, then the lambda wraps the rest of the chain,
        // and Stetho sees each request as it goes on the network.
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .writeTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .addInterceptor(new AuthInterceptor())
            .addInterceptor(new HttpLoggingInterceptor(logger::d).setLevel(HttpLoggingInterceptor.Level.BASIC))
            .addNetworkInterceptor(new StethoInterceptor())
            .certificatePinner(NetworkConfig.INSTANCE.createCertificatePinner(domains))
            .addInterceptor(chain -> {
                // Last application interceptor: it logs the outcome for each host and rethrows, so
                // callers still receive the failure.
                Request request = chain.request();
                try {
                    Response response = chain.proceed(request);
                    logger.d(request.url().host() + " request SUCCESS");
                    return response;
                } catch (SSLPeerUnverifiedException e) {
                    logger.e(request.url().host() + " SSL PINNING FAILED: " + e.getMessage());
                    throw e;
                } catch (Exception e){
                    logger.e(request.url().host() + " other error: " + e.getMessage());
                    throw e;
                }
            });
        // Replacing httpClient is the only state this method changes; TokenAuthenticator also
        // reads this field.
        httpClient = builder.build();
    }

    /**
     * The keys name the certificate files in assets, and the values are public-key pins in the
     * sha256/ plus Base64 form that CertificatePinner and extractPublicKeyPin use. Map.of gives no
     * defined iteration order.
     */
    private static final Map<String, String> CERTIFICATE_SHA = Map.of(
            "AmazonRootCA1", "sha256/++MBgDH5WGvL9Bcn5Be30cRcL0f5O+NyoXuWtQdX1aI=",
            "AmazonRootCA2", "sha256/f0KW/FtqTjs108NpYj42SrGvOB2PpxIVM8nWxjPqJGE=",
            "AmazonRootCA3", "sha256/NqvDJlas/GRcYbcWE8S/IceH9cq77kg0jVhZeAPXq8k=",
            "AmazonRootCA4", "sha256/9+ze1cZgR9KO1kZrVDxA4HQ6voHRCSVNz4RdTCx4U8U=",
            "SFSRootCAG2", "sha256/KwccWaCgrnaw6tsrrSO61FgLacNgG2MMLq8GE6+oP5I=",
            "DigiCertBaltimoreCA-2G2", "sha256/56higu/MFWb/c2b0avLE5oN2ECS2C43RvzSUgx/2xIE="
    );

    /**
     * Adds every pin to every domain, so 2 domains give 12 entries. A host passes if any
     * certificate in its chain matches any of its pins, and an empty array gives a pinner that
     * checks no host.
     */
    public static CertificatePinner createCertificatePinner(final String[] domainArr) {
        CertificatePinner.Builder builder = new CertificatePinner.Builder();
        for (String certificate : CERTIFICATE_SHA.values()) {
            for (String domain : domainArr) {
                builder.add(domain, certificate);
            }
        }
        return builder.build();
    }

    /**
     * Reads assets/certificates/<key>.cer for each map key, in map iteration order. A file that
     * fails to open or read is logged and skipped, so the list can hold fewer than six entries,
     * and its positions need not line up with any key.
     */
    private static List<byte[]> loadCerDataArray(Context context) {
        List<byte[]> certDataList = new ArrayList<>(CERTIFICATE_SHA.size());
        for (String fileName : CERTIFICATE_SHA.keySet()) {
            logger.d("filename=" + fileName);
            try {
                String certPath = "certificates/" + fileName + ".cer";
                InputStream inputStream = context.getAssets().open(certPath);
                byte[] certBytes = readStreamToByteArray(inputStream);
                certDataList.add(certBytes);
                inputStream.close();
                Log.d("CertificateLoader", "Loaded certificate: " + fileName + ".cer (" + certBytes.length + " bytes)");
            } catch (Exception e) {
                Log.e("CertificateLoader", "Failed to load certificate: " + fileName, e);
            }
        }
        return certDataList;
    }

    /**
     * Parses X.509 bytes, hashes the encoded SubjectPublicKeyInfo with SHA-256 and Base64-encodes
     * the hash. This gives a pin in the same form as the CERTIFICATE_SHA values, and unparsable
     * bytes throw.
     */
    private static String extractPublicKeyPin(byte[] certBytes) throws Exception {
        CertificateFactory cf = CertificateFactory.getInstance("X.509");
        ByteArrayInputStream bis = new ByteArrayInputStream(certBytes);
        X509Certificate cert = (X509Certificate) cf.generateCertificate(bis);

        byte[] publicKeyBytes = cert.getPublicKey().getEncoded();

        // Calculate SHA-256 hash of public key
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        byte[] keyHash = digest.digest(publicKeyBytes);

        return "sha256/" + Base64.getEncoder().encodeToString(keyHash);
    }

    /**
     * Copies the stream in 1024-byte chunks until read returns -1, so 2500 bytes arrive as 1024,
     * 1024 and 452. The stream is left open for the caller to close.
     */
    private static byte[] readStreamToByteArray(InputStream input) throws Exception {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(chunk, 0, chunk.length)) != -1) {
            buffer.write(chunk, 0, bytesRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    /**
     * OkHttp authenticator, called on a 401 reply: it logs in again, stores the new token and
     * returns a request to retry. It is an inner class so that it can use the shared httpClient.
     */
    private class TokenAuthenticator implements Authenticator {

        @Override
        public Request authenticate(Route route, Response response) throws IOException {
            //所有重新授权的工作
            ChronicApplication.getInstance().setAppToken("");
            // The token has already been cleared, so AuthInterceptor adds no Authorization header
            // to the login call below.
            try {
                String username = "demo_user";
                String password = "PASSWORD_PLACEHOLDER";

                logger.i("require new access token");
                JSONObject authJson = new JSONObject();
                authJson.put("username", username);
                authJson.put("password", password);
                // Runs synchronously on the shared client, so the login goes through the same
                // interceptors and pinner.
                Request authRequest = buildJSONPostRequest(APIConstants.LOGIN, null, authJson);
                Response authResponse = httpClient.newCall(authRequest).execute();
                logger.i("require new access token response " + authResponse);

                // Returning a non-null request tells OkHttp to retry it, while null would end the
                // attempt. After a failed login the token stays empty.
                if(!authResponse.isSuccessful()) {
                    authResponse.close();
                    return response.request();
                }

                logger.i("require new access token successful");
                try {
                    // Reads the body once to get the token field. A missing field throws a
                    // JSONException, which is caught below, and finally still closes the response.
                    ChronicApplication.getInstance().setAppToken(new JSONObject(authResponse.body().string()).getString("token"));
                } finally {
                    authResponse.close();
                }
                // A copy of the original request with its headers unchanged.
                return response.request().newBuilder()
                        .build();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return response.request();
        }
    }

    /**
     * Static nested interceptor that reads the token from the application object on every request.
     */
    public static class AuthInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request originalRequest = chain.request();
            Request newRequest = originalRequest;
            // The header goes only on requests whose full URL starts with API_BASE_URL or
            // FILE_BASE_URL, and only while a token is set. With token abc, a call to API_BASE_URL
            // + users gets the header Authorization: abc, the raw token with no scheme prefix, and
            // addHeader appends rather than replaces.
            if ((originalRequest.url().toString().startsWith(APIConstants.API_BASE_URL) || originalRequest.url().toString().startsWith(APIConstants.FILE_BASE_URL))
                    && !TextUtils.isEmpty(ChronicApplication.getInstance().getAppToken())) {
                newRequest = originalRequest.newBuilder()
                        .addHeader("Authorization", ChronicApplication.getInstance().getAppToken())
                        .build();
            }
            return chain.proceed(newRequest);
        }
    }
}
