package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.managers.vpn;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.api.exceptions.KSException;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.api.transport.KSTransport;
import com.dordezo.androidkeepsolidcommon.commonsdk.protocol.KSDefaultResponse;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.KSPreferencesManager;
import com.dordezo.androidkeepsolidcommon.commonsdk.utils.Log;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.managers.vpn.VPNUConfigurator;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUProtoConfig;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers.VPNUConfigurationManager;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.controllers.VPNUServiceConnection;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnConfiguration;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatus;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.openvpn.OpenVpnStatusChangedListener;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.IRemoteVPNUService;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.vpn.service.VPNURemoteException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class which is responsible for communication with vpn service and for vpn management.
 */
public class VPNUDefaultConfigurator implements VPNUConfigurator {

    private static final String LOG_TAG = VPNUDefaultConfigurator.class.getSimpleName();

    private static final String LAST_SERVER_PREF = "LAST_SERVER_PREF";

    /**
     * Created lazily under the class lock in getInstance. init must run before any other method,
     * since context and configurationManager stay null until then.
     */
    private static VPNUDefaultConfigurator mInstance;

    private Context context;
    private VPNUConfigurationManager configurationManager;
    private OpenVpnStatus status;
    private List<OpenVpnStatusChangedListener> statusListeners = new ArrayList<OpenVpnStatusChangedListener>();

    /**
     * Rejects a setup call that overlaps another one. It is cleared in setup's finally block and
     * reset by init.
     */
    private boolean configurationInProgress;
    /**
     * Turns STATUS_NOTIFICATION_ACTION broadcasts into OpenVpnStatus objects and passes each one
     * to every listener. It is registered in prepare and unregistered in onFinish.
     */
    private  BroadcastReceiver statusChangedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            // An intent may carry no action, in which case it is ignored.
            if (TextUtils.isEmpty(action))
                return;

