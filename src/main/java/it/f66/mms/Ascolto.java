/*
 * Registers each annotated event method of a listener one by one through the plugin manager,
 * carrying over its priority and ignoreCancelled flag. Each call is wrapped so Tempi measures it
 * under SimpleName.method.
 */
package it.f66.mms;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.bukkit.event.Event;
import org.bukkit.event.EventException;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;

// Registra ogni @EventHandler di un ascoltatore, misurato da Tempi come Classe.metodo.
final class Ascolto {

	private Ascolto() {
	}

	static void registra(Plugin plugin, Tempi tempi, Listener l) {
		for (Method m : l.getClass().getDeclaredMethods()) {
			EventHandler h = m.getAnnotation(EventHandler.class);
			// Only annotated methods with exactly one parameter are registered; a parameter type
			// that is not an Event makes asSubclass throw.
			if (h == null || m.getParameterCount() != 1) continue;
			Class<? extends Event> tipo = m.getParameterTypes()[0].asSubclass(Event.class);
			String nome = l.getClass().getSimpleName() + "." + m.getName();
			m.setAccessible(true);
			plugin.getServer().getPluginManager().registerEvent(tipo, l, h.priority(), (chi, e) -> {
				// Events that are not instances of the parameter type are skipped before timing
				// starts.
				if (!tipo.isInstance(e)) return;
				long da = tempi.inizio();
				try {
					m.invoke(chi, e);
				} catch (InvocationTargetException ex) {
					// The handler's own exception is unwrapped so the event system reports the
					// real cause; when the handler throws, fine is not called for that run.
					throw new EventException(ex.getCause());
				} catch (IllegalAccessException ex) {
					throw new EventException(ex);
				}
				tempi.fine(nome, da);
			}, plugin, h.ignoreCancelled());
		}
	}
}
