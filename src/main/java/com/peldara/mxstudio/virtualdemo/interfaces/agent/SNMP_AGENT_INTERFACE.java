/*
 * Sets and reads OID values as type-coded strings, and starts or stops the agent.
 */
package com.peldara.mxstudio.virtualdemo.interfaces.agent;

public interface SNMP_AGENT_INTERFACE {

    void setOidValue(String oid, int type, String value);

    String getOidValue(String oid);

    AgentState getSNMPAgentState();

    boolean startAgent();

    boolean stopAgent();
}
