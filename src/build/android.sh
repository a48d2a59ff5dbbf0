#!/usr/bin/env bash
# Build step run by Maven (exec-maven-plugin): unpacks the support library's AARs onto the class
# path, makes R and the resources apk with Debian's aapt, tells Robolectric where they are, and
# makes the TLS key of the spreadsheet stand-in (stubs/server).
set -e
t=target
mkdir -p $t/aar-x $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=() pkgs=()
for a in $t/aar/*.aar; do
  d=$t/aar-x/$(basename $a .aar)
  unzip -qo $a -d $d
  case $a in
    */androidx.test*) unzip -qo $d/classes.jar -d $t/test-classes; continue;;
    *) unzip -qo $d/classes.jar -d $t/classes;;
  esac
  [ -d $d/res ] && res+=(-S $d/res)
  pkgs+=($(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml))
done
aapt package -f -m --auto-add-overlay --extra-packages "$(IFS=:; echo "${pkgs[*]}")" \
  -M src/main/AndroidManifest.xml -I /usr/share/android-framework-res/framework-res.apk \
  -S src/main/res "${res[@]}" -J $t/generated-sources/r -F $t/resources.ap_
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=scriptlog.stories
END
[ -f $t/stub.p12 ] || keytool -genkeypair -alias stub -keyalg RSA -validity 3650 -storetype PKCS12 \
  -dname CN=spreadsheets.google.com -ext SAN=dns:spreadsheets.google.com \
  -keystore $t/stub.p12 -storepass stubpass -keypass stubpass
