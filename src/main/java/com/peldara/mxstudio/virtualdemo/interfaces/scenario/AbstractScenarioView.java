package com.peldara.mxstudio.virtualdemo.interfaces.scenario;

import javax.swing.JPanel;

/**
 * The view of a scenario plug-in, shown in the main window.
 */
public abstract class AbstractScenarioView {

    public abstract JPanel getPanel();

    public abstract void closeScenario();
}
