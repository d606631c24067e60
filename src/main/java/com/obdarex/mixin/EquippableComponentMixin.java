/*
 * Replaces the result of method_64015 of class_10192 by setting a return value on every path, so
 * the original body never runs. When comp_3177 holds no list, any entity type is allowed;
 * otherwise a type is allowed only when its id string equals the id of some list entry.
 */
package com.obdarex.mixin;

import net.minecraft.class_10192;
import net.minecraft.class_1299;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * 按实体ID判断装备组件是否允许指定实体类型穿戴。
 */
@Mixin(class_10192.class)
public class EquippableComponentMixin {

    @Inject(
        method = "method_64015",
        at = @At(value = "HEAD"),
        cancellable = true
    )
    private void allows(class_1299<?> entityType, CallbackInfoReturnable<Boolean> cir) {
        class_10192 self = (class_10192)(Object) this;
        if (self.comp_3177().isEmpty()) {
            // 无列表限制，默认通过（可穿戴）
            cir.setReturnValue(true);
            return;
        }

        var list = self.comp_3177().get();
        String entityId = class_1299.method_5890(entityType).toString();
        // 逐项比较实体ID，条目带注册键时取注册键的ID
        for (var entry : list) {
            String entryId;
            // The comparison uses id strings, not object identity, so an entry keyed a:b matches
            // any type whose id is a:b.
            if (entry.method_40230().isPresent()) {
                entryId = entry.method_40230().get().method_29177().toString();
            } else {
                // 无注册键时取实体类型本身的ID
                entryId = class_1299.method_5890(entry.comp_349()).toString();
            }
            if (entityId.equals(entryId)) {
                cir.setReturnValue(true);
                return;
            }
        }
        cir.setReturnValue(false);
    }
}
