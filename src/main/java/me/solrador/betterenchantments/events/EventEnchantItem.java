package me.solrador.betterenchantments.events;

import me.solrador.betterenchantments.BetterEnchantments;
import me.solrador.betterenchantments.utils.ItemCalculatorUtil;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;

public class EventEnchantItem implements Listener {
	@EventHandler
	public void onEnchantItem(EnchantItemEvent event) {
		// The server adds the enchantments only after this event, so the lore is fixed a tick later.
		final ItemStack item = event.getItem();
		Bukkit.getScheduler().scheduleSyncDelayedTask(BetterEnchantments.getInstance(), new Runnable() {
			public void run() {
				ItemCalculatorUtil.fixItem(item);
			}
		}, 1L);
	}
}
