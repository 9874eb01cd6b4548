#!/usr/bin/env bash
# Unpacks the AAR libraries (classes onto the class paths, res/ for aapt) and runs Debian's aapt once:
# it makes res.R and each library's R in target/gen, and packs target/res/resources.ap_ for Robolectric.
set -euo pipefail
framework="$1"
t=target
mkdir -p "$t/aar" "$t/gen" "$t/res" "$t/classes" "$t/test-classes"
res_dirs=()
packages=()
unpack() { # aar, class output dir
    local dir="$t/aar/$(basename "$1" .aar)"
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$1" -d "$dir"
    for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qo "$jar" -d "$2"
    done
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        # aapt v1 rejects <id name="x"/> in values files
        { grep -rl "<id name=" "$dir/res" || true; } | xargs -r sed -i -E 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g'
        res_dirs+=(-S "$dir/res")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
}
for aar in "$t"/aars/*.aar; do unpack "$aar" "$t/classes"; done
for aar in "$t"/test-aars/*.aar; do unpack "$aar" "$t/test-classes"; done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -I "$framework" --custom-package res --extra-packages "$extra" -J "$t/gen" -F "$t/res/resources.ap_"
