/*
 * informShutdown reads mxview.properties, fills a TrapReceiverInfo with its receiver and
 * community, and builds a BasicTrapContent with generic trap enterpriseSpecific, specific trap 1
 * and this host's address. The SNMPv1 generator turns that content into a PDU, which sendTrap
 * sends over a short-lived UDP session. Any IOException or RuntimeException on that path is
 * printed to standard error and not thrown to the caller.
 */
package com.peldara.mxstudio.mxview;

import com.peldara.mxstudio.snmp.agent.trap.TrapGeneratorFactory;
import com.peldara.mxstudio.snmp.agent.trap.TrapReceiverInfo;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.trap.BasicTrapContent;
import com.peldara.mxstudio.virtualdemo.main.PropertiesLoader;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Properties;

import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OctetString;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Tells MXview, by one SNMPv1 trap to its trap receiver, that the virtual demo shuts down. The
 * receiver, its community and the enterprise OID are read from mxview.properties in the working
 * directory.
 */
public class MXviewInform {

    private static final String MXVIEW_PROPERTIES = "mxview.properties";
    /**
     * Sent with generic trap enterpriseSpecific, so the enterprise OID from the properties plus
     * this number name the shutdown trap.
     */
    private static final int SHUTDOWN_SPECIFIC_TRAP = 1;

    /**
     * Created eagerly; the private constructor leaves this as the only instance.
     */
    private static final MXviewInform INSTANCE = new MXviewInform();

    private MXviewInform() {
    }

    public static MXviewInform getInstance() {
        return INSTANCE;
    }

    public void informShutdown() {
        try {
            Properties prop = new PropertiesLoader().loadPropertiesFile(MXVIEW_PROPERTIES);
            TrapReceiverInfo receiver = new TrapReceiverInfo();
            receiver.setReceiverAddr(prop.getProperty("receiver"));
            receiver.setCommunity(prop.getProperty("community"));
            BasicTrapContent content = new BasicTrapContent(prop.getProperty("enterprise"),
                    PDUv1.ENTERPRISE_SPECIFIC, SHUTDOWN_SPECIFIC_TRAP,
                    InetAddress.getLocalHost().getHostAddress());
            PDU pdu = new TrapGeneratorFactory().createTrapGenerator(SnmpConstants.version1).generateTrapPdu(content);
            sendTrap(pdu, receiver);
        } catch (IOException | RuntimeException ex) {
            System.err.println("Cannot inform MXview of the shutdown: " + ex);
        }
    }

    private void sendTrap(PDU pdu, TrapReceiverInfo receiver) throws IOException {
        CommunityTarget<Address> target = new CommunityTarget<>(
                GenericAddress.parse(receiver.getReceiverAddr()), new OctetString(receiver.getCommunity()));
        target.setVersion(SnmpConstants.version1);
        // A trap waits for no response, so the session is never put to listen; try-with-resources
        // closes it and its UDP socket after the send.
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            snmp.send(pdu, target);
        }
    }
}
