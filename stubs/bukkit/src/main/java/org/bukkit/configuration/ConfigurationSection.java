// Bukkit API stand-in.
package org.bukkit.configuration;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

/** A YAML map read with dotted paths, in the file's key order. */
public class ConfigurationSection {
	private final Map<?, ?> map;

	public ConfigurationSection(Map<?, ?> map) {
		this.map = map;
	}

	/**
	 * Ignores deep and lists only top-level keys, whereas Bukkit adds nested paths when deep is
	 * true.
	 */
	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		for(Object key : map.keySet()) {
			keys.add(String.valueOf(key));
		}
		return keys;
	}

	public Object get(String path) {
		Object value = map;
		for(String key : path.split("\\.")) {
			Object next = null;
			if(value instanceof Map) {
				for(Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
					if(String.valueOf(entry.getKey()).equals(key)) {
						next = entry.getValue();
					}
				}
			}
			value = next;
		}
		return value;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object value = get(path);
		return value instanceof Map ? new ConfigurationSection((Map<?, ?>) value) : null;
	}

	public boolean contains(String path) {
		return get(path) != null;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		return Boolean.TRUE.equals(get(path));
	}
}
