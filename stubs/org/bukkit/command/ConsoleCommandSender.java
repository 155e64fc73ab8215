// Stand-in for Bukkit's console, not the real API: prints what it is sent.
package org.bukkit.command;

public class ConsoleCommandSender implements CommandSender {

	public void sendMessage(String message) {
		System.out.println(message);
	}
}
