/*
 * Runs OpenVpnManagementThread against a socket that the test drives as the OpenVPN process's side
 * of the management protocol. setUp opens the management interface, starts the thread, connects a
 * UNIX socket channel and starts a reader that queues every reply line. Tests write protocol lines
 * with send and take replies and status codes from queues with timeouts. TestService hands out a
 * VpnService.Builder that records address, DNS, MTU and route calls, so the tunnel settings the
 * thread derives can be compared. The last test drives AndroidOpenVpnManager.start with a shell
 * script as the executable and checks that stop ends a start that is still waiting.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.net.VpnService;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.StandardProtocolFamily;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The management thread against a process that speaks OpenVPN's management protocol. */
@RunWith(RobolectricTestRunner.class)
public class OpenVpnManagementThreadTest {

    /**
     * Status codes from the thread's listener, in the order reported. status() takes them with a
     * timeout.
     */
    private final LinkedBlockingQueue<Integer> statuses = new LinkedBlockingQueue<>();
    /**
     * Builder calls recorded by TestService. The list is synchronized because the management
     * thread adds to it while the test reads it.
     */
    private final List<String> builder = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Lines the management thread writes back, filled by the reader thread.
     */
    private final LinkedBlockingQueue<String> replies = new LinkedBlockingQueue<>();
    /**
     * Set by onFinished on the thread that runs the management loop. It is volatile so that
     * waitFor sees the change.
     */
    private volatile boolean finished;
    private OpenVpnManagementThread thread;
    /**
     * The test's end of the management socket, acting as the OpenVPN process. The last test
     * replaces it with a new connection.
     */
    private SocketChannel process;

