/*
 * Turns each scanned block definition into a registered block whose state properties, default
 * values and collision shapes come from that definition. registerDynamic first fills static lookup
 * maps keyed by block id. It then puts the id in a thread-local and registers a
 * BlockWithProperties. The superclass constructor calls back into method_9515, which reads that id
 * to add the properties, and the subclass constructor then applies the stored defaults. The
 * property and default entries must therefore be stored before construction. Later shape queries
 * go through computeStateCollisionShape, which reads the remaining maps, and initialize drives the
 * whole pass.
 */
package com.obdarex.block;

import com.obdarex.Obdarex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1802;
import net.minecraft.class_1922;
import net.minecraft.class_2246;
import net.minecraft.class_2248;
import net.minecraft.class_2338;
import net.minecraft.class_259;
import net.minecraft.class_265;
import net.minecraft.class_2680;
import net.minecraft.class_2689;
import net.minecraft.class_2746;
import net.minecraft.class_2758;
import net.minecraft.class_2769;
import net.minecraft.class_2960;
import net.minecraft.class_3726;
import net.minecraft.class_4970;
import net.minecraft.class_5321;
import net.minecraft.class_7924;

/**
 * 动态方块管理器
 * 负责从数据包定义动态注册方块，支持状态和碰撞箱
 */
public final class ModBlocks {

    private ModBlocks() {
    }

    /**
     * Every block registered through this class, keyed by its namespaced id. It is also the
     * duplicate check in registerDynamic, so ids registered elsewhere are not seen there.
     */
    public static final Map<class_2960, class_2248> DYNAMIC_BLOCKS = new HashMap<>();

    /**
     * Properties built for each block id, read by method_9515 while the block is being
     * constructed. Properties of an unknown type are absent.
     */
    private static final Map<class_2960, List<class_2769<?>>> BLOCK_PROPERTIES = new HashMap<>();

    /**
     * Default value for each built property, applied one by one in the BlockWithProperties
     * constructor.
     */
    private static final Map<class_2960, Map<class_2769<?>, Comparable<?>>> BLOCK_DEFAULTS = new HashMap<>();

    /**
     * Shape built from the settings-level boxes, used when no state-specific shape applies. It may
     * hold null when that box list was empty, and the lookup then falls through to the superclass
     * shape.
     */
    private static final Map<class_2960, class_265> BLOCK_DEFAULT_COLLISION_SHAPES = new HashMap<>();

    /**
     * Whole-state collision tables. When an id has an entry here, the per-property boxes of that
     * block are never consulted.
     */
    private static final Map<class_2960, List<CustomBlockData.CollisionCombination>> BLOCK_COLLISION_COMBINATIONS = new HashMap<>();

    /**
     * Carries the id of the block under construction into the constructor and method_9515, which
     * run before any instance field can hold it.
     */
    private static final ThreadLocal<class_2960> CURRENT_BLOCK_ID = new ThreadLocal<>();

    /**
     * Unions all boxes into one shape, with coordinates given in sixteenths of a block: a box from
     * (0,0,0) to (16,8,16) becomes 0..1, 0..0.5, 0..1, the lower half of the block. Null or empty
     * input gives null, which callers read as "no shape here" and fall through.
     */
    private static class_265 buildCollisionShape(List<CustomBlockData.CollisionBox> boxes) {
        if (boxes == null || boxes.isEmpty()) {
            return null;
        }

        class_265 shape = null;
        for (CustomBlockData.CollisionBox box : boxes) {
            class_265 cuboid = class_259.method_1081(
                    box.x1 / 16.0f, box.y1 / 16.0f, box.z1 / 16.0f,
                    box.x2 / 16.0f, box.y2 / 16.0f, box.z2 / 16.0f
            );
            shape = shape == null ? cuboid : class_259.method_1084(shape, cuboid);
        }
        return shape;
    }

