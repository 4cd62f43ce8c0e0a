/*
 * Performs the MySQL account operations over a single JDBC Connection held in conn.
 * createConnector opens that connection from the url, lgname and lgpwd map. Each action builds an
 * AccountEntity, leaves the SQL to MysqlUtil and, on success, reports a fixed message through the
 * MysqlConnect given to getLogObj. getLogObj must run before any action, because every action
 * except the two that throw at once calls logconn.execlog.
 */
package adapter.mysql.connector;

import adapter.mysql.connect.MysqlConnect;
import adapter.mysql.util.MysqlConn;
import adapter.mysql.util.MysqlUtil;

import com.adapter.exception.TrustmoException;
import com.adapter.param.AccountEntity;

import java.sql.Connection;
import java.util.List;
import java.util.Map;

/**
 * mysql管理员管控实现类
 *
 */
public class MysqlConnector implements SystemSuper {

    /**
     * Set by getLogObj and null until then.
     */
    private MysqlConnect logconn; //日志打印
    /**
     * Replaced on each createConnector call, which closes the previous connection first.
     */
    private Connection conn = null;

    /**
     * 查询账号
     */
    public List<AccountEntity> searchUser() throws TrustmoException, Exception {
        MysqlUtil mysqlutil = new MysqlUtil();
        List<AccountEntity> users = mysqlutil.getUsers(conn);
        // Logged only after getUsers returns, so a failed query leaves the previous execlog text
        // in place.
        this.logconn.execlog("search account is sucess");
        return users;
    }

    /**
     * 修改密码
     */
    public void chmodpassword(String upuser, String uppasswd)
            throws TrustmoException, Exception {
        MysqlUtil mysqlutil = new MysqlUtil();
        AccountEntity userb = new AccountEntity();
        userb.setAccountName(upuser);
        userb.setAccountPwd(uppasswd);
        mysqlutil.changePwd(conn, userb);
        this.logconn.execlog("chmodpassword is sucess");
    }

    /**
     * 增加用户
     */
    public void addUser(Map<String, String> parameters, String username, String password) throws TrustmoException, Exception {
        MysqlUtil mysqlutil = new MysqlUtil();
        AccountEntity userb = new AccountEntity();
        userb.setAccountName(username);
        userb.setAccountPwd(password);
        mysqlutil.insertUser(conn, userb);
        this.logconn.execlog("add account is sucess");
    }


    /**
     * 删除用户
     */
    public void delUser(String upuser)
            throws TrustmoException, Exception {
        MysqlUtil mysqlutil = new MysqlUtil();
        AccountEntity userb = new AccountEntity();
        userb.setAccountName(upuser);
        mysqlutil.deleteUser(conn, userb);
        this.logconn.execlog("del account is sucess");
    }

    /**
     * 修改用户（未开放）
     */
    public void updUser(Map<String, String> parameters, String username)
            throws TrustmoException, Exception {
        throw new TrustmoException("修改账号异常", "此功能为开放");
    }

    /**
     * 修改用户状态（未开放）
     */
    public void chmodstatus(String upuser, String status)
            throws TrustmoException, Exception {
        throw new TrustmoException("修改账号异常", "此功能为开放");
    }

    @Override
    public void createConnector(Map<String, String> paramM) throws TrustmoException,Exception {
        String ip = "127.0.0.1";
        String port = "3306";
        String host = paramM.get("url");
        String username = paramM.get("lgname");
        String password = paramM.get("lgpwd");
        if (host.contains(":")) {
            ip = host.split(":")[0];
            port = host.split(":")[1];
        } else {
            ip = host;
        }
        try {
            //再次创建时先关闭原有连接
            if (conn != null) {
                MysqlConn.closeMysqlConn(conn);
            }
            conn = MysqlConn.getMysqlConn(ip, port, username, password);
            if (conn == null || conn.isClosed()) {
                // A null or closed connection is treated as a login failure. Any failure inside
                // this try, this one included, is wrapped again by the catch below, so the caller
                // sees a TrustmoException labelled 创建连接异常.
                throw new TrustmoException("创建连接异常", "密码错误");
            }
        } catch (Exception e) {
            throw new TrustmoException("创建连接异常", e);
        }
    }

    /**
     * 关闭连接
     */
    public void endCurrentSession() throws TrustmoException, Exception {
        // conn is not set back to null after closing, so a later createConnector on this object
        // closes it again before reconnecting.
        if (conn != null) {
            MysqlConn.closeMysqlConn(conn);
        }
    }

    /**
     * 传递进来日志打印
     */
    public void getLogObj(MysqlConnect logconn) {
        this.logconn = logconn;
    }

    public static void main(String[] args) {
        System.out.println("+++++++++++++++++++++++++++++++++++");
    }
}
