/*
 * Declares the operations that SyncgalMiddleCONN forwards to, with MysqlConnector as the
 * implementation it creates. Callers register the logger with getLogObj, open a session with
 * createConnector, call the account methods, then close the session with endCurrentSession. Every
 * method except getLogObj is declared to throw TrustmoException or any Exception.
 */
package adapter.mysql.connector;

import adapter.mysql.connect.MysqlConnect;

import com.adapter.exception.TrustmoException;
import com.adapter.param.AccountEntity;

import java.util.List;
import java.util.Map;

/**
 * createConnector receives a map keyed url, lgname and lgpwd, where url may carry a ":port"
 * suffix.
 */
public interface SystemSuper {

    /**
     * 日志管理
     **/
    public void getLogObj(MysqlConnect logconn);

    /**
     * 用户查询
     **/
    public List<AccountEntity> searchUser() throws TrustmoException, Exception;

    /**
     * 增加用户
     **/
    public void addUser(Map<String, String> parameters, String username, String password) throws TrustmoException, Exception;

    /**
     * 修改用户
     **/
    public void updUser(Map<String, String> parameters, String username) throws TrustmoException, Exception;

    /**
     * 删除用户
     **/
    public void delUser(String username) throws TrustmoException, Exception;

    /**
     * 修改用户密码
     **/
    public void chmodpassword(String username, String password) throws TrustmoException, Exception;

    /**
     * 修改用户状态
     **/
    public void chmodstatus(String username, String status) throws TrustmoException, Exception;


    /**
     * 关闭连接
     **/
    public void endCurrentSession() throws TrustmoException, Exception;

    /**
     * 创建连接
     **/
    public void createConnector(Map<String, String> paramM) throws TrustmoException, Exception;
}
