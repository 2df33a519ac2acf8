// Bukkit API stand-in.
package org.bukkit.event.enchantment;

import java.util.Map;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

/** An item enchanted at a table; the server adds the enchantments after the event. */
public class EnchantItemEvent {
	private final ItemStack item;
	private final Map<Enchantment, Integer> enchantsToAdd;

	public EnchantItemEvent(ItemStack item, Map<Enchantment, Integer> enchantsToAdd) {
		this.item = item;
		this.enchantsToAdd = enchantsToAdd;
	}

	public ItemStack getItem() {
		return item;
	}

	public Map<Enchantment, Integer> getEnchantsToAdd() {
		return enchantsToAdd;
	}
}
