// Stand-in for Brigadier's ArgumentBuilder: children, requirement and command of a node being built.
package com.mojang.brigadier.builder;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.tree.CommandNode;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    private final List<ArgumentBuilder<S, ?>> arguments = new ArrayList<>();
    private Command<S> command;
    private Predicate<S> requirement = source -> true;

    protected abstract T getThis();

    /** Makes the node itself, without children. */
    protected abstract CommandNode<S> node(Command<S> command, Predicate<S> requirement);

    public T then(ArgumentBuilder<S, ?> argument) {
        // Brigadier builds the child node here at once; this stub keeps the builder until build,
        // so later changes to it still show.
        arguments.add(argument);
        return getThis();
    }

    public T executes(Command<S> command) {
        this.command = command;
        return getThis();
    }

    public T requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return getThis();
    }

    public CommandNode<S> build() {
        CommandNode<S> node = node(command, requirement);
        for (ArgumentBuilder<S, ?> argument : arguments) {
            node.addChild(argument.build());
        }
        return node;
    }
}
