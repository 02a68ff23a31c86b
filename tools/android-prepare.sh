#!/usr/bin/env bash
# Called by Maven (exec-maven-plugin, phase generate-sources), after maven-dependency-plugin
# copied every AAR of the dependency graph to TARGET/aar/main (runtime) and TARGET/aar/test (all).
#   1. installs Debian's aapt + android-framework-res (+ unzip) when missing,
#   2. unpacks each AAR: classes.jar and libs/*.jar into TARGET/classes (test-only AARs into
#      TARGET/test-classes), so javac and surefire see them,
#   3. runs aapt over the app's res/ plus every AAR's res/ (app first), writing R.java for the
#      app package and for every library package with an R.txt, and the resource apk,
#   4. writes test_config.properties for Robolectric.
# Usage: android-prepare.sh BASEDIR TARGETDIR APP_PACKAGE
set -euo pipefail
base=$1
target=$2
pkg=$3
FRAMEWORK_RES=/usr/share/android-framework-res/framework-res.apk

need=()
command -v aapt  >/dev/null 2>&1 || need+=(aapt)
[ -f "$FRAMEWORK_RES" ]          || need+=(android-framework-res)
command -v unzip >/dev/null 2>&1 || need+=(unzip)
if [ ${#need[@]} -gt 0 ]; then
  echo "android-prepare: installing ${need[*]} with apt-get" >&2
  sudo=""; [ "$(id -u)" = 0 ] || sudo=sudo
  $sudo apt-get update -q >&2
  DEBIAN_FRONTEND=noninteractive $sudo apt-get install -y -q "${need[@]}" >&2
fi

unp=$target/aar-unpacked
gen=$target/generated-sources/aapt
rm -rf "$unp" "$gen"
mkdir -p "$unp" "$gen" "$target/classes" "$target/test-classes"

res_args=(-S "$base/src/main/res")
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args+=(-A "$base/src/main/assets")
extra=()
shopt -s nullglob
for aar in "$target"/aar/main/*.aar; do
  d=$unp/main/$(basename "$aar" .aar)
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$j" -d "$target/classes"
  done
  # the support library is here for its classes only (OneSignal 3 names its types)
  case "$(basename "$aar")" in com.android.support.*) continue;; esac
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    for v in "$d"/res/values*/*.xml; do
      sed -i -E 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' "$v"
    done
    res_args+=(-S "$d/res")
  fi
  if [ -d "$d/assets" ] && [ -n "$(ls -A "$d/assets")" ]; then
    asset_args+=(-A "$d/assets")
  fi
  lp=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  if [ -n "$lp" ] && [ "$lp" != "$pkg" ] && [ -s "$d/R.txt" ]; then
    extra+=("$lp")
  fi
done
for aar in "$target"/aar/test/*.aar; do
  n=$(basename "$aar" .aar)
  [ -e "$target/aar/main/$n.aar" ] && continue
  d=$unp/test/$n
  mkdir -p "$d"
  unzip -q -o "$aar" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    unzip -q -o "$j" -d "$target/test-classes"
  done
done

rm -f "$target/classes/META-INF/MANIFEST.MF" "$target/test-classes/META-INF/MANIFEST.MF"

args=(package -f -m --auto-add-overlay --no-version-vectors
      -M "$base/src/main/AndroidManifest.xml"
      -I "$FRAMEWORK_RES"
      "${res_args[@]}"
      "${asset_args[@]}"
      -J "$gen"
      -F "$target/app-res.apk")
if [ ${#extra[@]} -gt 0 ]; then
  args+=(--extra-packages "$(IFS=:; echo "${extra[*]}")")
fi
aapt "${args[@]}"

cfg=$target/test-classes/com/android/tools
mkdir -p "$cfg"
cat > "$cfg/test_config.properties" <<EOT
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$target/app-res.apk
android_custom_package=$pkg
EOT
