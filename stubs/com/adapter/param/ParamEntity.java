// 宿主平台适配器SDK的替身（宿主不在本仓库），只含本适配器调用的成员
package com.adapter.param;

import java.util.Map;

/**
 * 调用参数：资源参数和账号参数
 */
public class ParamEntity {

    private Map<String, String> resourceM;
    private Map<String, String> accountM;

    public Map<String, String> getResourceM() {
        return resourceM;
    }

    public void setResourceM(Map<String, String> resourceM) {
        this.resourceM = resourceM;
    }

    public Map<String, String> getAccountM() {
        return accountM;
    }

    public void setAccountM(Map<String, String> accountM) {
        this.accountM = accountM;
    }
}
