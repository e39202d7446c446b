// Stand-in for RenderScript support (android.support.v8.renderscript): there is no RenderScript
// runtime here, so its blur intrinsic is done in plain Java on the bitmap's pixels.
package android.support.v8.renderscript;

import android.content.Context;

public class RenderScript {
    public static RenderScript create(Context context) {
        return new RenderScript();
    }

    /** The blur holds nothing native here, so there is nothing to release. */
    public void destroy() {
    }
}
