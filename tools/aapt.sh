#!/usr/bin/env bash
# Maven calls this in generate-sources: unpacks the AARs (their classes onto the main or test
# class path) and runs Debian's aapt over the app's and the AARs' resources, making R for every
# package and the resource APK (with the assets) that Robolectric loads.
# Usage: tools/aapt.sh <aar dir> <framework-res.apk>
set -e
aars=$1
unpack() {
  for a in "$1"/*.aar; do
    d=${a%.aar}
    rm -rf "$d"; mkdir -p "$d" "$2"
    unzip -qo "$a" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
      if [ -f "$j" ]; then unzip -qqo "$j" -d "$2" -x 'META-INF/*' 2>/dev/null || [ $? = 11 ]; fi  # 11: only META-INF
    done
  done
}
unpack "$aars/main" target/classes
unpack "$aars/test" target/test-classes
res=() pkgs=
for d in "$aars"/main/*/; do
  if [ -d "$d/res" ]; then res+=(-S "$d/res"); fi
  pkgs="$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)"
done
mkdir -p target/generated-sources/r
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -A src/main/assets -I "$2" --extra-packages "${pkgs#:}" -J target/generated-sources/r -F target/resources.ap_
