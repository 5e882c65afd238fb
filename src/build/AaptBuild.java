/*
 * Runs aapt twice from main, in a fixed order. The static paths are set before aapt() reads them.
 * Pass one is only dumped to learn which R.java names exist, and pass two, steered by the
 * generated public.xml, yields the table and the library R sources. swapType is the one id mapping
 * used everywhere: it exchanges type 0x01 with the attr type and is its own inverse, so it turns
 * R.java ids into what aapt must see and turns aapt's output back into R.java ids. swapApk walks
 * the binary chunks of resources.arsc and of compiled XML through swapArsc, swapPackage, swapXml
 * and swapValue, rewriting bytes in place, while run() turns any non-zero exit of an external
 * command into an exception.
 */
import java.io.*;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Android resource step of the Maven build (run with the JDK's single-file source launcher):
 *
 *   java src/build/AaptBuild.java BASEDIR BUILD_DIR
 *
 * 1. Puts the classes of the AAR dependencies on the class path: classes.jar and libs/*.jar of every AAR
 *    listed in BUILD_DIR/aar-main.classpath are unpacked into BUILD_DIR/classes, those only in
 *    BUILD_DIR/aar-test.classpath (test scope, e.g. androidx.test:monitor) into BUILD_DIR/test-classes.
 *    (Both lists are written by maven-dependency-plugin:build-classpath with includeTypes=aar.)
 * 2. Copies the res/ of each AAR, rewriting the few aapt2-only constructs that aapt v1 rejects, and adds the
 *    res/ of each stand-in in stubs/ that has an AndroidManifest.xml naming its package.
 * 3. Generates values/public.xml from the committed R.java (only for resources that exist, since aapt v1
 *    fails on a public symbol that is not defined), runs Debian's aapt v1, and because aapt v1 insists that
 *    attr is type 0x01 ("First type is not attr!") while R.java has attr at another type id, swaps that
 *    type id back in resources.arsc, in every compiled XML and in the library R.java files.
 * 4. Compiles the R classes of the library packages into BUILD_DIR/classes (the app's own R from aapt is
 *    discarded: the committed R.java is compiled by Maven), and writes
 *    BUILD_DIR/test-classes/com/android/tools/test_config.properties for Robolectric.
 */
public class AaptBuild {
    /**
     * Given to aapt with -I so references into the platform's own resources resolve; main checks
     * that it exists before doing any work.
     */
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    /**
     * Set once at the start of main; aapt() reads base for the assets folder and work for its
     * command log, so it must not be called before main has assigned them.
     */
    static Path base, build, work;

    public static void main(String[] args) throws Exception {
        long t0 = System.currentTimeMillis();
        if (!Files.exists(Paths.get(FRAMEWORK)))
            throw new IllegalStateException(FRAMEWORK + " missing: apt-get install aapt android-framework-res");
        base = Paths.get(args[0]).toAbsolutePath();
        build = Paths.get(args[1]).toAbsolutePath();
        work = build.resolve("aapt");
        // The aapt work folder is wiped so files from an earlier run, such as the res of an AAR no
        // longer listed, cannot reach aapt; classes and test-classes are not cleared.
        deleteTree(work);
        Files.createDirectories(work);
        Path classes = Files.createDirectories(build.resolve("classes"));
        Path testClasses = Files.createDirectories(build.resolve("test-classes"));

        // ---- 1. AAR classes
        List<Path> mainAars = readClasspath(build.resolve("aar-main.classpath"));
        // Test entries that repeat a main AAR are dropped, so each AAR is unpacked into exactly
        // one of the two class folders.
        List<Path> testAars = new ArrayList<>(readClasspath(build.resolve("aar-test.classpath")));
        testAars.removeAll(mainAars);
        // A later AAR overwrites a class of the same name from an earlier one, since unpackClasses
        // replaces existing files.
        for (Path aar : mainAars) unpackClasses(aar, classes);
        for (Path aar : testAars) unpackClasses(aar, testClasses);

        // ---- 2. library res
        List<String> resDirs = new ArrayList<>();
        Set<String> libPackages = new TreeSet<>();
        // Sorting by file name fixes the order of the -S folders, so the build does not depend on
        // the order of the classpath file.
        mainAars.sort(Comparator.comparing(p -> p.getFileName().toString()));
        for (Path aar : mainAars) {
            String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
            // Entry names keep their res/ prefix, so files land under out/res, the folder added to
            // resDirs below.
            Path out = work.resolve("lib-res").resolve(name);
            boolean hasRes = false;
            String pkg = null;
            try (ZipFile z = new ZipFile(aar.toFile())) {
                for (ZipEntry e : Collections.list(z.entries())) {
                    if (e.isDirectory()) continue;
                    if (e.getName().equals("AndroidManifest.xml")) {
                        pkg = manifestPackage(new String(z.getInputStream(e).readAllBytes(), StandardCharsets.UTF_8));
                    } else if (e.getName().startsWith("res/")) {
                        hasRes = true;
                        Path f = out.resolve(e.getName());
                        Files.createDirectories(f.getParent());
                        byte[] data = z.getInputStream(e).readAllBytes();
                        // Only XML goes through fixLibraryXml; images and other files are copied
                        // byte for byte.
                        if (e.getName().endsWith(".xml")) data = fixLibraryXml(e.getName(), data);
                        Files.write(f, data);
                    }
                }
            }
            // An AAR with no res/ entry adds neither a folder nor its package, so aapt writes no R
            // class for it.
            if (hasRes) {
                resDirs.add(out.resolve("res").toString());
                libPackages.add(pkg);
            }
        }

        // ---- 2b. res of the stand-ins in stubs/ that ship resources (stubs/NAME/AndroidManifest.xml names the package)
        Path stubs = base.resolve("stubs");
        if (Files.isDirectory(stubs)) {
            try (Stream<Path> s = Files.list(stubs)) {
                // Sorted so the stub folders follow the AARs in a fixed order.
                for (Path d : s.sorted().collect(Collectors.toList())) {
                    Path m = d.resolve("AndroidManifest.xml");
                    if (Files.exists(m) && Files.isDirectory(d.resolve("res"))) {
                        resDirs.add(d.resolve("res").toString());
                        libPackages.add(manifestPackage(Files.readString(m)));
                    }
                }
            }
        }

        // ---- 3. app res + public.xml
        Path manifest = base.resolve("src/main/AndroidManifest.xml");
        String appPackage = manifestPackage(Files.readString(manifest));
        // The app's package is taken out so --extra-packages names only libraries; the app's R
        // still comes from the main manifest and is dropped before compiling.
        libPackages.remove(appPackage);
        Path appRes = work.resolve("app-res");
        Path srcRes = base.resolve("src/main/res");
        // Working on a copy lets the generated public.xml go into values without touching
        // src/main/res; the values folder is created even when the app has no res at all.
        if (Files.isDirectory(srcRes)) copyTree(srcRes, appRes);
        Files.createDirectories(appRes.resolve("values"));
        // Put first in the -S list, which aapt scans left to right with the first match taking
        // precedence, so app resources win over library ones of the same name.
        resDirs.add(0, appRes.toString());

        Path rJava = base.resolve("src/main/java").resolve(appPackage.replace('.', '/')).resolve("R.java");
        Map<String, Integer> fixed = parseRJava(rJava); // "type/javaName" -> id
        // Taken from the first attr field in file order, which parseRJava keeps; e.g. 0x7f040000
        // gives 0x04. With no attr field it stays 1 and every swap leaves ids unchanged.
        int attrType = fixed.entrySet().stream().filter(e -> e.getKey().startsWith("attr/"))
                .map(e -> (e.getValue() >> 16) & 0xff).findFirst().orElse(1);

        // pass 1: which resources exist?
        Path pass1 = work.resolve("pass1.ap_");
        // Without a gen folder this pass only produces an APK to dump; its ids are not used.
        aapt(manifest, resDirs, libPackages, pass1, null);
        Map<String, String> existing = new HashMap<>(); // "type/javaName" -> "type/realName"
        // R.java field names have underscores where real names have dots, dashes or colons, so the
        // key is mangled to match R.java while the value keeps the real name that public.xml
        // needs; e.g. style Theme.Main is keyed style/Theme_Main.
        for (String[] r : dump(pass1)) existing.put(r[1] + "/" + mangle(r[2]), r[1] + "/" + r[2]);

        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<!-- generated from R.java by AaptBuild -->\n<resources>\n");
        Map<String, Integer> pinned = new TreeMap<>();
        int missing = 0;
        // Each R.java entry yields at most one public line, and only when pass 1 found the
        // resource.
        for (Map.Entry<String, Integer> e : fixed.entrySet()) {
            String real = existing.get(e.getKey());
            if (e.getKey().startsWith("id/")) {
                // aapt v1 checks <public> before the @+id of layouts exist, and an id costs nothing:
                // define every id of R.java, which also keeps library ids off these slots
                real = e.getKey();
                // substring(3) strips "id/", so the name written is the R.java field name.
                pub.append(String.format("  <item type=\"id\" name=\"%s\"/>%n", real.substring(3)));
            }
            // Entries with no resource are only counted; they get no public line and are not
            // checked after pass 2.
            if (real == null) { missing++; continue; }
            int id = swapType(e.getValue(), attrType); // aapt v1 must see attr as type 0x01
            String[] tn = real.split("/", 2);
            // e.g. R.java 0x7f010002 with attr type 0x04 is written as 0x7f040002, the slot aapt
            // must fill.
            pub.append(String.format("  <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", tn[0], tn[1], id));
            // pinned keeps the R.java value, not the swapped one, because swapApk turns the final
            // table back to R.java numbering before the check below.
            pinned.put(real, e.getValue());
        }
        pub.append("</resources>\n");
        // Written into the app-res copy, so aapt reads it together with the app's own values.
        Files.writeString(appRes.resolve("values/zz_generated_public.xml"), pub);
        System.out.printf("[aapt] R.java: %d ids, %d pinned in public.xml, %d without a resource yet; attr type 0x%02x%n",
                fixed.size(), pinned.size(), missing, attrType);

        // pass 2: the real build
        Path pass2 = work.resolve("pass2.ap_");
        Path gen = work.resolve("r-src");
        // This pass also writes R.java sources for the app and for every extra package into gen.
        aapt(manifest, resDirs, libPackages, pass2, gen);
        Path apk = build.resolve("resources.ap_");
        // The swapped copy becomes BUILD_DIR/resources.ap_; pass2.ap_ stays unchanged in the work
        // folder.
        swapApk(pass2, apk, attrType);

        // verify the final table against R.java
        Map<String, Integer> actual = new HashMap<>();
        // Keyed by real name, the same keys as pinned.
        for (String[] r : dump(apk)) actual.put(r[1] + "/" + r[2], Integer.parseUnsignedInt(r[0], 16));
        for (Map.Entry<String, Integer> e : pinned.entrySet()) {
            Integer a = actual.get(e.getKey());
            // A pinned resource absent from the final table gives null here and fails the build as
            // well.
            if (!e.getValue().equals(a))
                throw new IllegalStateException("id of " + e.getKey() + " is " + a + ", R.java says " + e.getValue());
        }

        // ---- 4. library R classes
        List<Path> rFiles;
        try (Stream<Path> s = Files.walk(gen)) {
            rFiles = s.filter(p -> p.getFileName().toString().equals("R.java")).collect(Collectors.toList());
        }
        Path appR = gen.resolve(appPackage.replace('.', '/')).resolve("R.java");
        // The app's generated R is dropped because the committed R.java is compiled instead.
        rFiles.remove(appR);
        // aapt wrote these files in its own numbering, so every literal of package 0x7f goes
        // through swapType; e.g. with attr type 0x04, 0x7f010003 becomes 0x7f040003. Only a
        // lowercase 0x7f prefix matches.
        Pattern idLit = Pattern.compile("0x7f([0-9a-fA-F]{6})");
        for (Path f : rFiles) {
            Matcher m = idLit.matcher(Files.readString(f));
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                int id = swapType(0x7f000000 | Integer.parseInt(m.group(1), 16), attrType);
                // The replacement is plain hex text, so it needs no quoting.
                m.appendReplacement(sb, String.format("0x%08x", id));
            }
            m.appendTail(sb);
            Files.writeString(f, sb);
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // Output goes into classes next to the unpacked AAR classes; --release 8 limits bytecode
        // and API to Java 8.
        List<String> jargs = new ArrayList<>(List.of("-nowarn", "-Xlint:-options", "-encoding", "UTF-8", "--release", "8", "-d", classes.toString()));
        rFiles.forEach(p -> jargs.add(p.toString()));
        // run returns 0 on success; with null streams its messages go to the standard streams.
        if (javac.run(null, null, null, jargs.toArray(new String[0])) != 0) throw new IllegalStateException("javac of R classes failed");

        // ---- Robolectric's build system API
        Path props = Files.createDirectories(testClasses.resolve("com/android/tools")).resolve("test_config.properties");
        Properties p = new Properties();
        p.setProperty("android_merged_manifest", manifest.toString());
        p.setProperty("android_resource_apk", apk.toString());
        p.setProperty("android_custom_package", appPackage);
        try (Writer w = Files.newBufferedWriter(props)) { p.store(w, "written by src/build/AaptBuild.java"); }
        System.out.printf("[aapt] %d AARs (%d test-only), %d res dirs, %d library R classes, %d ms%n",
                mainAars.size(), testAars.size(), resDirs.size(), rFiles.size(), System.currentTimeMillis() - t0);
    }

    // ------------------------------------------------------------------ aapt

    static void aapt(Path manifest, List<String> resDirs, Set<String> libPackages, Path apk, Path genDir) throws Exception {
        // -f lets aapt overwrite an existing output, and --auto-add-overlay lets later -S folders
        // add resources the earlier ones lack instead of failing.
        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay",
                "-M", manifest.toString(), "-I", FRAMEWORK));
        for (String d : resDirs) { cmd.add("-S"); cmd.add(d); }
        Path assets = base.resolve("src/main/assets");
        if (Files.isDirectory(assets)) { cmd.add("-A"); cmd.add(assets.toString()); }
        // With this list aapt also writes an R.java for each named package.
        if (!libPackages.isEmpty()) { cmd.add("--extra-packages"); cmd.add(String.join(":", libPackages)); }
        if (genDir != null) {
            Files.createDirectories(genDir);
            // -m creates the package folders under the -J folder, which is where main later looks
            // for each R.java.
            cmd.addAll(List.of("-m", "-J", genDir.toString()));
        }
        cmd.addAll(List.of("-F", apk.toString()));
        // The full command line is saved as work/<apk name>.cmd, e.g. pass1.ap_.cmd, so a failing
        // run can be repeated by hand.
        Files.writeString(work.resolve(apk.getFileName() + ".cmd"), String.join(" ", cmd) + "\n");
        run(cmd);
    }

    /** [hexId, type, name] for every entry of the package (from `aapt dump resources`). */
    static List<String[]> dump(Path apk) throws Exception {
        // Matches lines of the form "spec resource 0x7f010000 pkg:attr/name: flags"; group 1 is
        // the id without 0x, groups 2 and 3 are type and name, and lines of any other shape are
        // skipped.
        Pattern p = Pattern.compile("^\\s*spec resource 0x([0-9a-f]{8}) [^:]+:([^/]+)/(.+): flags");
        List<String[]> out = new ArrayList<>();
        for (String line : run(List.of("aapt", "dump", "resources", apk.toString())).split("\n")) {
            Matcher m = p.matcher(line);
            if (m.find()) out.add(new String[] {m.group(1), m.group(2), m.group(3)});
        }
        return out;
    }

    static String run(List<String> cmd) throws Exception {
        Process pr;
        try {
            // stderr is merged into stdout, so the single read below drains both streams.
            pr = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        } catch (IOException e) {
            throw new IllegalStateException(cmd.get(0) + " not found: apt-get install aapt android-framework-res", e);
        }
        // Reading to the end of the output before waitFor keeps the child from blocking on a full
        // pipe.
        String out = new String(pr.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        if (pr.waitFor() != 0) {
            System.err.println(out);
            // Output is printed only on failure; on success it is returned to the caller, as dump
            // uses it.
            throw new IllegalStateException("failed (" + pr.exitValue() + "): " + String.join(" ", cmd));
        }
        return out;
    }

    // ------------------------------------------------------------------ R.java, names

    static Map<String, Integer> parseRJava(Path rJava) throws IOException {
        // LinkedHashMap keeps file order, which main relies on when it takes the attr type from
        // the first attr field.
        Map<String, Integer> ids = new LinkedHashMap<>();
        // A line naming a nested class sets the type for every field line after it, so each field
        // must sit on its own line below its class.
        Pattern cls = Pattern.compile("static final class (\\w+)");
        Pattern fld = Pattern.compile("public static final int (\\w+)\\s*=\\s*(0x[0-9a-fA-F]+)\\s*;");
        String type = null;
        for (String line : Files.readAllLines(rJava)) {
            Matcher c = cls.matcher(line);
            if (c.find()) { type = c.group(1); continue; }
            Matcher f = fld.matcher(line);
            // styleable fields are skipped as index fields rather than resource ids, and fields
            // before any class line are ignored.
            if (f.find() && type != null && !type.equals("styleable"))
                ids.put(type + "/" + f.group(1), Integer.parseUnsignedInt(f.group(2).substring(2), 16));
        }
        return ids;
    }

    /**
     * e.g. "Widget.Button-Large" becomes "Widget_Button_Large".
     */
    static String mangle(String resName) { return resName.replace('.', '_').replace('-', '_').replace(':', '_'); }

    static String manifestPackage(String xml) {
        // The lazy match stays inside the manifest tag and DOTALL lets it span lines; only a
        // double-quoted package attribute is found, otherwise the method throws.
        Matcher m = Pattern.compile("<manifest[^>]*?\\bpackage\\s*=\\s*\"([^\"]+)\"", Pattern.DOTALL).matcher(xml);
        if (!m.find()) throw new IllegalStateException("no package in manifest");
        return m.group(1);
    }

    /** aapt2-only syntax found in AndroidX/Material AARs, rewritten for aapt v1. */
    static byte[] fixLibraryXml(String name, byte[] data) {
        String s = new String(data, StandardCharsets.UTF_8), o = s;
        // Only files in res/values* folders get the values rewrites; every other XML only gets the
        // @id change.
        if (name.startsWith("res/values")) {
            // <id name="x"/>  ->  <item type="id" name="x"/>
            s = s.replaceAll("<id\\s+name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            // <attr format="float" name="android:alpha"/> inside a styleable: aapt v1 sees a redefinition
            s = s.replaceAll("<attr\\s+format=\"[^\"]*\"\\s+name=\"(android:[^\"]+)\"", "<attr name=\"$1\"");
            // <dimen name="x">30%</dimen>: aapt v1 wants the fraction format spelled out
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([-0-9.]+%p?)</dimen>", "<item name=\"$1\" type=\"dimen\" format=\"fraction\">$2</item>");
            // the same attr listed twice in one declare-styleable
            Matcher m = Pattern.compile("<declare-styleable[^>]*>.*?</declare-styleable>", Pattern.DOTALL).matcher(s);
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                Set<String> seen = new HashSet<>();
                // Only self-closing attrs with a single name attribute are compared, including
                // those stripped of format above; e.g. a, b, a keeps a and b.
                Matcher a = Pattern.compile("<attr name=\"([^\"]+)\"\\s*/>").matcher(m.group());
                StringBuffer sa = new StringBuffer();
                while (a.find()) a.appendReplacement(sa, seen.add(a.group(1)) ? Matcher.quoteReplacement(a.group()) : "");
                a.appendTail(sa);
                // quoteReplacement keeps a $ or backslash in the block from being read as a group
                // reference.
                m.appendReplacement(sb, Matcher.quoteReplacement(sa.toString()));
            }
            m.appendTail(sb);
            s = sb.toString();
        } else {
            // aapt2 accepts a reference to an id that is only created (@+id) in another file
            s = s.replace("\"@id/", "\"@+id/");
        }
        // An unchanged file returns its original bytes, so its encoding is never touched.
        return s.equals(o) ? data : s.getBytes(StandardCharsets.UTF_8);
    }

    // ------------------------------------------------------------------ type id swap (attr <-> 0x01)

    static int swapType(int id, int attrType) {
        // Ids outside package 0x7f, such as platform ids, and all ids when attr already is type
        // 0x01 come back unchanged.
        if ((id >>> 24) != 0x7f || attrType == 1) return id;
        int t = (id >> 16) & 0xff;
        // e.g. attrType 0x04: 0x7f040003 becomes 0x7f010003, 0x7f010005 becomes 0x7f040005,
        // 0x7f020001 stays, and applying it twice restores the id.
        int nt = t == 1 ? attrType : t == attrType ? 1 : t;
        // The mask keeps the package and entry bytes and replaces only the type byte.
        return (id & 0xff00ffff) | (nt << 16);
    }

    static void swapApk(Path in, Path out, int attrType) throws IOException {
        try (ZipFile z = new ZipFile(in.toFile());
             ZipOutputStream zo = new ZipOutputStream(Files.newOutputStream(out))) {
            for (ZipEntry e : Collections.list(z.entries())) {
                byte[] data = z.getInputStream(e).readAllBytes();
                // With attr already at 0x01 every entry is copied as it is.
                if (attrType != 1) {
                    if (e.getName().equals("resources.arsc")) swapArsc(data, attrType);
                    else if (e.getName().endsWith(".xml") && data.length > 8 && data[0] == 3 && data[1] == 0) swapXml(data, attrType);
                }
                // A fresh entry is used instead of e, so sizes recorded for the old data are not
                // carried over to the rewritten data.
                ZipEntry ne = new ZipEntry(e.getName());
                ne.setMethod(e.getMethod());
                // ZipOutputStream needs size, compressed size and CRC before it writes a stored
                // entry; deflated entries get theirs while being written.
                if (e.getMethod() == ZipEntry.STORED) {
                    CRC32 crc = new CRC32();
                    crc.update(data);
                    ne.setSize(data.length);
                    ne.setCompressedSize(data.length);
                    ne.setCrc(crc.getValue());
                }
                zo.putNextEntry(ne);
                zo.write(data);
                zo.closeEntry();
            }
        }
    }

    static void swapValue(ByteBuffer b, int at, int attrType) { // Res_value at 'at'
        // The byte at +3 is the value type and the int at +4 its data; only for the four listed
        // types is the data treated as an id and swapped, while other types keep their data.
        int type = b.get(at + 3) & 0xff;
        if (type == 0x01 || type == 0x02 || type == 0x07 || type == 0x08) b.putInt(at + 4, swapType(b.getInt(at + 4), attrType));
    }

    static void swapArsc(byte[] data, int attrType) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // The header size at offset 2 gives where the first top-level chunk starts; each chunk's
        // size at +4 leads to the next.
        int pos = b.getShort(2) & 0xffff; // after ResTable_header
        while (pos < data.length) {
            int ctype = b.getShort(pos) & 0xffff, csize = b.getInt(pos + 4);
            // Only a chunk whose int at +8 is 0x7f goes to swapPackage; other packages are left
            // alone.
            if (ctype == 0x0200 && b.getInt(pos + 8) == 0x7f) swapPackage(b, pos, attrType);
            pos += csize;
        }
    }

    static void swapPackage(ByteBuffer b, int pkg, int attrType) {
        int headerSize = b.getShort(pkg + 2) & 0xffff, size = b.getInt(pkg + 4);
        // type string pool: index i names type i+1 -> swap the offsets of entries 0 and attrType-1
        int ts = pkg + b.getInt(pkg + 8 + 4 + 256);
        // count is the pool's string count at +8, and the offset array follows the pool header.
        int count = b.getInt(ts + 8), offs = ts + (b.getShort(ts + 2) & 0xffff);
        if (count < attrType) throw new IllegalStateException("no type 0x" + Integer.toHexString(attrType) + " to swap with attr");
        // Exchanging two offsets renames the types without moving any string; e.g. with attrType
        // 4, entries 0 and 3 trade names.
        int o0 = b.getInt(offs), oa = b.getInt(offs + 4 * (attrType - 1));
        b.putInt(offs, oa);
        b.putInt(offs + 4 * (attrType - 1), o0);
        // Child chunks start after the package header and end at the package size.
        for (int pos = pkg + headerSize; pos < pkg + size; ) {
            int ctype = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, csize = b.getInt(pos + 4);
            if (ctype == 0x0202 || ctype == 0x0201) { // typeSpec / type: id byte at +8
                int id = b.get(pos + 8) & 0xff;
                // The same exchange as in swapType, applied to the type byte, so the chunk ids
                // agree with the renamed pool.
                b.put(pos + 8, (byte) (id == 1 ? attrType : id == attrType ? 1 : id));
            }
            if (ctype == 0x0201) {
                // Flag bit 0 marks a sparse type chunk, whose offset table has another layout, so
                // the build stops instead of misreading it.
                if ((b.get(pos + 9) & 0x01) != 0) throw new IllegalStateException("sparse type chunk");
                // n entries, each with a 4-byte offset after the chunk header and counted from the
                // entries start at +16; an offset of -1 means the entry has no value here.
                int n = b.getInt(pos + 12), entries = pos + b.getInt(pos + 16);
                for (int i = 0; i < n; i++) {
                    int off = b.getInt(pos + hsize + 4 * i);
                    if (off == -1) continue;
                    int e = entries + off, esize = b.getShort(e) & 0xffff, flags = b.getShort(e + 2) & 0xffff;
                    if ((flags & 0x0001) != 0) { // map entry: parent, count, then (name, Res_value)*
                        // The parent at +8 is a resource id, so it is swapped; each 12-byte map
                        // item holds a name id, swapped as an id, and a Res_value.
                        b.putInt(e + 8, swapType(b.getInt(e + 8), attrType));
                        int cnt = b.getInt(e + 12);
                        for (int k = 0, m = e + esize; k < cnt; k++, m += 12) {
                            b.putInt(m, swapType(b.getInt(m), attrType));
                            swapValue(b, m + 4, attrType);
                        }
                    } else {
                        // A plain entry has one Res_value right after its header, located by
                        // esize.
                        swapValue(b, e + esize, attrType);
                    }
                }
            }
            pos += csize;
        }
    }

    static void swapXml(byte[] data, int attrType) {
        ByteBuffer b = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        // Starts after the file header, whose size is at offset 2; chunks of other types, such as
        // the string pool, are skipped by size.
        for (int pos = b.getShort(2) & 0xffff; pos < data.length; ) {
            int ctype = b.getShort(pos) & 0xffff, hsize = b.getShort(pos + 2) & 0xffff, csize = b.getInt(pos + 4);
            if (ctype == 0x0180) { // resource map
                // The resource map is a run of 4-byte attribute ids filling the chunk after its
                // header.
                for (int i = pos + hsize; i < pos + csize; i += 4) b.putInt(i, swapType(b.getInt(i), attrType));
            } else if (ctype == 0x0102) { // start element
                int ext = pos + hsize;
                // The attribute extension gives the attribute start at +8, the size at +10 and the
                // count at +12; each attribute's typed value sits 12 bytes in.
                int start = b.getShort(ext + 8) & 0xffff, asize = b.getShort(ext + 10) & 0xffff, n = b.getShort(ext + 12) & 0xffff;
                for (int i = 0; i < n; i++) swapValue(b, ext + start + i * asize + 12, attrType);
            } else if (ctype == 0x0104) { // CDATA
                // The typed value of a text node follows its 4-byte data index.
                swapValue(b, pos + hsize + 4, attrType);
            }
            pos += csize;
        }
    }

    // ------------------------------------------------------------------ files

    static List<Path> readClasspath(Path f) throws IOException {
        if (!Files.exists(f)) return new ArrayList<>();
        // Paths are split on the platform path separator and blanks are dropped; a missing file
        // gives an empty list, and main can sort either result because it is an ArrayList.
        return Arrays.stream(Files.readString(f).trim().split(File.pathSeparator))
                .filter(s -> !s.isBlank()).map(Paths::get).collect(Collectors.toCollection(ArrayList::new));
    }

    static void unpackClasses(Path aar, Path dest) throws IOException {
        try (ZipFile z = new ZipFile(aar.toFile())) {
            for (ZipEntry e : Collections.list(z.entries())) {
                String n = e.getName();
                // Only classes.jar and jars under libs/ are read, each as a nested zip stream
                // without extracting it first.
                if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                    try (ZipInputStream in = new ZipInputStream(z.getInputStream(e))) {
                        for (ZipEntry c; (c = in.getNextEntry()) != null; ) {
                            if (c.isDirectory() || c.getName().equals("META-INF/MANIFEST.MF")) continue;
                            Path f = dest.resolve(c.getName()).normalize();
                            // An entry whose normalized path falls outside dest, such as ../x, is
                            // skipped.
                            if (!f.startsWith(dest)) continue;
                            Files.createDirectories(f.getParent());
                            // Files.copy reads only the current entry from the zip stream, and
                            // REPLACE_EXISTING lets a later jar overwrite a class of the same
                            // name.
                            Files.copy(in, f, StandardCopyOption.REPLACE_EXISTING);
                        }
                    }
                }
            }
        }
    }

    static void copyTree(Path from, Path to) throws IOException {
        try (Stream<Path> s = Files.walk(from)) {
            // Files.walk visits a folder before its contents, so each folder exists before files
            // are copied into it.
            for (Path p : (Iterable<Path>) s::iterator) {
                Path t = to.resolve(from.relativize(p).toString());
                if (Files.isDirectory(p)) Files.createDirectories(t);
                else Files.copy(p, t, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    static void deleteTree(Path p) throws IOException {
        if (!Files.exists(p)) return;
        try (Stream<Path> s = Files.walk(p)) {
            // Reverse order puts children ahead of their folder, so each folder is already empty
            // when it is deleted.
            for (Path f : s.sorted(Comparator.reverseOrder()).collect(Collectors.toList())) Files.delete(f);
        }
    }
}
