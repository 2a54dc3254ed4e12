#!/usr/bin/env bash
# Run by Maven at generate-sources, from the project's root, after the AARs are copied to
# target/aar/main and target/aar/test. Unpacks each AAR's classes into target/classes (test AARs
# into target/test-classes), compiles the app's resources with the AARs' into R classes and
# target/resources.apk, and points Robolectric at that apk and the manifest.
set -euo pipefail
framework_res=$1
root=$PWD
target=$root/target
mkdir -p "$target/classes" "$target/test-classes/com/android/tools" "$target/generated-sources/r"

res_args=()
packages=()
unpack() { # aar, folder its classes go to
    local dir=$target/aar-unpacked/${1%.aar}
    mkdir -p "$dir"
    unzip -qo "$1" -d "$dir"
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    if [ -d "$dir/res" ]; then
        res_args+=(-S "$dir/res")
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
cd "$target/aar/main"
for aar in $(find . -name '*.aar' | sort); do unpack "$aar" "$target/classes"; done
cd "$root"

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -I "$framework_res" \
    -S src/main/res "${res_args[@]}" -A src/main/assets \
    --extra-packages "$extra" \
    -J "$target/generated-sources/r" -F "$target/resources.apk"

cd "$target/aar/test"
for aar in $(find . -name '*.aar' | sort); do unpack "$aar" "$target/test-classes"; done
cd "$root"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$root/src/main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.dradenex.leadershipselfdevelopment
PROPS
