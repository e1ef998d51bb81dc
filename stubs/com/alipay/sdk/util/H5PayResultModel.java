// Stand-in for the Alipay payment SDK's H5 result, which no registry serves here: carries no return URL.
package com.alipay.sdk.util;

public class H5PayResultModel {
    public String getReturnUrl() {
        return "";
    }
}
