/*
 * Plugin entry point: on enable it sets and reads the MySQL configuration, runs the
 * server-information step, opens the bug database and creates its table, then registers the /bug
 * executor. On disable it closes both database connections.
 */
package de.velvavia.bugreport;

import de.velvavia.bugreport.command.BugCommand;
import de.velvavia.bugreport.mysql.MySQL;
import de.velvavia.bugreport.mysql.SaveServerInformationMySQL;
import de.velvavia.bugreport.utils.MySQLFileConfiguration;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.plugin.java.JavaPlugin;

public class BugReport extends JavaPlugin {

	public void onEnable() {
		
		ConsoleCommandSender console = Bukkit.getConsoleSender();
		MySQLFileConfiguration.setConfig();
		MySQLFileConfiguration.readConfig();
		SaveServerInformationMySQL.DoIt();
		
		MySQL.connect();
		MySQL.createTable();
		// Only the outcome is reported here; the command is registered either way, so /bug still
		// runs without a database.
		if (MySQL.getConnection() != null)
			console.sendMessage(ChatColor.GREEN + "Plugin sucessfully enabled!");
		else {
			console.sendMessage(ChatColor.RED + "MySQL database not connected! Plugin don't work!");
		}
		
		getCommand("bug").setExecutor(new BugCommand());
		
	}
	
	public void onDisable() {
		
		Bukkit.getServer().getConsoleSender().sendMessage("Plugin secessfully disabled!");
		MySQL.close();
		SaveServerInformationMySQL.close();
		
	}
	
}
