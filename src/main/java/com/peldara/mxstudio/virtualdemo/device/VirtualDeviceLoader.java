/*
 * Builds the OID-to-factory map in two steps. It first adds every jar listed in one properties
 * file to the class path. It then reads a second properties file whose keys are OIDs and whose
 * values are class names, instantiating each class and keeping it if it is a
 * VIRTUAL_DEVICE_FACTORY. loadDeviceJars runs the jar step first so classes inside those jars can
 * be found, and returns the filled map.
 */
package com.peldara.mxstudio.virtualdemo.device;

import com.peldara.mxstudio.virtualdemo.interfaces.device.VIRTUAL_DEVICE_FACTORY;
import com.peldara.mxstudio.virtualdemo.main.JarLoader;
import com.peldara.mxstudio.virtualdemo.main.PropertiesLoader;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class VirtualDeviceLoader {

    private String jarProperties;
    private String commandProperties;
    
    /**
     * Kept across calls and returned as is rather than copied, so a second loadDeviceJars adds to
     * the same map and replaces entries whose OID repeats.
     */
    Map<String,VIRTUAL_DEVICE_FACTORY> deviceMap = new HashMap<>();
    
    public Map<String,VIRTUAL_DEVICE_FACTORY> loadDeviceJars(String jarProperties, String commandProperties) throws FileNotFoundException, IOException{
        this.jarProperties = jarProperties;
        this.commandProperties = commandProperties;
        loadJARs();
        loadDeviceClass();
        return deviceMap;
    }
    
    private void loadJARs() throws FileNotFoundException{
        JarLoader loader = new JarLoader();
        loader.loadJARs(jarProperties);
    }

    private void loadDeviceClass() throws IOException{
        Set<String> oids = getOidsFromPropertyFile(commandProperties);
        PropertiesLoader loader = new PropertiesLoader();
        Properties prop = loader.loadPropertiesFile(commandProperties);
        // The OID is printed even when its class could not be registered, because
        // putClassIntoVirtualDeviceFactory reports failures itself instead of throwing.
        for(int i = 0 ; i < oids.size(); i++){
            String oid = oids.toArray(new String[0])[i];
            putClassIntoVirtualDeviceFactory(oid, prop.getProperty(oid));
            System.out.println(oid);
        }
    }
    
    private Set<String> getOidsFromPropertyFile(String propFile) throws IOException{
        PropertiesLoader loader = new PropertiesLoader();
        Properties prop = loader.loadPropertiesFile(propFile);
        return prop.stringPropertyNames();
    }
    
    /**
     * Needs a class with an accessible no-argument constructor; any failure is only logged and
     * leaves the OID out of the map, so VirtualDeviceMap later rejects that OID with
     * IllegalArgumentException.
     */
    private void putClassIntoVirtualDeviceFactory(String oid, String className){
        try{
            Class cls = Class.forName (className);                      
            Object obj = cls.newInstance();                             
            try {
                VIRTUAL_DEVICE_FACTORY deviceFactory = (VIRTUAL_DEVICE_FACTORY) obj;
                deviceMap.put(oid, deviceFactory);
            } catch (ClassCastException ex) {
                System.err.println("Incorrect object: " + obj.toString());
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }
}
