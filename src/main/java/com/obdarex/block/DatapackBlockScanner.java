/*
 * scan walks every directory from DatapackScanner.getDataDirectories, lists the JSON files in each
 * namespace's block folder, and parses each file with one shared Gson instance. Only results that
 * pass parseJson's checks are kept. Because some directories live in jar file systems that
 * DatapackScanner.closeAll later closes, scan has to run before that call.
 */
package com.obdarex.block;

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
 * 扫描数据包中自定义方块的 JSON 文件。
 *
 * <p>JSON 路径：
 * {@code data/{namespace}/block/{block_id}.json}
 *
 * <p>委托 {@link DatapackScanner} 处理目录扫描和内置 JAR 支持。
 * 仅负责 Gson 解析和数据填充。
 */
public class DatapackBlockScanner {

    /** 共享的 Gson 实例。 */
    private static final Gson GSON = new Gson();

    /**
     * 扫描所有可用 data 目录，返回所有有效的方块数据包。
     * 包含 jar 内置和自定义数据包，跳过 minecraft 命名空间和畸形 JSON。
     */
    public static List<CustomBlockData> scan() {
        List<CustomBlockData> result = new ArrayList<>();
        // Results keep directory order: classloader data first, then the version folder, then
        // other marked jars. The same block_id appearing in two sources yields two entries.
        for (Path dataDir : DatapackScanner.getDataDirectories()) {
            List<DatapackScanner.NamespaceFile> files = DatapackScanner.listJsonFiles(dataDir, "block");
            for (DatapackScanner.NamespaceFile nf : files) {
                CustomBlockData data = parseJson(nf.namespace(), nf.path());
                if (data != null) {
                    result.add(data);
                }
            }
        }
        return result;
    }

    /**
     * 解析单个 JSON 文件，返回填充了字段的 CustomBlockData，
     * 或 {@code null}（读取失败、JSON 畸形、字段缺失等）。
     */
    private static CustomBlockData parseJson(String namespace, Path jsonPath) {
        try (InputStream in = Files.newInputStream(jsonPath);
             InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            CustomBlockData data = GSON.fromJson(reader, CustomBlockData.class);

            // Gson returns null for an empty file, so that case lands here rather than in a catch.
            if (data == null) {
                Obdarex.LOGGER.warn("[ObdaRex] JSON解析结果为空，跳过: {}", jsonPath.getFileName());
                return null;
            }

            // The namespace comes from the folder name and overwrites any namespace key in the
            // JSON.
            data.namespace = namespace;

            if (data.blockId == null || data.blockId.isBlank()) {
                Obdarex.LOGGER.warn("[ObdaRex] 缺少必要字段 block_id，跳过: {}", jsonPath.getFileName());
                return null;
            }

            if (data.settings == null) {
                // An empty settings object lets callers read settings without a null check, with
                // all of its values left null.
                data.settings = new CustomBlockData.BlockSettings();
            }

            return data;

        } catch (JsonSyntaxException e) {
            Obdarex.LOGGER.warn("[ObdaRex] JSON格式错误，跳过: {} ({})", jsonPath.getFileName(), e.getMessage());
            return null;
        } catch (IOException e) {
            Obdarex.LOGGER.warn("[ObdaRex] 读取文件失败，跳过: {}", jsonPath.getFileName(), e);
            return null;
        }
    }
}
