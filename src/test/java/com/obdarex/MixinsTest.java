/*
 * Checks two woven behaviours of the game classes: writing an NBT compound through
 * class_3169.method_13880, and the entity-type check of class_10192.method_64015, including
 * entries that carry no registry key.
 */
package com.obdarex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.class_10192;
import net.minecraft.class_1299;
import net.minecraft.class_1309;
import net.minecraft.class_1657;
import net.minecraft.class_1937;
import net.minecraft.class_2487;
import net.minecraft.class_2960;
import net.minecraft.class_3169;
import net.minecraft.class_6880;
import net.minecraft.class_7923;

import org.junit.jupiter.api.Test;

/** The game's classes as woven by the stand-in loader. */
class MixinsTest {

    @Test
    void dataEditsPlayersAndKeepsTheirUuid() throws Exception {
        class_2487 nbt = new class_2487();
        nbt.put("Health", 5);
        // The stub's method_5651 would adopt this fresh UUID, so the later assertions show that
        // the write copies Health yet keeps each entity's own UUID.
        nbt.put("UUID", UUID.randomUUID());
        class_1657 player = new class_1657(new class_1937());
        class_1309 mob = new class_1309(new class_1937());
        UUID playerUuid = player.method_5667();
        UUID mobUuid = mob.method_5667();

        new class_3169(player).method_13880(nbt);
        // The same compound goes to a plain class_1309, so the UUID rule is checked beyond
        // players.
        new class_3169(mob).method_13880(nbt);

        assertEquals(5, player.data.get("Health"));
        assertEquals(playerUuid, player.method_5667());
        assertEquals(5, mob.data.get("Health"));
        assertEquals(mobUuid, mob.method_5667());
    }

    @Test
    void equippableComparesEntityIds() {
        class_1299<?> zombie = class_7923.ENTITY_TYPE.get(class_2960.method_60654("zombie"));
        class_1299<?> skeleton = class_7923.ENTITY_TYPE.get(class_2960.method_60654("skeleton"));
        class_10192 keyed = new class_10192("head", Optional.of(List.of(class_7923.ENTITY_TYPE.getEntry(zombie))));
        // Built by hand with no key, unlike the keyed entry from getEntry, so it matches only if
        // the check compares entity types rather than whole entries.
        class_10192 direct = new class_10192("head", Optional.of(List.of(new class_6880<>(Optional.empty(), zombie))));

        // An absent list allows every type; an empty list, in the last assertion, allows none.
        assertTrue(new class_10192("head", Optional.empty()).method_64015(skeleton));
        assertTrue(keyed.method_64015(zombie));
        assertTrue(direct.method_64015(zombie));
        assertFalse(keyed.method_64015(skeleton));
        assertFalse(new class_10192("head", Optional.of(List.of())).method_64015(zombie));
    }
}
