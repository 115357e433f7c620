#!/bin/bash
# Unpacks the AARs that libs/pom.xml copied into TARGET/aars, merges their classes (classes.jar and
# libs/*.jar) into TARGET/classes, and compiles each AAR's res with aapt2 into TARGET/aar-res/.
# TARGET/aar-res/packages.txt lists "<name> <package>" for every AAR (for the libraries' R classes).
set -e
T="$1"
stamp=$(cd "$T/aars" && ls -l | md5sum | cut -d' ' -f1)
[ -f "$T/aar-res/.stamp" ] && [ "$(cat "$T/aar-res/.stamp")" = "$stamp" ] && exit 0
rm -rf "$T/aar" "$T/aar-res"
mkdir -p "$T/aar" "$T/aar-res" "$T/classes"
: > "$T/aar-res/packages.txt"
for f in "$T"/aars/*.aar; do
  n=$(basename "$f" .aar)
  d="$T/aar/$n"
  mkdir -p "$d"
  (cd "$d" && jar xf "$f")
  for j in "$d/classes.jar" "$d"/libs/*.jar; do
    [ -f "$j" ] && (cd "$T/classes" && jar xf "$j")
  done
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  echo "$n $pkg" >> "$T/aar-res/packages.txt"
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$T/aar-res/$n.zip"
  fi
done
rm -f "$T/classes/module-info.class" "$T"/classes/META-INF/*.SF "$T"/classes/META-INF/*.RSA
echo "$stamp" > "$T/aar-res/.stamp"
