#!/bin/bash
# Called by Maven (antrun). "main": expands the AARs that dependency:copy-dependencies put in target/aar/main,
# puts their classes into target/classes, mends what Debian's aapt v1 can't read in their resources, and
# runs aapt to make the R classes and the resource apk. "test": the test AARs' classes, and the file that
# tells Robolectric where the manifest and the resource apk are.
set -euo pipefail
cd "$(dirname "$0")/.."
BASE=$(pwd)
T=$BASE/target
FRAMEWORK=/usr/share/android-framework-res/framework-res.apk

expand() { # $1 = aar folder, $2 = classes folder
    mkdir -p "$2"
    find "$1" -name '*.aar' | sort | while read -r aar; do
        dir=${aar%.aar}
        [ -f "$dir/.done" ] && continue
        rm -rf "$dir"; mkdir -p "$dir"
        unzip -q -o "$aar" -d "$dir"
        for jar in "$dir/classes.jar" "$dir"/libs/*.jar; do
            [ -f "$jar" ] && { unzip -q -o "$jar" -d "$2" -x 'META-INF/*' || [ $? -eq 11 ]; }
        done
        if [ -d "$dir/res" ]; then
            find "$dir/res" -name '*.xml' -path '*values*' -exec sed -i -E \
                -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
                -e 's#(<attr [^>]*name="android:[^"]*")[^>]*format="[^"]*"#\1#g' \
                -e 's#(<attr )format="[^"]*" ([^>]*name="android:)#\1\2#g' {} +
            find "$dir/res" -path '*/layout*' -name '*.xml' -exec sed -i 's#"@id/#"@+id/#g' {} +
        fi
        touch "$dir/.done"
    done
}

if [ "${1:-main}" = main ]; then
    expand "$T/aar/main" "$T/classes"
    resargs=(); packages=()
    while read -r dir; do
        case "$dir" in
            */com/android/support/*|*/android/arch/*) ;;
            *) [ -d "$dir/res" ] && resargs+=(-S "$dir/res") ;;
        esac
        if [ -s "$dir/R.txt" ]; then
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
        fi
    done < <(find "$T/aar/main" -name .done -printf '%h\n' | sort)
    extra=$(IFS=:; echo "${packages[*]}")
    mkdir -p "$T/generated-sources/r"
    aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -I "$FRAMEWORK" \
        -S src/main/res "${resargs[@]}" --extra-packages "$extra" \
        -J "$T/generated-sources/r" -F "$T/app-resources.ap_"
else
    expand "$T/aar/test" "$T/test-classes"
    # The backend replacement (stubs/server): a hosts file pointing every host the app names (and this
    # machine's own name) at 127.0.0.1, and a self-signed certificate for all of them, with a trust
    # store for the app's side.
    { cat stubs/server/hosts; echo "127.0.0.1 $(hostname)"; } > "$T/hosts"
    if [ ! -f "$T/backend-trust.p12" ] || [ stubs/server/hosts -nt "$T/backend-trust.p12" ]; then
        rm -f "$T/backend.p12" "$T/backend.crt" "$T/backend-trust.p12"
        san=$(grep -v '^#' stubs/server/hosts | awk '{print "dns:"$2}' | paste -sd, -)
        keytool -genkeypair -alias backend -keyalg RSA -keysize 2048 -validity 3650 -dname CN=gamebox-backend \
            -ext "SAN=$san,ip:127.0.0.1" -keystore "$T/backend.p12" -storetype PKCS12 -storepass changeit -keypass changeit 2>/dev/null
        keytool -exportcert -alias backend -keystore "$T/backend.p12" -storepass changeit -file "$T/backend.crt" 2>/dev/null
        keytool -importcert -noprompt -alias backend -file "$T/backend.crt" -keystore "$T/backend-trust.p12" \
            -storetype PKCS12 -storepass changeit 2>/dev/null
    fi
    mkdir -p "$T/test-classes/com/android/tools"
    cat > "$T/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$T/app-resources.ap_
android_custom_package=com.ralleren.gamebox
EOF
fi
