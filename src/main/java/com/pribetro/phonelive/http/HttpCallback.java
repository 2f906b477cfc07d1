/*
 * OkGo callback: convertResponse parses the reply body with fastjson into a JsonBean, and
 * onSuccess passes its code, message and info on unchanged, so subclasses check the code
 * themselves.
 */
package com.pribetro.phonelive.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.pribetro.phonelive.utils.L;

/**
 * Turns the server's reply into onSuccess(code, msg, info); a failed call ends in onError.
 */
public abstract class HttpCallback extends AbsCallback<JsonBean> {

    @Override
    public JsonBean convertResponse(String body) {
        return JSON.parseObject(body, JsonBean.class);
    }

    @Override
    public void onSuccess(Response<JsonBean> response) {
        JsonBean bean = response.body();
        onSuccess(bean.getCode(), bean.getMsg(), bean.getInfo());
    }

    public abstract void onSuccess(int code, String msg, String[] info);

    @Override
    public void onError(Response<JsonBean> response) {
        // Failures are only logged; subclasses override onError to react.
        L.e("HttpCallback", "onError--->" + response.getException());
    }
}
