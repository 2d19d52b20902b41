#!/bin/sh
# Run by the build (generate-sources): unpacks the AARs that Maven copied into target/aar into
# target/classes (test-only ones from target/aar-test into target/test-classes), then makes R
# for the app and the support libraries with aapt.
set -e
cd target
res="-S ../src/main/res"
for a in aar/*.aar; do
  d=${a%.aar}
  rm -rf "$d" && unzip -qo "$a" -d "$d"
  for j in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$j" ]; then unzip -qo "$j" -d classes -x 'META-INF/*'; fi
  done
  if [ -d "$d/res" ]; then res="$res -S $d/res"; fi
done
for a in aar-test/*.aar; do
  if [ ! -f "aar/${a#aar-test/}" ]; then
    unzip -qo "$a" classes.jar -d aar-test/x && unzip -qo aar-test/x/classes.jar -d test-classes -x 'META-INF/*'
  fi
done
mkdir -p generated-sources/r
aapt package -f -m --auto-add-overlay -M ../src/main/AndroidManifest.xml $res \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.ap_ \
  --extra-packages android.support.v7.appcompat:android.support.design:android.support.v7.recyclerview:android.support.compat:android.support.mediacompat:android.support.transition
