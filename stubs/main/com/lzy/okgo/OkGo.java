// Stand-in for okgo (com.lzy.okgo), which no registry here serves: only the members this app calls.
package com.lzy.okgo;

import com.lzy.okgo.request.PostRequest;

public class OkGo {

    public static <T> PostRequest<T> post(String url) {
        return new PostRequest<>(url);
    }
}
