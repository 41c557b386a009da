/*
 * Holds one VPN server's location, naming, region, domain, priority, load and flag icon, built
 * either from explicit values or from a server JSON object and written back out by toJSON. The
 * JSON constructor substitutes defaults for missing keys, picks a flag icon URL by a fixed key
 * preference and clears coordinates for the server named Optimal. Identity is split two ways.
 * equals compares the toString hash (name, region, description, coordinates) and treats any two
 * Optimal servers as equal, while isSame matches on region alone. Neither constructor fills the
 * icon bitmap, which has to be supplied through setIconBitmap.
 */
package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

import android.graphics.Bitmap;

import com.dordezo.androidkeepsolidcommon.commonsdk.entities.KSLocationCoordinate2D;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VPN server entity
 */
public class VPNUServer
{
    /**
     * Priority used when the JSON has no priority key; the explicit-values constructor leaves
     * priority at 0 instead.
     */
    public static final int DEFAULT_PRIORITY = -1;
    public static final String OPTIMAL_SERVER_NAME = "Optimal";

    private String iconUrl;
    private Bitmap iconBitmap;
    private String region;
    private String description;
    private KSLocationCoordinate2D coordinates;
    private String name;
    private boolean vps;
    private boolean p2pRestricted;
    private String domain;
    private int priority;
    private double normalizedWorkload;


    /**
     * Leaves priority, vps, p2pRestricted and workload at their Java defaults (0, false, false,
     * 0.0) and the icon URL at null.
     */
    public VPNUServer(KSLocationCoordinate2D coordinates, String name, String description, String region, String domain)
    {
        this.coordinates = coordinates;
        this.name = name;
        this.description = description;
        this.region = region;
        this.domain = domain;
    }

    public VPNUServer(JSONObject json) throws JSONException
    {
        // Coordinates are read by KSLocationCoordinate2D from the same top-level object as the
        // other fields.
        coordinates = new KSLocationCoordinate2D(json);
        name = json.has("name") ? json.getString("name") : "Unknown";
        description = json.has("description") ? json.getString("description") : "Unknown";
        region = json.has("region") ? json.getString("region") : "Unknown";
        domain = json.has("domain") ? json.getString("domain") : "Unknown";
        priority = json.has("priority") ? json.getInt("priority") : DEFAULT_PRIORITY;
        // vps is true only for a positive integer; an absent key or 0 gives false.
        vps = json.has("vps") && json.getInt("vps") > 0;
        // A missing p2p_restricted key counts as restricted, so only an explicit false clears the
        // flag.
        p2pRestricted = !json.has("p2p_restricted") || json.getBoolean("p2p_restricted");
        // Both an absent key and a JSON null give a workload of 0.
        normalizedWorkload = json.has("network_load_normalized") && !json.isNull("network_load_normalized") ? json.getDouble("network_load_normalized") : 0;

        String iconKey = null;
        // Preference order is http 2x, https 2x, http 1x, https 1x; the first key present wins
        // even when later keys also exist.
        if (json.has("flag_http_2x"))
            iconKey = "flag_http_2x";
        else if (json.has("flag_https_2x"))
            iconKey = "flag_https_2x";
        else if (json.has("flag_http_1x"))
            iconKey = "flag_http_1x";
        else if (json.has("flag_https_1x"))
            iconKey = "flag_https_1x";


        iconUrl = iconKey == null ? null : json.getString(iconKey);
        if (iconUrl != null)
        {
            // Only "large" is rewritten here, so a URL segment large becomes XXHDPI;
            // extractIconPath also rewrites small.
            iconUrl = iconUrl.replace("large", "XXHDPI");
        }

        // Servers named Optimal keep no coordinates, so toString shows null for them and toJSON
        // writes no coordinate fields.
        if (isOptimal())
            coordinates = null;
    }

