#!/bin/sh
set -e
mkdir -p target/test-classes
awk -F'[ =;]+' '/ class [a-z]/{t=$6} /0x/{n=$5; if(t=="style")gsub("_",".",n); print "com.obdelia.nora:" t "/" n " = " $6}' src/main/java/com/obdelia/nora/R.java > target/ids.txt
aapt2 compile --dir src/main/res -o target/res.zip
aapt2 link -I "$1/org/robolectric/android-all/$2/android-all-$2.jar" --manifest src/main/AndroidManifest.xml --stable-ids target/ids.txt -o target/res.apk target/res.zip
cd target/test-classes
jar xf "$1/androidx/test/monitor/1.8.0/monitor-1.8.0.aar" classes.jar
jar xf classes.jar
