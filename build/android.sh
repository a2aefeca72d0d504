#!/usr/bin/env bash
# Android part of the Maven build (run by maven-antrun-plugin in generate-sources):
# unpacks the AARs that maven-dependency-plugin copied, runs Debian's aapt over the app's
# resources and the AARs' resources (R classes and the resource apk that Robolectric reads),
# and makes the key store of the back-end stand-in.
# Usage: android.sh <target dir> <framework-res.apk> <key store password>
set -euo pipefail
target=$1 framework=$2 storepass=$3
root=$(cd "$(dirname "$0")/.." && pwd)
unpacked=$target/aar
mkdir -p "$unpacked" "$target/classes" "$target/test-classes" "$target/generated-sources/r"

# Unpacks one AAR (once) and its jars into the given class folder.
unpack() {  # <aar file> <class folder>
    local name dir jar
    name=$(basename "$(dirname "$1")")
    dir=$unpacked/$name
    if [ ! -e "$dir/.done" ]; then
        rm -rf "$dir" && mkdir -p "$dir"
        unzip -qo "$1" -d "$dir"
        # aapt v1 takes neither <id name="..."/> nor a format on an android: attribute.
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
                -e 's#<attr format="[^"]*" name="(android:[^"]*)"#<attr name="\1"#g' \
                -e 's#<attr name="(android:[^"]*)" format="[^"]*"#<attr name="\1"#g' {} +
        fi
        touch "$dir/.done"
    fi
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2" -x 'META-INF/*'
    done
    return 0
}

res_args=()
for aar in "$target"/aars/main/*/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$unpacked/$(basename "$(dirname "$aar")")
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
for aar in "$target"/aars/test/*/*.aar; do
    [ -e "$target/aars/main/$(basename "$(dirname "$aar")")" ] && continue
    unpack "$aar" "$target/test-classes"
done

packages=androidx.appcompat:androidx.appcompat.resources:androidx.constraintlayout.widget:androidx.core
packages+=:androidx.fragment:androidx.lifecycle.viewmodel:androidx.savedstate:com.bumptech.glide
packages+=:com.google.android.gms.common:org.opencv:com.rey.material
aapt package -f -m --auto-add-overlay -M "$root/src/main/AndroidManifest.xml" \
    -S "$root/src/main/res" "${res_args[@]}" -A "$root/src/main/assets" -I "$framework" \
    -J "$target/generated-sources/r" -F "$target/valet.ap_" --extra-packages "$packages"

mkdir -p "$target/test-classes/com/android/tools"
echo "android_resource_apk=$target/valet.ap_" > "$target/test-classes/com/android/tools/test_config.properties"

# The back-end stand-in's key, for every host of stubs/hosts; also the JVM's trust store.
if [ ! -f "$target/stub-keystore.p12" ]; then
    san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$root/stubs/hosts")
    keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 \
        -dname CN=api.example -ext "SAN=$san" -storetype PKCS12 \
        -keystore "$target/stub-keystore.p12" -storepass "$storepass" -keypass "$storepass" >/dev/null 2>&1
fi
