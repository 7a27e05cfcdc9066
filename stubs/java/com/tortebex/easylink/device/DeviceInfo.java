// Stand-in for the EasyLink card-reader SDK's DeviceInfo: how and where to reach a reader
package com.tortebex.easylink.device;

public class DeviceInfo {

    public enum CommType {
        BLUETOOTH
    }

    private final CommType commType;
    private final String name;
    private final String identifier;

    public DeviceInfo(CommType commType, String name, String identifier) {
        this.commType = commType;
        this.name = name;
        this.identifier = identifier;
    }

    public String getName() {
        return name;
    }

    /** The reader's address, e.g. its Bluetooth MAC. */
    public String getIdentifier() {
        return identifier;
    }
}
