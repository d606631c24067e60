/*
 * Runs the mod entrypoint under the weaving loader and checks that it fills the effect, item and
 * block maps from the test data.
 */
package com.obdarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.obdarex.block.ModBlocks;
import com.obdarex.effect.ModEffects;
import com.obdarex.item.ModItems;

import net.minecraft.class_2960;

import org.junit.jupiter.api.Test;

class ObdarexTest {

    @Test
    void entrypointRegistersTheDataThroughWovenClasses() {
        // Fails early unless Obdarex itself was loaded by the weaving loader.
        assertEquals("standin.loader.WeavingClassLoader", Obdarex.class.getClassLoader().getClass().getName());

        new Obdarex().onInitialize();

        // One id from each of the three registration passes, all in namespace t.
        assertTrue(ModEffects.DYNAMIC_EFFECTS.containsKey(class_2960.method_60654("t:glow")));
        assertTrue(ModItems.DYNAMIC_ITEMS.containsKey(class_2960.method_60654("t:ruby")));
        assertTrue(ModBlocks.DYNAMIC_BLOCKS.containsKey(class_2960.method_60654("t:chest")));
    }
}
