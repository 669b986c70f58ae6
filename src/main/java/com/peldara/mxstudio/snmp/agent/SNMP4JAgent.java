/*
 * Runs an SNMPv1/v2c agent on the SNMP4J BaseAgent and exposes it through SNMP_AGENT_INTERFACE, so
 * values can be read, written and added by OID string. start() drives the BaseAgent lifecycle.
 * During it, BaseAgent calls back into initTransportMappings, addCommunities and addViews. These
 * build one transport on the configured address and a chain that leads from a community to a
 * security name, then to a group and its views. Subclasses supply the managed objects.
 * setOidValue, getOidValue and addScalarOid work on the agent's MOServer with a null context and
 * convert between typed SNMP variables and strings.
 */
package com.peldara.mxstudio.snmp.agent;

import com.peldara.mxstudio.snmp.variable.Snmp4JVariableFactory;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.AgentState;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.OIDNotExistedException;
import com.peldara.mxstudio.virtualdemo.interfaces.agent.SNMP_AGENT_INTERFACE;

import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.snmp4j.TransportMapping;
import org.snmp4j.agent.BaseAgent;
import org.snmp4j.agent.CommandProcessor;
import org.snmp4j.agent.DefaultMOServer;
import org.snmp4j.agent.DuplicateRegistrationException;
import org.snmp4j.agent.mo.MOAccessImpl;
import org.snmp4j.agent.mo.MOScalar;
import org.snmp4j.agent.mo.snmp.RowStatus;
import org.snmp4j.agent.mo.snmp.SnmpCommunityMIB;
import org.snmp4j.agent.mo.snmp.SnmpNotificationMIB;
import org.snmp4j.agent.mo.snmp.SnmpTargetMIB;
import org.snmp4j.agent.mo.snmp.StorageType;
import org.snmp4j.agent.mo.snmp.VacmMIB;
import org.snmp4j.security.SecurityLevel;
import org.snmp4j.security.SecurityModel;
import org.snmp4j.security.USM;
import org.snmp4j.smi.Address;
import org.snmp4j.smi.GenericAddress;
import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.SMIConstants;
import org.snmp4j.smi.Variable;
import org.snmp4j.smi.VariableBinding;
import org.snmp4j.transport.TransportMappings;

public abstract class SNMP4JAgent extends BaseAgent implements SNMP_AGENT_INTERFACE {

    private String address;

    /**
     * Constructs a
     * <code>SNMP4JAgent</code>
     *
     * @param localAddress the local address used by the agent, in the form "ip/port". e.g. "127.0.0.1/161"
     * @param configURI the configuration URI.
     * @param commandProcessor a command processor to be used for asynchronous processing of received messages.
     *
     */
    public SNMP4JAgent(String localAddress, String configURI, CommandProcessor commandProcessor) {
        // BaseAgent keeps its boot counter and its configuration in these two files. Both paths
        // are relative, so they resolve against the working directory, and agents started from the
        // same directory use the same files.
        super(new File("bootCounter.agent"), new File("conf.agent"), commandProcessor);
        this.address = localAddress;
    }

    @Override
    protected abstract void registerManagedObjects();

    @Override
    protected abstract void unregisterManagedObjects();

    @Override
    protected void addUsmUser(USM usm) {
    }

    @Override
    protected void addNotificationTargets(SnmpTargetMIB stmib, SnmpNotificationMIB snmib) {
    }

    @Override
    // Use SNMPv1 and SNMPv2c
    protected void addViews(VacmMIB vacm) {
        // Both methods attach the same group to the same access entry. Views are keyed by name,
        // not by security model, so the fullWriteView subtrees added only in addSnmpV2cView also
        // serve SNMPv1 requests.
        addSnmpV1View(vacm);
        addSnmpV2cView(vacm);
    }
    // Add the snmpv1 view

    private void addSnmpV1View(VacmMIB vacm) {
        // Security name cpublic, which both community rows in addCommunities map to, joins group
        // v1v2group for the v1 model.
        vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv1, new OctetString("cpublic"), new OctetString("v1v2group"), StorageType.nonVolatile);
        // Access requires the context name "public" to match exactly, at noAuthNoPriv. That is the
        // context start() adds and the default context that the community rows name.
        vacm.addAccess(new OctetString("v1v2group"),
                new OctetString("public"),
                SecurityModel.SECURITY_MODEL_ANY,
                SecurityLevel.NOAUTH_NOPRIV,
                VacmMIB.VACM_MATCH_EXACT,
                new OctetString("fullReadView"),
                new OctetString("fullWriteView"),
                new OctetString("fullNotifyView"),
                StorageType.nonVolatile);

