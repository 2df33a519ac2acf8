/*
 * Rewrites item lore so enchantments appear as configured names with levels and, when enabled,
 * puts a computed rarity line at the top. fixItem drives the work for each item:
 * checkForEnchantments decides whether the generated enchantment lines are current,
 * removeEnchantments strips old generated lines before they are rebuilt, and calculateRarity with
 * checkForRarity places a single "Rarity: " line first. Names, options and rarity states come from
 * the plugin config and the value maps held by the plugin instance, read on every call.
 */
package me.solrador.betterenchantments.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.solrador.betterenchantments.BetterEnchantments;

import org.bukkit.ChatColor;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemCalculatorUtil {
	/**
	 * Returns the display text of the chosen rarity state, or null when the item's material has no
	 * configured value or no state's threshold is met.
	 */
	public static String calculateRarity(ItemStack is) {
		int rarityValue = 0;
		for(Map.Entry<Enchantment, Integer> entry : is.getEnchantments().entrySet()) {
    	    Enchantment ench = entry.getKey();
    	    int level = entry.getValue();
    	    if(BetterEnchantments.getInstance().getEnchantmentValues().containsKey(ench.getName())) {
    			// Enchantments without a configured value add nothing; a value of 5 at level 3
    			// adds 15.
    			rarityValue += BetterEnchantments.getInstance().getEnchantmentValues().get(ench.getName()) * level;
    		}
    	}
    	
    	// Enchantment totals only matter if the material itself is configured; an unlisted
    	// material always yields null.
    	if(BetterEnchantments.getInstance().getMaterialValues().containsKey(is.getType().toString())) {
    		rarityValue += BetterEnchantments.getInstance().getMaterialValues().get(is.getType().toString());
    		
    		String rarity = "";
    		// Each state whose threshold is met overwrites the result, so the last qualifying
    		// state in config order wins: a total of 25 with common at 0 then rare at 20 gives
    		// rare, but listing rare before common would give common.
    		for(String s : BetterEnchantments.getInstance().getConfig().getConfigurationSection("rarity.states").getKeys(false)) {
    			if(rarityValue >= BetterEnchantments.getInstance().getConfig().getInt("rarity.states." + s + ".min-value-total")) {
    				rarity = ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.states." + s + ".display"));
    			}
    		}
    		if(rarity == "") {
    			return null;
    		} else {
    			return rarity;
    		}
    	}
    	
    	return null;
	}
	
	/**
	 * Null slots are ignored. Enchantment lines are rebuilt only when the item is enchanted and
	 * checkForEnchantments reports them stale; afterwards, if rarity is enabled and one is found,
	 * it is written as the first lore line.
	 */
	public static void fixItem(ItemStack item) {
		if(item != null) {
			List<String> lore = new ArrayList<String>();
				
			if(item.getItemMeta().hasLore()) {
				lore = item.getItemMeta().getLore();
			}
				
			if(!item.getEnchantments().isEmpty()) {
				// Check whether the enchantment lore is current
				if(checkForEnchantments(item) == false) {
					// If the enchantment lore is out of date, rebuild it
					removeEnchantments(item); // Clear our previous mess
						
					// Re-read because removeEnchantments replaced the item's lore; the earlier
					// list still holds the old generated lines.
					if(item.getItemMeta().hasLore()) {
						lore = item.getItemMeta().getLore();
					} else {
						lore.clear();
					}
						
					List<String> newList = new ArrayList<String>();
						
					// Apply new list of enchantments
					for(Map.Entry<Enchantment, Integer> entry : item.getEnchantments().entrySet()) {
		                Enchantment ench = entry.getKey();
		                int level = entry.getValue();
			                
		                // Only enchantments with a configured name get a line, in getEnchantments
		                // order, the same order checkForEnchantments compares against.
		                if(BetterEnchantments.getInstance().getConfig().contains("rarity.enchantment-names." + ench.getName())) {
		                	newList.add(ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.enchantment-names." + ench.getName())) + " " + (BetterEnchantments.getInstance().getConfig().getBoolean("rarity.enchantment-options.convert-to-roman") ? RomanNumeral.toRoman(level) : level));
		                }
		            }
					
			        if(BetterEnchantments.getInstance().getConfig().getBoolean("rarity.enchantment-options.seperate-lore-and-enchantments")) {
			        	newList.add(" "); // This is here to separate lore and enchantments.
			        }
			        
			        // The remaining lore, with generated lines already stripped, follows the new
			        // enchantment lines.
			        for(String s : lore) {
			        	newList.add(s);
			        }
					
					lore = newList; // Set lore equal to updated enchantment list
					
					ItemMeta im = item.getItemMeta();
					im.setLore(lore);
					// Hides the item's own enchantment list so only the lore lines show.
					im.addItemFlags(ItemFlag.HIDE_ENCHANTS);
					item.setItemMeta(im);
				}
			}
			
			if(BetterEnchantments.getInstance().getConfig().getBoolean("rarity.rarity-options.enabled")) {
				String rarity = calculateRarity(item);
				if(rarity != null) {
					// lore is the rebuilt list if a rebuild ran, otherwise the existing lore. A
					// rarity line already first is replaced in place; other lore gets a new rarity
					// line on top with any other rarity lines dropped; empty lore gets just the
					// rarity line.
					if(lore.isEmpty() == false && ItemCalculatorUtil.checkForRarity(lore.get(0))) {
						ItemMeta im = item.getItemMeta();
						lore.set(0, ChatColor.GRAY + "Rarity: " + rarity);
						im.setLore(lore);
						item.setItemMeta(im);
					} else if(lore.isEmpty() == false) {
						List<String> newList = new ArrayList<String>();
						
						ItemMeta im = item.getItemMeta();
						
						newList.add(ChatColor.GRAY + "Rarity: " + rarity);
						// Clear anything that is a rarity message
						for(String s : lore) {
							if(ItemCalculatorUtil.checkForRarity(s) != true) {
								newList.add(s);
							}
						}
						im.setLore(newList);
						item.setItemMeta(im);
					} else {
						ItemMeta im = item.getItemMeta();
						lore.add(ChatColor.GRAY + "Rarity: " + rarity);
						im.setLore(lore);
						item.setItemMeta(im);
					}
				}
			}
		}
	}
	
	/**
	 * True only when, after an optional leading rarity line, the lore lists each named enchantment
	 * in map order with its current level, and no other named enchantment's line follows them.
	 * Enchantments without a configured name are skipped. Missing meta, lore or enchantments count
	 * as stale.
	 */
	public static boolean checkForEnchantments(ItemStack is) { // Return true if enchantments are current
	    if(!is.hasItemMeta()) { return false; }
	    
	    List<String> lore = is.getItemMeta().getLore();
        
	    if(lore == null) { return false; }
	    if(lore.isEmpty()) { return false; }
	    if(is.getEnchantments().isEmpty()) { return false; }
        int number = 0;
        
        // A leading rarity line is skipped, so the first enchantment line is expected at index 1.
        if(ItemCalculatorUtil.checkForRarity(lore.get(0))) {
        	number = number + 1;
        }
        
        for(Map.Entry<Enchantment, Integer> entry : is.getEnchantments().entrySet()) {
        	// Lore shorter than the lines expected so far means the generated lines are missing.
        	if(lore.size() < number + 1) { return false; }
            Enchantment ench = entry.getKey();
            int level = entry.getValue();
            if(BetterEnchantments.getInstance().getConfig().contains("rarity.enchantment-names." + ench.getName())) {
	            if(!lore.get(number).equals(ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.enchantment-names." + ench.getName())) + " " + (BetterEnchantments.getInstance().getConfig().getBoolean("rarity.enchantment-options.convert-to-roman") ? RomanNumeral.toRoman(level) : level))) {
	                return false;
	            } else {
	                number=number + 1;
	            }
	        }
        }
        // If the line right after the expected ones starts with any named enchantment's formatted
        // name, the lore holds an extra generated line and counts as stale.
        for(Enchantment ench : Enchantment.values()) {
        	if(lore.size() > number && BetterEnchantments.getInstance().getConfig().contains("rarity.enchantment-names." + ench.getName()) && lore.get(number).startsWith(ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.enchantment-names." + ench.getName())) + " ")) { return false; }
        }
        return true;
    }
    
    /**
     * Drops every rarity line, every line that starts with the formatted name of a named enchantment
     * and a blank line right after one. With no enchantments on the item, every line is dropped.
     */
    public static ItemStack removeEnchantments(ItemStack is) {
        if(!is.hasItemMeta()) { return is; }
        
        List<String> lore = is.getItemMeta().getLore();
        List<String> newLore = new ArrayList<String>();
  
        if(lore == null) { return is; }
        if(lore.isEmpty()) { return is; }
        boolean afterEnchantment = false;
        if(!is.getEnchantments().isEmpty()) {
	        for(String s : lore) {
	        	// A line equal to a single space is dropped only when it directly follows an
	        	// enchantment line, matching the separator fixItem inserts; the flag is reset for
	        	// each line.
	        	boolean doNotAdd = afterEnchantment && s.equals(" ");
	        	afterEnchantment = false;
	        	for(Enchantment ench : Enchantment.values()) {
	                if(BetterEnchantments.getInstance().getConfig().contains("rarity.enchantment-names." + ench.getName()) && s.startsWith(ChatColor.GRAY + ChatColor.translateAlternateColorCodes('&', BetterEnchantments.getInstance().getConfig().getString("rarity.enchantment-names." + ench.getName())) + " ")) { doNotAdd = true; afterEnchantment = true; }
	        	}
	        	// Rarity lines are removed as well, so fixItem can write a single fresh one
	        	// afterwards.
	        	if(ItemCalculatorUtil.checkForRarity(s)) { doNotAdd = true; }
	        	if(!doNotAdd) {
	        		newLore.add(s);
	        	}
	        }
        }
        // The lore is replaced even when newLore ends up empty.
        ItemMeta ism = is.getItemMeta();
        ism.setLore(newLore);
        is.setItemMeta(ism);
        return is;
    }
    
    /**
     * Colour codes are stripped before comparing, so both the grey-prefixed generated line and a
     * plain "Rarity: " line match.
     */
    public static boolean checkForRarity(String s) {
    	if(ChatColor.stripColor(s).startsWith("Rarity: ")) {
    		return true;
    	} else {
    		return false;
    	}
    }
}
