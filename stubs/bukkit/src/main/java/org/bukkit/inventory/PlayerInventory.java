// Bukkit API stand-in.
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.Iterator;

/**
 * A concrete class here, whereas Bukkit's PlayerInventory is an interface.
 */
public class PlayerInventory implements Iterable<ItemStack> {
	private final ItemStack[] slots = new ItemStack[36];

	public ItemStack getItem(int slot) {
		return slots[slot];
	}

	public void setItem(int slot, ItemStack item) {
		slots[slot] = item;
	}

	public int firstEmpty() {
		return Arrays.asList(slots).indexOf(null);
	}

	public Iterator<ItemStack> iterator() {
		return Arrays.asList(slots).iterator();
	}
}
