package net.ixletro.android.taskerm;

import java.util.List;

/**
 * The App Factory's command list: each command is its op letter and its arguments, tab-separated
 * ('c' copy source to destination, 'j' add source, 'd' a directory).
 */
public class FactoryCommands {
	public static void addCommand(List<String> commands, char op, String... args) {
		StringBuilder command = new StringBuilder().append(op);
		for (String arg : args)
			command.append('\t').append(arg);
		commands.add(command.toString());
	}

	public static String joinPath(String dir, String name) {
		return dir.endsWith("/") ? dir + name : dir + "/" + name;
	}
}
