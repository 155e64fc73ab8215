// Stand-in for a Bukkit server, not a real one. It loads the plug-in that plugin.yml names and enables it,
// then reads standard input a line at a time: "op NAME", "perm NAME PERMISSION", or "NAME /bug ..." to have
// NAME (online from first mention; "console" is the console) run a command. At end of input it disables the plug-in.
package org.bukkit;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.Command;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {

	final ConsoleCommandSender console = new ConsoleCommandSender();
	final Map<String, Player> players = new LinkedHashMap<>();
	final Map<String, Command> commands = new HashMap<>();
	public final JavaPlugin plugin;

	@SuppressWarnings("unchecked")
	public Server() throws ReflectiveOperationException {
		Map<String, Object> description = new Yaml().load(Server.class.getResourceAsStream("/plugin.yml"));
		for (String name : ((Map<String, Object>) description.get("commands")).keySet()) {
			commands.put(name, new Command());
		}
		Bukkit.server = this;
		plugin = (JavaPlugin) Class.forName((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.onEnable();
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Command getCommand(String name) {
		return commands.get(name);
	}

	public Player player(String name) {
		return players.computeIfAbsent(name, Player::new);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] words = line.trim().split(" +", 3);
			if (words.length < 2) {
				continue;
			}
			if (words[0].equals("op")) {
				server.player(words[1]).op = true;
			} else if (words[0].equals("perm") && words.length == 3) {
				server.player(words[1]).permissions.add(words[2]);
			} else if (words[1].startsWith("/")) {
				String command = line.substring(line.indexOf('/') + 1);
				Bukkit.dispatchCommand(words[0].equals("console") ? server.console : server.player(words[0]), command);
			}
		}
		server.plugin.onDisable();
	}
}
