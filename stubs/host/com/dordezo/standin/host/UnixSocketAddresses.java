/*
 * Host part, not app code: Unix domain socket addresses for the local sockets that
 * ShadowLocalSocket binds and the OpenVPN stand-in connects to. A socket address holds at most
 * 107 bytes of path, and Robolectric's app directories are longer than a device's, so a longer
 * path is reached through a short link to its directory in the temporary directory; both sides
 * name that link the same way. Plain JDK only: the OpenVPN stand-in runs outside Robolectric.
 */
package com.dordezo.standin.host;

import java.io.IOException;
import java.net.UnixDomainSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public final class UnixSocketAddresses {

    private static final int MAX_PATH_BYTES = 100;

    private UnixSocketAddresses() {
    }

    public static UnixDomainSocketAddress of(String path) throws IOException {
        if (path.getBytes("UTF-8").length <= MAX_PATH_BYTES) {
            return UnixDomainSocketAddress.of(path);
        }
        Path socket = Paths.get(path).toAbsolutePath();
        Path directory = socket.getParent();
        Path link = Paths.get(System.getProperty("java.io.tmpdir"), "sock-" + Integer.toHexString(directory.toString().hashCode()));
        synchronized (UnixSocketAddresses.class) {
            if (!Files.isSymbolicLink(link) || !Files.readSymbolicLink(link).equals(directory)) {
                Files.deleteIfExists(link);
                try {
                    Files.createSymbolicLink(link, directory);
                } catch (java.nio.file.FileAlreadyExistsException e) {
                    // the other side made it at the same moment
                }
            }
        }
        return UnixDomainSocketAddress.of(link.resolve(socket.getFileName()));
    }
}
