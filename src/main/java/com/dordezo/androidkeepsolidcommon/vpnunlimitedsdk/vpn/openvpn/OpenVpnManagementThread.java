/*
 * Bridges an OpenVPN process's management interface to Android's VpnService.
 * openManagementInterface must run first, because run() accepts on the server socket it binds;
 * run() serves a single connection on the calling thread. Bytes read from that connection are
 * split into lines and dispatched to processCommand. NEED-OK requests build up pending tunnel
 * settings (address, routes, DNS, domain, MTU) in fields until OPENTUN, where openTun establishes
 * the tunnel, clears those fields and sendTunFD passes the descriptor back. OpenVPN states are
 * mapped to OpenVpnStatus codes for the status listener, and the thread listener is told when the
 * loop ends.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.net.VpnService;
import android.os.Build;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;

import java.io.FileDescriptor;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Vector;

/**
 * Android VPN dependent commands and OpenVPN management cmd
 * This class manages VPN tunnel
 */
public class OpenVpnManagementThread implements OpenVpnStatusChangedListener, OpenVpnThreadListener, Runnable {

    public static final String VPN_MGM_COMMAND_KEY = "vpn_mgm_command_key";
    public static final String VPN_MGM_STATE_KEY = "vpn_mgm_state_key";

    /**
     * Matched as a substring of '>' notification lines in processCommand, where it triggers a TUN
     * error status.
     */
    public static final String CAN_NOT_OPEN_TUN_ERROR = "Cannot open TUN";

    private static final String LOG_TAG = "OpenVpnManagementThread";

    // for process-server communication
    private LocalSocket socket;
    /**
     * Closed right after the first accept, so only one management connection is ever served.
     */
    private LocalServerSocket serverSocket;

    /**
     * Descriptors received as ancillary data on the management socket, queued in arrival order;
     * each PROTECTFD request takes the oldest one.
     */
    private LinkedList<FileDescriptor> mFDList = new LinkedList<>();
    private boolean mReleaseHold = true;
    /**
     * While true, networkChange and signalusr1 send nothing, and releaseHold sends the hold
     * release immediately.
     */
    private boolean mWaitingForRelease = false;
    /**
     * Time in milliseconds of the last hold release, used by releaseHoldCmd to space out
     * consecutive releases.
     */
    private long mLastHoldRelease = 0;

    /**
     * Sent as the argument of the "bytecount" command, which in the OpenVPN management protocol is
     * the reporting interval in seconds.
     */
    private int mBytecountInterval = 2;
    private String mDomain = null;
    private CIDRIP mLocalIP = null;
    private String mLocalIPv6 = null;
    private int mMtu;
    /**
     * Peer address from a point-to-point IFCONFIG whose peer lies outside the local net30/31
     * block; routes through this gateway are always included.
     */
    private String mRemoteGW;

    /**
     * Pending tunnel settings. They are filled from NEED-OK lines and cleared by openTun once the
     * builder has been configured.
     */
    private final Vector<String> mDnslist = new Vector<>();
    private final NetworkSpace mRoutes = new NetworkSpace();
    private final NetworkSpace mRoutesv6 = new NetworkSpace();


    private OpenVpnServiceConfiguration configuration;
    private OpenVpnService vpnService;
    /**
     * Volatile because the listeners may be set from another thread while the management thread
     * reads them.
     */
    private volatile OpenVpnStatusChangedListener statusChangedListener;
    private volatile OpenVpnThreadListener threadListener;

    /**
     * Fingerprint of the settings used for the last tunnel, compared in getTunReopenStatus to
     * decide whether a reopen is needed.
     */
    private String mLastTunCfg;

    /**
     * Set by onFinished; after that, errors and status changes are no longer forwarded, and stop
     * only re-notifies the listener.
     */
    private volatile boolean finished;

    public OpenVpnManagementThread(OpenVpnService vpnService, OpenVpnServiceConfiguration configuration) {
        this.vpnService = vpnService;
        this.configuration = configuration;
        this.finished = false;

        Log.v(LOG_TAG, "creating with configuration: " + "\n" + configuration.toString());
    }

    @Override
    public void run() {
        Log.v(LOG_TAG, "run");
        beginManagementThread();
    }

