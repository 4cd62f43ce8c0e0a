// 宿主平台适配器SDK的替身（宿主不在本仓库），只含本适配器调用的成员
package com.adapter.exception;

/**
 * 适配器异常，消息以标题开头
 */
public class TrustmoException extends Exception {

    public TrustmoException(String title, String detail) {
        super(title + ":" + detail);
    }

    public TrustmoException(String title, Throwable cause) {
        super(title, cause);
    }
}
