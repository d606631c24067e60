/*
 * Fabric entry point that registers effects, items and blocks in that order, logs how many items
 * and blocks were added, and closes the jar file systems opened while scanning.
 */
package com.obdarex;

import com.obdarex.block.ModBlocks;
import com.obdarex.effect.ModEffects;
import com.obdarex.item.ModItems;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/** 主模组入口：按顺序注册效果、物品和方块。 */
public class Obdarex implements ModInitializer {

	/** 模组 ID */
	public static final String MOD_ID = "obdarex";

	/** 全局日志器，所有子系统共用 */
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		try {
			ModEffects.initialize();
			// 1. 扫描并注册自定义物品
			ModItems.initialize();

			// 2. 扫描并注册自定义方块
			ModBlocks.initialize();

			// 3. 记录最终注册结果
			LOGGER.info("[ObdaRex] 模组初始化完成，共注册 {} 个自定义物品，{} 个自定义方块",
					ModItems.DYNAMIC_ITEMS.size(), ModBlocks.DYNAMIC_BLOCKS.size());
		} finally {
			// Running this in finally closes the file systems even when a registration step
			// throws.
			DatapackScanner.closeAll();
		}
	}
}
