package com.obdarex.item;

import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

/**
 * 自定义物品定义数据类，对应datapack中的item JSON文件
 */
public class CustomItemData {
    /**
     * 所在命名空间名称
     */
    public String namespace;

    /**
     * 物品ID，取自 JSON 中的 item_id 字段
     */
    @SerializedName("item_id")
    public String itemId;

    /**
     * 物品独立组件（最终将被解析为DataComponentPatch）
     * 使用JsonElement保留以便在注册时再解析
     */
    @SerializedName("components")
    public JsonElement componentsJson;
}
