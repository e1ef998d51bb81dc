// Stand-in for the Kuaishou monitor SDK's OAID source interface, which no registry serves here.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
