package com.eltetra.archerfish;

import com.eltetra.archerfish.stubserver.StandInServer;

import java.net.URI;

/** The server stand-in, started once in this JVM on the port the build reserved (system property archerfish.server). */
public final class Backend {
    private static StandInServer server;

    private Backend() {}

    public static synchronized StandInServer get() {
        if (server == null) {
            try {
                server = StandInServer.start(URI.create(System.getProperty("archerfish.server")).getPort());
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }
}
