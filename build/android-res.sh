#!/usr/bin/env bash
# Run by Maven in generate-sources: explodes the AndroidX AARs that copy-dependencies put under
# target/aar, merges their classes into target/classes (test-only AARs into target/test-classes),
# and compiles the app's and the libraries' resources with Debian's aapt into R classes and the
# resource package Robolectric loads (target/app.ap_).
set -euo pipefail
cd "$(dirname "$0")/.."
T=$(pwd)/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk
rm -rf "$T/aar/x" "$T/aar/res" "$T/generated-sources/r"
mkdir -p "$T/aar/x" "$T/aar/res" "$T/classes" "$T/test-classes" "$T/generated-sources/r"

packages=()
res_args=()
for aar in "$T"/aar/all/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$T/aar/x/$name"
    mkdir -p "$dir"
    (cd "$dir" && jar xf "$aar")
    out="$T/test-classes"
    [ -f "$T/aar/main/$name.aar" ] && out="$T/classes"
    for j in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$j" ] && (cd "$out" && jar xf "$j" && rm -rf META-INF)
    done
    [ "$out" = "$T/classes" ] || continue
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ] || [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 against the API 29 framework: no -v30+ folders, no <id name=.../>, no lStar.
        cp -r "$dir/res" "$T/aar/res/$name"
        find "$T/aar/res/$name" -maxdepth 1 -type d -regex '.*-v\(3[0-9]\|[4-9][0-9]\).*' -exec rm -rf {} +
        find "$T/aar/res/$name" -name '*.xml' -exec sed -i \
            -e 's#<id name=#<item type="id" name=#g' \
            -e '/<attr name="android:lStar"\/>/d' {} +
        res_args+=(-S "$T/aar/res/$name")
    fi
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" \
    -I "$FRAMEWORK" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/app.ap_"

# core's ColorStateListInflaterCompat reads the lStar index removed above.
find "$T/generated-sources/r" -name R.java | while read -r r; do
    idx=$(sed -n 's/.*int ColorStateListItem_lStar = \([0-9]*\);.*/\1/p' "$r")
    if [ -n "$idx" ]; then
        sed -i "s/\(public static final int ColorStateListItem_lStar = \)/public static final int ColorStateListItem_android_lStar = $idx;\n        \1/" "$r"
    fi
done
