/*
 * Defines one shared creative tab, terrafirmabarrels_tab, whose overridden method returns a new
 * stack of the registered copper barrel item on each call.
 */
package com.Beldato.TerraFirmaBarrels.common.items;

import com.Beldato.TerraFirmaBarrels.setup.Registration;

import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;

public class ModCreativeTab {
    public static final CreativeModeTab TFB_TAB = new CreativeModeTab("terrafirmabarrels_tab") {
        @Override
        public ItemStack m_6976_() {
            return new ItemStack(Registration.COPPER_BARREL_ITEM.get());
        }
    };
}
