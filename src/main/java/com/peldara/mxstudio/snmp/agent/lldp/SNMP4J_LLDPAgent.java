/*
 * Adapts the LLDP agent interface onto an SnmpLLDPMib: each add or remove of a neighbour link is
 * passed unchanged to the MIB, which owns the remote table rows and their indexes.
 */
package com.peldara.mxstudio.snmp.agent.lldp;

import com.peldara.mxstudio.snmp.agent.lldpmib.SnmpLLDPMib;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.LLDP_AGENT_INTERFACE;

public class SNMP4J_LLDPAgent implements LLDP_AGENT_INTERFACE {

    private SnmpLLDPMib lldpMib;

    public SNMP4J_LLDPAgent(SnmpLLDPMib lldpMib) {
        this.lldpMib = lldpMib;
    }

    @Override
    public void addLLDPEntry(int localPortId, String remoteChassisId, int remotePortId) {
        lldpMib.createLLDPRemTableEntry(localPortId, remoteChassisId, remotePortId);
    }

    @Override
    public void removeLLDPEntry(int localPortId, String remoteChassisId, int remotePortId) {
        // The MIB throws IllegalArgumentException when no row on that local port has this chassis
        // id.
        lldpMib.removeLLDPTableEntry(localPortId, remoteChassisId, remotePortId);
    }
}
