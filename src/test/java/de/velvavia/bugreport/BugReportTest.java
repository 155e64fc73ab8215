/*
 * Each test starts the plug-in through a new Server, which enables it, then sends /bug commands as
 * players with chosen permissions. It checks both the printed replies, which Player and the
 * console write to System.out as "NAME: message" or bare text, and the rows in the Bugs and
 * BugReportServers tables. setUp deletes mysql.yml so every run begins from the default settings,
 * and tearDown disables the plug-in so both connections close before the next start.
 */
package de.velvavia.bugreport;

import static org.junit.jupiter.api.Assertions.*;

import de.velvavia.bugreport.mysql.MySQL;
import de.velvavia.bugreport.mysql.SaveServerInformationMySQL;
import de.velvavia.bugreport.utils.MySQLFileConfiguration;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Runs the plug-in on the stand-in server against the MariaDB that .ci/run prepares. */
class BugReportTest {

	static final PrintStream stdout = System.out;
	final ByteArrayOutputStream out = new ByteArrayOutputStream();
	Server server;
	Player alice, admin, lister, bob;

	/** A real server loads the plug-in's classes anew on each start; here its static connections are reset. */
	void start() throws Exception {
		// MySQL.isConnected only checks for null and close() keeps the closed connection, so
		// without this reset MySQL.connect() would skip opening, and statements after a restart
		// would hit a closed connection.
		MySQL.con = null;
		SaveServerInformationMySQL.con = null;
		out.reset();
		server = new Server();
		alice = server.player("alice");
		alice.permissions.add("bugreport.add");
		admin = server.player("admin");
		// hasPermission is true for an operator or for a listed permission, so admin passes every
		// hasPermission check and bob, with neither, fails each.
		admin.op = true;
		lister = server.player("lister");
		lister.permissions.add("bugreport.listbugs");
		bob = server.player("bob");
	}

	@BeforeEach
	void setUp() throws Exception {
		System.setOut(new PrintStream(out, true, "UTF-8"));
		// setConfig only writes mysql.yml when it is absent, so deleting it restores the defaults
		// that an earlier test may have rewritten.
		Files.deleteIfExists(MySQLFileConfiguration.file.toPath());
		start();
		// The database outlives each test, so leftover bugs are cleared here; this also stops the
		// test early if start() left no connection.
		MySQL.getConnection().prepareStatement("DELETE FROM Bugs").executeUpdate();
	}

	@AfterEach
	void tearDown() {
		server.plugin.onDisable();
		System.setOut(stdout);
	}

	String run(CommandSender sender, String command) {
		// Only the output of this one command is returned, not the start-up messages.
		out.reset();
		Bukkit.dispatchCommand(sender, command);
		return out.toString();
	}

	static String query(Connection con, String sql) throws Exception {
		ResultSet rs = con.prepareStatement(sql).executeQuery();
		// The first column of the first row as text, or null when there are no rows.
		return rs.next() ? rs.getString(1) : null;
	}

	static String bugs(String sql) throws Exception {
		return query(MySQL.getConnection(), sql);
	}

	@Test
	void startWritesConfigAndRegistersCommand() {
		assertTrue(out.toString().contains("§aPlugin sucessfully enabled!"));
		assertTrue(MySQLFileConfiguration.file.exists());
		assertTrue(run(alice, "bug creator").contains("alice: §aPlugin Programer: §cExampleDev"));
	}

	@Test
	void serverInformationIsStoredOnceAndDeletedWhenSwitchedOff() throws Exception {
		Connection info = SaveServerInformationMySQL.getConnection();
		String ip = InetAddress.getLocalHost().getHostAddress();
		// After the table is emptied and the plug-in started twice more, a single row for this
		// host's address shows that a restart stores the server once. Its MotD is the default that
		// Bukkit.getMotd gives without a motd in server.properties.
		info.prepareStatement("DELETE FROM BugReportServers").executeUpdate();
		server.plugin.onDisable();
		start();
		server.plugin.onDisable();
		start();
		info = SaveServerInformationMySQL.getConnection();
		assertEquals("1", query(info, "SELECT COUNT(*) FROM BugReportServers WHERE ServerIP = '" + ip + "'"));
		assertEquals("A Minecraft Server", query(info, "SELECT ServerMotd FROM BugReportServers"));
		String yml = Files.readString(MySQLFileConfiguration.file.toPath());
		// The switched-off setting survives the next start, since setConfig keeps the existing
		// file, and that start leaves the table empty.
		Files.writeString(MySQLFileConfiguration.file.toPath(), yml.replace("SaveServerInformation: true", "SaveServerInformation: false"));
		server.plugin.onDisable();
		start();
		assertEquals("0", query(SaveServerInformationMySQL.getConnection(), "SELECT COUNT(*) FROM BugReportServers"));
		// An unreachable server-information database leaves the plug-in working.
		Field port = SaveServerInformationMySQL.class.getDeclaredField("port");
		port.setAccessible(true);
		port.set(null, "1");
		server.plugin.onDisable();
		try {
			start();
		} finally {
			port.set(null, "3306");
		}
		assertTrue(run(alice, "bug add lag").contains("alice: §7[§6BugReport§7]§a Bug sucessfully addet! Thanks <3"));
	}

