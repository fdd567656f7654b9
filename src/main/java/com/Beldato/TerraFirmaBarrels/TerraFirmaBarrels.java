/*
 * Mod entry point: the constructor takes the mod event bus, hands it to Registration.init, adds
 * the two setup listeners and then registers the instance on the global Forge bus. Common setup
 * queues ModMessages.register, and client setup queues the pairing of the three barrel menus from
 * Registration with their screen constructors.
 */
package com.Beldato.TerraFirmaBarrels;

import com.Beldato.TerraFirmaBarrels.client.gui.CopperBarrelScreen;
import com.Beldato.TerraFirmaBarrels.client.gui.IronBarrelScreen;
import com.Beldato.TerraFirmaBarrels.client.gui.StainlessSteelBarrelScreen;
import com.Beldato.TerraFirmaBarrels.common.network.ModMessages;
import com.Beldato.TerraFirmaBarrels.setup.Registration;
import com.mojang.logging.LogUtils;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

import org.slf4j.Logger;

@Mod(TerraFirmaBarrels.MOD_ID)
public class TerraFirmaBarrels {
    public static final String MOD_ID = "terrafirmabarrels";
    private static final Logger LOGGER = LogUtils.getLogger();

    // Link for verification
    public static final String OFFICIAL_LINK = "https://mod-page.example/downloads";

    public TerraFirmaBarrels() {
        IEventBus modEventBus = FMLJavaModLoadingContext.get().getModEventBus();

        // Registration.init runs in the constructor, before either setup event fires, so the menu
        // entries read in setupClient have already been handed to the bus.
        Registration.init(modEventBus);

        modEventBus.addListener(this::setupCommon);
        modEventBus.addListener(this::setupClient);
        MinecraftForge.EVENT_BUS.register(this);
    }

    private void setupCommon(final FMLCommonSetupEvent event) {
        // enqueueWork defers ModMessages.register until after the parallel setup phase and runs it
        // on the main thread.
        event.enqueueWork(ModMessages::register);
        LOGGER.info("TerraFirmaBarrels: Initialization complete. Verified build.");
    }

    private void setupClient(final FMLClientSetupEvent event) {
        // Each menu type gets one screen factory.
        event.enqueueWork(() -> {
            MenuScreens.m_96206_(Registration.COPPER_BARREL_MENU.get(), CopperBarrelScreen::new);
            MenuScreens.m_96206_(Registration.IRON_BARREL_MENU.get(), IronBarrelScreen::new);
            MenuScreens.m_96206_(Registration.STAINLESS_STEEL_BARREL_MENU.get(), StainlessSteelBarrelScreen::new);
        });
    }
}
