/*
 * Writes mysql.yml with default settings on first start and copies its values into the static
 * fields of MySQL and SaveServerInformationMySQL. setConfig must run before readConfig, which
 * otherwise finds no values.
 */
package de.velvavia.bugreport.utils;

import de.velvavia.bugreport.mysql.MySQL;
import de.velvavia.bugreport.mysql.SaveServerInformationMySQL;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.file.YamlConfiguration;

/**
 * mysql.yml in the plugin's data folder: the plugin's own database and whether the server's IP and MotD
 * are sent (SaveServerInformation).
 */
public class MySQLFileConfiguration {
	/**
	 * A relative path, so it resolves against the server's working directory.
	 */
	public static File file = new File("plugins/BugReport", "mysql.yml");

	public static void setConfig() {
		// An existing file is left untouched, which keeps any edited settings.
		if (!file.exists()) {
			YamlConfiguration cfg = new YamlConfiguration();
			cfg.set("host", "localhost");
			cfg.set("port", 3306);
			cfg.set("database", "BugReport");
			cfg.set("username", "BugReport");
			cfg.set("password", "password");
			cfg.set("SaveServerInformation", true);
			try {
				cfg.save(file);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void readConfig() {
		YamlConfiguration cfg = YamlConfiguration.loadConfiguration(file);
		MySQL.host = cfg.getString("host");
		// The port is saved as the number 3306 but read back as the text "3306" for the connection
		// URL.
		MySQL.port = cfg.getString("port");
		MySQL.database = cfg.getString("database");
		MySQL.username = cfg.getString("username");
		MySQL.password = cfg.getString("password");
		SaveServerInformationMySQL.SaveInformation = cfg.getBoolean("SaveServerInformation");
	}
}
