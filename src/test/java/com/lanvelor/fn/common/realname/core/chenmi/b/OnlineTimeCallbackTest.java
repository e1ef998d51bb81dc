/*
 * Feeds replies to an OnlineTimeCallback that wraps a task. Only a successful record_online_time
 * reply with a JSON body sets the task's online time; a failure, a non-JSON body or another tag
 * leave 3600000 in place. The finally block stops the task whether or not the assertions pass.
 */
package com.lanvelor.fn.common.realname.core.chenmi.b;

import com.lanvelor.fn.common.realname.IRealResultCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The reply to the "record_online_time" report: the task's online timer follows the server's value. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTimeCallbackTest {

    @Test
    public void replyResetsTheOnlineTimer() {
        a_2 task = new a_2(RuntimeEnvironment.getApplication(), "10001");
        IRealResultCallback reply = new OnlineTimeCallback(task);
        try {
            // online_time arrives as the string "3600000" and is read as the long 3600000.
            reply.onSuccess(1, "ok", "record_online_time", "{\"online_time\":\"3600000\",\"limit_time\":\"0\"}");
            assertEquals(3600000L, task.onlineTime());
            reply.onFail(500, "服务器错误");
            reply.onSuccess(1, "ok", "record_online_time", "not json");
            reply.onSuccess(1, "ok", "other_tag", "{\"online_time\":\"5\"}");
            assertEquals(3600000L, task.onlineTime());
        } finally {
            // Stops the task even when an assertion fails, so it does not keep running into later
            // tests.
            task.stop();
        }
    }
}
