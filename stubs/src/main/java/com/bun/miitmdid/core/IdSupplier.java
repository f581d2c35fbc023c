/*
 * Stand-in for the MSA device-id SDK's IdSupplier: the device's ids, "" when not supported.
 */
package com.bun.miitmdid.core;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
