/*
 * Tests effect registration from JSON and the function hooks of FunctionCallStatusEffect.
 * Definitions in namespace t are registered once for the class. The hook tests build a
 * MinecraftServer whose method_3740 list holds the loaded function ids and records each run as the
 * id, "as" and the entity's UUID.
 */
package com.obdarex.effect;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_1937;
import net.minecraft.class_2960;
import net.minecraft.class_3218;
import net.minecraft.class_4081;
import net.minecraft.class_7923;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModEffectsTest {

    @BeforeAll
    static void register() {
        ModEffects.initialize();
    }

    static FunctionCallStatusEffect effect(String id) {
        // Casts the entry, so an id registered as another effect type throws ClassCastException.
        return (FunctionCallStatusEffect) class_7923.field_41174.get(class_2960.method_60654(id));
    }

    @Test
    void definitionRegistersUnderItsId() {
        assertEquals(class_4081.field_18272, effect("t:glow").getCategory());
        assertEquals(0xFF0000, effect("t:glow").getColor());
    }

    @Test
    void categoriesColourFallbackAndSkippedFiles() {
        assertEquals(class_4081.field_18273, effect("t:calm").getCategory());
        assertEquals(0x98D982, effect("t:calm").getColor());
        assertEquals(class_4081.field_18271, effect("t:odd").getCategory());
        // blank.json, empty.json, broken.json and caps.json (an id in capitals) register nothing.
        Set<String> registered = ModEffects.DYNAMIC_EFFECTS.keySet().stream()
                .filter(id -> id.namespace().equals("t")).map(Object::toString).collect(Collectors.toSet());
        assertEquals(Set.of("t:glow", "t:calm", "t:odd"), registered);
    }

    @Test
    void repeatedIdKeepsTheFirst() {
        CustomEffectData again = new CustomEffectData();
        again.namespace = "t";
        again.effectId = "glow";
        again.color = "#00FF00";

        // null marks the refused repeat; the first glow keeps colour 0xFF0000.
        assertNull(ModEffects.registerDynamic(again));
        assertEquals(0xFF0000, effect("t:glow").getColor());
    }

    @Test
    void startTickAndEndFunctionsRunAsTheEntity() {
        FunctionCallStatusEffect glow = effect("t:glow");
        MinecraftServer server = new MinecraftServer();
        // Only these two ids are loaded, so any other function glow names runs nothing.
        server.method_3740().add(class_2960.method_60654("other:begin"));
        server.method_3740().add(class_2960.method_60654("t:pulse"));
        class_3218 world = new class_3218(server);
        class_1309 entity = new class_1309(world);
        class_1293 instance = new class_1293(glow, 100, 0);

        glow.onEffectAdded(instance, entity);
        // method_5552 must return true here, or t:pulse never runs and the list assertion fails.
        if (glow.method_5552(99, 0)) {
            glow.method_5572(world, entity, 0);
        }
        glow.onEffectRemoved(instance, entity);

        String as = " as " + entity.method_5667();
        // Exactly start then tick, each as the entity; removal adds nothing.
        assertEquals(List.of("other:begin" + as, "t:pulse" + as), server.method_3740().runs);
    }

    @Test
    void hooksRunNothingWithoutTickFunctionLoadedFunctionServerWorldOrServer() {
        FunctionCallStatusEffect calm = effect("t:calm");
        FunctionCallStatusEffect glow = effect("t:glow");
        MinecraftServer server = new MinecraftServer();
        server.method_3740().add(class_2960.method_60654("t:finish"));
        class_1293 instance = new class_1293(calm, 100, 0);

        // calm has no tick function, so the game would never call method_5572 for it.
        assertFalse(calm.method_5552(99, 0));
        // glow's start function other:begin is not loaded on this server, so nothing runs.
        glow.onEffectAdded(instance, new class_1309(new class_3218(server)));
        // A world that is not a class_3218 gives no server to run on.
        calm.onEffectRemoved(instance, new class_1309(new class_1937()));
        // A server world without a server also runs nothing.
        calm.onEffectRemoved(instance, new class_1309(new class_3218(null)));
        assertEquals(List.of(), server.method_3740().runs);

        class_1309 entity = new class_1309(new class_3218(server));
        // Only with both a server world and a loaded function does calm's end function run.
        calm.onEffectRemoved(instance, entity);
        assertEquals(List.of("t:finish as " + entity.method_5667()), server.method_3740().runs);
    }
}
