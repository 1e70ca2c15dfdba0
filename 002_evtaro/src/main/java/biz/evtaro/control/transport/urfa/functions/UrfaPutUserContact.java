/*
 * Sends one user contact record with function code 0x2022 and reads nothing back. Callers set
 * whichever fields they need through the setters, then run call(). Every setter throws once call()
 * has started. All ten fields are written in one fixed order, including fields the caller never
 * set, which go out with their defaults.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaPutUserContact {
    private UrfaManager manager;
    private boolean invoked = false;
    /**
     * Sent as -1 unless setContactId() supplies another value.
     */
    private int inContactId = -1;
    private int inUserId;
    /**
     * The text fields start as empty strings, so an unset field is sent as "" rather than null.
     * Passing null to a setter replaces that default.
     */
    private String inPerson = "";
    private String inPosition = "";
    private String inContact = "";
    private String inEmail = "";
    /**
     * The integer fields without an initializer default to 0 and are sent as 0 when not set.
     */
    private int inIsEmailNotice;
    private String inShortPerson = "";
    private String inBirthday = "";
    private int inIdExecMan;

    public UrfaPutUserContact(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation invocation = manager.startInvocation(0x2022);
        try {
            // This write order defines the request layout: contact id, user id, person, position,
            // contact, email, notice flag, short person, birthday, then the last integer.
            // Inserting or moving a line shifts every later value.
            invocation.putInt(inContactId);
            invocation.putInt(inUserId);
            invocation.putString(inPerson);
            invocation.putString(inPosition);
            invocation.putString(inContact);
            invocation.putString(inEmail);
            invocation.putInt(inIsEmailNotice);
            invocation.putString(inShortPerson);
            invocation.putString(inBirthday);
            invocation.putInt(inIdExecMan);
            invocation.invoke();
        } finally {
            invocation.close();
        }
    }

    /**
     * Each setter follows this guard: it stores the value only before call(), and throws
     * IllegalStateException after call() has started.
     */
    public void setContactId(int inContactId) {
        if (!invoked)
            this.inContactId = inContactId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setUserId(int inUserId) {
        if (!invoked)
            this.inUserId = inUserId;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setPerson(String inPerson) {
        if (!invoked)
            this.inPerson = inPerson;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setPosition(String inPosition) {
        if (!invoked)
            this.inPosition = inPosition;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setContact(String inContact) {
        if (!invoked)
            this.inContact = inContact;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setEmail(String inEmail) {
        if (!invoked)
            this.inEmail = inEmail;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setIsEmailNotice(int inIsEmailNotice) {
        if (!invoked)
            this.inIsEmailNotice = inIsEmailNotice;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setShortPerson(String inShortPerson) {
        if (!invoked)
            this.inShortPerson = inShortPerson;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setBirthday(String inBirthday) {
        if (!invoked)
            this.inBirthday = inBirthday;
        else
            throw new IllegalStateException("Already invoked");
    }

    public void setIdExecMan(int inIdExecMan) {
        if (!invoked)
            this.inIdExecMan = inIdExecMan;
        else
            throw new IllegalStateException("Already invoked");
    }

}
