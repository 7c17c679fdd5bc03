#!/usr/bin/env bash
# Android build steps Maven cannot do by itself (run by exec-maven-plugin in generate-sources):
#  0. copy src/main/java to target/main-src and stubs to target/stubs-src, less the files pom.xml
#     lists in excluded.sources;
#  1. unpack every AAR that maven-dependency-plugin copied to target/aar-files/{main,test}
#     and unzip its classes.jar (+ libs/*.jar) into target/classes (resp. target/test-classes);
#  2. aapt (v1, Debian) over src/main/res + every main AAR's res/ and src/main/assets:
#     R.java for the app and for each AAR package + target/resources.ap_;
#  3. com/android/tools/test_config.properties telling Robolectric where they are.
# Usage: build-res.sh <project basedir> <build directory> <java.home> <app package> [excluded sources]
set -euo pipefail
base=$(cd "$1" && pwd)
mkdir -p "$2"; target=$(cd "$2" && pwd)
java_home=$3
app_pkg=$4
excluded=${5:-}
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
command -v aapt >/dev/null || { echo "aapt missing: apt-get install aapt android-framework-res" >&2; exit 1; }
[ -f "$framework" ] || { echo "$framework missing: apt-get install android-framework-res" >&2; exit 1; }

src=$target/main-src
rm -rf "$src" "$target/stubs-src"; cp -r "$base/src/main/java" "$src"; cp -r "$base/stubs" "$target/stubs-src"
for f in $excluded; do
  case $f in stubs/*) (cd "$target" && rm -rf stubs-src/${f#stubs/});; *) (cd "$src" && rm -rf $f);; esac
done

extract() { # <zip file> <dest dir>
  mkdir -p "$2"
  if command -v unzip >/dev/null; then unzip -qo "$1" -d "$2"
  else (cd "$2" && "$java_home/bin/jar" xf "$1"); fi
}
unpack_aars() { # <dir of .aar files> <unpack root> <classes dir>
  rm -rf "$2"; mkdir -p "$2" "$3"
  [ -d "$1" ] || return 0
  local f d l
  for f in "$1"/*.aar; do
    [ -f "$f" ] || continue
    d=$2/$(basename "$f" .aar)
    extract "$f" "$d"
    # aapt v1 fixes for AARs built by AAPT2 / against API 31+ (no-ops for older AARs)
    [ -d "$d/res" ] && find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' \
      -e 's#<attr name="android:lStar"[[:space:]]*/>#<attr name="android_lStar" format="float"/>#g' {} +
    [ -f "$d/classes.jar" ] && extract "$d/classes.jar" "$3"
    for l in "$d"/libs/*.jar; do [ -f "$l" ] && extract "$l" "$3"; done
  done
  rm -f "$3/META-INF/MANIFEST.MF"
}
unpack_aars "$target/aar-files/main" "$target/aar" "$target/classes"
unpack_aars "$target/aar-files/test" "$target/aar-test" "$target/test-classes"

manifest=$base/src/main/AndroidManifest.xml
gen=$target/generated-sources/aapt
cfg=$target/generated-test-resources/robolectric
apk=$target/resources.ap_
rm -rf "$gen" "$cfg"
mkdir -p "$gen" "$cfg/com/android/tools"

res_args=(-S "$base/src/main/res")   # first -S wins on conflicts: app overrides libraries
extra=()
for d in "$target"/aar/*/; do
  d=${d%/}
  [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] || continue
  res_args+=(-S "$d/res")
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -n1)
  [ -n "$pkg" ] && extra+=("$pkg")
done
asset_args=()
[ -d "$base/src/main/assets" ] && asset_args=(-A "$base/src/main/assets")
extra_args=()
[ ${#extra[@]} -gt 0 ] && extra_args=(--extra-packages "$(IFS=:; echo "${extra[*]}")")

aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$manifest" "${res_args[@]}" "${asset_args[@]}" \
  -I "$framework" -J "$gen" -F "$apk" "${extra_args[@]}"

{
  echo "android_merged_manifest=$manifest"
  echo "android_resource_apk=$apk"
  echo "android_custom_package=$app_pkg"
} > "$cfg/com/android/tools/test_config.properties"
rm -rf "$target/aar-files"
echo "build-res: $(ls "$target/aar" | wc -l) main AARs, R.java for $app_pkg + ${#extra[@]} library packages -> $apk"

# 4. key and certificate of the stand-in platform server (stubs/platformserver), made here instead of
#    committed: one name per host in src/test/resources/platform-hosts. The trust store the tests and
#    the start command name (-Djavax.net.ssl.trustStore) holds the JDK's CAs plus this certificate.
keytool=$java_home/bin/keytool
hosts=$base/src/test/resources/platform-hosts
if [ ! -f "$target/platform-server.p12" ] || [ "$hosts" -nt "$target/platform-server.p12" ]; then
  san=$(awk '!/^#/ {for (i = 2; i <= NF; i++) printf "%sdns:%s", (n++ ? "," : ""), $i}' "$hosts")
  rm -f "$target/platform-server.p12" "$target/platform-trust.p12"
  "$keytool" -genkeypair -keystore "$target/platform-server.p12" -storetype PKCS12 -storepass platform \
    -alias platform -keyalg RSA -keysize 2048 -validity 3650 -dname "CN=platform stand-in" -ext "SAN=$san"
fi
if [ ! -f "$target/platform-trust.p12" ]; then
  "$keytool" -exportcert -keystore "$target/platform-server.p12" -storepass platform -alias platform -file "$target/platform-server.cer"
  "$keytool" -importkeystore -srckeystore "$java_home/lib/security/cacerts" -srcstorepass changeit \
    -destkeystore "$target/platform-trust.p12" -deststoretype PKCS12 -deststorepass platform -noprompt >/dev/null 2>&1 || true
  "$keytool" -importcert -keystore "$target/platform-trust.p12" -storetype PKCS12 -storepass platform \
    -alias platform -file "$target/platform-server.cer" -noprompt
fi
