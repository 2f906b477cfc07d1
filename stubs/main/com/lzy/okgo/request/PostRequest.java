// Stand-in for okgo's PostRequest: posts the params as a form with the platform's
// HttpURLConnection on a background thread and reports to the callback on the main thread.
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

public class PostRequest<T> {

    private final String mUrl;

    private final StringBuilder mForm = new StringBuilder();

    public PostRequest(String url) {
        mUrl = url;
    }

    public PostRequest<T> params(String key, String value) {
        if (mForm.length() > 0) {
            mForm.append('&');
        }
        mForm.append(encode(key)).append('=').append(encode(value == null ? "" : value));
        return this;
    }

    /**
     * Unlike okgo, whose execute also calls the callback's onStart before the request and onFinish
     * after onSuccess or onError, this stub calls only onSuccess or onError, on the main looper.
     */
    public void execute(AbsCallback<T> callback) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Response<T> response;
            try {
                response = Response.success(callback.convertResponse(post()));
            } catch (Throwable e) {
                response = Response.error(e);
            }
            Response<T> result = response;
            main.post(() -> {
                if (result.getException() == null) {
                    callback.onSuccess(result);
                } else {
                    callback.onError(result);
                }
            });
        }, "okgo").start();
    }

    private String post() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(mUrl).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(mForm.toString().getBytes(StandardCharsets.UTF_8));
            }
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                in.transferTo(body);
                return body.toString(StandardCharsets.UTF_8.name());
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
