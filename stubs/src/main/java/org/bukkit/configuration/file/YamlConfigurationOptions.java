// Stand-in for the Bukkit API (org.bukkit.configuration.file.YamlConfigurationOptions): what saving adds to the values.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {
    // saving writes the defaults too, the set values over them
    boolean copyDefaults;
    // comment lines above the values
    String header;

    YamlConfigurationOptions() {
    }

    public YamlConfigurationOptions copyDefaults(boolean value) {
        copyDefaults = value;
        return this;
    }

    public YamlConfigurationOptions header(String value) {
        header = value;
        return this;
    }
}
