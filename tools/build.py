#!/usr/bin/env python3
"""The build's own steps, run by Maven (pom.xml) after it has resolved the libraries.

  resources      unpack the AAR libraries, compile src/main/res with theirs by aapt, write the R classes
  compile HEAP   compile the files of build-list.txt and stubs/ (Kotlin first, then Java)
  test-compile   compile src/test/java and write Robolectric's test_config.properties
  grow HEAP      add to build-list.txt every file of src/main/java that compiles with the listed ones
"""
import os, re, subprocess, sys, zipfile, shutil, glob

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
SRC = os.path.join(ROOT, "src/main/java")
ASSETS = os.path.join(ROOT, "src/main/assets")
RES = os.path.join(ROOT, "src/main/res")
STUBS = os.path.join(ROOT, "stubs")
TESTS = os.path.join(ROOT, "src/test/java")
LIST = os.path.join(ROOT, "build-list.txt")
# Files that repeat another file's declarations (another version of the same job): they stay out.
REPEATS = os.path.join(ROOT, "build-repeats.txt")
T = os.path.join(ROOT, "target")
AAR = os.path.join(T, "aar")
TOOLS = os.path.join(T, "tools")
GEN_R = os.path.join(T, "generated-sources/r")
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "com.yahoo.mobile.client.android.oldpilot"
# Files that stay out of the build whatever happens (see README): the given partial R classes,
# written anew from the resources, and the pieces that only repeat their class.
OUT = re.compile(r"(^|/)R\.java$|\.\d+\.(kt|java)$")


def run(cmd, **kw):
    return subprocess.run(cmd, text=True, capture_output=True, **kw)


def classpath(scope="main"):
    name = "classpath-main.txt" if scope == "main" else "classpath.txt"
    jars = [j for j in open(os.path.join(T, name)).read().strip().split(os.pathsep) if j.endswith(".jar")]
    for d in sorted(os.listdir(AAR)) if os.path.isdir(AAR) else []:
        jars += sorted(glob.glob(os.path.join(AAR, d, "classes.jar")) + glob.glob(os.path.join(AAR, d, "libs/*.jar")))
    return jars


def aars():
    return [j for j in open(os.path.join(T, "classpath.txt")).read().strip().split(os.pathsep) if j.endswith(".aar")]


def unpack():
    os.makedirs(AAR, exist_ok=True)
    for a in aars():
        dest = os.path.join(AAR, os.path.basename(a)[:-4])
        if os.path.isdir(dest):
            continue
        with zipfile.ZipFile(a) as z:
            for n in z.namelist():
                if n in ("classes.jar", "R.txt", "AndroidManifest.xml") or n.startswith(("libs/", "res/", "assets/")):
                    z.extract(n, dest)


def framework_names():
    out = run(["aapt", "dump", "resources", FRAMEWORK]).stdout
    return set(re.findall(r"android:(\w+/[\w.]+):", out))


LEGACY = ("support-", "exoplayer", "animated-vector-drawable", "appcompat-v7", "design-", "recyclerview-v7")


