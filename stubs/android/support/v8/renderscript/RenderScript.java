// Stand-in for the RenderScript support library (android.support.v8.renderscript), which no
// registry serves: the context that ColorFiller creates and destroys. Kernels run as plain code.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /**
     * Frees nothing here, unlike the real context.
     */
    public void destroy() {
    }
}
