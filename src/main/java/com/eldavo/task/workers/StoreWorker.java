/*
 * Sends one request to a sign endpoint with a fixed cookie header and logs the response body.
 * doWork builds an OkHttp client backed by a cookie jar persisted in shared preferences, then
 * calls sign, which needs that client to be set first. An IOException is printed and swallowed, so
 * the job reports success whatever the request returns.
 */
package com.eldavo.task.workers;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.eldavo.task.util.Logger;
import com.franmontiel.persistentcookiejar.ClearableCookieJar;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class StoreWorker extends Worker {
    /**
     * Sent verbatim as the Cookie header of the sign request.
     */
    private final String cookieHeader;
    private final String storeListUrl;
    private final String loginUrl;
    private final String userAgent;
    private final String signUrl;

    /**
     * Stays null until doWork builds it, so sign must only run after that.
     */
    private OkHttpClient httpClient;

    public StoreWorker(Context context, WorkerParameters params) {
        super(context, params);

        this.cookieHeader = "cUserId=<USER_ID>; serviceToken=<SERVICE_TOKEN>";
        this.storeListUrl = "https://web.vip.miui.com/api/storev2/list?storeType=0";
        this.loginUrl = "https://account.xiaomi.com/pass/serviceLoginAuth2";
        this.userAgent = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.140 Safari/537.36 Edge/18.17763";
        this.signUrl = "https://api.bbs.miui.com/common/sign/doSign";
    }

    private void sign() {
        // No method is set on the builder, so OkHttp sends a GET.
        Request request = new Request.Builder().url(this.signUrl)
                .addHeader("Cookie", this.cookieHeader)
                .build();

        try {
            String returnData;
            assert this.httpClient != null;
            // execute blocks, which is allowed here because Worker runs doWork on a background
            // thread.
            Response response = this.httpClient.newCall(request).execute();
            ResponseBody body = response.body();
            assert body != null;
            // string() reads the whole body into memory before it is logged.
            returnData = body.string();
            Logger.INSTANCE.log(this, returnData);
            response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    @Override
    public Result doWork() {
        Logger.INSTANCE.log(this, "store start work");
        ClearableCookieJar cookieJar = new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(getApplicationContext()));
        this.httpClient = new OkHttpClient.Builder()
                .cookieJar(cookieJar)
                .build();
        this.sign();

        // Success is reported whether or not the sign call worked, so WorkManager never retries
        // it.
        Result currentResult = Result.success();
        assert currentResult != null;
        return currentResult;
    }
}
