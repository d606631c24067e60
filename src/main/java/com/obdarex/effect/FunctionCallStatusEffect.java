/*
 * A status effect whose behaviour lives entirely in datapack functions: an optional function run
 * on every tick, one run when the effect is added and one run when it is removed. The three ids
 * are fixed at construction, and any of them may be null to leave that hook empty. Every hook ends
 * in executeFunction. That method looks the id up in the server's function manager and runs it
 * with a command source built from the affected entity. It does nothing when the server or the
 * function cannot be found.
 */
package com.obdarex.effect;

import java.util.Optional;

import net.fabricmc.fabric.api.entity.event.v1.effect.FabricMobEffect;
import net.minecraft.class_1291;
import net.minecraft.class_1293;
import net.minecraft.class_1309;
import net.minecraft.class_2158;
import net.minecraft.class_2168;
import net.minecraft.class_2960;
import net.minecraft.class_2991;
import net.minecraft.class_3062;
import net.minecraft.class_3218;
import net.minecraft.class_4081;
import net.minecraft.server.MinecraftServer;

/**
 * 函数调用状态效果类
 * 实现 FabricMobEffect 接口，通过函数实现状态效果逻辑
 * 设置了刻函数时每游戏刻调用，效果添加和移除时分别调用开始与结束函数
 */
public class FunctionCallStatusEffect extends class_1291 implements FabricMobEffect {

    /**
     * A null id in any of these fields means that hook runs nothing.
     */
    private final class_2960 tickFunction;
    private final class_2960 startFunction;
    private final class_2960 endFunction;

    /**
     * 创建函数调用状态效果
     *
     * @param category         效果类别
     * @param color            效果颜色（0-0xFFFFFF）
     * @param tickFunction     Tick函数标识
     * @param startFunction    效果开始函数标识
     * @param endFunction      效果结束函数标识
     */
    public FunctionCallStatusEffect(class_4081 category, int color,
                                    class_2960 tickFunction, class_2960 startFunction, class_2960 endFunction) {
        super(category, color);
        this.tickFunction = tickFunction;
        this.startFunction = startFunction;
        this.endFunction = endFunction;
    }

    /**
     * When a tick function is set, this answers true for every duration and amplifier, so the
     * function runs on every tick. Without one, the tick hook is never asked to run.
     */
    @Override
    public boolean method_5552(int duration, int amplifier) {
        return tickFunction != null;
    }

    /**
     * Returns true on every call, including when no tick function is set.
     */
    @Override
    public boolean method_5572(class_3218 world, class_1309 entity, int amplifier) {
        if (tickFunction != null) {
            executeFunction(world, entity, tickFunction);
        }

        return true;
    }

    /**
     * Runs only when the entity's world is a class_3218, and the removal hook below has the same
     * check.
     */
    @Override
    public void onEffectAdded(class_1293 effectInstance, class_1309 entity) {
        if (startFunction != null && entity.method_73183() instanceof class_3218 serverWorld) {
            executeFunction(serverWorld, entity, startFunction);
        }
    }

    @Override
    public void onEffectRemoved(class_1293 effectInstance, class_1309 entity) {
        if (endFunction != null && entity.method_73183() instanceof class_3218 serverWorld) {
            executeFunction(serverWorld, entity, endFunction);
        }
    }

    /**
     * 执行指定的函数
     *
     * @param world      服务器世界
     * @param entity     目标实体
     * @param functionId 函数标识
     */
    private void executeFunction(class_3218 world, class_1309 entity, class_2960 functionId) {
        MinecraftServer server = world.method_8503();
        // A world without a server ends the call without running anything.
        if (server == null) {
            return;
        }

        class_2991 functionManager = server.method_3740();
        Optional<class_2158<class_2168>> functionOpt = functionManager.method_12905(functionId);

        // An id with no loaded function is skipped without a log entry, so a misspelt name shows
        // no error here.
        if (functionOpt.isPresent()) {
            class_2158<class_2168> function = functionOpt.get();
            // The command source is built from the affected entity and this world.
            class_2168 source = entity.method_5671(world);
            class_2168 functionSource = class_3062.method_54272(source);

            functionManager.method_12904(function, functionSource);
        }
    }
}
