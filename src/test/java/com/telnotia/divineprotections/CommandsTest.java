/*
 * Runs the mod's commands through the test server's dispatcher as chosen players, then checks the
 * return codes, the chat lines both sides received and the protection sets left behind. Players
 * are built at permission level 2 to act as operators, or at 0 or 1 otherwise. Expected chat lines
 * come from TestHost.text on keys under commands.divineprotections., and the drafts test reads the
 * particles the level recorded. A command sent as a player below the operator level throws instead
 * of returning.
 */
package com.telnotia.divineprotections;

import static com.telnotia.divineprotections.TestHost.chat;
import static com.telnotia.divineprotections.TestHost.player;
import static com.telnotia.divineprotections.TestHost.protections;
import static com.telnotia.divineprotections.TestHost.text;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.DRAFTS;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.FOG;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.JUDGEMENT;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.LOVED_BY_OD_LAGNA;
import static com.telnotia.divineprotections.registry.ProtectionRegistry.PHOENIX;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.telnotia.divineprotections.api.DivineProtection;
import com.telnotia.divineprotections.registry.ProtectionRegistry;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CommandsTest {
    /**
     * One server is shared by every test in the class; each test uses player names that no other
     * test uses.
     */
    static final MinecraftServer SERVER = TestHost.server();

    static String commandText(String key, Object... args) {
        return text("commands.divineprotections." + key, args);
    }

    /**
     * The third constructor argument is 2; suggestions are gathered into a set, so their order is
     * never checked.
     */
    static Set<String> suggestions(ServerPlayer player, String input) throws Exception {
        return Set.copyOf(SERVER.getDispatcher().getCompletionSuggestions(input, new CommandSourceStack(SERVER, player, 2)).get().getList());
    }

    @Test
    void listShowsOwnProtectionsByNameOrTheEmptyMessage() throws Exception {
        ServerPlayer holder = player("Lister", 0, PHOENIX, FOG), empty = player("EmptyLister", 0);
        // list returns 1. Its chat is a header, one entry line per held protection and a footer,
        // so two protections give four lines.
        assertEquals(1, SERVER.runCommand(holder, "dp list"));
        List<String> listed = chat(holder);
        assertEquals(List.of(commandText("list.header"), commandText("list.footer")), List.of(listed.get(0), listed.get(3)));
        // The two entry lines are compared as a set, since the order they come in is not fixed;
        // each is the prefix "§a✓ §f" plus the protection's name text.
        assertEquals(Set.of("§a✓ §f" + text(PHOENIX.getTranslationKey()), "§a✓ §f" + text(FOG.getTranslationKey())), Set.of(listed.get(1), listed.get(2)));
        SERVER.runCommand(empty, "dp list");
        // A player with no protections gets the list.empty line between the header and the footer.
        assertEquals(List.of(commandText("list.header"), commandText("list.empty"), commandText("list.footer")), chat(empty));
    }

    @Test
    void grantAddsARegisteredIdAndRejectsAnUnknownOne() throws Exception {
        ServerPlayer operator = player("Granter", 2), grantee = player("Grantee", 0);
        // The id is given as a bare path such as phoenix; success returns 1, an unknown id returns
        // 0, and only the known one is added.
        assertEquals(1, SERVER.runCommand(operator, "dp grant Grantee phoenix"));
        assertEquals(0, SERVER.runCommand(operator, "dp grant Grantee nope"));
        assertEquals(Set.of(PHOENIX.getId()), protections(grantee).getProtections());
        // The operator, not the grantee, receives both replies, which name the grantee or the
        // rejected id.
        assertEquals(List.of(commandText("grant.success", "Grantee"), commandText("grant.not_found", "nope")), chat(operator));
    }

    @Test
    void grantAndRevokeSuggestTheRegisteredPaths() throws Exception {
        ServerPlayer operator = player("Suggester", 2);
        // Suggestions for both commands must equal exactly the set of paths of all registered
        // protection ids.
        Set<String> registeredPaths = ProtectionRegistry.getAll().stream().map(protection -> protection.getId().m_135815_()).collect(Collectors.toSet());
        assertEquals(registeredPaths, suggestions(operator, "dp grant Suggester "));
        assertEquals(registeredPaths, suggestions(operator, "dp revoke Suggester "));
    }

    @Test
    void revokeRemovesOneAndClearRemovesAll() throws Exception {
        ServerPlayer operator = player("Revoker", 2), revokee = player("Revokee", 0, PHOENIX, DRAFTS, FOG);
        // Revoke removes only the named protection; clear then empties the set, and each sends the
        // operator one success line.
        assertEquals(1, SERVER.runCommand(operator, "dp revoke Revokee phoenix"));
        assertEquals(Set.of(DRAFTS.getId(), FOG.getId()), protections(revokee).getProtections());
        assertEquals(1, SERVER.runCommand(operator, "dp clear Revokee"));
        assertTrue(protections(revokee).getProtections().isEmpty());
        assertEquals(List.of(commandText("revoke.success", "Revokee"), commandText("clear.success", "Revokee")), chat(operator));
    }

    @Test
    void judgementListsTheTargetsProtectionsOnlyForAHolder() throws Exception {
        // Judgement runs at permission level 0, so only holding the protection gates it.
        ServerPlayer judge = player("Judge", 0, JUDGEMENT), withoutJudgement = player("Unjudging", 0);
        player("Judged", 0, FOG);
        player("Blank", 0);
        SERVER.runCommand(judge, "dp judgement Judged");
        SERVER.runCommand(judge, "dp judgement Blank");
        // For each target the judge gets a header, one entry per held protection or the list.empty
        // line, and a footer; a player without Judgement gets only judgement.no_protection.
        assertEquals(List.of(commandText("judgement.header", "Judged"), commandText("list.entry", text(FOG.getTranslationKey())), commandText("judgement.footer"),
                commandText("judgement.header", "Blank"), commandText("list.empty"), commandText("judgement.footer")), chat(judge));
        SERVER.runCommand(withoutJudgement, "dp judgement Judged");
        assertEquals(List.of(commandText("judgement.no_protection")), chat(withoutJudgement));
    }

    @Test
    void draftsTrailLeadsToTheOpenSkyFoundOrReportsNoneOrNoProtection() throws Exception {
        ServerLevel level = SERVER.overworld();
        ServerPlayer drafter = player("Drafter", 0, DRAFTS), withoutDrafts = player("Undrafted", 0);
        // A 101 × 101 stone roof is laid 51 blocks above the player's block, with a single air
        // hole 3 blocks east.
        BlockPos standing = drafter.m_20183_(), hole = standing.m_7918_(3, 51, 0);
        for (int x = -50; x <= 50; x++)
            for (int z = -50; z <= 50; z++) level.m_46597_(standing.m_7918_(x, 51, z), Blocks.STONE.m_49966_());
        level.m_46597_(hole, Blocks.AIR.m_49966_());
        // Under a roof with one hole, the first open sky on the search's shells is below the hole.
        level.sentParticles.clear();
        SERVER.runCommand(drafter, "dp drafts");
        // The trail runs from 1.5 above the player's position to m_82512_ of the block 3 east and
        // 3 below the one the player stands in.
        Vec3 start = drafter.m_20182_().m_82520_(0, 1.5, 0), end = Vec3.m_82512_(standing.m_7918_(3, -3, 0));
        List<Vec3> trail = level.sentParticles.stream().filter(particle -> particle.type() == ParticleTypes.f_123810_).map(ServerLevel.SentParticle::position).toList();
        // Every particle recorded by the command is of the one type f_123810_.
        assertEquals(level.sentParticles.size(), trail.size());
        // One particle per 0.5 blocks, rounded up: a distance of 6.2 would give ceil(12.4) = 13
        // particles, at 0, 0.5, up to 6.0.
        assertEquals((int) Math.ceil(start.m_82554_(end) / 0.5), trail.size());
        assertEquals(0, trail.get(0).m_82554_(start), 1e-9);
        assertTrue(trail.get(trail.size() - 1).m_82554_(end) <= 0.5);
        // Each point lies on the straight segment, because its distances to the two ends add up to
        // the full length.
        for (Vec3 position : trail) assertEquals(start.m_82554_(end), start.m_82554_(position) + position.m_82554_(end), 1e-9);

        // With the hole filled in, the search finds no open sky: no particles are sent and
        // drafts.not_found follows the earlier drafts.success.
        level.m_46597_(hole, Blocks.STONE.m_49966_());
        level.sentParticles.clear();
        SERVER.runCommand(drafter, "dp drafts");
        assertTrue(level.sentParticles.isEmpty());
        assertEquals(List.of(commandText("drafts.success"), commandText("drafts.not_found")), chat(drafter));
        SERVER.runCommand(withoutDrafts, "dp drafts");
        assertEquals(List.of(commandText("drafts.no_protection")), chat(withoutDrafts));
    }

    @Test
    void reinhardGrantsEveryProtectionThenRemovesThemAll() throws Exception {
        ServerPlayer reinhard = player("Reinhard", 2, PHOENIX);
        SERVER.runCommand(reinhard, "reinhard");
        assertEquals(37, protections(reinhard).getProtections().size());
        assertEquals(ProtectionRegistry.getAll().stream().map(DivineProtection::getId).collect(Collectors.toSet()), protections(reinhard).getProtections());
        SERVER.runCommand(reinhard, "reinhard");
        assertTrue(protections(reinhard).getProtections().isEmpty());
        assertEquals(List.of(commandText("reinhard.activated"), commandText("reinhard.deactivated")), chat(reinhard));
    }

    @Test
    void odlagnaAddsTheTraitOrAnswersAlreadyHas() throws Exception {
        ServerPlayer loved = player("OdLagna", 2);
        SERVER.runCommand(loved, "odlagna");
        assertEquals(Set.of(LOVED_BY_OD_LAGNA.getId()), protections(loved).getProtections());
        SERVER.runCommand(loved, "odlagna");
        assertEquals(List.of(commandText("odlagna.success"), commandText("odlagna.already_has")), chat(loved));
    }

    @Test
    void nonOperatorsCannotRunOperatorCommands() {
        // At permission level 1, every operator command throws CommandSyntaxException, and the
        // player's protections stay exactly as they were.
        ServerPlayer nonOperator = player("Pleb", 1, PHOENIX);
        for (String command : List.of("dp grant Pleb fog", "dp revoke Pleb phoenix", "dp clear Pleb", "reinhard", "odlagna"))
            assertThrows(CommandSyntaxException.class, () -> SERVER.runCommand(nonOperator, command), command);
        assertEquals(Set.of(PHOENIX.getId()), protections(nonOperator).getProtections());
    }
}
