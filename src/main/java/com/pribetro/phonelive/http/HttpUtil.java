package com.pribetro.phonelive.http;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.pribetro.phonelive.R;
import com.pribetro.phonelive.utils.SpUtil;
import com.pribetro.phonelive.utils.WordUtil;

/**
 * The app's server calls. Its address is the "serverUrl" setting, by default R.string.server_url.
 */
public class HttpUtil {

    private static String getUrl(String path) {
        String url = SpUtil.getInstance().getStringValue("serverUrl");
        return (TextUtils.isEmpty(url) ? WordUtil.getString(R.string.server_url) : url) + path;
    }

    /**
     * Activates a rope with the server when it connects.
     */
    public static void activateDevice(String address, HttpCallback callback) {
        OkGo.<JsonBean>post(getUrl("rope/activate"))
                .params("address", address)
                .execute(callback);
    }

    /**
     * Uploads a rope record; with the id of an earlier upload the server updates that record.
     */
    public static void setSkipRope(String address, int mode, int count, int seconds, String id, HttpCallback callback) {
        OkGo.<JsonBean>post(getUrl("rope/record"))
                .params("address", address)
                .params("mode", String.valueOf(mode))
                .params("count", String.valueOf(count))
                .params("seconds", String.valueOf(seconds))
                .params("id", id)
                .execute(callback);
    }
}
