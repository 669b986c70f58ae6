/*
 * One TestAgent is started once on a free loopback port with two IF rows, the LLDP local row for
 * port 1 and MAC 00904E000001. A v2c client then reads its objects over SNMP while each test
 * changes rows through setOidValue, addScalarOid or the LLDP and FDB agent wrappers. The tests
 * share the agent and the client, and each changes only rows the others do not read, so their
 * order does not matter.
 */
package com.peldara.mxstudio.snmp.agent;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.peldara.mxstudio.snmp.agent.ifmib.SnmpIfMib;
import com.peldara.mxstudio.snmp.agent.lldp.SNMP4J_LLDPAgent;
import com.peldara.mxstudio.snmp.agent.lldpmib.SnmpLLDPMib;
import com.peldara.mxstudio.snmp.agent.tp.SNMP4J_TPAgent;
import com.peldara.mxstudio.snmp.agent.tpmib.SnmpTpMib;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.AgentState;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.OIDNotExistedException;

import java.io.IOException;
import java.net.DatagramSocket;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.Snmp;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.mp.MPv3;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * An agent with the IF, LLDP and bridge FDB MIBs on a loopback port, read back over SNMP.
 */
class SNMP4JAgentTest {

    static class TestAgent extends SNMP4JAgent {
        /**
         * Two ports, so ifNumber reads 2 and ifDescr row 2 reads "Ethernet Port 2".
         */
        final SnmpIfMib ifMib = new SnmpIfMib(2);
        /**
         * Both MIBs get the same MAC; lldpLocChassisId shows it as 00:90:4e:00:00:01.
         */
        final SnmpLLDPMib lldpMib = new SnmpLLDPMib("00904E000001");
        final SnmpTpMib tpMib = new SnmpTpMib("00904E000001");

        TestAgent(String address) {
            super(address, null, new CommandProcessor(new OctetString(MPv3.createLocalEngineID())));
        }

        /**
         * The inherited server takes the three MIBs here and drops them again in
         * unregisterManagedObjects.
         */
        @Override
        protected void registerManagedObjects() {
            try {
                ifMib.registerMOs(server, null);
                lldpMib.registerMOs(server, null);
                tpMib.registerMOs(server, null);
            } catch (DuplicateRegistrationException ex) {
                // DuplicateRegistrationException is checked, so it is rethrown as an unchecked
                // IllegalStateException.
                throw new IllegalStateException(ex);
            }
        }

        @Override
        protected void unregisterManagedObjects() {
            ifMib.unregisterMOs(server, null);
            lldpMib.unregisterMOs(server, null);
            tpMib.unregisterMOs(server, null);
        }
    }

    private static final String IF_OPER_STATUS_1 = SnmpIfMib.ifOperStatusOIDString + ".1";
    /**
     * Remote chassis ID column, then 100; the local port and remote index are appended, e.g.
     * "3.0".
     */
    private static final String LLDP_REM_CHASSIS_ID = ".1.0.8802.1.1.2.1.4.1.1.5.100.";
    /**
     * Forwarding port of MAC 00904E000002: the index is its six bytes in decimal, 00 90 4E 00 00
     * 02 → 0.144.78.0.0.2.
     */
    private static final String FDB_PORT = ".1.3.6.1.2.1.17.4.3.1.2.0.144.78.0.0.2";

    private static TestAgent agent;
    private static Snmp client;
    private static CommunityTarget<Address> target;

    @BeforeAll
    static void startAgent() throws IOException {
        int port;
        // Binding port 0 gets a free UDP port from the system; the socket is closed so the agent
        // can bind that port.
        try (DatagramSocket socket = new DatagramSocket(0)) {
            port = socket.getLocalPort();
        }
        agent = new TestAgent("127.0.0.1/" + port);
        // Rows exist before startAgent; the tests read ifTable rows 1 and 2 and the local LLDP row
        // "Port 1".
        agent.ifMib.createIfTableEntry(1);
        agent.ifMib.createIfTableEntry(2);
        agent.lldpMib.addLLDPLocTableEntry(1, "Port 1");
        assertEquals(true, agent.startAgent());
        client = new Snmp(new DefaultUdpTransportMapping());
        // listen() is needed for the client to receive the agent's responses.
        client.listen();
        target = new CommunityTarget<>(GenericAddress.parse("127.0.0.1/" + port), new OctetString("public"));
        // With v2c a missing row comes back as a noSuchInstance value, which the removal checks
        // compare.
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(2000);
    }

    @AfterAll
    static void stopAgent() throws IOException {
        client.close();
        agent.stopAgent();
        assertEquals(AgentState.STOPPED, agent.getSNMPAgentState());
    }

