package com.bratevik.db;

/**
 * Tables of the native side's store, by ordinal.
 */
public class ProtoTable {
    public enum TABLE_ID {
        E_TBL_LOGINUINFO
    }
}
