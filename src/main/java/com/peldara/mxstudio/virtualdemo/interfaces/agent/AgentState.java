/*
 * States an agent reports from getSNMPAgentState after startAgent or stopAgent.
 */
package com.peldara.mxstudio.virtualdemo.interfaces.agent;

public enum AgentState {
    RUNNING,
    STOPPED
}
