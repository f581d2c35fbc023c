/*
 * Stand-in for the MSA device-id SDK's IIdentifierListener: receives the ids once known.
 */
package com.bun.miitmdid.core;

public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
