/*
 * Opens a MySQL connection through JDBC's DriverManager from a host, port, user and password, and
 * closes a connection the caller hands back.
 */
package adapter.mysql.util;

import java.sql.Connection;
import java.sql.DriverManager;

/**
 * mysql连接工具类
 *
 */
public class MysqlConn {

    /**
     * 创建连接，不指定数据库
     */
    public static Connection getMysqlConn(String ip, String port, String username, String password) throws Exception {
        // The URL ends at "/" with no schema, so callers must qualify tables, as in mysql.user.
        String url = "jdbc:mysql://" + ip + ":" + port + "/";
        return DriverManager.getConnection(url, username, password);
    }

    /**
     * 关闭连接
     */
    public static void closeMysqlConn(Connection conn) throws Exception {
        conn.close();
    }
}
