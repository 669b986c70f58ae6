/*
 * Checks how TrapGeneratorFactory hands out generators and which PDUs the v1 and v2c generators
 * build from a BasicTrapContent and extra bindings. The v2c generator is a test subclass that only
 * supplies the snmpTrapOID binding for enterprise-specific traps. Generic traps 0 to 6 are checked
 * for their trap OIDs and binding order, and numbers outside that range are refused.
 */
package com.peldara.mxstudio.snmp.agent.trap;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.peldara.mxstudio.virtualdemo.interfaces.agent.trap.BasicTrapContent;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.IpAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.VariableBinding;

class TrapGeneratorTest {

    /**
     * Base of enterprise-specific trap OIDs: specific trap 5 becomes 1.3.6.1.4.1.8691.0.5.
     */
    private static final OID SPECIFIC_TRAP_OID = new OID("1.3.6.1.4.1.8691.0");
    /**
     * Extra binding each PDU must carry after any bindings the generator adds itself.
     */
    private static final VariableBinding PORT_BINDING = new VariableBinding(new OID("1.3.6.1.2.1.2.2.1.1.3"), new OctetString("3"));

    private static class TestV2cGenerator extends TrapV2cGenerator {
        @Override
        public VariableBinding createSpecificTrapVariableBinding(int specificTrap) {
            // OID.append changes the OID it is called on, so a copy keeps SPECIFIC_TRAP_OID
            // unchanged between calls.
            return new VariableBinding(SnmpConstants.snmpTrapOID, new OID(SPECIFIC_TRAP_OID).append(specificTrap));
        }
    }

    @Test
    void factoryGivesV1AndSetV2cGeneratorsOnly() {
        TrapGeneratorFactory factory = new TrapGeneratorFactory();
        assertEquals(TrapV1Generator.class, factory.createTrapGenerator(SnmpConstants.version1).getClass());
        // Without a set v2c generator the factory refuses version2c; version3 is refused even
        // after one is set.
        assertThrows(IllegalArgumentException.class, () -> factory.createTrapGenerator(SnmpConstants.version2c));

        TrapGenerator v2c = new TestV2cGenerator();
        factory.setV2cTrapGenerator(v2c);
        assertSame(v2c, factory.createTrapGenerator(SnmpConstants.version2c));
        assertThrows(IllegalArgumentException.class, () -> factory.createTrapGenerator(SnmpConstants.version3));
    }

    @Test
    void v1TrapCarriesContentAndBindings() {
        PDU pdu = new TrapV1Generator().generateTrapPdu(
                new BasicTrapContent("1.3.6.1.4.1.8691", 6, 2, "127.0.0.1"), PORT_BINDING);
        PDUv1 trap = (PDUv1) pdu;
        assertEquals(PDU.V1TRAP, trap.getType());
        assertEquals(new OID("1.3.6.1.4.1.8691"), trap.getEnterprise());
        assertEquals(6, trap.getGenericTrap());
        assertEquals(2, trap.getSpecificTrap());
        assertEquals(new IpAddress("127.0.0.1"), trap.getAgentAddress());
        assertEquals(List.of(PORT_BINDING), trap.getVariableBindings());
    }

    @Test
    void v2cTrapPutsUpTimeTrapOidAndAddressFirst() {
        TrapGenerator generator = new TestV2cGenerator();
        PDU linkDown = generator.generateTrapPdu(new BasicTrapContent("1.3.6.1.4.1.8691", 2, 0, "127.0.0.2"), PORT_BINDING);
        assertEquals(PDU.TRAP, linkDown.getType());
        assertEquals(SnmpConstants.sysUpTime, linkDown.get(0).getOid());
        // Generic trap 2 maps to the standard trap OID ending in 2 + 1 = 3, linkDown; sysUpTime,
        // snmpTrapOID and snmpTrapAddress come before the extra binding.
        assertEquals(new OID("1.3.6.1.6.3.1.1.5.3"), linkDown.get(1).getVariable());
        assertEquals(new IpAddress("127.0.0.2"), linkDown.get(2).getVariable());
        assertEquals(PORT_BINDING, linkDown.get(3));

        PDU specific = generator.generateTrapPdu(new BasicTrapContent("1.3.6.1.4.1.8691", 6, 5, "127.0.0.2"), PORT_BINDING);
        // Generic 6 uses the subclass's binding: specific 5 appended to the base.
        assertEquals(new OID(SPECIFIC_TRAP_OID).append(5), specific.get(1).getVariable());
        assertEquals(SnmpConstants.snmpTrapAddress, specific.get(2).getOid());
        assertEquals(PORT_BINDING, specific.get(3));
    }

    @Test
    void v2cTakesGenericTrapsZeroToSixOnly() {
        TrapGenerator generator = new TestV2cGenerator();
        PDU coldStart = generator.generateTrapPdu(new BasicTrapContent("1.3.6.1.4.1.8691", 0, 0, "127.0.0.2"));
        // Generic 0 gives .5.1, coldStart; -1 and 7 fall outside 0 to 6.
        assertEquals(new OID("1.3.6.1.6.3.1.1.5.1"), coldStart.get(1).getVariable());
        assertThrows(IllegalArgumentException.class,
                () -> generator.generateTrapPdu(new BasicTrapContent("1.3.6.1.4.1.8691", -1, 0, "127.0.0.2")));
        assertThrows(IllegalArgumentException.class,
                () -> generator.generateTrapPdu(new BasicTrapContent("1.3.6.1.4.1.8691", 7, 0, "127.0.0.2")));
    }
}
