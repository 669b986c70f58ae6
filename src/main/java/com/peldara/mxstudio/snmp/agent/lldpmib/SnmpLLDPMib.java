/*
 * Builds an SNMP4J managed-object group for LLDP data: three read-only local scalars (chassis id
 * subtype, chassis id from a MAC string, empty system name), a local port table and a remote
 * neighbour table, all created in the constructor and exposed by registerMOs under a context.
 * Callers add neighbour rows with createLLDPRemTableEntry and delete them with
 * removeLLDPTableEntry. These two methods share a per-port counter that hands out row indexes and
 * a map from row index to chassis id string, which removal scans to find the row. Local port rows
 * are added separately with addLLDPLocTableEntry and nothing here removes them.
 */
package com.peldara.mxstudio.snmp.agent.lldpmib;

import com.peldara.mxstudio.virtualdemo.interfaces.tools.MacAddressHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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

public class SnmpLLDPMib implements MOGroup {

    private final MOScalar lldpLocChassisIdSubtype;
    private final MOScalar lldpLocChassisId;
    private final MOScalar lldpLocSysName;

    /**
     * Scalar OIDs end in .0, the instance suffix SNMP uses for single-valued objects.
     */
    private static final OID lldpLocChassisIdSubtypeOID = new OID(".1.0.8802.1.1.2.1.3.1.0");
    private static final OID lldpLocChassisIdOID = new OID(".1.0.8802.1.1.2.1.3.2.0");
    private static final OID lldpLocSysNameOID = new OID(".1.0.8802.1.1.2.1.3.3.0");

    /**
     * Table OIDs name the entry node; a cell's OID is this plus the column number from the entry
     * class plus the row index.
     */
    private static final OID lldpLocTableOID = new OID(".1.0.8802.1.1.2.1.3.7.1");
    private static final OID lldpRemTableOID = new OID(".1.0.8802.1.1.2.1.4.1.1");

    private DefaultMOTable<MOTableRow, MOColumn, MOTableModel<MOTableRow>> lldpRemTable;
    private DefaultMOTable<MOTableRow, MOColumn, MOTableModel<MOTableRow>> lldpLocTable;

    /**
     * Array positions of the remote table columns; they must line up with the value slots
     * LLDPRemoteTableEntry.createDefaultArray fills, because a row's values are matched to columns
     * by position.
     */
    private static final int idxRemChassisIdSubtype = 0;
    private static final int idxRemChassisId = 1;
    private static final int idxRemPortIdSubtype = 2;
    private static final int idxRemPortId = 3;
    private static final int idxRemPortDescr = 4;
    private static final int idxRemSysName = 5;
    private static final int idxRemSysDescr = 6;

    /**
     * Per local port, how many row indexes have been issued; it only grows, so an index is never
     * reused after its row is removed.
     */
    private Map<Integer, Integer> locPortLinkCountTable = new HashMap<>();
    /**
     * Remote row index to the chassis id string exactly as the caller passed it, before MAC
     * parsing; removal compares with equals, so add and remove must use the same spelling.
     */
    private Map<OID, String> lldpEntryMap = new HashMap<>();

    /**
     * Creates all scalars and both tables up front, so rows can be added whether or not
     * registerMOs has run yet.
     */
    public SnmpLLDPMib(String mac) {
        lldpLocChassisIdSubtype = new MOScalar(
                lldpLocChassisIdSubtypeOID,
                MOAccessImpl.ACCESS_READ_ONLY,
                new Integer32(4)); // ChassisId type

        lldpLocChassisId = new MOScalar(
                lldpLocChassisIdOID,
                MOAccessImpl.ACCESS_READ_ONLY,
                new OctetString(MacAddressHelper.parseMacAddress(mac))); // Mac address

        lldpLocSysName = new MOScalar(lldpLocSysNameOID,
                MOAccessImpl.ACCESS_READ_ONLY,
                new OctetString());

        initializeLLDPTable();
    }

    private void initializeLLDPTable() {
        createLLDPRemTable(createLLDPRemTableIndexes(), createLLDPRemTableColumns());
        createLLDPLocTable(createLLDPLocTableIndexes(), createLLDPLocTableColumns());
    }

    /**
     * A single integer sub-index holding the port number, matching the row OID
     * addLLDPLocTableEntry builds, e.g. port 5 gives index 5.
     */
    private MOTableIndex createLLDPLocTableIndexes() {
        MOTableSubIndex lldpTableEntryIndexes[] = new MOTableSubIndex[]{
                new MOTableSubIndex(SMIConstants.SYNTAX_INTEGER),
        };

        return new MOTableIndex(lldpTableEntryIndexes, true);
    }