    /**
     * Finds the shape for one state in one of two modes. With combinations, the first combination
     * that matches every property of the state and has boxes wins; if none matches, null is
     * returned and the per-property boxes are not tried. Without combinations, each property of
     * the state contributes its boxes and the results are unioned. A null result sends the caller
     * to the default shape.
     */
    private static class_265 computeStateCollisionShape(class_2960 blockId, class_2680 state) {
        List<CustomBlockData.CollisionCombination> combinations = BLOCK_COLLISION_COMBINATIONS.get(blockId);
        if (combinations != null && !combinations.isEmpty()) {
            Map<String, CustomBlockData.BlockStateProperty> blockstates = getBlockStateProperties(blockId);
            if (blockstates == null || state == null) {
                return null;
            }

            for (CustomBlockData.CollisionCombination combo : combinations) {
                // The combination must list as many names as the definition has properties,
                // counting any of unknown type that were never added, so a partial combination is
                // never used.
                if (combo.state == null || combo.state.size() != blockstates.size()) {
                    continue;
                }

                boolean matches = true;
                for (Map.Entry<class_2769<?>, Comparable<?>> entry : state.method_11656().entrySet()) {
                    String propName = entry.getKey().method_11899();
                    String expectedValue = combo.state.get(propName);

                    // Values are compared as text. With powered (boolean) and level (integer), the
                    // combination {powered: true, level: 2} matches only the state powered=true,
                    // level=2, because those values print as "true" and "2".
                    if (expectedValue == null || !expectedValue.equals(entry.getValue().toString())) {
                        matches = false;
                        break;
                    }
                }

                // A matching combination without boxes is passed over, and the search continues
                // with later combinations.
                if (matches && combo.collisionBoxes != null && !combo.collisionBoxes.isEmpty()) {
                    return buildCollisionShape(combo.collisionBoxes);
                }
            }

            return null;
        }

        Map<String, CustomBlockData.BlockStateProperty> blockstates = getBlockStateProperties(blockId);
        if (blockstates == null || state == null) {
            return null;
        }

        class_265 stateSpecificShape = null;

        for (Map.Entry<class_2769<?>, Comparable<?>> entry : state.method_11656().entrySet()) {
            class_2769<?> prop = entry.getKey();
            String propName = prop.method_11899();
            CustomBlockData.BlockStateProperty propDef = blockstates.get(propName);

            if (propDef == null) {
                continue;
            }

            String valueStr = entry.getValue().toString();

            // A stateConfigs entry for the current value takes precedence over the property's own
            // boxes, even when that entry has no boxes, in which case the property adds nothing.
            // With stateConfigs {true: A} and boxes B, powered=true yields A and powered=false
            // yields B.
            if (propDef.stateConfigs != null && propDef.stateConfigs.containsKey(valueStr)) {
                CustomBlockData.StateConfig config = propDef.stateConfigs.get(valueStr);

                if (config.collisionBoxes != null && !config.collisionBoxes.isEmpty()) {
                    class_265 shape = buildCollisionShape(config.collisionBoxes);
                    // Shapes from several properties are unioned, so the result covers every box
                    // that applies to the current values.
                    stateSpecificShape = stateSpecificShape == null ? shape : class_259.method_1084(stateSpecificShape, shape);
                }
            } else if (propDef.collisionBoxes != null && !propDef.collisionBoxes.isEmpty()) {
                class_265 shape = buildCollisionShape(propDef.collisionBoxes);
                stateSpecificShape = stateSpecificShape == null ? shape : class_259.method_1084(stateSpecificShape, shape);
            }
        }

        return stateSpecificShape;
    }

    private static Map<String, CustomBlockData.BlockStateProperty> getBlockStateProperties(class_2960 blockId) {
        return BLOCK_STATE_PROPERTIES.get(blockId);
    }

    /**
     * Raw property definitions by block id, read at shape time. The entry is absent when a
     * definition had no blockstates, which makes computeStateCollisionShape return null.
     */
    private static final Map<class_2960, Map<String, CustomBlockData.BlockStateProperty>> BLOCK_STATE_PROPERTIES = new HashMap<>();

