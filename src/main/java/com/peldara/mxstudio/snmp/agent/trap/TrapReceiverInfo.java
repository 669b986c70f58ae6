/*
 * Mutable holder for a trap destination address string and its community string; both stay null
 * until set.
 */
package com.peldara.mxstudio.snmp.agent.trap;

public class TrapReceiverInfo {
	private String receiverAddr; 
	private String community;

	public String getReceiverAddr() {
		return receiverAddr;
	}

	public String getCommunity() {
		return community;
	}

	public void setReceiverAddr(String receiverAddr) {
		this.receiverAddr = receiverAddr;
	}

	public void setCommunity(String community) {
		this.community = community;
	}
}
