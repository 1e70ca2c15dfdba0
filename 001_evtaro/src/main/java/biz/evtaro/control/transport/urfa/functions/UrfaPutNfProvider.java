/*
 * Sends a provider record (id, collector id, name, comments and an IP address) in one URFA
 * invocation and reads back a single string. The setters fill the fields before call(), and the
 * getter returns the string only after call() has begun.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.InetAddress;

public class UrfaPutNfProvider {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inId;
    private int inCollectorId;
    private String inName;
    private String inComments;
    private InetAddress inAddress;
    /**
     * Read from the reply after invoke; it stays null before call() and if that read fails.
     */
    private String outErrorMessage;

    public UrfaPutNfProvider(UrfaManager client)
    {
        manager = client;
    }

    public void call() throws UrfaException
    {
        // Set first, so a failed call still locks the setters.
        invoked = true;
        UrfaInvocation in = manager.startInvocation(20578);
        try {
            in.putInt(inId);
            in.putInt(inCollectorId);
            in.putString(inName);
            in.putString(inComments);
            // The address is written with putIpAddress rather than as a string, after the two text
            // fields.
            in.putIpAddress(inAddress);
            in.invoke();
            outErrorMessage = in.getString();

        } finally {
            // Always closed, even if a write or the read throws.
            in.close();
        }
    }

    ///////////////////////////////////////////
    ///////   INPUT SET METHODS
    ///////////////////////////////////////////
    @SuppressWarnings("unused")
    public void setId(int in_id)                  
    {
        // Throws IllegalStateException once call() has begun, like every setter here.
        if(!invoked)
            inId = in_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setCollectorId(int in_collector_id)
    {
        if(!invoked)
            inCollectorId = in_collector_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setName(String in_name)           
    {
        if(!invoked)
            inName = in_name;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setComments(String in_comments)   
    {
        if(!invoked)
            inComments = in_comments;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setAddress(InetAddress in_address) 
    {
        if(!invoked)
            inAddress = in_address;
        else
            throw new IllegalStateException("Already invoked");
    }

    ///////////////////////////////////////////
    ///////   OUTPUT GET METHODS
    ///////////////////////////////////////////
    @SuppressWarnings("unused")
    public String getErrorMessage()
    {
        // Works only after call() has started.
        if(invoked)
            return outErrorMessage;
        else
            throw new IllegalStateException("Didn't invoke");
    }

}
