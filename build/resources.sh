#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class paths (they hold no R
# classes) and packages the resources with Debian's aapt v1; res/values/public.xml keeps the ids
# of the checked-in R.java, so the R.java that aapt writes for the app is discarded.
set -euo pipefail
t=target
rm -rf $t/aar $t/generated-sources/r
mkdir -p $t/aar $t/classes $t/test-classes/com/android/tools $t/generated-sources/r
res=(-S src/main/res)
packages=()
for aar in $t/aars/*.aar $t/test-aars/*.aar; do
  dir=$t/aar/$(basename "$aar" .aar)
  unzip -q -o "$aar" -d "$dir"
  out=$t/classes
  [[ $aar == $t/test-aars/* ]] && out=$t/test-classes
  for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
    [[ -f $jar ]] && unzip -q -o "$jar" -d $out
  done
  if [[ -d $dir/res ]]; then
    # aapt v1 knows no <id name="..."/>, which aapt2 accepts.
    find "$dir/res" -name '*.xml' -exec sed -i -E 's/<id name="([^"]*)"/<item type="id" name="\1"/g' {} +
    res+=(-S "$dir/res")
  fi
  packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")")
done
extra=$(IFS=:; echo "${packages[*]}")
aapt package -f --auto-add-overlay -M src/main/AndroidManifest.xml "${res[@]}" \
  -I /usr/share/android-framework-res/framework-res.apk -F $t/resources.ap_ \
  -m -J $t/generated-sources/r --extra-packages "$extra"
rm $t/generated-sources/r/com/dorbetor/android/R.java
cat > $t/test-classes/com/android/tools/test_config.properties <<END
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_resource_apk=$PWD/$t/resources.ap_
android_custom_package=com.dorbetor.android
END
