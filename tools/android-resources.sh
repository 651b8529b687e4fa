#!/usr/bin/env bash
# Build step run by Maven (generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aar, puts their classes on the class path (the tests' own AARs into target/test-classes), and
# runs Debian's aapt once over the app's and every AAR's resources. It writes R.java for the app, the
# library and each AAR package, target/resources.ap_ and Robolectric's test_config.properties.
set -euo pipefail
cd "$(dirname "$0")/.."
T=$PWD/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

rm -rf "$T/aar/unpacked" "$T/generated-sources/r"
mkdir -p "$T/aar/unpacked" "$T/classes" "$T/test-classes/com/android/tools" "$T/generated-sources/r"

res_dirs=()
packages="drarelia.at.cablibrary"

# $1: folder of AARs, $2: where their classes go, $3: "res" to use their resources
unpack() {
    local aar dir jar pkg
    for aar in "$1"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$T/aar/unpacked/$(basename "$aar" .aar)"
        [ -d "$dir" ] && continue
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            # META-INF stays out (no service files of the AARs on the compiler's class path)
            [ -e "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' 2>&1 | grep -v 'excluded filename not matched' || true; }
        done
        if [ "$3" = res ]; then
            [ -d "$dir/res" ] && res_dirs+=(-S "$dir/res")
            pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
            [ -n "$pkg" ] && packages="$packages:$pkg"
        fi
    done
}

unpack "$T/aar/main" "$T/classes" res
unpack "$T/aar/test" "$T/test-classes" none

aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" -A src/main/assets \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" -F "$T/resources.ap_" \
    --extra-packages "$packages"

cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$T/resources.ap_
android_custom_package=com.drarelia.at.android.p3launcher
EOF
