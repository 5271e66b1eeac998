package plugin;

import java.util.HashMap;

// The plugin's registered handlers, shared by every reply of its channel.
public final class PluginRegistry {
    public static final HashMap<Object, Object> handlers = new HashMap<>();
}