    @Before
    public void setUp() throws Exception {
        final VpnService vpn = Robolectric.buildService(VpnService.class).get();
        String socket = RuntimeEnvironment.getApplication().getFilesDir() + "/mgm";
        OpenVpnServiceConfiguration configuration = new OpenVpnServiceConfiguration("conf", "exe", "lib", socket, "host", "de-fra", "Frankfurt");
        thread = new OpenVpnManagementThread(new TestService(vpn), configuration);
        thread.setStatusChangedListener(status -> statuses.add(status.getStatusCode()));
        thread.setOpenVpnThreadListener(new OpenVpnThreadListener() {
            @Override
            public void onError(Exception e) {
            }

            @Override
            public void onFinished() {
                finished = true;
            }
        });
        // The interface is opened before the thread runs and before the connect below, so there is
        // a socket to connect to.
        thread.openManagementInterface();
        new Thread(thread).start();

        process = SocketChannel.open(StandardProtocolFamily.UNIX);
        process.connect(com.dordezo.standin.host.UnixSocketAddresses.of(socket));
        Thread reader = new Thread(() -> {
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(Channels.newInputStream(process), StandardCharsets.UTF_8));
                String line;
                while ((line = in.readLine()) != null) {
                    replies.add(line);
                }
            } catch (IOException ignored) {
            }
        });
        // A daemon thread, so a reader blocked on readLine does not keep the JVM alive. Closing
        // the channel ends it with null or an IOException.
        reader.setDaemon(true);
        reader.start();
    }

    @After
    public void tearDown() throws IOException {
        // Closing the socket ends the reader thread and lets the management thread see that the
        // process is gone.
        process.close();
    }

    @Test
    public void statesAndTunnelRequests() throws Exception {
        send(">HOLD:Waiting for hold release:0");
        // On hold release, the thread answers with these four commands in this order.
        assertEquals(Arrays.asList("hold release", "bytecount 2", "state on", "log on all"),
                Arrays.asList(reply(), reply(), reply(), reply()));

        send(">STATE:1,WAIT,,,,");
        send(">STATE:1,AUTH,,,,");
        send(">STATE:1,GET_CONFIG,,,,");
        send(">STATE:1,RESOLVE,,,,");
        send(">STATE:1,ASSIGN_IP,,10.8.0.2,,");
        // Five state lines yield these four status codes. A missing code shows as -1 after a
        // timeout.
        assertEquals(Arrays.asList(2, 3, 4, 5), Arrays.asList(status(), status(), status(), status()));

        needOk("IFCONFIG", "10.8.0.2 255.255.255.0 1500 subnet", "ok");
        // the default route goes into the tunnel, the upper half around it (via the Wi-Fi)
        needOk("ROUTE", "0.0.0.0 0.0.0.0 10.8.0.1", "ok");
        needOk("ROUTE", "128.0.0.0 128.0.0.0 192.168.0.1 dev wlan0", "ok");
        needOk("DNSSERVER", "10.8.0.1", "ok");
        needOk("PERSIST_TUN_ACTION", "", "OPEN_AFTER_CLOSE");
        needOk("OPENTUN", "tun", "ok");
        assertEquals(Arrays.asList("address 10.8.0.2/24", "dns 10.8.0.1", "mtu 1500", "route 0.0.0.0/1"), builder);
        // the same settings again keep the tunnel that is open
        needOk("IFCONFIG", "10.8.0.2 255.255.255.0 1500 subnet", "ok");
        needOk("ROUTE", "0.0.0.0 0.0.0.0 10.8.0.1", "ok");
        needOk("ROUTE", "128.0.0.0 128.0.0.0 192.168.0.1 dev wlan0", "ok");
        needOk("DNSSERVER", "10.8.0.1", "ok");
        // Unchanged settings give NOACTION, and the following OPENTUN, here asking for tap, is
        // answered cancel.
        needOk("PERSIST_TUN_ACTION", "", "NOACTION");
        needOk("OPENTUN", "tap", "cancel");

        send(">STATE:1,ADD_ROUTES,,,,");
        send("1,CONNECTED,SUCCESS,10.8.0.2,127.0.0.1,11941,,");
        send(">LOG:1,F,ERROR: Cannot open TUN");
        send(">PASSWORD:Need 'HTTP Proxy' username/password");
        // The four lines above yield codes 6 to 9, one each, in order.
        assertEquals(Arrays.asList(6, 7, 8, 9), Arrays.asList(status(), status(), status(), status()));

        // an unknown request gets no answer
        send(">NEED-OK:Need 'SOMETHING' confirmation MSG:x");
        // EXITING ends the thread: no reply arrives within a second, onFinished runs, and no
        // further status is left queued.
        send(">STATE:1,EXITING,SIGTERM,,,");
        assertNull(replies.poll(1, TimeUnit.SECONDS));
        assertTrue(waitFor(() -> finished));
        assertNull(statuses.poll());
    }

    @Test
    public void theProcessClosingTheManagementConnectionFinishesTheThread() throws Exception {
        send(">HOLD:Waiting for hold release:0");
        assertEquals("hold release", reply());
        // Closing the socket without an exit state must still end the thread.
        process.close();
        assertTrue(waitFor(() -> finished));
    }

    @Test
    public void stopWhileStartWaitsInAuthEndsTheStart() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // an OpenVPN process that runs until it is stopped
        File executable = new File(files, "openvpn");
        // A shell script that only sleeps serves as the executable, so the process stays up
        // without ever connecting.
        Files.write(executable.toPath(), "#!/bin/sh\nexec sleep 60\n".getBytes(StandardCharsets.UTF_8));
        assertTrue(executable.setExecutable(true));
        String socket = files + "/mgm-manager";
        AndroidOpenVpnManager manager = AndroidOpenVpnManager.getInstance();
        manager.init(RuntimeEnvironment.getApplication());
        manager.setStatusChangedListener(status -> statuses.add(status.getStatusCode()));
        manager.setThreadListener(null);
        OpenVpnServiceConfiguration configuration = new OpenVpnServiceConfiguration("conf", executable.getPath(), "lib", socket, "host", "de-fra", "Frankfurt");
        Future<?> start = Executors.newSingleThreadExecutor().submit(() -> {
            manager.start(new TestService(Robolectric.buildService(VpnService.class).get()), configuration);
            return null;
        });
        // Status 2 is reported before anything is sent on the new socket.
        assertEquals(2, status());
        // The connection from setUp is not needed here; the test reconnects to the manager's own
        // socket.
        process.close();
        // the socket file stands before the manager listens on it: connect once it takes connections
        for (int i = 0; ; i++) {
            // Up to 101 attempts 50 ms apart, about 5 s in all, before the last IOException is
            // rethrown.
            process = SocketChannel.open(StandardProtocolFamily.UNIX);
            try {
                process.connect(com.dordezo.standin.host.UnixSocketAddresses.of(socket));
                break;
            } catch (IOException e) {
                process.close();
                if (i == 100) {
                    throw e;
                }
                Thread.sleep(50);
            }
        }

        send(">STATE:1,AUTH,,,,");
        assertEquals(3, status());
        // Stopping while the start waits after AUTH must make the start fail rather than return.
        manager.stop();
        try {
            start.get(10, TimeUnit.SECONDS);
            fail("started though stopped");
        } catch (ExecutionException e) {
            // The Future wraps the failure, and its cause is a KSException carrying code 4003.
            assertEquals(4003, ((KSException) e.getCause()).getResponse().getResponseCode());
        }
    }

    /**
     * Sends a NEED-OK request for name and expects the reply needok 'name' followed by answer.
     */
    private void needOk(String name, String message, String answer) throws Exception {
        send(">NEED-OK:Need '" + name + "' confirmation MSG:" + message);
        assertEquals("needok '" + name + "' " + answer, reply());
    }

    private void send(String line) throws IOException {
        ByteBuffer buffer = ByteBuffer.wrap((line + "\n").getBytes(StandardCharsets.UTF_8));
        // SocketChannel.write may write only part of the buffer, so it loops until everything is
        // sent.
        while (buffer.hasRemaining()) {
            process.write(buffer);
        }
    }

    private String reply() throws InterruptedException {
        // Returns null if no line comes within 10 s.
        return replies.poll(10, TimeUnit.SECONDS);
    }

    private int status() throws InterruptedException {
        Integer status = statuses.poll(10, TimeUnit.SECONDS);
        // Returns -1 instead of null, so a timeout fails the equality check rather than throwing
        // on unboxing.
        return status == null ? -1 : status;
    }

    private static boolean waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        // Polls every 50 ms, up to 100 times or about 5 s, then reports the condition's final
        // value.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
        }
        return condition.getAsBoolean();
    }

    /** Hands out a builder that notes what the management thread configures. */
    private class TestService implements OpenVpnService {
        /**
         * The real service the builder is created from. Calls are recorded and then passed on to
         * it.
         */
        private final VpnService vpn;

        TestService(VpnService vpn) {
            this.vpn = vpn;
        }

        @Override
        public VpnService.Builder getVpnBuilder() {
            // Each override notes the call in builder and then delegates to the real builder.
            return vpn.new Builder() {
                @Override
                public VpnService.Builder addAddress(String address, int prefixLength) {
                    builder.add("address " + address + "/" + prefixLength);
                    return super.addAddress(address, prefixLength);
                }

                @Override
                public VpnService.Builder addDnsServer(String address) {
                    builder.add("dns " + address);
                    return super.addDnsServer(address);
                }

                @Override
                public VpnService.Builder setMtu(int mtu) {
                    builder.add("mtu " + mtu);
                    return super.setMtu(mtu);
                }

                @Override
                public VpnService.Builder addRoute(String address, int prefixLength) {
                    builder.add("route " + address + "/" + prefixLength);
                    return super.addRoute(address, prefixLength);
                }
            };
        }

        @Override
        public boolean isVpnEnabled() {
            // The other methods of the interface return false or null or do nothing.
            return false;
        }

        @Override
        public void setup(OpenVpnConfiguration openVpnConfiguration) throws KSException {
        }

        @Override
        public void enableVPN() throws KSException {
        }

        @Override
        public void disableVPN() {
        }

        @Override
        public void clearConfiguration() {
        }

        @Override
        public boolean protect(int socket) {
            return false;
        }

        @Override
        public void setReconnectMode(int reconnectMode) {
        }

        @Override
        public boolean isConfigurationSetupCompleted() {
            return false;
        }

        @Override
        public OpenVpnStatus getStatus() {
            return null;
        }
    }
}
