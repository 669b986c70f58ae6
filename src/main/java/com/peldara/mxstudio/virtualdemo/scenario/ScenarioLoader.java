/*
 * Instantiates a scenario's view and controller from class names listed in a properties file. The
 * constructor first adds scenario/Scenario.jar to the class path so those classes can be found.
 * loadScenario then fills the two fields, which the getters return; each stays null until a
 * matching key has been loaded.
 */
package com.peldara.mxstudio.virtualdemo.scenario;

import com.peldara.mxstudio.virtualdemo.interfaces.scenario.AbstractScenarioView;
import com.peldara.mxstudio.virtualdemo.interfaces.scenario.controller.CONTROLLER_INTERFACE;
import com.peldara.mxstudio.virtualdemo.main.JarLoader;
import com.peldara.mxstudio.virtualdemo.main.PropertiesLoader;

import java.io.IOException;
import java.util.Properties;

public class ScenarioLoader {
    private AbstractScenarioView scenarioView;
    private CONTROLLER_INTERFACE controller;
    
    public ScenarioLoader(){
        JarLoader loader = new JarLoader();
        // The jar path is relative to the working directory.
        loader.loadJARbyName("scenario/Scenario.jar");
        
        scenarioView = null;
        controller = null;
    }
    
    public void loadScenario(String scenarioProperties) 
            throws IOException, ClassNotFoundException, InstantiationException, IllegalAccessException{
        PropertiesLoader loader = new PropertiesLoader();
        Properties prop = loader.loadPropertiesFile(scenarioProperties);
        
        // Every value is instantiated, but only the keys view and controller keep their object;
        // other keys are dropped after construction. A class of the wrong type fails the cast with
        // ClassCastException.
        for(String key : prop.stringPropertyNames()){
            Class cls = Class.forName(prop.getProperty(key));                      
            Object obj = cls.newInstance();
            switch(key){
                case "view":
                    scenarioView = (AbstractScenarioView) obj;
                    break;
                case "controller":
                    controller = (CONTROLLER_INTERFACE) obj;
                    break;
            }
        }
    }
    
    public AbstractScenarioView getScenarioView(){
        return scenarioView;
    }
    
    public CONTROLLER_INTERFACE getController(){
        return controller;
    }
}