    /**
     * Static helper with the same key preference as the constructor. It rewrites large to XXHDPI
     * or, if large is absent, small to XXHDPI, and returns null when none of the four keys exists.
     */
    public static String extractIconPath(JSONObject json) throws JSONException
    {
        String iconKey = null;
        if (json.has("flag_http_2x"))
            iconKey = "flag_http_2x";
        else if (json.has("flag_https_2x"))
            iconKey = "flag_https_2x";
        else if (json.has("flag_http_1x"))
            iconKey = "flag_http_1x";
        else if (json.has("flag_https_1x"))
            iconKey = "flag_https_1x";

        String iconUrl = iconKey == null ? null : json.getString(iconKey);
        if (iconUrl != null)
        {
            if (iconUrl.contains("large"))
                iconUrl = iconUrl.replace("large", "XXHDPI");
            else if (iconUrl.contains("small"))
                iconUrl = iconUrl.replace("small", "XXHDPI");
        }

        return iconUrl;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null || !(object instanceof VPNUServer))
            return false;

        // if equal
        if (object.toString().hashCode() == this.hashCode())
            return true;

        // if Optimal
        if (((VPNUServer)object).isOptimal() && isOptimal())
            return true;

        // Reached when the toString hashes differ and at most one side is named Optimal.
        return false;
    }

    public KSLocationCoordinate2D getCoordinates()
    {
        return coordinates;
    }

    public String getDescription()
    {
        return description;
    }

    public String getDescriptionStr()
    {
        // Optimal servers show their name in place of their description.
        if (isOptimal())
            return getName();

        return description;
    }

    public String getDomain()
    {
        return domain;
    }

    public Bitmap getIconBitmap()
    {
        return iconBitmap;
    }

    public String getIconUrl()
    {
        return iconUrl;
    }

    public String getName()
    {
        return name;
    }

    public double getNormalizedWorkload()
    {
        return normalizedWorkload;
    }

    public int getPriority()
    {
        return priority;
    }

    public String getRegion()

    {
        return region;
    }

    public boolean isP2pRestricted()
    {
        return p2pRestricted;
    }

    public boolean isVps()
    {
        return vps;
    }

    public boolean isOptimal()
    {
        // Exact, case-sensitive match against OPTIMAL_SERVER_NAME.
        return getName().equals(OPTIMAL_SERVER_NAME);
    }

    /**
     * Looser than equals: any two servers whose region strings are equal count as the same,
     * whatever their name or domain.
     */
    public boolean isSame(Object object)
    {
        boolean isSame = false;
        if (object != null && object instanceof VPNUServer)
        {
            VPNUServer server = (VPNUServer) object;
            if (server.getRegion().equals(getRegion()))
            {
                isSame = true;
            }
        }
        return isSame;
    }

    public void setCoordinates(KSLocationCoordinate2D coordinates)
    {
        this.coordinates = coordinates;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public void setDomain(String domain)
    {
        this.domain = domain;
    }

    public void setIconBitmap(Bitmap iconBitmap)
    {
        this.iconBitmap = iconBitmap;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setNormalizedWorkload(double normalizedWorkload)
    {
        this.normalizedWorkload = normalizedWorkload;
    }

    public void setP2pRestricted(boolean p2pRestricted)
    {
        this.p2pRestricted = p2pRestricted;
    }

    public void setRegion(String region)
    {
        this.region = region;
    }

    public void setVps(boolean vps)
    {
        this.vps = vps;
    }

    public JSONObject toJSON() throws JSONException
    {
        JSONObject json = new JSONObject();
        if (coordinates != null)
            coordinates.appendToJson(json);
        json.put("name", name);
        json.put("description", description);
        json.put("region", region);
        json.put("domain", domain);
        // The icon URL is always written under flag_http_2x, the key the JSON constructor checks
        // first, so re-parsing picks it up. Priority, vps, p2p and workload are not written, so a
        // round trip resets them to -1, false, true and 0.
        json.put("flag_http_2x", iconUrl);

        return json;
    }

    @Override
    public String toString()
    {
        // These fields feed hashCode and therefore equals, so changing this format changes
        // equality.
        return "Server: " + name + ", " + region + ", " + description + ", " + coordinates;
    }

    @Override
    public int hashCode()
    {
        return toString().hashCode();
    }
}
