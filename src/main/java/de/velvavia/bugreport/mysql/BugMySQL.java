/*
 * Stores, lists, looks up, marks and deletes reported bugs in the table that MySQL.table_name
 * names, keyed by bug name, all through the one static connection of MySQL. MySQL.connect() must
 * have succeeded first, because prepareStatement called on a null connection throws a
 * NullPointerException, which the SQLException handlers do not catch. A database error is printed
 * and becomes false, null or a partly filled map.
 */
package de.velvavia.bugreport.mysql;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;

import org.bukkit.entity.Player;

/**
 * The reported bugs in the plugin's own database, each found by its name.
 */

public class BugMySQL {
	
	/**
	 * name is the table's primary key, so reporting the same name twice makes executeUpdate throw
	 * and this method return false; isdone always starts as FALSE.
	 */
	public static boolean addBug(String name, String description, Player p) {
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("INSERT INTO " + MySQL.table_name 
					+ " (name,description,player,isdone) VALUES (?,?,?,FALSE)")) {
			ps.setString(1, name);
			ps.setString(2, description);
			ps.setString(3, p.getName());
			ps.executeUpdate();
			return true;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static boolean removeBug(String name) {
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("DELETE FROM " + MySQL.table_name 
					+ " WHERE name = ?")) {
			ps.setString(1, name);
			// An unknown name deletes no rows and so gives false.
			return ps.executeUpdate() > 0;
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return false;
	}
	
	public static HashMap<String, String> getBugs() {
		HashMap<String, String> bugs = new HashMap<String, String>();
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT name,description FROM " 
					+ MySQL.table_name)) {
			ResultSet rs = ps.executeQuery();
			while(rs.next()) {
				bugs.put(rs.getString("name"), rs.getString("description"));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return bugs;
	}
	
	/**
	 * The column name is joined into the SQL text, not bound as a parameter. Null when there is no such bug.
	 */
	public static String getWhereNameIs(String column, String name) {
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("SELECT " + column + " FROM " 
					+ MySQL.table_name + " WHERE name = ?")) {
			ps.setString(1, name);
			ResultSet rs = ps.executeQuery();
			if(rs.next()) {
				// String.valueOf turns a SQL NULL into the text "null", so only a missing row
				// makes this method return null.
				return String.valueOf(rs.getObject(column));
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	public static boolean didBugExist(String name) {
		// The name column is the primary key and never NULL, so this is true exactly when the row
		// exists.
		return getWhereNameIs("name", name) != null;
	}
	
	public static String getSpeficBug(String name) {
		return getWhereNameIs("description", name);
	}
	
	/**
	 * An unknown name updates no row and reports nothing.
	 */
	public static void updateBug(String name, boolean done) {
		try (PreparedStatement ps = MySQL.getConnection().prepareStatement("UPDATE " + MySQL.table_name 
					+ " SET isdone = ? WHERE name = ?")) {
			ps.setBoolean(1, done);
			ps.setString(2, name);
			ps.executeUpdate();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
}
