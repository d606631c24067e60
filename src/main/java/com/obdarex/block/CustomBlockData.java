/*
 * Gson maps one block JSON file onto these classes. Settings, block-state properties, per-state
 * configs and state-combination overrides each carry their own optional collision box list, and
 * any field missing from the JSON keeps its initializer.
 */
package com.obdarex.block;

import com.google.gson.annotations.SerializedName;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 自定义方块数据包 JSON 的 Gson POJO。
 *
 * <p>每个 JSON 文件定义一个方块，位于
 * {@code data/{namespace}/block/{block_id}.json}。
 * 方块 ID 从 JSON 内容中读取。
 */
public class CustomBlockData {

    /** 方块命名空间，解析后由 DatapackBlockScanner 按目录名设置。 */
    public String namespace;

    /** 方块 ID。 */
    @SerializedName("block_id")
    public String blockId;

    /** 方块设置（硬度、阻力、亮度等） */
    public BlockSettings settings;

    /** 方块状态属性（Block States）定义 */
    public Map<String, BlockStateProperty> blockstates = new LinkedHashMap<>();

    /** 特定状态组合下的碰撞箱配置。 */
    @SerializedName("collision_combinations")
    public List<CollisionCombination> collisionCombinations = null;

    // ── 方块设置 ──────────────────────────────────────

    public static class BlockSettings {
        /**
         * Boxed types let a missing key stay null, which tells absence apart from an explicit 0 or
         * false.
         */
        @SerializedName("hardness")
        public Float hardness;
        @SerializedName("resistance")
        public Float resistance;
        @SerializedName("strength")
        public Float strength;
        @SerializedName("jump_velocity_multiplier")
        public Float jumpVelocityMultiplier;
        @SerializedName("no_collision")
        public Boolean noCollision;
        @SerializedName("luminance")
        public Integer luminance;

        /** 碰撞箱列表 */
        @SerializedName("collision_boxes")
        public List<CollisionBox> collisionBoxes = null;
    }

    /** 单个碰撞箱的 min/max 坐标。 */
    public static class CollisionBox {
        /**
         * A box given without coordinates in the JSON keeps these defaults, spanning 0 to 16 on
         * each axis. Gson applies them through the implicit no-argument constructor.
         */
        public float x1 = 0f, y1 = 0f, z1 = 0f;  // 最小角（默认 0,0,0）
        public float x2 = 16f, y2 = 16f, z2 = 16f; // 最大角（默认 16,16,16）
    }

    // ── 方块状态属性 ─────────────────────────────────

    public static class BlockStateProperty {
        /** 属性类型："boolean" / "int" / "enum" */
        public String type;
        /** 默认值。{@link #getDefault()} 优先取 default_value，其次取 "default"，都没有时回退到 "false"。 */
        public String default_value;
        /**
         * The JSON key default is a Java keyword, so it is read into this differently named
         * private field, which is used only through getDefault.
         */
        @SerializedName("default")
        private String default_alias;

        public String getDefault() {
            // For {"default":"north"} this returns north. If default_value is also present,
            // default_value wins, and with neither it returns false, even for int or enum
            // properties.
            return default_value != null ? default_value : (default_alias != null ? default_alias : "false");
        }
        /** 以下为 int 类型专用 */
        public Integer min;
        public Integer max;
        /** 以下为 enum 类型专用 */
        public String[] values;
        /** 该属性的碰撞箱。 */
        @SerializedName("collision_boxes")
        public List<CollisionBox> collisionBoxes = null;
        /** 每个状态值的单独配置，key 为状态值（"true"/"false" 或枚举值）。 */
        @SerializedName("state_configs")
        public Map<String, StateConfig> stateConfigs = null;
    }

    /** 单个状态值的附加配置。 */
    public static class StateConfig {
        /** 该状态值对应的碰撞箱。 */
        @SerializedName("collision_boxes")
        public List<CollisionBox> collisionBoxes = null;
    }

    /** 特定状态组合下的碰撞箱覆盖。 */
    public static class CollisionCombination {
        /** 状态组合条件，如 {"facing":"east","half":"top"} */
        public Map<String, String> state;
        @SerializedName("collision_boxes")
        public List<CollisionBox> collisionBoxes = null;
    }
}
