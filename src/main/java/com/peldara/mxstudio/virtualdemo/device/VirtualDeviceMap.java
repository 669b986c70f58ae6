/*
 * Wraps an OID-to-factory map and turns a lookup of an unregistered OID into an
 * IllegalArgumentException instead of a null result.
 */
package com.peldara.mxstudio.virtualdemo.device;

import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_FACTORY;

import java.util.Map;

public class VirtualDeviceMap {
    Map<String,VIRTUAL_DEVICE_FACTORY> deviceMap;
    
    public VirtualDeviceMap(Map<String,VIRTUAL_DEVICE_FACTORY> deviceMap){
        this.deviceMap = deviceMap;
    }

    /**
     * The message names the OID; an unknown "1.2.3" gives "Device 1.2.3 does not exist in this
     * project."
     */
    public VIRTUAL_DEVICE_FACTORY getVirtualDeviceClass(String deviceOID){
        if(this.deviceMap.containsKey(deviceOID))
            return this.deviceMap.get(deviceOID);
        else
            throw new IllegalArgumentException("Device " + deviceOID + " does not exist in this project.");
    }
}
