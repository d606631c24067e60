/*
 * Registers a status effect for each definition found by DatapackEffectScanner. registerDynamic
 * builds the namespaced id, drops duplicates, maps the category text, and resolves the three
 * function names and the color text. It then creates a FunctionCallStatusEffect, registers it in
 * the game registry and records it in DYNAMIC_EFFECTS. initialize runs this for every scanned
 * definition and skips any whose id or function names are not valid identifiers.
 */
package com.obdarex.effect;

import com.obdarex.Obdarex;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_151;
import net.minecraft.class_2378;
import net.minecraft.class_2960;
import net.minecraft.class_4081;
import net.minecraft.class_7923;

/**
 * 状态效果注册管理器
 * 负责扫描数据包中的状态效果定义并注册为Minecraft状态效果
 */
public final class ModEffects {

    private ModEffects() {
    }

    /**
     * Effects registered here, keyed by id. It is also the duplicate check, so the first
     * definition with a given id wins.
     */
    public static final Map<class_2960, class_1291> DYNAMIC_EFFECTS = new HashMap<>();

    public static void initialize() {
        List<CustomEffectData> effects = DatapackEffectScanner.scan();

        for (CustomEffectData data : effects) {
            // An id or function name that is no valid identifier skips only this effect.
            try {
                registerDynamic(data);
            } catch (class_151 e) {
                Obdarex.LOGGER.warn("[ObdaRex] 无效的状态效果ID或函数名，跳过: {} ({})", data.effectId, e.getMessage());
            }
        }
    }

    public static class_1291 registerDynamic(CustomEffectData data) {
        class_2960 effectId = class_2960.method_60655(data.namespace, data.effectId);

        if (DYNAMIC_EFFECTS.containsKey(effectId)) {
            Obdarex.LOGGER.warn("[ObdaRex] 重复的状态效果ID，跳过: {}", effectId);
            return null;
        }

        // Category text is matched without regard to case. "harmful" and "neutral" pick their own
        // categories, and any other text, or none, keeps this starting category.
        class_4081 category = class_4081.field_18271;
        if (data.category != null) {
            if ("harmful".equalsIgnoreCase(data.category)) {
                category = class_4081.field_18272;
            } else if ("neutral".equalsIgnoreCase(data.category)) {
                category = class_4081.field_18273;
            }
        }

        class_2960 tickFunc = parseFunctionId(data.namespace, data.tickFunction);
        class_2960 startFunc = parseFunctionId(data.namespace, data.startFunction);
        class_2960 endFunc = parseFunctionId(data.namespace, data.endFunction);

        int color = parseColor(data.color);

        FunctionCallStatusEffect effect = new FunctionCallStatusEffect(category, color, tickFunc, startFunc, endFunc);

        // Registration comes before the map entry, so a registry failure leaves DYNAMIC_EFFECTS
        // unchanged.
        class_2378.method_10230(class_7923.field_41174, effectId, effect);
        DYNAMIC_EFFECTS.put(effectId, effect);

        // %06X pads the color to six hex digits for the log line.
        Obdarex.LOGGER.info("[ObdaRex] 注册了状态效果 {}，颜色 #{}, 开始函数 {}, 刻函数 {}, 结束函数 {}",
                effectId,
                String.format("%06X", color),
                startFunc != null ? startFunc : "无",
                tickFunc != null ? tickFunc : "无",
                endFunc != null ? endFunc : "无");

        return effect;
    }

    /**
     * A name containing a colon is parsed as a full id. A name without one is placed in the
     * effect's namespace, so "tick" in namespace "mypack" becomes mypack:tick, while "other:tick"
     * is kept as it is. Null or blank gives null, meaning no function. An invalid name throws
     * class_151, which initialize catches.
     */
    private static class_2960 parseFunctionId(String defaultNamespace, String functionName) {
        if (functionName == null || functionName.isBlank()) {
            return null;
        }

        if (functionName.contains(":")) {
            return class_2960.method_60654(functionName);
        }

        return class_2960.method_60655(defaultNamespace, functionName);
    }

    /**
     * Integer.decode accepts decimal, 0x, 0X and # forms, so "#FF0000" and "0xFF0000" both give
     * 16711680. Text that is not a number, or that exceeds the int range such as "0xFFFFFFFF",
     * falls back to the same value as the CustomEffectData default.
     */
    private static int parseColor(String color) {
        if (color == null || color.isBlank()) {
            return 0x98D982;
        }

        try {
            return Integer.decode(color);
        } catch (NumberFormatException e) {
            Obdarex.LOGGER.warn("[ObdaRex] 无法解析颜色值: {}，使用默认值", color);
            return 0x98D982;
        }
    }
}