        // With an empty mask, subtree 1.3 includes every OID that begins with 1.3, such as
        // 1.3.6.1.2.1.2.1.0. The next call includes 1.0 in the same way.
        vacm.addViewTreeFamily(new OctetString("fullReadView"), new OID("1.3"),
                new OctetString(), VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
        vacm.addViewTreeFamily(new OctetString("fullReadView"), new OID("1.0"),
                new OctetString(), VacmMIB.vacmViewIncluded, StorageType.nonVolatile);
    }
    // Add the snmpv2c view

    private void addSnmpV2cView(VacmMIB vacm) {
        // Repeats the v1 group membership for the v2c security model, with the same security name
        // and group.
        vacm.addGroup(SecurityModel.SECURITY_MODEL_SNMPv2c, new OctetString("cpublic"), new OctetString("v1v2group"), StorageType.nonVolatile);
        vacm.addAccess(new OctetString("v1v2group"), new OctetString("public"),
                SecurityModel.SECURITY_MODEL_ANY,
                SecurityLevel.NOAUTH_NOPRIV,
                VacmMIB.VACM_MATCH_EXACT,
                new OctetString("fullReadView"),
                new OctetString("fullWriteView"),
                new OctetString("fullNotifyView"),
                StorageType.nonVolatile);

        vacm.addViewTreeFamily(
                new OctetString("fullReadView"),
                new OID("1.3"),
                new OctetString(),
                VacmMIB.vacmViewIncluded,
                StorageType.nonVolatile);

        vacm.addViewTreeFamily(
                new OctetString("fullReadView"),
                new OID("1.0"),
                new OctetString(),
                VacmMIB.vacmViewIncluded,
                StorageType.nonVolatile);

        // fullWriteView gets its subtrees only here, so write access for both versions depends on
        // this method running. fullNotifyView gets no subtrees in either method.
        vacm.addViewTreeFamily(
                new OctetString("fullWriteView"),
                new OID("1.3"),
                new OctetString(),
                VacmMIB.vacmViewIncluded,
                StorageType.nonVolatile);

        vacm.addViewTreeFamily(
                new OctetString("fullWriteView"),
                new OID("1.0"),
                new OctetString(),
                VacmMIB.vacmViewIncluded,
                StorageType.nonVolatile);
    }
    // Add the community strings for snmpv1 and snmpv2c, rw/r

    @Override
    protected void addCommunities(SnmpCommunityMIB scmib) {
        // Values follow the snmpCommunityEntry column order: community, security name, engine ID,
        // context name, transport tag, storage type, row status. An empty transport tag places no
        // restriction on the source transport.
        Variable[] com2sec = new Variable[]{
            new OctetString("public"), // community name
            new OctetString("cpublic"), // security name
            getAgent().getContextEngineID(), // local engine ID
            new OctetString("public"), // default context name
            new OctetString(), // transport tag
            new Integer32(StorageType.nonVolatile), // storage type
            new Integer32(RowStatus.active) // row status
        };
        // toSubIndex(true) encodes the row name with implied length, so the index is the name's
        // bytes with no length prefix.
        SnmpCommunityMIB.SnmpCommunityEntryRow row = scmib.getSnmpCommunityEntry().createRow(
                new OctetString("public2public").toSubIndex(true), com2sec);
        scmib.getSnmpCommunityEntry().addRow(row);

        // Community "private" maps to the same security name cpublic as "public", so both
        // communities get identical read and write views.
        Variable[] com2secPriv = new Variable[]{
            new OctetString("private"),
            new OctetString("cpublic"),
            getAgent().getContextEngineID(),
            new OctetString("public"),
            new OctetString(),
            new Integer32(StorageType.nonVolatile),
            new Integer32(RowStatus.active)
        };
        row = scmib.getSnmpCommunityEntry().createRow(new OctetString("private2private").toSubIndex(true), com2secPriv);
        scmib.getSnmpCommunityEntry().addRow(row);
    }

