#!/usr/bin/env bash
# Links src/main/res with the unpacked AARs' resources: writes R.java for the app's R packages
# and for every AAR's package, and the resource apk Robolectric loads.
# Usage: aapt.sh <unpacked aar dir> <R output dir> <framework-res.apk> <resource apk>
set -euo pipefail
aars=$1 gen=$2 framework=$3 apk=$4
packages=com.dradatro.android.common:com.dradatro.android.voicefeedback:com.dradatro.android.ui.components:app.login
args=()
for dir in "$aars"/*/; do
    [ -f "$dir/AndroidManifest.xml" ] || continue
    [ -d "$dir/res" ] && args+=(-S "$dir/res")
    packages+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
mkdir -p "$gen"
# The app's assets (fonts) go into the resource apk, where Robolectric's AssetManager finds them.
[ -d src/main/assets ] && args+=(-A src/main/assets)
aapt package -f -m --auto-add-overlay -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${args[@]}" \
    --extra-packages "$packages" -I "$framework" -F "$apk"
