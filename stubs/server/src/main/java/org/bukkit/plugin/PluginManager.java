// Stand-in for the Bukkit server API's PluginManager (plug-ins by name, event handlers), for running the plug-in without a Minecraft server.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import org.bukkit.Bukkit;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import stubserver.StandInServer;

public class PluginManager {
    private record Handler(Plugin plugin, Listener listener, Method method, Class<?> type, EventHandler info) {}

    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final List<Handler> handlers = new CopyOnWriteArrayList<>();

    public synchronized void addPlugin(Plugin plugin) { plugins.put(plugin.getName().toLowerCase(), plugin); }
    public synchronized Plugin getPlugin(String name) { return plugins.get(name.toLowerCase()); }
    public synchronized Plugin[] getPlugins() { return plugins.values().toArray(new Plugin[0]); }
    public boolean isPluginEnabled(String name) { Plugin p = getPlugin(name); return p != null && p.isEnabled(); }

    public void enablePlugin(Plugin plugin) {
        if (plugin.isEnabled()) return;
        try {
            ((JavaPlugin) plugin).setEnabled(true);
        } catch (Throwable t) {
            StandInServer.report("Error occurred while enabling " + plugin.getDescription().getFullName() + " (Is it up to date?)", t);
            disablePlugin(plugin);
        }
    }

    public void disablePlugin(Plugin plugin) {
        try {
            if (plugin.isEnabled()) ((JavaPlugin) plugin).setEnabled(false);
        } catch (Throwable t) {
            StandInServer.report("Error occurred while disabling " + plugin.getDescription().getFullName(), t);
        }
        handlers.removeIf(h -> h.plugin() == plugin);
        Bukkit.getScheduler().cancelTasks(plugin);
    }

    /** Registers each @EventHandler method of the listener that takes one event. */
    public void registerEvents(Listener listener, Plugin plugin) {
        // Nothing checks that the plug-in is enabled, whereas Bukkit's plugin manager throws
        // IllegalPluginAccessException when a disabled plug-in registers a listener.
        List<Method> methods = new ArrayList<>(List.of(listener.getClass().getMethods()));
        for (Method m : listener.getClass().getDeclaredMethods()) if (!methods.contains(m)) methods.add(m);
        for (Method m : methods) {
            EventHandler info = m.getAnnotation(EventHandler.class);
            // A method with @EventHandler but the wrong parameters is skipped silently here,
            // whereas Bukkit logs an error about the invalid EventHandler method signature.
            if (info == null || m.isBridge() || m.isSynthetic() || m.getParameterCount() != 1 || !Event.class.isAssignableFrom(m.getParameterTypes()[0])) continue;
            m.setAccessible(true);
            handlers.add(new Handler(plugin, listener, m, m.getParameterTypes()[0], info));
        }
        handlers.sort(Comparator.comparing(h -> h.info().priority()));
    }

    /** Calls, by priority, every handler of an enabled plug-in whose event type the event is; a handler's exception is reported. */
    public void callEvent(Event event) {
        for (Handler h : handlers) {
            if (!h.type().isInstance(event) || !h.plugin().isEnabled()) continue;
            if (h.info().ignoreCancelled() && event instanceof Cancellable c && c.isCancelled()) continue;
            try {
                h.method().invoke(h.listener(), event);
            } catch (InvocationTargetException e) {
                StandInServer.report("Could not pass event " + event.getEventName() + " to " + h.plugin().getDescription().getFullName(), e.getCause());
            } catch (IllegalAccessException e) {
                StandInServer.report("Could not pass event " + event.getEventName() + " to " + h.plugin().getDescription().getFullName(), e);
            }
        }
    }
}
