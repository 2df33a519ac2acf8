/*
 * Handles the betterenchantments command. With exactly one argument, reload, enchval, matval,
 * enchnames or rarity prints config data to senders holding betterenchantments.admin; a single
 * unknown argument, or a known one without that permission, sends nothing. Any other argument
 * count prints the plugin version and, for holders of betterenchantments.helpmessage, the current
 * option switches and usage. Every path returns true, so Bukkit never shows the command's usage
 * text.
 */
package me.solrador.betterenchantments.commands;

import java.util.Map;

import me.solrador.betterenchantments.BetterEnchantments;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.enchantments.Enchantment;

public class BetterEnchantmentsCommand implements CommandExecutor {
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(cmd.getName().equalsIgnoreCase("betterenchantments")) {
			// Only exactly one argument selects a subcommand; zero, two or more arguments fall to
			// the version and help text below.
			if(args.length == 1) {
				if(args[0].equalsIgnoreCase("reload") && sender.hasPermission("betterenchantments.admin")) {
					// Rereads the config file and refills the value maps used by enchval, matval and
					// the rarity calculation.
					BetterEnchantments.getInstance().reloadPlugin();
					sender.sendMessage(ChatColor.GREEN + "Reloaded configuration.");
					return true;
				}
				if(args[0].equalsIgnoreCase("enchval") && sender.hasPermission("betterenchantments.admin")) {
					// Iterates every registered enchantment rather than the map, so those missing
					// from enchantment-values are listed as undefined, while config keys matching
					// no enchantment name are never shown.
					for(Enchantment ench : Enchantment.values()) {
						if(BetterEnchantments.getInstance().getEnchantmentValues().containsKey(ench.getName())) {
			    			sender.sendMessage(ChatColor.GREEN + ench.getName() + ": " + ChatColor.DARK_GREEN + BetterEnchantments.getInstance().getEnchantmentValues().get(ench.getName()));
			    		} else {
			    			sender.sendMessage(ChatColor.GREEN + ench.getName() + ": " + ChatColor.RED + "undefined!");
			    		}
					}
					return true;
				}
				if(args[0].equalsIgnoreCase("matval") && sender.hasPermission("betterenchantments.admin")) {
					// Unlike enchval, lists only the configured material-values entries, in
					// HashMap order, which is unspecified.
					for(Map.Entry<String, Integer> entry : BetterEnchantments.getInstance().getMaterialValues().entrySet()) {
			    	    String mat = entry.getKey();
			    	    int value = entry.getValue();
			    	    sender.sendMessage(ChatColor.GREEN + mat + ": " + ChatColor.DARK_GREEN + value);
			    	}
					return true;
				}
				if(args[0].equalsIgnoreCase("enchnames") && sender.hasPermission("betterenchantments.admin")) {
					for(Enchantment ench : Enchantment.values()) {
						// Names are read from the config rather than a cached map, and & codes are
						// turned into colour codes exactly as fixItem does when writing lore.
						if(BetterEnchantments.getInstance().getConfig().contains("rarity.enchantment-names." + ench.getName())) {
			    			sender.sendMessage(ChatColor.GREEN + ench.getName() + ": " + ChatColor.DARK_GREEN + ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.enchantment-names." + ench.getName())));
			    		} else {
			    			sender.sendMessage(ChatColor.GREEN + ench.getName() + ": " + ChatColor.RED + "undefined!");
			    		}
					}
					return true;
				}
				if(args[0].equalsIgnoreCase("rarity") && sender.hasPermission("betterenchantments.admin")) {
					// 1-based index shown beside each state; states come in config key order, the
					// same order calculateRarity checks thresholds in.
					int i = 1;
					for(String s : BetterEnchantments.getInstance().getConfig().getConfigurationSection("rarity.states").getKeys(false)) {
						sender.sendMessage(ChatColor.GREEN + "[" + i + "] ID: " + ChatColor.DARK_GREEN + s);
						sender.sendMessage(ChatColor.GREEN + "[" + i + "] Display name: " + ChatColor.DARK_GREEN + ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.states." + s + ".display")));
						// The threshold is read as a string for display, while calculateRarity
						// reads the same key as an int.
						sender.sendMessage(ChatColor.GREEN + "[" + i + "] Minimum value: " + ChatColor.DARK_GREEN + ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.states." + s + ".min-value-total")));
						i++;
					}
					return true;
				}
			} else {
				// Shown to every sender, regardless of permission.
				sender.sendMessage(ChatColor.GREEN.toString() + ChatColor.BOLD + "BetterEnchantments v" + BetterEnchantments.getInstance().getDescription().getVersion() + ". Made by plugindev.");
		    	if(sender.hasPermission("betterenchantments.helpmessage")) {
		    		sender.sendMessage(ChatColor.GREEN + "-----------------------------------");
		    		// These switches are read from the loaded config, so they reflect the last
		    		// reload.
		    		sender.sendMessage(ChatColor.GREEN + "| Rarity: " + ChatColor.DARK_GREEN + BetterEnchantments.getInstance().getConfig().getBoolean("rarity.rarity-options.enabled"));
		    		sender.sendMessage(ChatColor.GREEN + "| Roman Enchantments: " + ChatColor.DARK_GREEN + BetterEnchantments.getInstance().getConfig().getBoolean("rarity.enchantment-options.convert-to-roman"));
		    		sender.sendMessage(ChatColor.GREEN + "| Lore/Enchantments Split: " + ChatColor.DARK_GREEN + BetterEnchantments.getInstance().getConfig().getBoolean("rarity.enchantment-options.seperate-lore-and-enchantments"));
		    		sender.sendMessage(ChatColor.GREEN + "-----------------------------------");
		    		sender.sendMessage(ChatColor.GREEN + "To see enchantment values, rarity states, enchantment names or material values do the following:");
		    		sender.sendMessage(ChatColor.GREEN + "/betterenchantments [enchval/rarity/enchnames/matval/reload]");
		    		sender.sendMessage(ChatColor.GRAY + "Only you and other admins can see this.");
		    	}
			}
		}
		return true;
	}

}
