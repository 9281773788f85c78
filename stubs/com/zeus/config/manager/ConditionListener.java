// Stand-in for the Zeus host's remote-config listener (com.zeus.config.manager).
package com.zeus.config.manager;

import com.zeus.config.entity.ConfigInfo;

import java.util.List;

public interface ConditionListener {
    void onSuccess(List<ConfigInfo> conditions);

    void onFailed(int code, String msg);
}
