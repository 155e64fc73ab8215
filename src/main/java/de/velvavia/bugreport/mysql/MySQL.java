/*
 * Holds the connection settings, which MySQLFileConfiguration.readConfig fills in, and the one
 * static connection that BugMySQL shares. connect() must run after those settings are read.
 * isConnected only checks for null, and close() keeps the closed object in con, so a later
 * connect() does not reopen it.
 */
package de.velvavia.bugreport.mysql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * The plugin's own database, holding the reported bugs. The connection settings come from mysql.yml.
 */

public class MySQL {
	
	public static String table_name = "Bugs";
	
	public static String host;
	public static String database;
	public static String password;
	public static String username;
	public static String port;
	
	public static Connection con;
	
	public static void connect() {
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
		return (con == null ? false : true);
	}
	
	public static Connection getConnection() {
		return con;
	}
	
	public static void createTable() {
		// Without a connection nothing is created, and onEnable reports the missing database.
		if(!isConnected()) return;
		try (PreparedStatement ps = getConnection().prepareStatement("CREATE TABLE IF NOT EXISTS " + table_name 
					+ " (name VARCHAR(100) PRIMARY KEY,description TEXT,player VARCHAR(100),isdone BOOLEAN)")) {
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
