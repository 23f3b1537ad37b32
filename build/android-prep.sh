#!/usr/bin/env bash
# Puts the AARs that Maven resolved to use before compilation:
#  - their classes.jar (and libs/*.jar) are unpacked into target/classes, the class path of the
#    compiler and of the tests;
#  - src/main/res is linked with every AAR's res by aapt against Debian's framework-res.apk,
#    making R for com.clickdelivery, the app package, butterknife and each AAR package;
#  - the linked apk is handed to Robolectric through com/android/tools/test_config.properties.
set -euo pipefail
base="${1:-$(cd "$(dirname "$0")/.." && pwd)}"
target="$base/target"
aars="$target/aars"
work="$target/aar-unpacked"
classes="$target/classes"
gen="$target/generated-sources/r"
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$work" "$gen"
mkdir -p "$work" "$classes" "$gen"

res_args=()
# com.appboy.ui: the R of Appboy's UI library (not served; CartActivity reads its id "top").
packages=(gr.bribenor.com.clickdelivery butterknife com.appboy.ui)
for aar in "$aars"/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$work/$name"
  mkdir -p "$dir"
  unzip -q -o "$aar" -d "$dir"
  if [ -f "$dir/classes.jar" ]; then
    unzip -q -o "$dir/classes.jar" -d "$classes"
  fi
  for lib in "$dir"/libs/*.jar; do
    [ -f "$lib" ] && unzip -q -o "$lib" -d "$classes"
  done
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
done

extra=$(IFS=:; echo "${packages[*]}")
res_main=()
[ -d "$base/src/main/res" ] && res_main=(-S "$base/src/main/res")
aapt package -f -m --auto-add-overlay \
  -M "$base/src/main/AndroidManifest.xml" "${res_main[@]}" "${res_args[@]}" \
  -I "$framework" -J "$gen" -F "$target/app.ap_" --extra-packages "$extra"

mkdir -p "$classes/com/android/tools"
cat > "$classes/com/android/tools/test_config.properties" <<PROPS
android_resource_apk=$target/app.ap_
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_custom_package=com.clickdelivery
PROPS
