/*
 * Builds one shared Retrofit setup and hands out the ApiService created from it. Its OkHttp client
 * runs a cache interceptor that rewrites cache headers according to network state, uses 20-second
 * connect and read timeouts, and verifies servers through the inner trust manager. That trust
 * manager first applies the platform's default certificate checks, then refuses the handshake
 * while a Wi-Fi proxy or VPN is reported. Retrofit converts responses either to plain strings or
 * through Gson, and wraps each call as an RxJava Observable. Callers reach it through getInstance,
 * which creates it lazily once.
 */
package com.tordatia.schedule.api;

import android.util.Log;

import com.google.gson.GsonBuilder;
import com.tordatia.schedule.AppContext;
import com.tordatia.schedule.util.NetWorkUtils;
import com.tordatia.schedule.view.main.activity.WelcomeActivity;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiRetrofit {
    private String TAG = "ApiRetrofit";
    /**
     * volatile, so a thread that reads it outside the lock in getInstance sees a fully built
     * object.
     */
    private static volatile ApiRetrofit mApiRetrofit = null;
    private final Retrofit mRetrofit;
    private ApiService mApiService;

    private OkHttpClient mClient;

    /**
     * 设置缓存
     */
    private Interceptor mCacheInterceptor = chain -> {

        // 有网络时不使用缓存
        int maxAge = 0;
        // 无网络时，缓存可用一年
        int maxStale = 365;
        // 设置缓存策略，及超时策略
        CacheControl.Builder builder = new CacheControl.Builder();
        // Together these read as max-age=0 with a max-stale of 365 days, so a cached copy up to a
        // year old may answer the request when it is offline.
        builder.maxAge(maxAge, TimeUnit.SECONDS);
        builder.maxStale(maxStale, TimeUnit.DAYS);
        CacheControl cacheControl = builder.build();
        Request request = chain.request();
        //无网络时请求改用缓存策略
        if (!NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }
        // The same interceptor is registered as both application and network interceptor, so on a
        // real network call this body runs twice, once in each layer.
        Response originalResponse = chain.proceed(request);
        // Network state is checked again here rather than reused, so it can differ from the check
        // made before the call.
        if (NetWorkUtils.isNetworkAvailable(AppContext.getContext())) {
            //有网络时响应不缓存
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public ," + "max-age=" + 0)
                    .build();
        } else {
            // 28 days in seconds: 60*60*24*28 = 2,419,200, sent as max-stale in the response
            // header.
            int tempCacheTime = 60 * 60 * 24 * 28;
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public, only-if-cached, max-stale=" + tempCacheTime)
                    .build();
        }
    };

    public ApiRetrofit() {
        try {
            // The SSL socket factory and the trust manager passed with it are separate
            // MyX509TrustManager objects that apply the same checks.
            mClient = new OkHttpClient.Builder()
                    .addInterceptor(mCacheInterceptor)
                    .addNetworkInterceptor(mCacheInterceptor)
                    .sslSocketFactory(getSSLSocketFactory(), new MyX509TrustManager())
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS).build();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (KeyManagementException e) {
            e.printStackTrace();
        }
        //初始化retrofit
        mRetrofit = new Retrofit.Builder()
                .baseUrl(ApiConstant.BASE_SERVER_URL)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(new GsonBuilder().create()))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .client(mClient)
                .build();
        //初始化api(retrofit的网络请求接口)
        mApiService = mRetrofit.create(ApiService.class);
    }


    /**
     * 获取单例的
     */
    public static ApiRetrofit getInstance() {
        if (mApiRetrofit == null) {
            // The second null test stops two threads that both passed the first test from each
            // building an instance; the lock is Object.class, a monitor that other code in the
            // process can also take.
            synchronized (Object.class) {
                if (mApiRetrofit == null) {
                    mApiRetrofit = new ApiRetrofit();
                }
            }
        }
        return mApiRetrofit;
    }


    /**
     * 获取接口 --retrofit的网络请求接口
     */

    public ApiService getApiService() {

        return mApiService;
    }



    private SSLSocketFactory getSSLSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {

        SSLContext sslContext = SSLContext.getInstance("SSL");

        // Server certificates are judged by a MyX509TrustManager.
        sslContext.init(null, new TrustManager[]{new MyX509TrustManager()}, new SecureRandom());

        return sslContext.getSocketFactory();

    }


    private class MyX509TrustManager implements X509TrustManager {

        /**
         * Accepts any client chain without checking it.
         */
        @Override

        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {

        }

        @Override

        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {


            try {

                // A factory initialised with a null KeyStore uses the platform's default trusted
                // certificates.
                TrustManagerFactory factory = TrustManagerFactory.getInstance("X509");

                factory.init((KeyStore) null);

                TrustManager[] trustManagers = factory.getTrustManagers();

                // Every default trust manager must accept the chain; the first one to reject it
                // throws CertificateException and ends the handshake.
                for (TrustManager trustManager : trustManagers) {

                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);

                }

            } catch (NoSuchAlgorithmException e) {

                e.printStackTrace();

                // If the default checks cannot be set up, the certificate is rejected rather than
                // passed.
                throw new CertificateException(e);

            } catch (KeyStoreException e) {

                e.printStackTrace();

                throw new CertificateException(e);

            }


            // Reached only after the default checks pass; the issuer name of the first certificate
            // is used only in the log line below.
            X509Certificate ca = chain[0];


            String issuer = ca.getIssuerDN().getName();


            // 开启代理或VPN时拒绝连接
            if (WelcomeActivity.isWifiProxy(AppContext.mContext) ||WelcomeActivity.checkVPN(AppContext.mContext) ) {
                // Even a valid chain is refused while WelcomeActivity reports a Wi-Fi proxy or a
                // VPN, so no HTTPS call through this client succeeds while either is on.
                Log.d("print", getClass().getSimpleName() + ">>>>-------开启代理和vpn------>" + issuer);
                throw new CertificateException("开启代理和vpn");
            }


        }


        @Override

        public X509Certificate[] getAcceptedIssuers() {

            // An empty array names no accepted certificate authorities.
            return new X509Certificate[0];
        }
    }


}
