/*
 * Finds data directories from three places and lists the JSON files inside them.
 * getDataDirectories gathers, in order, the data folder on the classloader (inside a jar or on
 * disk), the obdarex/data folder beside the mods directory, and the data folder of each other jar
 * in the mods directory that carries a root marker file. Jar contents are reached through zip file
 * systems, and any opened here are kept in a shared static list until closeAll closes them.
 * Callers pass each returned directory to listJsonFiles and must finish reading before closeAll,
 * since paths inside a closed jar file system can no longer be read.
 */
package com.obdarex;

import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystemNotFoundException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

/**
 * 定位数据包 data 目录并枚举其中的 JSON 文件。
 *
 * <p>职责:
 * <ul>
 *   <li>定位 data/ 目录（classloader jar、文件系统、外部 JAR 三者均支持）</li>
 *   <li>枚举并过滤命名空间下的 JSON 文件（调用方负责读取和解析）</li>
 * </ul>
 */
public final class DatapackScanner {

    /** 外部 JAR 根目录下的标记文件名，带此文件的 JAR 才会被扫描 */
    private static final String MARKER_FILE = ".obdarex";
    /** 内置 data 目录的 classloader 资源路径 */
    private static final String DATA_RESOURCE = "assets/obdarex/data";
    /** 用 URI 打开的 FileSystem 需要手动关闭，记录以便清理 */
    private static final List<FileSystem> openFileSystems = new ArrayList<>();

    private DatapackScanner() {}

    /**
     * 获取所有可用的 data 目录（包含内置 classloader、文件系统、外部 JAR）。
     */
    public static List<Path> getDataDirectories() {
        // The order of the three calls sets the order of the returned list. Each helper logs and
        // swallows its own errors, so a failing source just contributes nothing.
        List<Path> result = new ArrayList<>();
        addClassloaderPath(result);
        addFileSystemPath(result);
        addOtherJarPaths(result);
        return result;
    }

    /**
     * 关闭所有用 URI 打开的 FileSystem。
     * 应在扫描完成后调用（如模组初始化末尾），防止 jar:file: 泄漏。
     */
    public static void closeAll() {
        // Only file systems created by this class are in the list; ones found already open through
        // getFileSystem are left open. A close failure is ignored so that the remaining ones still
        // close.
        for (FileSystem fs : openFileSystems) {
            try { fs.close(); } catch (Exception ignored) {}
        }
        // Clearing drops the references to the closed file systems, so a second closeAll does not
        // touch them again.
        openFileSystems.clear();
    }

    private static void addClassloaderPath(List<Path> result) {
        try {
            // The resource path has no leading slash because ClassLoader.getResource takes paths
            // relative to the classpath root.
            URL url = Obdarex.class.getClassLoader().getResource(DATA_RESOURCE);
            if (url == null) {
                Obdarex.LOGGER.info("[ObdaRex] classloader 未找到内置数据目录: {}", DATA_RESOURCE);
                return;
            }
            URI uri = url.toURI();
            // When the mod runs from a jar, the URL looks like
            // jar:file:/.../mod.jar!/assets/obdarex/data, and Path.of cannot open it until a zip
            // file system for that jar exists.
            if ("jar".equals(uri.getScheme())) {
                FileSystem fs;
                try {
                    // Reuse a file system that is already open for this jar, because creating a
                    // second one would throw FileSystemAlreadyExistsException.
                    fs = FileSystems.getFileSystem(uri);
                } catch (FileSystemNotFoundException e) {
                    fs = FileSystems.newFileSystem(uri, Collections.emptyMap());
                    openFileSystems.add(fs);
                }
                // Inside the zip file system a relative path resolves against the root, so this
                // names the same folder as the resource URL.
                Path jarPath = fs.getPath(DATA_RESOURCE);
                if (Files.isDirectory(jarPath)) {
                    result.add(jarPath);
                }
            } else {
                // Plain file URLs, such as a run from an unpacked build directory, map straight to
                // a path on the default file system.
                Path path = Path.of(uri);
                if (Files.isDirectory(path)) {
                    result.add(path);
                }
            }
        } catch (Exception e) {
            Obdarex.LOGGER.warn("[ObdaRex] 扫描 classloader 数据目录失败", e);
        }
    }

