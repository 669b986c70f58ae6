/*
 * Turns a numeric type code and its string value into the matching SNMP4J variable. Any conversion
 * failure prints the value to standard output and is rethrown.
 */
package com.peldara.mxstudio.snmp.variable;

import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

public class Snmp4JVariableFactory {
    static public Variable createSnmp4JVariable(final int oidType, final String value){
        try {
        switch (oidType) {
            case 1: // OctetString
                return new OctetString(value);
            case 2: // Integer32
                // A non-numeric or out-of-range string makes parseInt throw NumberFormatException,
                // which the catch below also handles.
                return new Integer32(Integer.parseInt(value));
            case 4: // Counter64
                return new Counter64(Long.parseLong(value));
            case 5: // Counter32, use long due to unsigned int 32
                return new Counter32(Long.parseLong(value));
            case 8: // OID
                return new OID(value);
            default:
                // Type codes not listed, such as 3, end here.
                throw new IllegalArgumentException("Invalid oid type. " + oidType);
            }
        } catch(IllegalArgumentException exc){
            System.out.println("value=" + value);
            throw exc;
        }
    }    
}
