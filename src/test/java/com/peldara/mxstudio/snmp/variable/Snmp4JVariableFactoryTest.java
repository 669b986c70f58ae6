/*
 * Type codes 1, 2, 4, 5 and 8 map to OctetString, Integer32, Counter64, Counter32 and OID; code 3
 * and non-numeric text are refused.
 */
package com.peldara.mxstudio.snmp.variable;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import org.junit.jupiter.api.Test;
import org.snmp4j.smi.Counter32;
import org.snmp4j.smi.Counter64;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;

class Snmp4JVariableFactoryTest {

    @Test
    void mapsTypeCodesToVariables() {
        assertEquals(new OctetString("port 1"), Snmp4JVariableFactory.createSnmp4JVariable(1, "port 1"));
        assertEquals(new Integer32(-2), Snmp4JVariableFactory.createSnmp4JVariable(2, "-2"));
        // 5000000000 exceeds the Counter32 maximum 4294967295, and code 4 holds it in a 64-bit
        // counter.
        assertEquals(new Counter64(5000000000L), Snmp4JVariableFactory.createSnmp4JVariable(4, "5000000000"));
        // 4000000000 is above Integer.MAX_VALUE (2147483647) but within the Counter32 range.
        assertEquals(new Counter32(4000000000L), Snmp4JVariableFactory.createSnmp4JVariable(5, "4000000000"));
        assertEquals(new OID("1.3.6.1.4.1.8691"), Snmp4JVariableFactory.createSnmp4JVariable(8, "1.3.6.1.4.1.8691"));
    }

    @Test
    void refusesOtherCodesAndBadNumbers() {
        assertThrows(IllegalArgumentException.class, () -> Snmp4JVariableFactory.createSnmp4JVariable(3, "1"));
        assertThrows(NumberFormatException.class, () -> Snmp4JVariableFactory.createSnmp4JVariable(2, "up"));
    }
}
