/*
 * Builds an SNMPv2c trap PDU whose leading bindings are sysUpTime, snmpTrapOID and
 * snmpTrapAddress, followed by the caller's bindings. Generic trap codes map to standard trap OIDs
 * under snmpTraps, while enterprise-specific ones are left to a subclass through
 * createSpecificTrapVariableBinding.
 */
package com.peldara.mxstudio.snmp.agent.trap;

import com.peldara.mxstudio.virtualdemo.interfaces.agent.trap.BasicTrapContent;

import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.TimeTicks;
import org.snmp4j.smi.VariableBinding;

public abstract class TrapV2cGenerator extends TrapGenerator{
	public PDU generateTrapPdu(BasicTrapContent trapData, VariableBinding... variableBindings) {
		PDU trapPdu = new PDU();
		trapPdu.setType(PDU.TRAP);
		
		List<VariableBinding> variableBindingList = createVariableBindingList(variableBindings);
		// The inserts must run in this order: each uses a fixed position, and position 2 only
		// exists once the first two are in place.
		variableBindingList = bindSysUpTime(variableBindingList);
		variableBindingList = bindTrapOID(trapData.getGenericTrap(), trapData.getSpecificTrap(),variableBindingList);
		variableBindingList = bindTrapAddress(trapData.getSenderAddr(), variableBindingList);
		trapPdu.setVariableBindings(variableBindingList);
		return trapPdu;
	}
	
	private List<VariableBinding> bindSysUpTime(List<VariableBinding> variableBindingList) {
		// The uptime value is a fixed 5000 ticks, not a measured time.
		variableBindingList.add(0, new VariableBinding(SnmpConstants.sysUpTime, new TimeTicks(5000)));
		return variableBindingList;
	}
	
	private List<VariableBinding> bindTrapAddress(String senderAddr, List<VariableBinding> variableBindingList) {
		variableBindingList.add(2, new VariableBinding(SnmpConstants.snmpTrapAddress, 
																			new IpAddress(senderAddr)));
		return variableBindingList;
	}
	
	private List<VariableBinding> bindTrapOID(int genericTrap, int specificTrap,
																List<VariableBinding> variableBindingList) {
		// Codes outside 0 to ENTERPRISE_SPECIFIC cannot be mapped and are rejected.
		if (genericTrap < 0 || genericTrap > PDUv1.ENTERPRISE_SPECIFIC) {
			throw new IllegalArgumentException("The range of generic traps is 0~6.");		
		}
		
		if (genericTrap != PDUv1.ENTERPRISE_SPECIFIC) {
			variableBindingList.add(1, createGenericTrapVariableBinding(genericTrap)); 
		} else {
			variableBindingList.add(1, createSpecificTrapVariableBinding(specificTrap));			
		}
		return variableBindingList;
	}
 
	private static VariableBinding createGenericTrapVariableBinding(int genericTrap) {
		return new VariableBinding(SnmpConstants.snmpTrapOID,
				new OID(SnmpConstants.snmpTraps).append(mapToSnmpV2cTrapOid(genericTrap)));
	}
	
	/**
	 * Shifts by one, so generic code 0 becomes snmpTraps.1 and code 2 becomes snmpTraps.3.
	 */
	private static int mapToSnmpV2cTrapOid(int genericTrap) {
		return genericTrap + 1;
	}
	
	/**
	 * Subclasses supply the snmpTrapOID binding for enterprise-specific traps.
	 */
	public abstract VariableBinding createSpecificTrapVariableBinding(int specificTrap);
}
