#!/usr/bin/env bash
# Build step (run by Maven in generate-sources): unpacks each AAR and puts its classes on the class
# path (target/classes; androidx.test's on the test class path), with old support-library names
# renamed by jetify.py; links the app's resources with every library's resources using Debian's aapt,
# which makes R for each package with one set of ids and the resource APK; and writes the
# test_config.properties by which Robolectric finds them.
set -euo pipefail
cd "$(dirname "$0")/.."
T=${1:-target}
FW=/usr/share/android-framework-res/framework-res.apk
rm -rf $T/aar $T/generated-sources/r
mkdir -p $T/aar $T/generated-sources/r $T/classes $T/test-classes/com/android/tools
res=(); pkgs=()
for f in $T/aars/*.aar; do
  n=$(basename "$f" .aar); d=$T/aar/$n
  unzip -qqo "$f" -d $d
  case $n in monitor-*|espresso-*) out=$T/test-classes;; *) out=$T/classes;; esac
  if [ -f $d/classes.jar ]; then
    unzip -qqo $d/classes.jar -d $d/classes && rm -rf $d/classes/META-INF
    find $d/classes -name '*.class' -exec python3 build/jetify.py {} +
    cp -r $d/classes/. $out/
  fi
  [ $out = $T/classes ] || continue
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml | head -1))
  [ -d $d/res ] || continue
  # aapt knows no <id name=".."/> (aapt2's form) and API 29's framework has no android:lStar
  find $d/res -name '*.xml' -exec sed -i -e 's|<id name="\([^"]*\)"\s*/>|<item type="id" name="\1"/>|g' \
    -e '/<attr name="android:lStar"\/>/d' {} +
  res+=(-S $d/res)
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
  -I $FW --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $T/generated-sources/r -F $T/resources.ap_
cat > $T/test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$(realpath $T)/resources.ap_
android_custom_package=com.mirivo.home
P