            if (action.equals(STATUS_NOTIFICATION_ACTION)) {
                Log.v(LOG_TAG, "Open vpn status report received");
                // A broadcast without STATUS_KEY is reported as status code 0.
                int statusCode = intent.getIntExtra(STATUS_KEY, 0);
                OpenVpnStatus status = new OpenVpnStatus(statusCode);
                // Listeners are called in the order they were added. A copy is iterated, so a
                // listener may add or remove listeners from inside onStatusChanged.
                for (OpenVpnStatusChangedListener listener : new ArrayList<>(statusListeners)) {
                    Log.v(LOG_TAG, "send report " + status.toString());
                    listener.onStatusChanged(status);
                }
            }
        }
    };

    /**
     * Singleton method to get instance of {@link VPNUDefaultConfigurator}
     *
     * @return instance of VPNUDefaultConfigurator
     */
    public static synchronized VPNUDefaultConfigurator getInstance() {
        if (mInstance == null) {
            mInstance = new VPNUDefaultConfigurator();
        }
        return mInstance;
    }

    private VPNUDefaultConfigurator() {
    }

    /**
     * Method, which should be used to initialize vpn related sdk work.
     *
     * @param context   calling context, should not be null and have context life cycle less or equal to vpn related
     *                  activity context
     * @param transport sdk transport for sending requests
     */
    public void init(Context context, KSTransport transport) {
        this.context = context;
        this.configurationManager = new VPNUConfigurationManager(transport);
        this.configurationInProgress = false;
    }

    /**
     * Method, which prepares vpn service for work
     *
     * @throws KSException
     */
    @Override
    public void prepare() throws KSException {
        // The status is read before the receiver is registered. If the service cannot be reached,
        // the KSException leaves the receiver unregistered.
        status = getVpnStatus();
        IntentFilter statusFilter = new IntentFilter(STATUS_NOTIFICATION_ACTION);
        // On Android 13 and later, RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out of
        // this receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(statusChangedReceiver, statusFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(statusChangedReceiver, statusFilter);
        }
    }

    /**
     * Method, which called to finish vpn service work.
     * Should be called when vpn is not needed.
     * Should not be called from activities, which have context life cycle same or bigger to vpn related activities.
     */
    @Override
    public void onFinish() {
        // If closing the connection throws, the receiver is not unregistered. unregisterReceiver
        // throws IllegalArgumentException when prepare was never called or onFinish runs twice.
        try {
            VPNUServiceConnection.getInstance().onCloseConnection(context);
            context.unregisterReceiver(statusChangedReceiver);
        } catch (KSException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method which initiates vpn reconfiguration
     *
     * @param server server to connect to
     * @param proto  vpn protocol to configure vpn client
     * @throws KSException
     */
    @Override
    public void setup(@NonNull VPNUServer server, VPNUProtoConfig proto) throws KSException {
        setup(server, proto, true);
    }

    /**
     * Method which initiates vpn reconfiguration
     *
     * @param server                server to connect to
     * @param proto                 vpn protocol to configure vpn client
     * @param shouldLoadFromBackend passed to the configuration manager when loading configuration
     * @throws KSException
     */
    @Override
    public void setup(@NonNull VPNUServer server, VPNUProtoConfig proto, boolean shouldLoadFromBackend) throws KSException {
        // @NonNull is not enforced at runtime, so a null server is rejected here.
        if (server == null) {
            Log.e(LOG_TAG, "server should not be null!");
            throw new KSException(new KSDefaultResponse(-1, "server should not be null!"));
        }

        // This throws before the try block, so the finally clause does not clear the flag that the
        // running setup owns.
        if (configurationInProgress)
            throw new KSException(new KSDefaultResponse(4006, "Can not start VPN service configuration while configuration in progress!"));

        try {
            configurationInProgress = true;
            // proto must be non-null, because toString is called on it before anything else uses
            // it.
            Log.v(LOG_TAG, "setup " + server.getName() + " with protocol " + proto.toString());
            Log.v(LOG_TAG, "loading configuration with protocol " + proto.toString() + "...");
            OpenVpnConfiguration configuration = configurationManager.getConfiguration(server, proto, shouldLoadFromBackend);

            // The server is saved once the configuration has loaded but before the service accepts
            // it. A failed service setup still leaves it as the last configured server.
            saveLastConnectedServer(server);

            Log.v(LOG_TAG, "preparing service...");
            IRemoteVPNUService serviceBinder = VPNUServiceConnection.getInstance().getService(context);
            Log.v(LOG_TAG, "setting up service...");
            int serviceResponse = serviceBinder.setup(configuration.getConfig(), configuration.getHostInfo().getHostName(), configuration.getHostInfo().getRegionName(),
                    configuration.getHostInfo().getRegionDescription(), configuration.getProtoConfig());
            // Cleared here for the normal path. The finally block covers exceptions thrown by the
            // configuration manager or the service connection.
            configurationInProgress = false;
            // 4000 is the service's success code
            if (serviceResponse != 4000) {
                KSResponse response = getUnsuccessfulServiceResponse(serviceResponse);
                throw new KSException(response);
            } else {
                Log.v(LOG_TAG, "setup finished!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(-1, "Unknown error while communicating with service!"));
        } finally {
            configurationInProgress = false;
        }
    }

    /**
     * Method, which returns last server, used for vpn configuration
     *
     * @return last server, returns null if there was no configuration made before
     */
    @Override
    public VPNUServer getLastConfiguredServer() {
        return getLastConnectedServer();
    }

    /**
     * Method, which clears last configuration, so configured vpn can be erased and then method
     * {@link VPNUDefaultConfigurator#setup(VPNUServer, VPNUProtoConfig)} should be called before calling
     * {@link VPNUDefaultConfigurator#startVpn()}
     */
    @Override
    public void clearLastConfiguration() {
        // Local state is cleared first. A failure to reach the service is only logged, so the
        // preference and the stored configurations are cleared either way.
        KSPreferencesManager.getInstance().clearPreference(LAST_SERVER_PREF);
        configurationManager.clearConfigurations();
        try {
            VPNUServiceConnection.getInstance().getService(context).clearConfiguration();
        } catch (RemoteException | KSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method, which starts vpn connection, {@link VPNUDefaultConfigurator#setup(VPNUServer, VPNUProtoConfig)} should be called once
     * before calling this method
     *
     * @throws KSException
     */
    @Override
    public void startVpn() throws KSException {
        Log.v(LOG_TAG, "startVpn");
        // Setup must have succeeded first. The service is expected to answer 4001 otherwise.
        try {
            Log.v(LOG_TAG, "preparing service...");
            IRemoteVPNUService serviceBinder = VPNUServiceConnection.getInstance().getService(context);
            Log.v(LOG_TAG, "enabling vpn...");
            int serviceResponse = serviceBinder.enableVPN();
            if (serviceResponse != 4000) {
                KSResponse response = getUnsuccessfulServiceResponse(serviceResponse);
                throw new KSException(response);
            } else {
                Log.v(LOG_TAG, "vpn is enabled!");
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(-1, "Unknown error while communicating with service!"));
        }
    }

    /**
     * Method, which terminates vpn connection
     *
     * @throws KSException
     */
    @Override
    public void stopVpn() throws KSException {
        Log.v(LOG_TAG, "stopVpn");
        Log.v(LOG_TAG, "preparing service...");
        // Outside the try block, so a KSException from getService reaches the caller unchanged.
        IRemoteVPNUService serviceBinder = VPNUServiceConnection.getInstance().getService(context);

        try {
            Log.v(LOG_TAG, "disabling vpn...");
            int serviceResponse = serviceBinder.disableVPN();

            if (serviceResponse != 4000) {
                KSResponse response = getUnsuccessfulServiceResponse(serviceResponse);
                throw new KSException(response);
            }

        } catch (RemoteException re) {
            re.printStackTrace();
            KSResponse response;
            // Unlike the other methods, this keeps the service's own response when the remote
            // exception carries one.
            if (re instanceof VPNURemoteException) {
                response = ((VPNURemoteException) re).getResponse();
            } else {
                response = new KSDefaultResponse(-1, "Unknown error while communicating with service");
            }
            throw new KSException(response);
        }
        // Reached only when the service returned 4000.
        Log.v(LOG_TAG, "vpn is disabled!");
    }

    /**
     * Method, which returns current status of vpn
     *
     * @return current vpn status
     * @throws KSException
     */

    @Override
    public OpenVpnStatus getVpnStatus() throws KSException {
        IRemoteVPNUService serviceBinder = VPNUServiceConnection.getInstance().getService(context);
        try {
            int statusCode = serviceBinder.getStatus();
            return new OpenVpnStatus(statusCode);
        } catch (RemoteException e) {
            e.printStackTrace();
            throw new KSException(new KSDefaultResponse(-1, "Unknown error while communicating with service!"));
        }
    }

    /**
     * Method, which sets directory for vpn logs.
     *
     */

    @Override
    public void setLogDirectory(String directory){
        // This needs init to have run, because configurationManager is created there.
        this.configurationManager.setLogDirectory(directory);
    }

    /**
     * Method, which set vpn service reconnect mode
     *
     */

    @Override
    public void setVpnReconnectMode(int mode){
        try {
            // The mode is saved before the service call, so it stays stored even if the service
            // cannot be reached.
            KSPreferencesManager.getInstance().saveIntPreference("VPNU_LAST_RECONNECT_MODE", mode);
            IRemoteVPNUService service = VPNUServiceConnection.getInstance().getService(context);
            service.setReconnectMode(mode);
        } catch (RemoteException | KSException e) {
            e.printStackTrace();
        }
    }

    /**
     * Method, which adds vpn status listener.
     */

    @Override
    public void addOnStatusChangedListener(OpenVpnStatusChangedListener listener){
        // Duplicates are kept, so a listener added twice is notified twice.
        statusListeners.add(listener);
    }

    /**
     * Method, which removes vpn status listener.
     */

    @Override
    public void removeOnStatusChangedListener(OpenVpnStatusChangedListener listener){
        // This removes only the first occurrence of the listener.
        statusListeners.remove(listener);
    }

    /**
     * Method, which should be called, when user is logging out.
     */

    @Override
    public void onLogout() {
        try {
            // clearLastConfiguration handles its own service errors, so stopService still runs.
            clearLastConfiguration();
            VPNUServiceConnection.getInstance().stopService(context);
        } catch (KSException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @NonNull
    private KSResponse getUnsuccessfulServiceResponse(int serviceResponse) {
        String message;
        // The result keeps the service code as its response code. Only the message depends on the
        // switch below.
        KSResponse response = new KSDefaultResponse(serviceResponse, null);
        switch (serviceResponse) {
            case 4001:
                message = "You should setup with valid configuration first!";
                break;

            case 4002:
                message = "User refused to grant permission!";
                response.setResponseMessage("User refused to grant permission!");
                break;

            case 4003:
            // 4003 and 4007 share one message.
            case 4007:
                message = "Vpn service was not started due to internal exception!";
                break;

            case 4004:
                message = "Can not open TUN interface! Please, restart your device!";
                break;
            case 4005:
                message = "Proxy authorization failed!";
                break;
            // Any code not listed above, including -1, gets this generic message.
            default:
                message = "Internal error while processing service operation!";
        }
        Log.e(LOG_TAG, "Unsuccessful service response " + message);
        response.setResponseMessage(message);
        return response;
    }

    private void saveLastConnectedServer(VPNUServer server) {
        Log.v(LOG_TAG, "saveLastConnectedServer");
        // A serialisation failure is only logged and does not stop setup.
        try {
            KSPreferencesManager.getInstance().saveJSONPreference(LAST_SERVER_PREF, server.toJSON());
        } catch (JSONException e) {
            Log.e(LOG_TAG, "JSONException while saving last server!" + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored or the stored JSON cannot be turned into a server.
     */
    private VPNUServer getLastConnectedServer() {
        Log.v(LOG_TAG, "getLastConnectedServer");
        try {
            JSONObject serverJson = KSPreferencesManager.getInstance().getJSONPreference(LAST_SERVER_PREF);
            Log.v(LOG_TAG, "serverJson " + serverJson);
            if (serverJson != null) {
                return new VPNUServer(serverJson);
            }
        } catch (JSONException e) {
            Log.e(LOG_TAG, "JSONException while loading last server! " + e.getMessage());
            e.printStackTrace();
        }
        return null;
    }
}
