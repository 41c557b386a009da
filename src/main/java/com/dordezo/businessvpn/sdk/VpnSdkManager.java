/*
 * Holds the signed-in user and decides which team and VPN server they use, keeping the saved
 * credentials, the last team id and a reconnect flag in Storage. setUser must run before the user
 * getters and the team or server setters, because they read mUser without a null check. A team is
 * chosen through the saved USER_LAST_TEAM id. A server is chosen from the stored LAST_SERVER_CONST
 * value, the SDK's last configured server and the team's server list, and servers are matched by
 * name rather than by object. Choosing a non-VPS server clears the team, and losing the server on
 * a team refresh raises needReconnect.
 */
package com.dordezo.businessvpn.sdk;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.Team;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.api.VPNUFacade;
import com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities.VPNUServer;
import com.dordezo.businessvpn.utils.InfoProvider;
import com.dordezo.businessvpn.utils.encryption.KSAesCbcCryptoManager;
import com.dordezo.businessvpn.utils.storage.Storage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VpnSdkManager {

    /**
     * SplashPresenter reads the login and password under these same literal strings, so renaming a
     * key here breaks autologin.
     */
    private final String USER_LOGIN_CONST = "USER_LOGIN_CONST";
    private final String USER_PASSWORD_CONST = "USER_PASSWORD_CONST";
    /**
     * Holds the id of the last chosen team; 0 means no team.
     */
    private final String USER_LAST_TEAM = "USER_LAST_TEAM";

    private User mUser;
    private Storage mStorage;
    private InfoProvider mInfoProvider;
    /**
     * Raised by the private setCurrentTeam when the current server is dropped, and lowered only by
     * setNeedReconnectFalse.
     */
    private boolean needReconnect;

    /**
     * The InfoProvider is used only by getPushParams.
     */
    public VpnSdkManager(@NonNull Storage storage, InfoProvider infoProvider) {
        this.mStorage = storage;
        this.mInfoProvider = infoProvider;
    }

    /**
     * Set user instance. Current team is the last used team (or first in list), current server is picked by getServerForUse()
     * @param user instance of User
     */
    public void setUser(@NonNull User user) {
        mUser = user;
        // The team must be set first: getServerForUse reads the current team, and it may clear
        // that team again when it settles on a non-VPS server.
        mUser.setCurrentTeam(getDefaultCurrentTeam(mUser.getTeams()));
        mUser.setCurrentServer(getServerForUse());
    }

    /**
     * Builds a new list with the user's own servers first and the current team's servers after
     * them, so changing the result leaves the user's lists as they were.
     */
    public List<VPNUServer> getDordezoCurrentTeamServers() {
        List<VPNUServer> allDordezoServers = new ArrayList<>();
        allDordezoServers.addAll(mUser.getServers());
        if (mUser.getCurrentTeam() != null) {
            allDordezoServers.addAll(mUser.getCurrentTeam().getServers());
        }

        return allDordezoServers;
    }

    public User getUser() {
        return mUser;
    }

    public VPNUServer getUserCurrentServer() {
        return mUser.getCurrentServer();
    }

    public List<VPNUServer> getServers() {
        return mUser.getServers();
    }

    public List<Team> getUserTeams() {
        return mUser.getTeams();
    }

    /**
     * Unlike the other user getters, this one allows a missing user and returns an empty string.
     */
    public String getUserLogin() {
        if (mUser != null) {
            return mUser.getLogin();
        }
        return "";
    }

    /**
     * Reads the stored credentials, which outlive removeUser, so the result can differ from
     * getUserLogin.
     */
    public String getLogin() {
        return mStorage.getString(USER_LOGIN_CONST);
    }

    /**
     * Returns the encrypted value written by saveUserCredentials; decrypting it needs the salt
     * stored under SDK_SALT.
     */
    public String getPassword() {
        return mStorage.getString(USER_PASSWORD_CONST);
    }

    /**
     * Save user credentials to storage to future autologin
     * @param login user identificator
     * @param password user password
     */
    public void saveUserCredentials(String login, String password) {
        // Each save makes a new salt and overwrites the old one, so the stored password can only
        // be decrypted with the salt written alongside it.
        String salt = KSAesCbcCryptoManager.createSalt();
        mStorage.putString("SDK_SALT", salt);
        String encryptedPassword = KSAesCbcCryptoManager.encrypt(password, salt); // keep only encrypted password
        mStorage.putString(USER_LOGIN_CONST, login);
        mStorage.putString(USER_PASSWORD_CONST, encryptedPassword);
    }

    /**
     * Remove saved user credentials from storage
     */
    public void removeUserCredentials() {
        // The keys are blanked, not deleted, and userHasCredentials treats an empty value as
        // absent; the salt and the last known login are kept.
        mStorage.putString(USER_LOGIN_CONST, "");
        mStorage.putString(USER_PASSWORD_CONST, "");
    }

    /**
     * This method should be used to determine whether login screen will be shown
     * @return is user credentials are saved
     */
    public boolean userHasCredentials() {
        return !TextUtils.isEmpty(mStorage.getString(USER_LOGIN_CONST)) && !TextUtils.isEmpty(mStorage.getString(USER_PASSWORD_CONST));
    }

    /**
     * Drops only the in-memory user; saved credentials stay, so SplashPresenter.subscribe logs in
     * again with them.
     */
    public void removeUser() {
        mUser = null;
    }

    /**
     * Set current server of the user
     * @param server instance of Server
     */
    public void setCurrentServer(VPNUServer server) {
        mUser.setCurrentServer(server);
    }

    /**
     * Builds a flat string map of device, app and push settings from InfoProvider; when isNoPush
     * is true, a fixed username replaces the saved login. A null device model would throw when it
     * is upper-cased.
     */
    public HashMap<String, String> getPushParams(String deviceToken, boolean isNoPush) {

        HashMap<String, String> map = new HashMap<String, String>();

        map.put("pushbadge", "enabled");
        map.put("pushalert", "enabled");
        map.put("pushsound", "enabled");

        map.put("devicename", mInfoProvider.getDeviceName());
        map.put("devicemodel", mInfoProvider.getDeviceModel().toUpperCase());
        map.put("deviceversion", mInfoProvider.getOsVersion());
        map.put("appversion", mInfoProvider.getAppVersion());
        map.put("username", isNoPush ? "nopush@nopush.com" : getLogin());
        map.put("appbundleid",mInfoProvider.getAppBundleId());
        map.put("deviceuid", mInfoProvider.getDeviceId());
        map.put("devicetoken",deviceToken);

        map.put("locale",mInfoProvider.getLocale());
        map.put("timezone",mInfoProvider.getTimeZone());
        map.put("testdevice","0");
        map.put("purchased","");
        map.put("deviceinfo",mInfoProvider.getScreenSize());
        map.put("development","production");

        return map;
    }

    public boolean isNeedReconnect() {
        return needReconnect;
    }

    public void setNeedReconnectFalse() {
        needReconnect = false;
    }

    /**
     * Picks the team whose id was saved last, or else the first team, and saves the chosen id.
     * Example: teams A(id 5) and B(id 9) with saved id 9 give B; with saved id 3 they give A and
     * save 5; an empty or null list gives null and saves 0.
     */
    @Nullable
    private Team getDefaultCurrentTeam(List<Team> teamList) {
        int lastUserTeamId = mStorage.getInt(USER_LAST_TEAM, 0);
        Team defaultTeam = teamList != null && teamList.size() >= 1 ? teamList.get(0) : null;

        // There is no break, so if several teams share the saved id, the last one wins.
        if (lastUserTeamId != 0 && defaultTeam != null) {
            for (Team team : teamList) {
                if (team.getId() == lastUserTeamId) {
                    defaultTeam = team;
                }
            }
        }
        if (defaultTeam == null) {
            mStorage.putInt(USER_LAST_TEAM, 0);
            return defaultTeam;
        }

        mStorage.putInt(USER_LAST_TEAM, defaultTeam.getId());
        return defaultTeam;
    }

    /**
     * Replaces the team list, then matches the current team and server against the new list.
     */
    public void setUserTeams(List<Team> list) {
        mUser.setTeams(list);
        setCurrentTeam();
    }

    /**
     * Restores the saved team if it is still in the refreshed list. With no such team, it keeps a
     * non-VPS server and leaves the team null. Otherwise it clears the server, raises
     * needReconnect and falls back to the default team.
     */
    private void setCurrentTeam() {
        Team lastUserTeam = oldTeam();
        Team currentUserTeam = null;

        if (lastUserTeam != null){
            // oldTeam is called a second time here and gives the same team, since neither the
            // storage nor the list has changed in between.
            mUser.setCurrentTeam(oldTeam());
            // The old server is kept only if the restored team still lists a server with the same
            // name.
            if (oldServer() == null) {
                mUser.setCurrentServer(null);
                needReconnect = true;
                // Blanking the stored server makes the next getServerForUse start from the team's
                // first server.
                mStorage.putString("LAST_SERVER_CONST", "");
            } else {
                mUser.setCurrentServer(oldServer());
            }
        } else {
            VPNUServer currentUserServer = mUser.getCurrentServer();
            // With no matching saved team, a missing or VPS server cannot be kept, so the user
            // must reconnect to whatever is picked next.
            if (currentUserServer == null || currentUserServer.isVps()) {
                mUser.setCurrentServer(null);
                needReconnect = true;
                currentUserTeam = getDefaultCurrentTeam(mUser.getTeams());
            } else {
                mUser.setCurrentServer(currentUserServer);
            }
            mUser.setCurrentTeam(currentUserTeam);
            // Saves 0 when no team was chosen, so the next getDefaultCurrentTeam falls back to the
            // first team.
            mStorage.putInt(USER_LAST_TEAM, currentUserTeam == null ? 0 : currentUserTeam.getId());
        }
    }

    /**
     * Picks a team by name. An unknown name falls back to the first team (none when the user has
     * no teams), and null clears the team. The choice is saved as the last team id (0 for none).
     */
    public void setCurrentTeam(@Nullable String teamName) {
        Team teamForSet = null;

        if (teamName != null) {
            List<Team> teamList = mUser.getTeams();
            if (teamList != null) {
                for (Team team : teamList) {
                    // Names are compared exactly and case-sensitively, and the first match wins.
                    if (team.getName().equals(teamName)) {
                        teamForSet = team;
                        break;
                    }
                }

                if (teamForSet == null && !teamList.isEmpty()) {
                    teamForSet = teamList.get(0);
                }
            }
        }

        mUser.setCurrentTeam(teamForSet);
        mStorage.putInt(USER_LAST_TEAM, teamForSet == null ? 0 : teamForSet.getId());
    }

    /**
     * This key is separate from the saved credentials, and removeUserCredentials does not clear
     * it.
     */
    public String getLastKnownUserLogin() {
        return mStorage.getString("LAST_USER_LOGIN_CONST");
    }

    public void saveLastLogedUserLogin(@NonNull String loginForSave) {
        mStorage.putString("LAST_USER_LOGIN_CONST", loginForSave);
    }

    public Team getCurrentTeam() {
        return mUser.getCurrentTeam();
    }

    /**
     * Swaps the given server for the current team's server of the same name, so that the caller
     * gets the team's object. The input is returned unchanged when there is no team, the team has
     * no servers or no name matches.
     */
    private VPNUServer checkLastUsedServer(@NonNull VPNUServer currentServer) {
        Team team = mUser.getCurrentTeam();
        if (team != null) {
            List<VPNUServer> teamServers = team.getServers();
            if (teamServers != null && teamServers.size() > 0) {
                for (VPNUServer server : teamServers) {
                    if (server.getName().equals(currentServer.getName())) {
                        currentServer = server;
                        break;
                    }
                }
            }
        }
        return currentServer;
    }

    /**
     * Returns the current team's first server, or null when there is no team or the team has no
     * servers.
     */
    private VPNUServer getDefaultServerFromTeam() {
        Team team = mUser.getCurrentTeam();
        VPNUServer defaultServer = null;

        if (team != null) {
            List<VPNUServer> teamServers = team.getServers();
            if (teamServers != null && teamServers.size() > 0) {
                defaultServer = teamServers.get(0);
            }
        }

        return defaultServer;
    }

    /**
     * Chooses the server to use. The team's first server wins if no server is stored. Otherwise
     * the SDK's last configured server is checked: a VPS server must still be in the team, and a
     * missing server falls back to the team's first server and then to the user's first server.
     * Choosing a non-VPS server clears the team.
     */
    @Nullable
    public VPNUServer getServerForUse() {
        String currentServerJson = mStorage.getString("LAST_SERVER_CONST");
        VPNUServer currentServer;
        Team currentTeam = mUser.getCurrentTeam();
        // An empty stored value with a team that has no servers falls through to the SDK's last
        // configured server.
        if (TextUtils.isEmpty(currentServerJson)) {
            currentServer = getDefaultServerFromTeam();
            if (currentServer != null) {
                return currentServer;
            }
        }
        currentServer = VPNUFacade.getInstance().getVpnuConfigurator().getLastConfiguredServer();

        if (currentServer != null) {
            // Swaps in the team's object with the same name, if there is one, before the VPS
            // check.
            currentServer = checkLastUsedServer(currentServer);
        }
        List<VPNUServer> userServers = mUser.getServers();
        VPNUServer defaultUserServer = userServers != null && userServers.size() > 0 ? userServers.get(0) : null;

        // Example: with a last configured VPS named x and team servers x and y, x is kept; if the
        // team lists only y, or there is no team, the user's first server is used instead.
        if (currentServer != null && currentServer.isVps()) {
            List<VPNUServer> teamServers = null;
            if (mUser.getCurrentTeam() != null) {
                teamServers = currentTeam.getServers();
            }
            if (teamServers != null && teamServers.size() > 0) {
                boolean wasFound = false;
                for (VPNUServer teamServer : teamServers) {
                    if (teamServer.getName().equals(currentServer.getName())) {
                        wasFound = true;
                        break;
                    }
                }
                if (!wasFound) {
                    currentServer = null;
                }
            } else {
                currentServer = null;
            }

            if (currentServer == null) {
                currentServer = defaultUserServer;
            }
        } else if (currentServer == null && currentTeam != null) {
            List<VPNUServer> teamServers = currentTeam.getServers();
            if (teamServers != null && teamServers.size() > 0) {
                defaultUserServer = teamServers.get(0);
            }
            currentServer = defaultUserServer;
        } else if (currentServer == null || currentServer.isVps()) {
            currentServer = defaultUserServer;
        }

        // setCurrentTeam(null) also saves team id 0, so a plain server undoes the team that
        // setUser chose a moment earlier.
        if (currentServer != null && !currentServer.isVps()) {
            setCurrentTeam(null);
        }

        return currentServer;
    }

    /**
     * Compare old saved team with teams from login response
     * @return old team or null
     */
    private Team oldTeam() {

        // 0 is also the default when nothing was saved, so a team whose id is 0 would match then.
        int savedTeamId = mStorage.getInt(USER_LAST_TEAM, 0);

        List<Team> updatedTeams = mUser.getTeams();
        Team lastTeam = null;

        if (updatedTeams != null && updatedTeams.size() > 0) {
            // Only the first team with the saved id is returned.
            for (Team team : updatedTeams) {
                if (savedTeamId == team.getId()) {
                    lastTeam = team;
                    break;
                }
            }
        }
        return lastTeam;
    }

    /**
     * Compare old saved server with servers of the current team
     * @return old server or null
     */
    private VPNUServer oldServer() {

        // The server still held from before the refresh; it is compared by name against the
        // refreshed team's servers.
        VPNUServer savedServer = mUser.getCurrentServer();
        VPNUServer oldServer = null;
        Team updatedTeam = mUser.getCurrentTeam();

        if (updatedTeam != null && savedServer != null) {
            List<VPNUServer> updatedServers = updatedTeam.getServers();
            if (updatedServers != null && updatedServers.size() > 0) {
                for (VPNUServer server : updatedServers) {
                    if (server.getName().equals(savedServer.getName())) {
                        // The refreshed team's object is returned, not the stale one.
                        oldServer = server;
                        break;
                    }
                }
            }
        }
        return oldServer;
    }
}
