/*
 * Handles /bug for players. The first argument picks a subcommand, and most subcommands are gated
 * by a permission node. The work is handed to BugMySQL, and results go back to the player in chat;
 * new bugs are also announced to admins through AdminMessage. Senders that are not players get no
 * reply. Every path returns true, so Bukkit never prints the command's usage text.
 */
package de.velvavia.bugreport.command;

import de.velvavia.bugreport.mysql.BugMySQL;
import de.velvavia.bugreport.utils.AdminMessage;
import de.velvavia.bugreport.utils.Message;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BugCommand implements CommandExecutor {

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		
		if (sender instanceof Player) {
			
			Player p = (Player) sender;
			
			if (args.length == 0) {
				
				// With no arguments the player re-runs the command as /bug help, so the help
				// branch below produces the output.
				Bukkit.dispatchCommand(p, "bug help");
				
			}
			
			else if (args[0].equalsIgnoreCase("help")) {
				
				// Players without bugreport.admin see only the add and creator lines; admins get
				// the full command list.
				if (!p.hasPermission("bugreport.admin")) {
					
					p.sendMessage(Message.Header);
					p.sendMessage(ChatColor.GREEN + "/bug add <name> (<description>) - add a new bug!");
					p.sendMessage(ChatColor.GRAY + "To see informations about the plugin programer - /bug creator");
					
				}
				
				else {
					
					p.sendMessage(Message.Header);
					p.sendMessage(ChatColor.GREEN + "/bug add <name> (<description>) - add a new bug!");
					p.sendMessage(ChatColor.GREEN + "/bug remove <name> - removing a bug");
					p.sendMessage(ChatColor.GREEN + "/bug list - a list of all bugs");
					p.sendMessage(ChatColor.GREEN + "/bug info <name> - informations about the bug");
					p.sendMessage(ChatColor.BLACK + "Normal Users see a other help page!");
					
				}
				
			}
			
			else if (args[0].equalsIgnoreCase("creator")) {
				
				p.sendMessage(Message.Header);
				p.sendMessage(ChatColor.GREEN + "Plugin Programer: " + ChatColor.RED + "ExampleDev");
				
			}
			
			else if (args[0].equalsIgnoreCase("add")) {
				
				// Without bugreport.add nothing at all is sent, not even a denial.
				if (p.hasPermission("bugreport.add")) {
					
					if (args.length >= 2) {
						
						// Three or more arguments means a description was given; exactly two
						// stores the fixed text "no description" instead.
						if(!(args.length == 2)) {
							
							String description = "";
							// Each word from index 2 on is appended with a trailing space, e.g.
							// /bug add lag tps drops stores "tps drops " as the description.
							for (int i = 2; i < args.length; i++) {
								description = description + args[i] + " ";
							}
							// The player and admins are told about the bug only when addBug
							// returns true; otherwise only the player gets an error line.
							if (BugMySQL.addBug(args[1], description, p)) {
								
								p.sendMessage(Message.prefix + ChatColor.GREEN + " Bug sucessfully addet! Thanks <3");
								AdminMessage.sendAdminMessage(ChatColor.RED + p.getName() + ChatColor.GREEN + " added the bug " + ChatColor.RED + args[1] + ChatColor.GREEN + "!");							
								AdminMessage.sendAdminMessage(ChatColor.GREEN + "Type /bug info " + ChatColor.RED + args[1] + ChatColor.GREEN + " for more information!");
								
							}
							
							else {
								
								p.sendMessage(Message.prefix + ChatColor.RED + " There is a Error adding a new bug! Contact a Admin!");
								
							}
							
						}
						
						else {
							
							if (BugMySQL.addBug(args[1], "no description", p)) {
								
								p.sendMessage(Message.prefix + ChatColor.GREEN + " Bug sucessfully addet! Thanks <3");
								AdminMessage.sendAdminMessage(ChatColor.RED + p.getName() + ChatColor.GREEN + " added the bug " + ChatColor.RED + args[1] + ChatColor.GREEN + "!");
								AdminMessage.sendAdminMessage(ChatColor.GREEN + "Type /bug info " + ChatColor.RED + args[1] + ChatColor.GREEN + " for more information!");
								
							}
							
							else {
								
								p.sendMessage(Message.prefix + ChatColor.RED + " There is a Error adding a new bug! Contact a Admin!");
								
							}
							
						}
						
					}
					
					else {
						
						p.sendMessage(Message.Header);
						p.sendMessage(ChatColor.GREEN + "/bug add <name> (<description>) - add a new bug!");
						
					}
					
				}
				
			}
			
			else if (args[0].equalsIgnoreCase("remove")) {
				
				if (p.hasPermission("bugreport.remove")) {
					
					// Exactly one name is required; /bug remove a b prints the usage line and
					// stops.
					if (!(args.length == 2)) {
						
						p.sendMessage(ChatColor.RED + "/bug remove <name>");
						return true;
						
					}
					
					// When removeBug returns false, nothing is sent.
					if (BugMySQL.removeBug(args[1])) {
						p.sendMessage(Message.prefix + ChatColor.GREEN + " You removed the " + ChatColor.RED + args[1] + ChatColor.GREEN + " bug!");
					}
					
				}
				
			}
			
			else if (args[0].equalsIgnoreCase("list")) {
				// Listing and info share the bugreport.listbugs permission.
				if (p.hasPermission("bugreport.listbugs")) {
					HashMap<String, String> bugs = BugMySQL.getBugs();
					// The displayed BugID is a counter over this listing, not a stored key.
					// HashMap iteration order is unspecified, so the same bug can get a different
					// number on the next listing.
					int id = 1;
					if (!(bugs.size() == 0)) {
					for (String key : bugs.keySet()) {
						
							p.sendMessage(ChatColor.RED + "BugID: " + ChatColor.GREEN + id);
							p.sendMessage(ChatColor.RED + "Name: " + ChatColor.GREEN + key);
							// Each listed bug costs one more database lookup, for its isdone
							// column.
							p.sendMessage(ChatColor.RED + "Done: " + ChatColor.GREEN + BugMySQL.getWhereNameIs("isdone", key));
							p.sendMessage(ChatColor.RED + "---------------------------------------");
							
							id = id + 1;
							
					}
					
					return true;
					}
					
					else {
						
						p.sendMessage(ChatColor.GREEN + "Currently no bugs are reportet!");
						
					}
				}
			}
			
			else if (args[0].equalsIgnoreCase("info")) {
				
				if(p.hasPermission("bugreport.listbugs")) {
					
					if (!(args.length == 2)) {
						
						p.sendMessage(ChatColor.RED + "/bug info <name>");
						return true;
						
					}
					
					String bugname = args[1];
					// The name is checked before anything is printed, so an unknown bug gets a
					// single error line instead of an empty header.
					if (!BugMySQL.didBugExist(bugname)) {
						p.sendMessage(ChatColor.RED + "There is no bug with that name!");
						return true;
					}
					
					if (args.length == 2) {
						p.sendMessage(Message.Header);
						p.sendMessage(ChatColor.RED + "Name: " + ChatColor.GREEN + bugname);
						p.sendMessage(ChatColor.RED + "Description: " + ChatColor.GREEN + BugMySQL.getSpeficBug(bugname));
					}
					
					else {
						p.sendMessage(ChatColor.RED + "/bug info <name>");
					}
					
				}
				
			}
			
			else if (args[0].equalsIgnoreCase("done") || args[0].equalsIgnoreCase("undone")) {
				
				// done and undone reuse the remove permission; a wrong argument count returns
				// without any message.
				if (p.hasPermission("bugreport.remove")) {
					
					if (!(args.length == 2)) return true;
					
					boolean done = false;
					String name = args[1];
					
					// Only "done" sets the flag; "undone" leaves it false.
					if (args[0].equalsIgnoreCase("done")) done = true;
					
					BugMySQL.updateBug(name, done);
					p.sendMessage(Message.prefix + ChatColor.GREEN + " Bug sucessfully updated!");
					
				}
				
			}
			
			else {
				
				p.sendMessage(ChatColor.RED + "Ups. Something went wrong :(. Use /bug help to see all Commands of Bug Report!");
				
			}
		}
		
		return true;
	}
	
}
