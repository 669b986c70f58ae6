/*
 * Stand-in for the controller of a scenario plug-in jar (scenario/Scenario.jar): creates the
 * devices listed in devices.txt of the working directory (host, port, OID, model, MAC a line)
 * through the device factory it is handed, and gives them to the view.
 */
package stub.scenario;

import com.peldara.mxstudio.virtualdemo.interfaces.agent.SNMP_AGENT_INTERFACE;
import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_FACTORY;
import com.peldara.mxstudio.virtualdemo.interfaces.scenario.AbstractScenarioView;
import com.peldara.mxstudio.virtualdemo.interfaces.scenario.controller.CONTROLLER_INTERFACE;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

public class DeviceListController implements CONTROLLER_INTERFACE {

    private static final String DEVICE_LIST = "devices.txt";

    @Override
    public void startScenario(AbstractScenarioView view, VIRTUAL_DEVICE_FACTORY deviceFactory) {
        DeviceListView deviceView = (DeviceListView) view;
        try {
            for (String line : Files.readAllLines(Paths.get(DEVICE_LIST))) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length < 5 || fields[0].startsWith("#")) {
                    continue;
                }
                String address = fields[0] + "/" + fields[1];
                try {
                    SNMP_AGENT_INTERFACE agent = (SNMP_AGENT_INTERFACE) deviceFactory.createDevice(
                            fields[0], Integer.parseInt(fields[1]), fields[2], fields[3], fields[4]);
                    deviceView.addDevice(fields[3], address, agent);
                } catch (RuntimeException ex) {
                    deviceView.addError(fields[3], address, ex.getMessage());
                }
            }
        } catch (IOException ex) {
            deviceView.addError(DEVICE_LIST, "", "cannot be read: " + ex.getMessage());
        }
    }
}
