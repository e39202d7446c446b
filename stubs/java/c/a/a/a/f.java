// Stand-in for Fabric.Builder (shrunk to c.a.a.a.f).
package c.a.a.a;

import android.content.Context;

public class f {
    private l[] kits = new l[0];

    public f(Context context) {
    }

    /** kits(Kit...) */
    public f a(l[] kits) {
        this.kits = kits;
        return this;
    }

    /** debuggable(boolean) */
    public f a(boolean debuggable) {
        return this;
    }

    /** build() */
    public e a() {
        return new e(kits);
    }
}
