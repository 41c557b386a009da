package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

/**
 * Data entity which packs Proto Config data.
 */

public class VPNUProtoConfig implements Parcelable
{
    public static final String OPENVPN_OBFUSCATE_TCP = "openvpn-obfuscate-tcp";
    public static final String OPENVPN_OBFUSCATE_UDP = "openvpn-obfuscate-udp";
    public static final String OPENVPN_PLAIN = "openvpn-plain";

    /**
     * CREATOR rebuilds instances through the private Parcel constructor, which must read fields in
     * the order writeToParcel writes them.
     */
    public static final Creator<VPNUProtoConfig> CREATOR = new Creator<VPNUProtoConfig>()
    {
        @Override
        public VPNUProtoConfig createFromParcel(Parcel in)
        {
            return new VPNUProtoConfig(in);
        }

        @Override
        public VPNUProtoConfig[] newArray(int size)
        {
            return new VPNUProtoConfig[size];
        }
    };


    public enum Transport
    {
        TCP,
        UDP,
        UNDEF;

        /**
         * Maps the wire integer to a transport: 1 is TCP, 2 is UDP, and any other value, including
         * 0, falls back to UNDEF. This overloads the enum's built-in valueOf(String) rather than
         * replacing it.
         */
        public static Transport valueOf(int transport)
        {
            switch(transport)
            {
                case 1:
                    return TCP;
                case 2:
                    return UDP;
                default:
                    return UNDEF;
            }
        }

        /**
         * Inverse of valueOf(int), so UNDEF writes 0 and reads back as UNDEF.
         */
        public int value()
        {
            switch(this)
            {
                case TCP:
                    return 1;
                case UDP:
                    return 2;
                default:
                    return 0;
            }
        }
    }

    private Transport transport;
    private boolean isObfuscated;

    private VPNUProtoConfig(Parcel parcel)
    {
        // Reads the byte first and then the int, matching writeToParcel; reading them in the other
        // order would misread every parceled config.
        this(parcel.readByte() != 0, Transport.valueOf(parcel.readInt()));
    }

    public VPNUProtoConfig(boolean isObfuscated, @NonNull Transport transport)
    {
        this.transport = transport;
        this.isObfuscated = isObfuscated;
    }

    public VPNUProtoConfig(String proto)
    {
        if (proto == null || !isSupportedProto(proto))
        {
            transport = Transport.UNDEF;
            isObfuscated = false;
            return;
        }

        boolean isObfuscated = false;
        Transport transport;
        switch (proto)
        {
            case OPENVPN_OBFUSCATE_UDP: transport = Transport.UDP;
                isObfuscated = true;
                break;
            case OPENVPN_OBFUSCATE_TCP: transport = Transport.TCP;
                isObfuscated = true;
                break;
            case OPENVPN_PLAIN: transport = Transport.UNDEF;
                isObfuscated = false;
                break;
            default: return;
        }

        this.transport = transport;
        this.isObfuscated = isObfuscated;
    }

    public static boolean isSupportedProto(String protoStr)
    {
        if (protoStr == null)
            return false;

        if (protoStr.equals(OPENVPN_OBFUSCATE_TCP) || protoStr.equals(OPENVPN_OBFUSCATE_UDP) || protoStr.equals(OPENVPN_PLAIN))
            return true;
        else
            return false;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public boolean equals(Object object)
    {
        if (object == null || !(object instanceof VPNUProtoConfig))
            return false;

        // proto strings as equal hash codes
        if (object.toString().hashCode() == hashCode())
            return true;

        // proto strings equal as string
        if (((VPNUProtoConfig) object).toString().equals(this.toString()))
            return true;

        return false;
    }

    public String getProtoString()
    {
        if (isObfuscated)
        {
            if (transport == Transport.UDP)
                return OPENVPN_OBFUSCATE_UDP;
            else if (transport == Transport.TCP)
                return OPENVPN_OBFUSCATE_TCP;
        }

        return OPENVPN_PLAIN;
    }

    public Transport getTransport()
    {
        return transport;
    }

    @Override
    public int hashCode()
    {
        // Hashes the protocol string, which keeps hashCode consistent with equals.
        return toString().hashCode();
    }

    public boolean isObfuscated()
    {
        return isObfuscated;
    }

    public void setObfuscated(boolean obfuscated)
    {
        isObfuscated = obfuscated;
    }

    public void setTransport(Transport transport)
    {
        this.transport = transport;
    }

    @Override
    public String toString()
    {
        return getProtoString();
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        parcel.writeByte((byte) (isObfuscated ? 1 : 0));
        // Calls value() on transport, so transport must be non-null here; a null passed to
        // setTransport would throw at this point.
        parcel.writeInt(transport.value());
    }
}
