// Stand-in for the FN host framework's platform exit dialog listener (no member is used).
package com.lanvelor.fnsdk.core.listener;

public interface SsjjFNExitDialogListener {
}
