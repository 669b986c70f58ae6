package com.peldara.mxstudio.virtualdemo.interfaces.agent.trap;

/**
 * The fields of a trap that the trap generators turn into a PDU.
 */
public class BasicTrapContent {

    private final String enterprise;
    private final int genericTrap;
    private final int specificTrap;
    private final String senderAddr;

    /**
     * @param enterprise the enterprise OID, e.g. "1.3.6.1.4.1.8691"
     * @param genericTrap the generic trap number
     * @param specificTrap the specific trap number
     * @param senderAddr the sender's IP address, e.g. "127.0.0.1"
     */
    public BasicTrapContent(String enterprise, int genericTrap, int specificTrap, String senderAddr) {
        this.enterprise = enterprise;
        this.genericTrap = genericTrap;
        this.specificTrap = specificTrap;
        this.senderAddr = senderAddr;
    }

    public String getEnterprise() {
        return enterprise;
    }

    public int getGenericTrap() {
        return genericTrap;
    }

    public int getSpecificTrap() {
        return specificTrap;
    }

    public String getSenderAddr() {
        return senderAddr;
    }
}
