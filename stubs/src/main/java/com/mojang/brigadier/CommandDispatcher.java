// Stand-in for Brigadier's CommandDispatcher: a tree of literal and argument nodes, lines split by spaces.
package com.mojang.brigadier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null, source -> true, null);

    /** Adds the command; a literal already registered under the same name is merged with it. */
    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        return root.addChild(command.build());
    }

    /** Parses the line (without a leading '/') and runs the command it reaches; returns the command's result. */
    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node = walk(words(input), source, arguments);
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(new CommandContext<>(source, arguments));
    }

    /**
     * The completions for the last, partly typed word of the line (without a leading '/'): the names of the
     * literals it begins, and what the arguments' suggestion providers offer. Empty when the words before it
     * don't parse.
     */
    public List<String> getCompletions(String input, S source) {
        int cut = input.lastIndexOf(' ');
        String partial = input.substring(cut + 1);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> node;
        try {
            node = walk(cut < 0 ? new String[0] : words(input.substring(0, cut)), source, arguments);
        } catch (CommandSyntaxException e) {
            return List.of();
        }
        List<String> completions = new ArrayList<>();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            if (child.getType() == null) {
                if (child.getName().startsWith(partial)) {
                    completions.add(child.getName());
                }
            } else if (child.getSuggestions() != null) {
                try {
                    completions.addAll(child.getSuggestions()
                            .getSuggestions(new CommandContext<>(source, arguments), new SuggestionsBuilder(partial))
                            .join().getList());
                } catch (CommandSyntaxException e) {
                    // A provider that cannot suggest here offers nothing.
                }
            }
        }
        return completions;
    }

    private static String[] words(String input) {
        String trimmed = input.trim();
        return trimmed.isEmpty() ? new String[0] : trimmed.split(" +");
    }

    /** Follows the words from the root, one node a word. */
    private CommandNode<S> walk(String[] words, S source, Map<String, Object> arguments) throws CommandSyntaxException {
        CommandNode<S> node = root;
        for (String word : words) {
            CommandNode<S> next = step(node, word, source, arguments);
            if (next == null) {
                throw new CommandSyntaxException(node == root ? "Unknown command: " + word
                        : "Incorrect argument for command: " + word);
            }
            node = next;
        }
        return node;
    }

    /**
     * The child the word leads to: a usable literal of that name, else the first usable argument that parses it
     * (its value is put in arguments). Null when none does; an argument's own parse failure is thrown instead.
     */
    private CommandNode<S> step(CommandNode<S> node, String word, S source, Map<String, Object> arguments)
            throws CommandSyntaxException {
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() == null && child.getName().equals(word) && child.canUse(source)) {
                return child;
            }
        }
        CommandSyntaxException failure = null;
        for (CommandNode<S> child : node.getChildren()) {
            if (child.getType() != null && child.canUse(source)) {
                try {
                    arguments.put(child.getName(), child.getType().parse(word));
                    return child;
                } catch (CommandSyntaxException e) {
                    failure = failure == null ? e : failure;
                }
            }
        }
        if (failure != null) {
            throw failure;
        }
        return null;
    }
}
