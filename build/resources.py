#!/usr/bin/env python3
"""Links the app's resources the way the Android build does, with Debian's aapt2.

Usage: resources.py <app-module-dir> <libs-target-dir>
- compiles src/main/res, links it with every AAR's compiled res against Debian's framework-res.apk
  into target/resources.ap_ (assets included) and target/generated-sources/r (com.eldavo.task.R);
- writes each library package's R class, with only the symbols the linked R.txt holds, each field
  pointing at com.eldavo.task.R (as the Android build does);
- writes com/android/tools/test_config.properties for Robolectric.
"""
import os, re, subprocess, sys

app = os.path.abspath(sys.argv[1])
libs = os.path.abspath(sys.argv[2])
root = os.path.dirname(app)
main = os.path.join(root, "src", "main")
target = os.path.join(app, "target")
gen = os.path.join(target, "generated-sources", "r")
os.makedirs(gen, exist_ok=True)
PKG = "com.eldavo.task"


def run(*cmd):
    subprocess.run(cmd, check=True)


aar_res = os.path.join(libs, "aar-res")
zips = sorted(f for f in os.listdir(aar_res) if f.endswith(".zip"))
app_zip = os.path.join(target, "app-res.zip")
if os.path.exists(app_zip):
    os.remove(app_zip)
run("aapt2", "compile", "--dir", os.path.join(main, "res"), "-o", app_zip)
cmd = ["aapt2", "link", "-I", "/usr/share/android-framework-res/framework-res.apk",
       "--manifest", os.path.join(main, "AndroidManifest.xml"), "--auto-add-overlay",
       "--java", gen, "--custom-package", PKG, "--output-text-symbols", os.path.join(target, "R.txt"),
       "--no-version-vectors",
       "-o", os.path.join(target, "resources.ap_")]
if os.path.isdir(os.path.join(main, "assets")):
    cmd += ["-A", os.path.join(main, "assets")]
for z in zips:
    cmd += ["-R", os.path.join(aar_res, z)]
cmd += ["-R", app_zip]
run(*cmd)

linked = set()
for line in open(os.path.join(target, "R.txt")):
    parts = line.split()
    linked.add((parts[1], parts[2]))

done = {PKG}
for line in open(os.path.join(aar_res, "packages.txt")):
    name, pkg = line.split()
    rtxt = os.path.join(libs, "aar", name, "R.txt")
    if pkg in done or not os.path.exists(rtxt):
        continue
    done.add(pkg)
    types = {}
    for entry in open(rtxt):
        parts = entry.split()
        if len(parts) < 3 or (parts[1], parts[2]) not in linked:
            continue
        types.setdefault(parts[1], []).append((parts[0], parts[2]))
    out = ["package %s;" % pkg, "", "public final class R {"]
    for t, fields in sorted(types.items()):
        out.append("  public static final class %s {" % t)
        for kind, f in fields:
            jt = "int[]" if kind == "int[]" else "int"
            out.append("    public static final %s %s = %s.R.%s.%s;" % (jt, f, PKG, t, f))
        out.append("  }")
    out.append("}")
    d = os.path.join(gen, *pkg.split("."))
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "R.java"), "w").write("\n".join(out) + "\n")

cfg = os.path.join(target, "test-config", "com", "android", "tools")
os.makedirs(cfg, exist_ok=True)
open(os.path.join(cfg, "test_config.properties"), "w").write(
    "android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n"
    % (os.path.join(main, "AndroidManifest.xml"), os.path.join(target, "resources.ap_"), PKG))
