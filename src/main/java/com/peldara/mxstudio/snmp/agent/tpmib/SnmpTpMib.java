/*
 * Builds a read-only dot1dTpFdbEntry table in SNMP4J and keeps it in step with MAC entries added
 * and removed at run time. The constructor creates the table with its octet-string index, three
 * columns and a mutable model whose row factory yields TpTableEntry rows. registerMOs then exposes
 * the table on an MOServer under a context. Each entry is indexed by the MAC bytes, one
 * sub-identifier per byte, and tpEntryMap records which MAC string each index came from.
 */
package com.peldara.mxstudio.snmp.agent.tpmib;

import com.peldara.mxstudio.virtualdemo.interfaces.tools.MacAddressHelper;

import java.util.HashMap;
import java.util.Map;

import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.MOGroup;
import org.snmp4j.agent.MOServer;
import org.snmp4j.agent.mo.DefaultMOMutableTableModel;
import org.snmp4j.agent.mo.DefaultMOTable;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOColumn;
import org.snmp4j.agent.mo.MOMutableColumn;
import org.snmp4j.agent.mo.MOTableIndex;
import org.snmp4j.agent.mo.MOTableModel;
import org.snmp4j.agent.mo.MOTableRow;
import org.snmp4j.agent.mo.MOTableRowFactory;
import org.snmp4j.agent.mo.MOTableSubIndex;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;

public class SnmpTpMib implements MOGroup {
	private DefaultMOTable<MOTableRow, MOColumn, MOTableModel<MOTableRow>> tpTable;
	// dot1dTpFdbEntry (bridge forwarding database)
	private static final OID tpTableOID = new OID(".1.3.6.1.2.1.17.4.3.1");

	// TP Entry
	// .1.3.6.1.2.1.17.4.3.1.x.MAC0.MAC1.MAC2.MAC3.MAC4.MAC5
	private static final int idxDot1dTpFdbAddress = 0;
	/**
	 * Positions in the column array are one less than the column sub-identifiers in TpTableEntry,
	 * so Address sits at 0 for column 1.
	 */
	private static final int idxDot1dTpFdbPort = 1;
	private static final int idxDot1dTpFdbStatus = 2;

	/**
	 * Maps each index OID to the MAC string it was built from; a repeated add overwrites the
	 * entry, and removing an absent key leaves the map unchanged.
	 */
	private final Map<OID, String> tpEntryMap = new HashMap<OID, String>();
	
	public SnmpTpMib(String mac) {
		initializeTpTable();
	}

	private void initializeTpTable() {
		createTpTable(createTpTableIndexes(), createTpTableColumns());
	}

	@SuppressWarnings("unchecked")
	private void createTpTable(MOTableIndex tpTableEntryIndex,
			MOColumn[] tpTableEntryColumns) {
		tpTable = new DefaultMOTable(tpTableOID, tpTableEntryIndex,
				tpTableEntryColumns);
		DefaultMOMutableTableModel snmpTpTableModel = new DefaultMOMutableTableModel();
		// The factory makes the model build TpTableEntry rows whenever createRow is called on the
		// table.
		snmpTpTableModel.setRowFactory(new TpTableRowFactory());
		tpTable.setModel(snmpTpTableModel);
	}

	private MOTableIndex createTpTableIndexes() {
		MOTableSubIndex[] tpTableEntryIndexes = new MOTableSubIndex[] { new MOTableSubIndex(
				SMIConstants.SYNTAX_OCTET_STRING) };

		// The true flag marks the index as implied length, so the OID carries the MAC bytes with
		// no leading length sub-identifier, matching createTpEntryIndex.
		return new MOTableIndex(tpTableEntryIndexes, true);
	}

	private MOColumn[] createTpTableColumns() {
		MOColumn[] tpTableEntryColumns = new MOColumn[3];
		tpTableEntryColumns[idxDot1dTpFdbAddress] = new MOMutableColumn(
				TpTableEntry.colDot1dTpFdbAddress,
				SMIConstants.SYNTAX_OCTET_STRING,
				MOAccessImpl.ACCESS_READ_ONLY, null, true);
		tpTableEntryColumns[idxDot1dTpFdbPort] = new MOMutableColumn(
				TpTableEntry.colDot1dTpFdbPort, SMIConstants.SYNTAX_INTEGER,
				MOAccessImpl.ACCESS_READ_ONLY, null, true);
		tpTableEntryColumns[idxDot1dTpFdbStatus] = new MOMutableColumn(
				TpTableEntry.colDot1dTpFdbStatus, SMIConstants.SYNTAX_INTEGER,
				MOAccessImpl.ACCESS_READ_ONLY, null, true);

		return tpTableEntryColumns;
	}

	public void registerMOs(MOServer server, OctetString context)
			throws DuplicateRegistrationException {
		server.register(this.tpTable, context);
	}

	public void unregisterMOs(MOServer server, OctetString context) {
		server.unregister(this.tpTable, context);
	}

	public void createTpTableEntry(int localPortId, String macAddress) {
		OID indexOID = createTpEntryIndex(macAddress);

		// The row values come from createDefaultArray, already in column order.
		tpTable.addRow(tpTable.createRow(indexOID, TpTableEntry
				.createDefaultArray(macAddress, localPortId)));
		tpEntryMap.put(indexOID, macAddress);
	}

	public void removeTpTableEntry(String macAddress) {
		OID indexOID = createTpEntryIndex(macAddress);

		tpTable.removeRow(indexOID);
		tpEntryMap.remove(indexOID);
	}

	private OID createTpEntryIndex(String remoteMac){
		byte[] macbytes = MacAddressHelper.parseMacAddress(remoteMac);
		OID oid = new OID();
		for (byte b : macbytes) {
			// Masking turns the signed byte into 0 to 255: byte 0xAB is -85 in Java and becomes
			// sub-identifier 171.
			oid.append(b & 0xFF);
		}
		return oid;
	}
	
	public class TpTableRowFactory implements MOTableRowFactory<TpTableEntry> {
		public TpTableEntry createRow(OID index, Variable[] values)
				throws UnsupportedOperationException {
			return new TpTableEntry(index, values);
		}

		public void freeRow(TpTableEntry row) {
		}
	}

}
