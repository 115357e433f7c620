#!/usr/bin/env python3
"""Copies ../src/main/java and ../stubs into target/app-src, leaving out the files that
build/excluded.txt lists (shell patterns relative to src/main/java; # starts a comment)."""
import fnmatch, os, shutil, sys

app = os.path.abspath(sys.argv[1])
root = os.path.dirname(app)
out = os.path.join(app, "target", "app-src")
pats = []
for line in open(os.path.join(root, "build", "excluded.txt"), encoding="utf-8"):
    line = line.split("#")[0].strip()
    if line:
        pats.append(line)
if os.path.isdir(out):
    shutil.rmtree(out)
for base, skip in ((os.path.join(root, "src", "main", "java"), True), (os.path.join(root, "stubs"), False)):
    for d, _, files in os.walk(base):
        for f in files:
            src = os.path.join(d, f)
            rel = os.path.relpath(src, base)
            if skip and any(fnmatch.fnmatch(rel, p) for p in pats):
                continue
            dst = os.path.join(out, rel)
            os.makedirs(os.path.dirname(dst), exist_ok=True)
            shutil.copy2(src, dst)
