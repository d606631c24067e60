/*
 * Intercepts method_13880 of class_3169 at its head. When field_13801 is a class_1657, it loads
 * the given NBT into that entity through the view that class_11352.method_71417 builds, puts the
 * entity's previous UUID back and cancels the original method. Any other entity falls through to
 * the original unchanged.
 */
package com.obdarex.mixin;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.UUID;

import net.minecraft.class_11352;
import net.minecraft.class_1297;
import net.minecraft.class_1657;
import net.minecraft.class_2487;
import net.minecraft.class_3169;
import net.minecraft.class_8942;

import org.slf4j.Logger;
import org.spongepowered.asm.mixin.Final;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 允许通过实体数据对象修改玩家的NBT数据。
 * 仅对玩家生效，其他实体仍走原逻辑。
 * 
 * 实现思路：当目标为玩家时，直接由 NBT 创建读取视图并加载到实体上，
 * 加载后恢复原 UUID，然后取消原方法。
 */
@Mixin(class_3169.class)
public class EntityDataObjectMixin {

    @Shadow @Final private class_1297 field_13801;
    @Shadow @Final private static Logger field_60334;

    @Inject(
            method = "method_13880",
            at = @At(value = "HEAD"),
            cancellable = true
    )
    private void allowPlayerNbtModification(class_2487 nbt, CallbackInfo ci) throws CommandSyntaxException {
        if (!(this.field_13801 instanceof class_1657)) return;

        // Captured before loading because the incoming NBT may carry a different UUID; the
        // method_5826 call afterwards restores this one.
        UUID uuid = this.field_13801.method_5667();

        // The reporter, built from the entity's method_71370 value and the shadowed logger, is
        // closed by try-with-resources after the load. If loading throws, the exception leaves
        // before ci.cancel() runs.
        try (class_8942.class_11340 problemReporter = new class_8942.class_11340(
                this.field_13801.method_71370(),
                field_60334
        )) {
            this.field_13801.method_5651(
                    class_11352.method_71417(problemReporter, this.field_13801.method_56673(), nbt)
            );
            this.field_13801.method_5826(uuid);
        }

        ci.cancel();
    }
}
