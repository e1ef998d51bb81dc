/*
 * Handles the reply to a request: a success tagged record_online_time has its data string passed
 * to a new a_2's a method, and a non-null result is logged and its values are fed back into the
 * owning chenMiTask; a failure is only logged with its code and message.
 */
package com.lanvelor.fn.common.realname.core.chenmi.b;

import com.lanvelor.fn.common.realname.IRealResultCallback;
import com.lanvelor.fn.common.realname.b.b;
import com.lanvelor.fn.common.realname.b.f;

class OnlineTimeCallback implements IRealResultCallback {
    final a_2 chenMiTask;

    OnlineTimeCallback(a_2 task) {
        this.chenMiTask = task;
    }

    public void handleSuccess(int code, String msg, String tag, String data) {
        com.lanvelor.fn.common.realname.core.chenmi.a.a_2 onlineTime;
        // Replies with any other tag are ignored.
        if ("record_online_time".equals(tag)) {
            onlineTime = new com.lanvelor.fn.common.realname.core.chenmi.a.a_2().a(data);
            if (onlineTime != null) {
                b.a("chenMiTask", "\u4e0a\u62a5\u73a9\u5bb6\u5f53\u5929\u5728\u7ebf\u65f6\u95f4\uff0c\u5237\u65b0\u65f6\u95f4\uff0c" + f.c(Long.valueOf(onlineTime.a()).longValue()) + "," + onlineTime.b());
                this.chenMiTask.a(this.chenMiTask.k, this.chenMiTask.o, Long.valueOf(onlineTime.a()).longValue(), this.chenMiTask.j);
                a_2.a(this.chenMiTask, onlineTime.a());
                a_2.a(this.chenMiTask, onlineTime.b(), this.chenMiTask.m);
            }
        }
    }

    public void onFail(int code, String msg) {
        b.b("chenMiTask", "\u4e0a\u62a5\u73a9\u5bb6\u5f53\u5929\u5728\u7ebf\u65f6\u95f4\u5931\u8d25\uff1acode" + code + ",msg:" + msg);
    }

    public void onSuccess(int code, String msg, String tag, Object data) {
        // data is cast to String, so any other payload type throws ClassCastException here.
        handleSuccess(code, msg, tag, (String) data);
    }
}
