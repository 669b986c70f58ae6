/*
 * Stand-in for the view of a scenario plug-in jar (scenario/Scenario.jar): lists each device with
 * its model, address and agent state, or the message of the error that kept it from being created;
 * closing the scenario stops the devices' agents.
 */
package stub.scenario;

import com.peldara.mxstudio.virtualdemo.interfaces.agent.SNMP_AGENT_INTERFACE;
import com.peldara.mxstudio.virtualdemo.interfaces.scenario.AbstractScenarioView;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DeviceListView extends AbstractScenarioView {

    private final JPanel panel = new JPanel(new BorderLayout());
    private final JPanel rows = new JPanel(new GridLayout(0, 3, 16, 6));
    private final List<SNMP_AGENT_INTERFACE> agents = new ArrayList<>();

    public DeviceListView() {
        rows.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        addRow("Model", "Address", "Agent");
        panel.add(rows, BorderLayout.NORTH);
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    void addDevice(String modelName, String address, SNMP_AGENT_INTERFACE agent) {
        agents.add(agent);
        addRow(modelName, address, agent.getSNMPAgentState().toString());
    }

    void addError(String modelName, String address, String message) {
        addRow(modelName, address, message);
    }

    private void addRow(String modelName, String address, String state) {
        rows.add(new JLabel(modelName));
        rows.add(new JLabel(address));
        rows.add(new JLabel(state));
        rows.revalidate();
    }

    @Override
    public void closeScenario() {
        for (SNMP_AGENT_INTERFACE agent : agents) {
            agent.stopAgent();
        }
    }
}