    /**
     * 注册动态方块
     * @param data 方块数据
     * @return 注册后的方块实例，ID重复时返回null
     */
    public static class_2248 registerDynamic(CustomBlockData data) {
        class_2960 blockId = class_2960.method_60655(data.namespace, data.blockId);

        // A second definition with the same id is logged and dropped, and the first one registered
        // stays.
        if (DYNAMIC_BLOCKS.containsKey(blockId)) {
            Obdarex.LOGGER.warn("[ObdaRex] 重复的方块ID，跳过: {}", blockId);
            return null;
        }

        // 1. 构建方块设置
        class_4970.class_2251 settings = buildSettings(data.settings != null ? data.settings : new CustomBlockData.BlockSettings());

        // 2. 解析状态属性
        List<class_2769<?>> props = new ArrayList<>();
        Map<class_2769<?>, Comparable<?>> defaults = new HashMap<>();

        if (data.blockstates != null) {
            for (Map.Entry<String, CustomBlockData.BlockStateProperty> entry : data.blockstates.entrySet()) {
                CustomBlockData.BlockStateProperty propDef = entry.getValue();
                String name = entry.getKey();

                // Only "boolean" and "integer" produce properties. Any other type is logged and
                // left out of both props and defaults, yet it still counts in the raw definition
                // map. A missing type makes the switch throw, and initialize then skips the block.
                switch (propDef.type) {
                    case "boolean" -> {
                        class_2746 bp = class_2746.method_11825(name);
                        props.add(bp);
                        // Any text other than "true" in any letter case, including none, gives
                        // false.
                        boolean defVal = Boolean.parseBoolean(propDef.getDefault());
                        defaults.put(bp, defVal);
                    }
                    case "integer" -> {
                        // The range falls back to 0..15 when min or max is absent. intValue
                        // truncates fractional bounds, so 2.7 becomes 2.
                        int min = propDef.min != null ? propDef.min.intValue() : 0;
                        int max = propDef.max != null ? propDef.max.intValue() : 15;
                        class_2758 ip = class_2758.method_11867(name, min, max);
                        props.add(ip);
                        // A default that is not an integer, or none, throws NumberFormatException
                        // here, and initialize() skips the block.
                        int defVal = Integer.parseInt(propDef.getDefault());
                        defaults.put(ip, defVal);
                    }
                    default -> Obdarex.LOGGER.warn("[ObdaRex] 未知的属性类型 '{}', 跳过属性: {}",
                            propDef.type, name);
                }
            }
        }

        // These are stored before the block is constructed because method_9515 and the constructor
        // read them during registration.
        BLOCK_PROPERTIES.put(blockId, props);
        BLOCK_DEFAULTS.put(blockId, defaults);

        if (data.settings != null && data.settings.collisionBoxes != null) {
            class_265 shape = buildCollisionShape(data.settings.collisionBoxes);
            BLOCK_DEFAULT_COLLISION_SHAPES.put(blockId, shape);
        }

        if (data.blockstates != null) {
            BLOCK_STATE_PROPERTIES.put(blockId, data.blockstates);
        }

        if (data.collisionCombinations != null && !data.collisionCombinations.isEmpty()) {
            BLOCK_COLLISION_COMBINATIONS.put(blockId, data.collisionCombinations);
        }

        class_5321<class_2248> registryKey = class_5321.method_29179(class_7924.field_41254, blockId);

        // 方块构造期间通过线程局部变量传递方块ID，供属性追加使用
        CURRENT_BLOCK_ID.set(blockId);
        class_2248 registered;
        // The thread-local is cleared in finally, so a registration that fails cannot leave a
        // stale id for the next block built on this thread.
        try {
            registered = class_2246.method_63053(registryKey, BlockWithProperties::new, settings);
        } finally {
            CURRENT_BLOCK_ID.remove();
        }

        // Registers an item for the block, then records the block. A registration that throws
        // leaves no DYNAMIC_BLOCKS entry.
        class_1802.method_7989(registered);
        DYNAMIC_BLOCKS.put(blockId, registered);

        Obdarex.LOGGER.info("[ObdaRex] 已注册动态方块: {} ({} 个状态属性)", blockId, props.size());
        return registered;
    }

    /**
     * 带状态属性的方块子类
     * 在父类构造期间根据当前方块ID追加属性，随后设置默认状态
     */
    static class BlockWithProperties extends class_2248 {
        private final class_2960 blockId;

