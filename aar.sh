#!/bin/sh
# Maven puts no AAR on a class path: this unpacks the AARs that maven-dependency-plugin copied
# to target/aar, puts their classes into target/classes and links the app's resources with
# theirs through aapt, which writes R (target/generated-sources/r) and target/resources.ap_.
set -e
T=target
FW=/usr/share/android-framework-res/framework-res.apk
mkdir -p $T/classes $T/generated-sources/r
RES=""
PKGS=""
for a in $T/aar/*.aar; do
  d=$T/aar/$(basename "$a" .aar)
  rm -rf "$d" && mkdir -p "$d" && unzip -q -o "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    [ -f "$j" ] && unzip -q -o "$j" -d $T/classes
  done
  if [ -d "$d/res" ] && [ -n "$(ls "$d/res")" ]; then
    RES="$RES -S $d/res"
    p=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n 1)
    # androidx.cardview's R stays the one in src/main/java, with its numbers.
    [ "$p" = androidx.cardview ] || PKGS="$PKGS:$p"
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $RES \
  -I $FW -J $T/generated-sources/r --extra-packages "${PKGS#:}" -F $T/resources.ap_
