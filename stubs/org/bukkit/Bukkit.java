// Stand-in for Bukkit's static entry point, not the real API: hands its calls on to the one stand-in Server.
package org.bukkit;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Arrays;
import java.util.Collection;
import java.util.Properties;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {

	static Server server;

	public static Server getServer() {
		return server;
	}

	public static ConsoleCommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static Collection<Player> getOnlinePlayers() {
		return server.players.values();
	}

	public static boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.split(" ");
		Command command = server.commands.get(words[0].toLowerCase());
		return command != null && command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
	}

	/** The motd of server.properties in the working folder, as a server reads it. */
	public static String getMotd() {
		Properties properties = new Properties();
		try (Reader reader = new FileReader("server.properties")) {
			properties.load(reader);
		} catch (IOException e) {
			// no server.properties: the server's default MotD
		}
		return properties.getProperty("motd", "A Minecraft Server");
	}
}
