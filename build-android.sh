#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to $T/aars, puts their
# classes on the class path (by unpacking into target/classes), runs aapt v1 over
# app + library resources -> R.java for every package + resources.apk, and
# writes the Robolectric build-system config (com/android/tools/test_config.properties).
set -euo pipefail
T=$1            # ${project.build.directory}
FW=$2           # framework-res.apk given to aapt -I
B=$(cd "$(dirname "$0")" && pwd)
rm -rf "$T/aar" "$T/generated-sources/r"
mkdir -p "$T/aar" "$T/classes" "$T/generated-sources/r" "$T/test-classes/com/android/tools"

res=() pkgs=()
# dependents before their dependencies: the first -S wins when a name repeats
for aar in "$T"/aars/com.google.android.material.*.aar "$T"/aars/androidx.appcompat.*.aar "$T"/aars/*.aar; do
  n=$(basename "$aar" .aar); d=$T/aar/$n
  [ -d "$d" ] && continue
  unzip -q -o "$aar" -d "$d"
  # classes.jar (+ libs/*.jar) -> target/classes; keep META-INF/*.kotlin_module (needed by kotlinc)
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d "$T/classes"
  done
  if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
    # aapt v1 treats format="..." on an android: attr inside declare-styleable as a
    # redefinition ("Attribute android:translationZ has already been defined");
    # it also knows no <id name=".."/> shorthand ("Found tag id where item is expected")
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/(<attr name="android:[^"]*") format="[^"]*"/\1/g' \
      -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
    # aapt2 accepts forward references to ids declared later in a layout, aapt v1 does not
    find "$d/res" -name '*.xml' ! -path '*/values*' -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
  if [ -s "$d/R.txt" ]; then
    pkgs+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
  fi
done
extra=$(IFS=:; echo "${pkgs[*]}")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" "${res[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" \
  -F "$T/resources.apk"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<P
android_merged_manifest=$B/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.apk
android_custom_package=com.galreren.ChongQingCommonCulture
P
