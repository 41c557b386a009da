#!/usr/bin/env bash
# Does for Maven what the Android build would do: puts each AAR's classes on the class path,
# makes the R classes and the resource apk with aapt, turns .aidl files into Java, and writes
# the file through which Robolectric finds the manifest, the resources and the assets.
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/test-classes/com/android/tools $T/aar $T/generated-sources/r $T/generated-sources/aidl

packages=()
res_args=()
for aar in $T/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$T/aar/$name
    [ -d "$dir" ] || { mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"; }
    if [ ! -f "$T/classes/.aar-$name" ]; then
        [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d $T/classes -x 'META-INF/*'
        for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d $T/classes -x 'META-INF/*'; done
        touch "$T/classes/.aar-$name"
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
        packages+=("$package")
        # The androidx copies that Firebase brings define the support library's attributes again
        # in other formats: their R classes are made from the support library's resources.
        case "$package" in androidx.*) ;; *) res_args+=(-S "$dir/res") ;; esac
    fi
done
for aar in $T/test-aars/*.aar; do
    [ -f "$aar" ] && unzip -qo "$aar" classes.jar -d $T/test-aar && unzip -qo $T/test-aar/classes.jar -d $T/test-classes -x 'META-INF/*'
done

packages+=(com.dordezo.androidkeepsolidcommon com.test.sergeyklymenko.kprogressbutton)
extra=$(printf '%s\n' "${packages[@]}" | sort -u | grep -vx com.dordezo.businessvpn | paste -sd:)

# The app's assets, with the stand-ins' (stubs/assets) beside them.
rm -rf $T/assets && mkdir -p $T/assets
for dir in src/main/assets stubs/assets; do [ -d $dir ] && cp -r $dir/. $T/assets/; done
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A $T/assets \
    -I $FRAMEWORK --extra-packages "$extra" \
    -J $T/generated-sources/r -F $T/resources.ap_
# aapt also writes Manifest classes for the manifest's own permissions; the app's Manifest class is
# in src/main/java.
find $T/generated-sources/r -name Manifest.java -delete

if [ -d src/main/aidl ]; then
    find src/main/aidl -name '*.aidl' | while read -r f; do
        aidl -Isrc/main/aidl -o$T/generated-sources/aidl "$f"
    done
fi

# The stand-in backend's certificate and the hosts file that points the code's host names here.
bash build/standin.sh

cat > $T/test-classes/com/android/tools/test_config.properties <<PROPS
android_resource_apk=$PWD/$T/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$T/assets
android_custom_package=com.dordezo.businessvpn
PROPS
