package com.peldara.mxstudio.virtualdemo.main;

import com.peldara.mxstudio.virtualdemo.device.VirtualDeviceFactory;
import com.peldara.mxstudio.virtualdemo.device.VirtualDeviceLoader;
import com.peldara.mxstudio.virtualdemo.device.VirtualDeviceMap;
import com.peldara.mxstudio.virtualdemo.interfaces.scenario.AbstractScenarioView;
import com.peldara.mxstudio.virtualdemo.scenario.ScenarioLoader;

import java.awt.EventQueue;

/**
 * Starts the virtual demo: loads the device plug-ins and the scenario named in the settings of the
 * working directory, shows the scenario's view and hands it and the device factory to the
 * scenario's controller.
 */
public class Main {

    public static void main(String[] args) throws Exception {
        VirtualDeviceLoader deviceLoader = new VirtualDeviceLoader();
        VirtualDeviceFactory deviceFactory = new VirtualDeviceFactory(
                new VirtualDeviceMap(deviceLoader.loadDeviceJars("jar.properties", "command.properties")));
        ScenarioLoader scenarioLoader = new ScenarioLoader();
        scenarioLoader.loadScenario("scenario.properties");
        AbstractScenarioView view = scenarioLoader.getScenarioView();

        EventQueue.invokeLater(() -> {
            MainFrame frame = new MainFrame(deviceFactory);
            frame.initScenario(view);
            scenarioLoader.getController().startScenario(view, deviceFactory);
            frame.setVisible(true);
        });
    }
}
