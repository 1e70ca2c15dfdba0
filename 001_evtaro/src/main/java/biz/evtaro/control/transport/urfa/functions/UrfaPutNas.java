/*
 * Sends one NAS record to the server in a single URFA invocation and keeps the int the server
 * returns. Callers fill in the mode, id, identifier, three secrets, port, flags, profile and a
 * list of name/value pairs through the setters. call() then writes them in a fixed order, invokes,
 * and reads back one int. The pairs are supplied as a count plus two parallel arrays.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaPutNas {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inMode;
    private int inId;
    private String inNasId;
    private String inAuthSecret;
    private String inAcctSecret;
    private String inDacSecret;
    private int inDaePort;
    private int inFlags;
    private int inParamsCount;
    private String[] inParamsVars;
    private String[] inParamsVals;
    private int inIsgProfile;
    /**
     * The single value read back; readable only once call() has begun.
     */
    private int outResult;

    public UrfaPutNas(UrfaManager client)
    {
        manager = client;
    }

    public void call() throws UrfaException
    {
        // Set before the invocation starts, so the setters stay locked even when it fails.
        invoked = true;
        UrfaInvocation in = manager.startInvocation(20739);
        try {
            in.putInt(inMode);
            in.putInt(inId);
            in.putString(inNasId);
            in.putString(inAuthSecret);
            in.putString(inAcctSecret);
            in.putString(inDacSecret);
            in.putInt(inDaePort);
            in.putInt(inFlags);
            // The profile goes out before the pair count, although its setter is declared last;
            // the write order here, not the setter order, is what the server receives.
            in.putInt(inIsgProfile);
            // The count drives the loop, so both arrays need at least inParamsCount elements; with
            // a count of 0 they are never touched and may stay null.
            in.putInt(inParamsCount);
            for(int i = 0; i < inParamsCount; i ++)
            {
                // Each pair is written as name then value, interleaved, not as two whole lists.
                in.putString(inParamsVars[i]);
                in.putString(inParamsVals[i]);
            }
            in.invoke();
            outResult = in.getInt();

        } finally {
            // Always closed, even if a write or the read throws.
            in.close();
        }
    }

    ///////////////////////////////////////////
    ///////   INPUT SET METHODS
    ///////////////////////////////////////////
    @SuppressWarnings("unused")
    public void setMode(int in_mode)
    {
        // Throws IllegalStateException once call() has begun, like every setter here.
        if(!invoked)
            inMode = in_mode;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setId(int in_id)
    {
        if(!invoked)
            inId = in_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setNasId(String in_nas_id)
    {
        if(!invoked)
            inNasId = in_nas_id;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setAuthSecret(String in_auth_secret)
    {
        if(!invoked)
            inAuthSecret = in_auth_secret;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setAcctSecret(String in_acct_secret)
    {
        if(!invoked)
            inAcctSecret = in_acct_secret;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public int getResult()
    {
        if(invoked)
            return outResult;
        else
            throw new IllegalStateException("Didn't invoke");
    }

    @SuppressWarnings("unused")
    public void setDacSecret(String in_dac_secret)
    {
        if(!invoked)
            inDacSecret = in_dac_secret;
        else
            throw new IllegalStateException("Already invoked");
    }

    /**
     * Stores into inDaePort, which call() writes right after the DAC secret.
     */
    @SuppressWarnings("unused")
    public void setDasPort(int in_das_port)
    {
        if(!invoked)
            inDaePort = in_das_port;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setFlags(int in_flags)
    {
        if(!invoked)
            inFlags = in_flags;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setParamsCount(int in_params_count)
    {
        // Must agree with the arrays set below: a larger count throws
        // ArrayIndexOutOfBoundsException during call(), and a smaller one sends only the first
        // pairs.
        if(!invoked)
            inParamsCount = in_params_count;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setParamsVars(String[] in_params_vars)
    {
        if(!invoked)
            inParamsVars = in_params_vars;
        else
            throw new IllegalStateException("Already invoked");
    }

    @SuppressWarnings("unused")
    public void setParamsVals(String[] in_params_vals)
    {
        if(!invoked)
            inParamsVals = in_params_vals;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setIsgProfile(int in_isg_profile)
    {
        if(!invoked)
            inIsgProfile = in_isg_profile;
        else
            throw new IllegalStateException("Already invoked");
    }
}
