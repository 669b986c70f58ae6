/*
 * Models the interface group as an ifNumber scalar and an ifTable whose rows are SnmpIfMibEntry
 * objects. ifNumber is fixed at the port count given to the constructor. The constructor builds
 * both objects, registerMOs places them into an MOServer context, and createIfTableEntry then adds
 * one row per interface with default values. Rows are created through the table's mutable model,
 * whose factory wraps the index and values into SnmpIfMibEntry. For that reason the column layout
 * here must match the value array from SnmpIfMibEntry.createDefaultArray. ifNumber is not updated
 * when rows are added.
 */
package com.peldara.mxstudio.snmp.agent.ifmib;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

/**
 *
 * Snmp if mib class.
 *
 */
public class SnmpIfMib implements MOGroup {

    /**
     * These are column OIDs without an instance suffix, and appending an interface index gives a
     * single cell. For example, ".1.3.6.1.2.1.2.2.1.8" followed by ".3" is ifOperStatus of
     * interface 3.
     */
    public static String ifOperStatusOIDString = ".1.3.6.1.2.1.2.2.1.8";
    public static String ifInOctetsOIDString = ".1.3.6.1.2.1.2.2.1.10";
    public static String ifOutOctetsOIDString = ".1.3.6.1.2.1.2.2.1.16";
    // mib structures
    private DefaultMOTable<MOTableRow, MOColumn, MOTableModel<MOTableRow>> ifTable;
    // mib structure OIDs
    private static final OID ifMibEntryOID = new OID(".1.3.6.1.2.1.2.2.1");
    /**
     * The scalar's instance OID already ends in .0, so it is registered as the full instance.
     */
    private static final OID ifNumberOID = new OID(".1.3.6.1.2.1.2.1.0");
    // mib scalars
    private MOScalar ifNumber;
    // mib table entry column indices
    private static final int idxIfIndex = 0;
    /**
     * Each idx value is a column's array position, which is its column sub-identifier minus one;
     * ifOperStatus, for example, sits at 7 with column 8.
     */
    private static final int idxIfDescr = 1;
    private static final int idxIfType = 2;
    private static final int idxIfMtu = 3;
    private static final int idxIfSpeed = 4;
    private static final int idxIfPhyAddr = 5;
    private static final int idxIfAdminStatus = 6;
    private static final int idxIfOperStatus = 7;
    private static final int idxIfLastChange = 8;
    private static final int idxIfInOctets = 9;
    private static final int idxIfInUcastPkts = 10;
    private static final int idxIfInNUcastPkts = 11;
    private static final int idxIfInDiscards = 12;
    private static final int idxIfInErrors = 13;
    private static final int idxIfInUnknownProtos = 14;
    private static final int idxIfOutOctets = 15;
    private static final int idxIfOutUcastPkts = 16;
    private static final int idxIfOutNUcastPkts = 17;
    private static final int idxIfOutDiscards = 18;
    private static final int idxIfOutErrors = 19;

    /**
     * Constructor for the SNMP IF MIB class.
     *
     * @param portCount the number of interfaces reported by ifNumber
     */
    public SnmpIfMib(int portCount) {
        ifNumber = new MOScalar(ifNumberOID,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Integer32(portCount));
        initializeIfTable();
    }

    // builds the if table with its index, columns and row factory
    private void initializeIfTable() {
        // A single INTEGER sub-index, so each row index is one sub-identifier, as
        // createIfTableEntry produces it.
        MOTableSubIndex[] ifTableEntryIndexes = new MOTableSubIndex[]{
            new MOTableSubIndex(SMIConstants.SYNTAX_INTEGER, 1, 64)
        };
        // set to implied length
        MOTableIndex ifTableEntryIndex = new MOTableIndex(ifTableEntryIndexes, true);
        MOColumn[] ifTableEntryColumns = createIfTableColumns();
        // The table is rooted at the entry OID, so a cell OID is the entry OID, then the column,
        // then the index.
        ifTable = new DefaultMOTable<>(ifMibEntryOID, ifTableEntryIndex, ifTableEntryColumns);
        DefaultMOMutableTableModel snmpIfTableModel = new DefaultMOMutableTableModel();
        // With this factory, rows created through ifTable.createRow come back as SnmpIfMibEntry
        // instances.
        snmpIfTableModel.setRowFactory(new IfTableRowFactory());
        ifTable.setModel(snmpIfTableModel);
    }

