// Stand-in for Fabric API: holds the one handler that the mod registers.
package net.fabricmc.fabric.api.event;

public class Event<T> {
	private T handler;

	public void register(T handler) { this.handler = handler; }
	public T invoker() { return handler; }
}
