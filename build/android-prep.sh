#!/usr/bin/env bash
# Maven's generate-sources step for this Android app: unpacks the AARs that Maven copied to
# target/aar (classes into target/classes, res into target/aar-res), links all resources with
# Debian's aapt into target/resources.ap_ and the library R classes, and writes Robolectric's
# test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar-x" "$T/aar-res" "$T/generated-sources/r"
mkdir -p "$T/classes" "$T/aar-x" "$T/aar-res" "$T/generated-sources/r" "$T/test-classes/com/android/tools"
res_args=(-S src/main/res)
for aar in "$T"/aar/*.aar; do
  n=$(basename "$aar" .aar)
  d="$T/aar-x/$n"
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$T/classes" -x 'META-INF/MANIFEST.MF' 2>/dev/null
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    cp -r "$d/res" "$T/aar-res/$n"
    # aapt v1 refuses two aapt2-only forms: <id name=".."/> and format= on an android: attr.
    find "$T/aar-res/$n" -path '*/values*' -name '*.xml' -exec sed -E -i \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*")[[:space:]]+format="[^"]*"#\1#g' \
      -e 's#<attr format="[^"]*"[[:space:]]+(name="android:[^"]*")#<attr \1#g' {} +
    res_args+=(-S "$T/aar-res/$n")
  fi
done
extra=androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.core:androidx.fragment:androidx.lifecycle.runtime:androidx.lifecycle.viewmodel:androidx.media:androidx.savedstate:com.bumptech.glide:com.google.android.exoplayer2.core:com.google.android.exoplayer2.ui:com.google.android.exoplayer2
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res_args[@]}" -I "$FRAMEWORK" \
  --extra-packages "$extra" -m -J "$T/generated-sources/r" -F "$T/resources.ap_"
# The app's and recyclerview's R classes are kept in the sources.
rm -f "$T/generated-sources/r/com/example/simpletv/R.java" "$T/generated-sources/r/androidx/recyclerview/R.java"
cat > "$T/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$T/resources.ap_
android_custom_package=com.example.simpletv
PROPS
