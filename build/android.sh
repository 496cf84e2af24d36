#!/usr/bin/env bash
# Android build step that Maven runs before compiling (see pom.xml):
# - unpacks every AAR that Maven gathered (target/android/aars) and puts its classes into target/classes,
# - links src/main/res and the AARs' res/ with Debian's aapt against its framework-res.apk,
#   generating R for the app's package, the packages the code imports R from and every library package,
# - tells Robolectric where the resource table, the manifest and the assets are.
set -euo pipefail
base=$1
target=$base/target
android=$target/android
framework=${ANDROID_FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
mkdir -p "$target/classes" "$target/generated-sources/r" "$target/test-classes/com/android/tools" "$android/assets"

for file in "$android"/aars/*.aar; do
  dir=$android/aar/$(basename "$file" .aar)
  if [ ! -d "$dir" ] || [ "$file" -nt "$dir" ]; then
    rm -rf "$dir" && mkdir -p "$dir" && unzip -qo "$file" -d "$dir"
    # this aapt reads <id> only as <item type="id">, takes no format on an android: attribute
    # and no forward @id reference; android:lStar is newer than its framework-res.apk
    [ -d "$dir/res" ] && find "$dir/res" -name '*.xml' -print0 | xargs -0r sed -i \
      -e 's/<id name="\([^"]*\)"[^/]*\/>/<item type="id" name="\1"\/>/g' \
      -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' \
      -e 's/"@id\//"@+id\//g' \
      -e '/<attr name="android:lStar"\/>/d' -e '/<item name="android:lStar">/d'
  fi
done

res_args=()
packages=(com.app adresources net.solnoto.core)
for aar in "$android"/aar/*/; do
  [ -f "$aar/classes.jar" ] && unzip -qo "$aar/classes.jar" -d "$target/classes"
  for jar in "$aar"/libs/*.jar; do
    [ -f "$jar" ] && unzip -qo "$jar" -d "$target/classes"
  done
  if [ -f "$aar/AndroidManifest.xml" ]; then
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)
    [ -n "$pkg" ] && packages+=("$pkg")
  fi
  # the old support library's resources clash with AndroidX's: its classes get the same R
  # through --extra-packages
  case $(basename "$aar") in com.android.support.*) continue ;; esac
  [ -d "$aar/res" ] && res_args+=(-S "$aar/res")
done

extra=$(printf '%s\n' "${packages[@]}" | sort -u | paste -sd: -)
aapt package -f -m --auto-add-overlay --no-version-vectors \
  -M "$base/src/main/AndroidManifest.xml" \
  -S "$base/src/main/res" "${res_args[@]}" \
  -I "$framework" \
  -J "$target/generated-sources/r" \
  -F "$android/resources.ap_" \
  --extra-packages "$extra"

cat > "$target/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_merged_assets=$android/assets
android_resource_apk=$android/resources.ap_
android_custom_package=com.p74.player
PROPS
