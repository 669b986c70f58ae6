/*
 * Defines one interface-table row as a two-phase-commit mutable row and supplies the default
 * values for a new interface. The column constants give each column's sub-identifier.
 * createDefaultArray places the value for column c at array position c - 1, the same order
 * SnmpIfMib uses for its column array.
 */
package com.peldara.mxstudio.snmp.agent.ifmib;

import com.peldara.mxstudio.virtualdemo.interfaces.tools.MacAddressHelper;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Gauge32;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.Variable;

/**
 *
 * SNMP If Table MIB Entry Class.
 *
 */
public class SnmpIfMibEntry extends DefaultMOMutableRow2PC {

    // column numbers
    static final int colIfIndex = 1;
    /**
     * The constants are declared out of order but cover 1 through 20 once each. They must stay in
     * step with the idx positions in SnmpIfMib.
     */
    static final int colIfInDiscards = 13;
    static final int colIfOutErrors = 20;
    static final int colIfDescr = 2;
    static final int colIfInUnknownProtos = 15;
    static final int colIfOutOctets = 16;
    static final int colIfInNUcastPkts = 12;
    static final int colIfAdminStatus = 7;
    static final int colIfOutUcastPkts = 17;
    static final int colIfMtu = 4;
    static final int colIfOutDiscards = 19;
    static final int colIfInUcastPkts = 11;
    static final int colIfLastChange = 9;
    static final int colIfInErrors = 14;
    static final int colIfSpeed = 5;
    static final int colIfPhyAddr = 6;
    static final int colIfInOctets = 10;
    static final int colIfOperStatus = 8;
    static final int colIfOutNUcastPkts = 18;
    static final int colIfType = 3;

    /**
     * Constructor for SnmpIfMibEntry.
     *
     * @param index
     * @param values
     */
    public SnmpIfMibEntry(OID index, Variable[] values) {
        super(index, values);
    }

    /**
     * Builds a new array of new Variable objects on each call. For example, index 3 gives ifIndex
     * 3, ifDescr "Ethernet Port 3", admin status up, operational status down and every counter at
     * zero.
     */
    public static Variable[] createDefaultArray(int index) {
        Variable[] values = new Variable[20];
        Integer32 ifIndex = new Integer32(index);
        OctetString ifDescr = new OctetString("Ethernet Port " + index);
        Integer32 ifType = new Integer32(6); /*6 (ethernetCsmacd) */
        Integer32 ifMtu = new Integer32(1632);
        // 100000000 bits per second, which is 100 Mbit/s, held as a Gauge32 to match the column
        // syntax.
        Gauge32 ifSpeed = new Gauge32(100000000);
        OctetString ifPhyAddr = new OctetString(MacAddressHelper.parseMacAddress("000000000000"));
        Integer32 ifAdminStatus = new Integer32(1); /*1 (up), now it is fixed */
        Integer32 ifOperStatus = new Integer32(2); /*2 (down) */
        // The last-change time and all the counters start at zero for a newly created row.
        TimeTicks ifLastChange = new TimeTicks(0);
        Counter32 ifInOctets = new Counter32(0);
        Counter32 ifInUcastPkts = new Counter32(0);
        Counter32 ifInNUcastPkts = new Counter32(0);
        Counter32 ifInDiscards = new Counter32(0);
        Counter32 ifInErrors = new Counter32(0);
        Counter32 ifInUnknownProtos = new Counter32(0);
        Counter32 ifOutOctets = new Counter32(0);
        Counter32 ifOutUcastPkts = new Counter32(0);
        Counter32 ifOutNUcastPkts = new Counter32(0);
        Counter32 ifOutDiscards = new Counter32(0);
        Counter32 ifOutErrors = new Counter32(0);
        // set the array
        values[0] = ifIndex;
        // Each position equals the column sub-identifier minus one; values[7], for example, is
        // column 8, ifOperStatus.
        values[1] = ifDescr;
        values[2] = ifType;
        values[3] = ifMtu;
        values[4] = ifSpeed;
        values[5] = ifPhyAddr;
        values[6] = ifAdminStatus;
        values[7] = ifOperStatus;
        values[8] = ifLastChange;
        values[9] = ifInOctets;
        values[10] = ifInUcastPkts;
        values[11] = ifInNUcastPkts;
        values[12] = ifInDiscards;
        values[13] = ifInErrors;
        values[14] = ifInUnknownProtos;
        values[15] = ifOutOctets;
        values[16] = ifOutUcastPkts;
        values[17] = ifOutNUcastPkts;
        values[18] = ifOutDiscards;
        values[19] = ifOutErrors;
        return values;
    }
}
