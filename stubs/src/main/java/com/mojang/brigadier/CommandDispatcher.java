// Stand-in for brigadier's CommandDispatcher: a tree of command nodes, walked one space-separated
// word at a time to run a command or to suggest the next word.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.builder.RequiredArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        // Splits on single spaces, so an argument never spans several words here, unlike
        // brigadier's quoted and greedy strings.
        for (String word : input.split(" ", -1)) {
            node = child(node, word, context);
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command: " + input);
        }
        return node.getCommand().run(context);
    }

    /** Suggests the last word of the input, as the client asks while a command is typed. */
    @SuppressWarnings("unchecked")
    public CompletableFuture<Suggestions> getCompletionSuggestions(String input, S source) throws CommandSyntaxException {
        String[] words = input.split(" ", -1);
        CommandContext<S> context = new CommandContext<>(source);
        ArgumentBuilder<S, ?> node = root;
        for (int i = 0; i < words.length - 1; i++) {
            node = child(node, words[i], context);
        }
        String last = words[words.length - 1];
        SuggestionsBuilder builder = new SuggestionsBuilder(input, input.length() - last.length());
        for (ArgumentBuilder<S, ?> next : node.getArguments()) {
            if (!next.getRequirement().test(source)) continue;
            // Compares case-sensitively, while brigadier matches literal suggestions ignoring
            // case.
            if (next instanceof LiteralArgumentBuilder<?> literal && literal.getLiteral().startsWith(last)) {
                builder.suggest(literal.getLiteral());
            } else if (next instanceof RequiredArgumentBuilder<?, ?> && ((RequiredArgumentBuilder<S, ?>) next).getSuggestionsProvider() != null) {
                ((RequiredArgumentBuilder<S, ?>) next).getSuggestionsProvider().getSuggestions(context, builder);
            }
        }
        return builder.buildFuture();
    }

    private ArgumentBuilder<S, ?> child(ArgumentBuilder<S, ?> node, String word, CommandContext<S> context) throws CommandSyntaxException {
        CommandSyntaxException error = new CommandSyntaxException("Unknown or incomplete command at '" + word + "'");
        // Tries children in the order added and takes the first that fits, while brigadier tries
        // only the matching literal when one exists.
        for (ArgumentBuilder<S, ?> next : node.getArguments()) {
            if (!next.getRequirement().test(context.getSource())) continue;
            if (next instanceof LiteralArgumentBuilder<?> literal) {
                if (literal.getLiteral().equals(word)) return next;
            } else if (next instanceof RequiredArgumentBuilder<?, ?> argument) {
                try {
                    context.put(argument.getName(), argument.getType().parse(word));
                    return next;
                } catch (CommandSyntaxException e) {
                    error = e;
                }
            }
        }
        throw error;
    }
}
