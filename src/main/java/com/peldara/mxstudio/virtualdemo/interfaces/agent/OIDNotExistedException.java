package com.peldara.mxstudio.virtualdemo.interfaces.agent;

/**
 * Thrown when a value is set on or read from an OID that the agent does not hold.
 */
public class OIDNotExistedException extends RuntimeException {

    public OIDNotExistedException(String message) {
        super(message);
    }
}
