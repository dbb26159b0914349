#!/usr/bin/env bash
# Called by Maven in generate-sources with the build folder. Puts the classes of the AARs that
# maven-dependency-plugin copied onto the class paths, and links the app's resources and assets,
# with those of the AARs, into one resource apk and the R classes with Debian's aapt.
set -euo pipefail
target=$1
src=$(cd "$(dirname "$0")" && pwd)/src/main
res=(-S "$src/res")
packages=()
for scope in main test; do
  classes=$target/classes
  [ "$scope" = test ] && classes=$target/test-classes
  mkdir -p "$classes"
  for aar in "$target/aars/$scope"/*.aar; do
    dir=$target/aars/$scope/$(basename "$aar" .aar)
    rm -rf "$dir" && unzip -qo "$aar" -d "$dir"
    unzip -qo "$dir/classes.jar" -d "$classes"
    rm -f "$classes/module-info.class"
    [ "$scope" = main ] || continue
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
  done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M "$src/AndroidManifest.xml" "${res[@]}" -A "$src/assets" \
  -I /usr/share/android-framework-res/framework-res.apk -J "$target/generated-sources/r" \
  --extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$target/resources.ap_"
