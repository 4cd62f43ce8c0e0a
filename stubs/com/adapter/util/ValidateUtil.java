// 宿主平台适配器SDK的替身（宿主不在本仓库），只含本适配器调用的成员
package com.adapter.util;

import com.adapter.exception.TrustmoException;

/**
 * 参数校验
 */
public class ValidateUtil {

    /**
     * 任一参数为空即抛异常
     */
    public static void chkParam(String... params) throws TrustmoException {
        for (String param : params) {
            if (param == null || param.isEmpty()) {
                throw new TrustmoException("参数校验异常", "参数不能为空");
            }
        }
    }
}