    /**
     * Three read-only columns in the order of the value slots from
     * LLDPLocTableEntry.createDefaultArray: subtype, port id, description.
     */
    private MOColumn[] createLLDPLocTableColumns() {
        MOColumn lldpTableEntryColumns[] = new MOColumn[3];

        lldpTableEntryColumns[0] = new MOMutableColumn(
                LLDPLocTableEntry.colPortIdSubtype,
                SMIConstants.SYNTAX_INTEGER,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[1] = new MOMutableColumn(
                LLDPLocTableEntry.colPortId,
                SMIConstants.SYNTAX_OCTET_STRING,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[2] = new MOMutableColumn(
                LLDPLocTableEntry.colPortDesc,
                SMIConstants.SYNTAX_OCTET_STRING,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);

        return lldpTableEntryColumns;
    }

    private void createLLDPLocTable(
            MOTableIndex lldpTableEntryIndex,
            MOColumn[] lldpTableEntryColumns) {

        lldpLocTable = new DefaultMOTable<>(
                lldpLocTableOID,
                lldpTableEntryIndex,
                lldpTableEntryColumns);

        // Each table gets its own mutable model; the row factory set on it produces the row
        // objects that createRow returns.
        DefaultMOMutableTableModel snmpLLDPTableModel = new DefaultMOMutableTableModel();
        snmpLLDPTableModel.setRowFactory(new LLDPTableRowFactory());

        lldpLocTable.setModel(snmpLLDPTableModel);
    }

    private void createLLDPRemTable(
            MOTableIndex lldpTableEntryIndex,
            MOColumn[] lldpTableEntryColumns) {

        lldpRemTable = new DefaultMOTable<>(
                lldpRemTableOID,
                lldpTableEntryIndex,
                lldpTableEntryColumns);

        DefaultMOMutableTableModel snmpLLDPTableModel = new DefaultMOMutableTableModel();
        // Same factory class as the local table, so rows in both tables are LLDPRemoteTableEntry
        // objects.
        snmpLLDPTableModel.setRowFactory(new LLDPTableRowFactory());

        lldpRemTable.setModel(snmpLLDPTableModel);
    }

    /**
     * Three sub-indexes in the order generateLLDPTableRowIndex appends them, so each row index has
     * exactly three parts, e.g. 100.3.0.
     */
    private MOTableIndex createLLDPRemTableIndexes() {
        MOTableSubIndex lldpTableEntryIndexes[] = new MOTableSubIndex[]{
                new MOTableSubIndex(SMIConstants.SYNTAX_TIMETICKS),
                new MOTableSubIndex(SMIConstants.SYNTAX_INTEGER),
                new MOTableSubIndex(SMIConstants.SYNTAX_INTEGER)};

        return new MOTableIndex(lldpTableEntryIndexes, true);
    }

    /**
     * Seven read-only columns placed by the idx constants, with column sub-identifiers 4 to 10
     * taken from LLDPRemoteTableEntry.
     */
    private MOColumn[] createLLDPRemTableColumns() {
        MOColumn lldpTableEntryColumns[] = new MOColumn[7];

        lldpTableEntryColumns[idxRemChassisIdSubtype] = new MOMutableColumn(
                LLDPRemoteTableEntry.colRemChassisIdSubtype,
                SMIConstants.SYNTAX_INTEGER,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[idxRemChassisId] = new MOMutableColumn(
                LLDPRemoteTableEntry.colRemChassisId,
                SMIConstants.SYNTAX_OCTET_STRING,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[idxRemPortIdSubtype] = new MOMutableColumn(
                LLDPRemoteTableEntry.colRemPortIdSubtype,
                SMIConstants.SYNTAX_INTEGER,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[idxRemPortId] = new MOMutableColumn(
                LLDPRemoteTableEntry.colRemPortId,
                SMIConstants.SYNTAX_OCTET_STRING,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[idxRemPortDescr] = new MOMutableColumn(
                LLDPRemoteTableEntry.colRemPortDescr,
                SMIConstants.SYNTAX_OCTET_STRING,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[idxRemSysName] = new MOMutableColumn(
                LLDPRemoteTableEntry.colRemSysName,
                SMIConstants.SYNTAX_OCTET_STRING,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);
        lldpTableEntryColumns[idxRemSysDescr] = new MOMutableColumn(
                LLDPRemoteTableEntry.colRemSysDescr,
                SMIConstants.SYNTAX_OCTET_STRING,
                MOAccessImpl.ACCESS_READ_ONLY,
                null, true);

        return lldpTableEntryColumns;
    }

    /**
     * Registers the three scalars, then both tables, under the given context; the server throws
     * DuplicateRegistrationException for an object already registered there, and objects
     * registered before that point stay registered.
     */
    public void registerMOs(MOServer server, OctetString context) throws DuplicateRegistrationException {
        // Scalars
        server.register(lldpLocChassisIdSubtype, context);
        server.register(lldpLocChassisId, context);
        server.register(lldpLocSysName, context);
        // Tables
        server.register(lldpRemTable, context);
        server.register(lldpLocTable, context);
    }

    /**
     * Undoes registerMOs for the same context; rows, counters and the chassis map are kept, so a
     * later registerMOs exposes the same data.
     */
    public void unregisterMOs(MOServer server, OctetString context) {
        // Scalars
        server.unregister(lldpLocChassisIdSubtype, context);
        server.unregister(lldpLocChassisId, context);
        server.unregister(lldpLocSysName, context);
        // Tables
        server.unregister(lldpRemTable, context);
        server.unregister(lldpLocTable, context);
    }

    /**
     * Adds one neighbour row under the next free index for the local port and records its chassis
     * id for removal; adding the same link twice gives two rows.
     */
    public void createLLDPRemTableEntry(int localPortId, String remoteChassisId, int remotePortId) {
        OID indexOID = createLLDPEntryIndex(localPortId);
        lldpRemTable.addRow(lldpRemTable.createRow(indexOID,
                LLDPRemoteTableEntry.createDefaultArray(remoteChassisId, remotePortId)));
        lldpEntryMap.put(indexOID, remoteChassisId);
    }

    /**
     * Reads the issued count, stores count + 1 and returns the index built from the old count, so
     * the first link on port 3 gets 100.3.0 and the second 100.3.1.
     */
    private OID createLLDPEntryIndex(int localPortId) {
        int count = getLocPortLLDPEntryCount(localPortId);
        locPortLinkCountTable.put(localPortId, count + 1);
        return generateLLDPTableRowIndex(localPortId, count);
    }

    // Row index: time mark (fixed 100), local port number, per-port entry number
    private static OID generateLLDPTableRowIndex(int localPortId, int count) {
        // new OID("100") parses to a one-part OID; the port is parsed from its decimal text and
        // the count is appended as one sub-identifier.
        return new OID("100").append(new OID(String.valueOf(localPortId))).append(count);
    }

    /**
     * Rebuilds every index ever issued for the port, from 0 up to the counter, including removed
     * ones; a port with no issued indexes yields an empty array.
     */
    private OID[] getLLDPEntryIndexes(int localPortId) {
        int count = getLocPortLLDPEntryCount(localPortId);

        List<OID> existingOIDs = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            existingOIDs.add(generateLLDPTableRowIndex(localPortId, i));
        }
        return existingOIDs.toArray(new OID[0]);
    }

    /**
     * Ports with no issued index count as 0.
     */
    private int getLocPortLLDPEntryCount(int localPortId) {
        int count = 0;
        if (locPortLinkCountTable.containsKey(localPortId)) {
            count = locPortLinkCountTable.get(localPortId);
        }
        return count;
    }

    /**
     * Scans the port's indexes in issue order and removes the first row whose recorded chassis id
     * equals remoteChassisId, so with duplicate links the oldest goes first. Indexes already
     * removed have no map entry and are skipped by the null check. If nothing matches, including
     * on an unknown port, it throws IllegalArgumentException and changes nothing.
     */
    public void removeLLDPTableEntry(int localPortId, String remoteChassisId, int remotePortId) {
        OID[] entries = getLLDPEntryIndexes(localPortId);
        for (int i = 0; i < entries.length; i++) {
            String chassisId = lldpEntryMap.get(entries[i]);
            if (chassisId != null && chassisId.equals(remoteChassisId)) {
                lldpRemTable.removeRow(entries[i]);
                // Dropping the map entry keeps a later remove of the same link from matching this
                // index again.
                lldpEntryMap.remove(entries[i]);
                return;
            }
        }
        throw new IllegalArgumentException("LLDP entry given by localPortId does not exist.");
    }

    /**
     * Adds a local port row indexed by the port number, e.g. port 5 becomes row 5 with port id
     * "5"; the given description replaces the empty default in slot 2.
     */
    public void addLLDPLocTableEntry(int portIndex, String portDesc) {
        Variable[] values = LLDPLocTableEntry.createDefaultArray(portIndex);
        values[2] = new OctetString(portDesc);
        lldpLocTable.addRow(lldpLocTable.createRow(
                new OID(String.valueOf(portIndex)),
                values));
    }

    /**
     * Row factory set on both table models; it wraps the given index and values in an
     * LLDPRemoteTableEntry without checking them.
     */
    public class LLDPTableRowFactory implements MOTableRowFactory<LLDPRemoteTableEntry> {

        @Override
        public LLDPRemoteTableEntry createRow(OID index, Variable[] values) throws UnsupportedOperationException {
            return new LLDPRemoteTableEntry(index, values);
        }

        @Override
        public void freeRow(LLDPRemoteTableEntry row) {

        }
    }
}