    private static void addFileSystemPath(List<Path> result) {
        Path fsPath = resolveVersionDataDir();
        if (Files.isDirectory(fsPath)) {
            Obdarex.LOGGER.info("[ObdaRex] 扫描文件系统数据目录: {}", fsPath);
            result.add(fsPath);
        } else {
            Obdarex.LOGGER.info("[ObdaRex] 文件系统数据目录不存在: {}", fsPath);
        }
    }

    /**
     * 推断当前版本自己的数据目录。
     *
     * <p>取模组 JAR 所在目录的上一级目录，返回其下的 obdarex/data/；
     * 推断失败时回退到工作目录下的 obdarex/data/。
     */
    static Path resolveVersionDataDir() {
        try {
            String location = Obdarex.class.getProtectionDomain()
                    .getCodeSource().getLocation().getPath();
            // Decoding turns escapes such as %20 back into spaces, so folder names containing
            // spaces resolve.
            String decoded = URLDecoder.decode(location, StandardCharsets.UTF_8);
            // A Windows location arrives as /C:/game/mods/mod.jar, and dropping the first
            // character gives C:/game/mods/mod.jar, which Path.of accepts. The length check keeps
            // charAt in range on short strings.
            if (decoded.startsWith("/") && decoded.length() > 2 && decoded.charAt(2) == ':') {
                decoded = decoded.substring(1);
            }
            Path self = Path.of(decoded).toAbsolutePath();

            // For /game/v1/mods/mod.jar, modsDir is /game/v1/mods, versionDir is /game/v1, and
            // the result is /game/v1/obdarex/data.
            Path modsDir = self.getParent();
            if (modsDir != null) {
                Path versionDir = modsDir.getParent();
                // The version directory must already exist; otherwise the fallback below is used.
                if (versionDir != null && Files.isDirectory(versionDir)) {
                    return versionDir.resolve("obdarex").resolve("data");
                }
            }
        } catch (Exception e) {
            Obdarex.LOGGER.warn("[ObdaRex] 推断版本目录失败，回退到默认路径", e);
        }
        // This is reached on any exception, on a missing parent, or when versionDir is not a
        // directory. The returned path may not exist; addFileSystemPath checks it.
        return Path.of(System.getProperty("user.dir"), "obdarex", "data");
    }

    /**
     * 扫描 mods/ 目录下其他带 .obdarex 标记的 JAR，将其 data 目录加入列表。
     */
    private static void addOtherJarPaths(List<Path> result) {
        Path modsDir = findModsDir();
        // A null result means the code runs from a directory rather than a jar, so there is no
        // mods folder to search.
        if (modsDir == null || !Files.isDirectory(modsDir)) return;

        try (Stream<Path> jars = Files.list(modsDir)) {
            for (Path jar : (Iterable<Path>) jars::iterator) {
                // Only names ending in .jar are opened. The mod's own jar is skipped here and left
                // to the classloader lookup.
                if (!jar.getFileName().toString().endsWith(".jar")) continue;
                if (isOwnJar(jar)) continue;

                try {
                    URI jarUri = URI.create("jar:" + jar.toUri().toASCIIString());
                    FileSystem fs;
                    try {
                        fs = FileSystems.getFileSystem(jarUri);
                    } catch (FileSystemNotFoundException fe) {
                        fs = FileSystems.newFileSystem(jarUri, Collections.emptyMap());
                        // A file system opened here is recorded even when the jar turns out to
                        // lack the marker, so closeAll still releases it.
                        openFileSystems.add(fs);
                    }

                    // The continue skips only this jar, and the loop moves on to the next file.
                    if (!Files.exists(fs.getPath("/" + MARKER_FILE))) continue;

                    Path dataDir = fs.getPath("/" + DATA_RESOURCE);
                    if (Files.isDirectory(dataDir)) {
                        result.add(dataDir);
                    }
                } catch (Exception e) {
                    // A jar that cannot be opened, such as a damaged archive, is logged by name,
                    // and the scan continues with the next one.
                    Obdarex.LOGGER.warn("[ObdaRex] 扫描外部JAR失败: {} ({})",
                            jar.getFileName(), e.getMessage());
                }
            }
        } catch (Exception e) {
            Obdarex.LOGGER.warn("[ObdaRex] 扫描 mods 目录失败", e);
        }
    }

