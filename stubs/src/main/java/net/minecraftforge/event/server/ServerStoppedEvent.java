// Stand-in for Forge's ServerStoppedEvent: the integrated server has stopped.
package net.minecraftforge.event.server;

import net.minecraftforge.eventbus.api.Event;

public class ServerStoppedEvent extends Event {
}
