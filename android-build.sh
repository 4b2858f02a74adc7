#!/usr/bin/env bash
# Run by Maven (generate-sources). Maven puts no .aar on a classpath, so this unpacks the aars that
# the dependency plugin copied (target/aar for the app, target/test-aar for the tests) into
# target/classes and target/test-classes, then runs Debian's aapt over the app's and the aars'
# resources: it writes R (target/generated-sources/r) and target/resources.ap_ for Robolectric.
set -euo pipefail
cd "$(dirname "$0")"
out=target
res=()
packages=()
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/r" "$out/unpacked"
for kind in aar test-aar; do
    classes="$out/classes"
    [ "$kind" = test-aar ] && classes="$out/test-classes"
    for aar in "$out/$kind"/*.aar; do
        [ -e "$aar" ] || continue
        dir="$out/unpacked/$(basename "$aar" .aar)"
        rm -rf "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            [ -e "$jar" ] && unzip -q -o "$jar" -d "$classes"
        done
        if [ "$kind" = aar ]; then
            [ -d "$dir/res" ] && res+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" -A src/main/assets \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$out/generated-sources/r" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -F "$out/resources.ap_"
