/*
 * Lists documents through invocation 28726, sending a document type id and a base id. It reads a
 * count followed by five values per document: id, template id, base id, generation date and an int
 * signed flag. Both setters must be called before call(), after which they throw
 * IllegalStateException, and getDocuments() works only after call().
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

import java.util.Date;

public class UrfaGetDocsList {

    private UrfaManager manager;
    private boolean invoked = false;

    // in-params
    private int inDocTypeId;
    private int inBaseId;

    // out-params
    private Document[] outDocuments;

    public UrfaGetDocsList(UrfaManager manager) {
        this.manager = manager;
        // Starts as an empty array, so a call that fails before the array is replaced leaves
        // getDocuments() returning an empty array rather than null.
        this.outDocuments = new Document[0];
    }

    public void call()
        throws UrfaException {

        this.invoked = true;

        UrfaInvocation invocation = manager.startInvocation(28726);
        try {
            // The type id goes first and the base id second; either is 0 if its setter was not
            // called.
            invocation.putInt(this.inDocTypeId);
            invocation.putInt(this.inBaseId);
            invocation.invoke();
            int count = invocation.getInt();
            // A count of 0 or below skips allocation, so a negative count raises no exception and
            // the constructor's empty array is kept.
            if(count > 0) {
                this.outDocuments = new Document[count];
                for(int i = 0; i < count; i++) {
                    this.outDocuments[i] = new Document();
                    this.outDocuments[i].id = invocation.getInt();
                    this.outDocuments[i].templateId = invocation.getInt();
                    this.outDocuments[i].baseId = invocation.getInt();
                    this.outDocuments[i].genDate = invocation.getDate();
                    // isSigned is kept as the raw int received, and it is the fifth and last value
                    // of each entry.
                    this.outDocuments[i].isSigned = invocation.getInt();
                }
            }
        }
        finally {
            invocation.close();
        }
    }

    public void setDocTypeId(int inDocTypeId) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        this.inDocTypeId = inDocTypeId;
    }

    public void setBaseId(int inBaseId) {
        if(this.invoked) {
            throw new IllegalStateException("Already invoked");
        }
        this.inBaseId = inBaseId;
    }

    public Document[] getDocuments() {
        if(this.invoked) {
            return this.outDocuments;
        }
        else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    /**
     * Holder for one document with getters only; the outer call() writes its private fields
     * directly.
     */
    public static class Document {

        private int id;
        private int templateId;
        private int baseId;
        private Date genDate;
        private int isSigned;

        public int getId() {
            return id;
        }

        public int getTemplateId() {
            return templateId;
        }

        public int getBaseId() {
            return baseId;
        }

        public Date getGenDate() {
            return genDate;
        }

        public int getIsSigned() {
            return isSigned;
        }

    }

}
