#!/bin/bash
# Unpacks the AARs Maven resolved, puts their classes on the class path,
# and runs Debian's aapt over the app's and every AAR's res/.
# Called by exec-maven-plugin in generate-sources:
#   aar-prepare.sh <basedir> <build dir> <app package>
# Inputs written by maven-dependency-plugin:build-classpath (Maven's dependency order,
# used as resource priority order):
#   <build>/aar/main.path   AARs of scope compile/runtime  -> <build>/classes
#   <build>/aar/test.path   AARs of scope test             -> <build>/test-classes
#   <build>/aar/apklib.path source libraries (apklib): src/ -> <build>/generated-sources/apklib, res/ merged
set -euo pipefail
BASE=$1; OUT=$2; PKG=$3
FRAMEWORK_RES=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
AAPT=${AAPT:-aapt}
AAR=$OUT/aar
GEN=$OUT/generated-sources/r
APK=$OUT/resources.ap_

command -v "$AAPT" >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res unzip" >&2; exit 1; }
[ -f "$FRAMEWORK_RES" ] || { echo "missing $FRAMEWORK_RES: apt-get install android-framework-res" >&2; exit 1; }

res_args=(); pkgs=(); i=0
unpack() {   # $1 = path file, $2 = classes destination
  local list; list=$(cat "$1"); [ -n "$list" ] || return 0
  local IFS=:
  for f in $list; do
    i=$((i+1)); local d; d=$(printf '%s/x/%02d-%s' "$AAR" "$i" "$(basename "$f" .aar)")
    rm -rf "$d"; mkdir -p "$d" "$2"
    unzip -q -o "$f" -d "$d"
    for j in "$d/classes.jar" "$d"/libs/*.jar; do
      [ -f "$j" ] && unzip -q -o "$j" -d "$2"
    done
    rm -f "$2/META-INF/MANIFEST.MF"
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && res_args+=(-S "$d/res")
    # every library whose R.txt is non-empty needs its own R class
    if [ -s "$d/R.txt" ]; then
      pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
  done
}
rm -rf "$AAR/x"
unpack "$AAR/main.path" "$OUT/classes"
unpack "$AAR/test.path" "$OUT/test-classes"
rm -rf "$OUT/generated-sources/apklib"; mkdir -p "$OUT/generated-sources/apklib"
if [ -s "$AAR/apklib.path" ]; then
  IFS=: read -ra libs < "$AAR/apklib.path" || true
  for f in "${libs[@]}"; do
    i=$((i+1)); d=$(printf '%s/x/%02d-%s' "$AAR" "$i" "$(basename "$f" .apklib)")
    mkdir -p "$d"; unzip -q -o "$f" -d "$d"
    cp -r "$d/src/." "$OUT/generated-sources/apklib/"
    res_args+=(-S "$d/res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  done
fi

extra=$(printf '%s\n' "${pkgs[@]}" | { grep -vx -e "$PKG" -e '' || true; } | sort -u | paste -sd: -)
extra_args=(); [ -n "$extra" ] && extra_args=(--extra-packages "$extra")
rm -rf "$GEN"; mkdir -p "$GEN"
assets=(); [ -d "$BASE/src/main/assets" ] && assets=(-A "$BASE/src/main/assets")
"$AAPT" package -f -m --auto-add-overlay \
  -M "$BASE/src/main/AndroidManifest.xml" \
  -S "$BASE/src/main/res" "${res_args[@]}" "${assets[@]}" \
  -I "$FRAMEWORK_RES" \
  "${extra_args[@]}" \
  -J "$GEN" -F "$APK"
# the app's own Manifest.java (src/main/java) already holds the permission names aapt writes
rm -f "$GEN/${PKG//.//}/Manifest.java"