        BlockWithProperties(class_4970.class_2251 settings) {
            super(settings);
            // The thread-local is still set here because this constructor runs inside the try
            // block of registerDynamic.
            this.blockId = CURRENT_BLOCK_ID.get();

            Map<class_2769<?>, Comparable<?>> defaults = BLOCK_DEFAULTS.get(blockId);
            if (defaults != null && !defaults.isEmpty()) {
                // Starts from the superclass default state and sets each stored default in turn.
                // The raw casts are needed because the map holds wildcard property and value
                // types.
                class_2680 state = this.method_9564();
                for (Map.Entry<class_2769<?>, Comparable<?>> entry : defaults.entrySet()) {
                    state = (class_2680) state.method_11657((class_2769) entry.getKey(), (Comparable) entry.getValue());
                }
                this.method_9590(state);
            }
        }

        // 由父类构造函数调用，此时字段尚未赋值，故直接读取线程局部变量
        @Override
        protected void method_9515(class_2689.class_2690<class_2248, class_2680> builder) {
            class_2960 id = CURRENT_BLOCK_ID.get();
            List<class_2769<?>> props = BLOCK_PROPERTIES.get(id);
            // Without an entry the builder gets no properties, and the block has a single state.
            if (props != null) {
                for (class_2769<?> p : props) {
                    builder.method_11667(p);
                }
            }
        }

        /**
         * Lookup order: the state-specific shape, then the settings-level default shape, then the
         * superclass shape.
         */
        @Override
        public class_265 method_9549(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            class_265 stateShape = computeStateCollisionShape(blockId, state);
            if (stateShape != null) {
                return stateShape;
            }

            class_265 defaultShape = BLOCK_DEFAULT_COLLISION_SHAPES.get(blockId);
            if (defaultShape != null) {
                return defaultShape;
            }

            return super.method_9549(state, world, pos, context);
        }

        /**
         * Uses the same three-step lookup as method_9549, so both shape queries agree whenever a
         * custom shape applies.
         */
        @Override
        public class_265 method_9530(class_2680 state, class_1922 world, class_2338 pos, class_3726 context) {
            class_265 stateShape = computeStateCollisionShape(blockId, state);
            if (stateShape != null) {
                return stateShape;
            }

            class_265 defaultShape = BLOCK_DEFAULT_COLLISION_SHAPES.get(blockId);
            if (defaultShape != null) {
                return defaultShape;
            }

            return super.method_9530(state, world, pos, context);
        }
    }

    /**
     * Turns the settings section into block settings. A single strength value replaces both
     * hardness and resistance. Otherwise each falls back to 1.0, so {hardness: 3} gives hardness 3
     * and resistance 1. noCollision applies only when explicitly true, and a jump multiplier of
     * exactly 1.0 is skipped.
     */
    private static class_4970.class_2251 buildSettings(CustomBlockData.BlockSettings cfg) {
        class_4970.class_2251 settings = class_4970.class_2251.method_9637();

        float hardness = cfg.hardness != null ? cfg.hardness.floatValue() : 1.0f;
        float resistance = cfg.resistance != null ? cfg.resistance.floatValue() : 1.0f;

        if (cfg.strength != null) {
            settings = settings.method_9632(cfg.strength);
        } else {
            settings = settings.method_9629(hardness, resistance);
        }

        if (Boolean.TRUE.equals(cfg.noCollision)) {
            settings = settings.method_9634();
        }

        if (cfg.jumpVelocityMultiplier != null && cfg.jumpVelocityMultiplier.floatValue() != 1.0f) {
            settings = settings.method_23352(cfg.jumpVelocityMultiplier);
        }

        // Luminance applies only above 0, and every state of the block then gets the same light
        // level.
        if (cfg.luminance != null && cfg.luminance.intValue() > 0) {
            // Unboxed into a local so the lambda captures a plain int.
            int lum = cfg.luminance;
            settings = settings.method_9631(state -> lum);
        }

        return settings;
    }

    /**
     * 执行自定义方块初始化
     */
    public static void initialize() {
        // Definitions are registered in scan order, so when two share an id the first one scanned
        // wins.
        List<CustomBlockData> blocks = DatapackBlockScanner.scan();

        Obdarex.LOGGER.info("[ObdaRex] 扫描到 {} 个自定义方块定义", blocks.size());

        for (CustomBlockData data : blocks) {
            // A definition that throws, such as one with an invalid id, skips only this block.
            try {
                registerDynamic(data);
            } catch (RuntimeException e) {
                Obdarex.LOGGER.warn("[ObdaRex] 方块定义无效，跳过: {} ({})", data.blockId, e.toString());
            }
        }
    }
}
