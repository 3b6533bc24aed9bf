#!/bin/bash
# Android build steps that Maven has no plugin for here. Called by the pom (generate-sources) with the
# build directory. Unpacks each AAR that copy-dependencies left in target/aars, puts its classes in
# target/classes (the one folder that both compilers and Surefire see), then runs Debian's aapt over
# the app's and the libraries' resources: R sources for every package, and target/resources.ap_,
# which Robolectric loads as the app's resources and assets.
set -euo pipefail
target=$1
root=$(cd "$target/.." && pwd)
aars=$target/aars unpacked=$target/aar classes=$target/classes assets=$target/assets gen=$target/generated-sources/r
mkdir -p "$unpacked" "$classes" "$assets" "$gen"

packages=() resdirs=()
for aar in "$aars"/*.aar; do
  dir=$unpacked/$(basename "$aar" .aar)
  if [ ! -d "$dir" ]; then
    unzip -q -o "$aar" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && unzip -q -o "$jar" -d "$classes"
    done
    if [ -d "$dir/res" ]; then
      # aapt v1 knows neither <id name=…/> nor a format on an android: attribute in a styleable.
      find "$dir/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
        -e 's#<id name=#<item type="id" name=#g' \
        -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
        -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    fi
  fi
  [ -d "$dir/assets" ] && cp -r "$dir/assets/." "$assets/"
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    resdirs+=(-S "$dir/res")
    packages+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
  fi
done
[ -d "$root/src/main/assets" ] && cp -r "$root/src/main/assets/." "$assets/"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -m -f --auto-add-overlay \
  -M "$root/src/main/AndroidManifest.xml" \
  -I /usr/share/android-framework-res/framework-res.apk \
  -S "$root/src/main/res" "${resdirs[@]}" \
  -J "$gen" --extra-packages "$extra" \
  -A "$assets" -F "$target/resources.ap_"
