#!/usr/bin/env bash
# Run by Maven at generate-sources ($1: the local repository): puts the AARs' classes on the
# class paths (support-fragment and lifecycle: the classes that play-services-tasks looks up on an activity) and makes com.naver.glink.android.sdk.R and the resource package with Debian's aapt.
set -euo pipefail
t=$PWD/target
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/r"
aar() { unzip -p "$1/$2" classes.jar > "$t/aar.jar" && unzip -qo "$t/aar.jar" -x 'META-INF/*' -d "$3"; }
aar "$1" com/android/support/support-compat/28.0.0/support-compat-28.0.0.aar "$t/classes"
aar "$1" com/google/android/gms/play-services-tasks/16.0.1/play-services-tasks-16.0.1.aar "$t/classes"
aar "$1" com/google/android/gms/play-services-basement/16.0.1/play-services-basement-16.0.1.aar "$t/classes"
aar "$1" com/android/support/support-fragment/28.0.0/support-fragment-28.0.0.aar "$t/classes"
aar "$1" android/arch/lifecycle/viewmodel/1.1.1/viewmodel-1.1.1.aar "$t/classes"
aar "$1" androidx/test/monitor/1.8.0/monitor-1.8.0.aar "$t/test-classes"
aapt package -f -m --auto-add-overlay --custom-package com.naver.glink.android.sdk -M src/main/AndroidManifest.xml \
  -S src/main/res -I /usr/share/android-framework-res/framework-res.apk -J "$t/generated-sources/r" -F "$t/res.ap_"
printf 'android_resource_apk=%s\nandroid_merged_manifest=%s\nandroid_custom_package=com.naver.glink.android.sdk\n' \
  "$t/res.ap_" "$PWD/src/main/AndroidManifest.xml" > "$t/test-classes/com/android/tools/test_config.properties"
