package ua.com.priredor.data.rest;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import ua.com.priredor.data.model.elevators.Elevator;
import ua.com.priredor.data.model.elevators.ElevatorDeserializer;

/**
 * Builds the Retrofit services of the app's backend: Gson (every field, elevators through
 * ElevatorDeserializer) and RxJava2 calls. The backend's address is a setting, the system
 * property {@link #BASE_URL_PROPERTY} (e.g. "http://127.0.0.1:8080/"), read on each call.
 */
public class ServiceGenerator {

    /**
     * Must be set before the first request and end in "/". Retrofit rejects a null base URL or one
     * whose path lacks the trailing slash. Relative paths such as "api?method=..." resolve against
     * it.
     */
    public static final String BASE_URL_PROPERTY = "priredor.api.url";

    private static final Gson gson = new GsonBuilder()
            .registerTypeAdapter(Elevator.class, new ElevatorDeserializer())
            .create();

    /**
     * One OkHttpClient serves every service built here, so they share one connection pool and
     * dispatcher.
     */
    private static final OkHttpClient httpClient = new OkHttpClient();

    /**
     * Builds a new Retrofit on every call, so a changed property applies to the next request.
     */
    public static <S> S createService(Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY))
                .client(httpClient)
                // Enqueued calls answer on the main thread, as Retrofit does on a device (it does
                // not detect Android when the app runs on a JVM).
                .callbackExecutor(command -> new Handler(Looper.getMainLooper()).post(command))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(serviceClass);
    }
}
