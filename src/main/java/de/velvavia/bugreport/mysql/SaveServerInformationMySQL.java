/*
 * Uses its own static JDBC connection to a fixed MySQL host. DoIt either stores this server's
 * local address and MotD or deletes the row for that address, depending on the static
 * SaveInformation flag. Each query helper prepares its statement on the shared con, so connect
 * must succeed before any of them runs; DoIt returns early when it does not. close is called when
 * the plugin is disabled.
 */
package de.velvavia.bugreport.mysql;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;

/**
 * Stores the server's IP address and MotD in a remote database.
 * If SaveInformation is false, an existing entry for this server is deleted instead.
 */

public class SaveServerInformationMySQL {
	
	public static String table_name = "BugReportServers";
	public static boolean SaveInformation;
	
	private static String host;
	private static String database;
	private static String password;
	private static String username;
	private static String port;
	
	static {
		
		// The system property points runs and tests at this machine; the developer's host is the default.
		host = System.getProperty("bugreport.serverinfo.host", "203.0.113.10");
		database = "PluginServerInfo";
		password = "<PASSWORD>";
		username = "<USERNAME>";
		port = "3306";
		
	}
	
	public static Connection con;
	
	public static void connect() {
		// A new connection is opened only while con is null. On failure the stack trace is printed
		// and con stays null.
		if(!isConnected()) {
			try {
				con = DriverManager.getConnection("jdbc:mysql://" + 
				host + ":" + port + "/" + database, username, password);
			} catch (SQLException e) {
				e.printStackTrace();	
			}
		}
	}
	
	public static void close() {
		if(isConnected()) {
			try {
				con.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static boolean isConnected() {
		// This tests only for null. A failed connect leaves con null, but a connection shut by
		// close() is still non-null and counts as connected.
		return (con == null ? false : true);
	}
	
	public static Connection getConnection() {
		return con;
	}
	
	public static void createTable() {
		// Both columns are VARCHAR(100) with no key, so one row per address depends on the
		// didServerExist check in DoIt.
		try (PreparedStatement ps = getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS " 
					+ table_name + " (ServerIP VARCHAR(100),ServerMotd VARCHAR(100))")) {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static boolean didServerExist(String ServerIP) {
		// Closing the statement also closes its result set.
		try (PreparedStatement ps = getConnection().prepareStatement("SELECT * FROM " 
					+ table_name + " WHERE ServerIP = ?")) {
			ps.setString(1, ServerIP);
			
			ResultSet rs = ps.executeQuery();
			// Any matching row counts as existing. An SQL error is printed and treated as absent.
			if(rs.next()) {
				return true;
			}
			return false;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static void addServer(String ServerIP, String ServerMotd) {
		try (PreparedStatement ps = getConnection().prepareStatement("INSERT INTO " + table_name 
					+ " (ServerIP,ServerMotd) VALUES (?,?)")) {
			ps.setString(1, ServerIP);
			ps.setString(2, ServerMotd);
			
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void removeServer(String ServerIP) {
		// Deletes every row stored under this address, including duplicates.
		try (PreparedStatement ps = getConnection().prepareStatement("DELETE FROM " 
					+ table_name + " WHERE ServerIP = ?")) {
			ps.setString(1, ServerIP);

			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public static void DoIt() {
		
		connect();
		// Without a connection there is nothing to store or delete.
		if(!isConnected()) {
			return;
		}
		
		String ServerIP = "";
		String MotD = "";
		
		try {
			// If the local host cannot be resolved, the trace is printed and ServerIP keeps its
			// initial value for the lookups below.
			InetAddress IP = InetAddress.getLocalHost();
			ServerIP = IP.getHostAddress();
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		
		MotD = Bukkit.getMotd();
		
		// When saving, the table is created first and a row is inserted only if the address is not
		// stored yet. The delete branch does not create the table, so with no table didServerExist
		// prints an error, returns false, and nothing is removed.
		if (SaveInformation) {
			createTable();
			if (!(didServerExist(ServerIP))) {
				addServer(ServerIP, MotD);
				System.out.println("Server IP and MotD have been send to Developer! You can cancel that "
						+ "when in mysql.yml file. All Informations will be deleted with next reload!");
			}
		}
		else {
			if(didServerExist(ServerIP)) {
				removeServer(ServerIP);
				System.out.println("Server Informations have been deleted!");
			}
		}
		
	}
}
