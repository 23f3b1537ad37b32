/*
 * Builds the app's HTTP layer. One ApiClient holds one OkHttpClient and one Retrofit, both created
 * on the first service request, and hands out Retrofit service interfaces that are created once
 * and cached in fields. An interceptor stamps every outgoing request with the current language,
 * platform and version headers, the device user agent, the logged-in user's session id and the
 * provisioning id held in AppState, reading each value at request time. Responses are parsed with
 * the Gson from GsonHelper, whose type adapter stores any provisioning block back into AppState,
 * so following requests carry its id. Order calls can also use a per-call client with connection
 * retries off.
 */
package gr.bribenor.com.clickdelivery.api;

import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import gr.bribenor.com.clickdelivery.Storage;
import gr.bribenor.com.clickdelivery.api.model.Provisioning;
import gr.bribenor.com.clickdelivery.api.model.User;
import gr.bribenor.com.clickdelivery.api.service.AddressService;
import gr.bribenor.com.clickdelivery.api.service.BusinessRestaurantService;
import gr.bribenor.com.clickdelivery.api.service.MenuItemService;
import gr.bribenor.com.clickdelivery.api.service.MiscService;
import gr.bribenor.com.clickdelivery.api.service.OrderService;
import gr.bribenor.com.clickdelivery.api.service.PaymentService;
import gr.bribenor.com.clickdelivery.api.service.PinataService;
import gr.bribenor.com.clickdelivery.api.service.PlacesRestaurantService;
import gr.bribenor.com.clickdelivery.api.service.PrivacyService;
import gr.bribenor.com.clickdelivery.api.service.RegionService;
import gr.bribenor.com.clickdelivery.api.service.RestaurantService;
import gr.bribenor.com.clickdelivery.api.service.UserService;
import gr.bribenor.com.clickdelivery.global.AppState;
import gr.bribenor.com.clickdelivery.manager.UserManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.ConnectionSpec;
import okhttp3.Credentials;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.TlsVersion;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    private static final String HEADER_ACCEPT_LANGUAGE = "Accept-Language";
    private static final String HEADER_USER_AGENT = "User-Agent";

    /**
     * Header names that both interceptors below add to every request.
     */
    private static final String HEADER_X_CORE_PLATFORM = "X-core-platform";
    private static final String HEADER_X_CORE_VERSION = "X-core-version";
    private static final String HEADER_X_CORE_OS = "X-core-os";
    private static final String HEADER_X_CORE_SESSION_ID = "X-core-session-id";
    private static final String HEADER_X_CORE_DOCUMENT_VERSION = "X-core-document-version";
    private static final String HEADER_X_CORE_PROVISIONING_ID = "X-core-provisioning-id";

    /**
     * Query parameter carrying the app language; only the retrying client adds it.
     */
    private static final String QUERY_LANG = "lang";

    private static ApiClient sInstance;

    /**
     * Built once on the first buildService call and shared by every cached service.
     */
    private Retrofit mRetrofit;
    private OkHttpClient mHttpClient;

    private UserService mUserService;
    private AddressService mAddressService;

    private RestaurantService mRestaurantService;
    private BusinessRestaurantService mBusinessRestaurantService;
    private PlacesRestaurantService mPlacesRestaurantService;

    private MenuItemService mMenuItemService;
    private OrderService mOrderService;
    private RegionService mRegionService;
    private PaymentService mPaymentService;
    private PinataService mPinataService;
    private MiscService mMiscService;
    private PrivacyService mPrivacyService;

    /**
     * Set once in the constructor. If Storage has no app UUID at that moment, it stays null and
     * neither interceptor adds a User-Agent header for the life of this instance.
     */
    private String mUserAgent = null;

    private ApiClient() {
        // initialize the user agent
        if (Storage.hasAppUUID()) {
            mUserAgent = "okhttp:/" + Storage.getAppUUID();
        }
    }

    public static ApiClient getInstance() {
        // Created on the first call; every later call returns the same instance, so the cached
        // client and services are shared app-wide.
        if (sInstance == null) {
            sInstance = new ApiClient();
        }
        return sInstance;
    }

    @SuppressWarnings("unchecked")
    private <T> T buildService(Class<T> service) {
        // The client and Retrofit are built only on the first service request; every service
        // created afterwards reuses them.
        if (mRetrofit == null) {
            if (mHttpClient == null) {
                mHttpClient = buildHttpClient();
            }

            // The base URL can be overridden with the api.base.url system property, with the fixed
            // default used otherwise; Retrofit requires it to end in a slash so relative service
            // paths resolve.
            mRetrofit = new Retrofit.Builder()
                    .client(mHttpClient)
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(buildGson()))
                    .baseUrl(System.getProperty("api.base.url", "https://api.food-app.example/api/v1/"))
                    .build();
        }
        // Retrofit builds a new proxy on each create; callers go through the getters, which keep
        // the result in a field.
        return mRetrofit.create(service);
    }

    @SuppressWarnings("unchecked")
    private <T> T buildNonRetryService(Class<T> service) {
        // Unlike buildService, nothing is cached here: each call builds a new OkHttpClient and
        // Retrofit, so each returned service has its own connection pool.
        OkHttpClient httpClient = buildNonRetryHttpClient();

        Retrofit.Builder builder = new Retrofit.Builder()
                .client(httpClient)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(buildGson()))
                .baseUrl(System.getProperty("api.base.url", "https://api.food-app.example/api/v1/"));

        return builder.build().create(service);
    }

    private OkHttpClient buildHttpClient() {
        final OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor runs on every request and reads language, user and provisioning at that
        // moment, so a language change, a login or a new provisioning id applies to the next call
        // without rebuilding the client.
        builder.addInterceptor(chain -> {
            Request originalRequest = chain.request();

            String language = AppState.getInstance().getLanguage();

            // The language goes both into the lang query parameter and into the Accept-Language
            // header below.
            HttpUrl httpUrl = originalRequest.url().newBuilder()
                    .addQueryParameter(QUERY_LANG, language)
                    .build();

            // Request customization: add request headers
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .url(httpUrl)
                    .addHeader(HEADER_ACCEPT_LANGUAGE, language)
                    .addHeader(HEADER_X_CORE_PLATFORM, "android")
                    .addHeader(HEADER_X_CORE_DOCUMENT_VERSION, "2")
                    .addHeader(HEADER_X_CORE_VERSION, "3.1.0 (11109)")
                    .addHeader(HEADER_X_CORE_OS, Build.VERSION.RELEASE);

            // add the user agent to the request header
            if (!TextUtils.isEmpty(mUserAgent)) {
                requestBuilder.addHeader(HEADER_USER_AGENT, mUserAgent);
            }

            // add the session id
            User user = UserManager.getInstance().getUser();
            // The session id is sent only when a user is present with a non-empty session id;
            // otherwise requests go without it.
            if (user != null && !TextUtils.isEmpty(user.getSessionId())) {
                requestBuilder.addHeader(HEADER_X_CORE_SESSION_ID, user.getSessionId());
            }

            // add provisioning header
            Provisioning provisioning = AppState.getInstance().getProvisioning();

            // AppState's provisioning is updated by ItemTypeAdapterFactory whenever a response
            // carries a provisioning object with an id, so the latest id received is echoed back
            // here.
            if (provisioning != null && provisioning.getId() != null) {
                requestBuilder.addHeader(HEADER_X_CORE_PROVISIONING_ID, provisioning.getId());
            }

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        // HTTP basic auth for debug and staging releases
        if ("release".equals("debug") || "release".equals("staging")) {
            builder.authenticator((route, response) -> {
                String credential = Credentials.basic("<username>", "<password>");
                return response.request().newBuilder().header("Authorization", credential).build();
            });
        }

        // Connect waits 5 seconds and reads wait a minute; the write timeout keeps OkHttp's
        // default.
        builder.connectTimeout(5, TimeUnit.SECONDS);
        builder.readTimeout(1, TimeUnit.MINUTES);
        // TLS 1.2 is forced only on the old API levels handled below; elsewhere the builder is
        // built unchanged.
        return enableTls12OnPreLollipop(builder).build();
    }

    private OkHttpClient buildNonRetryHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Adds the same headers as the retrying client, but no lang query parameter is added to
        // the URL.
        builder.addInterceptor(chain -> {
            Request originalRequest = chain.request();

            // Request customization: add request headers
            Request.Builder requestBuilder = originalRequest.newBuilder()
                    .addHeader(HEADER_ACCEPT_LANGUAGE, AppState.getInstance().getLanguage())
                    .addHeader(HEADER_X_CORE_PLATFORM, "android")
                    .addHeader(HEADER_X_CORE_DOCUMENT_VERSION, "2")
                    .addHeader(HEADER_X_CORE_VERSION, "3.1.0 (11109)")
                    .addHeader(HEADER_X_CORE_OS, Build.VERSION.RELEASE);

            // add the user agent to the request header
            if (!TextUtils.isEmpty(mUserAgent)) {
                requestBuilder.addHeader(HEADER_USER_AGENT, mUserAgent);
            }

            // add the session id
            User user = UserManager.getInstance().getUser();
            if (user != null && !TextUtils.isEmpty(user.getSessionId())) {
                requestBuilder.addHeader(HEADER_X_CORE_SESSION_ID, user.getSessionId());
            }

            // add provisioning header
            Provisioning provisioning = AppState.getInstance().getProvisioning();
            if (provisioning != null && provisioning.getId() != null) {
                requestBuilder.addHeader(HEADER_X_CORE_PROVISIONING_ID, provisioning.getId());
            }

            Request request = requestBuilder.build();
            return chain.proceed(request);
        });

        // HTTP basic auth for debug and staging releases
        if ("release".equals("debug") || "release".equals("staging")) {
            builder.authenticator((route, response) -> {
                String credential = Credentials.basic("<username>", "<password>");
                return response.request().newBuilder().header("Authorization", credential).build();
            });
        }

        // Connect and write timeouts are longer than the shared client's. With
        // retryOnConnectionFailure off, OkHttp does not resend a request after a connection
        // failure, so the error reaches the caller.
        builder.connectTimeout(15, TimeUnit.SECONDS);
        builder.writeTimeout(15, TimeUnit.SECONDS);
        builder.readTimeout(1, TimeUnit.MINUTES);
        builder.retryOnConnectionFailure(false);
        return enableTls12OnPreLollipop(builder).build();
    }

    private Gson buildGson() {
        // Each Retrofit gets its own Gson instance from GsonHelper, all built with the same
        // settings.
        return GsonHelper.build();
    }

    public UserService getUserService() {
        // Each getter creates its service on first use and caches it; all cached services share
        // the one Retrofit from buildService.
        if (mUserService == null) {
            mUserService = buildService(UserService.class);
        }
        return mUserService;
    }

    public AddressService getAddressService() {
        if (mAddressService == null) {
            mAddressService = buildService(AddressService.class);
        }
        return mAddressService;
    }

    public RestaurantService getRestaurantService() {
        if (mRestaurantService == null) {
            mRestaurantService = buildService(RestaurantService.class);
        }
        return mRestaurantService;
    }

    public BusinessRestaurantService getBusinessRestaurantService() {
        if (mBusinessRestaurantService == null) {
            mBusinessRestaurantService = buildService(BusinessRestaurantService.class);
        }
        return mBusinessRestaurantService;
    }

    public PlacesRestaurantService getPlacesRestaurantService() {
        if (mPlacesRestaurantService == null) {
            mPlacesRestaurantService = buildService(PlacesRestaurantService.class);
        }
        return mPlacesRestaurantService;
    }

    public MenuItemService getMenuItemService() {
        if (mMenuItemService == null) {
            mMenuItemService = buildService(MenuItemService.class);
        }
        return mMenuItemService;
    }

    public OrderService getOrderService() {
        if (mOrderService == null) {
            mOrderService = buildService(OrderService.class);
        }
        return mOrderService;
    }

    /**
     * @return the OrderService without retry policy
     */
    public OrderService getNonRetryOrderService() {
        // Not cached: every call returns a service on a newly built non-retrying client.
        return buildNonRetryService(OrderService.class);
    }

    public RegionService getRegionService() {
        if (mRegionService == null) {
            mRegionService = buildService(RegionService.class);
        }
        return mRegionService;
    }

    public PaymentService getPaymentService() {
        if (mPaymentService == null) {
            mPaymentService = buildService(PaymentService.class);
        }
        return mPaymentService;
    }

    public PinataService getPinataService() {
        if (mPinataService == null) {
            mPinataService = buildService(PinataService.class);
        }
        return mPinataService;
    }

    public MiscService getMiscService() {
        if (mMiscService == null) {
            mMiscService = buildService(MiscService.class);
        }
        return mMiscService;
    }

    public PrivacyService getPrivacyService() {
        if (mPrivacyService == null) {
            mPrivacyService = buildService(PrivacyService.class);
        }
        return mPrivacyService;
    }

    /**
     * @param client builder of http client
     * @return the enabled TLS 1.2 client builder
     */
    private static OkHttpClient.Builder enableTls12OnPreLollipop(OkHttpClient.Builder client) {
        // Covers API 16 through API 21; LOLLIPOP_MR1 is 22 and is excluded by the strict
        // comparison.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                SSLContext sc = SSLContext.getInstance("TLSv1.2");
                // Null arguments make the context use the default key managers, trust managers and
                // random source.
                sc.init(null, null, null);
                // The socket factory from this TLSv1.2 context is wrapped in Tls12SocketFactory
                // before being set on the client.
                client.sslSocketFactory(new Tls12SocketFactory(sc.getSocketFactory()));

                // The first spec limits the modern cipher set to TLS 1.2; COMPATIBLE_TLS and
                // CLEARTEXT follow, so OkHttp can use them for servers or plain HTTP URLs the
                // first spec does not fit.
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                        .tlsVersions(TlsVersion.TLS_1_2)
                        .build();

                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);

                client.connectionSpecs(specs);
            } catch (Exception exc) {
                // A failure is only logged; the builder is still returned and built, keeping
                // whatever was set on it before the exception.
                Log.e("OkHttpTLSCompat", "Error while setting TLS 1.2", exc);
            }
        }
        return client;
    }

}
