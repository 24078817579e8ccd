#!/usr/bin/env python3
"""Build step run by pom.xml: unpacks the AARs that Maven copied into target/aars (and target/test-aars),
puts their classes on the class path (the output folder, or the tests' one), runs Debian's aapt on the
app's res/ and the AARs' res/, and adds the app's assets/ to the package that aapt made.

aapt (the old one) reads the resources of newer AARs only after small rewrites, done on copies:
<id name=".."/> becomes <item type="id" name=".."/>, a layout's @id/ is @+id/ (the id may stand in a later file), an attribute listed twice in one styleable is
listed once, a framework attribute in a styleable is only referenced, and an attribute that an AndroidX
AAR defines is only referenced by the old support library's AARs (the two define some attributes in
different formats).

usage: aapt.py <target dir> <framework-res.apk> <extra R packages, colon-separated>
"""
import os, re, shutil, subprocess, sys, zipfile

target, framework, extra = sys.argv[1:4]
aars = os.path.join(target, "aars")
classes = os.path.join(target, "classes")
prepared = os.path.join(target, "aar-res")
gen = os.path.join(target, "generated-sources", "r")

ATTR = re.compile(r'<attr\s+((?:[a-z]+="[^"]*"\s*)*?)name="([^"]+)"([^>]*?)(/>|>(.*?)</attr>)', re.S)
STYLEABLE = re.compile(r'(<declare-styleable[^>]*>)(.*?)(</declare-styleable>)', re.S)


def unpack(aars, classes):
    libs = []
    for f in sorted(os.listdir(aars)):
        if not f.endswith(".aar"):
            continue
        d = os.path.join(aars, f[:-4])
        if not os.path.isdir(d):
            with zipfile.ZipFile(os.path.join(aars, f)) as z:
                z.extractall(d)
        jars = [os.path.join(d, "classes.jar")]
        if os.path.isdir(os.path.join(d, "libs")):
            jars += [os.path.join(d, "libs", j) for j in os.listdir(os.path.join(d, "libs"))]
        for j in jars:
            if os.path.isfile(j):
                with zipfile.ZipFile(j) as z:
                    for n in z.namelist():
                        if n.endswith(".class") and not os.path.exists(os.path.join(classes, n)):
                            z.extract(n, classes)
        libs.append(d)
    return libs


def package_of(lib):
    m = re.search(r'package="([^"]+)"', open(os.path.join(lib, "AndroidManifest.xml"), encoding="utf-8").read())
    return m.group(1) if m else None


def defined_attrs(text):
    names = set()
    for m in ATTR.finditer(text):
        if 'format="' in m.group(1) + m.group(3) or (m.group(5) or "").strip():
            names.add(m.group(2))
    return names


def prepare(lib, androidx_attrs, support):
    src = os.path.join(lib, "res")
    dst = os.path.join(prepared, os.path.basename(lib))
    if os.path.isdir(dst):
        return dst
    shutil.rmtree(dst + ".tmp", ignore_errors=True)
    shutil.copytree(src, dst + ".tmp")
    for root, _, files in os.walk(dst + ".tmp"):
        for f in files:
            p = os.path.join(root, f)
            if not p.endswith(".xml"):
                continue
            t = open(p, encoding="utf-8").read()
            if not os.path.basename(root).startswith("values"):
                open(p, "w", encoding="utf-8").write(t.replace('"@id/', '"@+id/'))
                continue
            t = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', t)

            def styleable(m):
                seen = set()

                def entry(a):
                    name = a.group(2)
                    if name in seen:
                        return ""
                    seen.add(name)
                    if name.startswith("android:") or (support and name in androidx_attrs):
                        return '<attr name="%s"/>' % name
                    return a.group(0)
                return m.group(1) + ATTR.sub(entry, m.group(2)) + m.group(3)

            def top(text):
                if not support:
                    return text
                return ATTR.sub(lambda a: "" if a.group(2) in androidx_attrs else a.group(0), text)
            out, last = [], 0
            for m in STYLEABLE.finditer(t):
                out += [top(t[last:m.start()]), styleable(m)]
                last = m.end()
            t = "".join(out) + top(t[last:])
            open(p, "w", encoding="utf-8").write(t)
    os.rename(dst + ".tmp", dst)
    return dst


# the test class path gets the classes of the AARs that only the tests use (androidx.test:monitor)
unpack(os.path.join(target, "test-aars"), os.path.join(target, "test-classes"))
libs = [l for l in unpack(aars, classes) if os.path.isdir(os.path.join(l, "res"))]
support = {l for l in libs if package_of(l) and package_of(l).startswith("android.support")}
androidx_attrs = set()
for l in libs:
    if l not in support:
        for root, _, files in os.walk(os.path.join(l, "res")):
            for f in files:
                if os.path.basename(root).startswith("values"):
                    androidx_attrs |= defined_attrs(open(os.path.join(root, f), encoding="utf-8").read())
res = [prepare(l, androidx_attrs, l in support) for l in libs]
packages = sorted({package_of(l) for l in libs if package_of(l)} | set(extra.split(":")))
os.makedirs(gen, exist_ok=True)
cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
       "-M", "src/main/AndroidManifest.xml", "-S", "src/main/res"]
for r in res:
    cmd += ["-S", r]
cmd += ["-I", framework, "-J", gen, "--extra-packages", ":".join(packages),
        "-F", os.path.join(target, "resources.ap_")]
rc = subprocess.call(cmd)
# assets go into the package after aapt: the code names fonts that differ only in case (Bold.otf and
# bold.otf), which aapt refuses in one assets folder
if rc == 0 and os.path.isdir("src/main/assets"):
    with zipfile.ZipFile(os.path.join(target, "resources.ap_"), "a") as z:
        for root, _, files in os.walk("src/main/assets"):
            for f in files:
                p = os.path.join(root, f)
                z.write(p, "assets/" + os.path.relpath(p, "src/main/assets"), zipfile.ZIP_STORED)
sys.exit(rc)
