package com.telnotia.divineprotections.event;

import com.telnotia.divineprotections.capability.PlayerProtectionsProvider;
import com.telnotia.divineprotections.registry.protections.BlueSkiesProtection;
import com.telnotia.divineprotections.registry.protections.NewSkiesProtection;
import com.telnotia.divineprotections.registry.protections.NightSkiesProtection;
import com.telnotia.divineprotections.registry.protections.TearySkiesProtection;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "divineprotections")
public class WeatherEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Runs on every END-phase tick, never on the f_46443_ side.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;

        Player player = event.player;
        Level level = player.m_9236_();

        player.getCapability(PlayerProtectionsProvider.PLAYER_PROTECTIONS).ifPresent(p -> {
            int bonusForca = 0;
            int bonusResistencia = 0;
            int bonusRegeneracao = 0;

            // timeOfDay below is a Java remainder by 24000 and keeps the sign. A negative m_46468_
            // gives a negative value, so the Céu Novo window never matches.
            boolean temNightSkies = false;
            boolean temNewSkies = false;

            // Verifica o tempo atual do mundo
            long timeOfDay = level.m_46468_() % 24000;

            // 1. Céu Azul (Dia e Sem Chuva)
            if (p.hasProtection(BlueSkiesProtection.ID) && level.m_46461_() && !level.m_46471_()) {
                // Each sky adds one to all three counters, so they always hold the same number.
                bonusForca++;
                bonusResistencia++;
                bonusRegeneracao++;
            }

            // 2. Céu Chuvoso (Chovendo)
            if (p.hasProtection(TearySkiesProtection.ID) && level.m_46471_()) {
                // Blue and Teary never count together, since one needs no rain and the other needs
                // rain.
                bonusForca++;
                bonusResistencia++;
                bonusRegeneracao++;
            }

            // 3. Céu Noturno (Quando não é dia)
            if (p.hasProtection(NightSkiesProtection.ID) && !level.m_46461_()) {
                bonusForca++;
                bonusResistencia++;
                bonusRegeneracao++;
                temNightSkies = true; // Ativa o Brilho Noturno depois
            }

            // 4. Céu Novo (Início da manhã - de 06:00 às 09:00)
            if (p.hasProtection(NewSkiesProtection.ID) && timeOfDay >= 0 && timeOfDay <= 3000) {
                // The window from 0 to 3000 inclusive covers 3001 ticks of each 24000.
                bonusForca++;
                bonusResistencia++;
                bonusRegeneracao++;
                temNewSkies = true;
            }

            // OS EFEITOS PASSIVOS DOS CÉUS (Nível baseado na sobreposição / Stack)
            if (bonusForca > 0) {
                // One sky gives amplifier 0 and two or more give 1, e.g. three skies give min(2,
                // 1) = 1.
                int nivelAmplificador = Math.min(bonusForca - 1, 1); // 1 sobreposição = Nv I; 2 = Nv II
                // Reapplied every tick for 30 ticks, so the effect lapses about 30 ticks after its
                // sky stops counting.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 30, nivelAmplificador, false, false, true));
            }
            if (bonusResistencia > 0) {
                int nivelAmplificador = Math.min(bonusResistencia - 1, 1);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 30, nivelAmplificador, false, false, true));
            }
            if (bonusRegeneracao > 0 && player.m_21124_(MobEffects.f_19605_) == null) {
                // Regeneration heals only as its remaining time passes a multiple of 50 (25 at
                // level II), so it runs out its 50 ticks before it is given again.
                int nivelAmplificador = Math.min(bonusRegeneracao - 1, 1);
                player.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 50, nivelAmplificador, false, false, true));
            }

            // Efeitos Fixos do Céu Noturno e Céu Novo
            if (temNightSkies) {
                // At 220 ticks, far longer than the 30 above, this outlasts the night by about 220
                // ticks.
                player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, 220, 0, false, false, true));
            }

            if (temNewSkies) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 30, 0, false, false, true));
                player.m_7292_(new MobEffectInstance(MobEffects.f_19598_, 30, 0, false, false, true));
            }
        });
    }
}
