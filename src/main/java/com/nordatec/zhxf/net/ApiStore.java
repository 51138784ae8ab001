/*
 * Holds the single Retrofit client for the app, built once when the class loads. The client pairs
 * a lenient Gson converter with a fixed date pattern, an RxJava2 call adapter and an OkHttp client
 * with default settings. createApi then turns a service interface such as ApiService into a
 * callable implementation. getSSLSocketFactory builds a TLS socket factory that trusts only the
 * certificates passed to it.
 */
package com.nordatec.zhxf.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nordatec.zhxf.utils.ConstantUtil;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 请求类
 */

public class ApiStore {
    /**
     * Assigned once by createProxy in the static initializer, which runs before any static method,
     * so createApi always finds it set.
     */
    private static Retrofit retrofit;
    /**
     * Read once, when the static initializer builds the Retrofit instance. Changing this field
     * afterwards does not affect requests. Retrofit requires the value to end with "/". The system
     * property api.base.url, when set, points it at another server.
     */
    public static String baseUrl = System.getProperty("api.base.url", ConstantUtil.BASE_URL);

    static {
        //实例化
        createProxy();
    }

    /**
     * 创建相应的api服务
     * @param service
     * @param <T>
     * @return
     */
    public static <T> T createApi(Class<T> service) {
        // Retrofit.create returns a dynamic proxy; service must be an interface, or Retrofit
        // throws IllegalArgumentException.
        return retrofit.create(service);
    }

    /**
     * 创建retrofit对象
     */
    private static void createProxy() {
        //创建Gson格式解析器
        Gson gson = new GsonBuilder()
                .setDateFormat("yyyy.MM.dd HH:mm:ss")
                .setLenient()  //解析不规范的json
                .create();

        OkHttpClient okHttpClient = new OkHttpClient();
        // The builder starts from the fresh client's defaults, and nothing is added before
        // build(), so requests use OkHttp's default timeouts and no interceptors.
        OkHttpClient.Builder builder = okHttpClient.newBuilder();

        // Base URL, converter and call adapter are fixed here; the RxJava2 adapter is what lets
        // ApiService methods return Observable.
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(builder.build())
                .build();
    }

    //根据证书文件获取到SSLSocketFactory
    private static SSLSocketFactory getSSLSocketFactory(InputStream... certificates) {
        // Any failure while loading certificates or setting up TLS is printed and swallowed, so
        // the caller gets null instead of an exception.
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty keystore; it must be loaded before any entry can
            // be added.
            keyStore.load(null);
            int index = 0;
            for (InputStream certificate : certificates) {
                // Aliases follow argument order, so two streams are stored as "0" and "1".
                String alias = Integer.toString(index++);
                Certificate cert = certificateFactory.generateCertificate(certificate);
                keyStore.setCertificateEntry(alias, cert);
                // The stream is closed once its certificate has been read; close errors are
                // ignored.
                try {
                    if (certificate != null)
                        certificate.close();
                } catch (IOException e) {

                }
            }

            SSLContext sslContext = SSLContext.getInstance("TLS");
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // The trust managers are built only from this keystore, so only chains that end in the
            // supplied certificates are accepted, not the system defaults.
            trustManagerFactory.init(keyStore);
            // Null key managers mean no client certificate is offered.
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            return sslContext.getSocketFactory();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
