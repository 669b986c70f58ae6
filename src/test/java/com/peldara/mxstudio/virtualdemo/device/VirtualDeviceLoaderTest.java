/*
 * loadDeviceJars reads the jar list from the working directory and the OID-to-class lines from a
 * temporary file; only SWITCH_OID comes back, and the ArrayList line gives no factory. Devices are
 * made through a VirtualDeviceFactory over a VirtualDeviceMap of that map, and an OID without a
 * factory raises IllegalArgumentException.
 */
package com.peldara.mxstudio.virtualdemo.device;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.peldara.mxstudio.virtualdemo.interfaces.agent.AgentState;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.SNMP_AGENT_INTERFACE;
import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_FACTORY;

import java.io.IOException;
import java.net.DatagramSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the device plug-in jar named in the working directory's jar.properties; its classes are
 * not on the test class path.
 */
class VirtualDeviceLoaderTest {

    private static final String SWITCH_OID = "1.3.6.1.4.1.99999.1.1";
    private static final String LIST_OID = "1.3.6.1.4.1.99999.9";

    @Test
    void loadsPluginFactoriesAndCreatesDevicesByOid(@TempDir Path dir) throws IOException {
        Path commands = dir.resolve("command.properties");
        // One line names the plug-in factory, the other a class that is no device factory.
        Files.writeString(commands, SWITCH_OID + "=stub.device.VirtualSwitchFactory\n" + LIST_OID + "=java.util.ArrayList\n");

        Map<String, VIRTUAL_DEVICE_FACTORY> factories = new VirtualDeviceLoader().loadDeviceJars("jar.properties", commands.toString());
        assertEquals(Set.of(SWITCH_OID), factories.keySet());

        VirtualDeviceFactory deviceFactory = new VirtualDeviceFactory(new VirtualDeviceMap(factories));
        int port;
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        // The plug-in factory starts the agent itself, so the device is RUNNING without a call to
        // startAgent.
        SNMP_AGENT_INTERFACE device = (SNMP_AGENT_INTERFACE) deviceFactory.createDevice("127.0.0.1", port, SWITCH_OID, "SwitchA");
        try {
            assertEquals(AgentState.RUNNING, device.getSNMPAgentState());
            // sysObjectID (1.3.6.1.2.1.1.2.0) holds the OID the device was created for.
            assertEquals(SWITCH_OID, device.getOidValue("1.3.6.1.2.1.1.2.0"));
        } finally {
            // Stopping in finally frees the UDP port even when an assertion fails.
            device.stopAgent();
        }

        IllegalArgumentException unknown = assertThrows(IllegalArgumentException.class,
                () -> deviceFactory.createDevice("127.0.0.1", port, LIST_OID, "List", "020000000009"));
        assertEquals("Device " + LIST_OID + " does not exist in this project.", unknown.getMessage());
    }
}
