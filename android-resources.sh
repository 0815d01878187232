#!/usr/bin/env bash
# Build step run by pom.xml in generate-sources, after the aars were copied to TARGET/aars.
# Maven cannot read aars, so this unpacks their classes onto the classpath (TARGET/classes),
# links the app's and the libraries' resources with Debian's aapt2 into TARGET/resources.ap_,
# writes each library's R class (the app keeps its committed R.java) and points Robolectric
# at the manifest and resources through com/android/tools/test_config.properties.
set -euo pipefail
TARGET=$1
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$TARGET/aar" "$TARGET/res-flat" "$TARGET/generated-sources/r"
mkdir -p "$TARGET/aar" "$TARGET/res-flat" "$TARGET/generated-sources/r" "$TARGET/classes" \
  "$TARGET/test-classes/com/android/tools"
packages=()
overlays=()
for aar in "$TARGET"/aars/*.aar; do
  name=$(basename "$aar" .aar)
  dir="$TARGET/aar/$name"
  unzip -q -o "$aar" -d "$dir"
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [ -f "$jar" ] && unzip -q -o "$jar" -d "$TARGET/classes"
  done
  packages+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
  if [ -d "$dir/res" ]; then
    # framework-res.apk is API 29 and does not know android:lStar (core's values.xml).
    find "$dir/res" -name '*.xml' -exec sed -i '/<attr name="android:lStar"/d' {} +
    aapt2 compile --dir "$dir/res" -o "$TARGET/res-flat/$name.zip"
    overlays+=(-R "$TARGET/res-flat/$name.zip")
  fi
done
aapt2 compile --dir src/main/res -o "$TARGET/res-flat/app.zip"
aapt2 link -I "$FRAMEWORK" --manifest src/main/AndroidManifest.xml --auto-add-overlay \
  --non-final-ids --extra-packages "$(IFS=:; echo "${packages[*]}")" \
  --java "$TARGET/generated-sources/r" -o "$TARGET/resources.ap_" \
  "${overlays[@]}" -R "$TARGET/res-flat/app.zip"
rm -f "$TARGET/generated-sources/r/com/altarix/pro/R.java"
cat > "$TARGET/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$TARGET/resources.ap_
android_custom_package=com.altarix.pro
PROPS
