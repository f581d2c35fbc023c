/*
 * Stand-in for com.kwai.monitor.log.OAIDProxy of the Kuaishou monitor SDK: how the app hands
 * the device's OAID to it.
 */
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