    private static Variable get(String oid) throws IOException {
        PDU request = new PDU(PDU.GET, java.util.List.of(new VariableBinding(new OID(oid))));
        // On a timeout getResponse is null and response.get throws, failing the test.
        PDU response = client.send(request, target).getResponse();
        return response.get(0).getVariable();
    }

    @Test
    void answersIfMibOverSnmpAndTakesNewValues() throws IOException {
        assertEquals(AgentState.RUNNING, agent.getSNMPAgentState());
        assertEquals(2, get(".1.3.6.1.2.1.2.1.0").toInt());
        assertEquals("Ethernet Port 2", get(".1.3.6.1.2.1.2.2.1.2.2").toString());

        // Type code 2 gives an Integer32 and 5 a Counter32; 4000000000 fits Counter32 (below 2^32
        // = 4294967296) but not an int, so it is read back with toLong.
        agent.setOidValue(IF_OPER_STATUS_1, 2, "1");
        agent.setOidValue(SnmpIfMib.ifInOctetsOIDString + ".2", 5, "4000000000");
        assertEquals("1", agent.getOidValue(IF_OPER_STATUS_1));
        assertEquals(1, get(IF_OPER_STATUS_1).toInt());
        assertEquals(4000000000L, get(SnmpIfMib.ifInOctetsOIDString + ".2").toLong());
        assertEquals("4000000000", agent.getOidValue(SnmpIfMib.ifInOctetsOIDString + ".2"));
    }

    @Test
    void refusesUnknownOidsAndNullValues() {
        // Row 9 does not exist, since only rows 1 and 2 were created.
        assertThrows(OIDNotExistedException.class, () -> agent.setOidValue(SnmpIfMib.ifOperStatusOIDString + ".9", 2, "1"));
        assertThrows(IllegalArgumentException.class, () -> agent.setOidValue(null, 2, "1"));
        assertThrows(IllegalArgumentException.class, () -> agent.setOidValue(IF_OPER_STATUS_1, 2, null));
    }

    @Test
    void addsScalarsOnceOnly() throws IOException {
        agent.addScalarOid(".1.3.6.1.4.1.8691.99.0", 1, "virtual");
        assertEquals("virtual", get(".1.3.6.1.4.1.8691.99.0").toString());
        // A second add of the same OID is refused even with another value.
        assertThrows(IllegalArgumentException.class, () -> agent.addScalarOid(".1.3.6.1.4.1.8691.99.0", 1, "again"));
    }

    @Test
    void answersLldpLocalDataAndRemoteEntries() throws IOException {
        assertEquals("00:90:4e:00:00:01", get(".1.0.8802.1.1.2.1.3.2.0").toString());
        assertEquals("1", get(".1.0.8802.1.1.2.1.3.7.1.3.1").toString());
        assertEquals("Port 1", get(".1.0.8802.1.1.2.1.3.7.1.4.1").toString());

        SNMP4J_LLDPAgent lldp = new SNMP4J_LLDPAgent(agent.lldpMib);
        lldp.addLLDPEntry(3, "00904E0000AA", 7);
        // Both remote entries sit on local port 3 and take remote indexes 0 and 1 in the order
        // added.
        lldp.addLLDPEntry(3, "00904E0000BB", 8);
        assertEquals("00:90:4e:00:00:aa", get(LLDP_REM_CHASSIS_ID + "3.0").toString());
        assertEquals("8", get(".1.0.8802.1.1.2.1.4.1.1.7.100.3.1").toString());

        lldp.removeLLDPEntry(3, "00904E0000AA", 7);
        // AA's row is gone while BB keeps index 1, so indexes are not renumbered; removing AA
        // again throws.
        assertEquals(SMIConstants.EXCEPTION_NO_SUCH_INSTANCE, get(LLDP_REM_CHASSIS_ID + "3.0").getSyntax());
        assertEquals("00:90:4e:00:00:bb", get(LLDP_REM_CHASSIS_ID + "3.1").toString());
        assertThrows(IllegalArgumentException.class, () -> lldp.removeLLDPEntry(3, "00904E0000AA", 7));
    }

    @Test
    void addsAndRemovesFdbEntriesByMac() throws IOException {
        SNMP4J_TPAgent tp = new SNMP4J_TPAgent(agent.tpMib);
        tp.addTpEntry(4, "00904E000002");
        assertEquals(4, get(FDB_PORT).toInt());
        // The address column (1) of the same row shows the MAC in colon form.
        assertEquals("00:90:4e:00:00:02", get(".1.3.6.1.2.1.17.4.3.1.1.0.144.78.0.0.2").toString());

        tp.removeTpEntry(4, "00904E000002");
        assertEquals(SMIConstants.EXCEPTION_NO_SUCH_INSTANCE, get(FDB_PORT).getSyntax());
    }
}
