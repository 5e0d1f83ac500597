package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-identifier (OAID) SDK, which can't be had here: no identifier is supported.
 */
public interface IdSupplier {
    String getOAID();
}
