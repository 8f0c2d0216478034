#!/usr/bin/env bash
# The Android step of the Maven build (generate-sources), with Debian's aapt: unpacks the AARs
# that Maven copied to target/aars, puts their classes in target/classes, makes R for the app and
# for each library and the resources APK, and writes the test_config.properties that Robolectric reads.
set -euo pipefail
target=$1
cd "$(dirname "$0")/.."
rm -rf "$target/aar" "$target/generated-sources/r"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools"
res=() packages=()
for aar in "$target"/aars/*.aar; do
  dir=$target/aar/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$dir"
  unzip -qo "$dir/classes.jar" -d "$target/classes"
  if [ -f "$dir/res/values/values.xml" ]; then
    # aapt 1 reads no <id name="x"/>: the same id written as an item
    sed -i 's/<id name=/<item type="id" name=/g' "$dir/res/values/values.xml"
  fi
  [ -d "$dir/res" ] && res+=(-S "$dir/res")
  [ -s "$dir/R.txt" ] && packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
aapt package -f -m -J "$target/generated-sources/r" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  --auto-add-overlay --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  -I /usr/share/android-framework-res/framework-res.apk -F "$target/resources.ap_"
cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPERTIES
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.ap_
android_custom_package=com.belrodex.visitmoney
PROPERTIES
