// Stand-in for Bukkit's ban list: records each banned name with its expiry (null: permanent).
package org.bukkit;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class BanList {
	public enum Type { NAME }

	public final Map<String, Date> expiries = new HashMap<>();

	public void addBan(String target, String reason, Date expires, String source) {
		expiries.put(target, expires);
	}
}
