/*
 * Row type and default values for the local port table, whose rows are keyed by port number and
 * carry a port id subtype, the port id and a description.
 */
package com.peldara.mxstudio.snmp.agent.lldpmib;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class LLDPLocTableEntry extends DefaultMOMutableRow2PC {

    public static final int colPortIdSubtype = 2;
    public static final int colPortId = 3;
    public static final int colPortDesc = 4;

    public LLDPLocTableEntry(OID index, Variable[] values) {
        super(index, values);
    }

    /**
     * Fills subtype 7, the port number as decimal text and an empty description;
     * SnmpLLDPMib.addLLDPLocTableEntry then replaces slot 2 with the real description.
     */
    public static Variable[] createDefaultArray(int locPortId) {
        Variable[] vars = new Variable[7];

        vars[0] = new Integer32(7); // port id subtype: local
        vars[1] = new OctetString(String.valueOf(locPortId));
        vars[2] = new OctetString();
        return vars;
    }
}
