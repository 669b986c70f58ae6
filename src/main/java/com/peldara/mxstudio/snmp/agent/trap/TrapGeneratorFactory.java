/*
 * Chooses the trap builder for an SNMP version constant, returning one shared V1 instance or a V2c
 * builder that must be installed first.
 */
package com.peldara.mxstudio.snmp.agent.trap;

import org.snmp4j.mp.SnmpConstants;

public class TrapGeneratorFactory {
	TrapGenerator v1Generator = new TrapV1Generator();
	TrapGenerator v2Generator;
	
	public void setV2cTrapGenerator(TrapGenerator generator){
		this.v2Generator = generator; 
	}
	
	public TrapGenerator createTrapGenerator(int trapVersion){
		switch (trapVersion) {
		case SnmpConstants.version1:
			return v1Generator;
			
		case SnmpConstants.version2c:
			// Without a prior setV2cTrapGenerator call, version 2c requests fail here.
			if (v2Generator == null) {
				throw new IllegalArgumentException("It supports only V1 traps.");
			}
			return v2Generator;

		default:
			throw new IllegalArgumentException("It supports only V1 and V2c trap.");
		}		
	}
}
