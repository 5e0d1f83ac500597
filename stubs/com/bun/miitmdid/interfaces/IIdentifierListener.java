package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the device-identifier (OAID) SDK, which can't be had here: no identifier is supported.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
