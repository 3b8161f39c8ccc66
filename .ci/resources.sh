#!/usr/bin/env bash
# Unpacks the AARs that Maven copied (runtime ones into target/classes, test-only ones into
# target/test-classes) and builds the resource table and R classes with aapt2.
# Usage: resources.sh <target dir> <framework-res.apk>
set -euo pipefail
target=$1
framework=$2
root=$(cd "$(dirname "$0")/.." && pwd)
work=$target/aar-unpacked
rm -rf "$work" "$target/generated-sources/r"
mkdir -p "$work" "$target/classes" "$target/test-classes" "$target/generated-sources/r" "$target/res-flat"

unpack() { # <aar> <classes dir>
    local aar=$1 out=$2 dir
    dir=$work/$(basename "$aar" .aar)
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out" -x 'META-INF/*'
    for jar in "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$out" -x 'META-INF/*'
    done
    return 0
}

link_args=()
packages=()
for aar in "$target"/aars/*.aar; do
    unpack "$aar" "$target/classes"
    dir=$work/$(basename "$aar" .aar)
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    case "$pkg" in
        androidx.cardview|androidx.lifecycle.runtime|androidx.lifecycle.viewmodel.savedstate|'') ;;
        *) packages+=("$pkg") ;;
    esac
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        zip=$target/res-flat/$(basename "$aar" .aar).zip
        aapt2 compile --dir "$dir/res" -o "$zip"
        link_args+=(-R "$zip")
    fi
done
for aar in "$target"/test-aars/*.aar; do
    [ -f "$aar" ] && unpack "$aar" "$target/test-classes"
done

aapt2 compile --dir "$root/src/main/res" -o "$target/res-flat/app.zip"
assets=()
[ -d "$root/src/main/assets" ] && assets=(-A "$root/src/main/assets")
extra=$(IFS=:; echo "${packages[*]}")
aapt2 link -o "$target/resources.ap_" -I "$framework" --manifest "$root/src/main/AndroidManifest.xml" \
    --auto-add-overlay "${link_args[@]}" -R "$target/res-flat/app.zip" "${assets[@]}" \
    --java "$target/generated-sources/r" --extra-packages "$extra"