def filter_library_res(fw):
    """Copies each library's res/ in a form that aapt 1 reads: what is meant for API 30 and later, or
    names a framework resource that API 29 lacks, is left out, and an attribute that an earlier
    library defines is only referenced."""
    import xml.etree.ElementTree as ET
    shutil.rmtree(os.path.join(T, "res-libs"), ignore_errors=True)
    ref = re.compile(r"[@?]android:(?:(\w+)/)?([\w.]+)")
    known = lambda t, n: (t or "attr") + "/" + n in fw
    unknown_ref = lambda text: any(not known(m.group(1), m.group(2)) for m in ref.finditer(text or ""))
    defined = set()
    if os.path.isdir(RES):
        for f in glob.glob(os.path.join(RES, "values*/*.xml")):
            defined.update(re.findall(r'<attr\s+name="(\w+)"\s+format', open(f, encoding="utf-8").read()))

    macros = {}
    expand = lambda text: re.sub(r"@macro/(\w+)", lambda m: macros.get(m.group(1), m.group(0)), text)

    def values(path, dest):
        ET.register_namespace("xliff", "urn:oasis:names:tc:xliff:document:1.2")
        root = ET.fromstring(expand(open(path, encoding="utf-8").read()))
        tree = ET.ElementTree(root)
        for el in list(root):
            name = el.get("name", "")
            if el.tag in ("macro", "overlayable", "staging-public-group", "public"):
                root.remove(el)
            elif el.tag == "id":
                el.tag = "item"
                el.set("type", "id")
            elif el.tag == "attr":
                if name in defined or name.startswith("android:"):
                    root.remove(el)
                else:
                    defined.add(name)
            elif el.tag == "declare-styleable":
                seen = set()
                for a in list(el):
                    n = a.get("name", "")
                    if n in seen or (n.startswith("android:") and not known("attr", n[8:])):
                        el.remove(a)
                        continue
                    seen.add(n)
                    if n in defined or n.startswith("android:"):
                        a.attrib = {"name": n}
                        a.text = None
                        for c in list(a):
                            a.remove(c)
                    elif a.get("format") or len(a):
                        defined.add(n)
            elif el.tag == "style":
                if unknown_ref(el.get("parent")):
                    root.remove(el)
                    continue
                for it in list(el):
                    n = it.get("name", "")
                    if (n.startswith("android:") and not known("attr", n[8:])) or unknown_ref(it.text):
                        el.remove(it)
            elif unknown_ref(ET.tostring(el, encoding="unicode")):
                root.remove(el)
        tree.write(dest, encoding="utf-8", xml_declaration=True)

    def xml(path, dest):
        lines = []
        for line in expand(open(path, encoding="utf-8").read()).replace('"@id/', '"@+id/').split("\n"):
            bad = [m for m in ref.finditer(line) if not known(m.group(1), m.group(2))]
            bad += [m for m in re.finditer(r'android:(\w+)=', line) if not known("attr", m.group(1))]
            bad += [m for m in re.finditer(r'name="android:(\w+)"', line) if not known("attr", m.group(1))]
            if bad:
                if re.match(r"\s*<item\b.*</item>\s*$", line) or re.match(r"\s*<attr\b.*/>\s*$", line):
                    continue
                for m in re.finditer(r'\s[\w:]+="[^"]*"', line):
                    if any(b.start() >= m.start() and b.end() <= m.end() for b in bad):
                        line = line.replace(m.group(0), "", 1)
            lines.append(line)
        open(dest, "w", encoding="utf-8").write("\n".join(lines))

    dirs = []
    for d in sorted(os.listdir(AAR), key=lambda d: (d.startswith(LEGACY), d)):
        src = os.path.join(AAR, d, "res")
        if not os.path.isdir(src):
            continue
        dest = os.path.join(T, "res-libs", d)
        dirs.append(dest)
        os.makedirs(dest)
        macros.clear()
        for f in glob.glob(os.path.join(src, "values*/*.xml")):
            macros.update(re.findall(r'<macro name="(\w+)">([^<]*)</macro>', open(f, encoding="utf-8").read()))
        for dirpath, _, files in os.walk(src):
            api = re.search(r"-v(\d+)", os.path.basename(dirpath))
            if api and int(api.group(1)) > 29:
                continue
            for f in files:
                p = os.path.join(dirpath, f)
                q = os.path.join(dest, os.path.relpath(p, src))
                os.makedirs(os.path.dirname(q), exist_ok=True)
                if not f.endswith(".xml"):
                    shutil.copyfile(p, q)
                elif os.path.basename(dirpath).startswith("values"):
                    values(p, q)
                else:
                    xml(p, q)
    return dirs


def manifest_package(path):
    m = re.search(r'package="([\w.]+)"', open(path, encoding="utf-8").read())
    return m.group(1) if m else None


