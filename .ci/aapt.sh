#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): puts the unpacked AARs' classes on the class paths,
# makes R for the app and every AAR with resources (Debian's aapt) and packs the resource apk
# that Robolectric loads, with its test_config.properties.
set -euo pipefail
t=target
fw=/usr/share/android-framework-res/framework-res.apk
mkdir -p $t/classes $t/aar-test-classes $t/generated-sources/r $t/test-classes/com/android/tools
# copy-dependencies left the AAR files in aar/ and aar-test/: unpack each into a folder of its own
for a in $t/aar/*.aar $t/aar-test/*.aar; do
  [ -d "${a%.aar}" ] || unzip -qo "$a" -d "${a%.aar}"
done
res=(-S src/main/res)
pkgs=()
for d in $t/aar/*/; do
  for j in "$d"classes.jar "$d"libs/*.jar; do [ -f "$j" ] && { unzip -qo "$j" -d $t/classes || [ $? = 11 ]; }; done
  if [ -d "$d"res ] && [ -n "$(ls -A "$d"res)" ]; then
    res+=(-S "${d}res")
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d"AndroidManifest.xml | head -n 1)")
  fi
done
for d in $t/aar-test/*/; do
  [ -f "$d"classes.jar ] && { unzip -qo "$d"classes.jar -d $t/aar-test-classes || [ $? = 11 ]; }
done
extra=$(IFS=:; echo "${pkgs[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml "${res[@]}" \
  -A src/main/assets -I $fw -J $t/generated-sources/r --extra-packages "$extra" -F $t/resources.ap_
here=$(pwd)
cat > $t/test-classes/com/android/tools/test_config.properties <<PROPS
android_merged_manifest=$here/src/main/AndroidManifest.xml
android_merged_assets=$here/src/main/assets
android_resource_apk=$here/$t/resources.ap_
android_custom_package=com.dormelio.alsrobot
PROPS
