// Stand-in for the Zeus host's request callback (com.zeus.core.callback).
package com.zeus.core.callback;

public interface RequestCallback {
    void onSuccess(String body);

    void onFailed(int code, String msg);
}
