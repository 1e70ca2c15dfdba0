/*
 * Sends one router record in a single URFA invocation: id, type, address text, login, password,
 * comments and a binary address, in that order. Nothing is read back after invoke, so there are no
 * getters. Success shows only as call() returning without an UrfaException. The setters accept
 * input until call() starts.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.net.InetAddress;

public class UrfaPutRouter {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inRouterId;
    private int inRouterType;
    /**
     * The address is held twice, as text here and as an InetAddress in inRouterBinIp; call() sends
     * both, text first.
     */
    private String inRouterIp;
    private String inLogin;
    private String inPassword;
    private String inRouterComments;
    private InetAddress inRouterBinIp;

    public UrfaPutRouter(UrfaManager client)
    {
        manager = client;
    }

    public void call() throws UrfaException
    {
        // Set before any I/O, so a failed call still blocks later setters.
        invoked = true;
        UrfaInvocation in = manager.startInvocation(20509);
        try {
            in.putInt(inRouterId);
            in.putInt(inRouterType);
            in.putString(inRouterIp);
            in.putString(inLogin);
            in.putString(inPassword);
            in.putString(inRouterComments);
            in.putIpAddress(inRouterBinIp);
            // No reply values are read; the invocation is closed right after, or when any put
            // throws.
            in.invoke();

        } finally {
            in.close();
        }
    }

    ///////////////////////////////////////////
    ///////   INPUT SET METHODS
    ///////////////////////////////////////////
    @SuppressWarnings("unused")
    public void setRouterId(int in_router_id)
    {
        // Throws IllegalStateException once call() has begun, like every setter here.
        if(!invoked)
            inRouterId = in_router_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setRouterType(int in_router_type)
    {
        if(!invoked)
            inRouterType = in_router_type;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setRouterIp(String in_router_ip)
    {
        if(!invoked)
            inRouterIp = in_router_ip;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setLogin(String in_login)
    {
        if(!invoked)
            inLogin = in_login;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setPassword(String in_password)
    {
        if(!invoked)
            inPassword = in_password;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setRouterComments(String in_router_comments)
    {
        if(!invoked)
            inRouterComments = in_router_comments;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setRouterBinIp(InetAddress in_router_bin_ip)
    {
        if(!invoked)
            inRouterBinIp = in_router_bin_ip;
        else
            throw new IllegalStateException("Already invoked");
    }

}
