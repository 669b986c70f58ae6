/*
 * Reads a properties file from a path into a new Properties object, closing the stream in all
 * cases and letting any IOException, including one for a missing file, reach the caller.
 */
package com.peldara.mxstudio.virtualdemo.main;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesLoader {
    public Properties loadPropertiesFile(String propFile) throws IOException{
        Properties properties = new Properties();
        try (FileInputStream propStream = new FileInputStream(propFile)) {
            properties.load(propStream);
        }
        return properties;
    }
}
