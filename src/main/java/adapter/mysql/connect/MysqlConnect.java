/*
 * Adapts the generic IAdapter account operations to a MySQL server. Each public operation first
 * calls init, which reads the resource and account maps from the ParamEntity and builds a
 * SyncgalMiddleCONN; building it opens the connection and hands this object down for logging. The
 * operation then runs one connector call and closes the session in a finally block. On success the
 * connector calls execlog, and the operation copies that text into the caller's udpparanM under
 * "execlog". All fields are instance state, so they are replaced on every call.
 */
package adapter.mysql.connect;

import adapter.mysql.connector.SyncgalMiddleCONN;

import com.adapter.exception.TrustmoException;
import com.adapter.interfaces.IAdapter;
import com.adapter.param.AccountEntity;
import com.adapter.param.ParamEntity;
import com.adapter.util.ValidateUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mysql连接适配器
 *
 */
public class MysqlConnect implements IAdapter {

    //定义连接器
    private SyncgalMiddleCONN syncgalmconn;
    /**
     * Holds the message the connector last passed to execlog; it is read only after an action and
     * its logout have both finished.
     */
    private String execlog = "";
    private Map<String, String> resourceM;
    //账号参数
    private Map<String, String> accountM;
    /**
     * Login name of the account being managed, taken from accountM "eruid"; this is separate from
     * the service login used to open the connection.
     */
    private String username = "";
    private String password = "";

    //记录执行日志
    public void execlog(String execstr) {
        // Called back by MysqlConnector through the reference that SyncgalMiddleCONN gave it; each
        // call replaces the previous text rather than appending to it.
        this.execlog = execstr;
    }

    //初始化参数
    public void init(ParamEntity entity) throws TrustmoException {
        try {
            // resourceM carries the connection target and the service credentials, while accountM
            // names the account to act on.
            this.resourceM = entity.getResourceM();
            this.accountM = entity.getAccountM();
            //账号名和密码取自账号参数，查询和测试连接时没有账号参数
            if (accountM != null) {
                // When accountM is null these fields are not reset, so they keep whatever an
                // earlier init on the same instance set.
                this.username = accountM.get("eruid");
                this.password = accountM.get("erpassword");
            }
            // erurl may be "host" or "host:port"; MysqlConnector.createConnector splits it into ip
            // and port.
            String url = resourceM.get("erurl");
            String logname = resourceM.get("erserviceuid");
            String lgpwd = resourceM.get("erpassword");
            ValidateUtil.chkParam(url, logname, lgpwd);
            // Repackaged under the keys that createConnector reads: url, lgname and lgpwd.
            Map<String, String> paramM = new HashMap<String, String>();
            paramM.put("url", url);
            paramM.put("lgname", logname);
            paramM.put("lgpwd", lgpwd);
            //初始化连接器，传入是连接参数
            this.syncgalmconn = new SyncgalMiddleCONN(paramM, this);
        } catch (TrustmoException e) {
            // Rethrown unchanged so its message reaches the caller. Any other exception, such as
            // an unchecked one raised while the connector is built, becomes a generic
            // TrustmoException with the cause attached.
            throw e;
        } catch (Exception e) {
            throw new TrustmoException("系统异常,请联系管理员", e);
        }
    }

    @Override
    public void logout() throws TrustmoException {
        //退出操作
        try {
            // Throws 设备连接已经断开 if the middle layer marked the connection invalid; otherwise it
            // closes the JDBC connection.
            this.syncgalmconn.endCurrentSession();
        } catch (TrustmoException e) {
            throw e;
        } catch (Exception e) {
            throw new TrustmoException("系统异常,请联系管理员", e);
        }
    }

    /**
     * 查询账号
     */
    public List<AccountEntity> searchAccounts(ParamEntity entity, Map<String, String> udpparanM) throws TrustmoException {
        try {
            // Steps run in order: connect, act, close, then read execlog. Once init has
            // connected, logout runs even if the step after it throws; udpparanM is then left
            // untouched.
            this.init(entity);
            List<AccountEntity> accountL;
            try {
                accountL = syncgalmconn.searchUser();
            } finally {
                this.logout();
            }
            // Reached only when both the action and logout succeeded, so the value stored is this
            // call's success text.
            udpparanM.put("execlog", this.execlog);
            return accountL;
        } catch (TrustmoException e) {
            throw e;
        } catch (Exception e) {
            throw new TrustmoException("系统异常,请联系管理员", e);
        }
    }


