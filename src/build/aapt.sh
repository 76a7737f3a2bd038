#!/usr/bin/env bash
# Android build step that Maven lacks, run in generate-sources: unpacks the AARs that Maven
# resolved (classes into target/classes, test-only ones into target/test-classes), then links
# the app's resources with the AARs' through Debian's aapt: R sources into
# target/generated-sources/r, the resource package Robolectric loads into target/resources.ap_.
set -euo pipefail
cd "$(dirname "$0")/../.."
t=target
mkdir -p $t/aars $t/classes $t/test-classes $t/generated-sources/r
res=()
pkgs=()

unpack() { # $1: list of AARs from dependency:build-classpath, $2: where their classes go
    local aar dir jar
    IFS=: read -r -a aars < "$1" || true
    for aar in "${aars[@]}"; do
        dir=$t/aars/$(basename "$aar" .aar)
        if [ ! -e "$dir/.done" ]; then
            unzip -q -o "$aar" -d "$dir"
            for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
                [ -f "$jar" ] && unzip -q -o "$jar" -d "$2" -x 'META-INF/*'
            done
            # aapt 1 reads no aapt2-only syntax: rewrite it the old way.
            if [ -d "$dir/res" ]; then
                find "$dir/res" -path '*/values*' -name '*.xml' -exec perl -0pi -e '
                    s#<id name="([^"]*)"\s*/>#<item type="id" name="$1"/>#g;
                    s#(<attr name="android:[^"]*")\s+format="[^"]*"#$1#g;
                    s#<attr\s+format="[^"]*"\s+(name="android:[^"]*")#<attr $1#g;
                    s#<dimen name="([^"]*)">([^<]*%)</dimen>#<item type="dimen" format="fraction" name="$1">$2</item>#g' {} +
                find "$dir/res" -name '*.xml' ! -path '*/values*' -exec perl -pi -e 's#="\@id/#="\@+id/#g' {} +
            fi
            touch "$dir/.done"
        fi
        if [ -d "$dir/res" ] && [ -s "$dir/R.txt" ]; then
            res+=(-S "$dir/res")
            pkgs+=("$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | cut -d'"' -f2)")
        fi
    done
}

unpack $t/aars.txt $t/classes
unpack $t/test-aars.txt $t/test-classes

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" \
    -J $t/generated-sources/r \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
    -F $t/resources.ap_
