/*
 * Holds shared colored chat strings: a plugin prefix, an admin broadcast prefix and a section
 * header.
 */
package de.velvavia.bugreport.utils;

import org.bukkit.ChatColor;

public class Message
{
    public static String prefix = ChatColor.GRAY + "[" + ChatColor.GOLD + "BugReport" + ChatColor.GRAY + "]";
    /**
     * The trailing space separates the tag from the text, since sendAdminMessage appends the
     * message directly.
     */
    public static String adminprefix = ChatColor.GRAY + "[" + ChatColor.RED + "AdminBroadcast" + ChatColor.GRAY + "] ";
    public static String Header = ChatColor.GRAY + "---- " + ChatColor.GOLD + "BugReport" + ChatColor.GRAY + " ----";
}