def code_r_uses():
    """The packages the code takes R from (its imports of R, or its own package), with the names each is read for."""
    uses = {}
    for dirpath, _, files in os.walk(SRC):
        for f in files:
            if not f.endswith((".kt", ".java")) or f == "R.java":
                continue
            text = open(os.path.join(dirpath, f), encoding="utf-8", errors="replace").read()
            names = set(re.findall(r"\bR\.(\w+)\.(\w+)", text))
            pkgs = re.findall(r"^import\s+([\w.]+)\.R(?:\.\w+)*(?:\s+as\s+\w+)?\s*;?\s*$", text, re.M)
            if not pkgs and names:
                m = re.search(r"^package\s+([\w.]+)", text, re.M)
                pkgs = [m.group(1)] if m else []
            for p in pkgs:
                uses.setdefault(p, set()).update(names)
            # An R imported under another name (import pkg.R as Alias) is read as Alias.type.name.
            for p, alias in re.findall(r"^import\s+([\w.]+)\.R\s+as\s+(\w+)\s*$", text, re.M):
                uses.setdefault(p, set()).update(re.findall(r"\b%s\.(\w+)\.(\w+)" % alias, text))
            # Fully qualified reads (pkg.R.type.name) name their package themselves.
            for p, typ, name in re.findall(r"\b([a-z]\w*(?:\.\w+)+)\.R\.(\w+)\.(\w+)", text):
                if not p.startswith("android."):
                    uses.setdefault(p, set()).add((typ, name))
    return uses


def read_symbols(path):
    sym = {}
    for line in open(path):
        kind, typ, name, value = line.rstrip("\n").split(" ", 3)
        sym[(typ, name)] = (kind, value)
    return sym


def write_r(package, entries):
    by_type = {}
    for (typ, name), (kind, value) in sorted(entries.items()):
        by_type.setdefault(typ, []).append((kind, name, value))
    out = ["package %s;\n\npublic final class R {" % package]
    for typ, items in sorted(by_type.items()):
        out.append("    public static final class %s {" % typ)
        for kind, name, value in items:
            if kind == "int[]":
                out.append("        public static final int[] %s = %s;" % (name, value))
            else:
                out.append("        public static final int %s = %s;" % (name, value))
        out.append("    }")
    out.append("}\n")
    d = os.path.join(GEN_R, package.replace(".", "/"))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(out))


def drop_at(path, line, attr):
    """Leaves out of a library resource copy what aapt could not resolve at that line."""
    import xml.etree.ElementTree as ET
    import xml.parsers.expat
    text = open(path, encoding="utf-8").read()
    if os.path.basename(os.path.dirname(path)).startswith("values"):
        spans, stack = [], []
        p = xml.parsers.expat.ParserCreate()
        p.StartElementHandler = lambda n, a: stack.append(p.CurrentLineNumber)
        def end(n):
            start = stack.pop()
            spans.append((len(stack), start, p.CurrentLineNumber))
        p.EndElementHandler = end
        p.Parse(text.encode("utf-8"), True)
        root = ET.fromstring(text)
        kids = sorted(s for s in spans if s[0] == 1)
        for i, (_, a, b) in enumerate(kids):
            if a <= line <= b:
                el = root[i]
                inner = sorted(s for s in spans if s[0] == 2 and a <= s[1] and s[2] <= b)
                hit = [k for k, (_, c, d) in enumerate(inner) if c <= line <= d]
                if el.tag == "style" and hit:
                    el.remove(el[hit[0]])
                else:
                    root.remove(el)
                ET.ElementTree(root).write(path, encoding="utf-8", xml_declaration=True)
                return True
        return False
    lines = text.split("\n")
    for k in range(line - 1 if attr else len(lines), min(line + 20, len(lines))):
        new = re.sub(r'\s[\w:]*%s="[^"]*"' % re.escape(attr), "", lines[k], count=1)
        if new != lines[k]:
            lines[k] = new
            open(path, "w", encoding="utf-8").write("\n".join(lines))
            return True
    return False


KEPT_TYPES = ("id", "string", "drawable", "color", "dimen", "layout", "plurals", "array", "bool", "integer", "menu", "raw", "xml")


