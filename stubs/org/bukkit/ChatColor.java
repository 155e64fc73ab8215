// Stand-in for Bukkit's ChatColor, not the real API: the colours the plug-in uses, each printed as its colour code.
package org.bukkit;

public enum ChatColor {
	BLACK('0'), GOLD('6'), GRAY('7'), GREEN('a'), RED('c');

	private final char code;

	ChatColor(char code) {
		this.code = code;
	}

	@Override
	public String toString() {
		return "\u00a7" + code;
	}
}
