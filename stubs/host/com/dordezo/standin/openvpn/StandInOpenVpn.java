/*
 * Stand-in for the OpenVPN executable (host part, not app code), which no registry serves and
 * which needs a TUN device. The app's OpenVpnThread starts it through the asset script
 * src/main/assets/pievpn.armeabi-v7a as "<executable> --config <file>". Like OpenVPN it reads the
 * configuration file the app wrote, connects as management client to the app's management
 * socket ("management <path> unix" + "management-client") and speaks the management protocol as
 * far as the app uses it: the hold and its release, real-time states, bytecount, needok requests
 * for the tunnel (IFCONFIG, ROUTE, DNSSERVER, PERSIST_TUN_ACTION, OPENTUN), signals
 * (SIGUSR1, SIGTERM), network-change, and exit when the management connection closes.
 * It reaches the "remote" addresses in order over TCP (the stand-in backend listens there for
 * every protocol) and keeps that connection while connected; when no remote can be reached, or
 * the tunnel cannot be opened, it reports the error (>FATAL) and exits. It does not carry
 * traffic: the tunnel settings it asks for are the fixed ones a server would push.
 */
package com.dordezo.standin.openvpn;

import com.dordezo.standin.host.UnixSocketAddresses;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.StandardProtocolFamily;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Three threads share the object's state: the main thread runs the hold wait and the connection
 * loop, a daemon thread reads management commands, and a second daemon thread drains the server
 * socket for the byte count. Hold release, needok answers, restart and exit pass between them as
 * fields guarded by mLock and woken with notifyAll. Each wait loop rechecks mRestart and mExit so
 * that a signal ends any pending step. Writes to the management socket are serialized on the
 * object itself, apart from mLock, so that lines from different threads never interleave.
 */
public final class StandInOpenVpn {

    // What the stand-in's server pushes for the tunnel.
    private static final String LOCAL_IP = "10.8.0.2";
    private static final String NETMASK = "255.255.255.0";
    private static final String GATEWAY = "10.8.0.1";
    private static final int MTU = 1500;
    private static final int CONNECT_TIMEOUT_MS = 10000;

    private String mManagementPath;
    private boolean mHold;
    private final List<String[]> mRemotes = new ArrayList<>();

    private SocketChannel mManagement;
    private final Object mLock = new Object();
    private boolean mHoldReleased;
    private boolean mRestart;
    private boolean mExit;
    private String mNeedOkAnswer;
    private int mBytecountInterval;
    private String mState = "CONNECTING";
    private String mStateArgs = "";
    private volatile long mBytesIn;

    public static void main(String[] args) throws Exception {
        String config = null;
        // Only --config is looked at and every other argument is ignored, whereas OpenVPN accepts
        // any configuration option on its command line.
        for (int i = 0; i + 1 < args.length; i++) {
            if ("--config".equals(args[i])) {
                config = args[i + 1];
            }
        }
        if (config == null) {
            System.out.println("Options error: --config <file> is required");
            System.exit(1);
        }
        StandInOpenVpn openVpn = new StandInOpenVpn();
        openVpn.readConfig(config);
        System.exit(openVpn.run());
    }