def resources():
    unpack()
    fw = framework_names()
    libs = filter_library_res(fw)
    sym_dir = os.path.join(T, "r-symbols")
    os.makedirs(sym_dir, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "-J", os.path.join(T, "aapt-gen"), "-M", MANIFEST, "-I", FRAMEWORK,
           "--auto-add-overlay", "--no-version-vectors", "-F", os.path.join(T, "resources.ap_"),
           "--output-text-symbols", sym_dir]
    # aapt numbers an id where it first meets it, and other names in order, so a layout's edit or a new name may
    # renumber what the last compile's classes inline: each keeps its value there (target/compiled-ids.txt) until
    # the next compile.
    kept, ids = os.path.join(T, "kept-ids"), os.path.join(T, "compiled-ids.txt")
    shutil.rmtree(kept, ignore_errors=True)
    if os.path.exists(ids) and os.path.isdir(RES):
        given = set(re.findall(r'type="(\w+)" name="([^"]+)"', open(os.path.join(RES, "values/public.xml")).read()))
        os.makedirs(os.path.join(kept, "values"))
        open(os.path.join(kept, "values/public.xml"), "w").write("<resources>\n%s</resources>\n" % "".join(
            ('<item type="id" name="%s"/>' % n if t == "id" else "") + '<public type="%s" name="%s" id="%s"/>\n' % (t, n, v)
            for t, n, v in (l.split() for l in open(ids)) if (t, n) not in given))
    for d in ([RES] if os.path.isdir(RES) else []) + ([kept] if os.path.isdir(kept) else []) + libs:
        cmd += ["-S", d]
    if os.path.isdir(ASSETS):
        cmd += ["-A", ASSETS]
    os.makedirs(os.path.join(T, "aapt-gen"), exist_ok=True)
    libdir = os.path.join(T, "res-libs") + "/"
    # What was left out of the library copies last time is left out again before aapt runs.
    done_file = os.path.join(T, "res-libs-dropped.txt")
    done = [l.rstrip("\n").split("\t") for l in open(done_file)] if os.path.exists(done_file) else []
    for path, line, attr in done:
        drop_at(path, int(line), attr)
    while True:
        r = run(cmd)
        if not r.returncode:
            break
        fixed = False
        for m in re.finditer(r"^(%s[^:]+):(\d+): error: (?:.*?\(at '([\w:]+)' with value)?" % re.escape(libdir),
                             r.stdout + r.stderr, re.M):
            if drop_at(m.group(1), int(m.group(2)), m.group(3) or ""):
                fixed = True
                done.append((m.group(1), m.group(2), m.group(3) or ""))
        open(done_file, "w").write("".join("\t".join(d) + "\n" for d in done))
        for line in sorted((int(n) for n in re.findall(r"^%s:(\d+): error: Public symbol .* is not defined" % re.escape(
                os.path.join(kept, "values/public.xml")), r.stdout + r.stderr, re.M)), reverse=True):
            fixed = drop_at(os.path.join(kept, "values/public.xml"), line, "") or fixed
        if not fixed:
            sys.exit("aapt failed:\n" + r.stdout + r.stderr)
    sym = read_symbols(os.path.join(sym_dir, "R.txt"))
    newer_framework_attrs(sym)
    shutil.rmtree(GEN_R, ignore_errors=True)
    # Each library's R holds the names of its own R.txt; the project's R classes hold the
    # project's resources and every name the code reads through them.
    classes = {}
    for d in sorted(os.listdir(AAR)):
        man, rtxt = os.path.join(AAR, d, "AndroidManifest.xml"), os.path.join(AAR, d, "R.txt")
        if os.path.isfile(man) and os.path.isfile(rtxt) and os.path.getsize(rtxt):
            names = [tuple(l.split(" ", 3)[1:3]) for l in open(rtxt) if l.strip()]
            classes.setdefault(manifest_package(man), set()).update(names)
    own = read_symbols_of(RES) if os.path.isdir(RES) else set()
    uses = code_r_uses()
    uses.setdefault(APP_PACKAGE, set()).update(own)
    for package, names in uses.items():
        for typ, name in list(names):
            if typ == "styleable":
                names.update(k for k in sym if k[0] == "styleable" and k[1].startswith(name + "_"))
        classes.setdefault(package, set()).update(names)
    for package, names in sorted(classes.items()):
        write_r(package, {k: sym[k] for k in names if k in sym})

