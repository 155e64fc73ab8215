// Stand-in for Bukkit's JavaPlugin, not the real API: the plug-in's main class, enabled and disabled by the stand-in Server.
package org.bukkit.plugin.java;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;

public abstract class JavaPlugin {

	public abstract void onEnable();

	public abstract void onDisable();

	public Command getCommand(String name) {
		return Bukkit.getServer().getCommand(name);
	}
}
