// Stand-in for Bukkit's plugin manager: loads and enables a plugin as its plugin.yml says, keeps its commands,
// and hands each event to every registered @EventHandler method whose parameter takes it.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

import org.bukkit.command.PluginCommand;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {
	/** Names of the enabled plugins; the host may add others, such as PlayerVaults. */
	public final Set<String> enabled = new HashSet<>();
	public final Map<String, PluginCommand> commands = new HashMap<>();
	private final List<Consumer<Object>> handlers = new ArrayList<>();
	private final File folder;

	public PluginManager(File folder) {
		this.folder = folder;
	}

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
				handlers.add(event -> {
					if (method.getParameterTypes()[0].isInstance(event)) {
						try {
							method.invoke(listener, event);
						} catch (ReflectiveOperationException e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		}
	}

	public <T> T callEvent(T event) {
		for (Consumer<Object> handler : handlers) {
			handler.accept(event);
		}
		return event;
	}

	/** Loads the plugin in a jar or class folder, as its plugin.yml says, and enables it. */
	public JavaPlugin load(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		PluginDescriptionFile description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new PluginDescriptionFile(in);
		}
		for (Object name : description.getCommands().keySet()) {
			commands.put((String) name, new PluginCommand());
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(description, new File(folder, description.getName()), file, loader);
		plugin.onEnable();
		enabled.add(description.getName());
		return plugin;
	}
}
