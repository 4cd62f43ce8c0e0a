/*
 * Sits between MysqlConnect and the MysqlConnector, gating every call on ValidConn. The
 * constructor passes the logging adapter to the connector, connects, and then runs ConnCheck.
 * ConnCheck connects once more and clears ValidConn if that attempt throws a TrustmoException.
 * Each public method throws 设备连接已经断开 when ValidConn is false and otherwise forwards to the
 * connector method of the same name.
 */
package adapter.mysql.connector;

import adapter.mysql.connect.MysqlConnect;

import com.adapter.exception.TrustmoException;
import com.adapter.param.AccountEntity;

import java.util.List;
import java.util.Map;

/**
 * 连接器中间类
 *
 */
public class SyncgalMiddleCONN {
    /**
     * 有效连接
     */
    private boolean ValidConn = true;

    /**
     * 底层连接器
     */
    private SystemSuper connector = new MysqlConnector();

    //日志打印
    private MysqlConnect logconn;

    /**
     * 初始化中间层连接
     *
     * @param paramM  连接参数
     * @param logconn 日志打印对象
     * @throws Exception
     */
    public SyncgalMiddleCONN(Map<String, String> paramM, MysqlConnect... logconn)
            throws TrustmoException, Exception {
        if (logconn != null) {
            // MysqlConnect.init passes itself as the single vararg, so element 0 is that adapter.
            this.logconn = logconn[0];
            // Must happen before any connector action, since the connector logs through this
            // object.
            this.connector.getLogObj(this.logconn);
        }
        // The connector connects here, then ConnCheck calls createConnector again, which closes
        // the first connection. Only a TrustmoException from that second call clears ValidConn.
        this.connector.createConnector(paramM);
        new ConnCheck(paramM);
    }

    /**
     * 查询用户
     **/
    public List<AccountEntity> searchUser() throws TrustmoException, Exception {
        // ValidConn is cleared only when ConnCheck fails, and that failure also makes the
        // constructor throw.
        if (!ValidConn)
            throw new TrustmoException("设备连接已经断开异常", "设备连接已经断开");
        return connector.searchUser();
    }

    /**
     * 增加用户
     **/
    public void addUser(Map<String, String> parameters, String username, String password) throws TrustmoException, Exception {
        if (!ValidConn)
            throw new TrustmoException("设备连接已经断开异常", "设备连接已经断开");
        connector.addUser(parameters, username, password);
    }

    /**
     * 修改用户
     **/
    public void updUser(Map<String, String> parameters, String username) throws TrustmoException, Exception {
        if (!ValidConn)
            throw new TrustmoException("设备连接已经断开异常", "设备连接已经断开");
        connector.updUser(parameters, username);
    }

    /**
     * 删除用户
     **/
    public void delUser(String upuser) throws TrustmoException, Exception {
        if (!ValidConn)
            throw new TrustmoException("设备连接已经断开异常", "设备连接已经断开");
        connector.delUser(upuser);
    }

    /**
     * 设置用户帐号有效状态
     **/
    public void chmodstatus(String upuser, String status) throws TrustmoException, Exception {
        if (!ValidConn)
            throw new TrustmoException("设备连接已经断开异常", "设备连接已经断开");
        connector.chmodstatus(upuser, status);
    }

    /**
     * 设置用户密码
     **/
    public void chmodpassword(String upuser, String uppasswd) throws TrustmoException, Exception {
        if (!ValidConn)
            throw new TrustmoException("设备连接已经断开异常", "设备连接已经断开");
        connector.chmodpassword(upuser, uppasswd);
    }

    /**
     * 退出连接会话
     **/
    public void endCurrentSession() throws TrustmoException, Exception {
        // Also guarded, so when ValidConn is false MysqlConnect.logout gets this exception instead
        // of a close.
        if (!ValidConn)
            throw new TrustmoException("设备连接已经断开异常", "设备连接已经断开");
        connector.endCurrentSession();
    }

    /**
     * Connects once more inside the constructor and clears ValidConn if that fails.
     */
    class ConnCheck {
        //设备连接参
        private Map<String, String> paramM;

        /**
         * 设备连接参数
         *
         * @param paramM
         * @throws TrustmoException , Exception
         */
        ConnCheck(Map<String, String> paramM) throws TrustmoException, Exception {
            this.paramM = paramM;
            // Runs from the inner constructor, so the check happens as soon as SyncgalMiddleCONN
            // creates a ConnCheck.
            this.getConn();
        }

        public void getConn() throws TrustmoException, Exception {
            try {
                connector.createConnector(paramM);
            } catch (TrustmoException e) {
                // Only a TrustmoException clears the flag; createConnector wraps its connect
                // failures in one, so a failed reconnect lands here, while an unchecked exception
                // thrown before its try leaves ValidConn true.
                ValidConn = false;
                throw e;
            }
        }
    }
}
