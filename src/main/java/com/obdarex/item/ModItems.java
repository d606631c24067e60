/*
 * Registers the items defined by datapack JSON. initialize takes the scanned definitions and works
 * through them in rounds, passing each to tryRegister, which parses the components, copies the
 * present ones onto a fresh class_1792.class_1793 and hands that to register. Each registered item
 * goes into DYNAMIC_ITEMS, which also serves as the duplicate-id check, and a warned set local to
 * one initialize run limits each failing id to one warning.
 */
package com.obdarex.item;

import com.obdarex.Obdarex;
import com.mojang.serialization.JsonOps;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import net.minecraft.class_151;
import net.minecraft.class_1792;
import net.minecraft.class_1802;
import net.minecraft.class_2960;
import net.minecraft.class_5321;
import net.minecraft.class_7924;
import net.minecraft.class_9326;
import net.minecraft.class_9331;

/**
 * 物品注册工具类
 * 物品定义来自 datapack 中的 JSON 文件
 */
public final class ModItems {

    private ModItems() {}

    /**
     * 注册流程：
     * 1. 由命名空间和路径构建物品注册键
     * 2. 交由物品注册方法用 factory 和 settings 创建并注册物品
     */
    public static class_1792 register(String namespace, String path,
            Function<class_1792.class_1793, class_1792> factory, class_1792.class_1793 settings) {
        // An invalid namespace or path makes method_60655 throw before anything is registered;
        // initialize guards against this by building the same identifier first.
        class_5321<class_1792> registryKey = class_5321.method_29179(
                class_7924.field_41197,
                class_2960.method_60655(namespace, path)
        );
        return class_1802.method_51348(registryKey, factory, settings);
    }

    /**
     * 已注册的动态物品，按物品ID索引
     */
    public static final Map<class_2960, class_1792> DYNAMIC_ITEMS = new HashMap<>();

    /**
     * 扫描 JSON 物品定义并分轮注册
     * 注册失败的物品留待下一轮重试，直到某一轮没有新的物品注册成功
     */
    public static void initialize() {
        List<CustomItemData> items = DatapackItemScanner.scan();
        Obdarex.LOGGER.info("[ObdaRex] 扫描到 {} 个自定义物品定义", items.size());

        List<CustomItemData> pending = new ArrayList<>(items);
        Set<class_2960> warned = new HashSet<>();

        // 反复扫描待注册队列
        int round = 0;
        boolean progress;
        // Rounds repeat while the last round registered something and work remains. If A's
        // components need B and A is listed first, round 1 fails A and registers B, then round 2
        // registers A and the queue empties. Removing a duplicate does not count as progress.
        do {
            round++;
            progress = false;
            int roundRegistered = 0;
            Iterator<CustomItemData> it = pending.iterator();
            while (it.hasNext()) {
                CustomItemData data = it.next();
                class_2960 itemId;
                try {
                    itemId = class_2960.method_60655(data.namespace, data.itemId);
                } catch (class_151 e) {
                    // An invalid id stays pending, so it is listed as failed at the end.
                    continue;
                }
                if (DYNAMIC_ITEMS.containsKey(itemId)) {
                    // 已注册同ID物品，跳过
                    Obdarex.LOGGER.warn("[ObdaRex] 重复的物品ID，跳过: {}", itemId);
                    it.remove();
                    continue;
                }
                if (tryRegister(data, warned)) {
                    it.remove();
                    progress = true;
                    roundRegistered++;
                }
            }
            Obdarex.LOGGER.info(
                    "[ObdaRex] 第 {} 轮物品注册完成：本轮新注册 {} 个，剩余 {} 个待注册",
                    round, roundRegistered, pending.size());
        } while (progress && !pending.isEmpty());

        // Anything left either failed in the final round or has an invalid id that was skipped in
        // every round.
        if (!pending.isEmpty()) {
            String failedIds = pending.stream()
                    .map(d -> d.namespace + ":" + d.itemId)
                    .collect(Collectors.joining(", "));
            Obdarex.LOGGER.warn(
                    "[ObdaRex] 有 {} 个物品最终注册失败（依赖无法满足或数据错误）: [{}]",
                    pending.size(), failedIds);
        }
    }

    /**
     * 尝试构建并注册单个物品：
     * 解析 components JSON → 创建 Properties → 注册物品
     */
    private static boolean tryRegister(CustomItemData data, Set<class_2960> warned) {
        class_2960 itemId = class_2960.method_60655(data.namespace, data.itemId);
        try {
            // 解析 components
            StringBuilder parseError = new StringBuilder();
            // An absent components field maps to the shared empty patch; otherwise the patch is
            // null only when parsing gives no result at all, because resultOrPartial keeps a
            // partial result and sends the error text to parseError.
            class_9326 patch = (data.componentsJson == null)
                    ? class_9326.field_49588
                    : class_9326.field_49589.parse(JsonOps.INSTANCE, data.componentsJson)
                            .resultOrPartial(parseError::append)
                            .orElse(null);
            if (patch == null) {
                // warned.add returns false for an id already warned about in an earlier round, so
                // retries stay quiet.
                if (warned.add(itemId)) {
                    Obdarex.LOGGER.warn(
                            "[ObdaRex] 物品 {} 的 components 解析失败，等待依赖注册后重试: {}",
                            itemId, parseError);
                }
                return false;
            }

            // 创建 Properties 并移植组件
            class_1792.class_1793 settings = new class_1792.class_1793();
            // The reference check against the empty patch skips the copy; entries whose Optional
            // is empty are passed over, so only components with a value reach the settings.
            if (patch != class_9326.field_49588) {
                for (Map.Entry<class_9331<?>, Optional<?>> entry : patch.method_57846()) {
                    if (entry.getValue().isPresent()) {
                        @SuppressWarnings("unchecked")
                        var type = (class_9331<Object>) entry.getKey();
                        settings.method_57349(type, entry.getValue().get());
                    }
                }
            }

            // 注册
            var item = register(data.namespace, data.itemId, class_1792::new, settings);
            DYNAMIC_ITEMS.put(itemId, item);
            Obdarex.LOGGER.info("[ObdaRex] 已注册物品: {}", itemId);
            return true;

        } catch (Exception e) {
            // Any exception thrown while building settings or registering lands here, and the
            // definition stays pending for the next round, sharing the once-per-id warning with
            // parse failures.
            if (warned.add(itemId)) {
                Obdarex.LOGGER.warn("[ObdaRex] 物品 {} 注册失败，留待下一轮重试: {}",
                        itemId, e.toString());
            }
            return false;
        }
    }
}
