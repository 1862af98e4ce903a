/*
 * Process-wide Otto event bus, created lazily on first getInstance. ThreadEnforcer.ANY allows
 * posting and registering from any thread.
 */
package com.eltetra.archerfish.otto;

import com.squareup.otto.Bus;
import com.squareup.otto.ThreadEnforcer;

public class OttoConfig extends Bus {
    private static OttoConfig config;

    private OttoConfig() {
        super(ThreadEnforcer.ANY);
    }

    public static OttoConfig getInstance() {
        if (config == null) {
            config = new OttoConfig();
        }

        return config;
    }
}
