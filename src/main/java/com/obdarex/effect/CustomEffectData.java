/*
 * Holds one status effect definition as Gson reads it from a datapack JSON file, with namespace
 * filled in from the folder after parsing.
 */
package com.obdarex.effect;

import com.google.gson.annotations.SerializedName;

/**
 * 自定义状态效果数据
 * 从数据包JSON文件中读取的状态效果配置
 */
public class CustomEffectData {

    @SerializedName("id")
    public String effectId;

    public String namespace;

    @SerializedName("tick_function")
    public String tickFunction;

    @SerializedName("start_function")
    public String startFunction;

    @SerializedName("end_function")
    public String endFunction;

    /**
     * These defaults hold only when the JSON omits the key, and ModEffects also copes with a null
     * color or category.
     */
    @SerializedName("color")
    public String color = "0x98D982";

    @SerializedName("category")
    public String category = "beneficial";
}
