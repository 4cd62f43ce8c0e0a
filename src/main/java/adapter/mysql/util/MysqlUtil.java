/*
 * Lists, creates, drops and re-passwords MySQL accounts over a connection that the caller supplies
 * and closes. The three write methods all go through execute, which binds the account name and
 * password as string parameters of a CREATE, DROP or ALTER USER statement, always for host '%'.
 * Each statement is closed in a finally block even when it fails, but the connection is left open
 * here.
 */
package adapter.mysql.util;

import com.adapter.param.AccountEntity;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * mysql账号操作工具类
 *
 */
public class MysqlUtil {

    /**
     * 查询账号
     */
    public List<AccountEntity> getUsers(Connection conn) throws Exception {
        List<AccountEntity> users = new ArrayList<AccountEntity>();
        // Gives one entity per mysql.user row. A name that exists for several hosts therefore
        // appears once per host. Only the name is filled in and the password stays null.
        PreparedStatement ps = conn.prepareStatement("SELECT User FROM mysql.user");
        try {
            ResultSet rs = ps.executeQuery();
            while (rs.next()) {
                AccountEntity user = new AccountEntity();
                user.setAccountName(rs.getString("User"));
                users.add(user);
            }
        } finally {
            ps.close();
        }
        return users;
    }

    /**
     * 新增账号
     */
    public void insertUser(Connection conn, AccountEntity user) throws Exception {
        execute(conn, "CREATE USER ?@'%' IDENTIFIED BY ?", user.getAccountName(), user.getAccountPwd());
    }

    /**
     * 删除账号
     */
    public void deleteUser(Connection conn, AccountEntity user) throws Exception {
        execute(conn, "DROP USER ?@'%'", user.getAccountName());
    }

    /**
     * 修改密码
     */
    public void changePwd(Connection conn, AccountEntity user) throws Exception {
        execute(conn, "ALTER USER ?@'%' IDENTIFIED BY ?", user.getAccountName(), user.getAccountPwd());
    }

    //执行带参数的语句
    private void execute(Connection conn, String sql, String... params) throws Exception {
        PreparedStatement ps = conn.prepareStatement(sql);
        try {
            for (int i = 0; i < params.length; i++) {
                // JDBC parameter indexes start at 1. For example, insertUser binds the name to the
                // first ? and the password to the second.
                ps.setString(i + 1, params[i]);
            }
            ps.execute();
        } finally {
            ps.close();
        }
    }
}
