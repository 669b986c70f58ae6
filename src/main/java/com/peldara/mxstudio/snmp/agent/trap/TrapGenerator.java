/*
 * Base for trap builders: each subclass turns a BasicTrapContent plus extra bindings into a PDU of
 * its SNMP version.
 */
package com.peldara.mxstudio.snmp.agent.trap;

import com.peldara.mxstudio.virtualdemo.interfaces.agent.trap.BasicTrapContent;

import java.util.ArrayList;
import java.util.List;

import org.snmp4j.PDU;
import org.snmp4j.smi.VariableBinding;

public abstract class TrapGenerator {
	public abstract PDU generateTrapPdu(BasicTrapContent trapData, VariableBinding... variableBindings);

	/**
	 * Copies the array into a new growable list, so subclasses can insert bindings without
	 * touching the caller's array.
	 */
	protected List<VariableBinding> createVariableBindingList(VariableBinding[] variableBindings){
		List<VariableBinding> variableBindingList = new ArrayList<VariableBinding>();
		for (int i = 0; i < variableBindings.length; i++) {
			variableBindingList.add(variableBindings[i]);
		}
		return variableBindingList;
	}
}