    private void readConfig(String path) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(path), StandardCharsets.UTF_8))) {
            String inline = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Inline files such as <ca> ... </ca> hold no directives.
                if (inline != null) {
                    if (line.equals("</" + inline + ">")) {
                        inline = null;
                    }
                    continue;
                }
                if (line.startsWith("<") && line.endsWith(">")) {
                    inline = line.substring(1, line.length() - 1);
                    continue;
                }
                String[] words = line.split("\\s+");
                if (words[0].equals("management") && words.length >= 3 && words[2].equals("unix")) {
                    mManagementPath = words[1];
                } else if (words[0].equals("management-hold")) {
                    mHold = true;
                } else if (words[0].equals("remote") && words.length >= 3) {
                    mRemotes.add(new String[]{words[1], words[2]});
                }
            }
        }
    }

    private int run() {
        if (mManagementPath == null) {
            System.out.println("Options error: no unix management socket given");
            return 1;
        }
        try {
            mManagement = SocketChannel.open(StandardProtocolFamily.UNIX);
            mManagement.connect(UnixSocketAddresses.of(mManagementPath));
        } catch (IOException e) {
            System.out.println("MANAGEMENT: connect to " + mManagementPath + " failed: " + e.getMessage());
            return 1;
        }
        Thread commands = new Thread(this::readCommands, "management-commands");
        commands.setDaemon(true);
        commands.start();

        send(">INFO:OpenVPN Management Interface Version 1 -- type 'help' for more info");
        if (mHold) {
            send(">HOLD:Waiting for hold release:0");
            synchronized (mLock) {
                while (!mHoldReleased && !mExit) {
                    waitLock(0);
                }
            }
        }
        while (!exitRequested()) {
            if (!connect()) {
                return 1;
            }
        }
        state("EXITING", "exit-with-notification,,,");
        return 0;
    }

    /** One connection: false after a fatal error, true when a restart or exit is asked for. */
    private boolean connect() {
        state("RESOLVE", ",,,");
        Socket server = null;
        String[] reached = null;
        for (String[] remote : mRemotes) {
            state("TCP_CONNECT", ",,,");
            Socket socket = new Socket();
            try {
                // The timeout is a fixed ten seconds, and a connect-timeout in the configuration
                // is not read.
                socket.connect(new InetSocketAddress(remote[0], Integer.parseInt(remote[1])), CONNECT_TIMEOUT_MS);
                server = socket;
                reached = remote;
                break;
            } catch (IOException | IllegalArgumentException e) {
                log("N", "TCP: connect to [AF_INET]" + remote[0] + ":" + remote[1] + " failed: " + e.getMessage());
                closeQuietly(socket);
            }
        }
        if (server == null) {
            fatal("All connections to the VPN servers failed");
            return false;
        }
        log("I", "TCP connection established with [AF_INET]" + reached[0] + ":" + reached[1]);
        state("WAIT", ",,,");
        state("AUTH", ",,,");
        state("GET_CONFIG", ",,,");
        state("ASSIGN_IP", "," + LOCAL_IP + ",,");
        if (needOk("IFCONFIG", LOCAL_IP + " " + NETMASK + " " + MTU + " subnet") == null
                || needOk("ROUTE", "0.0.0.0 128.0.0.0 " + GATEWAY) == null
                || needOk("ROUTE", "128.0.0.0 128.0.0.0 " + GATEWAY) == null
                || needOk("DNSSERVER", GATEWAY) == null) {
            closeQuietly(server);
            return true;
        }
        String tunAction = needOk("PERSIST_TUN_ACTION", "");
        if (tunAction == null) {
            closeQuietly(server);
            return true;
        }
        if (!tunAction.equals("NOACTION")) {
            String tun = needOk("OPENTUN", "tun");
            if (tun == null) {
                closeQuietly(server);
                return true;
            }
            if (!tun.equals("ok")) {
                log("F", "ERROR: Cannot open TUN");
                fatal("Cannot open TUN");
                closeQuietly(server);
                return false;
            }
        }
        state("ADD_ROUTES", ",,,");
        state("CONNECTED", "SUCCESS," + LOCAL_IP + "," + reached[0] + "," + reached[1]);

        final Socket connected = server;
        mBytesIn = 0;
        Thread reader = new Thread(() -> readServer(connected), "server-reader");
        reader.setDaemon(true);
        reader.start();
        long lastCount = System.currentTimeMillis();
        synchronized (mLock) {
            while (!mRestart && !mExit) {
                waitLock(200);
                if (mBytecountInterval > 0 && System.currentTimeMillis() - lastCount >= mBytecountInterval * 1000L) {
                    lastCount = System.currentTimeMillis();
                    // The bytes-out field is always 0 here, since nothing is ever sent to the
                    // server.
                    send(">BYTECOUNT:" + mBytesIn + ",0");
                }
            }
            mRestart = false;
        }
        closeQuietly(server);
        if (!exitRequested()) {
            state("RECONNECTING", "SIGUSR1,,,");
        }
        return true;
    }

    /** Counts what the server sends; a connection the server ends restarts, as in OpenVPN. */
    private void readServer(Socket server) {
        byte[] buffer = new byte[4096];
        try {
            InputStream in = server.getInputStream();
            int n;
            while ((n = in.read(buffer)) != -1) {
                mBytesIn += n;
            }
        } catch (IOException ignored) {
        }
        if (!server.isClosed()) {
            log("N", "Connection reset, restarting [0]");
            restart();
        }
    }

    private void readCommands() {
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(Channels.newInputStream(mManagement), StandardCharsets.UTF_8));
            String line;
            while ((line = reader.readLine()) != null) {
                command(line.trim());
            }
        } catch (IOException ignored) {
        }
        // As management client, OpenVPN ends when the management connection closes.
        System.out.println("MANAGEMENT: Client disconnected, exiting");
        Runtime.getRuntime().halt(0);
    }

    private void command(String line) {
        if (line.equals("hold release")) {
            send("SUCCESS: hold release succeeded");
            synchronized (mLock) {
                mHoldReleased = true;
                mLock.notifyAll();
            }
        } else if (line.startsWith("bytecount ")) {
            synchronized (mLock) {
                mBytecountInterval = Integer.parseInt(line.substring("bytecount ".length()).trim());
            }
            send("SUCCESS: bytecount interval changed");
        } else if (line.equals("state on")) {
            send("SUCCESS: real-time state notification set to ON");
        } else if (line.equals("state")) {
            synchronized (mLock) {
                send(System.currentTimeMillis() / 1000 + "," + mState + "," + mStateArgs);
            }
            send("END");
        } else if (line.equals("log on all")) {
            send("SUCCESS: real-time log notification set to ON");
        } else if (line.startsWith("needok ")) {
            String[] parts = line.split(" ", 3);
            send("SUCCESS: needok command succeeded");
            synchronized (mLock) {
                mNeedOkAnswer = parts.length == 3 ? parts[2].trim() : "";
                mLock.notifyAll();
            }
        } else if (line.equals("signal SIGUSR1") || line.startsWith("network-change")) {
            send("SUCCESS: " + (line.startsWith("signal") ? "signal SIGUSR1 thrown" : "network-change command succeeded"));
            restart();
        } else if (line.equals("signal SIGTERM")) {
            send("SUCCESS: signal SIGTERM thrown");
            synchronized (mLock) {
                mExit = true;
                mLock.notifyAll();
            }
        } else if (!line.isEmpty()) {
            // Signals other than SIGUSR1 and SIGTERM, such as SIGHUP, get this error here, whereas
            // OpenVPN accepts them.
            send("ERROR: unknown command, enter 'help' for more options");
        }
    }

    /** Asks the app and waits for its answer; null when a restart or exit came first. */
    private String needOk(String name, String message) {
        synchronized (mLock) {
            mNeedOkAnswer = null;
            send(">NEED-OK:Need '" + name + "' confirmation MSG:" + message);
            while (mNeedOkAnswer == null && !mRestart && !mExit) {
                waitLock(0);
            }
            return mNeedOkAnswer;
        }
    }

    private void restart() {
        synchronized (mLock) {
            mRestart = true;
            mLock.notifyAll();
        }
    }

    private boolean exitRequested() {
        synchronized (mLock) {
            return mExit;
        }
    }

    private void state(String state, String args) {
        synchronized (mLock) {
            mState = state;
            mStateArgs = args;
        }
        send(">STATE:" + System.currentTimeMillis() / 1000 + "," + state + "," + args);
    }

    private void log(String level, String message) {
        System.out.println(message);
        send(">LOG:" + System.currentTimeMillis() / 1000 + "," + level + "," + message);
    }

    private void fatal(String message) {
        System.out.println("Exiting due to fatal error: " + message);
        send(">FATAL:" + message);
    }

    private void send(String line) {
        byte[] bytes = (line + "\n").getBytes(StandardCharsets.UTF_8);
        synchronized (this) {
            try {
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                while (buffer.hasRemaining()) {
                    mManagement.write(buffer);
                }
            } catch (IOException e) {
                System.out.println("MANAGEMENT: write failed: " + e.getMessage());
            }
        }
    }

    private void waitLock(long millis) {
        try {
            mLock.wait(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static void closeQuietly(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
