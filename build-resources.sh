#!/usr/bin/env bash
# Run by Maven in generate-sources: unpacks the AARs that copy-dependencies put in target/aar
# (classes.jar onto the class path, the test-only ones apart; res/ to aapt), builds R and the
# resource apk with Debian's aapt, and writes the file through which Robolectric finds the app's
# manifest and resources.
set -e
t=$PWD/target; gen=$t/generated-sources/r
mkdir -p $t/classes $t/test-aar-classes $t/test-classes/com/android/tools $gen
res='-S src/main/res'; pkgs=''
for a in $t/aar/*.aar; do
  d=${a%.aar}; rm -rf $d; unzip -q -o $a -d $d
  out=$t/classes
  case ${d##*/} in monitor-*|espresso-*) out=$t/test-aar-classes;; esac
  [ ! -f $d/classes.jar ] || unzip -q -o $d/classes.jar -d $out -x 'META-INF/*'
  if [ -d $d/res ] && [ -n "$(ls $d/res)" ]; then
    res="$res -S $d/res"
    pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1)
  fi
done
aapt package -f -m --auto-add-overlay --extra-packages ${pkgs#:} -M src/main/AndroidManifest.xml $res \
  -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk -J $gen -F $t/resources.apk
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=pelvolor.djmusicmixer\n' \
  $PWD/src/main/AndroidManifest.xml $t/resources.apk > $t/test-classes/com/android/tools/test_config.properties
