// Stand-in for the QN scale SDK, which is not served: the vendor's licence server request. That server can't be
// reached from here, so every request fails.
package util;

import java.io.IOException;

public class NetworkClient {
    public static String request(String key) throws IOException {
        throw new IOException("licence server not reachable");
    }
}
