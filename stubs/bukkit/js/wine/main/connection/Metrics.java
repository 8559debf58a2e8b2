// Stand-in for the bStats metrics client. `new Metrics(plugin)` is the old bStats form, which no registry
// serves; the served clients need a service id that this project never names. So it takes the plugin and
// sends nothing.
package bukkit.js.wine.main.connection;

import org.bukkit.plugin.Plugin;

public class Metrics {
	public Metrics(Plugin plugin) {
	}
}
