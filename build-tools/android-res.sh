#!/usr/bin/env bash
# Runs in Maven's generate-sources phase (see pom.xml, maven-antrun-plugin).
# 1. unpacks every AAR that maven-dependency-plugin copied to target/aar/{main,all}
#    and puts its classes.jar (+ libs/*.jar) into target/classes (test-only AARs: target/test-classes);
# 2. compiles app res + every AAR's res with aapt (v1, Debian package "aapt") into
#    target/android/resources.ap_, and writes R.java for each library package to
#    target/generated-sources/aapt (the app's own R is hand-written: aapt's copy is deleted);
# 3. writes com/android/tools/test_config.properties for Robolectric's binary resource mode.
set -euo pipefail

BUILD_DIR=$1      # ${project.build.directory}
MANIFEST=$2       # AndroidManifest.xml of the app
RES_DIR=$3        # app res/
ASSETS_DIR=$4     # app assets/ (may be missing)
SRC_DIR=$5        # src/main/java (to skip library R classes that are hand-written there)
FRAMEWORK_APK=$6  # /usr/share/android-framework-res/framework-res.apk

command -v aapt >/dev/null || { echo "aapt not found: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$FRAMEWORK_APK" ] || { echo "$FRAMEWORK_APK missing: apt-get install android-framework-res" >&2; exit 1; }

OUT=$BUILD_DIR/android
GEN=$BUILD_DIR/generated-sources/aapt
rm -rf "$OUT" "$GEN"
mkdir -p "$OUT/aar" "$OUT/assets" "$GEN" "$BUILD_DIR/classes" "$BUILD_DIR/test-classes/com/android/tools"

app_pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
res_args=(-S "$RES_DIR")
extra_pkgs=()
[ -d "$ASSETS_DIR" ] && cp -R "$ASSETS_DIR/." "$OUT/assets/"

shopt -s nullglob
unz() { unzip -qo "$@" || [ $? -le 1 ]; }   # exit 1 = warnings only (e.g. an empty classes.jar)
for aar in "$BUILD_DIR"/aar/all/*.aar; do
  name=$(basename "$aar" .aar)
  if [ ! -f "$BUILD_DIR/aar/main/$name.aar" ]; then
    # test-scoped AAR (androidx.test:monitor, ...): classes only, for the test class path
    unz "$aar" -d "$OUT/aar/$name"
    unz "$OUT/aar/$name/classes.jar" -d "$BUILD_DIR/test-classes"
    continue
  fi
  dir=$OUT/aar/$name
  unz "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unz "$jar" -d "$BUILD_DIR/classes"
  done
  [ -d "$dir/assets" ] && cp -R "$dir/assets/." "$OUT/assets/"
  if [ -d "$dir/res" ]; then
    # aapt v1 does not know aapt2's short form <id name="x"/>
    { grep -rlZ '<id name=' "$dir"/res/values* 2>/dev/null || true; } \
      | xargs -0 -r sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g'
    res_args+=(-S "$dir/res")
  fi
  if [ -s "$dir/R.txt" ]; then
    pkg=$(sed -n 's/.*[[:space:]]package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    if [ -f "$SRC_DIR/${pkg//.//}/R.java" ]; then
      echo "android-res: $pkg.R is in $SRC_DIR, not generating it"
    elif [ -n "$pkg" ] && [ "$pkg" != "$app_pkg" ]; then
      extra_pkgs+=("$pkg")
    fi
  fi
done

rm -f "$BUILD_DIR/classes/META-INF/MANIFEST.MF" "$BUILD_DIR/test-classes/META-INF/MANIFEST.MF"

extra=$(IFS=:; echo "${extra_pkgs[*]}")
if [ -n "${AAPT2:-}" ]; then
  # optional: aapt2 (x86-64 binary from com.android.tools.build:aapt2:<v>:linux); no "attr must be type 1" rule
  mkdir -p "$OUT/flat"; flats=()
  for ((i = 2; i < ${#res_args[@]}; i += 2)); do   # libraries first (lowest priority), app last
    f=$OUT/flat/lib$i.zip; "$AAPT2" compile --dir "${res_args[i+1]}" -o "$f"; flats+=(-R "$f")
  done
  "$AAPT2" compile --dir "$RES_DIR" -o "$OUT/flat/app.zip"
  "$AAPT2" link -o "$OUT/resources.ap_" -I "$FRAMEWORK_APK" --manifest "$MANIFEST" --auto-add-overlay \
    "${flats[@]}" -R "$OUT/flat/app.zip" -A "$OUT/assets" --java "$GEN" --output-text-symbols "$OUT/R.txt" \
    ${extra:+--extra-packages "$extra"}
else
  # pass 1 finds which of R.java's names exist; pass 2 pins them to R.java's numbers (public.xml)
  HAND_R=$SRC_DIR/${app_pkg//.//}/R.java
  PIN=$OUT/pin-res
  python3 "$(dirname "$0")/pin-res.py" ids "$HAND_R" "$PIN"
  mkdir -p "$OUT/pass1"
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK_APK" -S "$PIN" "${res_args[@]}" -A "$OUT/assets" \
    -J "$OUT/pass1" --output-text-symbols "$OUT/pass1" \
    ${extra:+--extra-packages "$extra"}
  python3 "$(dirname "$0")/pin-res.py" public "$HAND_R" "$OUT/pass1/R.txt" "$PIN" "${res_args[@]/#-S/}"
  aapt package -f -m --auto-add-overlay \
    -M "$MANIFEST" -I "$FRAMEWORK_APK" -S "$PIN" "${res_args[@]}" -A "$OUT/assets" \
    -J "$GEN" -F "$OUT/resources.ap_" --output-text-symbols "$OUT" \
    ${extra:+--extra-packages "$extra"}
fi
# the app's R is hand-written in $SRC_DIR: drop aapt's copy (kept for comparison)
mv "$GEN/${app_pkg//.//}/R.java" "$OUT/R.java.generated"

cat > "$BUILD_DIR/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$(cd "$(dirname "$MANIFEST")" && pwd)/$(basename "$MANIFEST")
android_resource_apk=$OUT/resources.ap_
android_merged_assets=$OUT/assets
android_custom_package=$app_pkg
EOF
echo "android-res: $((${#res_args[@]} / 2)) res dirs, R for: $extra"

# Compare the hand-written app R with the ids aapt gave (pin differing ones in res/values/public.xml)
HAND_R=$SRC_DIR/${app_pkg//.//}/R.java
if [ -f "$HAND_R" ]; then
  awk 'NR == FNR { if ($1 == "int" && $2 != "styleable") id[$2 " " $3] = $4; next }
       match($0, /class [A-Za-z0-9_]+/) { cls = substr($0, RSTART + 6, RLENGTH - 6) }
       cls != "styleable" && match($0, /int [A-Za-z0-9_]+ *= *(0x[0-9a-fA-F]+|[0-9]+) *;/) {
         split(substr($0, RSTART + 4, RLENGTH - 5), kv, /[ =]+/)
         v = kv[2]; if (v !~ /^0x/) v = sprintf("0x%08x", v); v = tolower(v)
         k = cls " " kv[1]; n++
         if (!(k in id)) { missing++; if (missing <= 10) print "android-res: WARN R." cls "." kv[1] " is not a resource of this build" }
         else if (id[k] != v) { bad++; if (bad <= 20) print "android-res: WARN R." cls "." kv[1] " = " v " but aapt gave " id[k] }
       }
       END { printf "android-res: hand-written R: %d ids, %d differ, %d unknown\n", n, bad, missing }' \
    "$OUT/R.txt" "$HAND_R"
fi
