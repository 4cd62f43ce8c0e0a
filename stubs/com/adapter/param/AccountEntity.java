// 宿主平台适配器SDK的替身（宿主不在本仓库），只含本适配器调用的成员
package com.adapter.param;

/**
 * 账号
 */
public class AccountEntity {

    private String accountName;
    private String accountPwd;

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getAccountPwd() {
        return accountPwd;
    }

    public void setAccountPwd(String accountPwd) {
        this.accountPwd = accountPwd;
    }
}
