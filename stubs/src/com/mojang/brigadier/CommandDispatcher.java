// Stand-in for Brigadier: the first word picks the command, the next words fill its arguments.
package com.mojang.brigadier;

import java.util.HashMap;
import java.util.Map;
import java.util.function.ToIntFunction;

import net.minecraft.commands.Commands.CommandSourceStack;

public class CommandDispatcher {
	private final Map<String, Node> commands = new HashMap<>();

	public void register(Node command) { commands.put(command.name, command); }

	public int execute(String input, CommandSourceStack source) {
		String[] words = input.split(" ");
		// An unknown command, a missing word or an extra word fails with NullPointerException
		// here; Brigadier throws CommandSyntaxException.
		Node node = commands.get(words[0]);
		Map<String, String> arguments = new HashMap<>();
		for (int i = 1; i < words.length; i++) {
			node = node.next;
			arguments.put(node.name, words[i]);
		}
		return node.command.applyAsInt(new Context(source, arguments));
	}

	public static class Node {
		private final String name;
		private Node next;
		private ToIntFunction<Context> command;

		public Node(String name) { this.name = name; }
		public Node then(Node next) { this.next = next; return this; }
		public Node executes(ToIntFunction<Context> command) { this.command = command; return this; }
	}

	public record Context(CommandSourceStack getSource, Map<String, String> arguments) {
	}
}
