/*
 * Stand-in for a device of a device plug-in jar: a switch whose SNMP agent answers the IF-MIB
 * (a row a port), the LLDP-MIB (its MAC, a local row a port) and the bridge FDB, with its OID as
 * sysObjectID and its model name as sysDescr.
 */
package stub.device;

import com.peldara.mxstudio.snmp.agent.SNMP4JAgent;
import com.peldara.mxstudio.snmp.agent.ifmib.SnmpIfMib;
import com.peldara.mxstudio.snmp.agent.lldpmib.SnmpLLDPMib;
import com.peldara.mxstudio.snmp.agent.tpmib.SnmpTpMib;
import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_INTERFACE;

import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.mp.MPv3;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

public class VirtualSwitch extends SNMP4JAgent implements VIRTUAL_DEVICE_INTERFACE {

    private final SnmpIfMib ifMib;
    private final SnmpLLDPMib lldpMib;
    private final SnmpTpMib tpMib;

    public VirtualSwitch(String address, String oid, String modelName, String mac, int portCount) {
        super(address, null, new CommandProcessor(new OctetString(MPv3.createLocalEngineID())));
        setSysOID(new OID(oid));
        setSysDescr(new OctetString(modelName));
        ifMib = new SnmpIfMib(portCount);
        lldpMib = new SnmpLLDPMib(mac);
        tpMib = new SnmpTpMib(mac);
        for (int port = 1; port <= portCount; port++) {
            ifMib.createIfTableEntry(port);
            lldpMib.addLLDPLocTableEntry(port, "");
        }
    }

    @Override
    protected void registerManagedObjects() {
        try {
            ifMib.registerMOs(server, null);
            lldpMib.registerMOs(server, null);
            tpMib.registerMOs(server, null);
        } catch (DuplicateRegistrationException ex) {
            throw new IllegalStateException(ex);
        }
    }

    @Override
    protected void unregisterManagedObjects() {
        ifMib.unregisterMOs(server, null);
        lldpMib.unregisterMOs(server, null);
        tpMib.unregisterMOs(server, null);
    }
}
