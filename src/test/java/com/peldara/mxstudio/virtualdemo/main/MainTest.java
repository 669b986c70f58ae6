package com.peldara.mxstudio.virtualdemo.main;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;
import org.snmp4j.CommandResponder;
import org.snmp4j.CommandResponderEvent;
import org.snmp4j.CommunityTarget;
import org.snmp4j.PDU;
import org.snmp4j.PDUv1;
import org.snmp4j.Snmp;
import org.snmp4j.mp.SnmpConstants;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.UdpAddress;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.DefaultUdpTransportMapping;

/**
 * Starts the program in its working directory with the stand-in plug-ins and closes its window,
 * which stops the devices and sends MXview, here the test, the shutdown trap.
 */
class MainTest {

    @Test
    void showsTheScenarioWithItsDevicesAndClosesItWithTheWindow() throws Exception {
        Main.main(new String[0]);
        MainFrame frame = waitForFrame();
        assertEquals("Virtual Demo", frame.getTitle());
        assertFalse(frame.isResizable());
        List<String> labels = new ArrayList<>();
        collectLabels(frame.getContentPane(), labels);
        // A header row, then model, address and agent state for each device created from
        // devices.txt in the working directory.
        assertEquals(List.of("Model", "Address", "Agent",
                "SwitchA", "127.0.0.1/16101", "RUNNING",
                "SwitchB", "127.0.0.1/16102", "RUNNING"), labels);
        assertEquals("1.3.6.1.4.1.99999.1.2", sysObjectID("127.0.0.1/16102").toString());

        BlockingQueue<CommandResponderEvent<?>> traps = new LinkedBlockingQueue<>();
        // The shutdown trap is expected here, so mxview.properties must name this address as
        // receiver.
        Snmp mxview = new Snmp(new DefaultUdpTransportMapping(new UdpAddress("127.0.0.1/16162")));
        // Traps arrive on the transport's thread; the blocking queue hands them to the test
        // thread.
        mxview.addCommandResponder(new CommandResponder() {
            @Override
            public <A extends Address> void processPdu(CommandResponderEvent<A> event) {
                traps.add(event);
            }
        });
        mxview.listen();
        // invokeAndWait returns only after every listener has run, so the agents are stopped
        // before the checks below.
        EventQueue.invokeAndWait(() -> {
            for (WindowListener listener : frame.getWindowListeners()) {
                listener.windowClosing(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
            }
        });
        // A null result means no response within one second, i.e. the agent has stopped.
        assertNull(sysObjectID("127.0.0.1/16101"));
        assertNull(sysObjectID("127.0.0.1/16102"));

        // poll returns null after 5 s without a trap, and getPDU then throws.
        CommandResponderEvent<?> shutdown = traps.poll(5, TimeUnit.SECONDS);
        mxview.close();
        PDUv1 trap = (PDUv1) shutdown.getPDU();
        assertEquals(PDU.V1TRAP, trap.getType());
        // The enterprise comes from mxview.properties; generic enterpriseSpecific with specific 1
        // is the shutdown trap.
        assertEquals(new OID("1.3.6.1.4.1.99999"), trap.getEnterprise());
        assertEquals(PDUv1.ENTERPRISE_SPECIFIC, trap.getGenericTrap());
        assertEquals(1, trap.getSpecificTrap());
        // For SNMPv1 the security name is the community the trap was sent with.
        assertEquals("public", new String(shutdown.getSecurityName()));
        EventQueue.invokeAndWait(frame::dispose);
    }

    private static MainFrame waitForFrame() throws InterruptedException {
        // Up to 100 tries 100 ms apart, about 10 s.
        for (int i = 0; i < 100; i++) {
            for (Frame frame : Frame.getFrames()) {
                if (frame instanceof MainFrame && frame.isShowing()) {
                    return (MainFrame) frame;
                }
            }
            Thread.sleep(100);
        }
        throw new AssertionError("The main window is not shown.");
    }

    private static void collectLabels(Container container, List<String> labels) {
        for (Component component : container.getComponents()) {
            // JLabel is itself a Container, so it is checked first and never searched.
            if (component instanceof JLabel) {
                labels.add(((JLabel) component).getText());
            } else if (component instanceof Container) {
                collectLabels((Container) component, labels);
            }
        }
    }

    private static OID sysObjectID(String address) throws IOException {
        CommunityTarget<Address> target = new CommunityTarget<>(GenericAddress.parse(address), new OctetString("public"));
        target.setVersion(SnmpConstants.version2c);
        target.setTimeout(1000);
        // One second and no retries keep each check of a stopped agent to about one second.
        target.setRetries(0);
        try (Snmp snmp = new Snmp(new DefaultUdpTransportMapping())) {
            // listen() lets the session receive the response.
            snmp.listen();
            PDU response = snmp.send(new PDU(PDU.GET, List.of(new VariableBinding(SnmpConstants.sysObjectID))), target).getResponse();
            return response == null ? null : (OID) response.get(0).getVariable();
        }
    }
}
