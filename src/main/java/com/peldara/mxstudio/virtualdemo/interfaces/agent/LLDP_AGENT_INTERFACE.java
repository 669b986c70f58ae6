/*
 * Adds or removes an LLDP remote entry seen on a local port.
 */
package com.peldara.mxstudio.virtualdemo.interfaces.agent;

public interface LLDP_AGENT_INTERFACE {

    void addLLDPEntry(int localPortId, String remoteChassisId, int remotePortId);

    void removeLLDPEntry(int localPortId, String remoteChassisId, int remotePortId);
}
