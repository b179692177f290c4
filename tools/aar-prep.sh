#!/usr/bin/env bash
# Unpacks AAR dependencies copied by maven-dependency-plugin, puts their classes where
# javac/kotlinc/surefire see them, and runs aapt to build R.java + resources.ap_.
set -euo pipefail
T=$(realpath "$1"); B=$(dirname "$T")
FW=${2:-/usr/share/android-framework-res/framework-res.apk}
OWN_EXTRA=${OWN_EXTRA:-com.pelbevan.core:com.prirovan.connector.sdk}   # own packages that also need an R
SKIP_R=${SKIP_R:-androidx.cardview androidx.lifecycle.runtime}   # AAR packages whose R.java stands in src
rm -rf "$T/aar" "$T/generated-sources/r"; mkdir -p "$T/aar" "$T/classes" "$T/test-classes" "$T/generated-sources/r"
for scope in main test; do
  out="$T/classes"; [ "$scope" = test ] && out="$T/test-classes"
  for f in "$T/aar-files/$scope"/*.aar; do
    [ -e "$f" ] || continue
    d="$T/aar/$scope/$(basename "$f" .aar)"; mkdir -p "$d"
    (cd "$d" && jar xf "$f")
    for j in "$d/classes.jar" "$d"/libs/*.jar; do [ -e "$j" ] && (cd "$out" && jar xf "$j"); done
  done
done
rm -rf "$T/classes/META-INF/MANIFEST.MF" "$T/test-classes/META-INF/MANIFEST.MF"
# aapt (v1) lacks aapt2's <id name=".."/> shorthand: rewrite it in the unpacked AAR values.
find "$T/aar/main" -path '*/res/values*/*.xml' -exec sed -i -E 's#<id name="([^"]+)"[[:space:]]*/>#<item type="id" name="\1"/>#g' {} +
S=(); P=()
for d in "$T"/aar/main/*/; do
  [ -s "$d/R.txt" ] || continue
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$d/AndroidManifest.xml" | head -1)
  case " $SKIP_R " in *" $pkg "*) ;; *) P+=("$pkg");; esac
  [ -d "$d/res" ] && S+=(-S "$d/res")
done
# Pin the IDs that the project's hand-written library R.java files hard-code (PIN_FROM = those files).
PIN_FROM=${PIN_FROM-$B/src/main/java/androidx/cardview/R.java}
if [ -n "${PIN_FROM:-}" ]; then
  rm -rf "$T/pin-res"; python3 "$B/tools/pin-ids.py" "$T/pin-res/values" "$T/aar/main" $PIN_FROM
  S=(-S "$T/pin-res" "${S[@]}")
fi
extra=$(IFS=:; echo "${P[*]}${OWN_EXTRA:+:$OWN_EXTRA}")
aapt package -f -m --auto-add-overlay --no-version-vectors --non-constant-id \
  -M "$B/src/main/AndroidManifest.xml" -S "$B/src/main/res" -A "$B/src/main/assets" "${S[@]}" \
  -I "$FW" -J "$T/generated-sources/r" --extra-packages "$extra" -F "$T/resources.ap_"
echo "aar-prep: $(ls "$T"/aar/main | wc -l) main AARs, $(ls "$T"/aar/test 2>/dev/null | wc -l) test AARs, R for: ${P[*]} $OWN_EXTRA"