    private static Path findModsDir() {
        try {
            String location = Obdarex.class.getProtectionDomain()
                    .getCodeSource().getLocation().getPath();
            String decoded = URLDecoder.decode(location, StandardCharsets.UTF_8);
            if (decoded.startsWith("/") && decoded.length() > 2 && decoded.charAt(2) == ':') {
                decoded = decoded.substring(1);
            }
            Path self = Path.of(decoded).toAbsolutePath();
            // Running from an unpacked classes directory gives a directory location, so there is
            // no jar whose parent could be taken.
            if (Files.isDirectory(self)) return null;
            return self.getParent();
        } catch (Exception e) {
            Obdarex.LOGGER.warn("[ObdaRex] 查找 mods 目录失败", e);
            return null;
        }
    }

    private static boolean isOwnJar(Path jar) {
        try {
            String location = Obdarex.class.getProtectionDomain()
                    .getCodeSource().getLocation().getPath();
            String decoded = URLDecoder.decode(location, StandardCharsets.UTF_8);
            if (decoded.startsWith("/") && decoded.length() > 2 && decoded.charAt(2) == ':') {
                decoded = decoded.substring(1);
            }
            // Both sides are made absolute and normalized, so that different relative forms or
            // ./.. segments naming the same file compare equal.
            Path self = Path.of(decoded).toAbsolutePath().normalize();
            return self.equals(jar.toAbsolutePath().normalize());
        } catch (Exception e) {
            // On failure the jar is not treated as the mod's own, so it gets scanned.
            return false;
        }
    }

    // ─── 目录枚举 ──────────────────────────────────────────────

    /**
     * 扫描一个 dataDir（如 {version}/obdarex/data/），枚举出所有命名空间下的 JSON。
     * 跳过 minecraft 命名空间。
     *
     * @param dataDir 数据包根目录（含 {namespace} 子目录）
     * @param subDir  子目录名（如 "item"、"block"）
     * @return JSON 文件记录列表
     */
    public static List<NamespaceFile> listJsonFiles(Path dataDir, String subDir) {
        List<NamespaceFile> result = new ArrayList<>();
        // Each direct child directory of dataDir is a namespace, and plain files at that level are
        // ignored.
        try (Stream<Path> namespaces = Files.list(dataDir)) {
            for (Path nsDir : (Iterable<Path>) namespaces::iterator) {
                if (!Files.isDirectory(nsDir)) continue;
                String namespace = nsDir.getFileName().toString();
                if ("minecraft".equals(namespace)) continue;

                Path subDirPath = nsDir.resolve(subDir);
                if (!Files.isDirectory(subDirPath)) continue;

                // Only direct children of data/<namespace>/<subDir> are listed. Nested folders are
                // not descended into, and the order follows Files.list.
                try (Stream<Path> jsonFiles = Files.list(subDirPath)) {
                    for (Path jsonFile : (Iterable<Path>) jsonFiles::iterator) {
                        if (!jsonFile.getFileName().toString().endsWith(".json")) continue;
                        result.add(new NamespaceFile(namespace, jsonFile));
                    }
                } catch (Exception e) {
                    // A failure in one namespace is logged, and the loop goes on with the others.
                    Obdarex.LOGGER.warn("[ObdaRex] 无法读取目录: {}", subDirPath, e);
                }
            }
        } catch (Exception e) {
            Obdarex.LOGGER.error("[ObdaRex] 遍历数据目录失败: {}", dataDir, e);
        }
        // If listing dataDir itself fails, the list holds whatever was collected before the error,
        // which is empty when the directory cannot be opened.
        return result;
    }

    /** 命名空间 + 文件路径 的组合记录。 */
    public record NamespaceFile(String namespace, Path path) {}
}
