/*
 * Collects status effect definitions from the effect folder of every data directory that
 * DatapackScanner reports. scan asks DatapackScanner for the JSON files under each directory.
 * parseJson reads each file with Gson, stamps the folder's namespace onto the result and rejects
 * files without an id. Bad files are logged and skipped, so the list holds only parseable
 * definitions. Duplicates across directories are kept here and left for ModEffects to drop.
 */
package com.obdarex.effect;

import com.obdarex.DatapackScanner;
import com.obdarex.Obdarex;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

/**
 * 状态效果专用扫描器
 * 专门用于扫描 data/[namespace]/effect/ 目录下的状态效果JSON文件
 */
public class DatapackEffectScanner {

    private static final Gson GSON = new Gson();

    /**
     * 扫描所有数据命名空间下的状态效果
     * @return 状态效果数据列表
     */
    public static List<CustomEffectData> scan() {
        List<CustomEffectData> result = new ArrayList<>();

        for (Path dataDir : DatapackScanner.getDataDirectories()) {
            List<DatapackScanner.NamespaceFile> files =
                    DatapackScanner.listJsonFiles(dataDir, "effect");

            for (DatapackScanner.NamespaceFile nf : files) {
                // A null result means the file was already logged and skipped. Results follow the
                // order that DatapackScanner returns.
                CustomEffectData data = parseJson(nf.namespace(), nf.path());
                if (data != null) {
                    result.add(data);
                }
            }
        }

        return result;
    }

    /**
     * 解析状态效果JSON文件
     * @param namespace 命名空间
     * @param jsonFile JSON文件路径
     * @return 状态效果数据，失败返回null
     */
    private static CustomEffectData parseJson(String namespace, Path jsonFile) {
        try (InputStream in = Files.newInputStream(jsonFile);
             InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {

            // Gson yields null for an empty file, which is handled below.
            CustomEffectData effectData = GSON.fromJson(reader, CustomEffectData.class);

            if (effectData == null) {
                Obdarex.LOGGER.warn("[ObdaRex] JSON解析结果为空，跳过: {}", jsonFile.getFileName());
                return null;
            }

            // The folder's namespace overwrites any namespace key in the JSON.
            effectData.namespace = namespace;

            // A blank id counts as missing. Other fields may stay null, and ModEffects treats null
            // function names as unset.
            if (effectData.effectId == null || effectData.effectId.isBlank()) {
                Obdarex.LOGGER.warn("[ObdaRex] 缺少必要字段 id，跳过: {}", jsonFile.getFileName());
                return null;
            }

            return effectData;

        } catch (JsonSyntaxException e) {
            Obdarex.LOGGER.warn("[ObdaRex] JSON格式错误，跳过: {} ({})",
                    jsonFile.getFileName(), e.getMessage());
            return null;
        } catch (IOException e) {
            Obdarex.LOGGER.warn("[ObdaRex] 读取文件失败，跳过: {}", jsonFile.getFileName(), e);
            return null;
        }
    }
}
