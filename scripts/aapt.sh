#!/usr/bin/env bash
# Unpacks the AARs that Maven copied to target/aar, puts their classes on the class path
# (androidx.test ones on the test class path), links the app's res/ with theirs through aapt
# (R for the app and each library, binary resources in target/resources.ap_) and tells
# Robolectric where the manifest, resources and assets are.
set -euo pipefail
cd "$(dirname "$0")/.."
base=$(pwd)
t=$base/target
res=(-S src/main/res)
packages=()
for aar in "$t"/aar/*.aar; do
    name=$(basename "$aar" .aar)
    d=$t/aar/$name
    rm -rf "$d" && mkdir -p "$d"
    (cd "$d" && jar xf "$aar")
    dest=$t/classes
    case "$name" in monitor-*|espresso-*) dest=$t/test-classes ;; esac
    mkdir -p "$dest"
    if [ -f "$d/classes.jar" ]; then (cd "$dest" && jar xf "$d/classes.jar" && rm -rf META-INF); fi
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        res+=(-S "$d/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)")
    fi
done
gen=$t/generated-sources/r
rm -rf "$gen" && mkdir -p "$gen"
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --extra-packages "$extra" \
    -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk -J "$gen" -F "$t/resources.ap_"
# the app's own Manifest class is checked in
find "$gen" -name Manifest.java -delete
config=$t/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_merged_assets=$base/src/main/assets
android_custom_package=com.rallanex.stopsmoking
EOF
