package com.peldara.mxstudio.virtualdemo.interfaces.scenario.controller;

import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_FACTORY;
import com.peldara.mxstudio.virtualdemo.interfaces.scenario.AbstractScenarioView;

/**
 * The controller of a scenario plug-in; the start hands it the view and the device factory.
 */
public interface CONTROLLER_INTERFACE {

    void startScenario(AbstractScenarioView view, VIRTUAL_DEVICE_FACTORY deviceFactory);
}
