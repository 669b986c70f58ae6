/*
 * Row type and default value builder for the remote neighbour table; the column numbers here are
 * the column sub-identifiers SnmpLLDPMib registers, and the value order matches its idxRem slot
 * constants.
 */
package com.peldara.mxstudio.snmp.agent.lldpmib;

import com.peldara.mxstudio.virtualdemo.interfaces.tools.MacAddressHelper;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class LLDPRemoteTableEntry extends DefaultMOMutableRow2PC {

    public static final int colRemChassisIdSubtype = 4;
    public static final int colRemChassisId = 5;
    public static final int colRemPortIdSubtype = 6;
    public static final int colRemPortId = 7;
    public static final int colRemPortDescr = 8;
    public static final int colRemSysName = 9;
    public static final int colRemSysDescr = 10;

    public LLDPRemoteTableEntry(OID index, Variable[] values) {
        super(index, values);
    }

    /**
     * Builds the values for one neighbour: chassis id subtype 4 with the chassis id passed through
     * MacAddressHelper.parseMacAddress, port subtype 7 with the port number as decimal text (12
     * becomes "12"), then empty port description, system name and system description.
     */
    public static Variable[] createDefaultArray(String remChassisID, int remPortId) {
        Variable[] vars = new Variable[7];

        vars[0] = new Integer32(4); // mac address
        vars[1] = new OctetString(MacAddressHelper.parseMacAddress(remChassisID));
        vars[2] = new Integer32(7); // port id subtype: local
        vars[3] = new OctetString(String.valueOf(remPortId));
        vars[4] = new OctetString();
        vars[5] = new OctetString();
        vars[6] = new OctetString();
        return vars;
    }
}
