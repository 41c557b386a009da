/*
 * run is meant for a worker thread and stop for another, so the process, both listeners and the
 * finished flag are volatile and writes from either side are seen by the other. run reads the
 * merged output until the stream ends, then waits for the exit code. After a normal end, or after
 * a caught IOException or InterruptedException, it sets finished and calls onFinished; onError
 * comes first only when starting, reading or waiting throws.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn;

import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * Runs the OpenVPN executable with the configuration file and reports when the process ends.
 * The process connects to the management socket by itself, so this thread only logs its output.
 */
public class OpenVpnThread implements Runnable {

    private static final String LOG_TAG = "OpenVpnThread";

    // Printed by the Android linker when the executable's libraries cannot be loaded
    private static final String CANNOT_LINK_EXECUTABLE = "CANNOT LINK EXECUTABLE";

    private final OpenVpnServiceConfiguration configuration;
    private volatile OpenVpnStatusChangedListener statusChangedListener;
    private volatile OpenVpnThreadListener threadListener;
    private volatile Process process;
    private volatile boolean finished;

    public OpenVpnThread(OpenVpnServiceConfiguration configuration) {
        this.configuration = configuration;
        this.finished = false;
    }

    @Override
    public void run() {
        Log.v(LOG_TAG, "run");
        try {
            ProcessBuilder builder = new ProcessBuilder(configuration.getOpenVpnExecutablePath(),
                    "--config", configuration.getOpenVpnConfigurationFilePath());
            // Lets the dynamic linker find the executable's libraries in this directory; when they
            // can't be loaded, the CANNOT_LINK_EXECUTABLE line is printed.
            builder.environment().put("LD_LIBRARY_PATH", configuration.getOpenVpnLibraryDirPath());
            // One loop drains both stdout and stderr; an unread pipe can fill and block the
            // process.
            builder.redirectErrorStream(true);
            process = builder.start();

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
            String line;
            // Ends when the process closes its output, normally at exit or after stop destroys it.
            while ((line = reader.readLine()) != null) {
                Log.v(LOG_TAG, "openvpn: " + line);
                if (line.contains(CANNOT_LINK_EXECUTABLE)) {
                    // Sent once per matching line, and reading goes on, so several such lines give
                    // several notifications.
                    onStatusChanged(new OpenVpnStatus(OpenVpnStatus.STATE_CODE_EXECUTABLES_NOT_LINKED));
                }
            }
            // The exit code is only logged and never passed to a listener.
            int exitCode = process.waitFor();
            Log.v(LOG_TAG, "OpenVPN process exited with code " + exitCode);
        } catch (IOException | InterruptedException e) {
            Log.e(LOG_TAG, "OpenVPN process failed! " + e.getMessage());
            e.printStackTrace();
            // Read into a local so a listener set to null between the check and the call can't
            // cause a NullPointerException.
            OpenVpnThreadListener listener = threadListener;
            if (listener != null) {
                listener.onError(e);
            }
        }

        // Set before onFinished so a listener that checks isFinished already sees true.
        finished = true;
        OpenVpnThreadListener listener = threadListener;
        if (listener != null) {
            listener.onFinished();
        }
    }

    private void onStatusChanged(OpenVpnStatus status) {
        OpenVpnStatusChangedListener listener = statusChangedListener;
        if (listener != null) {
            listener.onStatusChanged(status);
        }
    }

    public boolean isFinished() {
        return finished;
    }

    public void setOpenVpnThreadListener(OpenVpnThreadListener listener) {
        threadListener = listener;
    }

    public void setStatusChangedListener(OpenVpnStatusChangedListener listener) {
        statusChangedListener = listener;
    }

    /**
     * Ends the OpenVPN process; run then reports the end.
     */
    public void stop() {
        Log.v(LOG_TAG, "stop");
        // Copied once so the check and destroy use the same object; before run has started the
        // process, stop does nothing.
        Process current = process;
        if (current != null) {
            current.destroy();
        }
    }
}
