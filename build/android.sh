#!/usr/bin/env bash
# Called by the pom (generate-sources) with the target folder. Maven puts no AAR on a class path, so
# this unpacks the support library's AARs (copied by maven-dependency-plugin) onto the compile and
# test class paths, then runs Debian's aapt over the app's res and every AAR's res to make R and the
# resource package that Robolectric loads. Last it makes what the news test's feed server needs.
set -euo pipefail
target=$1
res=(-S src/main/res)
packages=()

unpack() { # unpack AAR_ROOT CLASS_DIR
  local aar dir jar
  for aar in $(cd "$1" && find . -name '*.aar' | sort); do
    dir="$target/aar/$(echo "${aar#./}" | tr / _)"
    mkdir -p "$dir" "$2"
    (cd "$dir" && jar xf "$1/$aar")
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
      [ -f "$jar" ] && (cd "$2" && jar xf "$jar")
    done
    if [ -s "$dir/R.txt" ]; then
      [ -d "$dir/res" ] && res+=(-S "$dir/res")
      packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
    fi
  done
}

unpack "$target/aars/main" "$target/classes"
unpack "$target/aars/test" "$target/test-classes"
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" -A src/main/assets \
  -I /usr/share/android-framework-res/framework-res.apk \
  --extra-packages "$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd:)" \
  -J "$target/generated-sources/r" -F "$target/resources.ap_"

# The news test reaches https://operator.example through a hosts file and a trust store.
feed="$target/feed"
mkdir -p "$feed"
printf '127.0.0.1 localhost\n127.0.0.1 operator.example\n' > "$feed/hosts"
if [ ! -f "$feed/trust.p12" ]; then
  keytool -genkeypair -alias feed -keyalg RSA -keysize 2048 -validity 3650 -dname CN=operator.example \
    -ext SAN=dns:operator.example -storetype PKCS12 -keystore "$feed/server.p12" -storepass changeit
  keytool -exportcert -alias feed -keystore "$feed/server.p12" -storepass changeit -file "$feed/feed.cer"
  keytool -importcert -noprompt -alias feed -file "$feed/feed.cer" -storetype PKCS12 \
    -keystore "$feed/trust.p12" -storepass changeit
fi