def newer_framework_attrs(sym):
    """Styleable entries of android: attributes that the aapt table lacks (API 30 and later) are
    appended to their styleable with the runtime's own attribute id, as the libraries' code reads them."""
    ids = None
    for d in sorted(os.listdir(AAR)):
        rtxt = os.path.join(AAR, d, "R.txt")
        for line in open(rtxt) if os.path.isfile(rtxt) else []:
            kind, typ, name = line.split(" ", 3)[:3]
            parent, _, attr = name.partition("_android_")
            if typ != "styleable" or kind != "int" or not attr or (typ, name) in sym or ("styleable", parent) not in sym:
                continue
            if ids is None:
                jar = next(j for j in classpath("test") if "android-all" in j)
                out = run(["javap", "-constants", "-classpath", jar, "android.R$attr"]).stdout
                ids = dict((m.group(1), int(m.group(2))) for m in re.finditer(r"int (\w+) = (-?\d+);", out))
            if attr in ids:
                kind0, array = sym[("styleable", parent)]
                values = re.findall(r"0x[0-9a-fA-F]+|-?\d+", array)
                sym[("styleable", parent)] = (kind0, "{ %s }" % ", ".join(values + ["0x%08x" % ids[attr]]))
                sym[(typ, name)] = ("int", str(len(values)))


def read_symbols_of(res):
    """The (type, name) pairs that src/main/res itself defines."""
    names = set()
    for dirpath, _, files in os.walk(res):
        for f in files:
            typ = os.path.basename(dirpath).split("-")[0]
            if typ != "values":
                names.add((typ, f.split(".")[0]))
            text = open(os.path.join(dirpath, f), encoding="utf-8", errors="replace").read() if f.endswith(".xml") else ""
            for t, n in re.findall(r'<(string|plurals|dimen|color|integer|bool|fraction|style|attr|declare-styleable|string-array|integer-array|array)\s+name="([^"]+)"', text):
                t = {"declare-styleable": "styleable", "string-array": "array", "integer-array": "array"}.get(t, t)
                names.add((t, n.replace(".", "_").replace(":", "_")))
            for n in re.findall(r'<item\s+[^>]*type="id"[^>]*name="([^"]+)"|<item\s+name="([^"]+)"[^>]*type="id"', text):
                names.add(("id", n[0] or n[1]))
            names.update(("id", n) for n in re.findall(r'@\+id/(\w+)', text))
    return names


def kotlinc(sources, out, cp, heap, extra_java=(), friends=()):
    os.makedirs(out, exist_ok=True)
    tools = lambda *n: os.pathsep.join(os.path.join(TOOLS, x + ".jar") for x in n)
    argfile = out.rstrip("/") + "-kotlinc.args"
    args = ["-d", out, "-classpath", os.pathsep.join(cp), "-jvm-target", "17", "-no-stdlib", "-no-reflect",
            "-module-name", "oldpilot", "-nowarn", "-Xskip-metadata-version-check", "-Xsuppress-version-warnings",
            # android-all carries the framework's own nullability annotations, which the SDK's android.jar
            # leaves out; Kotlin reads framework types as platform types there, as it does here with this.
            "-Xnullability-annotations=@android.annotation:ignore",
            "-Xplugin=" + tools("kotlin-compose-compiler-plugin-embeddable"),
            "-Xplugin=" + tools("kotlin-parcelize-compiler"),
            "-Xplugin=" + tools("kotlin-serialization-compiler-plugin-embeddable"),
            "-Xplugin=" + tools("kotlin-lombok-compiler-plugin-embeddable")]
    # Tests are of the same module as the classes they test, so they see its internal members.
    args += ["-Xfriend-paths=" + ",".join(friends)] if friends else []
    open(argfile, "w").write("\n".join('"%s"' % a for a in args + list(sources) + list(extra_java)))
    cp_compiler = tools("kotlin-compiler-embeddable", "kotlin-stdlib", "kotlin-script-runtime", "kotlin-reflect",
                        "kotlin-daemon-embeddable", "trove4j", "kotlinx-coroutines-core-jvm", "annotations")
    return run(["java", "-Xmx" + heap, "-Xss8m", "-cp", cp_compiler, "org.jetbrains.kotlin.cli.jvm.K2JVMCompiler",
                "@" + argfile])


