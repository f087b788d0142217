#!/usr/bin/env bash
# Android-часть сборки (generate-sources): AAR -> classes, aapt -> R библиотек + resources.ap_, test_config.properties.
# Usage: android-prep.sh <project dir> <build dir>
set -euo pipefail
BASE=$1
OUT=$2
FW=/usr/share/android-framework-res/framework-res.apk
command -v aapt >/dev/null && [ -f "$FW" ] || { echo "android-prep: need aapt and $FW (apt-get install aapt android-framework-res)" >&2; exit 1; }
command -v unzip >/dev/null || { echo "android-prep: need unzip" >&2; exit 1; }

mkdir -p "$OUT/android" "$OUT/classes" "$OUT/test-classes/com/android/tools"
cat > "$OUT/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$BASE/src/main/AndroidManifest.xml
android_resource_apk=$OUT/android/resources.ap_
android_custom_package=com.veldelix.app
EOF

# ничего не менялось с прошлого раза: пропускаем
STAMP=$OUT/android/prep.stamp
if [ -f "$STAMP" ] && [ -f "$OUT/android/resources.ap_" ] && [ -z "$(find "$BASE/src/main/res" "$BASE/src/main/assets" \
    "$BASE/src/main/AndroidManifest.xml" "$OUT/aar-files" "$0" -newer "$STAMP" 2>/dev/null | head -1)" ]; then
    exit 0
fi

# 1-2. AAR: распаковать, classes.jar и libs/*.jar -> classes
RES=(-S "$BASE/src/main/res")
PKGS=()
for aar in "$OUT"/aar-files/*.aar; do
    d="$OUT/aars/$(basename "$aar" .aar)"
    if [ ! -d "$d" ] || [ "$aar" -nt "$d" ]; then
        rm -rf "$d"; mkdir -p "$d"; unzip -qo "$aar" -d "$d"
        # aapt2-only syntax -> aapt
        [ -d "$d/res" ] && find "$d/res" -name '*.xml' -path '*values*' -exec sed -i -E 's#<id name="([^"]+)"\s*/>#<item type="id" name="\1"/>#g' {} +
        for j in "$d/classes.jar" "$d"/libs/*.jar; do
            [ -f "$j" ] && unzip -qo "$j" -d "$OUT/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
        done
    fi
    [ -d "$d/res" ] && [ -n "$(ls -A "$d/res")" ] && RES+=(-S "$d/res")
    if [ -s "$d/R.txt" ]; then
        PKGS+=("$(sed -n -E 's/.*package="([^"]+)".*/\1/p' "$d/AndroidManifest.xml" | head -1)")
    fi
done

# framework-res Debian (API 29) не знает android:dataExtractionRules (API 31): aapt получает копию без него
sed -E 's#android:dataExtractionRules="[^"]*"##' "$BASE/src/main/AndroidManifest.xml" > "$OUT/android/AndroidManifest.xml"

# 3-6. aapt; атрибуты новее framework-res (API 29) убираем из копий AAR и повторяем
GEN=$OUT/generated-sources/aapt
for try in 1 2 3 4 5; do
    rm -rf "$GEN"; mkdir -p "$GEN"
    if aapt package -f -m --auto-add-overlay -M "$OUT/android/AndroidManifest.xml" -I "$FW" \
        "${RES[@]}" -A "$BASE/src/main/assets" -J "$GEN" \
        --extra-packages "$(IFS=:; echo "${PKGS[*]}")" -F "$OUT/android/resources.ap_" 2> "$OUT/android/aapt.log"; then
        break
    fi
    attrs=$(grep -oE 'unable to find attribute android:[A-Za-z]+' "$OUT/android/aapt.log" | sed 's/.*android://' | sort -u)
    if [ -z "$attrs" ] || [ $try = 5 ]; then cat "$OUT/android/aapt.log" >&2; exit 1; fi
    for a in $attrs; do
        echo "android-prep: dropping android:$a from AAR resources" >&2
        grep -rlE "android:$a\b" "$OUT/aars"/*/res 2>/dev/null | xargs -r sed -i -E \
            -e "s#<attr name=\"android:$a\"\s*/>##g" -e "s#<item name=\"android:$a\">[^<]*</item>##g" -e "s#android:$a=\"[^\"]*\"##g"
    done
done
# R приложения — свой (src/main/java/com/veldelix/app/R.java), копию aapt не компилируем
rm -f "$GEN/com/veldelix/app/R.java"
touch "$STAMP"
