/*
 * Creates virtual devices by looking up, per device OID, the factory registered in a
 * VirtualDeviceMap and passing every argument on to it unchanged. It holds no state beyond that
 * map, so the map's contents at call time decide which factory builds the device.
 */
package com.peldara.mxstudio.virtualdemo.device;

import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_FACTORY;
import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_INTERFACE;

public class VirtualDeviceFactory implements VIRTUAL_DEVICE_FACTORY {

    private VirtualDeviceMap deviceMap;

    public VirtualDeviceFactory(VirtualDeviceMap deviceMap) {
        this.deviceMap = deviceMap;
    }

    @Override
    public VIRTUAL_DEVICE_INTERFACE createDevice(String host, int port, String oid, String modelName) {
        // Throws IllegalArgumentException when the OID has no registered factory.
        VIRTUAL_DEVICE_FACTORY deviceFactory = deviceMap.getVirtualDeviceClass(oid);
        return deviceFactory.createDevice(host, port, oid, modelName);
    }

    @Override
    public VIRTUAL_DEVICE_INTERFACE createDevice(String host, int port, String oid, String modelName, String mac) {
        // Same lookup as the four-argument overload, so an unknown OID fails the same way; the MAC
        // string goes through to the delegate untouched.
        VIRTUAL_DEVICE_FACTORY deviceFactory = deviceMap.getVirtualDeviceClass(oid);
        return deviceFactory.createDevice(host, port, oid, modelName, mac);
    }
}