def javac(sources, out, cp):
    os.makedirs(out, exist_ok=True)
    argfile = out.rstrip("/") + "-javac.args"
    args = ["-d", out, "-classpath", os.pathsep.join(cp), "-processorpath", os.path.join(TOOLS, "lombok.jar"),
            "-source", "17", "-target", "17", "-encoding", "UTF-8", "-nowarn", "-Xmaxerrs", "1000000",
            "-XDsuppressNotes", "-J-Xmx4g"]
    open(argfile, "w").write("\n".join('"%s"' % a for a in args + list(sources)))
    return run(["javac", "@" + argfile])


def own_sources():
    """Files written for the project: stubs/ (its own source root), the server replacements and the device's shadows aside
    (the tests and the start build them)."""
    found = []
    for dirpath, _, files in os.walk(STUBS):
        if os.path.relpath(dirpath, STUBS).split(os.sep)[0] in ("servers", "device"):
            continue
        found += [os.path.join(dirpath, f) for f in files if f.endswith((".kt", ".java"))]
    return sorted(found)


def r_sources():
    found = []
    for dirpath, _, files in os.walk(GEN_R):
        found += [os.path.join(dirpath, f) for f in files if f.endswith(".java")]
    return sorted(found)


def listed(path=LIST):
    if not os.path.exists(path):
        return []
    return [l.strip() for l in open(path) if l.strip() and not l.startswith("#")]


def compile_all(files, out, cp, heap, drop_java=None):
    """Kotlin first (seeing the Java sources), then Java against its output. Returns (kotlin, java) results.
    With drop_java, the Java files that fail are dropped from files and javac runs again until the
    rest compiles (Kotlin is not compiled again for that)."""
    kt = [f for f in files if f.endswith(".kt")]
    java = [f for f in files if f.endswith(".java")]
    shutil.rmtree(out, ignore_errors=True)
    k = kotlinc(kt, out, cp, heap, java + r_sources()) if kt else None
    if k and k.returncode:
        return k, None
    while True:
        j = javac(java + r_sources(), out, [out] + cp)
        bad = drop_java(j) if drop_java and j.returncode else set()
        if not bad & set(java):
            return k, j
        java = [f for f in java if f not in bad]
        files[:] = [f for f in files if f not in bad]


def compile_main(heap):
    files = [os.path.join(SRC, f) for f in listed()] + own_sources()
    # Compiled beside the classes of the last build, which stay in place until this one is done.
    out = os.path.join(T, "classes-new")
    k, j = compile_all(files, out, classpath(), heap)
    for r in (k, j):
        if r and r.returncode:
            sys.exit((r.stdout + r.stderr)[-20000:])
    shutil.rmtree(os.path.join(T, "classes"), ignore_errors=True)
    os.replace(out, os.path.join(T, "classes"))
    open(os.path.join(T, "compiled-ids.txt"), "w").write("".join("%s %s %s\n" % (k[0], k[1], v[1]) for k, v in
        read_symbols(os.path.join(T, "r-symbols", "R.txt")).items() if k[0] in KEPT_TYPES))


