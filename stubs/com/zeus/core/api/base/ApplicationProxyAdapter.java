// Stand-in for the Zeus host's application proxy base (com.zeus.core.api.base): a part that the
// host application creates by class name and hands its create and terminate on to.
package com.zeus.core.api.base;

import android.app.Application;

public class ApplicationProxyAdapter {
    public void onProxyCreate(Application application) {
    }

    public void onProxyTerminate() {
    }
}
