package com.dordezo.androidkeepsolidcommon.vpnunlimitedsdk.entities;

parcelable VPNUProtoConfig;
