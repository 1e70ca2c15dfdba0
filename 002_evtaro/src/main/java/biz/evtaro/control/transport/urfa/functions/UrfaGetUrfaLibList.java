/*
 * Lists the modules reported by invocation 0x0040. call() sends the request with no inputs, reads
 * a count and then that many module, version and path strings, and closes the invocation in a
 * finally block. getModules() is valid only after call() and throws IllegalStateException before
 * it.
 */
package biz.evtaro.control.transport.urfa.functions;

import biz.evtaro.control.transport.urfa.UrfaException;
import biz.evtaro.control.transport.urfa.UrfaInvocation;
import biz.evtaro.control.transport.urfa.UrfaManager;

public class UrfaGetUrfaLibList {
    private UrfaManager     manager;
    private boolean         invoked    = false;
    // out
    private LibUrfa[]       outModules;

    public UrfaGetUrfaLibList(UrfaManager manager) {
        this.manager = manager;
    }

    public void call() throws UrfaException {
        // Raised before invoke(), so after a failure getModules() returns null or a partly filled
        // array instead of throwing.
        invoked = true;
        UrfaInvocation ui = manager.startInvocation(0x0040);
        try {
            ui.invoke();
            // out
            int count = ui.getInt();
            // A count of 0 leaves an empty array. A negative count throws
            // NegativeArraySizeException, and the finally block still closes the invocation.
            outModules = new LibUrfa[count];
            for(int i = 0; i < count; i++) {
                outModules[i] = new LibUrfa();
                outModules[i].module = ui.getString();
                outModules[i].version = ui.getString();
                outModules[i].path = ui.getString();
            }
        } finally {
            ui.close();
        }
    }

    public LibUrfa[] getModules() {
        if (invoked) {
            return outModules;
        } else {
            throw new IllegalStateException("Didn't invoke");
        }
    }

    static public class LibUrfa {
        private String module;
        private String version;
        private String path;

        public String getModule() {
            return module;
        }

        public void setModule(String module) {
            this.module = module;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