    // creates the table columns    
    private MOColumn[] createIfTableColumns() {
        // Twenty columns in ascending sub-identifier order, 1 through 20. This order matches both
        // the idx constants and the value order from createDefaultArray, and every column has
        // read-only access and no default value.
        MOColumn[] ifTableEntryColumns = new MOColumn[20];
        ifTableEntryColumns[SnmpIfMib.idxIfIndex] = new MOMutableColumn(SnmpIfMibEntry.colIfIndex, SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfDescr] = new MOMutableColumn(SnmpIfMibEntry.colIfDescr, SMIConstants.SYNTAX_OCTET_STRING, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfType] = new MOMutableColumn(SnmpIfMibEntry.colIfType, SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfMtu] = new MOMutableColumn(SnmpIfMibEntry.colIfMtu, SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        // ifSpeed is Gauge32 and ifLastChange is TimeTicks, while the other columns are INTEGER,
        // OCTET STRING or Counter32. Each syntax matches the variable type that createDefaultArray
        // places at the same position.
        ifTableEntryColumns[SnmpIfMib.idxIfSpeed] = new MOMutableColumn(SnmpIfMibEntry.colIfSpeed, SMIConstants.SYNTAX_GAUGE32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfPhyAddr] = new MOMutableColumn(SnmpIfMibEntry.colIfPhyAddr, SMIConstants.SYNTAX_OCTET_STRING, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfAdminStatus] = new MOMutableColumn(SnmpIfMibEntry.colIfAdminStatus, SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfOperStatus] = new MOMutableColumn(SnmpIfMibEntry.colIfOperStatus, SMIConstants.SYNTAX_INTEGER, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfLastChange] = new MOMutableColumn(SnmpIfMibEntry.colIfLastChange, SMIConstants.SYNTAX_TIMETICKS, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfInOctets] = new MOMutableColumn(SnmpIfMibEntry.colIfInOctets, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfInUcastPkts] = new MOMutableColumn(SnmpIfMibEntry.colIfInUcastPkts, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfInNUcastPkts] = new MOMutableColumn(SnmpIfMibEntry.colIfInNUcastPkts, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfInDiscards] = new MOMutableColumn(SnmpIfMibEntry.colIfInDiscards, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfInErrors] = new MOMutableColumn(SnmpIfMibEntry.colIfInErrors, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfInUnknownProtos] = new MOMutableColumn(SnmpIfMibEntry.colIfInUnknownProtos, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfOutOctets] = new MOMutableColumn(SnmpIfMibEntry.colIfOutOctets, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfOutUcastPkts] = new MOMutableColumn(SnmpIfMibEntry.colIfOutUcastPkts, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfOutNUcastPkts] = new MOMutableColumn(SnmpIfMibEntry.colIfOutNUcastPkts, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfOutDiscards] = new MOMutableColumn(SnmpIfMibEntry.colIfOutDiscards, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        ifTableEntryColumns[SnmpIfMib.idxIfOutErrors] = new MOMutableColumn(SnmpIfMibEntry.colIfOutErrors, SMIConstants.SYNTAX_COUNTER32, MOAccessImpl.ACCESS_READ_ONLY, null, true);
        return ifTableEntryColumns;
    }

    @Override
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        // ifNumber is registered before the table. If the table's OID is already taken,
        // DuplicateRegistrationException propagates with ifNumber already registered.
        server.register(ifNumber, context);
        server.register(ifTable, context);
    }

    @Override
    public void unregisterMOs(MOServer server, OctetString context) {
        server.unregister(ifTable, context);
    }

    public void createIfTableEntry(int index) {
        // The index becomes a one-component OID, so 5 becomes "5" and that row's ifOperStatus is
        // .1.3.6.1.2.1.2.2.1.8.5. createRow goes through IfTableRowFactory and yields an
        // SnmpIfMibEntry filled with the default values.
        ifTable.addRow(ifTable.createRow(new OID(String.valueOf(index)), SnmpIfMibEntry.createDefaultArray(index)));
    }

    // Mib entry row factory
    // actually this is the most common procedure to create a row factory
    // using always the same entry class and the same way to create the row instance
    public class IfTableRowFactory implements MOTableRowFactory<SnmpIfMibEntry> {
        // creates a new if table row from the given index and values

        public SnmpIfMibEntry createRow(OID index, Variable[] values) throws UnsupportedOperationException {
            // The row keeps the index and the values array in column order, position c - 1 for
            // column c.
            return new SnmpIfMibEntry(index, values);
        }

        // nothing to release when a row is freed
        public void freeRow(SnmpIfMibEntry row) {
        }
    }
}
