/*
 * Plugin entry point: on enable it stores itself as the shared instance, loads the material and
 * enchantment value maps from the config, starts a repeating task that passes every inventory item
 * of each online player to ItemCalculatorUtil.fixItem, and registers the enchant listener and the
 * command. Other classes reach the maps and config through getInstance.
 */
package me.solrador.betterenchantments;

import java.util.HashMap;

import me.solrador.betterenchantments.commands.BetterEnchantmentsCommand;
import me.solrador.betterenchantments.events.EventEnchantItem;
import me.solrador.betterenchantments.utils.ItemCalculatorUtil;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class BetterEnchantments extends JavaPlugin {
	private HashMap<String, Integer> materialValues = new HashMap<String, Integer>();
	private HashMap<String, Integer> enchantmentValues = new HashMap<String, Integer>();
	/**
	 * Set at the start of onEnable and null before that, so getInstance callers must run after
	 * enabling.
	 */
	private static BetterEnchantments instance;
	
	public void onEnable() {
		instance = this;
		
		// Writes the bundled config only when none exists, and must run before reloadPlugin, which
		// reads the rarity sections from it.
		saveDefaultConfig();
		reloadPlugin();
		toolCheckTimer();
		
		Bukkit.getPluginManager().registerEvents(new EventEnchantItem(), this);
		Bukkit.getPluginCommand("betterenchantments").setExecutor(new BetterEnchantmentsCommand());
	}
	
	public void reloadPlugin() {
		// Cleared first so keys removed from the config do not linger; the fields are never
		// reassigned, so maps already handed out by the getters see the new values.
		materialValues.clear();
		enchantmentValues.clear();
		
		reloadConfig();
		// getKeys(false) yields only direct children, such as material names under
		// material-values; both sections must exist in the config.
		for(String s : getConfig().getConfigurationSection("rarity.material-values").getKeys(false)) {
			materialValues.put(s, getConfig().getInt("rarity.material-values." + s));
		}
		for(String s : getConfig().getConfigurationSection("rarity.enchantment-values").getKeys(false)) {
			enchantmentValues.put(s, getConfig().getInt("rarity.enchantment-values." + s));
		}
	}
	
	public HashMap<String, Integer> getMaterialValues() {
		return materialValues;
	}
	
	public HashMap<String, Integer> getEnchantmentValues() {
		return enchantmentValues;
	}
	
	public static BetterEnchantments getInstance() {
		return instance;
	}
	
	/**
	 * The period is loop-inventory-rate in server ticks, read once when the task is scheduled, so
	 * reloadPlugin does not change it; the first run has no delay.
	 */
	public void toolCheckTimer() {
	    BukkitScheduler scheduler = getServer().getScheduler();
	    scheduler.scheduleSyncRepeatingTask(this, new Runnable() {
	        public void run() {
	        	for(Player player : Bukkit.getOnlinePlayers()) {
	        		// Empty slots can come back as null, which fixItem ignores.
	        		for(ItemStack item : player.getInventory()) {
			        	ItemCalculatorUtil.fixItem(item);
	        		}
	        	}
	        }
	    }, 0L, getConfig().getInt("rarity.enchantment-options.loop-inventory-rate"));
	}
}
