// Stand-in for Brigadier's command nodes: one class for the root, literals (no type) and arguments.
package com.mojang.brigadier.tree;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

public class CommandNode<S> {
    private final String name;
    private final ArgumentType<?> type;
    private final SuggestionProvider<S> suggestions;
    private final Predicate<S> requirement;
    private Command<S> command;
    private final Map<String, CommandNode<S>> children = new LinkedHashMap<>();

    /** type is null for a literal; suggestions may be null. */
    public CommandNode(String name, ArgumentType<?> type, SuggestionProvider<S> suggestions,
                       Predicate<S> requirement, Command<S> command) {
        this.name = name;
        this.type = type;
        this.suggestions = suggestions;
        this.requirement = requirement;
        this.command = command;
    }

    /**
     * Adds the node, or merges it into the child of the same name (its command, if it has one, replaces the
     * old; its children are merged in the same way). Returns the node now in the tree.
     */
    public CommandNode<S> addChild(CommandNode<S> node) {
        CommandNode<S> existing = children.get(node.name);
        if (existing == null) {
            children.put(node.name, node);
            return node;
        }
        if (node.command != null) {
            existing.command = node.command;
        }
        for (CommandNode<S> child : node.children.values()) {
            existing.addChild(child);
        }
        return existing;
    }

    public boolean canUse(S source) {
        return requirement.test(source);
    }

    public String getName() {
        return name;
    }

    public ArgumentType<?> getType() {
        return type;
    }

    public SuggestionProvider<S> getSuggestions() {
        return suggestions;
    }

    public Command<S> getCommand() {
        return command;
    }

    public Collection<CommandNode<S>> getChildren() {
        return children.values();
    }
}
