/*
 * Sends a chat message, tagged with the admin prefix, to each online player who has the
 * bug-listing permission or is an operator.
 */
package de.velvavia.bugreport.utils;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class AdminMessage
{
    public static void sendAdminMessage(String msg)
    {
        for (Player p : Bukkit.getOnlinePlayers()) {
            // Operators receive it even without the permission node.
            if ((p.hasPermission("bugreport.listbugs")) || (p.isOp())) {
                p.sendMessage(Message.adminprefix + msg);
            }
        }
    }
}
