/*
 * Stand-in for a device plug-in jar: a factory of virtual switches whose SNMP agents are built on
 * the project's SNMP4JAgent. Built into device/VirtualSwitch.jar, which the program loads at run
 * time as jar.properties and command.properties name it.
 */
package stub.device;

import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_FACTORY;
import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_INTERFACE;

public class VirtualSwitchFactory implements VIRTUAL_DEVICE_FACTORY {

    private static final int PORT_COUNT = 4;

    @Override
    public VIRTUAL_DEVICE_INTERFACE createDevice(String host, int port, String oid, String modelName) {
        return createDevice(host, port, oid, modelName, "000000000000");
    }

    @Override
    public VIRTUAL_DEVICE_INTERFACE createDevice(String host, int port, String oid, String modelName, String mac) {
        VirtualSwitch device = new VirtualSwitch(host + "/" + port, oid, modelName, mac, PORT_COUNT);
        if (!device.startAgent()) {
            throw new IllegalStateException("Cannot start the agent on " + host + "/" + port);
        }
        return device;
    }
}
