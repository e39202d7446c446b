// Stand-in for Fabric (io.fabric.sdk.android.Fabric): crash reporting is a service that can't run
// here, so starting it only keeps the kits it was given.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    static Fabric current;
    final Kit[] kits;

    Fabric(Kit[] kits) {
        this.kits = kits;
    }

    /** Makes this the running instance. */
    public static Fabric with(Fabric fabric) {
        current = fabric;
        return fabric;
    }

    public static class Builder {
        private Kit[] kits = new Kit[0];

        public Builder(Context context) {
        }

        public Builder kits(Kit... kits) {
            this.kits = kits;
            return this;
        }

        public Builder debuggable(boolean debuggable) {
            // The flag is ignored here; Fabric uses it to turn on debug logging.
            return this;
        }

        public Fabric build() {
            return new Fabric(kits);
        }
    }
}
