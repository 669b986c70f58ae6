/*
 * Builds an SNMPv1 trap PDU, copying the enterprise, the generic and specific trap codes and the
 * agent address from the trap content into the PDU header fields.
 */
package com.peldara.mxstudio.snmp.agent.trap;

import com.peldara.mxstudio.virtualdemo.interfaces.agent.trap.BasicTrapContent;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.VariableBinding;

public class TrapV1Generator extends TrapGenerator{
	public PDU generateTrapPdu(BasicTrapContent trapData, VariableBinding... variableBindings) {
		PDUv1 trapPdu = new PDUv1();
		trapPdu.setType(PDU.V1TRAP);
		trapPdu.setEnterprise(new OID(trapData.getEnterprise()));
		trapPdu.setGenericTrap(trapData.getGenericTrap());
		trapPdu.setSpecificTrap(trapData.getSpecificTrap());
		trapPdu.setAgentAddress(new IpAddress(trapData.getSenderAddr()));
		
		// A null varargs array leaves the PDU with no bindings instead of failing in the list
		// copy.
		if (variableBindings != null) {
			trapPdu.setVariableBindings(createVariableBindingList(variableBindings));
		}
		
		return trapPdu;
	}
}
