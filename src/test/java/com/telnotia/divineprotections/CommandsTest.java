package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.*;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.*;
import static java.util.stream.Collectors.toSet;
import static org.junit.jupiter.api.Assertions.*;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.telnotia.divineprotections.api.DivineProtection;
import java.util.List;
import java.util.Set;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import org.junit.jupiter.api.Test;

class CommandsTest {
    static final MinecraftServer S = server();

    static String t(String key, Object... args) {
        return text("commands.divineprotections." + key, args);
    }

    static Set<String> suggest(ServerPlayer p, String input) throws Exception {
        return Set.copyOf(S.getDispatcher().getCompletionSuggestions(input, new CommandSourceStack(S, p, 2)).get().getList());
    }

    @Test
    void listShowsOwnProtectionsByNameOrTheEmptyMessage() throws Exception {
        ServerPlayer p = player("Lister", 0, PHOENIX, FOG), q = player("EmptyLister", 0);
        assertEquals(1, S.runCommand(p, "dp list"));
        List<String> c = chat(p);
        assertEquals(List.of(t("list.header"), t("list.footer")), List.of(c.get(0), c.get(3)));
        assertEquals(Set.of("§a✓ §f" + text(PHOENIX.getTranslationKey()), "§a✓ §f" + text(FOG.getTranslationKey())), Set.of(c.get(1), c.get(2)));
        S.runCommand(q, "dp list");
        assertEquals(List.of(t("list.header"), t("list.empty"), t("list.footer")), chat(q));
    }

    @Test
    void grantAddsARegisteredIdAndRejectsAnUnknownOne() throws Exception {
        ServerPlayer op = player("Granter", 2), g = player("Grantee", 0);
        assertEquals(1, S.runCommand(op, "dp grant Grantee phoenix"));
        assertEquals(0, S.runCommand(op, "dp grant Grantee nope"));
        assertEquals(Set.of(PHOENIX.getId()), caps(g).getProtections());
        assertEquals(List.of(t("grant.success", "Grantee"), t("grant.not_found", "nope")), chat(op));
    }

    @Test
    void grantAndRevokeSuggestRegisteredPathsMatchingWhatIsTyped() throws Exception {
        ServerPlayer op = player("Suggester", 2);
        assertEquals(Set.of("phoenix", "phoenix_next"), suggest(op, "dp grant Suggester ph"));
        assertEquals(Set.of("blue_skies", "teary_skies", "night_skies", "new_skies"), suggest(op, "dp revoke Suggester sk"));
        assertEquals(getAll().stream().map(d -> d.getId().m_135815_()).collect(toSet()), suggest(op, "dp grant Suggester "));
    }

    @Test
    void revokeRemovesOneAndClearRemovesAll() throws Exception {
        ServerPlayer op = player("Revoker", 2), r = player("Revokee", 0, PHOENIX, DRAFTS, FOG);
        assertEquals(1, S.runCommand(op, "dp revoke Revokee phoenix"));
        assertEquals(Set.of(DRAFTS.getId(), FOG.getId()), caps(r).getProtections());
        assertEquals(1, S.runCommand(op, "dp clear Revokee"));
        assertTrue(caps(r).getProtections().isEmpty());
        assertEquals(List.of(t("revoke.success", "Revokee"), t("clear.success", "Revokee")), chat(op));
    }

    @Test
    void judgementListsTheTargetsProtectionsOnlyForAHolder() throws Exception {
        ServerPlayer j = player("Judge", 0, JUDGEMENT), n = player("Unjudging", 0);
        player("Judged", 0, FOG);
        player("Blank", 0);
        S.runCommand(j, "dp judgement Judged");
        S.runCommand(j, "dp judgement Blank");
        assertEquals(List.of(t("judgement.header", "Judged"), t("list.entry", text(FOG.getTranslationKey())), t("judgement.footer"),
                t("judgement.header", "Blank"), t("list.empty"), t("judgement.footer")), chat(j));
        S.runCommand(n, "dp judgement Judged");
        assertEquals(List.of(t("judgement.no_protection")), chat(n));
    }

    @Test
    void draftsFindsOpenSkyOrReportsNoneOrNoProtection() throws Exception {
        ServerPlayer d = player("Drafter", 0, DRAFTS), n = player("Undrafted", 0);
        S.runCommand(d, "dp drafts");
        BlockPos p = d.m_20183_();
        for (int x = -50; x <= 50; x++)
            for (int z = -50; z <= 50; z++) S.overworld().m_46597_(p.m_7918_(x, 51, z), Blocks.STONE.m_49966_());
        S.runCommand(d, "dp drafts");
        assertEquals(List.of(t("drafts.success"), t("drafts.not_found")), chat(d));
        S.runCommand(n, "dp drafts");
        assertEquals(List.of(t("drafts.no_protection")), chat(n));
    }

    @Test
    void reinhardGrantsEveryProtectionThenRemovesThemAll() throws Exception {
        ServerPlayer r = player("Reinhard", 2, PHOENIX);
        S.runCommand(r, "reinhard");
        assertEquals(37, caps(r).getProtections().size());
        assertEquals(getAll().stream().map(DivineProtection::getId).collect(toSet()), caps(r).getProtections());
        S.runCommand(r, "reinhard");
        assertTrue(caps(r).getProtections().isEmpty());
        assertEquals(List.of(t("reinhard.activated"), t("reinhard.deactivated")), chat(r));
    }

    @Test
    void odlagnaAddsTheTraitOrAnswersAlreadyHas() throws Exception {
        ServerPlayer o = player("OdLagna", 2);
        S.runCommand(o, "odlagna");
        assertEquals(Set.of(LOVED_BY_OD_LAGNA.getId()), caps(o).getProtections());
        S.runCommand(o, "odlagna");
        assertEquals(List.of(t("odlagna.success"), t("odlagna.already_has")), chat(o));
    }

    @Test
    void nonOperatorsCannotRunOperatorCommands() {
        ServerPlayer p = player("Pleb", 1, PHOENIX);
        for (String c : List.of("dp grant Pleb fog", "dp revoke Pleb phoenix", "dp clear Pleb", "reinhard", "odlagna"))
            assertThrows(CommandSyntaxException.class, () -> S.runCommand(p, c), c);
        assertEquals(Set.of(PHOENIX.getId()), caps(p).getProtections());
    }
}
