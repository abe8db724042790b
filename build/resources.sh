#!/usr/bin/env bash
# Makes R for the app and for every AAR package, the resource package that Robolectric reads,
# and puts each AAR's classes on the class path (androidx.test's in test-libs, on the test class path only).
# Called by the pom in generate-sources: resources.sh <target dir> <resource apk>
set -euo pipefail
target=$1
apk=$2
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$target/classes" "$target/test-libs" "$target/generated-sources/r"
res_args=()
packages=()
for file in "$target"/aars/*.aar; do
    aar=${file%.aar}
    rm -rf "$aar" && mkdir -p "$aar" && (cd "$aar" && jar xf "$file")
    if [ -f "$aar/classes.jar" ]; then
        case "$aar" in
            */androidx.test*) out="$target/test-libs" ;;
            *) out="$target/classes" ;;
        esac
        (cd "$out" && jar xf "$aar/classes.jar" && rm -rf META-INF)
    fi
    case "$aar" in */androidx.test*) continue ;; esac
    if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
        res_args+=(-S "$aar/res")
    fi
    if [ -f "$aar/AndroidManifest.xml" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)")
    fi
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -A src/main/assets \
    -I "$framework" -J "$target/generated-sources/r" -F "$apk" --extra-packages "$extra"
