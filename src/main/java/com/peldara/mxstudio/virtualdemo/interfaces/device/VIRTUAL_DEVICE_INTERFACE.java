package com.peldara.mxstudio.virtualdemo.interfaces.device;

/**
 * A virtual device created by a device plug-in.
 */
public interface VIRTUAL_DEVICE_INTERFACE {
}
