/*
 * Adds jar files to the system class loader at run time so their classes become loadable by name.
 * loadJARs reads a properties file and treats every key as a jar path, ignoring the values;
 * loadJARbyName does the same for a single path. Both end in loadJarFiles, which handles each jar
 * separately.
 */
package com.peldara.mxstudio.virtualdemo.main;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

public class JarLoader {
    
    public void loadJARs(String jarProperties) throws FileNotFoundException {        
        Properties prop = loadJarNames(jarProperties);
        loadJarFiles(new Vector<>(prop.stringPropertyNames()));
    }
    
    /**
     * Skips the properties file; the single path goes through the same per-jar loop.
     */
    public void loadJARbyName(String jarName){
        Vector<String> vec = new Vector<>();
        vec.add(jarName);
        loadJarFiles(vec);
    }
    
    /**
     * A file that cannot be opened also raises an IOException, so a missing file lands in the
     * catch. The catch shows the working directory and the error in dialogs, then rethrows as a
     * FileNotFoundException without the original message.
     */
    private Properties loadJarNames(String jarProperties) throws FileNotFoundException {
        Properties jarFileProperties = new Properties();
        try (FileInputStream jarStream = new FileInputStream(jarProperties)) {
            jarFileProperties.load(jarStream);
            return jarFileProperties;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, System.getProperty("user.dir"));
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.err.println(jarProperties + " Not Found.");
            throw new FileNotFoundException();
        }        
    }

    private void loadJarFiles(Vector<String> jarFiles) {        
        for (int index = 0; index < jarFiles.size(); index++) {
            String jarFilePath = jarFiles.elementAt(index);

            try {               
                // add the jar to the system class loader through its non-public
                // appendToClassPathForInstrumentation method; this needs the package
                // jdk.internal.loader opened to this code (Add-Opens in the jar's manifest)
                ClassLoader sysLoader = ClassLoader.getSystemClassLoader();
                Method method = sysLoader.getClass().getDeclaredMethod("appendToClassPathForInstrumentation", String.class);
                
                // the method is not public, so reflection must open it before invoking.
                method.setAccessible(true);
                method.invoke(sysLoader, jarFilePath);
                
            } catch (Exception ex) {
                // A failed jar is reported in a dialog and the loop goes on, so the remaining jars
                // are still added.
                JOptionPane.showMessageDialog(null, ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
