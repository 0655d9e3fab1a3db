#!/usr/bin/env bash
# Build step (called by the pom at generate-sources): unpacks the AARs that maven-dependency-plugin copied to
# target/aars, runs Debian's aapt over the app's and the AARs' resources (R classes and target/resources.ap_,
# which Robolectric loads), and puts the AARs' classes on the class paths (target/classes, target/test-classes).
set -euo pipefail
cd "$(dirname "$0")/.."
T=target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
res_args=()
packages=()
for aar in "$T"/aars/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/$name"
    if [ ! -d "$dir" ] || [ "$aar" -nt "$dir" ]; then
        rm -rf "$dir" && mkdir -p "$dir" && unzip -q -o "$aar" -d "$dir"
    fi
    case "$name" in androidx.test*) out="$T/test-classes" ;; *) out="$T/classes" ;; esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] || continue
        unzip -q -o "$jar" -x 'META-INF/*' -d "$out" || [ $? -eq 11 ]  # 11: nothing to exclude
        # the packages whose R classes these classes read
        packages+=($(unzip -p "$jar" | grep -aoE '[a-z][a-z0-9_/]*/R\$[a-z]+' | sed -E 's|/R\$.*||; s|/|.|g' | grep '\.' || true))
    done
    [ -d "$dir/res" ] && res_args+=(-S "$dir/res")
done
extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
    -S src/main/res "${res_args[@]}" -A src/main/assets --extra-packages "$extra" \
    -J "$T/generated-sources/r" -F "$T/resources.ap_"
