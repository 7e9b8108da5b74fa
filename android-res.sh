#!/usr/bin/env bash
# Run by Maven (generate-sources) after maven-dependency-plugin copied every AAR to target/aar.
# Usage: bash android-res.sh <java.home>
#  1. unpacks each AAR; its classes.jar (and libs/*.jar) go into target/classes;
#  2. links the app's res and all AARs' res with aapt 1 into target/app.ap_ (the resource apk Robolectric loads)
#     and writes R.java for the app and for every AAR that has an R.txt (same ids as app.ap_);
#  3. compiles those R classes into target/classes;
#  4. writes com/android/tools/test_config.properties, which Robolectric reads from the test class path.
set -euo pipefail
BIN="$1/bin"; T="$PWD/target"
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
unz() { if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"; else (cd "$2" && "$BIN/jar" xf "$1"); fi; }
rm -rf "$T/aar-x" "$T/r"; mkdir -p "$T/aar-x" "$T/r" "$T/classes" "$T/test-classes/com/android/tools"
RES=(); PKGS=()
for aar in "$T"/aar/*.aar; do
  d="$T/aar-x/$(basename "$aar" .aar)"; mkdir -p "$d"; unz "$aar" "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do if [ -f "$j" ]; then unz "$j" "$T/classes"; fi; done
  if [ -d "$d/res" ]; then  # aapt 1 knows <item type="id" name="x"/>, not the newer shorthand <id name="x"/>
    find "$d/res" -path '*/values*/*.xml' -exec sed -i 's|<id name="\([^"]*\)" */>|<item type="id" name="\1"/>|g' {} +
    RES+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml")"); fi
done
# The first -S wins on conflicts (app over libraries); --auto-add-overlay adds what only libraries define.
aapt package -f -m --auto-add-overlay --no-crunch -I "$FRAMEWORK" \
  -M src/main/AndroidManifest.xml -S src/main/res "${RES[@]}" \
  --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -J "$T/r" -F "$T/app.ap_"
"$BIN/javac" -nowarn -d "$T/classes" $(find "$T/r" -name R.java)
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/app.ap_
android_custom_package=com.talvebex.recorscreen
PROPS
