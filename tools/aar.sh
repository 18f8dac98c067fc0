#!/bin/bash
# Build step (generate-sources): AAR classes onto the class path, Android resources through Debian's
# aapt, R classes for every package that reads R, and Robolectric's view of the manifest and resources.
# Usage: bash tools/aar.sh <extra R packages, colon-separated>
set -euo pipefail
FW=/usr/share/android-framework-res/framework-res.apk
T=target
rm -rf $T/classes $T/aar $T/r $T/res-gen && mkdir -p $T/classes $T/aar $T/r $T/test-classes/com/android/tools
uz() { unzip -qo "$@" 2>/dev/null || [ $? -le 11 ]; }
for a in $T/aars/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  uz "$a" classes.jar 'libs/*.jar' 'res/*' R.txt AndroidManifest.xml -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do [ -f "$j" ] && uz "$j" -d $T/classes; done
done
rm -rf $T/classes/module-info.class $T/classes/META-INF/versions $T/classes/META-INF/MANIFEST.MF $T/aars
aapt dump resources $FW | sed -n 's/.* android:attr\/\([A-Za-z0-9_]*\):.*/\1/p' > $T/attrs.txt
perl tools/resfilter.pl $T/attrs.txt $T/aar/*/res
# Manifest "merge": the libraries' activities (without placeholders) join the app's manifest.
acts=$(for m in $T/aar/*/AndroidManifest.xml; do
  perl -0ne 'while (/(<activity\b[^>]*\/>|<activity\b[^>]*[^\/]>.*?<\/activity>)/sg) { $a = $1; next if $a =~ /\$\{/; $a =~ s/\s+tools:\w+="[^"]*"//g; print "$a\n"; }' "$m"
done)
perl -0pe 'BEGIN { $x = shift } s/(<application\b[^>]*?)\s*\/>/$1><\/application>/; s/<\/application>/$x\n<\/application>/' "$acts" src/main/AndroidManifest.xml > $T/AndroidManifest.xml
S=(); for r in src/main/res $T/aar/*/res; do [ -d "$r" ] && S+=(-S "$r"); done
A=(); [ -d src/main/assets ] && A=(-A src/main/assets)
aapt package -f -m --no-crunch --auto-add-overlay --no-version-vectors -M $T/AndroidManifest.xml "${S[@]}" "${A[@]}" \
  -I $FW -F $T/app.ap_ -J $T/r --output-text-symbols $T
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' src/main/AndroidManifest.xml | head -1)
appR=$T/r/${app//.//}/R.java
sed -i 's/public static final class/public static class/' "$appR"
kinds=$(sed -n 's/^ *public static class \([a-z_]*\) {/\1/p' "$appR")
pkgs=$( (echo "$1" | tr ':' '\n'; for d in $T/aar/*; do
  if [ -s "$d/R.txt" ]; then sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1; fi; done) | sort -u | grep -vx "$app" | grep .)
for p in $pkgs; do
  f=$T/r/${p//.//}/R.java; mkdir -p "$(dirname "$f")"
  { echo "package $p; public final class R { private R() {}"
    for k in $kinds; do echo "  public static final class $k extends $app.R.$k {}"; done
    echo "}"; } > "$f"
done
javac --release 17 -nowarn -d $T/classes $(find $T/r -name R.java)
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/$T/AndroidManifest.xml" "$PWD/$T/app.ap_" "$app" > $T/test-classes/com/android/tools/test_config.properties
