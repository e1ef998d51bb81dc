// Stand-in for the ByteDance applog SDK's OAID observer interface, which no registry serves here.
package com.bytedance.applog;

public interface IOaidObserver {
    void onOaidLoaded(Oaid oaid);

    class Oaid {
        public String id;
    }
}
