/* Stand-in for the Bukkit API: only the members that the plug-ins here call. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/** A YAML file's values, reached by dotted paths such as muteLists.player. */
public class FileConfiguration {
	private Map<String, Object> root = new LinkedHashMap<>();

	/** Reads the file; a missing or empty file leaves the configuration empty. */
	public void load(File file){
		// A missing file returns quietly here, unlike Bukkit, whose load throws
		// FileNotFoundException.
		if(!file.exists()) return;
		try(Reader reader = Files.newBufferedReader(file.toPath())){
			Map<String, Object> values = new Yaml().load(reader);
			if(values != null) root = values;
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public void save(File file){
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try(Writer writer = Files.newBufferedWriter(file.toPath())){
			new Yaml(options).dump(root, writer);
		}catch(IOException e){
			throw new UncheckedIOException(e);
		}
	}

	public List<?> getList(String path){
		return get(path) instanceof List<?> list ? list : null;
	}

	public int getInt(String path){
		return get(path) instanceof Number number ? number.intValue() : 0;
	}

	@SuppressWarnings("unchecked")
	public void set(String path, Object value){
		String[] keys = path.split("\\.");
		Map<String, Object> section = root;
		for(int i = 0; i < keys.length - 1; i++){
			section = (Map<String, Object>) section.computeIfAbsent(keys[i], key -> new LinkedHashMap<>());
		}
		// A null value is kept under its key here, while Bukkit's set removes the path.
		section.put(keys[keys.length - 1], value);
	}

	private Object get(String path){
		Object value = root;
		for(String key : path.split("\\.")){
			value = value instanceof Map<?, ?> section ? section.get(key) : null;
		}
		return value;
	}
}
