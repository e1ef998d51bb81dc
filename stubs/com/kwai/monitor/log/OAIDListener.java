// Stand-in for the Kuaishou monitor SDK's OAID listener interface, which no registry serves here.
package com.kwai.monitor.log;

public interface OAIDListener {
    void OnOAIDValid(String oaid);
}
