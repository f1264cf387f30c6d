#!/bin/bash
# Does for the Maven build what the Android Gradle plugin does: unpacks each AAR (copied to
# target/aar-files by maven-dependency-plugin), puts its classes on the class path (target/classes; the test-only
# androidx.test:monitor into target/test-classes) and links the app's and the AARs' resources with
# aapt 1 into target/resources.ap_, generating R for the app, for `app` and for each AAR package.
set -e
FRAMEWORK=${1:-/usr/share/android-framework-res/framework-res.apk}
T=target
mkdir -p $T/classes $T/test-classes $T/generated-sources/r
RES=()
PKGS=app
for aar in $T/aar-files/*.aar; do
  d=$T/aars/$(basename "$aar" .aar)
  if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"; fi
done
for d in $T/aars/*/; do
  out=$T/classes
  case "$d" in *monitor*) out=$T/test-classes ;; esac
  for jar in "$d"classes.jar "$d"libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d $out 2>/dev/null
  done
  if [ -d "$d"res ]; then
    # aapt 1 does not know the <id name=".."/> form of aapt2.
    find "$d"res -name '*.xml' -path '*/values*' -exec sed -i -E 's#<id name="([^"]*)" ?/>#<item type="id" name="\1"/>#g; s#<id name="([^"]*)"></id>#<item type="id" name="\1"/>#g' {} +
    RES+=(-S "$d"res)
  fi
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -1)
  [ -n "$pkg" ] && PKGS="$PKGS:$pkg"
done
ASSETS=(); [ -d src/main/assets ] && ASSETS=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J $T/generated-sources/r -M src/main/AndroidManifest.xml "${ASSETS[@]}" \
  -S src/main/res "${RES[@]}" --extra-packages "$PKGS" -I "$FRAMEWORK" -F $T/resources.ap_
