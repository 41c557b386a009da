/*
 * Stand-in for the device's local server sockets (host part, not app code): listens on the Unix
 * domain socket that ShadowLocalSocket bound, and accepts connections from other processes.
 */
package com.dordezo.standin.host;

import android.net.LocalServerSocket;
import android.net.LocalSocket;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.io.FileDescriptor;
import java.io.IOException;
import java.nio.channels.ServerSocketChannel;

@Implements(LocalServerSocket.class)
public class ShadowLocalServerSocket {

    private ServerSocketChannel mChannel;

    @Implementation
    protected void __constructor__(FileDescriptor fd) throws IOException {
        mChannel = ShadowLocalSocket.boundChannel(fd);
    }

    @Implementation
    protected LocalSocket accept() throws IOException {
        LocalSocket socket = new LocalSocket();
        ShadowLocalSocket shadow = Shadow.extract(socket);
        shadow.setConnected(mChannel.accept());
        return socket;
    }

    @Implementation
    protected void close() throws IOException {
        mChannel.close();
    }
}
