// 宿主平台适配器SDK的替身（宿主不在本仓库），只含本适配器调用的成员
package com.adapter.interfaces;

import com.adapter.exception.TrustmoException;
import com.adapter.param.ParamEntity;

/**
 * 适配器接口
 */
public interface IAdapter {

    void logout() throws TrustmoException;

    void testConnect(ParamEntity entity) throws TrustmoException;
}
