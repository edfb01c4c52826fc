#!/usr/bin/env bash
# Unpacks the AARs onto the class path, makes R with Debian's aapt and writes Robolectric's test config.
# Usage: android-build.sh BUILD_DIR (run by Maven in generate-sources).
set -euo pipefail
B=$1
ROOT=$(cd "$(dirname "$0")/.." && pwd)
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

unpack() { # unpack AARS_DIR CLASSES_DIR
    local aar d
    for aar in $(find "$1" -name '*.aar' 2>/dev/null | sort); do
        d=$B/unpacked/$(basename "$aar" .aar)
        [ -f "$d/.done" ] && continue
        rm -rf "$d" && mkdir -p "$d" "$2"
        unzip -qo "$aar" -d "$d"
        for jar in "$d"/classes.jar "$d"/libs/*.jar; do
            [ -f "$jar" ] && unzip -qo "$jar" -x 'META-INF/*' -d "$2"
        done
        if [ -d "$d/res" ]; then
            find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
                -e 's/<id name="([^"]*)"\s*\/>/<item type="id" name="\1"\/>/g' \
                -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +
            find "$d/res" \( -path '*/layout*' -o -path '*/menu*' -o -path '*/xml*' \) -name '*.xml' \
                -exec sed -i 's/"@id\//"@+id\//g' {} +
        fi
        touch "$d/.done"
    done
}

unpack "$B/aar" "$B/classes"
unpack "$B/test-aar" "$B/test-classes"

RES_ARGS=(-S "$ROOT/src/main/res")
PKGS=()
for aar in $(find "$B/aar" -name '*.aar' | sort); do
    d=$B/unpacked/$(basename "$aar" .aar)
    if [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ]; then
        RES_ARGS+=(-S "$d/res")
        PKGS+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

AP=$B/app.ap_
if [ ! -f "$AP" ] || [ -n "$(find "$ROOT/src/main/res" "$ROOT/src/main/AndroidManifest.xml" -newer "$AP" | head -1)" ]; then
    rm -rf "$B/generated-sources/r" && mkdir -p "$B/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M "$ROOT/src/main/AndroidManifest.xml" -I "$FRAMEWORK" \
        "${RES_ARGS[@]}" --extra-packages "$(IFS=:; echo "${PKGS[*]}")" \
        -J "$B/generated-sources/r" -F "$AP"
fi

mkdir -p "$B/test-classes/com/android/tools"
cat > "$B/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$ROOT/src/main/AndroidManifest.xml
android_resource_apk=$AP
android_custom_package=com.bl.twd
EOF