def test_compile(heap):
    tests = []
    for dirpath, _, files in os.walk(TESTS):
        tests += [os.path.join(dirpath, f) for f in files if f.endswith((".kt", ".java"))]
    cp = [os.path.join(T, "classes")] + classpath("test")
    out = os.path.join(T, "test-classes")
    # stubs/servers and stubs/device, built below with the tests: the Kotlin tests see their sources.
    stubs = [os.path.join(d, f) for s in ("servers", "device") for d, _, fs in os.walk(os.path.join(STUBS, s)) for f in fs if f.endswith(".java")]
    if tests:
        kt = [f for f in tests if f.endswith(".kt")]
        java = [f for f in tests if f.endswith(".java")]
        os.makedirs(out, exist_ok=True)
        for r in ([kotlinc(kt, out, cp, heap, java + stubs, cp[:1])] if kt else []) + ([javac(java, out, [out] + cp)] if java else []):
            if r.returncode:
                sys.exit((r.stdout + r.stderr)[-20000:])
    # The AAR libraries' classes reach surefire's class path (and Robolectric's, which reads no
    # manifest Class-Path) as one jar that holds them all.
    merged = os.path.join(T, "aar-classes.jar")
    jars = [j for j in classpath("test") if "/target/aar/" in j]
    if not os.path.exists(merged) or os.path.getmtime(merged) < max(os.path.getmtime(j) for j in jars):
        seen = set()
        with zipfile.ZipFile(merged + ".tmp", "w") as z:
            for j in jars:
                with zipfile.ZipFile(j) as src:
                    for n in src.namelist():
                        if n not in seen and not n.endswith("/") and not n.startswith("META-INF/MANIFEST"):
                            seen.add(n)
                            z.writestr(n, src.read(n))
        os.replace(merged + ".tmp", merged)
    # The server replacements of stubs/servers answer the tests as they answer the start (tools/start.sh), each on its
    # loopback address: the test JVM's hosts file gives it their names, and it trusts their certificate (pom.xml).
    # The device's shadows of stubs/device are built with them (robolectric.properties installs them).
    r = javac(stubs, out, [out] + cp)
    if r.returncode:
        sys.exit((r.stdout + r.stderr)[-20000:])
    hosts = [s.split()[1:] for s in re.findall(r'^  "([^"]+)"$', open(os.path.join(ROOT, "tools/start.sh")).read(), re.M)]
    # One hosts file for each of surefire's parallel test JVMs (pom.xml), on loopback addresses of its own.
    for fork in range(1, 5):
        open(os.path.join(T, "test-hosts-%d" % fork), "w").write(("" if any("localhost" in names for names in hosts) else "127.0.0.1 localhost\n") + "".join(
            "127.0.%d.%d %s\n" % (fork, n + 2, " ".join(names)) for n, names in enumerate(hosts)))
    for f in ("test-servers.p12", "test-servers.cer", "test-trust.p12"):
        if os.path.exists(os.path.join(T, f)):
            os.remove(os.path.join(T, f))
    store = ["-storetype", "PKCS12", "-storepass", "changeit"]
    for step in (["-genkeypair", "-alias", "servers", "-keyalg", "RSA", "-validity", "30", "-dname", "CN=servers", "-ext",
                  "san=" + ",".join("dns:" + h for names in hosts for h in names), "-keystore", "test-servers.p12"],
                 ["-exportcert", "-alias", "servers", "-keystore", "test-servers.p12", "-file", "test-servers.cer"],
                 ["-importcert", "-noprompt", "-alias", "servers", "-file", "test-servers.cer", "-keystore", "test-trust.p12"]):
        subprocess.run(["keytool"] + step + store, cwd=T, check=True, capture_output=True)
    d = os.path.join(out, "com/android/tools")
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "test_config.properties"), "w").write(
        "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_merged_assets=%s\nandroid_custom_package=%s\n"
        % (MANIFEST, os.path.join(T, "resources.ap_"), os.path.join(ROOT, "src/main/assets"), APP_PACKAGE))


ERR_KT = re.compile(r"^(?:e: )?(?:file://)?([^:\s]+\.(?:kt|java)):\d+:\d+:? (?:error)?")
ERR_ANY = re.compile(r"(/[^\s:'\"]+\.(?:kt|java))")
ERR_JAVA = re.compile(r"^([^:\s]+\.java):\d+: error")


def failing(result, pattern):
    bad = set()
    for line in (result.stdout + result.stderr).splitlines():
        m = pattern.match(line)
        if m:
            bad.add(m.group(1))
        elif "File being compiled" in line or "Exception while" in line:
            bad.update(ERR_ANY.findall(line))
    return {os.path.join(ROOT, b) for b in bad}


DECL = re.compile(r"^(?:(?:public|private|internal|protected|abstract|open|final|sealed|data|enum|annotation|"
                  r"inline|value|inner|static)\s+)*(?:class|interface|object|enum|@interface|typealias)\s+([A-Z]\w*)", re.M)


