#!/usr/bin/env bash
# Android resource step of the Maven build (generate-sources):
# puts each unpacked AAR's classes on the class path (target/classes), links
# src/main/res with the AARs' res through Debian's aapt, writes R for the app
# and for each library package, and the resource APK Robolectric loads.
set -euo pipefail
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
cd "$(dirname "$0")/.."
T=target
mkdir -p $T/classes $T/generated-sources/r $T/aar
RES=(-S src/main/res)
PKGS=(com.brameren)  # the game module (com/brameren) reads its own R
for f in $T/aar-files/*.aar; do
  d=$T/aar/$(basename "$f" .aar)
  [ -d "$d" ] && [ "$d" -nt "$f" ] || { rm -rf "$d"; unzip -qo "$f" -d "$d"
    # aapt 10 reads no <id/> tag and takes a format on an android: attribute
    # in a styleable as a second definition: write both in the older form
    [ -d "$d/res" ] && find "$d/res" -path '*values*' -name '*.xml' -exec sed -i -E \
      -e 's/<id name=/<item type="id" name=/g' \
      -e 's/<attr format="[^"]+" name="(android:[^"]+)"/<attr name="\1"/g' {} +; }
done
for aar in $T/aar/*/; do
  for jar in "$aar"classes.jar "$aar"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes
  done
  [ -d "$aar"res ] && [ -n "$(ls -A "$aar"res)" ] && RES+=(-S "${aar}res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
done
for r in build/res-fix/*/; do [ -d "$r" ] && RES+=(-S "$r"); done
ASSETS=()
[ -d src/main/assets ] && ASSETS=(-A src/main/assets)
EXTRA=$(IFS=:; echo "${PKGS[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M src/main/AndroidManifest.xml "${RES[@]}" "${ASSETS[@]}" \
  -I "$FRAMEWORK" -J $T/generated-sources/r ${EXTRA:+--extra-packages $EXTRA} \
  -F $T/resources.ap_
