package adapter.mysql.connect;

import adapter.mysql.util.MysqlConn;
import com.adapter.exception.TrustmoException;
import com.adapter.param.AccountEntity;
import com.adapter.param.ParamEntity;
import org.junit.jupiter.api.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.jupiter.api.Assertions.*;

/**
 * 对本机127.0.0.1:3306的mysql测试，root密码同main()
 */
public class MysqlConnectTest {

    /**
     * Every helper logs in as root with this value, so it must match the local server's root
     * password.
     */
    private static final String ROOTPWD = "<PASSWORD>";

    //构造参数，account为null时不设账号参数
    private static ParamEntity entity(String lgname, String lgpwd, String account, String accountPwd) {
        // resourceM carries the host (erurl), the login user (erserviceuid) and its password
        // (erpassword). accountM carries the target account (eruid) and its password (erpassword).
        ParamEntity entity = new ParamEntity();
        Map<String, String> resourceM = new HashMap<String, String>();
        resourceM.put("erurl", "127.0.0.1");
        resourceM.put("erserviceuid", lgname);
        resourceM.put("erpassword", lgpwd);
        entity.setResourceM(resourceM);
        // With account null, accountM stays unset, which is how connection tests and searches are
        // built. del passes a null accountPwd, so erpassword is present with a null value.
        if (account != null) {
            Map<String, String> accountM = new HashMap<String, String>();
            accountM.put("eruid", account);
            accountM.put("erpassword", accountPwd);
            entity.setAccountM(accountM);
        }
        return entity;
    }

    private static List<String> names() throws TrustmoException {
        List<String> names = new ArrayList<String>();
        for (AccountEntity account : new MysqlConnect().searchAccounts(entity("root", ROOTPWD, null, null), new HashMap<String, String>())) {
            names.add(account.getAccountName());
        }
        return names;
    }

    private static void add(String name, String pwd) throws TrustmoException {
        new MysqlConnect().addAccount(entity("root", ROOTPWD, name, pwd), new HashMap<String, String>());
    }

    private static void del(String name) throws TrustmoException {
        new MysqlConnect().delAccount(entity("root", ROOTPWD, name, null), new HashMap<String, String>());
    }

    //服务器上root的连接数，已关闭的连接退出要一点时间，最多等2秒降到max
    private static int connections(int max) throws Exception {
        // This check connection is itself a root process, so both the before and after counts
        // include it and can be compared directly.
        try (Connection conn = MysqlConn.getMysqlConn("127.0.0.1", "3306", "root", ROOTPWD)) {
            int count = 0;
            // Polls at most 20 times, 100 ms apart, which is about 2 seconds. If the count is
            // still above max, it returns the last count, and the caller's assertEquals then
            // fails.
            for (int i = 0; i < 20; i++) {
                // Counts root connections from every host, so other root clients running at the
                // same time also change the result.
                ResultSet rs = conn.createStatement().executeQuery("SELECT COUNT(*) FROM information_schema.PROCESSLIST WHERE USER='root'");
                rs.next();
                count = rs.getInt(1);
                if (count <= max) {
                    break;
                }
                Thread.sleep(100);
            }
            return count;
        }
    }

    @Test
    public void testConnect() throws Exception {
        // Integer.MAX_VALUE as max makes the first reading return immediately.
        int before = connections(Integer.MAX_VALUE);
        new MysqlConnect().testConnect(entity("root", ROOTPWD, null, null));
        // 测试连接后不留下连接
        assertEquals(before, connections(before));
    }

    @Test
    public void testConnectRefused() {
        TrustmoException wrong = assertThrows(TrustmoException.class,
                () -> new MysqlConnect().testConnect(entity("root", "wrong", null, null)));
        // The message must equal the title alone, with no ":" detail.
        assertEquals("创建连接异常", wrong.getMessage());
        // 空密码在连接之前就被拒绝
        TrustmoException empty = assertThrows(TrustmoException.class,
                () -> new MysqlConnect().testConnect(entity("root", "", null, null)));
        // No cause and a different title show that validation failed rather than the driver.
        assertNull(empty.getCause());
        assertFalse(empty.getMessage().startsWith("创建连接异常"));
    }

    @Test
    public void searchAccounts() throws TrustmoException {
        // The operation writes its log line into this map under the key execlog.
        Map<String, String> udpparanM = new HashMap<String, String>();
        List<AccountEntity> accounts = new MysqlConnect().searchAccounts(entity("root", ROOTPWD, null, null), udpparanM);
        assertTrue(accounts.stream().anyMatch(a -> "root".equals(a.getAccountName())));
        assertEquals("search account is sucess", udpparanM.get("execlog"));
    }

    @Test
    public void mainPrintsAccounts() {
        // System.out is swapped to capture main's output and is restored in finally, even if main
        // throws.
        PrintStream out = System.out;
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        System.setOut(new PrintStream(buf));
        try {
            MysqlConnect.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(buf.toString().contains("root"));
    }

    @Test
    public void addAccount() throws TrustmoException {
        Map<String, String> udpparanM = new HashMap<String, String>();
        new MysqlConnect().addAccount(entity("root", ROOTPWD, "t_add", "p1"), udpparanM);
        try {
            assertEquals("add account is sucess", udpparanM.get("execlog"));
            // Reads the account list again through a separate root search to confirm the server
            // really holds t_add.
            assertTrue(names().contains("t_add"));
        } finally {
            del("t_add");
        }
    }

    @Test
    public void udpPwd() throws TrustmoException {
        add("t_pwd", "old");
        try {
            Map<String, String> udpparanM = new HashMap<String, String>();
            // udpPwd takes the new password from accountM's erpassword. Logging in as t_pwd must
            // then succeed with "new" and fail with "old".
            new MysqlConnect().udpPwd(entity("root", ROOTPWD, "t_pwd", "new"), udpparanM);
            assertEquals("chmodpassword is sucess", udpparanM.get("execlog"));
            new MysqlConnect().testConnect(entity("t_pwd", "new", null, null));
            TrustmoException old = assertThrows(TrustmoException.class,
                    () -> new MysqlConnect().testConnect(entity("t_pwd", "old", null, null)));
            assertEquals("创建连接异常", old.getMessage());
        } finally {
            del("t_pwd");
        }
    }

    @Test
    public void delAccount() throws TrustmoException {
        add("t_del", "p1");
        Map<String, String> udpparanM = new HashMap<String, String>();
        new MysqlConnect().delAccount(entity("root", ROOTPWD, "t_del", null), udpparanM);
        assertEquals("del account is sucess", udpparanM.get("execlog"));
        assertFalse(names().contains("t_del"));
        // 删除不存在的账号
        TrustmoException missing = assertThrows(TrustmoException.class, () -> del("t_del"));
        assertEquals("系统异常,请联系管理员", missing.getMessage());
    }

    @Test
    public void udpAccountNotOpen() throws Exception {
        int before = connections(Integer.MAX_VALUE);
        // Targets root with a null password. The call must fail with a message starting with the
        // update title, and the connection count that follows shows the failure path still closes
        // its connection.
        TrustmoException e = assertThrows(TrustmoException.class,
                () -> new MysqlConnect().udpAccount(entity("root", ROOTPWD, "root", null), new HashMap<String, String>()));
        assertTrue(e.getMessage().startsWith("修改账号异常"));
        // 操作失败也关闭连接
        assertEquals(before, connections(before));
    }
}
