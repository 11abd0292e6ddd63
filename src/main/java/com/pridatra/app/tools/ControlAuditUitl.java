/*
 * A process-wide registry of audit-mode listeners grouped by screen key. setAudit is the one place
 * that both changes Constant.auditOrclose and broadcasts the change. CommonRequest.getParam drives
 * it from the server's audit_flag, and the listeners run on the thread that calls setAudit.
 */
package com.pridatra.app.tools;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Tells the screens that registered under a key when the audit mode (Constant.auditOrclose) changes. */
public class ControlAuditUitl {

    public static final String AUDIT_HOME = "AUDIT_HOME";
    public static final String AUDIT_USER_CENTER = "AUDIT_USER_CENTER";

    private static final ControlAuditUitl instance = new ControlAuditUitl();
    private final Map<String, List<ControlStatusChangeListener>> listeners = new HashMap<>();

    private ControlAuditUitl() {
    }

    public static ControlAuditUitl getInstance() {
        return instance;
    }

    public void addListener(String key, ControlStatusChangeListener listener) {
        if (listener == null) {
            return;
        }
        // Several listeners may share one key. The same listener added twice is stored twice, so
        // it is called twice.
        List<ControlStatusChangeListener> list = listeners.get(key);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(key, list);
        }
        list.add(listener);
    }

    /** Sets Constant.auditOrclose and, when it changed, notifies every listener. */
    public void setAudit(boolean audit) {
        // Only a real change notifies anyone, so setting the same value twice calls no listener.
        if (Constant.auditOrclose == audit) {
            return;
        }
        Constant.auditOrclose = audit;
        for (List<ControlStatusChangeListener> list : listeners.values()) {
            // Iterates over a copy, so a listener that adds another listener under the same key
            // during its callback does not break the loop.
            for (ControlStatusChangeListener listener : new ArrayList<>(list)) {
                listener.onStatusChange(audit);
            }
        }
    }

    public interface ControlStatusChangeListener {
        void onStatusChange(boolean auditOn);
    }
}