    /**
     * 新增账号
     */
    public void addAccount(ParamEntity entity, Map<String, String> udpparanM) throws TrustmoException {
        try {
            this.init(entity);
            try {
                // accountM is passed along, but MysqlConnector.addUser builds the new account only
                // from username and password.
                this.syncgalmconn.addUser(accountM, username, password);
            } finally {
                this.logout();
            }
            udpparanM.put("execlog", this.execlog);
        } catch (TrustmoException e) {
            throw e;
        } catch (Exception e) {
            throw new TrustmoException("系统异常,请联系管理员", e);
        }
    }

    /**
     * 删除账号
     */
    public void delAccount(ParamEntity entity, Map<String, String> udpparanM) throws TrustmoException {
        try {
            this.init(entity);
            try {
                // Deletes by name only, so the account map must carry "eruid".
                this.syncgalmconn.delUser(username);
            } finally {
                this.logout();
            }
            udpparanM.put("execlog", this.execlog);
        } catch (TrustmoException e) {
            throw e;
        } catch (Exception e) {
            throw new TrustmoException("系统异常,请联系管理员", e);
        }

    }

    /**
     * 更新账号接口
     */
    public void udpAccount(ParamEntity entity, Map<String, String> udpparanM) throws TrustmoException {
        try {
            this.init(entity);
            try {
                // MysqlConnector.updUser throws a TrustmoException on every call; the finally
                // block still runs logout, and that exception then reaches the caller.
                this.syncgalmconn.updUser(accountM, username);
            } finally {
                this.logout();
            }
            udpparanM.put("execlog", this.execlog);
        } catch (TrustmoException e) {
            throw e;
        } catch (Exception e) {
            throw new TrustmoException("系统异常,请联系管理员", e);
        }
    }

    /**
     * 更新账号状态
     */
    public void udpAccountStatus(ParamEntity entity, Map<String, String> udpparanM) throws TrustmoException {
    }

    /**
     * 更新密码接口
     */
    public void udpPwd(ParamEntity entity, Map<String, String> udpparanM) throws TrustmoException {
        try {
            this.init(entity);
            try {
                // password here is the new password from accountM "erpassword", not the service
                // password from resourceM.
                this.syncgalmconn.chmodpassword(username, password);
            } finally {
                this.logout();
            }
            udpparanM.put("execlog", this.execlog);
        } catch (TrustmoException e) {
            throw e;
        } catch (Exception e) {
            throw new TrustmoException("系统异常,请联系管理员", e);
        }

    }

    /**
     * 主程序入口,测试方法使用
     *
     * @param args
     */
    public static void main(String[] args) {
        ParamEntity entity = new ParamEntity();
        Map<String, String> resourceM = new HashMap<String, String>();
        Map<String, String> udpparanM = new HashMap<String, String>();
        // Only resource parameters are set; the account map stays null, so username and password
        // keep their empty defaults.
        resourceM.put("erurl", "127.0.0.1:3306");
        resourceM.put("erserviceuid", "root");
        resourceM.put("erpassword", "<PASSWORD>");
        entity.setResourceM(resourceM);
        //初始化参
        MysqlConnect obj = new MysqlConnect();
        try {
            //查账号
            List<AccountEntity> userL = obj.searchAccounts(entity, udpparanM);
            for (int i = 0; i < userL.size(); i++) {
                System.out.println(userL.get(i).getAccountName());
            }
        } catch (TrustmoException e) {
            e.printStackTrace();
        }

    }

    @Override
    public void testConnect(ParamEntity entity) throws TrustmoException {
        // Success only means a connection could be opened. It is closed again at once.
        this.init(entity);
        this.logout();
    }
}
