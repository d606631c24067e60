/*
 * Tests item registration from JSON through initialize(), which captures what ModItems.initialize
 * writes to System.err. Registrations land in shared static registries. The second test therefore
 * calls initialize twice, so that it sees a repeat round in whatever order the tests run.
 */
package com.obdarex.item;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import net.minecraft.class_10192;
import net.minecraft.class_1792;
import net.minecraft.class_2960;
import net.minecraft.class_7923;
import net.minecraft.class_9331;

import org.junit.jupiter.api.Test;

class ModItemsTest {

    static class_1792 item(String id) {
        return class_7923.ITEM.get(class_2960.method_60654(id));
    }

    static class_9331<?> type(String id) {
        return class_7923.COMPONENT_TYPE.get(class_2960.method_60654(id));
    }

    /** Runs the item registration and returns what it logged. */
    static String initialize() {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            ModItems.initialize();
        } finally {
            // Restored in finally, so a throwing registration cannot leave System.err redirected
            // for later tests.
            System.setErr(err);
        }
        return log.toString();
    }

    @Test
    void itemRegistersWithItsComponents() {
        initialize();

        // ruby's stack size is read back through the max_stack_size component type.
        assertEquals(16, item("t:ruby").getComponents().get(type("max_stack_size")));
    }

    @Test
    void partialRemovedFailedRepeatedAndNamelessEntries() {
        initialize();
        String log = initialize();

        // odd keeps just max_stack_size 4; its other entries are dropped.
        assertEquals(Map.of(type("max_stack_size"), 4), item("t:odd").getComponents());
        class_10192 equippable = (class_10192) item("t:helmet").getComponents().get(type("equippable"));
        assertEquals(Set.of(type("equippable")), item("t:helmet").getComponents().keySet());
        assertTrue(equippable.method_64015(class_7923.ENTITY_TYPE.get(class_2960.method_60654("zombie"))));
        assertFalse(equippable.method_64015(class_7923.ENTITY_TYPE.get(class_2960.method_60654("skeleton"))));
        // The repeated round leaves only the undecodable item and the invalid id failed: repeated
        // ids are dropped. array.json and null.json are skipped by the scanner.
        assertTrue(log.matches("(?s).*有 2 个物品最终注册失败（依赖无法满足或数据错误）: \\[(t:bad, t:Caps|t:Caps, t:bad)].*"), log);
        Set<String> registered = ModItems.DYNAMIC_ITEMS.keySet().stream()
                .filter(id -> id.namespace().equals("t")).map(Object::toString).collect(Collectors.toSet());
        assertEquals(Set.of("t:ruby", "t:odd", "t:helmet"), registered);
    }
}