def dependents(bad, cand):
    """The candidates that name a class declared in a dropped file: they can't compile without it either."""
    info = {}
    for f in cand | bad:
        text = open(f, encoding="utf-8", errors="replace").read()
        # Names in comments (a KDoc [X]) and in strings (a class loaded by name) are no use of X.
        text = re.sub(r"/\*.*?\*/|(?<![:\"])//[^\n]*", "", text, flags=re.S)
        text = re.sub(r'"(?:\\.|[^"\\\n])*"', '""', text)
        m = re.search(r"^package\s+([\w.]+)", text, re.M)
        info[f] = (m.group(1) if m else "", text)
    names = {}
    for f in bad:
        pkg, text = info[f]
        for n in set(DECL.findall(text)):
            names.setdefault(pkg, set()).add(n)
    if not names:
        return set()
    # A name still declared by a candidate is not gone.
    for f in cand:
        pkg, text = info[f]
        if pkg in names:
            names[pkg] -= set(DECL.findall(text))
    fq = {p + "." + n for p, ns in names.items() for n in ns}
    out = set()
    for f in cand:
        pkg, text = info[f]
        imports = set(re.findall(r"^import\s+([\w.]+)", text, re.M))
        # An explicit import of another package's class of the same simple name shadows the package's own.
        shadowed = {i.rsplit(".", 1)[-1] for i in imports if i.rsplit(".", 1)[0] != pkg}
        # So does a function of the same name that the file declares itself (a composable named like a class).
        shadowed |= set(re.findall(r"\bfun\s+(?:<[^>]*>\s*)?(\w+)\s*\(", text))
        if imports & fq or any(re.search(r"\b%s\b" % n, text) for n in names.get(pkg, set()) - shadowed):
            out.add(f)
    return out


def grow(heap):
    """Compile every candidate, drop the files with errors, repeat until the rest compiles."""
    own = set(own_sources())
    # The listed files compile with the listed ones alone, so no dropped file can take them along.
    kept = own | {os.path.join(SRC, f) for f in listed()}
    cand = set()
    for dirpath, _, files in os.walk(SRC):
        for f in files:
            p = os.path.join(dirpath, f)
            if f.endswith((".kt", ".java")) and not OUT.search(os.path.relpath(p, SRC)):
                cand.add(p)
    cand -= {os.path.join(SRC, f) for f in listed(REPEATS)}
    cand |= own
    cp = classpath()
    out = os.path.join(T, "grow-classes")
    rnd = 0
    dropped_java = []

    def drop_java(j):
        bad = failing(j, ERR_JAVA) - own
        print("  javac: %d fail" % len(bad), flush=True)
        dropped_java.extend(bad)
        return bad

    while True:
        rnd += 1
        start = set(cand)
        k, j = compile_all(sorted(cand), out, cp, heap, drop_java)
        gone = set(dropped_java)
        cand -= gone
        dropped_java.clear()
        while gone:
            gone = dependents(gone, cand) - kept
            cand -= gone
        r, pattern = (k, ERR_KT) if k and k.returncode else (j, ERR_JAVA)
        if not r.returncode:
            if cand != start:
                continue
            break
        bad = failing(r, pattern)
        open(os.path.join(T, "grow-round-%d.log" % rnd), "w").write(r.stdout + r.stderr)
        print("round %d: %d files, %d fail (%s)" % (rnd, len(cand), len(bad), "kotlin" if r is k else "java"), flush=True)
        if bad & own:
            print((r.stdout + r.stderr)[-20000:])
            sys.exit("files written for the project fail: %s" % sorted(bad & own))
        if not bad & cand:
            print((r.stdout + r.stderr)[-20000:])
            sys.exit("errors that name no candidate file")
        cand -= bad
        while bad:
            bad = dependents(bad, cand) - kept
            cand -= bad
    before = set(listed())
    now = {os.path.relpath(p, SRC) for p in cand - own}
    lost = before - now
    if lost:
        print("listed files that no longer compile:", *sorted(lost), sep="\n  ")
    open(LIST, "w").write("".join(p + "\n" for p in sorted(now | before)))
    print("build list: %d files (%d new)" % (len(now | before), len(now - before)))


if __name__ == "__main__":
    step = sys.argv[1]
    heap = sys.argv[2] if len(sys.argv) > 2 else "8g"
    {"resources": lambda: resources(), "compile": lambda: compile_main(heap),
     "test-compile": lambda: test_compile(heap), "grow": lambda: grow(heap)}[step]()
