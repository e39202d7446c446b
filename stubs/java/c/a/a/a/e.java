// Stand-in for Fabric (io.fabric.sdk.android.Fabric, shrunk to c.a.a.a.e): crash reporting is a
// service that can't run here, so starting it only keeps the kits it was given.
package c.a.a.a;

public class e {
    static e current;
    final l[] kits;

    e(l[] kits) {
        this.kits = kits;
    }

    /** Fabric.with(Fabric): makes this the running instance. */
    public static e a(e fabric) {
        current = fabric;
        return fabric;
    }
}
