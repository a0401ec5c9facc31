// Stand-in for the game's SharedSuggestionProvider: suggests the candidates that match what is typed.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.Locale;
import java.util.concurrent.CompletableFuture;
import java.util.stream.Stream;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> m_82981_(Stream<String> candidates, SuggestionsBuilder builder) {
        String typed = builder.getRemainingLowerCase();
        candidates.filter(candidate -> matches(typed, candidate.toLowerCase(Locale.ROOT))).forEach(builder::suggest);
        return builder.buildFuture();
    }

    /** A candidate matches when it, or any part of it after an underscore, starts with what is typed. */
    private static boolean matches(String typed, String candidate) {
        int start = 0;
        while (!candidate.startsWith(typed, start)) {
            start = candidate.indexOf('_', start) + 1;
            if (start == 0) return false;
        }
        return true;
    }
}
