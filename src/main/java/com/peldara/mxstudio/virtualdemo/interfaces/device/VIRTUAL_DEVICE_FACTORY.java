/*
 * Creates a device at host and port for an OID and model, optionally with a MAC.
 */
package com.peldara.mxstudio.virtualdemo.interfaces.device;

public interface VIRTUAL_DEVICE_FACTORY {

    VIRTUAL_DEVICE_INTERFACE createDevice(String host, int port, String oid, String modelName);

    VIRTUAL_DEVICE_INTERFACE createDevice(String host, int port, String oid, String modelName, String mac);
}