    @Override
    protected void initTransportMappings() throws IOException {
        // Exactly one transport mapping is created, bound to the configured address.
        transportMappings = new TransportMapping[1];
        // Without a protocol prefix, GenericAddress.parse treats the text as a UDP address.
        // TransportMappings then builds the matching transport.
        Address addr = GenericAddress.parse(address);
        TransportMapping tm = TransportMappings.getInstance().createTransportMapping(addr);
        transportMappings[0] = tm;
    }

    @Override
    public void setOidValue(String oid, int type, String value) {
        if (oid != null && value != null) {
            // The string is first converted to an SNMP variable of the given type code, and the
            // null context selects the default context. setValue returns false when no managed
            // object accepts the instance, and that case becomes OIDNotExistedException.
            if (!DefaultMOServer.setValue(this.getServer(), null, new VariableBinding(new OID(oid), Snmp4JVariableFactory.createSnmp4JVariable(type, value)))) {
                throw new OIDNotExistedException(oid + " does not exist in the switch.");
            }
        } else {
            throw new IllegalArgumentException("OID and value cannot be null.");
        }
    }

    public void addScalarOid(String oid, int type, String value) {
        if (oid != null && value != null) {
            // The scalar is created read-write so later setOidValue calls can change it.
            MOScalar moScalar = new MOScalar(new OID(oid),
                    MOAccessImpl.ACCESS_READ_WRITE,
                    Snmp4JVariableFactory.createSnmp4JVariable(type, value));
            try {
                // A null context registers the scalar in the default context. An OID that is
                // already registered surfaces as IllegalArgumentException.
                this.server.register(moScalar, null);
            } catch (DuplicateRegistrationException ex) {
                throw new IllegalArgumentException("This oid is already registered in the agent.");
            }
        } else {
            throw new IllegalArgumentException("Argument null.");
        }
    }

    public boolean start() {
        try {
            // init() builds the transport and MIBs. Next, the "public" context named by the
            // community rows and the VACM access is added, and finishInit() completes setup. run()
            // starts the transports, and the coldStart notification is sent only once the agent is
            // running.
            init();

            // let agent shutdown gracefully on CTRL-C
            addShutdownHook();
            getServer().addContext(new OctetString("public"));
            finishInit();
            run();
            // finally have an initialized agent, inform the environment this time
            sendColdStartNotification();
        } catch (IOException ex) {
            // Only IOException is caught. The failure is logged and printed with the configured
            // address, and start() returns false instead of throwing.
            Logger.getLogger(SNMP4JAgent.class.getName()).log(Level.SEVERE, null, ex);
            System.err.println("Cannot start the snmp agent for device " + address);
            return false;
        }
        return true;
    }

    @Override
    public AgentState getSNMPAgentState() {
        // Apart from the running state, every BaseAgent state, including intermediate ones such as
        // created or initialized, is reported as STOPPED.
        switch (super.getAgentState()) {
            case STATE_STOPPED:
                return AgentState.STOPPED;
            case STATE_RUNNING:
                return AgentState.RUNNING;
            default:
                return AgentState.STOPPED;
        }
    }

    @Override
    public boolean startAgent() {
        return start();
    }

    @Override
    public boolean stopAgent() {
        stop();
        // Returns true whatever stop() does.
        return true;
    }

    @Override
    public String getOidValue(String oid) {
        Variable variable = DefaultMOServer.getValue(this.getServer(), null, new OID(oid));
        // A null result means nothing is registered for this OID in the default context.
        if (variable == null) {
            throw new OIDNotExistedException(oid + " does not exist in the switch.");
        }
        // INTEGER is converted with toInt, strings and OIDs with toString, and the unsigned
        // counter, gauge and tick types with toLong. For example, a Counter32 of 4294967295 prints
        // as "4294967295" rather than as a negative int.
        switch (variable.getSyntax()) {
            case SMIConstants.SYNTAX_INTEGER:
                return String.valueOf(variable.toInt());
            case SMIConstants.SYNTAX_OCTET_STRING:
                return variable.toString();
            case SMIConstants.SYNTAX_OBJECT_IDENTIFIER:
                return variable.toString();
            case SMIConstants.SYNTAX_COUNTER32:
            case SMIConstants.SYNTAX_GAUGE32:
            case SMIConstants.SYNTAX_TIMETICKS:
            case SMIConstants.SYNTAX_COUNTER64:
                return String.valueOf(variable.toLong());
            default:
                // Any other syntax, IpAddress for example, yields an empty string rather than an
                // error.
                return "";
        }
    }
}
