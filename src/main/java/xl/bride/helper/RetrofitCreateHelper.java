/*
 * Builds Retrofit service proxies that parse JSON with Gson and return RxJava 2 types. Each
 * createApi call builds a new Retrofit for its base URL, but all of them share one OkHttpClient,
 * built on first use and kept in sClient.
 */
package xl.bride.helper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import xl.bride.app.Bride;
import xl.bride.app.ConfigKeys;

/**
 * 创建Retrofit接口：Gson解析，返回Rx类型
 */
public class RetrofitCreateHelper {

    /**
     * In seconds, applied alike to connect, read and write.
     */
    private static final int TIMEOUT = 20;
    private static OkHttpClient sClient;

    public static <T> T createApi(Class<T> service, String baseUrl) {
        // A base URL that has a path must end in "/", or Retrofit's build throws.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(getClient())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(service);
    }

    /**
     * Built once, with the interceptors configured through Configurator at that time.
     */
    private static OkHttpClient getClient() {
        if (sClient == null) {
            final OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .readTimeout(TIMEOUT, TimeUnit.SECONDS)
                    .writeTimeout(TIMEOUT, TimeUnit.SECONDS);
            // The configuration value is taken as an ArrayList of Interceptor; a missing key gives
            // null, and the client is then built with no extra interceptors.
            final ArrayList<Interceptor> interceptors = Bride.getConfiguration(ConfigKeys.INTERCEPTOR);
            if (interceptors != null) {
                for (Interceptor interceptor : interceptors) {
                    // Added in list order, which is the order OkHttp runs them in for each call.
                    builder.addInterceptor(interceptor);
                }
            }
            sClient = builder.build();
        }
        return sClient;
    }
}
