package com.peldara.mxstudio.virtualdemo.main;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Properties;
import java.util.Vector;

import javax.swing.JOptionPane;

/**
 * Adds jar files to the system class loader at run time so classes inside them become loadable by
 * Class.forName.
 */
public class JarLoader {
    
    public void loadJARs(String jarProperties) throws FileNotFoundException {        
        Properties prop = loadJarNames(jarProperties);
        loadJarFiles(new Vector<>(prop.stringPropertyNames()));
    }
    
    public void loadJARbyName(String jarName){
        Vector<String> vec = new Vector<>();
        vec.add(jarName);
        loadJarFiles(vec);
    }
    
    private Properties loadJarNames(String jarProperties) throws FileNotFoundException {
        Properties JARFileProperties = new Properties();
        try {               
            JARFileProperties.load(new FileInputStream(jarProperties));
            return JARFileProperties;
        } catch (IOException e) {
            JOptionPane.showMessageDialog(null, System.getProperty("user.dir"));
            JOptionPane.showMessageDialog(null, e.getMessage());
            System.err.println(jarProperties + " Not Found.");
            // The original IOException is shown in a dialog and replaced by a bare
            // FileNotFoundException, so callers lose its message.
            throw new FileNotFoundException();
        }        
    }

    private void loadJarFiles(Vector<String> vJARFiles) {        
        for (int index = 0; index < vJARFiles.size(); index++) {
            String jarFilePath = vJARFiles.elementAt(index);
            // The "!/" suffix makes the jar URL point at the archive root, e.g. "lib/a.jar"
            // becomes "jar:file:lib/a.jar!/".
            jarFilePath = jarFilePath + "!/";

            try {               
                URL url = new URL("jar:file:" + jarFilePath);
                
                // add the jar to the system class loader through its protected addURL method
                URLClassLoader sysLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
                Class sysclass = URLClassLoader.class;
                Class[] parameters = new Class[]{URL.class};                              
                Method method = sysclass.getDeclaredMethod("addURL", parameters);
                
                // addURL is protected, so reflection must open it before invoking.
                method.setAccessible(true);
                method.invoke(sysLoader, new Object[]{url});
                
            } catch (Exception ex) {
                // A failing jar is reported and skipped; the remaining jars still load.
                JOptionPane.showMessageDialog(null, ex.getMessage());
                ex.printStackTrace();
            }
        }
    }
}
