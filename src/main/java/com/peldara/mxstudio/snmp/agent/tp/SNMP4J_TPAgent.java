/*
 * Forwards the agent interface's add and remove calls to the SnmpTpMib forwarding table, one row
 * per MAC address.
 */
package com.peldara.mxstudio.snmp.agent.tp;

import com.peldara.mxstudio.snmp.agent.tpmib.SnmpTpMib;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.TP_AGENT_INTERFACE;

public class SNMP4J_TPAgent implements TP_AGENT_INTERFACE {
	private final SnmpTpMib tpMib;

	public SNMP4J_TPAgent(SnmpTpMib tpMib){
		this.tpMib = tpMib;
	}
	
	@Override
	public void addTpEntry(int localPortId, String macAddress) {
		tpMib.createTpTableEntry(localPortId, macAddress);	
	}

	@Override
	public void removeTpEntry(int localPortId, String macAddress) {
		// Rows are keyed only by MAC, so the port is not needed here.
		tpMib.removeTpTableEntry(macAddress);	
	}

}
