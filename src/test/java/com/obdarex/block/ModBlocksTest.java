/*
 * Tests block registration from JSON definitions: settings, generated states, the block item, and
 * collision and outline shapes. Blocks in namespace t come from the test data through
 * ModBlocks.initialize. block(json) registers ad-hoc definitions under namespace r. Shapes are
 * compared against boxes given in sixteenths of a block.
 */
package com.obdarex.block;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.google.gson.Gson;

import java.util.List;

import net.minecraft.class_2248;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2960;
import net.minecraft.class_7923;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ModBlocksTest {

    static final class_265 FULL = box(0, 0, 0, 16, 16, 16);

    @BeforeAll
    static void register() {
        ModBlocks.initialize();
    }

    /** Registers a definition under namespace "r", as the scanner hands it over. */
    static class_2248 block(String json) {
        CustomBlockData data = new Gson().fromJson(json, CustomBlockData.class);
        data.namespace = "r";
        // Returns null when the definition is refused.
        return ModBlocks.registerDynamic(data);
    }

    static class_2680 state(class_2248 block, String entries) {
        // Finds a state by its printed entries; a string that matches none throws and fails the
        // test.
        return block.getStates().stream().filter(s -> s.toString().equals(entries)).findFirst().orElseThrow();
    }

    static class_265 box(double x1, double y1, double z1, double x2, double y2, double z2) {
        // Turns pixels into block fractions, e.g. box(0,0,0,16,8,16) spans 0 to 1, 0 to 0.5 and 0
        // to 1.
        return class_259.method_1081(x1 / 16, y1 / 16, z1 / 16, x2 / 16, y2 / 16, z2 / 16);
    }

    static class_265 collision(class_2248 block, String entries) {
        // Null view, position and context, so the shapes under test must depend on the state
        // alone.
        return block.method_9549(state(block, entries), null, null, null);
    }

    @Test
    void blockRegistersWithSettingsStatesAndItem() {
        class_2248 chest = class_7923.BLOCK.get(class_2960.method_60654("t:chest"));

        assertNotNull(class_7923.ITEM.get(class_2960.method_60654("t:chest")));
        // 8 is the product of the value counts of the chest's properties.
        assertEquals(8, chest.getStates().size());
        assertEquals("{open=false, level=2}", chest.method_9564().toString());
        assertEquals(2.5f, chest.settings.hardness);
        assertEquals(2.5f, chest.settings.resistance);
        chest.getStates().forEach(s -> assertEquals(7, chest.settings.luminance.applyAsInt(s)));
    }

    @Test
    void stateCollidesAsItsCombinationSays() {
        class_2248 chest = class_7923.BLOCK.get(class_2960.method_60654("t:chest"));

        assertEquals(box(0, 0, 0, 16, 8, 16), collision(chest, "{open=true, level=3}"));
        assertEquals(FULL, collision(chest, "{open=true, level=2}"));
    }

    @Test
    void separateSettingsAndSkippedPropertyType() {
        class_2248 block = block("{block_id:'loose',settings:{hardness:3,no_collision:true,jump_velocity_multiplier:0.5},"
                + "blockstates:{facing:{type:'enum'},power:{type:'integer',default:'0'}}}");

        assertEquals(3f, block.settings.hardness);
        // Resistance stays 1 rather than following hardness 3.
        assertEquals(1f, block.settings.resistance);
        assertFalse(block.settings.collidable);
        assertEquals(0.5f, block.settings.jumpVelocityMultiplier);
        // 16 states come from power alone, so the enum property facing adds none.
        assertEquals(16, block.getStates().size());
        // no_collision gives an empty collision shape, while the outline on the next line stays
        // full.
        assertEquals(new class_265(List.of()), collision(block, "{power=0}"));
        assertEquals(FULL, block.method_9530(state(block, "{power=0}"), null, null, null));
    }

    @Test
    void omittedSettingsTakeDefaultsAndABadDefinitionIsSkipped() {
        assertEquals(1f, block("{block_id:'bare'}").settings.hardness);
        // dial.json has an integer property with no default.
        assertNull(class_7923.BLOCK.get(class_2960.method_60654("t:dial")));
    }

    @Test
    void repeatedIdIsSkippedBeforeAnythingIsStored() {
        class_2248 first = block("{block_id:'twice',settings:{collision_boxes:[{x2:4}]}}");

        // The second definition is refused, and the first block keeps its x2 4 box, so nothing of
        // the second was stored.
        assertNull(block("{block_id:'twice',settings:{collision_boxes:[{x2:8}]}}"));
        // Omitted coordinates take the full block: {x2:4} becomes 0 to 4, 0 to 16, 0 to 16.
        assertEquals(box(0, 0, 0, 4, 16, 16), collision(first, "{}"));
    }

    @Test
    void firstFullSizedCombinationWinsElseBlockBoxes() {
        class_2248 block = block("{block_id:'combo',settings:{collision_boxes:[{y2:2}]},"
                + "blockstates:{open:{type:'boolean'},lit:{type:'boolean'}},collision_combinations:["
                + "{state:{open:'true'},collision_boxes:[{y2:4}]},"
                + "{state:{open:'true',lit:'true'},collision_boxes:[{y2:6}]},"
                + "{state:{open:'true',lit:'true'},collision_boxes:[{y2:8}]}]}");

        // Only combinations naming every property count: {open:true} is passed over, the first
        // full match gives height 6, and the later y2 8 duplicate is ignored.
        assertEquals(box(0, 0, 0, 16, 6, 16), collision(block, "{open=true, lit=true}"));
        // No full combination matches, so the block-level y2 2 box applies, although the partial
        // {open:true} would match.
        assertEquals(box(0, 0, 0, 16, 2, 16), collision(block, "{open=true, lit=false}"));
    }

    @Test
    void propertyBoxesMergeAcrossPropertiesForCollisionAndOutline() {
        class_2248 block = block("{block_id:'parts',settings:{},blockstates:{"
                + "open:{type:'boolean',collision_boxes:[{x2:1}],state_configs:{'true':{collision_boxes:[{x2:2}]}}},"
                + "level:{type:'integer',min:0,max:1,default:'0',collision_boxes:[{x2:3}]}}}");
        // open=true takes its state_configs box x2 2 in place of the property's x2 1, and level
        // adds x2 3; method_1084 combines the two.
        class_265 open = class_259.method_1084(box(0, 0, 0, 2, 16, 16), box(0, 0, 0, 3, 16, 16));

        assertEquals(open, collision(block, "{open=true, level=0}"));
        // The outline uses the same merged boxes as collision.
        assertEquals(open, block.method_9530(state(block, "{open=true, level=0}"), null, null, null));
        assertEquals(class_259.method_1084(box(0, 0, 0, 1, 16, 16), box(0, 0, 0, 3, 16, 16)),
                collision(block, "{open=false, level=0}"));
    }
}
