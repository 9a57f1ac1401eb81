#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (classes into the class folders) and compiles the app's
# resources with theirs into R.java and the resource apk that Robolectric reads.
# Arguments: the build directory and the folder for R.java.
set -euo pipefail
target="$1"; gen="$2"; root="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$gen" "$target/classes" "$target/test-classes"
args=(); pkgs=()
for scope in main test; do
  for aar in "$target/aar-files/$scope"/*.aar; do
    [ -e "$aar" ] || continue
    dir="$target/aars/$scope/$(basename "$aar" .aar)"
    rm -rf "$dir"; mkdir -p "$dir"; unzip -qo "$aar" -d "$dir"
    [ "$scope" = main ] && classes="$target/classes" || classes="$target/test-classes"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes"
    [ "$scope" = main ] || continue
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  done
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" -J "$gen" \
  -M "$root/src/main/AndroidManifest.xml" -S "$root/src/main/res" "${args[@]}" \
  -A "$root/src/main/assets" -I /usr/share/android-framework-res/framework-res.apk \
  -F "$target/app.ap_"
