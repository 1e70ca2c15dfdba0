/*
 * Requests a generated document for a document type id and a base id, and keeps the returned text
 * plus one integer read after it. Callers set both ids, run call, then read getText and
 * getLandscape.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaUser5GenerateDocNew {
    private UrfaManager manager;
    private boolean invoked = false;
    private int inDocTypeId;
    private int inBaseId;
    private int outTextCount;
    private String[] outDynamicText1;
    private int outLandscape;
    /**
     * Starts as an empty string. getText has no invoked check, so it returns "" before call, and
     * also when the reply text is never read.
     */
    private String text = "";

    public UrfaUser5GenerateDocNew(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        invoked = true;
        UrfaInvocation urfaInvocation = manager.startInvocation(-16467);
        try {
            urfaInvocation.putInt(inDocTypeId);
            urfaInvocation.putInt(inBaseId);
            urfaInvocation.invoke();
            // The text is read before the integer. The reads follow the reply's layout, so
            // swapping them would misread both values.
            text = urfaInvocation.getText();
            outLandscape = urfaInvocation.getInt();
        } finally {
            // Closing in finally means a failure in getText or getInt still releases the
            // invocation, while text and outLandscape keep whatever they held.
            urfaInvocation.close();
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String getText() {
        return text;
    }
    
    public void setDocTypeId(int DocTypeId) {
        if(!invoked) {
            inDocTypeId = DocTypeId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    
    public void setBaseId(int BaseId) {
        if(!invoked) {
            inBaseId = BaseId;
        } else {
            throw new IllegalStateException("Already invoked");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public int getTextCount() {
        if(invoked) {
            return outTextCount;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public String[] getDynamicText1() {
        if(invoked) {
            return outDynamicText1;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Выходной параметр
     * @return
     */
    public int getLandscape() {
        if(invoked) {
            return outLandscape;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }
}