    // Manages the connection with OpenVPN over the management socket
    private void beginManagementThread() {
        Log.v(LOG_TAG, "Management thread started!");
        // A line may be split across reads, so pendingInput carries the unfinished tail from one
        // read to the next.
        byte[] buffer = new byte[2048];
        int bytesRead = 0;
        String pendingInput = "";

        try {
            // Blocks until OpenVPN connects; serverSocket must already exist from
            // openManagementInterface.
            socket = serverSocket.accept();

            // No second connection is accepted; from here on stopOpenVPN ends the thread by
            // closing socket instead.
            serverSocket.close();

            if (socket == null) {
                throw new IOException("Connection was refused!");
            }

            final InputStream inputStream = socket.getInputStream();

            while (true) {
                bytesRead = inputStream.read(buffer);

                // End of stream leaves the loop, so the finally closes the socket and onFinished
                // below is reached, as after an IOException.
                if (bytesRead == -1) {
                    break;
                }

                // Descriptors arrive together with the bytes of this read, and they are queued
                // before the lines are processed, so a PROTECTFD line in the same chunk finds its
                // descriptor.
                FileDescriptor[] fdList = null;
                try {
                    fdList = socket.getAncillaryFileDescriptors();
                } catch (IOException e) {
                    Log.e(LOG_TAG, "Error reading file descriptors from socket! " + e.getMessage());
                    e.printStackTrace();
                }

                if (fdList != null) {
                    Collections.addAll(mFDList, fdList);
                }

                pendingInput += new String(buffer, 0, bytesRead, "UTF-8");

                // processInput handles every complete line and returns only the unterminated
                // remainder.
                pendingInput = processInput(pendingInput);
            }

        } catch (IOException e) {
            Log.e(LOG_TAG, "Socket was closed! " + e.getMessage());
            e.printStackTrace();
            onError(e);
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        // Reached both on end of stream and after an IOException, so the thread listener always
        // gets onFinished when the loop stops.
        onFinished();

        Log.v(LOG_TAG, "Management thread finished!");
    }

    /**
     * Concatenates the pending address, routes, excluded routes, DNS, domain and MTU into one
     * string, used only for equality checks. It must be read before openTun clears those fields.
     */
    private String getTunConfigString() {

        String cfg = "TUNCFG UNQIUE STRING ips:";

        if (mLocalIP != null) {
            cfg += mLocalIP.toString();
        }

        if (mLocalIPv6 != null) {
            cfg += mLocalIPv6;
        }

        cfg += "routes: " + TextUtils.join("|", mRoutes.getNetworks(true)) + TextUtils.join("|", mRoutesv6.getNetworks(true));
        cfg += "excl. routes:" + TextUtils.join("|", mRoutes.getNetworks(false)) + TextUtils.join("|", mRoutesv6.getNetworks(false));
        cfg += "dns: " + TextUtils.join("|", mDnslist);
        cfg += "domain: " + mDomain;
        cfg += "mtu: " + mMtu;

        Log.v(LOG_TAG, "-------cfg = " + "\n" + cfg);

        return cfg;
    }

    /**
     * True for names starting with "tun" (e.g. "tun0"), for "(null)" and for "vpnservice-tun"; a
     * null device, as for a ROUTE line without "dev", gives false.
     */
    private boolean isAndroidTunDevice(String device) {
        return device != null
                &&
                (device.startsWith("tun")
                        || "(null)".equals(device)
                        || "vpnservice-tun".equals(device)
                );
    }

    private void onErrorCommand(String line) {
        Log.e(LOG_TAG, "onErrorCommand "+ line);
        return;
    }

    /**
     * Lines of the form ">HEADER:content" are notifications, split at the first colon; e.g.
     * ">STATE:123,CONNECTED,SUCCESS" gives header "STATE" and content "123,CONNECTED,SUCCESS".
     */
    private void processCommand(String command) {
        Log.v(LOG_TAG, "processCommand = "+ command);
        if (command.startsWith(">") && command.contains(":")) {
            String[] parts = command.split(":", 2);
            String header = parts[0].substring(1);
            String content = parts[1];

            Log.v(LOG_TAG, "command: "+ header);

            if (header.equals("FATAL")) {
                Log.e(LOG_TAG, "Fatal command received, closing managment thread");
                this.stop();
            } else if (header.equals("PASSWORD")) {
                processPassword(command);
            } else if (header.equals("HOLD")) {
                releaseHoldCmd();
            } else if (header.equals("NEED-OK")) {
                processNeedCommand(content);
            } else if (header.equals("STATE")) {
                processState(content);
            } else if (command.contains(CAN_NOT_OPEN_TUN_ERROR)) {
                sendTunErrorStatus(CAN_NOT_OPEN_TUN_ERROR);
            }
        } else if (command.startsWith("ERROR:")) {
            onErrorCommand(command);
        } else if (command.startsWith("PROTECTFD: ")) {
            // Each PROTECTFD line consumes one queued descriptor; an empty queue yields null and
            // nothing is done.
            FileDescriptor fdToProtect = mFDList.pollFirst();
            if (fdToProtect != null) {
                protectFileDescriptor(fdToProtect);
            }
        } else {
            String[] parts = command.split(",");

            if (parts.length > 3) {
                String status = parts[1];
                String level = parts[2];
                if (status.equals("CONNECTED") && level.equals("SUCCESS")) {
                    processState(command);
                    return;
                }
            }
            //Ignore unknown command
            Log.i(LOG_TAG, "Got unrecognized line from managment" + command);
        }
    }

    /**
     * Takes one line at a time off the front, accepting "\n" or "\r\n" endings; e.g. "A\r\nB"
     * processes "A" and returns "B" to wait for more bytes.
     */
    private String processInput(String pendingInput) {
        while (pendingInput.contains("\n")) {
            String[] tokens = pendingInput.split("\\r?\\n", 2);
            processCommand(tokens[0]);
            if (tokens.length == 1) {
                pendingInput = "";
            } else {
                pendingInput = tokens[1];
            }
        }

        return pendingInput;
    }

    private void processNeedCommand(String fullCommand) {
        int p1 = fullCommand.indexOf('\'');
        int p2 = fullCommand.indexOf('\'', p1 + 1);

        String needed = fullCommand.substring(p1 + 1, p2);
        String extra = fullCommand.split(":", 2)[1];

        String status = "ok";

        // Every handled request ends with a "needok" reply, except a successful OPENTUN, which
        // replies inside sendTunFD; an unknown request gets no reply.
        if (needed.equals("PROTECTFD")) {
            FileDescriptor fdToProtect = mFDList.pollFirst();
            protectFileDescriptor(fdToProtect);

        } else if (needed.equals("DNSSERVER")) {
            addDNS(extra);

        } else if (needed.equals("DNSDOMAIN")) {
            setDomain(extra);

        } else if (needed.equals("ROUTE")) {
            String[] routeparts = extra.split(" ");
            // Five parts means "dest mask gateway dev name"; three or four parts give no device,
            // so inclusion rests on the gateway checks in addRoute. Fewer parts add nothing but
            // still reply ok.
            if (routeparts.length == 5) {
                assert (routeparts[3].equals("dev"));

                addRoute(routeparts[0], routeparts[1], routeparts[2], routeparts[4]);
            } else if (routeparts.length >= 3) {
                addRoute(routeparts[0], routeparts[1], routeparts[2], null);
            }

        } else if (needed.equals("ROUTE6")) {
            String[] routeparts = extra.split(" ");

            // extra looks like "fd00::/64 tun0": the prefix first, then the device.
            addRoutev6(routeparts[0], routeparts[1]);

        } else if (needed.equals("IFCONFIG")) {
            String[] ifconfigparts = extra.split(" ");
            // Fields are local address, netmask (or peer address in point-to-point setups), MTU
            // and topology mode.
            int mtu = Integer.parseInt(ifconfigparts[2]);

            setLocalIP(ifconfigparts[0], ifconfigparts[1], mtu,
                    ifconfigparts[3]);

        } else if (needed.equals("IFCONFIG6")) {
            setLocalIPv6(extra);

        } else if (needed.equals("PERSIST_TUN_ACTION")) {
            status = getTunReopenStatus();
        } else if (needed.equals("OPENTUN")) {
            // On success the reply has already gone out with the descriptor attached; on failure
            // OpenVPN is told to cancel.
            if (sendTunFD(needed, extra)) {
                return;
            } else {
                status = "cancel";
            }
        } else {
            Log.e(LOG_TAG, "Unknown needok command " + fullCommand);
            return;
        }

        // e.g. "needok 'DNSSERVER' ok\n".
        String cmd = String.format("needok '%s' %s\n", needed, status);

        sendCommand(cmd);
    }

    /**
     * Answers a username/password prompt with the proxy credentials from the configuration,
     * quoting the service name from the prompt. The same proxy-failure status is reported when no
     * login is configured and when OpenVPN says verification failed; other prompts are ignored.
     */
    private void processPassword(String prompt) {
        Log.e(LOG_TAG, "processPassword "+ prompt);

        if (prompt.contains("Need") && prompt.contains("username/password")) {

            String proxyLogin = configuration.getProxyLogin();
            String proxyPassword = configuration.getProxyPassword();
            Log.v(LOG_TAG, "proxy credentials "+ proxyLogin);

            if (!TextUtils.isEmpty(proxyLogin)) {
                Log.v(LOG_TAG, "Proxy credentials was found! "+ proxyLogin);
                String serviceName = getAuthServiceName(prompt);
                // e.g. service "Auth" and login "u" give the line: username "Auth" u.
                String username = "username \"" + serviceName + "\" " + proxyLogin + "\n";
                String password = "password \"" + serviceName + "\" " + proxyPassword + "\n";

                String authData = username + password;
                Log.v(LOG_TAG, "auth Data = "+ username);

                sendCommand(authData);

            } else {
                Log.e(LOG_TAG, "Proxy config doesn't exist!");
                proxyVerificationFailed();
            }
        } else if (prompt.contains("Verification Failed")) {
            Log.v(LOG_TAG, "command contains verification failed!");
            proxyVerificationFailed();
        }
    }

    private void processState(String stateString) {
        // Takes the second comma field; e.g. "123,CONNECTED,SUCCESS" gives "CONNECTED". A name
        // outside OpenVpnState is logged and ignored.
        String state = stateString.split(",", 3)[1];

        Log.d(LOG_TAG, "processState = "+ stateString+ "\n"+ state);

        OpenVpnState currentState = null;
        try {
            currentState = OpenVpnState.valueOf(state);
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "State was not recognized");
        }
        if (currentState != null) {
            Log.d(LOG_TAG, "Current state: "+ currentState);
            int vpnState;
            switch (currentState) {
                case ADD_ROUTES:
                    vpnState = OpenVpnStatus.STATE_CODE_CONFIGURE_ROUTES;
                    break;
                case ASSIGN_IP:
                    vpnState = OpenVpnStatus.STATE_CODE_ASSIGN_IP;
                    break;
                case AUTH:
                    vpnState = OpenVpnStatus.STATE_CODE_AUTHORIZATION;
                    break;
                // EXITING stops the thread but reports nothing, because the code is UNKNOWN.
                case EXITING:
                    this.stop();
                    vpnState = OpenVpnStatus.STATE_CODE_UNKNOWN;
                    break;
                case GET_CONFIG:
                    vpnState = OpenVpnStatus.STATE_CODE_READ_CONFIGURATION;
                    break;
                case CONNECTED:
                    vpnState = OpenVpnStatus.STATE_CODE_CONNECTED;
                    break;
                case WAIT:
                case RECONNECTING:
                    vpnState = OpenVpnStatus.STATE_CODE_CONNECTING;
                    break;
                default:
                    vpnState = OpenVpnStatus.STATE_CODE_UNKNOWN;
            }
            // States mapped to STATE_CODE_UNKNOWN (including EXITING and unlisted ones) are not
            // reported to the listener.
            if (vpnState != OpenVpnStatus.STATE_CODE_UNKNOWN) {
                onStatusChanged(new OpenVpnStatus(vpnState));
            }
        }
    }


