// Stand-in for the Zeus host's remote-config listener (com.zeus.config.manager).
package com.zeus.config.manager;

import java.util.HashMap;

public interface KeyValueListener {
    void onSuccess(HashMap<String, Object> keyValues);

    void onFailed(int code, String msg);
}
