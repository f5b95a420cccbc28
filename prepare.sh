#!/bin/bash
# Run by the pom before compiling: unpacks the AARs, makes R with aapt, and makes the config service
# stand-in's self-signed key store and the hosts file that point the app's config url at this machine.
set -e
cd target
mkdir -p aars classes test-classes/com/android/tools generated-sources/r
res=() pkgs=()
for a in aar/*.aar; do
  d=aars/$(basename "$a" .aar)
  unzip -qo "$a" -d "$d"
  [ -f "$d/classes.jar" ] && unzip -qo "$d/classes.jar" -d classes -x META-INF/*
  [ -d "$d/res" ] && res+=(-S "$d/res")
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml"))
done
app=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' ../src/main/AndroidManifest.xml)
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M ../src/main/AndroidManifest.xml -S ../src/main/res "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -J generated-sources/r -F resources.apk
cat > test-classes/com/android/tools/test_config.properties <<P
android_merged_manifest=$PWD/../src/main/AndroidManifest.xml
android_resource_apk=$PWD/resources.apk
android_merged_assets=$PWD/assets
android_custom_package=$app
P
host=$(sed -n 's/.*name="app_acc">\([^<]*\)<.*/\1/p' ../src/main/res/values/strings.xml).config-service.example
echo "127.0.0.1 $host" > hosts
[ -f config-service.p12 ] || keytool -genkeypair -keystore config-service.p12 -storetype PKCS12 -storepass changeit \
  -alias config-service -keyalg RSA -dname "CN=$host" -ext "SAN=dns:$host" -validity 3650 >/dev/null 2>&1
