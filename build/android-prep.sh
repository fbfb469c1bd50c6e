#!/usr/bin/env bash
# Runs in generate-sources (exec-maven-plugin). Inputs: target/aars-main.txt and target/aars-all.txt, written in
# 'initialize' by maven-dependency-plugin:build-classpath (includeTypes=aar): ':'-separated AAR paths in Maven's
# class-path order (direct dependencies first).
# 1) unzip every AAR; classes.jar (+ libs/*.jar) -> target/classes (main scope) or target/test-classes (test only)
# 2) aapt2 (Debian package 'aapt', Android 10) compiles each AAR's res/ and src/main/res, links them against
#    framework-res.apk (API 29): target/resources.ap_ + R.java for the app (all symbols, final ints) and an R.java for
#    each library package (its own R.txt symbols with the app's ids) -> target/generated-sources/aapt
# 3) target/test-classes/com/android/tools/test_config.properties for Robolectric (binary resources mode)
set -euo pipefail
BASE=$1 T=$2 PKG=$3
# 0) the sources in the build: every file of src/main/java except those named in build/left-out.txt (one path a line,
#    '#' starts a comment), linked into target/app-src, the pom's sourceDirectory
rm -rf "$T/app-src"; mkdir -p "$T/app-src"
( cd "$BASE/src/main/java" && find . -type f \( -name '*.kt' -o -name '*.java' \) | sed 's|^\./||' | sort ) > "$T/all-src.txt"
sed -e 's/#.*//' -e 's/[[:space:]]*$//' -e '/^$/d' -e 's|^src/main/java/||' "$BASE/build/left-out.txt" | sort -u > "$T/left-out.txt"
comm -23 "$T/all-src.txt" "$T/left-out.txt" | while read -r f; do
  mkdir -p "$T/app-src/$(dirname "$f")"; ln -s "$BASE/src/main/java/$f" "$T/app-src/$f"
done
FW=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt2 >/dev/null && [ -f "$FW" ] || { echo "need: apt-get install aapt android-framework-res" >&2; exit 1; }
X=$T/aar GEN=$T/generated-sources/aapt FLAT=$T/aapt2
# a fresh target/classes and test-classes each build, so no class of an earlier build stands in for a left-out file
rm -rf "$X" "$GEN" "$FLAT" "$T/classes" "$T/test-classes"; mkdir -p "$X" "$GEN" "$FLAT" "$T/classes" "$T/test-classes/com/android/tools"
IFS=: read -ra MAIN <<<"$(cat "$T/aars-main.txt")"
IFS=: read -ra ALL <<<"$(cat "$T/aars-all.txt")"
declare -A ISMAIN=(); for f in "${MAIN[@]}"; do ISMAIN[$f]=1; done
overlays=() libs=()
for aar in "${ALL[@]}"; do
  [ -n "$aar" ] || continue
  n=$(basename "$aar" .aar) d=$X/$(basename "$aar" .aar)
  mkdir -p "$d"; unzip -qo "$aar" -d "$d"
  dest=$T/test-classes; [ -n "${ISMAIN[$aar]:-}" ] && dest=$T/classes
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] || continue
    # -n: never overwrite, so the first jar in class-path order wins, as on a class path (exit 11 = nothing matched)
    unzip -qqn "$j" -d "$dest" -x 'META-INF/MANIFEST.MF' 'module-info.class' 'META-INF/versions/*' 2>/dev/null || [ $? -eq 11 ]
  done
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [ -s "$d/R.txt" ] && libs+=("$pkg $d/R.txt")
  # API-29 framework-res limits (aapt2 2.19): drop resource dirs for API >= 31 (material 1.6: values-v31/color-v31 use
  # android:color/system_*; at run time the base values then apply) and the one android:lStar styleable entry (core >= 1.7)
  if [ -d "$d/res" ]; then
    rm -rf "$d"/res/*-v3[1-9]
    { grep -rlF '<attr name="android:lStar"/>' "$d/res" || true; } | xargs -r sed -i '\#<attr name="android:lStar"/>#d'
  fi
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    aapt2 compile --dir "$d/res" -o "$FLAT/$n.flata" &
    overlays=(-R "$FLAT/$n.flata" "${overlays[@]}")   # reversed: lowest-level library first, later overlays win
  fi
done
aapt2 compile --dir "$BASE/src/main/res" -o "$FLAT/app.flata" &
wait
assets=$BASE/src/main/assets; [ -d "$assets" ] || { assets=$T/empty-assets; mkdir -p "$assets"; }
aapt2 link -I "$FW" --manifest "$BASE/src/main/AndroidManifest.xml" --auto-add-overlay -A "$assets" \
  --custom-package "$PKG" --java "$GEN" --output-text-symbols "$T/R.txt" -o "$T/resources.ap_" "${overlays[@]}" -R "$FLAT/app.flata"
# library R classes (AGP-style): group R.txt files by package. Styleable X_android_lStar was dropped above; core's
# ColorStateListInflaterCompat still reads R.styleable.ColorStateListItem_android_lStar -> alias it to X_lStar's index
awk '{ print } $2 == "styleable" && $3 ~ /_lStar$/ && $3 !~ /_android_lStar$/ { s = $3; sub(/_lStar$/, "_android_lStar", s); print $1, $2, s, $4 }' \
  "$T/R.txt" > "$T/R-libs.txt"
for pkg in $(printf '%s\n' "${libs[@]}" | cut -d' ' -f1 | sort -u); do
  [ "$pkg" = "$PKG" ] && continue
  files=$(printf '%s\n' "${libs[@]}" | awk -v p="$pkg" '$1 == p { print $2 }')
  mkdir -p "$GEN/${pkg//.//}"
  awk -v pkg="$pkg" -f "$BASE/build/r-from-txt.awk" "$T/R-libs.txt" $files > "$GEN/${pkg//.//}/R.java"
done
cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_merged_assets=$assets
android_custom_package=$PKG
P
echo "android-prep: ${#ALL[@]} AARs unpacked; resources.ap_ and R for $PKG + ${#libs[@]} library R.txt"
