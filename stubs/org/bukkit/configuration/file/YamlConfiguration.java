// Stand-in for Bukkit's YAML configuration: loads a file (missing or empty: no keys).
package org.bukkit.configuration.file;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.yaml.snakeyaml.Yaml;

public class YamlConfiguration extends FileConfiguration {
	public static YamlConfiguration loadConfiguration(File file) {
		YamlConfiguration configuration = new YamlConfiguration();
		if (file.exists()) {
			try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
				// Malformed YAML throws out of here, while Bukkit's loader logs it and returns an
				// empty configuration.
				Map<String, Object> map = new Yaml().load(in);
				if (map != null) {
					configuration.root = map;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return configuration;
	}
}
