#!/bin/bash
# Unpacks the Android libraries (AARs) that Maven copied to target/aar and target/test-aar:
# their classes.jar goes to target/classes (target/test-classes), and aapt builds R for the app,
# corelib and every library from src/main/res plus each AAR's res.
set -e
T=${1:-target}
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/generated-sources/r"
mkdir -p "$T/aar-x" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
RES_ARGS=()
PKGS=net.ralrivel.project.corelib:com.easemob.chatuidemo
for kind in aar test-aar; do
  [ -d "$T/$kind" ] || continue
  for a in "$T/$kind"/*.aar; do
    d="$T/aar-x/$(basename "$a" .aar)"
    unzip -q -o "$a" -d "$d"
    out="$T/classes"; [ $kind = test-aar ] && out="$T/test-classes"
    [ -f "$d/classes.jar" ] && unzip -q -o "$d/classes.jar" -d "$out"
    [ $kind = aar ] || continue
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then RES_ARGS+=(-S "$d/res"); fi
  done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res -A src/main/assets "${RES_ARGS[@]}" \
  -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" --extra-packages "$PKGS"
