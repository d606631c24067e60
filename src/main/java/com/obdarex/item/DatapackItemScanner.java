/*
 * Finds item definition JSON files in the "item" folder of every data directory that
 * DatapackScanner reports, and turns each one into a CustomItemData holding its namespace, item_id
 * and raw components. scan walks the directories and parseJson reads one file at a time. A file
 * that cannot be read, is malformed or lacks a non-blank item_id is logged and dropped, so one bad
 * file never stops the rest.
 */
package com.obdarex.item;

import com.obdarex.DatapackScanner;
import com.obdarex.Obdarex;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * 自定义物品定义文件扫描器，负责文件扫描和解析。
 */
public class DatapackItemScanner {

    /**
     * Returns a new list, possibly empty, ordered by data directory and then by listing order;
     * ModItems registers in that order, so when ids repeat the earliest entry wins.
     */
    public static List<CustomItemData> scan() {
        List<CustomItemData> result = new ArrayList<>();

        // 在每个数据目录下列出 "item" 目录中的 .json 文件
        for (Path dataDir : DatapackScanner.getDataDirectories()) {
            List<DatapackScanner.NamespaceFile> files = DatapackScanner.listJsonFiles(dataDir, "item");
            for (DatapackScanner.NamespaceFile nf : files) {
                CustomItemData data = parseJson(nf.namespace(), nf.path());
                if (data != null) {
                    result.add(data);
                }
            }
        }

        return result;
    }

    /**
     * 解析单个物品定义JSON文件，无效时返回 null
     */
    private static CustomItemData parseJson(String namespace, Path jsonFile) {
        try (InputStream in = Files.newInputStream(jsonFile);
             InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {

            JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();

            // 必须字段检查
            if (!json.has("item_id")) {
                Obdarex.LOGGER.warn("[ObdaRex] 缺少必要字段 item_id，跳过: {}", jsonFile.getFileName());
                return null;
            }

            CustomItemData item = new CustomItemData();
            item.namespace = namespace;
            item.itemId = json.get("item_id").getAsString();
            // Only empty or whitespace-only ids are rejected here; ids with illegal characters
            // pass and are caught later when ModItems builds the identifier.
            if (item.itemId.isBlank()) {
                Obdarex.LOGGER.warn("[ObdaRex] item_id 为空，跳过: {}", jsonFile.getFileName());
                return null;
            }

            // components 为可选字段
            if (json.has("components")) {
                // Stored unparsed so the components can be parsed at registration time, when
                // entries they depend on may exist; a missing key leaves the field null, which
                // ModItems treats as no components.
                item.componentsJson = json.get("components");
            }

            return item;

        } catch (JsonParseException | IllegalStateException | UnsupportedOperationException e) {
            // The last two come from a root that is no object, or an item_id that is no string.
            Obdarex.LOGGER.warn("[ObdaRex] JSON格式错误，跳过: {} ({})", jsonFile.getFileName(), e.getMessage());
            return null;
        } catch (IOException e) {
            Obdarex.LOGGER.warn("[ObdaRex] 读取文件失败，跳过: {}", jsonFile.getFileName(), e);
            return null;
        }
    }
}