	@Test
	void helpShowsThePageForThePermission() {
		String user = run(alice, "bug");
		assertTrue(user.contains("alice: §7To see informations about the plugin programer - /bug creator"));
		assertFalse(user.contains("/bug remove"));
		assertTrue(run(admin, "bug help").contains("admin: §0Normal Users see a other help page!"));
	}

	@Test
	void addStoresTheBugAndTellsTheAdmins() throws Exception {
		String said = run(alice, "bug add lag too slow");
		assertTrue(said.contains("alice: §7[§6BugReport§7]§a Bug sucessfully addet! Thanks <3"));
		assertTrue(said.contains("admin: §7[§cAdminBroadcast§7] §calice§a added the bug §clag§a!"));
		assertTrue(said.contains("lister: §7[§cAdminBroadcast§7] §aType /bug info §clag§a for more information!"));
		assertFalse(said.contains("bob:"));
		// The stored description keeps a space after its last word, the player column holds the
		// reporter's name, and isdone's FALSE reads as 0 in CONCAT.
		assertEquals("too slow |alice|0", bugs("SELECT CONCAT(description, '|', player, '|', isdone) FROM Bugs WHERE name = 'lag'"));
	}

	@Test
	void listInfoDoneUndoneAndRemove() throws Exception {
		assertTrue(run(lister, "bug list").contains("lister: §aCurrently no bugs are reportet!"));
		run(alice, "bug add lag too slow");
		// Replies arrive line by line in order, so this block pins the layout of one listed bug,
		// numbered from 1.
		assertTrue(run(lister, "bug list").contains("§cBugID: §a1\nlister: §cName: §alag\nlister: §cDone: §afalse\n"));
		assertTrue(run(lister, "bug info lag").contains("lister: §cName: §alag\nlister: §cDescription: §atoo slow \n"));
		assertTrue(run(admin, "bug done lag").contains("admin: §7[§6BugReport§7]§a Bug sucessfully updated!"));
		assertEquals("1", bugs("SELECT isdone FROM Bugs"));
		assertTrue(run(lister, "bug list").contains("§cDone: §atrue"));
		run(admin, "bug undone lag");
		assertEquals("0", bugs("SELECT isdone FROM Bugs"));
		assertTrue(run(admin, "bug remove lag").contains("admin: §7[§6BugReport§7]§a You removed the §clag§a bug!"));
		assertNull(bugs("SELECT name FROM Bugs"));
		// Removing a bug that no longer exists prints nothing at all.
		assertEquals("", run(admin, "bug remove lag"));
	}

	@Test
	void stopClosesBothConnections() throws Exception {
		server.plugin.onDisable();
		// MySQL.close() keeps the closed object in con, so isClosed can still be asked of it.
		assertTrue(MySQL.getConnection().isClosed());
		assertTrue(SaveServerInformationMySQL.getConnection().isClosed());
		start();
	}

	@Test
	void addRules() throws Exception {
		run(alice, "bug add lag");
		assertEquals("no description", bugs("SELECT description FROM Bugs WHERE name = 'lag'"));
		// name is the primary key, so the second lag makes addBug's INSERT throw and return false,
		// which brings the error reply; the count below stays 1.
		assertTrue(run(alice, "bug add lag again").contains("alice: §7[§6BugReport§7]§c There is a Error adding a new bug! Contact a Admin!"));
		assertTrue(run(alice, "bug add").contains("alice: §a/bug add <name> (<description>) - add a new bug!"));
		// Without bugreport.add, bob gets no reply and no row is stored.
		assertEquals("", run(bob, "bug add crash"));
		assertEquals("1", bugs("SELECT COUNT(*) FROM Bugs"));
	}

	@Test
	void wrongArgumentsAndSenders() {
		assertTrue(run(admin, "bug remove").contains("admin: §c/bug remove <name>"));
		assertTrue(run(admin, "bug info a b").contains("admin: §c/bug info <name>"));
		assertTrue(run(admin, "bug info nothing").contains("admin: §cThere is no bug with that name!"));
		assertTrue(run(bob, "bug fly").contains("bob: §cUps. Something went wrong :(."));
		// A player without permission, and the console asking for help, get no printed line at
		// all.
		assertEquals("", run(bob, "bug list"));
		assertEquals("", run(Bukkit.getConsoleSender(), "bug help"));
	}

	@Test
	void wrongPasswordIsReportedAtStart() throws Exception {
		String yml = Files.readString(MySQLFileConfiguration.file.toPath());
		Files.writeString(MySQLFileConfiguration.file.toPath(), yml.replace("password: password", "password: wrong"));
		server.plugin.onDisable();
		start();
		// A rejected password leaves MySQL.con null, since start() cleared it and connect() only
		// assigns on success; createTable then returns at once.
		assertNull(MySQL.getConnection());
		assertTrue(out.toString().contains("§cMySQL database not connected! Plugin don't work!"));
	}
}
