/*
 * Represents one forwarding-table row and builds its initial value array from a MAC address string
 * and a port number.
 */
package com.peldara.mxstudio.snmp.agent.tpmib;

import com.peldara.mxstudio.virtualdemo.interfaces.tools.MacAddressHelper;

import org.snmp4j.agent.mo.DefaultMOMutableRow2PC;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class TpTableEntry  extends DefaultMOMutableRow2PC
{
	/**
	 * Column sub-identifiers appended under the entry OID.
	 */
	static final int colDot1dTpFdbAddress = 1;
	static final int colDot1dTpFdbPort = 2;
	static final int colDot1dTpFdbStatus = 3;
	
	public TpTableEntry(OID index, Variable[]  values)
	{
		super(index, values);
	}
	
	public static Variable[] createDefaultArray(String macAddress, int localPortId)
	{
		Variable[] values = new Variable[3];
		values[ colDot1dTpFdbAddress -1 ]	= new OctetString( MacAddressHelper.parseMacAddress(macAddress) );
		values[ colDot1dTpFdbPort -1 ]  = new Integer32(localPortId);
		// Each array slot is its column number minus one; the status column starts at the fixed
		// value 3.
		values[ colDot1dTpFdbStatus	-1 ] = new Integer32(3);
		return values;
	}
}
