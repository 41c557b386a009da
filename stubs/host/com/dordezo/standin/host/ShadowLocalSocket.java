/*
 * Stand-in for the device's local sockets (host part, not app code): Robolectric's
 * android.net.LocalSocket has no native socket behind it, so a socket bound to a FILESYSTEM
 * address becomes a real Unix domain socket of this machine (the JDK's), which another process
 * can connect to. The JDK's Unix domain sockets carry no file descriptors (SCM_RIGHTS), so
 * descriptors set for sending are not passed on and none are ever received.
 */
package com.dordezo.standin.host;

import android.net.LocalSocket;
import android.net.LocalSocketAddress;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.StandardProtocolFamily;
import java.nio.ByteBuffer;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(LocalSocket.class)
public class ShadowLocalSocket {

    /** Which bound socket each handed-out descriptor stands for, for LocalServerSocket(fd). */
    private static final Map<FileDescriptor, ServerSocketChannel> BOUND = new WeakHashMap<>();

    private final FileDescriptor mFileDescriptor = new FileDescriptor();
    private ServerSocketChannel mBound;
    private SocketChannel mConnected;

    static synchronized ServerSocketChannel boundChannel(FileDescriptor fd) throws IOException {
        ServerSocketChannel channel = BOUND.get(fd);
        if (channel == null) {
            throw new IOException("not a bound local socket");
        }
        return channel;
    }

    /** Makes this socket the accepted end of a connection. */
    void setConnected(SocketChannel channel) {
        mConnected = channel;
    }

    @Implementation
    protected void bind(LocalSocketAddress endpoint) throws IOException {
        if (endpoint.getNamespace() != LocalSocketAddress.Namespace.FILESYSTEM) {
            throw new IOException("only FILESYSTEM local addresses are bound on this host");
        }
        // As on the device, a socket file left from an earlier bind is removed first.
        Files.deleteIfExists(Paths.get(endpoint.getName()));
        ServerSocketChannel channel = ServerSocketChannel.open(StandardProtocolFamily.UNIX);
        channel.bind(UnixSocketAddresses.of(endpoint.getName()));
        mBound = channel;
        synchronized (ShadowLocalSocket.class) {
            BOUND.put(mFileDescriptor, channel);
        }
    }

    @Implementation
    protected FileDescriptor getFileDescriptor() {
        return mFileDescriptor;
    }

    @Implementation
    protected InputStream getInputStream() throws IOException {
        final SocketChannel channel = connected();
        // Read straight from the channel so that a write from another thread is not held up by a
        // read that waits.
        return new InputStream() {
            @Override
            public int read() throws IOException {
                byte[] one = new byte[1];
                int n = read(one, 0, 1);
                return n == -1 ? -1 : one[0] & 0xff;
            }

            @Override
            public int read(byte[] b, int off, int len) throws IOException {
                return len == 0 ? 0 : channel.read(ByteBuffer.wrap(b, off, len));
            }
        };
    }

    @Implementation
    protected OutputStream getOutputStream() throws IOException {
        final SocketChannel channel = connected();
        return new OutputStream() {
            @Override
            public void write(int b) throws IOException {
                write(new byte[]{(byte) b}, 0, 1);
            }

            @Override
            public void write(byte[] b, int off, int len) throws IOException {
                ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
                while (buffer.hasRemaining()) {
                    channel.write(buffer);
                }
            }
        };
    }

    @Implementation
    protected void setFileDescriptorsForSend(FileDescriptor[] fds) {
    }

    @Implementation
    protected FileDescriptor[] getAncillaryFileDescriptors() throws IOException {
        return null;
    }

    @Implementation
    protected void close() throws IOException {
        if (mConnected != null) {
            mConnected.close();
        }
        if (mBound != null) {
            mBound.close();
        }
    }

    private SocketChannel connected() throws IOException {
        if (mConnected == null) {
            throw new IOException("socket not connected");
        }
        return mConnected;
    }
}