    /**
     * Reads the raw descriptor number through FileDescriptor's hidden getInt$ method and asks
     * VpnService.protect to keep that socket's traffic out of the tunnel. Any failure is only
     * logged: no status and no management reply follow.
     */
    private void protectFileDescriptor(FileDescriptor fdToProtect) {
        // Protect socket from vpn

        try {
            Method getInt = FileDescriptor.class.getDeclaredMethod("getInt$");
            int fdint = (Integer) getInt.invoke(fdToProtect);

            boolean protectedSocket = vpnService.protect(fdint);
            // The received descriptor is this process's own copy of OpenVPN's socket, so it is
            // closed once the socket is protected.
            ParcelFileDescriptor.adoptFd(fdint).close();
            // The descriptor has already been closed at this point, whether or not protection
            // worked.
            if (!protectedSocket) {
                throw new IOException("Could not protect VPN socket");
            }

        } catch (Exception e) {
            Log.e(LOG_TAG, "Protecting failed! " + e.getMessage());
            e.printStackTrace();
            Log.d(LOG_TAG, "Failed to retrieve fd from socket: " + fdToProtect);
        }
    }

    private void proxyVerificationFailed() {
        Log.e(LOG_TAG, "Proxy verification failed!");
        onStatusChanged(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_PROXY_AUTH_FAILED));
    }

    /**
     * If the previous release was less than 5000 ms ago, the management thread sleeps 3000 ms
     * first; e.g. a HOLD 2000 ms after the last release is answered at about 5000 ms. No input is
     * read during the sleep. After the release, byte counts, state notifications and all log
     * output are turned on.
     */
    private void releaseHoldCmd() {
        Log.i(LOG_TAG, "releaseHoldCmd");
        if ((System.currentTimeMillis() - mLastHoldRelease) < 5000) {
            try {
                Log.v(LOG_TAG, "waiting for 3 seconds...");
                Thread.sleep(3000);

            } catch (InterruptedException e) {
                Log.e(LOG_TAG, "Exception " + e.getMessage());
                e.printStackTrace();
            }
        }

        mWaitingForRelease = false;
        mLastHoldRelease = System.currentTimeMillis();

        sendCommand("hold release\n");
        sendCommand("bytecount " + mBytecountInterval + "\n");
        sendCommand("state on\n");
        sendCommand("log on all\n");
    }

    private void sendTunErrorStatus(String error) {
        Log.e(LOG_TAG, "TUN Error while starting open vpn connection! "+ error);
        onStatusChanged(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_TUN_ERROR));
    }

    /**
     * Builds the tunnel with openTun, wraps its descriptor number in a new FileDescriptor through
     * the hidden setInt$ method, and sends it as ancillary data with the "needok ... ok" reply.
     * Returns false, so the caller replies "cancel", if the device type is not "tun", if no tunnel
     * could be built or if any step throws.
     */
    private boolean sendTunFD(String needed, String extra) {
        if (!extra.equals("tun")) {
            // We only support tun
            return false;
        }

        ParcelFileDescriptor pfd = openTun();
        if (pfd == null) {
            return false;
        }

        int fdint = pfd.getFd();


        try {
            Method setInt = FileDescriptor.class.getDeclaredMethod("setInt$", int.class);

            FileDescriptor fdtosend = new FileDescriptor();

            setInt.invoke(fdtosend, fdint);

            FileDescriptor[] fds = {fdtosend};

            // Descriptors set here travel with the next write, which is why the needok reply is
            // written immediately after.
            socket.setFileDescriptorsForSend(fds);

            String cmd = String.format("needok '%s' %s\n", needed, "ok");
            sendCommand(cmd);

            // Clear the descriptors so they are not sent with later commands
            socket.setFileDescriptorsForSend(null);

            // Passing a descriptor over a Unix socket gives the receiver its own copy, so closing
            // the local one leaves OpenVPN's copy open.
            pfd.close();
        } catch (NoSuchMethodException nsme) {
            Log.e(LOG_TAG, "Exception " + nsme.getMessage());
            nsme.printStackTrace();
            return false;
        } catch (IllegalArgumentException iae) {
            Log.e(LOG_TAG, "Exception " + iae.getMessage());
            iae.printStackTrace();
            return false;
        } catch (IllegalAccessException iae) {
            Log.e(LOG_TAG, "Exception " + iae.getMessage());
            iae.printStackTrace();
            return false;
        } catch (InvocationTargetException ite) {
            Log.e(LOG_TAG, "Exception " + ite.getMessage());
            ite.printStackTrace();
            return false;
        } catch (IOException ioe) {
            Log.e(LOG_TAG, "Exception " + ioe.getMessage());
            ioe.printStackTrace();
            return false;
        }

        return true;
    }

    /**
     * Closing whichever socket exists makes the blocked accept or read fail, so the loop in
     * beginManagementThread ends and calls onFinished. If neither socket exists, no loop will do
     * that, so onFinished is called here. Always returns true.
     */
    private boolean stopOpenVPN() {

        Log.v(LOG_TAG, "stopOpenVPN");

        try {

            if (socket != null) {
                Log.v(LOG_TAG, "stopOpenVPN connectionSocket.close");
                socket.close();
            } else if (serverSocket != null) {
                Log.v(LOG_TAG, "stopOpenVPN connectionServerSocket.close");
                serverSocket.close();
            } else {
                Log.v(LOG_TAG, "stopOpenVPN onFinished");
                onFinished();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "stopOpenVPN IOException "+ e.getMessage());
            e.printStackTrace();
            onFinished();
        }

        return true;
    }

    public void addDNS(String dns) {
        mDnslist.add(dns);
    }

    /**
     * Added as an included route, with no gateway or device checks.
     */
    public void addRoute(CIDRIP route) {
        Log.v(LOG_TAG, "addRoute " + route.toString());

        mRoutes.addIP(route, true);
    }

    public void addRoute(String dest, String mask, String gateway, String device) {

        Log.v(LOG_TAG, String.format("AddRoute %s %s %s %s", dest, mask, gateway, device));

        CIDRIP route = new CIDRIP(dest, mask);
        boolean include = isAndroidTunDevice(device);

        NetworkSpace.ipAddress gatewayIP = new NetworkSpace.ipAddress(new CIDRIP(gateway, 32), false);

        // Nothing is stored until IFCONFIG has set the local address, since the subnet check needs
        // it.
        if (mLocalIP == null) {
            return;
        }

        if (new NetworkSpace.ipAddress(mLocalIP, true).containsNet(gatewayIP)) {
            include = true;
        }
        if (gateway != null && (gateway.equals("255.255.255.255") || gateway.equals(mRemoteGW))) {
            include = true;
        }

        // Normalize network
        route.normalise();

        mRoutes.addIP(route, include);
    }

    /**
     * e.g. "fd00::/64" gives network fd00:: and prefix length 64; an unresolvable address is
     * logged and the route is dropped.
     */
    public void addRoutev6(String extra, String device) {
        Log.v(LOG_TAG, String.format("AddRoute %s %s", extra, device));
        String[] parts = extra.split("/");
        String net = parts[0];

        boolean included = isAndroidTunDevice(device);

        try {
            Inet6Address dest = (Inet6Address) InetAddress.getAllByName(net)[0];
            int masklen = Integer.parseInt(parts[1]);

            mRoutesv6.addIPv6(dest, masklen, included);
        } catch (UnknownHostException e) {
            Log.e(LOG_TAG, "Exception "+e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns the text between the first pair of single quotes in the prompt.
     */
    public String getAuthServiceName(String prompt) {
        // e.g. >PASSWORD:Need 'Auth' username/password
        String serviceName = prompt.split("'")[1].split("'")[0];

        Log.v(LOG_TAG, "serviceName = "+ serviceName);

        return serviceName;
    }

    /**
     * NOACTION when the pending settings match those of the last tunnel. Otherwise the reply is
     * close-then-open on KitKat and later, and open-before-close on older releases. Before any
     * tunnel exists, mLastTunCfg is null, so a reopen is always requested.
     */
    public String getTunReopenStatus() {
        String currentConfiguration = getTunConfigString();
        if (currentConfiguration.equals(mLastTunCfg)) {
            return "NOACTION";
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                return "OPEN_AFTER_CLOSE";
            } else {
                return "OPEN_BEFORE_CLOSE";
            }
        }
    }

    public boolean isFinished() {
        return finished;
    }

    /**
     * Asks OpenVPN to react to a changed network, unless it is waiting on a hold release.
     */
    public void networkChange() {
        if (!mWaitingForRelease) {
            sendCommand("network-change\n");
        }
    }

    @Override
    public void onError(Exception exception) {
        // Errors and status changes are dropped once finished is set, while onFinished itself may
        // run more than once, for example via stop(). Each listener is read once, since stop may
        // detach it from another thread meanwhile.
        OpenVpnThreadListener listener = threadListener;
        if ((listener != null) && !finished) {
            listener.onError(exception);
        }
    }

    /**
     * finished is set before notifying, so any later onError or onStatusChanged is dropped; the
     * listener is notified on every call.
     */
    @Override
    public void onFinished() {
        finished = true;
        OpenVpnThreadListener listener = threadListener;
        if (listener != null) {
            listener.onFinished();
        }
    }

    @Override
    public void onStatusChanged(OpenVpnStatus status) {
        OpenVpnStatusChangedListener listener = statusChangedListener;
        if ((listener != null) && !finished) {
            listener.onStatusChanged(status);
        }
    }

    // Binds the local socket that the OpenVPN process connects to for management
    public void openManagementInterface() throws IOException {

        Log.v(LOG_TAG, "Open management interface");

        // Binding at a filesystem path lets the OpenVPN process connect through that path; the
        // server socket wraps the already bound descriptor.
        final String socketPath = configuration.getOpenVpnManagementSocketPath();
        LocalSocket localSocket = new LocalSocket();
        localSocket.bind(new LocalSocketAddress(socketPath, LocalSocketAddress.Namespace.FILESYSTEM));
        serverSocket = new LocalServerSocket(localSocket.getFileDescriptor());
    }

    /**
     * Configures the VpnService.Builder from the pending settings and establishes the tunnel.
     * Returns null when neither an IPv4 nor an IPv6 address has been set, when an address is
     * rejected (the pending settings are then kept), or when establish throws.
     */
    public ParcelFileDescriptor openTun() {

        VpnService.Builder builder = vpnService.getVpnBuilder();

        // Let's give a try in creating a tunnel.
        if (mLocalIP == null && mLocalIPv6 == null) {
            return null;
        }

        try {
            if (mLocalIP != null) {
                builder.addAddress(mLocalIP.address, mLocalIP.prefixLength);
            }
            if (mLocalIPv6 != null) {
                String[] ipv6parts = mLocalIPv6.split("/");
                builder.addAddress(ipv6parts[0], Integer.parseInt(ipv6parts[1]));
            }
        } catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "Exception "+ e.getMessage());
            e.printStackTrace();
            return null;
        }

        // A rejected DNS server or route is skipped on its own, without failing the whole tunnel.
        for (String dns : mDnslist) {
            try {
                builder.addDnsServer(dns);
            } catch (IllegalArgumentException e) {
                Log.e(LOG_TAG, "Exception "+ e.getMessage());
                e.printStackTrace();
            }
        }

        builder.setMtu(mMtu);

        // Only the networks NetworkSpace reports as positive become builder routes; excluded
        // routes are not passed to the builder.
        Collection<NetworkSpace.ipAddress> positiveIPv4Routes = mRoutes.getPositiveNetworks();
        Collection<NetworkSpace.ipAddress> positiveIPv6Routes = mRoutesv6.getPositiveNetworks();

        for (NetworkSpace.ipAddress route4 : positiveIPv4Routes) {
            try {
                builder.addRoute(route4.getIPv4Address(), route4.prefixLength);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        for (NetworkSpace.ipAddress route6 : positiveIPv6Routes) {
            try {
                builder.addRoute(route6.getIPv6Address(), route6.prefixLength);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }
        }

        if (mDomain != null) {
            builder.addSearchDomain(mDomain);
        }

        // The session label is the region name and the region description, each followed by a
        // newline.
        String regionName = configuration.getRegionName() + "\n";
        String regionDescription = configuration.getRegionDescription() + "\n";
        String builderSession = regionName + regionDescription;

        builder.setSession(builderSession);

        // No DNS Server, log a warning
        if (mDnslist.size() == 0) {
            Log.e(LOG_TAG, "DNS Server not detected!");
        }

        // Reset information
        mLastTunCfg = getTunConfigString();
        // The fingerprint is taken just before this reset, because it reads these fields. The
        // reset runs before establish, so the next OPENTUN starts from empty settings even if
        // establishing fails.
        mDnslist.clear();
        mRoutes.clear();
        mRoutesv6.clear();
        mLocalIP = null;
        mLocalIPv6 = null;
        mDomain = null;

        ParcelFileDescriptor pfd;
        try {
            pfd = builder.establish();
        } catch (Exception e) {
            Log.e(LOG_TAG, "Exception "+ e.getMessage());
            e.printStackTrace();
            pfd = null;
        }
        return pfd;
    }


    /**
     * Releases the management hold if OpenVPN is waiting for it
     */
    public void releaseHold() {
        Log.i(LOG_TAG, "releaseHoldCmd");
        mReleaseHold = true;

        // Release management if waiting for us to continue
        if (mWaitingForRelease) {
            releaseHoldCmd();
        }
    }

    /**
     * Writes the text with String.getBytes() in the default charset. Before a connection has been
     * accepted (socket null) nothing is sent, and write errors are only logged.
     */
    public void sendCommand(String command) {
        try {
            if ((socket != null) && (socket.getOutputStream() != null)) {
                socket.getOutputStream().write(command.getBytes());
                socket.getOutputStream().flush();
            }
        } catch (IOException e) {
            Log.e(LOG_TAG, "Can't write to socket! " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Same write as sendCommand, but an IOException reaches the caller instead of being logged.
     */
    public void sendExitCommand(String command) throws IOException {
        if ((socket != null) && (socket.getOutputStream() != null)) {
            Log.v(LOG_TAG, "sendExitCommand");
            socket.getOutputStream().write(command.getBytes());
            socket.getOutputStream().flush();
            Log.v(LOG_TAG, "sendExitCommand end");
        }
    }

    /**
     * The first domain received wins until openTun clears it.
     */
    public void setDomain(String domain) {
        if (mDomain == null) {
            mDomain = domain;
        }
    }

    public void setLocalIP(CIDRIP cdir) {
        mLocalIP = cdir;
    }

    public void setLocalIP(String local, String netmask, int mtu, String mode) {
        mLocalIP = new CIDRIP(local, netmask);
        mMtu = mtu;

        mRemoteGW = null;

        if (mLocalIP.prefixLength == 32 && !netmask.equals("255.255.255.255")) {

            // The netmask field holds the remote address in point-to-point setups
            long remote = CIDRIP.ipToLong(netmask);
            int len = "net30".equals(mode) ? 30 : 31;
            long mask = 0xFFFFFFFFL << (32 - len);

            if ((remote & mask) == (mask & mLocalIP.getInt())) {
                mLocalIP.prefixLength = len;
                return;
            }

            mRemoteGW = netmask;
        }
    }

    public void setLocalIPv6(String ipv6addr) {
        mLocalIPv6 = ipv6addr;
    }

    public void setMtu(int mtu) {
        mMtu = mtu;
    }

    public void setOpenVpnThreadListener(OpenVpnThreadListener listener) {
        threadListener = listener;
    }

    public void setStatusChangedListener(OpenVpnStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    /**
     * Sends a SIGUSR1 signal to OpenVPN to force a restart
     */
    public void signalusr1() {
        // Asks OpenVPN for a soft restart unless it is waiting on a hold release.
        mReleaseHold = false;
        if (!mWaitingForRelease) {
            sendCommand("signal SIGUSR1\n");
        }
    }

    /**
     * The reply has no '>' prefix and is handled by the comma-split branch of processCommand.
     */
    public void status() {
        sendCommand("state\n");
    }

    /**
     * Stop openVPN connection and close current thread
     */
    public void stop() {
        // Closing the socket ends the read loop, which then reports onFinished; once finished,
        // only the notification is repeated.
        Log.v(LOG_TAG, "stop");
        if (!finished) {
            stopOpenVPN();
        } else {
            Log.v(LOG_TAG, "Thread has been already finished!");
            onFinished();
        }
    }

    /**
     * Names must match OpenVPN's state strings exactly, since processState uses valueOf. RESOLVE
     * and TCP_CONNECT are recognised but map to the unknown code, so they are never reported.
     */
    private enum OpenVpnState {
        RESOLVE,
        RECONNECTING,
        TCP_CONNECT,
        WAIT,
        AUTH,
        GET_CONFIG,
        ASSIGN_IP,
        CONNECTED,
        EXITING,
        ADD_ROUTES
    }
}
